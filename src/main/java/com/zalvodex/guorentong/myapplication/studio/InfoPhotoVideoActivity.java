/*
 * Lets the user take or pick a photo or video, checks its size, and returns its file path to the
 * caller. The path goes in the "path_sp" extra, and the incoming "source_type_sp" value is used as
 * the result code. onCreate restores the camera and crop URIs, binds the buttons and builds the
 * PhotoPicker with those URIs, and setupPicker then shows either the photo row or the video row.
 * Each button checks permissions, shows an explanation dialog when any are missing, and then
 * requestPermissions starts the camera, recorder or gallery through the picker. Results that carry
 * a data URI are handled in onActivityResult, which turns the URI into a path with getRealPath and
 * checks its size; a cropped image reported to resultCallback goes through the same two steps. An
 * over-size item only shows a toast and leaves the screen open.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import app.util.ConfirmDialog;
import app.util.LogUtils2;
import app.util.PhotoPicker;
import app.util.CommonUtils;

public class InfoPhotoVideoActivity extends Activity implements View.OnClickListener {

    public static final  int    REQUEST_CODE_CROP_PICK = 11111;
    public static final  int    REQUEST_CODE_CROP_VIDEO = 11112;
    public static final  String PATH_EXTRA             = "path";
    public static final  int    REQUEST_TAKE_PHOTO  = 10001;
    public static final  int    REQUEST_TAKE_VIDEO  = 10002;
    public static final  int    REQUEST_PICK_PHOTO  = 10003;
    public static final  int    REQUEST_PICK_VIDEO  = 10004;
    public static final int REQUEST_CODE_CROP = 110;
    public Context activityContext;
    public Button  takePhotoButton, takeVideoButton, pickPhotoButton, pickVideoButton;
    public Button  cancelButton;
    public View    cameraLayout;
    public LinearLayout photoLayout, videoLayout;
    public PhotoPicker  photoHelper;
    /**
     * Read from "source_type_sp" (-1 when absent). It picks the photo or video row and is sent
     * back as the result code.
     */
    public int    sourceType;
    public String mimeType;
    public Cursor imageCursor;
    public Cursor videoCursor;
    /**
     * Byte count last read from a MediaStore SIZE column; it is shared by every size check in this
     * class.
     */
    public long   fileSize;
    /**
     * Created afresh in onClick before each requestPermissions call, which depends on it being
     * set.
     */
    public PermissionRequester rxPermissions;
    /**
     * Restored from saved state before the picker is built, and refreshed from the picker in
     * onSaveInstanceState.
     */
    public Uri photoUri = null, cropUri = null;
    public String filePath;

    /**
     * Handed to the PhotoPicker in setupPicker. Only the cropped result is acted on; a plain
     * selection does nothing here.
     */
    public PhotoPicker.ImageCallback resultCallback = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(Uri imageUri) {

        }

        @Override
        public void onImageCropped(Uri imageUri) {
            // The path is resolved first, possibly by copying the content into the cache
            // directory. Size and MIME type are then read from the provider.
            String videoPath = getPathFromUri(InfoPhotoVideoActivity.this, imageUri);
            LogUtils2.e("TAG", "videoPath111---" + videoPath);
            ContentResolver resolver = getContentResolver();
            final String[] columns = {MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
            imageCursor = resolver.query(imageUri, columns, null,  null, null);
            if (imageCursor != null) {
                if (imageCursor.moveToFirst()) {
                    int columnSize = imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    fileSize = imageCursor.getLong(columnSize);
                    int columnMimeType = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    mimeType = imageCursor.getString(columnMimeType);
                    LogUtils2.e("img---", fileSize + mimeType);
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }
                // Size in MB is bytes / 1,048,576. For example, 15,728,640 bytes gives 15.0, which
                // is above the 10 MB cap, so a toast is shown and the activity stays open with no
                // result. The check runs only when the query returns a cursor.
                if (fileSize / (1024.0 * 1024) > 10.0) {
                    CommonUtils.showToast(InfoPhotoVideoActivity.this, "图片不能大于10M哟");
                    return;
                }
            }

            Intent         intent = new Intent();
            intent.putExtra("path_sp", videoPath);
            // The result code is sourceType rather than RESULT_OK, so the caller can tell requests
            // apart by it and read the path from "path_sp".
            setResult(sourceType, intent);
            finish();
        }
    };

    /**
     * Copies the content behind the URI into a new, uniquely named file in the cache directory and
     * returns that file's absolute path. The extension comes from resolveMimeType: image types get
     * .jpg, video types .mp4, and anything else or an unknown type .tmp. If no stream opens or an
     * IOException occurs, the URI's own path is returned instead.
     */
    private String copyUriToTempFile(Uri uri) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                String mimeType = resolveMimeType(uri);
                String extension = ".tmp";

                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        extension = ".jpg";
                    } else if (mimeType.startsWith("video/")) {
                        extension = ".mp4";
                    }
                }

                File tempFile = File.createTempFile("temp", extension, getCacheDir());
                outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks. read returns -1 at end of stream, and any count that
                // is not positive ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                outputStream.close();
                return tempFile.getAbsolutePath();
            }
        } catch (IOException e) {
            LogUtils2.e("TAG", "Error creating temp file from URI");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils2.e("TAG", "Error closing input stream");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils2.e("TAG", "Error closing output stream");
                }
            }
        }
        return uri.getPath();
    }


    /**
     * Queries the provider for its DATA column and returns that column's value when a first row
     * exists. A thrown error, a null cursor or an empty result falls through to copyUriToTempFile,
     * so the returned path may point into the cache directory.
     */
    private String getRealPath(Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            LogUtils2.e("TAG", "Error getting real path from URI");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fall back to copying the content into a cache file
        return copyUriToTempFile(contentUri);
    }


    /**
     * Static route from the callback to getRealPath on the given activity.
     */
    private static String getPathFromUri(InfoPhotoVideoActivity infoPhotoVideoActivity, Uri imageUri) {
        return infoPhotoVideoActivity.getRealPath(imageUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_photo_video);
        // Must run before setupPicker. The picker is built from photoUri and cropUri, so after a
        // recreation it would otherwise start without the saved URIs.
        restoreUris(savedInstanceState);
        this.activityContext = this;
        this.cameraLayout = findViewById(R.id.dialog_camera_layout);
        this.takePhotoButton = findViewById(R.id.btn_take_photo);
        this.takeVideoButton = findViewById(R.id.btn_take_video);
        this.pickPhotoButton = findViewById(R.id.btn_pick_photo_imge);
        this.pickVideoButton = findViewById(R.id.btn_pick_photo_video);
        this.photoLayout = findViewById(R.id.ll_photo);
        this.videoLayout = findViewById(R.id.ll_video);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.takePhotoButton.setOnClickListener(this);
        this.takeVideoButton.setOnClickListener(this);
        this.pickPhotoButton.setOnClickListener(this);
        this.pickVideoButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // Tapping the background layout also closes the screen, because onClick treats it the same
        // as cancel.
        this.cameraLayout.setOnClickListener(this);
        setupPicker();
    }




    /**
     * For content URIs the ContentResolver reports the type. For file URIs the type is guessed
     * from the file name's extension. Any other scheme gives null, which copyUriToTempFile turns
     * into a .tmp extension.
     */
    public String resolveMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = getContentResolver();
            mimeType = contentResolver.getType(uri);
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            mimeType = URLConnection.guessContentTypeFromName(uri.getPath());
        }

        return mimeType;
    }





    private void setupPicker() {
        // Only the values 2 and 5 show the photo row. Every other value, including the -1 used
        // when the extra is missing, shows the video row.
        this.sourceType = getIntent().getIntExtra("source_type_sp", -1);
        // The picker receives the URIs restored from saved state, if there were any.
        photoHelper = new PhotoPicker(this, resultCallback, this.photoUri, this.cropUri);
        if (this.sourceType == 2 || this.sourceType == 5) {
            this.photoLayout.setVisibility(View.VISIBLE);
            this.videoLayout.setVisibility(View.GONE);
            return;
        }
        this.photoLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.VISIBLE);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String videoPath;
        // Cancelled or failed results are ignored and the activity stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        // When there is no data URI, only request codes 1 and 3 are forwarded to the picker;
        // takePhoto(1) in requestPermissions uses code 1. Any other code without data is dropped
        // and the screen stays open.
        if (intent == null || intent.getData() == null) {
            if (requestCode == 1 || requestCode == 3) {
                photoHelper.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            Uri fileUri = intent.getData();
            // The path is resolved before any size check, so content may already be copied into
            // the cache even if the item is then rejected.
            videoPath = getRealPath(fileUri);
            LogUtils2.e("TAG", "videoPath000---" + videoPath);
            ContentResolver resolver = getContentResolver();
            final String[] columns;

            // Only picked photos, and taken or picked videos, are size-checked. Any other request
            // code that carries data, such as REQUEST_TAKE_PHOTO, goes straight to returning the
            // path.
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    columns = new String[]{MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
                    imageCursor = resolver.query(fileUri, columns, null,  null, null);
                    if (imageCursor != null) {
                        if (imageCursor.moveToFirst()) {
                            int columnSize = imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                            fileSize = imageCursor.getLong(columnSize);
                            LogUtils2.e("video---", fileSize + "");
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                        // Photos are capped at 10 MB, using the same arithmetic as in
                        // onImageCropped.
                        if (fileSize / (1024.0 * 1024) > 10.0) {
                            CommonUtils.showToast(this, "图片不能大于10M哟");
                            return;
                        }
                    }
                    break;
                case REQUEST_TAKE_VIDEO:
                case REQUEST_PICK_VIDEO:
                    columns = new String[]{MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
                    videoCursor = resolver.query(fileUri, columns, null,  null, null);
                    if (videoCursor != null) {
                        if (videoCursor.moveToFirst()) {
                            int columnSize = videoCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                            fileSize = videoCursor.getLong(columnSize);
                            LogUtils2.e("video---", fileSize + "");
                        }
                        if (videoCursor != null) {
                            videoCursor.close();
                        }
                        // Videos are capped at 200 MB. 209,715,200 bytes is exactly 200.0 and
                        // passes, because the test is strictly greater than; 210,763,776 bytes
                        // gives 201.0 and is rejected.
                        if (fileSize / (1024.0 * 1024) > 200.0) {
                            CommonUtils.showToast(this, "视频不能大于200M哟");
                            return;
                        }
                    }
                    break;
            }
            // Reached only when no size check rejected the item. The caller receives the path and
            // sourceType, as in the crop callback.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("path_sp",videoPath);
            setResult(this.sourceType,resultIntent);
            finish();
        }
    }

    /**
     * Needs rxPermissions already set by onClick. Camera actions ask for CAMERA plus both storage
     * permissions, while pick actions ask only for storage. On grant, the picker starts with the
     * request code that onActivityResult later switches on. On denial, a toast points the user to
     * system settings; errors are only logged.
     */
    private void requestPermissions(int permissionSource) {
        switch (permissionSource) {
            case REQUEST_TAKE_PHOTO:
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    // Uses code 1 rather than REQUEST_TAKE_PHOTO, so a result with
                                    // no data URI is forwarded to the picker by onActivityResult.
                                    photoHelper.takePhoto(1);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_TAKE_VIDEO:
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    // REQUEST_TAKE_VIDEO makes onActivityResult apply the 200 MB
                                    // video cap.
                                    photoHelper.recordVideo(REQUEST_TAKE_VIDEO);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_PICK_PHOTO:
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept:aBoolean： " + granted);
                                if (granted) {
                                    // REQUEST_PICK_PHOTO makes onActivityResult apply the 10 MB
                                    // photo cap.
                                    photoHelper.pickImage(REQUEST_PICK_PHOTO);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_PICK_VIDEO:
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept:aBoolean： " + granted);
                                if (granted) {
                                    // REQUEST_PICK_VIDEO shares the video branch, and its 200 MB
                                    // cap, with a recorded video.
                                    photoHelper.pickVideo(REQUEST_PICK_VIDEO);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
        }
    }


    /**
     * Closes any cursor still held, deletes the picker's crop file and recycles its bitmap unless
     * it was already recycled. It then calls System.gc(), which is only a hint to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
        if (videoCursor != null) {
            videoCursor.close();
        }

        this.photoHelper.deleteCropFile();
        Bitmap bitmap = photoHelper.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URIs are read back from the picker at save time and stored as strings under
        // "photoUri" and "cropUri"; a null URI is not stored. restoreUris parses them back when
        // the activity is recreated.
        this.photoUri = this.photoHelper.getSourceUri();
        if (this.photoUri != null) {
            outState.putString("photoUri", this.photoUri.toString());
        }
        this.cropUri = this.photoHelper.getCropUri();
        if (this.cropUri != null) {
            outState.putString("cropUri", this.cropUri.toString());
        }
}


    /**
     * A null bundle, as on a first launch, leaves both URIs null. A missing or empty string is
     * skipped as well.
     */
    public void restoreUris(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String photoUriStr = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(photoUriStr)) {
                this.photoUri = Uri.parse(photoUriStr);
            }
            String cropUriStr = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(cropUriStr)) {
                this.cropUri = Uri.parse(cropUriStr);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each action builds a fresh PermissionRequester. When every permission it needs is
        // already granted, it goes straight to requestPermissions. Otherwise a ConfirmDialog
        // explaining the permissions is shown first, and the request starts only from the positive
        // button.
        switch (v.getId()) {
            case R.id.btn_pick_photo_imge:
                this.rxPermissions = new PermissionRequester(this);
                if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_PICK_PHOTO);
                } else {
                    ConfirmDialog.show(this,
                            getString(R.string.storage_permission_description), getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_PICK_PHOTO);
                                }
                            });
                }
                break;
            case R.id.btn_take_video:
                this.rxPermissions = new PermissionRequester(this);
                if (rxPermissions.isGranted(Manifest.permission.CAMERA) &&
                        rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_TAKE_VIDEO);
                } else {
                    // Camera actions pass both the camera and the storage explanations to the
                    // dialog, while pick actions pass only the storage one.
                    ConfirmDialog.show(this,
                            getString(R.string.camera_permission_description), getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description), getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_TAKE_VIDEO);
                                }
                            });
                }
                break;
            case R.id.btn_take_photo:
                this.rxPermissions = new PermissionRequester(this);
                if (rxPermissions.isGranted(Manifest.permission.CAMERA) &&
                        rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_TAKE_PHOTO);
                } else {
                    ConfirmDialog.show(this,
                            getString(R.string.camera_permission_description), getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description), getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_TAKE_PHOTO);
                                }
                            });
                }
                break;
            case R.id.btn_pick_photo_video:
                this.rxPermissions = new PermissionRequester(this);
                if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_PICK_VIDEO);
                } else {
                    ConfirmDialog.show(this,
                            getString(R.string.storage_permission_description), getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_PICK_VIDEO);
                                }
                            });
                }
                break;
            case R.id.btn_cancel:
            case R.id.dialog_camera_layout:
                finish();
                break;
        }
        // Every click, including cancel, is reported to tracking after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are passed to the push tracking helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }

}
