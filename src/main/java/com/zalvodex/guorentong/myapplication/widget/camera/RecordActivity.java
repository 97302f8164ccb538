/*
 * Hosts a full-screen video capture screen that previews the camera on a TextureView and records a
 * clip with MediaRecorder, returning the file path to the caller. onCreate checks the storage,
 * camera and microphone permissions, explaining any missing ones in a dialog before requesting
 * them; once they are granted, requestPermissionAndInit creates the output file and initView wires
 * the controls. The camera opens only after the TextureView's SurfaceTexture exists, and the
 * recorder shares that camera, which must be unlocked first. The long-press callbacks of the
 * record button drive start, stop and the result, while recorderStatus tells the recorder helpers
 * whether to create, reset or release the MediaRecorder.
 */
package com.zalvodex.guorentong.myapplication.widget.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleVideoButtonView;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

import camerautil.CameraUtils;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.FileUtils;
import app.util.LogUtils2;

public class RecordActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Result code sent back with the "videoPath" extra when a recording finishes normally.
     */
    public static final int RESULT_RECORD_OK = 2;
    public static final String TAG = "RecordActivity";

    /**
     * Takes 0 or 1; the value is passed to Camera.open and is also compared with the facing
     * constants, whose values are 0 for back and 1 for front.
     */
    public int cameraId = 0;
    /**
     * Set by applyCameraParameters from the supported preview fps ranges and later passed to
     * setVideoFrameRate; if no range qualifies, the highest supported maximum is used.
     */
    public int frameRate;

    public MediaRecorder mediaRecorder;
    public Camera camera;

    public TextureView textureView;
    public String videoPath;
    public ImageView backButton;
    public ImageView switchCameraButton;
    public RelativeLayout bottomLayout;
    public int notchHeight;
    public int statusBarHeight;
    public boolean hasNotch;
    public PermissionRequester permissionHelper;
    public int maxRecordTime;
    public CircleVideoButtonView recordButton;
    public SurfaceTexture surfaceTexture;
    public Camera.Size previewSize;
    public int displayOrientation;
    /**
     * Starts as RELEASED so the first setupMediaRecorder creates a new MediaRecorder instead of
     * resetting a null one.
     */
    public RecorderStatus recorderStatus = RecorderStatus.RELEASED;
    public int recordCount = 0;
    private boolean recordFailed;
    private Surface previewSurface;

    /**
     * On a recorder error, resets the recorder back to its idle state; any exception from that
     * reset is shown as a toast rather than thrown.
     */
    public MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            try {
                if (RecordActivity.this.mediaRecorder != null) {
                    RecordActivity.this.mediaRecorder.reset();
                }
            } catch (Exception e) {
                Toast.makeText(RecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

//页面适配
    private void initLayoutMargins() {
        // The window is translucent, so content draws under the status bar and the notch, and
        // these heights become extra top margin and bottom padding.
        hasNotch = CommonUtils.hasNotch(this);
        if (hasNotch) {
            notchHeight = CommonUtils.getNotchHeight(this);
        }

        statusBarHeight = CommonUtils.getStatusBarHeight(this);

        // Pushes both top buttons below the status bar by setting their top margin to its height,
        // keeping the other margins.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);

        layoutParams = (ConstraintLayout.LayoutParams) switchCameraButton.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);

        // notchHeight keeps its default of 0 when there is no notch, so the bottom padding then
        // becomes 0.
        bottomLayout.setPadding(bottomLayout.getPaddingLeft(), bottomLayout.getPaddingTop(), bottomLayout.getPaddingRight(), notchHeight);
    }

    /**
     * Runs only after permissions are granted; it wires the buttons and the surface listener and
     * then tries to open the camera, which does nothing until the SurfaceTexture is available.
     */
    private void initView() {
        switchCameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        // A surface made while the permissions were asked came before the listener, which then
        // never hears of it.
        if (textureView.isAvailable()) {
            surfaceTexture = textureView.getSurfaceTexture();
        }

        // A plain tap does nothing; recording is driven only by the long-press callbacks.
        recordButton.setOnClickListener(new CircleVideoButtonView.OnRecordClickListener() {
            @Override
            public void onClick() {
            }
        });
        recordButton.setOnLongClickListener(new CircleVideoButtonView.OnRecordLongClickListener() {
            @Override
            public void onRecordTooShort(int recordTime) {
                // A maxRecordTime of 0 means no limit was passed in (start(Activity) sends none),
                // so the general 15 to 60 second hint is shown; 60 asks for exactly 60 seconds,
                // and any other value, such as 30, asks for 30 to 60 seconds.
                if (maxRecordTime != 0) {
                    if (maxRecordTime == 60) {
                        CommonUtils.showToast(RecordActivity.this, "请录制60秒学习影像，用于监管学习情况。");
                    } else {
                        CommonUtils.showToast(RecordActivity.this, "请录制" + maxRecordTime + "-60秒学习影像，用于监管学习情况。");
                    }
                } else {
                    CommonUtils.showToast(RecordActivity.this, "视频不足15秒，请录制15-60秒");
                }
                // Stops the recorder but leaves the activity open, so the user can long-press
                // again.
                stopRecord();
            }

            @Override
            public void onRecordFinished() {
                // Stops recording before handing back videoPath; the camera and recorder are
                // released later by onSurfaceTextureDestroyed.
                stopRecord();
                if (recordFailed) {
                    CommonUtils.showToast(RecordActivity.this, "录制失败，请重试");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("videoPath", videoPath);
                setResult(RESULT_RECORD_OK, data);
                finish();
            }

            @Override
            public void onRecordStart() {
                // Checks all four permissions again at each start, since they may have been
                // revoked while the screen was open.
                permissionHelper = new PermissionRequester(RecordActivity.this);
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && permissionHelper.isGranted(Manifest.permission.CAMERA)
                        && permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)
                ) {
                    requestPermissionAndStartRecord();
                } else {
                    // Permissions already granted keep empty strings, so the dialog explains only
                    // the missing camera, microphone or storage groups.
                    String title_camera = "";
                    String camera = "";
                    String title_microphone = "";
                    String microphone = "";
                    String title_storage = "";
                    String storage = "";
                    if (!permissionHelper.isGranted(Manifest.permission.CAMERA)) {
                        title_camera = getString(R.string.camera_permission_description);
                        camera = getString(R.string.camera_permissions_description);
                    }
                    if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        title_microphone = getString(R.string.microphone_permission_description);
                        microphone = getString(R.string.microphone_permissions_description);
                    }
                    if (
                            !permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                    !permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        title_storage = getString(R.string.storage_permission_description);
                        storage = getString(R.string.storage_permissions_description);
                    }
                    // Nothing is requested until the user confirms the dialog; cancelling it
                    // leaves the screen without recording.
                    ConfirmDialog.show(
                            RecordActivity.this,
                            title_camera,
                            camera,
                            title_microphone,
                            microphone,
                            title_storage,
                            storage,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissionAndStartRecord();
                                }
                            }
                    );
                }
            }
        });

        openCamera();
    }

    /**选出宽高比最接近16:9的预览尺寸*/
    private Camera.Size getBestPreviewSize(List<Camera.Size> sizeList) {
        if ((sizeList != null) && (sizeList.size() > 0) ) {
            float minDelta = 100f;
            int bestSizeIndex = 0;
            for (int i = 0; i < sizeList.size(); i ++) {
                Camera.Size size = sizeList.get(i);
                float deltaRatio = 16 / 9f - (float) size.width / (float) size.height;
                if (Math.abs(deltaRatio) < minDelta) {
                    minDelta = Math.abs(deltaRatio);
                    bestSizeIndex = i;
                }
            }
            return sizeList.get(bestSizeIndex);
        }
        return null;
    }

    //设置透明状态栏
    public static void setTranslucentStatus(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
    }

    //开始录制视频
    private void startRecord() {
        openCamera();

        camera.unlock();
        setupMediaRecorder();

        try {
            // prepare must come after every setter in setupMediaRecorder and before start; hiding
            // the switch button keeps the camera from changing mid-recording.
            mediaRecorder.prepare();
            mediaRecorder.start();
            switchCameraButton.setVisibility(View.GONE);
        }  catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "startRecord--------" + e.getMessage());
        }

        // Set even when prepare or start threw, so stopRecord and releaseMediaRecorder will still
        // act on this recorder.
        recorderStatus = RecorderStatus.RECORDING;
        LogUtils2.e("圆圈时间", "初始化------" + System.currentTimeMillis());
    }

    //停止录制视频
    private void stopRecord() {
        try {
            recordFailed = false;
            switchCameraButton.setVisibility(View.VISIBLE);
            if (recorderStatus == RecorderStatus.RECORDING) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "stopRecord--------" + e.getMessage());
            recordFailed = true;
        }
    }

//选择前后摄像头
    public void switchCamera() {
        // Looks through the cameras for one facing the other way, then releases the current camera
        // and reopens it with the new id. When cameraId is 0 it needs any camera facing front and
        // then switches to id 1; otherwise it needs a back camera and switches to id 0. If no
        // camera matches, nothing changes.
        RecorderStatus tempStatus = recorderStatus;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
//获取可用摄像头数量
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraId == 0) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    releaseCamera();
                    cameraId = 1;
                    openCamera();
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    cameraId = 0;
                    openCamera();
                    return;
                }
            }
        }
    }

    /**
     * Stops and marks RELEASED if recording, otherwise starts; the MediaRecorder object itself is
     * not released here.
     */
    public void toggleRecording() {
        if (recorderStatus == RecorderStatus.RECORDING) {
            mediaRecorder.stop();

            switchCameraButton.setVisibility(View.VISIBLE);
            recorderStatus = RecorderStatus.RELEASED;
        } else {
            startRecord();
        }
    }

    @SuppressLint("CheckResult")
    public static void start(Activity activity, int requestCode) {
        // Opens the screen with no time extra, so maxRecordTime becomes 0 and the default
        // short-clip hint is used.
        activity.startActivityForResult(new Intent(activity, RecordActivity.class), requestCode);
    }

    @SuppressLint("CheckResult")
    public static void start(Fragment fragment, int requestCode, int maxRecordTime) {
        Intent intent = new Intent(fragment.getContext(), RecordActivity.class);
        // maxRecordTime travels under the key "recordVideoTimeTjzj", which onCreate reads back
        // with 0 as the default.
        intent.putExtra("recordVideoTimeTjzj", maxRecordTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**释放相机资源*/
    private void releaseCamera() {
        if (camera != null) {
            // Clears the callback and stops the preview before release; nulling the field lets
            // openCamera and the null checks see that the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**释放流媒体资源*/
    private void releaseMediaRecorder() {
        // Acts only when the status is not RELEASED, and resets before release. The status goes
        // back to RELEASED, so the next setupMediaRecorder builds a new instance.
        if (mediaRecorder != null && recorderStatus != RecorderStatus.RELEASED) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.reset();// 重置
            mediaRecorder.release();
            mediaRecorder = null;
            recorderStatus = RecorderStatus.RELEASED;
        }
    }

    /** 释放相机和MediaRecorder资源*/
    private void releaseAll() {
        // The recorder is released before the camera because it still uses the camera given to
        // setCamera.
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, since window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_record);
        setTranslucentStatus(this);

        textureView = findViewById(R.id.surface);
        recordButton = findViewById(R.id.recordRound);
        backButton = findViewById(R.id.ivVideoBack);
        switchCameraButton = findViewById(R.id.ivSelectCamera);
        bottomLayout = findViewById(R.id.rlBottom);
        // Read before initLayoutMargins and the permission flow so the record button knows its
        // time limit from the start.
        maxRecordTime = getIntent().getIntExtra("recordVideoTimeTjzj", 0);
        recordButton.setRecordVideoTimeTjzj(maxRecordTime);

        initLayoutMargins();

        permissionHelper = new PermissionRequester(this);
        // When every permission is already granted, the request still runs and resolves as
        // granted, so initialisation always goes through requestPermissionAndInit.
        if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && permissionHelper.isGranted(Manifest.permission.CAMERA)
                && permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)
        ) {
            requestPermissionAndInit();
        } else {
            String title_camera = "";
            String camera = "";
            String title_microphone = "";
            String microphone = "";
            String title_storage = "";
            String storage = "";
            if (!permissionHelper.isGranted(Manifest.permission.CAMERA)) {
                title_camera = getString(R.string.camera_permission_description);
                camera = getString(R.string.camera_permissions_description);
            }
            if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                title_microphone = getString(R.string.microphone_permission_description);
                microphone = getString(R.string.microphone_permissions_description);
            }
            if (
                    !permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            !permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                title_storage = getString(R.string.storage_permission_description);
                storage = getString(R.string.storage_permissions_description);
            }
            // Same explanation dialog as in onRecordStart; confirming leads to
            // requestPermissionAndInit.
            ConfirmDialog.show(
                    RecordActivity.this,
                    title_camera,
                    camera,
                    title_microphone,
                    microphone,
                    title_storage,
                    storage,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestPermissionAndInit();
                        }
                    }
            );
        }
    }

//点击事件
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps that come too soon after the last one are ignored, but they are still reported to
        // the analytics helper on both paths.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else {
            switch (view.getId()) {
                case R.id.ivSelectCamera:
                    switchCamera();
                    break;
                case R.id.ivVideoBack:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

//开启相机
    private void openCamera() {
        // Returns early until initView or onSurfaceTextureAvailable has stored the surface; that
        // callback calls openCamera again, so an earlier call from initView is harmless.
        if (surfaceTexture == null) {
            return;
        }

        // Any open camera is released first, because the same id cannot be opened twice.
        if (camera != null) {
            releaseCamera();
        }

        //获取camera对象
        camera = Camera.open(cameraId);
        if (camera == null) {
            Toast.makeText(this, "没有可用相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Order matters: the preview target and orientation are set, then the parameters are
        // applied, and the preview starts last. Only IOException from setPreviewTexture is caught
        // and logged.
        try {
            //设置预览视图
            camera.setPreviewTexture(surfaceTexture);

            //设置预览方向
            displayOrientation = CameraUtils.getDisplayOrientation(this, cameraId);
            // displayOrientation is also kept for setupMediaRecorder's orientation hint.
            camera.setDisplayOrientation(displayOrientation);

            applyCameraParameters(camera);

            //开始相机预览
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "initCamera------" + e.getMessage());
        }
    }

    /**配置MediaRecorder*/
    private void setupMediaRecorder() {
        // A RELEASED status means there is no usable recorder, so a new one is made; otherwise the
        // existing recorder is reset to idle and reused.
        if (recorderStatus == RecorderStatus.RELEASED) {
            //实例化录制对象
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }
        //录像机是共用摄像机的
        mediaRecorder.setCamera(camera);
        // The front camera uses 360 minus the display orientation, so a display orientation of 90
        // gives a hint of 270; the back camera uses it unchanged.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setOrientationHint(360 - displayOrientation);
        } else {
            mediaRecorder.setOrientationHint(displayOrientation);
        }
        //视频录制出错回调
        mediaRecorder.setOnErrorListener(onErrorListener);

        //设置录制视频源为Camera(相机)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频
        // Sources must be set before configureRecorderOutput, because MediaRecorder needs the
        // output format after the sources and the encoders after the format.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//视频

        configureRecorderOutput();

        // Wraps the same SurfaceTexture that drives the camera preview.
        if (previewSurface != null) {
            previewSurface.release();
        }
        previewSurface = new Surface(surfaceTexture);
        mediaRecorder.setPreviewDisplay(previewSurface);

        //设置视频文件输出的路径
        mediaRecorder.setOutputFile(videoPath);
    }

    /**
     * Like startRecord but stops after prepare and does not change recorderStatus.
     */
    private void initRecord() {
        openCamera();

        camera.unlock();//是相机处于未被锁定的状态并录制视频的过程中防止其它进程使用相机
        setupMediaRecorder();//配置录制视频的参数
        try {
            mediaRecorder.prepare();//准备录制
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "initRecord--------" + e.getMessage());
        }
    }

    /**
     * Starts recording only if all four permissions are granted; a refusal closes the screen
     * through onBackPressed, and a request error is only logged.
     */
    private void requestPermissionAndStartRecord() {
        permissionHelper.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            startRecord();
                        } else {
                            onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e(TAG, "accept: " + throwable.getMessage());
                    }
                });
    }

    private void requestPermissionAndInit() {
        permissionHelper.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // Creates the media directory and a new output file before initView,
                            // so videoPath is set before any recording can start.
                            FileUtils.initMediaDir(RecordActivity.this);
                            videoPath = FileUtils.createMp4File(RecordActivity.this).getAbsolutePath();
                            initView();
                        } else {
                            onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("MainActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stores the surface that openCamera, setupMediaRecorder and the preview use, then opens
        // the camera now that a target exists.
        surfaceTexture = surface;
        openCamera();
        LogUtils2.e("圆圈时间", "SurfaceTexture------" + System.currentTimeMillis());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops any recording and frees both the recorder and the camera, since the preview target
        // is going away.
        stopRecord();
        releaseAll();
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**配置相机尺寸*/
    private void applyCameraParameters(Camera camera) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        //摄像头播放fps 单位是1000 / fps
        for (int[] fpsRange : parameters.getSupportedPreviewFpsRange()) {
            if (fpsRange[0] >= 20 * 1000) {
                //视频录制帧率
                frameRate = fpsRange[0] / 1000;
                break;
            }
        }
        if (frameRate == 0) {
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            frameRate = fpsRanges.get(fpsRanges.size() - 1)[1] / 1000;
        }

        //聚焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Focus modes are set only when cameraId equals the back-facing constant, preferring
        // continuous video, then continuous picture, then the fallback constant.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        //配置预览尺寸
        previewSize = getBestPreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            adjustPreviewSize();
        }
        // Recording hint and stabilisation only take effect once setParameters applies the whole
        // set.
        parameters.setRecordingHint(true);

        //视频稳定
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        camera.setParameters(parameters);
    }

    /** 配置MediaRecorder参数 */
    private void configureRecorderOutput() {
        // 1024 * 2 * 1000 = 2,048,000 bits per second for the video stream.
        int bpsRate = 1024 * 2 * 1000;

        //设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        //设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        //设置视频编码格式
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //audioChannels 声道
        mediaRecorder.setAudioChannels(1);
        //录像最长时间
        mediaRecorder.setMaxDuration(61000);

        // Passed to setAudioEncodingBitRate, so it is read as bits per second.
        mediaRecorder.setAudioEncodingBitRate(22050);
        //视频帧率
        mediaRecorder.setVideoFrameRate(frameRate);
        //视频编码率
        mediaRecorder.setVideoEncodingBitRate(bpsRate);
        // The output is fixed at 1280x720 whatever preview size was chosen.
        mediaRecorder.setVideoSize(1280, 720);
    }

    /**按可用的最高质量设置CamcorderProfile*/
    private void applyCamcorderProfile() {
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }

        if (profile != null) {
            mediaRecorder.setProfile(profile);
        }
    }

    /**根据相机大小调整预览尺寸*/
    private void adjustPreviewSize() {
        if (previewSize != null && textureView != null) {
            // Assumes a portrait screen: the preview's long side spans the view height, so the
            // width is the height divided by the ratio. A 1920x1080 preview gives a ratio of about
            // 1.778, so a view 2000 high needs a width of about 1125.
            float ratio = previewSize.width / (previewSize.height * 1.0f);
            final int previewHeight = textureView.getMeasuredHeight();
            final int measuredWidth = textureView.getMeasuredWidth();
            float previewWidth = previewHeight / ratio;
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams((int) previewWidth, previewHeight);
            }
            // The width changes only when it exceeds 800 and differs by more than 10% from the
            // measured width. With 1125 against a measured 1080 the gap is 45, under 112.5, so
            // nothing changes; against 720 the gap is 405, so the width becomes 1125.
            if (previewWidth > 800.0f && Math.abs(previewWidth - measuredWidth) > 0.1f * previewWidth) {
                layoutParams.width = (int) previewWidth;
            }
            final ViewGroup.LayoutParams params = layoutParams;
            // Posted so the new layout params are applied on the UI thread after the current
            // layout pass, instead of during camera setup.
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    if (textureView != null && params != null) {
                        textureView.setLayoutParams(params);
                    }
                }
            });
        }
    }
}
