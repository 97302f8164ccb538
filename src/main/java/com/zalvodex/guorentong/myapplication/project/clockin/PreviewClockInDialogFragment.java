/*
 * Shows a captured clock-in photo or video in a dialog so the user can either retake it or submit
 * it. initView reads the bundle built by newInstance, binds the views and calls loadMedia.
 * loadMedia stores the media path and, once storage permission is granted, lets showPreview choose
 * the button labels and thumbnail from status: 3 or 4 is a photo, 5 or 6 a video. A retake goes
 * through onNegativeClick to the camera or RecordActivity, and the result comes back through
 * onActivityResult into loadMedia again. Submitting passes the current mediaPath to a loading
 * dialog through showReplacing, while the loading flag makes both buttons ignore clicks.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.FullScreenPlayerActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RoundedImageView;
import com.live.genseelib.glivesdk.util.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.CourseTypeKeys;
import app.util.FileUtils;
import app.util.LogUtils2;
import photo.TakePhotoUtils;

public class PreviewClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "PreviewClockInDialogFragment";
    public ConstraintLayout previewLayout;
    public RoundedImageView photoView;
    public ImageView playButton;
    /**
     * The path being previewed and later submitted or played. loadMedia overwrites it whenever a
     * new capture arrives, so submission always uses the latest photo or video rather than the one
     * passed to newInstance.
     */
    public String mediaPath;
    /**
     * While true, onNegativeClick and onPositiveClick return at once, so a retake or second submit
     * cannot start during loading.
     */
    public boolean loading = false;
    public ConstraintLayout loadingLayout;
    /**
     * Set in the video branch of onNegativeClick, or on demand in onPositiveClick; submitClockIn
     * requests through it, so onPositiveClick must create it before calling submitClockIn.
     */
    public PermissionRequester cameraPermissionHelper;
    /**
     * Replaced on every loadMedia call and every video preview click. Because initView calls
     * loadMedia, it is already set when onPositiveClick reads it.
     */
    public PermissionRequester storagePermissionHelper;
    public LinearLayout facialTipsLayout;
    public BaseClockInDialogFragment targetFragment;
    public String clockinId;//签到id

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_preview;
    }

    /**
     * 加载动画可见
     */
    private void showLoadingLayout() {
        // The flag and the layout swap change together, so the click guards always match what the
        // user sees.
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * 内容预览可见
     */
    private void showPreviewLayout() {
        // Clears the flag that showLoadingLayout set, so the buttons respond again.
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
    }

    public static PreviewClockInDialogFragment newInstance(int status, boolean spotCheck,
                                                           int countdown, String mediaPath, String clockinId,
                                                           int clockInId, int lastCount) {
        // Each key written here must match the key initView reads. For example, countdown is
        // stored under "clockInTime" and read back into countdown. The string clockinId and the
        // int clockInId travel under separate keys.
        PreviewClockInDialogFragment fragment = new PreviewClockInDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clockInFlag", status);
        bundle.putBoolean("clockInSpotCheck", spotCheck);
        bundle.putInt("clockInTime", countdown);
        bundle.putString("mediaPath", mediaPath);
        bundle.putString("clockinId", clockinId);
        bundle.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockInId);
        bundle.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockInId);
        bundle.putInt("recordVideoTimeTjzj", lastCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showPreview(ImageView playButton, RoundedImageView imageView, String mediaPath) {
        // Photo statuses show the face tips and hide the play icon; video statuses do the reverse.
        // Any other status leaves the labels, thumbnail and icons as they were.
        switch (status) {
            case 3:
            case 4:
                positiveText.setText("提交照片");
                negativeText.setText("重新拍照");
                ImageLoader.getInstance().loadImage(this, mediaPath, imageView, 9);
                playButton.setVisibility(View.GONE);
                facialTipsLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
                positiveText.setText("提交视频");
                negativeText.setText("重新拍摄");
                // For a video the same loader fills the thumbnail from the video path, and the
                // play icon over it marks it as playable.
                ImageLoader.getInstance().loadImage(this, mediaPath, imageView, 9);
                playButton.setVisibility(View.VISIBLE);
                facialTipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        hostActivity = getActivity();
        Bundle arguments = getArguments();
        // With no arguments, each field keeps its current value, and loadMedia below then receives
        // a null mediaPath.
        if (arguments != null) {
            status = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdown = arguments.getInt("clockInTime");
            mediaPath = arguments.getString("mediaPath");
            clockinId = arguments.getString("clockinId");
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID, 0);
            lastCount = arguments.getInt("recordVideoTimeTjzj", 0);
        }
        facialTipsLayout = contentView.findViewById(R.id.llFacialTips);
        TimeView clockInTipsTextView = contentView.findViewById(R.id.tvClockInTips);
        previewLayout = contentView.findViewById(R.id.clPreview);
        photoView = contentView.findViewById(R.id.rivPhoto);
        playButton = contentView.findViewById(R.id.ivPlay);
        loadingLayout = contentView.findViewById(R.id.clLoading);
        // Starts in preview mode so that loading is false and the buttons work from the first
        // frame.
        showPreviewLayout();
        showCountdown(clockInTipsTextView, countdown, spotCheck);
        // loadMedia stores the path again and may open the storage-permission dialog before
        // anything is drawn.
        loadMedia(playButton, photoView, mediaPath);
        negativeText.setTextColor(getResources().getColor(R.color.color_ff8c00));

        previewLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A repeated fast tap is still reported to the tracking helper but otherwise
                // ignored.
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Tapping a photo preview only reveals the face tips. Tapping a video preview
                // explains storage access first if it is missing, then opens the full-screen
                // player.
                switch (status) {
                    case 3:
                    case 4:
                        facialTipsLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                    case 6:
                        facialTipsLayout.setVisibility(View.GONE);
                        // A fresh requester bound to the host activity; openFullScreenPlayer
                        // requests through this same field.
                        storagePermissionHelper = new PermissionRequester(hostActivity);
                        if (!storagePermissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                                || !storagePermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ConfirmDialog.show(hostActivity, hostActivity.getString(R.string.storage_permission_description),
                                    hostActivity.getString(R.string.storage_permissions_description),
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onPositiveButtonClick() {
                                            openFullScreenPlayer();
                                        }
                                    });
                        } else {
                            openFullScreenPlayer();
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 with RESULT_OK is a new photo: TakePhotoUtils turns the intent into a path, and
        // loadMedia swaps it in. Code 16 with result 2 is the recorder started by startRecording,
        // which returns the file under "videoPath".
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            TakePhotoUtils takePhotoUtils = TakePhotoUtils.getInstance(getActivity());
            takePhotoUtils.onActivityResult(requestCode, resultCode, data, new TakePhotoUtils.PhotoCallback() {
                @Override
                public void onPhotoTaken(Bitmap bitmap, String photoPath) {
                    loadMedia(playButton, photoView, photoPath);
                }
            });
        } else if (requestCode == 16 && resultCode == 2) {
            String path = data.getStringExtra("videoPath");
            loadMedia(playButton, photoView, path);
        }
    }

    @Override
    public void onNegativeClick(View v) {
        // Ignored during loading so that a retake cannot replace media that is already being
        // submitted.
        if (loading) {
            return;
        }
        switch (status) {
            case 3:
            case 4:
                // Passing this fragment lets the camera result come back to onActivityResult
                // above.
                TakePhotoUtils.getInstance(hostActivity).openCamera(this, hostActivity);
                break;
            case 5:
            case 6:
                // The checks below use getActivity and getString, both of which need the fragment
                // to be attached, so a detached fragment stops here.
                if (!isAdded()) {
                    return;
                }
                cameraPermissionHelper = new PermissionRequester(getActivity());
                // Recording needs all four permissions. If every one is granted, the recorder
                // opens without an explanation dialog.
                if (cameraPermissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                        && cameraPermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")
                        && cameraPermissionHelper.isGranted("android.permission.CAMERA")
                        && cameraPermissionHelper.isGranted("android.permission.RECORD_AUDIO")) {
                    startRecording();
                } else {
                    // Each title/content pair stays empty unless its permission is missing, so the
                    // dialog only explains what is lacking. For example, with camera granted and
                    // microphone denied, only the audio pair is filled; storage counts as missing
                    // if either read or write is denied.
                    String camera_title = "", camera_content = "";
                    if (!cameraPermissionHelper.isGranted("android.permission.CAMERA")) {
                        camera_title = getString(R.string.camera_permission_description);
                        camera_content = getString(R.string.camera_permissions_description);
                    }
                    String audio_title = "", audio_content = "";
                    if (!cameraPermissionHelper.isGranted("android.permission.RECORD_AUDIO")) {
                        audio_title = getString(R.string.microphone_permission_description);
                        audio_content = getString(R.string.microphone_permissions_description);
                    }
                    String storage_title = "", storage_content = "";
                    if (!(cameraPermissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                            && cameraPermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                        storage_title = getString(R.string.storage_permission_description);
                        storage_content = getString(R.string.storage_permissions_description);
                    }
                    ConfirmDialog.show(getActivity(),
                            camera_title, camera_content,
                            audio_title, audio_content,
                            storage_title, storage_content,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startRecording();
                                }
                            });
                }
                break;
        }

    }

    private void startRecording() {
        // Requests all four permissions together and receives a single Boolean. True opens
        // RecordActivity with request code 16, which onActivityResult checks, together with
        // lastCount. False shows a toast asking the user to enable permissions in system settings.
        new PermissionRequester(hostActivity).request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            RecordActivity.start(PreviewClockInDialogFragment.this
                                    , 16
                                    , lastCount);
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPositiveClick(View v) {
        if (loading) {
            return;
        }
        // Created here if the user submits without first retaking a video, because submitClockIn
        // requests through this helper.
        if (cameraPermissionHelper == null) {
            cameraPermissionHelper = new PermissionRequester(hostActivity);
        }
        // The storage helper was set by loadMedia during initView. A missing read or write grant
        // first shows the explanation dialog, and submission continues only from its positive
        // button.
        if (!storagePermissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                || !storagePermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ConfirmDialog.show(hostActivity, hostActivity.getString(R.string.storage_permission_description),
                    hostActivity.getString(R.string.storage_permissions_description),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            submitClockIn();
                        }
                    });
        } else {
            submitClockIn();
        }
    }

    private void submitClockIn() {
        // Only a granted request leads to submission, and the file at mediaPath must still exist.
        // Photo statuses hand off to GeneralLoadingDialogFragment and video statuses to
        // VideoLoadingDialogFragment; both receive status, spotCheck, countdown, mediaPath and
        // both ids. Any other status does nothing.
        cameraPermissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (FileUtils.fileExists(mediaPath)) {
                                //这里要判断一下类型，如果是拍照或者是随机拍照
                                switch (status) {
                                    case 3:
                                    case 4:
                                        LogUtils2.e(TAG, "提交随机拍照");
                                        LogUtils2.e(TAG, "提交定时拍照");
                                        LogUtils2.e(TAG, "提交定时录像");
                                        showReplacing(GeneralLoadingDialogFragment.newInstance(status, spotCheck, countdown, mediaPath, clockinId, clockInId), "GeneralLoadingDialogFragment");
                                        break;
                                    case 5:
                                    case 6:
                                        LogUtils2.e(TAG, "提交定时录像");
                                        showReplacing(VideoLoadingDialogFragment.newInstance(status, spotCheck, countdown, mediaPath, clockinId, clockInId), "VideoLoadingDialogFragment");
                                        break;
                                }
                            } else {
                                // Shown when permission is granted but the captured file is no
                                // longer at mediaPath.
                                CommonUtils.showToast(getActivity(), "文件不存在");
                            }
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure in the permission stream is only logged; no message reaches
                        // the user.
                        LogUtils2.e(TAG, "accept: " + throwable.getMessage());
                    }
                });
    }

    private void openFullScreenPlayer() {
        // Playback starts only when permission is granted and the file exists; a granted request
        // with a missing file does nothing. On denial, a missing file is reported before the
        // settings hint.
        storagePermissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (FileUtils.fileExists(mediaPath)) {//判断本地文件是否存在
                                FullScreenPlayerActivity.start(getActivity(), mediaPath);
                            }
                        } else {
                            if (!FileUtils.fileExists(mediaPath)) {
                                CommonUtils.showToast(getActivity(), "文件不存在");
                            } else {
                                CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e(TAG, "accept: " + throwable.getMessage());
                    }
                });
    }

    private void loadMedia(final ImageView playButton, final RoundedImageView photoView, String mediaPath) {
        // The path is stored before any permission step, so requestLoadImage, submission and
        // playback all see it even when the dialog delays loading.
        this.mediaPath = mediaPath;
        storagePermissionHelper = new PermissionRequester(hostActivity);
        // A missing read or write grant first shows an explanation dialog. requestLoadImage runs
        // only from its positive button, so dismissing the dialog leaves the previous thumbnail in
        // place.
        if (!storagePermissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                || !storagePermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ConfirmDialog.show(hostActivity, hostActivity.getString(R.string.storage_permission_description),
                    hostActivity.getString(R.string.storage_permissions_description),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestLoadImage(playButton, photoView);
                        }
                    });
        } else {
            requestLoadImage(playButton, photoView);
        }
    }

    private void requestLoadImage(ImageView playButton, RoundedImageView photoView) {
        // Reads the mediaPath field rather than a parameter, so it always draws the path loadMedia
        // stored last. On denial the toast names a missing file before pointing to system
        // settings.
        storagePermissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            showPreview(playButton, photoView, mediaPath);
                        } else {
                            if (!FileUtils.fileExists(mediaPath)) {
                                CommonUtils.showToast(getActivity(), "文件不存在");
                            } else {
                                CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e(TAG, "accept: " + throwable.getMessage());
                    }
                });
    }
}
