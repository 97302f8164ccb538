/*
 * Uploads a captured clock-in photo and submits it while a progress view is shown. For status 3 or
 * 4, initView compresses the image off the main thread and then calls uploadMedia. uploadMedia
 * sends the file through ObsUploader and, on success, calls verifyAndSaveClockIn with the Base64
 * image and the object URL. A successful save deletes the local file and replaces this dialog with
 * CompleteClockInDialogFragment. A failed upload or save, a cancel tap, or an unreadable file
 * returns to PreviewClockInDialogFragment with the same status, ids and path.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.live.genseelib.glivesdk.util.TimeView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.Header;

import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.FileUtils;
import app.util.ObsUploader;

/**
 * 上传加载界面
 */
public class GeneralLoadingDialogFragment extends BaseClockInDialogFragment {
    public static final    String                          TAG              = "GeneralLoadingDialogFragment";
    public                 String                          clockinId;
    public                 String                          mediaPath;
    /**
     * Updated from each upload progress callback with the object key of that request.
     */
    public                 String                          uploadedObjectKey;

    /**
     * 创建GeneralLoadingDialogFragment实例
     *
     * @param path      图片路径
     * @param clockinId 打卡ID
     * @return GeneralLoadingDialogFragment实例
     */
    public static GeneralLoadingDialogFragment newInstance(int status, boolean spotCheck, int countdown, String path, String clockinId, int clockInId) {
        GeneralLoadingDialogFragment fragment = new GeneralLoadingDialogFragment();
        Bundle                       args     = new Bundle();
        args.putInt("clockInFlag", status);
        args.putBoolean("clockInSpotCheck", spotCheck);
        args.putInt("clockInTime", countdown);
        args.putString("mediaPath", path);
        args.putString("clockinId", clockinId);
        args.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockInId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to showPreview. The failure paths use it to return to the preview dialog.
     */
    private void goToPreview() {
        showPreview();
    }

    private void showPreview() {
        showReplacing(PreviewClockInDialogFragment.newInstance(status, spotCheck, countdown, mediaPath, clockinId, clockInId, 0), "PreviewClockInDialogFragment");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //初始化数据
        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdown = arguments.getInt("clockInTime");
            mediaPath = arguments.getString("mediaPath");
            clockinId = arguments.getString("clockinId");
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID, 0);
        }
        //初始化视图
        CircularProgressBar pbGeneralView     = contentView.findViewById(R.id.pbGeneral);
        TimeView            clockInTipsView   = contentView.findViewById(R.id.tvClockInTips);

        //显示点击倒计时
        showCountdown(clockInTipsView, countdown, spotCheck);

        positiveText.setText("提交照片");
        positiveText.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeText.setText("取消");
        negativeText.setTextColor(getResources().getColor(R.color.color_9b9b9b));

        //人脸打卡时压缩图片后上传
        if (status == 3 || status == 4) {
            // Only photo clock-ins (status 3 or 4) upload from this dialog. Compression runs on
            // the io scheduler, and the upload starts on the main thread. Any failure, including a
            // null return from encodeImageToBase64, reaches onError, which still starts the
            // upload with the original file data when the file can be read.
            Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    //图片压缩
                    String base64 = encodeImageToBase64(new File(mediaPath), 800, 60);
                    return base64;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            // s is the Base64 string of the resized JPEG.
                            LogUtils2.e("showClockInCountDown", "onNext: photo----" + s);
                            //上传到obs
                            uploadMedia(mediaPath, s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            String photo;
                            try {
                                // The fallback sends the original file bytes as Base64 without
                                // resizing. If the file cannot be read, the flow goes back to
                                // preview and nothing is uploaded.
                                photo = Base64.encodeToString(readFileBytes(new File(mediaPath)), Base64.DEFAULT);
                            } catch (IOException ex) {
                                goToPreview();
                                return;
                            }
                            uploadMedia(mediaPath, photo);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Decodes the file, scales it to targetWidth while keeping the aspect ratio, compresses it to
     * JPEG at the given quality and returns Base64 with DEFAULT flags. The height is computed in
     * float and then truncated. Example: a 4000x2999 image at width 800 gives 2999*800/4000 =
     * 599.8, so 599. Only IOException is caught and turned into null. For non-image bytes,
     * BitmapFactory returns null and the getHeight call throws, which reaches the caller's
     * onError.
     */
    public static String encodeImageToBase64(File file, int targetWidth, int quality) {
        try {
            // 读取文件并解码为 Bitmap
            byte[] fileBytes = readFileBytes(file);
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);

            // 计算新高度保持比例
            int targetHeight = (int) ((float) originalBitmap.getHeight() * targetWidth / originalBitmap.getWidth());

            // 创建压缩后的 Bitmap
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, false);

            // 压缩 Bitmap 到字节数组（可调整质量）
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // initView passes quality 60.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream); // quality: 0-100

            // 转换为 Base64
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null; // 错误处理
        }
    }

    /**
     * 从 File 读取字节数组
     */
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        fis.close();
        return bos.toByteArray();
    }

    /**
     * Uploads the file at mediaPath. The Base64 photo travels only with the save request, and path
     * is used only when local files are deleted after success.
     */
    private void uploadMedia(String path, String photo) {
        // The client is initialised before each upload.
        ObsUploader.getInstance().initClient();
        ObsUploader.getInstance().uploadFile(hostActivity, mediaPath, new ObsUploader.UploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress after the fragment is detached is ignored.
                if (!isAdded()) return;
                uploadedObjectKey = request.getObjectKey();
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + currentSize + "-------totalSize------" + totalSize);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Results that arrive after the fragment is detached or hidden are dropped, so
                // neither the save nor any dialog change happens.
                if (!isAdded() || !isVisible()) return;
                final String uploadedUrl = result.getObjectUrl();
                LogUtils2.e("asyncMultipartUpload", "onUploadCompletedSuccess");
                //网络请求
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).verifyAndSaveClockIn(GeneralLoadingDialogFragment.this, clockinId, photo, uploadedUrl, outDated, new ClockInUtils.SaveClockInCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isAdded() || !isVisible()) return;
                        // The files are deleted only after a successful save. On failure the file
                        // still exists for the preview dialog that goes back to it.
                        if (mediaPath != null) FileUtils.deleteFile(mediaPath);
                        if (path != null) FileUtils.deleteFile(path);
                        showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        if (!isAdded() || !isVisible()) return;
                        goToPreview();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable throwable) {
                if (!isAdded() || !isVisible()) return;
                LogUtils2.e("asyncMultipartUpload", "onUploadCompletedFailure");
                // Shows a network-error toast before returning to preview.
                CommonUtils.showToast(getActivity(), "网络异常");
                goToPreview();
            }
        });
    }

    @Override
    public void onNegativeClick(View v) {
        super.onNegativeClick(v);
        // Cancel goes straight back to the preview dialog with the same path.
        showPreview();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_general_loading;
    }

    @Override
    public void onExpired() {
        super.onExpired();
        if (!CommonUtils.isEmpty(mediaPath)) FileUtils.deleteFile(mediaPath);
    }
}
