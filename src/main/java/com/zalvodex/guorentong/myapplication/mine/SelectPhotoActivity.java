/*
 * Lets the user take a photo, pick one from the album, cancel, or tap the surrounding layout to
 * close. Each pick choice checks its permissions through PermissionRequester, explains them in a
 * ConfirmDialog when any is missing, then hands the work to a PhotoPicker with code 1 for the
 * camera or 2 for the album. When the picker reports a cropped image, the activity turns it into a
 * file path, returns it to its caller under EXTRA_PATH with result code RESULT_CODE_PHOTO, and
 * finishes. URIs survive recreation through the saved-instance bundle. The platform permission
 * callback also starts the camera or album for REQUEST_CODE_CAMERA and REQUEST_CODE_STORAGE.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import app.util.ConfirmDialog;
import app.util.CommonUtils;
import app.util.ImageFileUtil;
import app.util.LogUtils2;
import app.util.PhotoPicker;

public class SelectPhotoActivity extends Activity implements View.OnClickListener {

    public View cameraLayout;
    public String source;
    /**
     * Built in onCreate after restoreUris. The callbacks, onActivityResult,
     * onRequestPermissionsResult, onSaveInstanceState and onDestroy all use it.
     */
    public PhotoPicker photoPicker;
    /**
     * A new instance is assigned on each camera or album tap, and the request methods read
     * whichever was assigned last.
     */
    public PermissionRequester permissionRequester;

    /**
     * A custom result code rather than RESULT_OK, so a caller must compare against 110 to read
     * EXTRA_PATH.
     */
    public static final int RESULT_CODE_PHOTO = 110;
    /**
     * Matched in onRequestPermissionsResult: 111 leads to the camera with picker code 1, and 112
     * to the album with picker code 2.
     */
    public static final int REQUEST_CODE_STORAGE = 112;
    public static final int REQUEST_CODE_CAMERA = 111;
    public static final String LEAVE_TAG = "OfflineClassesLeaveActivity";
    /**
     * Intent extra key under which the cropped image's file path string is returned to the caller.
     */
    public static final String EXTRA_PATH = "path";

    // 图片URI
    public Uri photoUri = null;
    // 裁切图片URI
    public Uri cropUri = null;

    /**
     * Set to this in onCreate. The click handler fetches its permission texts through it, so it
     * must be set before any click arrives.
     */
    public Context context;

    public Button takeCameraButton;
    public Button pickPhotoButton;
    public Button cancelButton;


    /**
     * 图片选择回调
     */
    public PhotoPicker.ImageCallback pickCallback = new PhotoPicker.ImageCallback() {
        // Ignored; the activity waits for the crop result before returning anything.
        @Override
        public void onImageSelected(Uri sourceUri) {

        }

        @Override
        public void onImageCropped(Uri croppedUri) {
            // The cropped URI is converted by ImageFileUtil.getRealPath, so the caller receives a
            // path string under EXTRA_PATH, not a URI. finish follows setResult so that the result
            // is delivered.
            Intent data = new Intent();
            String stringUri = ImageFileUtil.getRealPath(context, croppedUri);
            data.putExtra(EXTRA_PATH, stringUri);
            setResult(RESULT_CODE_PHOTO, data);
            finish();
        }
    };

    private void requestCameraPermissions() {
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // True, meaning every requested permission was granted, starts the camera
                        // with picker code 1. False shows a toast pointing to system settings.
                        if (aBoolean) {
                            photoPicker.takePhoto(1);
                        } else {
                            CommonUtils.showToast(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the permission stream are only logged, and the user gets no
                        // feedback.
                        LogUtils2.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

    private void requestStoragePermissions() {
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        LogUtils2.e("SelectPhotoActivity", "accept:aBoolean： " + aBoolean);
                        // True opens the album with picker code 2, and false shows the settings
                        // toast. The boolean is logged first in both cases.
                        if (aBoolean) {
                            photoPicker.pickImage(2);
                        } else {
                            CommonUtils.showToast(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

    public void initPhotoPicker() {
        // The "source" extra is stored, and the picker is constructed with the URIs that
        // restoreUris produced, so this must run after restoreUris.
        source = getIntent().getStringExtra("source");
        photoPicker = new PhotoPicker(this, pickCallback, photoUri, cropUri);
    }

    public void restoreUris(Bundle savedInstanceState) {
        // A null bundle, as on first launch, keeps both URIs null. A missing or empty string
        // leaves the matching field unchanged.
        if (savedInstanceState != null) {
            String photoUri = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(photoUri)) {
                this.photoUri = Uri.parse(photoUri);
            }
            String cropUri = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(cropUri)) {
                this.cropUri = Uri.parse(cropUri);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a backed-out camera or gallery, are not forwarded
        // to the picker.
        if (resultCode != RESULT_OK) {
            return;
        }
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Camera needs CAMERA plus both storage permissions; album needs only the two storage
        // ones. When any is missing, a ConfirmDialog explains them and its positive button starts
        // the request. Cancel and the outer layout both finish without setting a result.
        switch (view.getId()){
            case R.id.btn_take_photo://相机
                // The requester is created before the checks, and the request methods read this
                // field, so it must be assigned first.
                permissionRequester = new PermissionRequester(this);
                if (permissionRequester.isGranted(Manifest.permission.CAMERA) && permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestCameraPermissions();
                } else {
                    // Camera and storage descriptions are passed as four strings, so the dialog
                    // explains both permission groups.
                    ConfirmDialog.show(this, context.getString(R.string.camera_permission_description), context.getString(R.string.camera_permissions_description), context.getString(R.string.storage_permission_description), context.getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestCameraPermissions();
                        }
                    });
                }
                break;
            case R.id.btn_pick_photo://相册
                permissionRequester = new PermissionRequester(this);
                if (permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermissions();
                } else {
                    ConfirmDialog.show(this, context.getString(R.string.storage_permission_description), context.getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestStoragePermissions();
                        }
                    });
                }
                break;
            case R.id.btn_cancel://取消
                finish();
                break;
            case R.id.dialog_camera_layout://点击取消框，退出
                finish();
                break;
            default:
                break;
        }
        // Analytics tracking runs after every branch, including the ones that finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);

        // Assigned before anything else reads it, because the click handler's string lookups go
        // through context.
        context = this;
        restoreUris(savedInstanceState);

        // The outer layout also gets the click listener, so a tap outside the buttons reaches the
        // dialog_camera_layout case and closes the screen.
        cameraLayout = findViewById(R.id.dialog_camera_layout);
        takeCameraButton = (Button) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        takeCameraButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        // Must follow restoreUris, since the picker takes the restored URIs when it is
        // constructed.
        initPhotoPicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the crop file, recycles the picker's bitmap only when present and not already
        // recycled, then requests a garbage collection.
        photoPicker.deleteCropFile();
        Bitmap bm = photoPicker.getBitmap();
        if(bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Collects every permission whose result is not GRANTED, and the action runs only when
        // that list is empty. For example, [CAMERA, READ, WRITE] with [GRANTED, DENIED, GRANTED]
        // leaves READ in the list, so a toast replaces the camera. An empty permissions array also
        // leaves the list empty.
        ArrayList<String> padding = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                padding.add(permissions[i]);
            }
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (padding.size() == 0) {
                    photoPicker.takePhoto(1);
                } else {
                    CommonUtils.showToast(this, getResources().getString(R.string.system_setting_open_permission));
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (padding.size() == 0) {
                    photoPicker.pickImage(2);
                } else {
                    CommonUtils.showToast(this, getResources().getString(R.string.system_setting_open_permission));
                }
                break;
            // Codes other than 111 and 112 fall through to the platform implementation.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's current URIs are written to the bundle and mirrored into the fields. A null
        // URI writes no key, so restoreUris later keeps null.
        photoUri = photoPicker.getSourceUri();
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }
        cropUri = photoPicker.getCropUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After the platform handling, the new intent is passed to the analytics push tracker.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

}
