/*
 * Receives upload progress from the OBS SDK for requests built by ObsUploader.buildFilePutRequest
 * and passes each update to the UI thread. The SDK calls progressChanged on its own transfer
 * thread. The listener reads and logs the byte counts, then posts a FileUploadProgressRunnable
 * through the host Activity. That way UploadListener.onProgress runs on the main thread, with the
 * request this listener was made for.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;

public class FileUploadProgressListener implements ProgressListener {

    public final ObsUploader uploader;
    public final Context context;
    public final ObsUploader.UploadListener listener;
    public final PutObjectRequest request;

    public FileUploadProgressListener(ObsUploader uploader, Context context, ObsUploader.UploadListener listener,  PutObjectRequest request) {
        this.uploader = uploader;
        this.context = context;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void progressChanged(ProgressStatus status) {
        LogUtils2.e("HwYunObsUtils:PutObject", "progressChanged:" + Thread.currentThread().getName());
        long totalBytes = status.getTotalBytes();
        LogUtils2.e("HwYunObsUtils:PutObject", "totalBytes:" + totalBytes);
        long transferredBytes = status.getTransferredBytes();
        LogUtils2.e("HwYunObsUtils:PutObject", "transferredBytes:" + transferredBytes);
        // The context must be an Activity, or this cast throws ClassCastException; ObsUploader
        // passes the Activity that uploadFile receives.
        Activity hostActivity = (Activity) this.context;
        hostActivity.runOnUiThread(new FileUploadProgressRunnable(this, transferredBytes, totalBytes));
        LogUtils2.e("HwYunObsUtils:PutObject", "AverageSpeed:" + status.getAverageSpeed());
        LogUtils2.e("HwYunObsUtils:PutObject", "TransferPercentage:" + status.getTransferPercentage());
    }
}
