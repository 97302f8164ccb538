/*
 * Uploads a recorded clock-in video and, once the upload finishes, saves the clock-in with the
 * object URL the upload returns. initView reads the arguments, sets the countdown and button
 * labels, initialises the ObsUploader singleton and calls uploadFile, so the upload starts as soon
 * as the view is built. The listener handles the rest: progress calls update the bar, a finished
 * upload calls verifyAndSaveClockIn, and a saved clock-in deletes the local file and opens
 * CompleteClockInDialogFragment. An upload failure, a save failure or the cancel button leads back
 * to PreviewClockInDialogFragment with the stored values.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.live.genseelib.glivesdk.util.TimeView;

import org.apache.http.Header;

import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ObsUploader;

/**
 * 视频正在上传。
 */
public class VideoLoadingDialogFragment extends BaseClockInDialogFragment {

    public static final String TAG = "VideoLoadingDialogFragment";
    /**
     * Local path of the recording; it is deleted after a saved clock-in or on expiry, and kept
     * when control returns to the preview.
     */
    public String videoPath;
    public String clockinId;
    public String remoteUrl;
    public CustomProgressBar progressBar;
    public TimeView tvClockInTips;
    /**
     * Updated on each progress callback from the running upload request.
     */
    public String objectKey;

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_video_loading;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Set here because the listener and the ClockInUtils calls below use hostActivity.
        hostActivity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null){
            status = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck",false);
            countdown = arguments.getInt("clockInTime");
            videoPath = arguments.getString("mediaPath");
            clockinId = arguments.getString("clockinId");
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID,0);
        }

        progressBar = (CustomProgressBar) contentView.findViewById(R.id.pbRate);
        tvClockInTips = (TimeView) contentView.findViewById(R.id.tvClockInTips);

        showCountdown(tvClockInTips,countdown,spotCheck);
        positiveText.setText("提交视频");
        negativeText.setText("取消");
        // The submit button is only recoloured; onPositiveClick adds nothing to the base class,
        // since the save runs on its own when the upload succeeds.
        positiveText.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeText.setTextColor(getResources().getColor(R.color.color_9b9b9b));

        // The uploader client is initialised here, before uploadFile is called at the end of this
        // method.
        ObsUploader.getInstance().initClient();
        ObsUploader.UploadListener uploadListener = new ObsUploader.UploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils2.e("VideoLoadingDialogFragment","onUploadCompletedSuccess");
                // Upload results can arrive after this dialog has left the screen; the guard then
                // returns early, and no save is attempted.
                if (!isAdded() || !isVisible()) return;
                LogUtils2.e("VideoLoadingDialogFragment", "onUploadCompletedSuccess:" + result.getObjectUrl());
                String objectUrl = result.getObjectUrl();
                LogUtils2.e("asyncMultipartUpload", "onUploadCompletedSuccess");
                // The object URL goes in the fourth argument, where the captcha flow passes null.
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).verifyAndSaveClockIn(VideoLoadingDialogFragment.this, clockinId, null, objectUrl,outDated, new ClockInUtils.SaveClockInCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (!isAdded() || !isVisible()) return;
                        // The local file is removed only after the save succeeds, so after a
                        // failed save the preview still has the recording.
                        if (videoPath != null) FileUtils.deleteFile(videoPath);
                        showReplacing(CompleteClockInDialogFragment.newInstance(),"CompleteClockInDialogFragment");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        if (!isAdded() || !isVisible()) return;
                        // A failed save goes back to the preview with videoPath still pointing at
                        // the kept file.
                        openPreview();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable e) {
                LogUtils2.e("VideoLoadingDialogFragment","onUploadCompletedFailure");
                CommonUtils.showToast(getActivity(),"网络异常");
                openPreview();
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils2.e("VideoLoadingDialogFragment","onUploadProgressCallback");
                if (!isAdded() || !isVisible()) return;
                objectKey = request.getObjectKey();
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + currentSize + "-------totalSize------" + totalSize);
                // Both sizes are cut by integer division; for example, 2,500,500 of 5,000,000
                // bytes becomes 2500 of 5000, and sizes under 1000 bytes become 0.
                progressBar.setMax(totalSize / 1000);
                progressBar.setProgress(currentSize / 1000);

            }

        };
        ObsUploader.getInstance().uploadFile(hostActivity, videoPath, uploadListener);
    }

    private void openPreview(){
        // Builds the preview from the values read in initView; the final 0 is passed on as it is.
        showReplacing(PreviewClockInDialogFragment.newInstance(status,spotCheck,countdown,videoPath,clockinId,clockInId,0),"PreviewClockInDialogFragment");
    }

    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
        // Cancel returns to the preview with the same recording path.
        openPreview();
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
    }


    @Override
    public void onExpired() {
        super.onExpired();
        // After the base handling, the local recording is deleted too; a null or empty path is
        // skipped.
        if (!CommonUtils.isEmpty(videoPath)) FileUtils.deleteFile(videoPath);
    }

    /**
     * mediaPath is read back into videoPath, and clockInId is stored under
     * CourseTypeKeys.KEY_CLOCK_IN_ID.
     */
    public static VideoLoadingDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String mediaPath,String clockinId,int clockInId) {
        // The keys must match initView; for example, the mediaPath put here is read back as
        // videoPath.
        VideoLoadingDialogFragment clockInDialogFragment = new VideoLoadingDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("clockInFlag",clockInFlag);
        arguments.putBoolean("clockInSpotCheck",clockInSpotCheck);
        arguments.putInt("clockInTime",clockInTime);
        arguments.putString("mediaPath",mediaPath);
        arguments.putString("clockinId",clockinId);
        arguments.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockInId);
        clockInDialogFragment.setArguments(arguments);
        return clockInDialogFragment;
    }
}
