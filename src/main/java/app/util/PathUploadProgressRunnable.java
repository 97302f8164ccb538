/*
 * Holds one transferred/total pair and, when run on the main thread, passes it with the parent
 * listener's request to that listener's UploadListener.onProgress.
 */
package app.util;

public class PathUploadProgressRunnable implements Runnable {
    public final PathUploadProgressListener parent;

    public final long totalBytes;
    public final long transferredBytes;


    /**
     * Takes transferred bytes before total bytes, the same order onProgress uses for its finished
     * and total bytes.
     */
    public PathUploadProgressRunnable(PathUploadProgressListener parent, long transferredBytes, long totalBytes) {
        this.parent = parent;
        this.transferredBytes = transferredBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        this.parent.listener.onProgress(this.parent.request, this.transferredBytes, this.totalBytes);
    }
}
