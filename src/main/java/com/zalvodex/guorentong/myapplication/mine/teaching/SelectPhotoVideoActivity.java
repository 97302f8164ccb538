/*
 * Lets the user take a photo or video with the camera, or pick an image or video from the gallery,
 * and then hands the chosen file back to the caller. A button click in onClick builds a fresh
 * PermissionRequester. If the permissions are already granted it calls checkPermission directly;
 * otherwise it first shows a ConfirmDialog whose positive button goes through startRequest.
 * checkPermission asks for the permissions and, on success, has the PhotoPicker launch the camera
 * or gallery with a request code. onActivityResult then works out the file's path, size and MIME
 * type, rejects files over 500 MB and finishes with a result. fileSize, fileType, the two cursors
 * and pickerHelper are fields shared between these steps and onDestroy.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import app.util.LogUtils2;
import app.util.ConfirmDialog;
import app.util.PhotoPicker;
import app.util.CommonUtils;

import java.io.File;
import java.net.URLConnection;

/**
 * Chooser screen for taking a photo or video or picking one from the gallery. A gallery pick, or a
 * camera result that carries the file's URI, ends with a result: the file's path, size in bytes,
 * MIME type and the caller's dictId.
 * The result code is the caller's source_type_ta value rather than RESULT_OK.
 */
public class SelectPhotoVideoActivity extends Activity implements View.OnClickListener {


    // 拍照
    public static final int TYPE_TAKE_PHOTO = 1;
    // 摄像
    public static final int TYPE_TAKE_VIDEO = 2;
    // 选择图片
    public static final int TYPE_PICK_IMAGE = 3;
    // 选择视频
    public static final int TYPE_PICK_VIDEO = 4;

    //第二种方案选择视频
    public static final int TYPE_PICK_VIDEO_TWO = 5;
    /**
     * Request codes for gallery picks. onActivityResult only handles these two. Results for
     * TYPE_TAKE_PHOTO (1) and TYPE_TAKE_VIDEO (2) take the size and type of the file the camera
     * wrote.
     */
    public static final int REQUEST_PICK_IMAGE = 11111;
    /**
     * This value also has a second use: when the caller's source_type_ta extra equals it (11112),
     * initData switches the screen to the video-only layout.
     */
    public static final int REQUEST_PICK_VIDEO = 11112;

    public Context hostContext;
    /**
     * Root of the layout. onClick treats a tap on it like the cancel button and closes the screen.
     */
    public View cameraDialogLayout;
    public Button takePhotoButton;
    public Button takeVideoButton;
    public Button pickImageButton;
    public Button pickVideoButton;
    /**
     * Visible only in the video-only layout. It launches the same video picker as pickVideoButton.
     */
    public Button pickVideoTwoButton;
    /**
     * Hidden and shown together with pickImageButton and pickVideoButton in initData.
     */
    public View pickPhotoView;
    public Button cancelButton;

    /**
     * Created in initData from onCreate. onDestroy dereferences it without a null check.
     */
    public PhotoPicker pickerHelper;

    /**
     * Passed to the PhotoPicker constructor in initData while it still holds its initial null.
     */
    public Uri photoUri = null;

    public Uri videoUri = null;
    /**
     * Kept as fields so that onDestroy can close them as well as onActivityResult.
     */
    public Cursor imageCursor, videoCursor;
    /**
     * Size in bytes of the last resolved file. If a cursor has no row, it keeps the value from an
     * earlier result, which is 0 at first.
     */
    public long fileSize;
    public String fileType;
    /**
     * Assigned only in onClick, so checkPermission and startRequest depend on a button click
     * having happened first.
     */
    public PermissionRequester permissionHelper;
    //标志位
    public int sourceType;
    //存储id
    public String dictId;

    /**
     * 开启权限请求
     *
     * @param context 上下文
     * @param type    拍照/照片/镜头/视频
     */
    public static void startRequest(SelectPhotoVideoActivity context, int type) {
        // The ConfirmDialog listeners use this after the user accepts the explanation dialog; it
        // simply forwards to the instance method.
        context.checkPermission(type);
    }


    /**
     * Every branch subscribes with two consumers. The Boolean consumer launches the camera or
     * gallery on true and shows the system_setting_open_permission toast on false. The Throwable
     * consumer only logs. The camera branches also request CAMERA. A type outside 1 to 5 matches
     * no case, so nothing happens.
     */
    private void checkPermission(int type) {
        switch (type) {
            case TYPE_TAKE_PHOTO:
                permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // Request code 1 reaches onActivityResult and lands in the
                            // TYPE_TAKE_PHOTO case, which measures the file on disk instead of
                            // querying MediaStore.
                            pickerHelper.takePhotoToFile(TYPE_TAKE_PHOTO);
                        } else {
                            CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().
                                    getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On an error the user sees no message and the chooser stays open.
                        LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept: " + throwable.getMessage());
                    }
                });
                break;
            case TYPE_TAKE_VIDEO:
                permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // Request code 2 lands in the TYPE_TAKE_VIDEO case of
                            // onActivityResult, next to the photo case.
                            pickerHelper.recordVideo(TYPE_TAKE_VIDEO);
                        } else {
                            CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().
                                    getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept: " + throwable.getMessage());
                    }
                });
                break;
            case TYPE_PICK_IMAGE:
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    // REQUEST_PICK_IMAGE (11111) selects the image branch of
                                    // onActivityResult, which queries MediaStore.Images for the
                                    // size and MIME type.
                                    pickerHelper.pickImage(REQUEST_PICK_IMAGE);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().
                                            getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case TYPE_PICK_VIDEO:
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    // REQUEST_PICK_VIDEO (11112) selects the video branch of
                                    // onActivityResult, which queries MediaStore.Video.
                                    pickerHelper.pickVideo(REQUEST_PICK_VIDEO);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().
                                            getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case TYPE_PICK_VIDEO_TWO:
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    // This uses the same request code as TYPE_PICK_VIDEO, so its
                                    // result goes through the same video branch. The two types
                                    // differ only in which button the layout shows.
                                    pickerHelper.pickVideo(REQUEST_PICK_VIDEO);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().
                                            getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e(SelectPhotoVideoActivity.class.getSimpleName(), "accept: " + throwable.getMessage());
                            }
                        });
                break;
        }

    }

    /**
     * Reads the caller's extras, builds the picker and picks the layout. It touches the buttons,
     * so it must run after onCreate has bound them.
     */
    public void initData() {
        Intent intent = getIntent();
        //获取dictId
        dictId = intent.getStringExtra("dictId");
        // The default of -1 equals Activity.RESULT_OK. A caller that omits the extra therefore
        // gets its result back as RESULT_OK, while one that passes 11112 gets result code 11112.
        sourceType = intent.getIntExtra("source_type_ta", -1);
        // pickerCallback is a field initializer, so it has already been assigned when the activity
        // was constructed, before onCreate reaches this line.
        pickerHelper = new PhotoPicker(this, pickerCallback, photoUri, videoUri);
        // Example: a sourceType of 11112 hides pickPhotoView, pickImageButton and pickVideoButton
        // and shows only pickVideoTwoButton. Any other value, including the default -1, does the
        // reverse.
        if (sourceType == REQUEST_PICK_VIDEO) {
            pickPhotoView.setVisibility(View.GONE);
            pickImageButton.setVisibility(View.GONE);
            pickVideoButton.setVisibility(View.GONE);
            pickVideoTwoButton.setVisibility(View.VISIBLE);
        } else {
            pickPhotoView.setVisibility(View.VISIBLE);
            pickImageButton.setVisibility(View.VISIBLE);
            pickVideoButton.setVisibility(View.VISIBLE);
            pickVideoTwoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the file path stored in the MediaStore DATA column for the URI. If the resolver
     * returns no cursor or no row, the URI's own path is used instead.
     */
    private String resolvePath(Uri dataUri) {
        // Images.Media.DATA is the shared MediaColumns data column, so the same query also
        // resolves a video URI.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(dataUri, filePathColumn, null, null, null);
        String videoPath;
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result lacks
            // the DATA column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            videoPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : dataUri.getPath();
            cursor.close();
        } else {
            videoPath = dataUri.getPath();
        }
        return videoPath;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns without setting a result, so the chooser stays open
        // and the user can try again.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (null != data) {
            Uri dataUri = data.getData();
            // The path is resolved before the switch for every request code. The camera cases read
            // size and type from this path directly.
            String videoPath = resolvePath(dataUri);
            LogUtils2.e("TAG", "videoPath---" + videoPath);
            ContentResolver resolver = getContentResolver();
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // Only the first row is read. Size and MIME type come from the image
                    // provider's columns for the returned URI.
                    imageCursor = resolver.query(dataUri, new String[]{MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.MIME_TYPE}, null, null, null);
                    if (imageCursor != null) {
                        if (imageCursor.moveToFirst()) {
                            int size = imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                            fileSize = imageCursor.getLong(size);
                            int column = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                            fileType = imageCursor.getString(column);
                            LogUtils2.e("img---", fileSize + fileType);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                    }
                    break;
                case REQUEST_PICK_VIDEO:
                    // Same steps as the image branch, but it reads the video provider's SIZE and
                    // MIME_TYPE columns.
                    videoCursor = resolver.query(dataUri, new String[]{MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.MIME_TYPE}, null, null, null);
                    if (videoCursor != null) {
                        if (videoCursor.moveToFirst()) {
                            int size = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                            fileSize = videoCursor.getLong(size);
                            int column = videoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                            fileType = videoCursor.getString(column);
                            LogUtils2.e("video---", fileSize + fileType);
                        }
                        if (videoCursor != null) {
                            videoCursor.close();
                        }
                    }
                    break;
                case TYPE_TAKE_PHOTO:
                case TYPE_TAKE_VIDEO:
                    // File.length returns 0 when no file exists at the path, and such a result
                    // still passes the size check below.
                    fileSize = new File(videoPath).length();
                    // The type is guessed from the file name's extension alone. For example, a.jpg
                    // gives image/jpeg, and an unknown extension gives null.
                    fileType = URLConnection.guessContentTypeFromName(videoPath);
                    break;
            }
            // Converts bytes to megabytes. For example, 314572800 bytes / 1048576 = 300.0, which
            // passes. 524288000 bytes is exactly 500.0 and still passes; one byte more exceeds the
            // limit.
            double info = fileSize / (1024.0 * 1024.0);
            if (info <= 500) {
                // The caller reads these extras under the keys path_ta, fileSize_ta, fileType_ta
                // and dictId, with dictId echoed back unchanged.
                Intent intent = new Intent();
                intent.putExtra("path_ta", videoPath);
                intent.putExtra("fileSize_ta", fileSize);
                intent.putExtra("fileType_ta", fileType);
                intent.putExtra("dictId", dictId);
                setResult(sourceType, intent);
                finish();
            } else {
                // An oversized file gives only a toast. No result is set and the chooser stays
                // open for another choice.
                CommonUtils.showToast(this, "图片大小超过500MB");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each pick button assigns a new PermissionRequester bound to this activity before
        // anything else. This guarantees that checkPermission, reached directly or through the
        // dialog, has a helper.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                permissionHelper = new PermissionRequester(this);
                // Camera actions need CAMERA and both storage permissions. If any one is missing,
                // the four-string dialog explaining camera and storage use appears, and only its
                // positive button continues.
                if (permissionHelper.isGranted(Manifest.permission.CAMERA) && permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkPermission(TYPE_TAKE_PHOTO);
                } else {
                    ConfirmDialog.show(this, getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRequest(SelectPhotoVideoActivity.this, TYPE_TAKE_PHOTO);
                                }
                            });
                }
                break;
            case R.id.btn_take_vedeo:
                permissionHelper = new PermissionRequester(this);
                if (permissionHelper.isGranted(Manifest.permission.CAMERA) && permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkPermission(TYPE_TAKE_VIDEO);
                } else {
                    ConfirmDialog.show(this, getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRequest(SelectPhotoVideoActivity.this, TYPE_TAKE_VIDEO);
                                }
                            });
                }
                break;
            case R.id.btn_pick_photo_imge:
                permissionHelper = new PermissionRequester(this);
                // Gallery actions need only the two storage permissions, so the shorter two-string
                // dialog is used.
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkPermission(TYPE_PICK_IMAGE);
                } else {
                    ConfirmDialog.show(this, getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRequest(SelectPhotoVideoActivity.this, TYPE_PICK_IMAGE);
                                }
                            });
                }
                break;
            case R.id.btn_pick_photo_video:
                permissionHelper = new PermissionRequester(this);
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkPermission(TYPE_PICK_VIDEO);
                } else {
                    ConfirmDialog.show(this, getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRequest(SelectPhotoVideoActivity.this, TYPE_PICK_VIDEO);
                                }
                            });
                }
                break;
            // Same permission check and launch as btn_pick_photo_video. Only the type passed along
            // differs.
            case R.id.btn_pick_photo_video_two:
                permissionHelper = new PermissionRequester(this);
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkPermission(TYPE_PICK_VIDEO_TWO);
                } else {
                    ConfirmDialog.show(this, getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRequest(SelectPhotoVideoActivity.this, TYPE_PICK_VIDEO_TWO);
                                }
                            });
                }
                break;
            // Both views close the chooser without calling setResult, so the caller receives the
            // default RESULT_CANCELED.
            case R.id.dialog_camera_layout:
            case R.id.btn_cancel:
                //取消默认关闭
                finish();
                break;
        }
        // Runs after the switch for every click, including the ones that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the views, registers this activity as the click listener for all seven clickable
     * views, then runs initData.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo_video);

        hostContext = this;
        cameraDialogLayout = findViewById(R.id.dialog_camera_layout);
        takePhotoButton = findViewById(R.id.btn_take_photo);
        takeVideoButton = findViewById(R.id.btn_take_vedeo);
        pickImageButton = findViewById(R.id.btn_pick_photo_imge);
        pickVideoButton = findViewById(R.id.btn_pick_photo_video);
        pickVideoTwoButton = findViewById(R.id.btn_pick_photo_video_two);
        pickPhotoView = findViewById(R.id.view_pick_photo);

        cancelButton = findViewById(R.id.btn_cancel);

        takePhotoButton.setOnClickListener(this);
        takeVideoButton.setOnClickListener(this);
        pickImageButton.setOnClickListener(this);
        pickVideoButton.setOnClickListener(this);
        pickVideoTwoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraDialogLayout.setOnClickListener(this);

        // Must come last, because initData changes the visibility of the views bound above.
        initData();
    }

    @Override
    public void onDestroy() {
        // Releases what the picker flow may hold: both cursors, the picker's crop file and its
        // bitmap. It then asks the VM to collect garbage.
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
        if (videoCursor != null) {
            videoCursor.close();
        }
        pickerHelper.deleteCropFile();

        Bitmap bitmap = pickerHelper.getBitmap();
        // A bitmap is recycled only if it is present and not already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        System.gc();
    }

    /**
     * Both callbacks are empty. The chosen file reaches the caller only through onActivityResult,
     * and this object exists only to satisfy the PhotoPicker constructor in initData.
     */
    public PhotoPicker.ImageCallback pickerCallback = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(Uri originalUri) {

        }

        @Override
        public void onImageCropped(Uri croppedUri) {

        }
    };

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes each new intent to the push tracking helper after the framework has handled it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
