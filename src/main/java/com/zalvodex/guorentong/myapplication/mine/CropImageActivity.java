/*
 * Lets the user crop an image passed in by URI and returns the saved crop to the caller. initViews
 * reads the source URI and the output size from the intent, then starts LoadImageTask. That task
 * decodes a downsampled bitmap, applies the EXIF rotation and hands the bitmap to the
 * CutAvatarView. The save button starts CropImageTask, which takes the cropped bitmap from that
 * view, scales and saves it, and finishes with RESULT_OK and the new URI under the same "mCropUri"
 * key. The cropping flag keeps a second save from starting while one runs, and two static dialog
 * fragments show the loading and cropping states.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CutAvatarView;

import java.io.File;
import java.io.InputStream;

import app.util.BitmapUtil;
import app.util.CommonUtils;
import app.util.DialogUtil;
import app.util.ImageFileUtil;
import app.util.LogUtils2;
import app.util.PhotoPicker;
import task.BackgroundTask;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    public Uri sourceUri;
    public Uri resultUri;
    /**
     * Both dialog fragments live in static fields, so they are built once and every instance of
     * the activity shows the same two objects. The tags ending in "1" and "2" below let a fragment
     * that the fragment manager restored be found even when it is not one of these objects.
     */
    public static CropImageLoadingDialogFragment cropDialog = CropImageLoadingDialogFragment
            .newInstance(R.string.mine_pic_croping);
    public static CropImageLoadingDialogFragment loadDialog = CropImageLoadingDialogFragment
            .newInstance(R.string.mine_pic_loading);//图片载入与头像裁剪。两个状态。
    /**
     * Longest side, in pixels, above which decodeSampledBitmap decodes at a reduced sample size.
     */
    public final int maxSize = 720;
    /**
     * Requested output width and height. Both default to PhotoPicker.outputSize and also set the
     * crop frame's aspect in initViews.
     */
    public int outputX;
    public int outputY;
    public int visibleTop = 0;
    public boolean handled = false;
    public Bitmap sourceBitmap = null;
    public CutAvatarView avatarView;
    public BackgroundTask cropTask;
    public Button saveButton;
    public Button cancelButton;
    /**
     * True from CropImageTask.onPreExecute until that task succeeds, is cancelled or fails;
     * onClick ignores save taps while it is set.
     */
    public boolean cropping = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_portrait_crop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so a cropping dialog restored
        // under the "1" tag is dismissed rather than left on screen.
        if (savedInstanceState != null) {
            dismissCropDialog();
        }
        initViews();
    }

    private void initViews() {
        avatarView = findViewById(R.id.src_img);
        if (getIntent() == null || !getIntent().hasExtra("mCropUri")) {
            CommonUtils.showToast(this, "portrait_no_picture");
            finish();
        }

        // 获取图片
        String cropUri = null;
        if (getIntent().getStringExtra("mCropUri") != null) {
            cropUri = getIntent().getStringExtra("mCropUri");
            sourceUri = Uri.parse(cropUri);
        }

        // A missing extra falls back to PhotoPicker.outputSize for that side.
        outputX = getIntent().getIntExtra("outputX", PhotoPicker.outputSize);
        outputY = getIntent().getIntExtra("outputY", PhotoPicker.outputSize);
        avatarView.setAspect(outputX, outputY);

        saveButton = (Button) findViewById(R.id.btn_crop_save);
        saveButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_crop_cancle);
        cancelButton.setOnClickListener(this);
        // Loading starts as soon as the views are wired; the crop view gets its bitmap in
        // LoadImageTask.onSuccess.
        new LoadImageTask().execute();
    }

    /**
     * Decodes the image behind the URI in two passes over two separate streams: first only the
     * bounds, then the pixels at a power-of-two sample size. Any exception is logged and gives
     * null.
     */
    private Bitmap decodeSampledBitmap(Uri src) {
        try {
            int scale = 1;
            InputStream is = getContentResolver().openInputStream(src);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated. The stream is closed because the second pass opens a fresh one.
            BitmapFactory.decodeStream(is, null, boundsOptions);
            is.close();

            if (boundsOptions.outHeight > maxSize || boundsOptions.outWidth > maxSize) {
                int maxValue = Math.max(boundsOptions.outHeight, boundsOptions.outWidth);
                // The exponent is the number of halvings that bring the longest side down to
                // maxSize, rounded to the nearest whole number. For a 3000x2000 image, 720/3000 =
                // 0.24 and log(0.24)/log(0.5) ≈ 2.06, which rounds to 2, so scale is 4 and the
                // result is 750x500. For a 1000-pixel side the exponent rounds to 0 and the image
                // is decoded at full size.
                scale = (int) Math.pow(2,
                        (int) Math.round(Math.log(maxSize / (double) maxValue) / Math.log(0.5)));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            is = getContentResolver().openInputStream(src);
            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return bm;
        } catch (Exception e) {
            LogUtils2.e("CropImageActivity", e);
            return null;
        }
    }

    /**
     * 更新状态栏高度
     */
    private void updateVisibleTop() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleTop = rect.top;
    }

    private void showLoading() {
        try {
            // DialogUtil gets the shared static loadDialog through the builder and shows it under
            // the "2" tag. Any exception from showing is swallowed.
            DialogUtil.showDialog(getSupportFragmentManager(),
                    new DialogUtil.FragmentBuilder<CropImageLoadingDialogFragment>() {
                        @Override
                        public CropImageLoadingDialogFragment build() {
                            return loadDialog;
                        }
                    }, CropImageLoadingDialogFragment.class.getSimpleName() + "2");
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses both the static instance and whatever fragment is registered under the "2" tag,
     * since after recreation these can be different objects.
     */
    private void hideLoading() {
        try {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } catch (Exception e) {
        }
        dismissByTag(CropImageLoadingDialogFragment.class.getSimpleName() + "2");
    }

    private void dismissByTag(String tag) {
        try {
            // The instanceof check is also false for null, so a tag with no fragment is a no-op.
            if (getSupportFragmentManager().findFragmentByTag(tag) instanceof CropImageLoadingDialogFragment) {
                ((CropImageLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
            }
        } catch (Exception e) {
        }
    }

    private int readExifRotation(String fileName) {
        int degree = 0;
        ExifInterface exif = null;
        int exifOrientation = 0;
        try {
            exif = new ExifInterface(fileName);
            exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
        }
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (rotate == 0)
            return bitmap;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        try {
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotatedBitmap;
        } catch (OutOfMemoryError ex) {
            // Do nothing for now
        }
        return bitmap;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_crop_save) {
            // A save tap while a crop task is running only records the click and returns.
            // Otherwise a new CropImageTask replaces the previous one. Every path reaches
            // trackViewOnClick exactly once.
            if (cropTask != null && cropping) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            cropTask = new CropImageTask();
            cropTask.execute();
        } else if (viewId == R.id.btn_crop_cancle) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showCropDialog() {
        try {
            // Same as showLoading, but for cropDialog under the "1" tag.
            DialogUtil.showDialog(getSupportFragmentManager(),
                    new DialogUtil.FragmentBuilder<CropImageLoadingDialogFragment>() {
                        @Override
                        public CropImageLoadingDialogFragment build() {
                            return cropDialog;
                        }
                    }, CropImageLoadingDialogFragment.class.getSimpleName() + "1");
        } catch (Exception e) {
        }
    }

    private void dismissCropDialog() {
        try {
            if (cropDialog != null) {
                cropDialog.dismiss();
            }
        } catch (Exception e) {
        }
        dismissByTag(CropImageLoadingDialogFragment.class.getSimpleName() + "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The decoded source is held in a field for the whole session and is released only here.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Loads the source image. onPreExecute shows the loading dialog, call decodes and rotates the
     * bitmap into sourceBitmap and returns 0 or -1, and onSuccess either gives the bitmap to the
     * crop view or shows a failure toast and finishes.
     */
    public class LoadImageTask extends BackgroundTask<Integer> {
        @Override
        public void onPreExecute() throws Exception {
            startLoading(CropImageActivity.this);
        }

        @Override
        public Integer call() throws Exception {

            // A missing "mCropUri" extra leaves sourceUri null, which counts as a load failure.
            if (sourceUri == null) {
                return -1;
            }
            sourceBitmap = decodeBitmap(CropImageActivity.this, sourceUri);
            int rotate;
            if (sourceBitmap != null) {
                // The EXIF orientation is read from the file that ImageFileUtil resolves for the
                // URI. If that file does not exist, or the degree is 0, the bitmap is used
                // unrotated.
                File file = new File(
                        ImageFileUtil.getRealPath(CropImageActivity.this, sourceUri));
                if (file.exists() &&
                        (rotate = BitmapUtil.readPictureDegree(file.getAbsolutePath()))
                                > 0) {
                    sourceBitmap = BitmapUtil.rotateBitmap(sourceBitmap, rotate);
                }
                return 0;

            } else {
                return -1;
            }

        }

        @Override
        public void onSuccess(Integer integer) throws Exception {
            stopLoading(CropImageActivity.this);
            // 0 is the only success code from call. A -1 for a null URI or an undecodable image
            // leads to the toast and finish.
            if (integer == 0) {
                avatarView.setImageBitmap(sourceBitmap);
            } else {
                CommonUtils.showToast(CropImageActivity.this, getResources().getString(
                        R.string.mine_pic_load_fail));
                finish();
            }
        }

        @Override
        public void onCancelled() throws RuntimeException {
            stopLoading(CropImageActivity.this);
        }

        @Override
        public void onError(Exception e) throws RuntimeException {
            stopLoading(CropImageActivity.this);
            CommonUtils.showToast(CropImageActivity.this, getResources().getString(
                    R.string.mine_pic_load_fail));
            // Finishing is delayed by 200 ms, after the failure toast is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }

    }

    /**
     * Produces the result: shows the cropping dialog, crops, scales and saves the bitmap, then
     * returns its URI to the caller.
     */
    public class CropImageTask extends BackgroundTask<Integer> {
        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            // Set before the task runs, so onClick rejects a second save. It is cleared again in
            // onSuccess, onCancelled and onError.
            cropping = true;
            openCropDialog(CropImageActivity.this);
        }

        @Override
        public Integer call() throws Exception {
            // The view yielding no bitmap gives -1, which onSuccess reports with the crop failure
            // toast.
            Bitmap bitmap = avatarView.getCroppedBitmap(false);
            if (bitmap == null) {
                return -1;
            }
            // Scaling happens only when neither side equals the requested output size. A 500x720
            // crop with outputY 720 is saved unscaled.
            if (bitmap.getHeight() != outputY && bitmap.getWidth() != outputX) {
                Bitmap avatarBitmap = ImageFileUtil.scaleBitmap(bitmap, outputX, outputY);
                bitmap.recycle();
                bitmap = avatarBitmap;
            }

            // resultUri is read later by the delayed runnable in onSuccess.
            resultUri = ImageFileUtil.saveBitmapToUri(getApplication(), bitmap);
            LogUtils2.d("CropImageActivity", "crop_uri:" + resultUri);
            // Only the saved URI is needed from here on, so the bitmap is recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return 0;
        }

        @Override
        public void onSuccess(Integer integer) throws Exception {
            closeCropDialog(CropImageActivity.this);
            super.onSuccess(integer);
            cropping = false;
            // On success the activity returns RESULT_OK with the saved URI under "mCropUri", the
            // same key it read its input from, after a 200 ms delay.
            if (integer == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 用户已经填写完毕头像
                        Intent i = new Intent();
                        i.putExtra("mCropUri", resultUri.toString());
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }, 200);
            } else {
                CommonUtils.showToast(CropImageActivity.this, getResources().getString(
                        R.string.mine_pic_crop_fail));
            }
        }

        @Override
        public void onCancelled() throws RuntimeException {
            super.onCancelled();
            cropping = false;
        }

        @Override
        public void onError(Exception e) throws RuntimeException {
            super.onError(e);
            cropping = false;
            closeCropDialog(CropImageActivity.this);

            CommonUtils.showToast(CropImageActivity.this,
                    getResources().getString(R.string.mine_pic_crop_fail));
        }
    }

    /**
     * The static helpers below give the nested tasks, and other code holding an activity, access
     * to its private dialog methods and fields.
     */
    public static void openCropDialog(CropImageActivity activity) {
        activity.showCropDialog();
    }

    public static void closeCropDialog(CropImageActivity activity) {
        activity.dismissCropDialog();
    }

    public static void startLoading(CropImageActivity activity) {
        activity.showLoading();
    }

    public static void stopLoading(CropImageActivity activity) {
        activity.hideLoading();
    }

    public static CropImageLoadingDialogFragment getLoadDialog(){
        return loadDialog;
    }

    public static CropImageLoadingDialogFragment getCropDialog(){
        return cropDialog;
    }

    /**
     * Decodes with the activity's content resolver and the maxSize limit; returns null when
     * decoding fails.
     */
    public static Bitmap decodeBitmap(CropImageActivity activity
            , Uri uri){
        return activity.decodeSampledBitmap(uri);
    }

    public static CutAvatarView getAvatarView(CropImageActivity activity){
        return activity.avatarView;
    }

    public static Uri getSourceUri(CropImageActivity activity){
        return activity.sourceUri;
    }

    public static Uri getResultUri(CropImageActivity activity){
        return activity.resultUri;
    }

    public static Uri setResultUri(CropImageActivity activity, Uri result){
        return activity.resultUri = result;
    }

    public static Bitmap setSourceBitmap(CropImageActivity activity, Bitmap result){
        return activity.sourceBitmap = result;
    }

    public static Bitmap getSourceBitmap(CropImageActivity activity){
        return activity.sourceBitmap;
    }

    public static boolean setCropping(CropImageActivity activity, boolean cropping){
        return activity.cropping = cropping;
    }

}
