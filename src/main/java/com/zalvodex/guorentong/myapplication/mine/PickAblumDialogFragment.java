/*
 * Offers three choices in a full-screen transparent dialog: take a photo, pick one from the album,
 * or cancel. Each pick choice first checks its permissions with PermissionRequester. When any is
 * missing, it shows an explanatory ConfirmDialog, and only after that does it request them and
 * hand the capture or selection to a PhotoPicker. Activity results are forwarded to that picker,
 * which reports a cropped image to pickCallback, and the fragment then dismisses itself shortly
 * afterwards. The source and crop URIs are saved in onSaveInstanceState and restored in onCreate
 * before the picker is built, so a recreated fragment gives the new picker the same URIs.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import app.util.ConfirmDialog;
import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.PhotoPicker;

/**
 * 选择图片方式Dialog
 */

public class PickAblumDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created in onCreate from the restored URIs. onActivityResult, onSaveInstanceState, onDestroy
     * and the permission callbacks all dereference it, so they rely on onCreate having run first.
     */
    public PhotoPicker photoPicker;

    /**
     * The three text views are bound from the layout by ButterKnife. bindClickListeners
     * dereferences them, so binding must have happened before it runs.
     */
    @BindView(R.id.tv_from_camera)
    public TextView tvFromCamera;
    @BindView(R.id.tv_from_album)
    public TextView tvFromAlbum;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    // 图片URI
    public Uri photoUri = null;
    // 裁切图片URI
    public Uri cropUri = null;

    public static final int REQUEST_CODE_STORAGE = 112;
    public static final int REQUEST_CODE_CAMERA = 111;

    /**
     * Replaced by a new instance on every camera or album tap. The request methods read this
     * field, so they only work after a launch method has assigned it.
     */
    public PermissionRequester permissionRequester;

    /**
     * 图片选择回调
     */
    public PhotoPicker.ImageCallback pickCallback = new PhotoPicker.ImageCallback() {
        // A raw selection is ignored here; only the cropped result ends the flow.
        @Override
        public void onImageSelected(Uri sourceUri) {

        }

        @Override
        public void onImageCropped(Uri croppedUri) {
            // The dismissal is posted to a Handler on the current thread's looper and runs 100 ms
            // after the crop callback, not inside it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100);
        }
    };

    public static PickAblumDialogFragment newInstance() {
        return new PickAblumDialogFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pick_ablum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, meaning anything other than RESULT_OK, are never forwarded
        // to the picker.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Camera and album go through the permission flow, cancel dismisses at once, and any other
        // id does nothing. The analytics call after the switch runs for every click, whichever
        // branch was taken.
        switch (view.getId()){
            case R.id.tv_from_camera:// 从相机
                launchCameraPick();
                break;
            case R.id.tv_from_album:// 从相册选择
                launchAlbumPick();
                break;
            case R.id.tv_cancel:// 取消
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the full-screen
        // transparent theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
        // URIs are restored before initPhotoPicker because the picker receives them in its
        // constructor. After recreation, the reverse order would build it with null URIs.
        restoreUris(savedInstanceState);
        initPhotoPicker();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If no dialog exists yet, window sizing is skipped.
        if (getDialog() == null) {
            return;
        }
        // Stretches the dialog window to the whole display. For example, a 1080×2340 display gives
        // a 1080×2340 window.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        attributes.height = defaultDisplay.getHeight();
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the picker's crop file and recycles its bitmap only when one exists and is not
        // already recycled, then requests a garbage collection.
        photoPicker.deleteCropFile();
        Bitmap bm = photoPicker.getBitmap();
        if(bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URIs are read from the picker at save time and mirrored into the fields. A null URI
        // writes no key, so restoreUris later leaves that field null.
        photoUri = photoPicker.getSourceUri();
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }
        cropUri = photoPicker.getCropUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    public void bindClickListeners() {
        tvCancel.setOnClickListener(this);
        tvFromAlbum.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
    }

    public void initPhotoPicker() {
        photoPicker = new PhotoPicker(this, pickCallback, photoUri, cropUri);
    }

    /**
     * A null bundle, as on first creation, leaves both fields null. A missing or empty string for
     * either key leaves that field unchanged.
     */
    public void restoreUris(Bundle savedInstanceState) {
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

    /**
     * With CAMERA and both storage permissions already granted, the request runs at once.
     * Otherwise a ConfirmDialog describing camera and storage use is shown first, and only its
     * positive button leads to the request.
     */
    private void launchCameraPick() {
        permissionRequester = new PermissionRequester(getActivity());
        if (permissionRequester.isGranted(Manifest.permission.CAMERA) && permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestCameraPermissions();
        } else {
            ConfirmDialog.show(getActivity(), getActivity().getString(R.string.camera_permission_description), getActivity().getString(R.string.camera_permissions_description), getActivity().getString(R.string.storage_permission_description), getActivity().getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveButtonClick() {
                    requestCameraPermissions();
                }
            });
        }
    }

    @TargetApi(16)
    private void launchAlbumPick() {
        // Same pattern as the camera path, but it checks and explains only the two storage
        // permissions.
        permissionRequester = new PermissionRequester(getActivity());
        if (permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermissions();
        } else {
            ConfirmDialog.show(getActivity(), getActivity().getString(R.string.storage_permission_description), getActivity().getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveButtonClick() {
                    requestStoragePermissions();
                }
            });
        }
    }

    private void requestCameraPermissions() {
        // A true result, meaning all granted, starts the camera through the picker with code 1.
        // False shows a toast pointing to system settings, and an error only logs its message.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            photoPicker.takePhoto(1);
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

    private void requestStoragePermissions() {
        // The result is logged, then true opens the album through the picker with code 2 and false
        // shows the settings toast. Errors are only logged.
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        LogUtils2.e("SelectPhotoActivity", "accept:aBoolean： " + aBoolean);
                        if (aBoolean) {
                            photoPicker.pickImage(2);
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

}
