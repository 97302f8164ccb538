/*
 * Runs one piece of work in three stages: onPreExecute on the calling thread, call on a shared
 * worker pool, and the result posted back to the main looper. There it goes to onSuccess, onError,
 * or onCancelled if cancel was called by then. cancel only changes what is delivered, and call
 * still runs to its end.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread: onPreExecute runs on the caller's (main) thread, call() on a worker,
 * then onSuccess or onError on the main thread; onCancelled when cancel() came first.
 */
public abstract class BackgroundTask<T> {

    /**
     * A cached pool is shared by every task, and it grows with the number of tasks that run at the
     * same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The flag is volatile because cancel may be called on any thread, and the main thread reads
     * it.
     */
    private volatile boolean cancelled;

    public void onPreExecute() throws Exception {
    }

    public abstract T call() throws Exception;

    public void onSuccess(T result) throws Exception {
    }

    public void onCancelled() throws RuntimeException {
    }

    public void onError(Exception e) throws RuntimeException {
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        try {
            onPreExecute();
        } catch (Exception e) {
            // A failed onPreExecute skips call altogether, and onError runs on the caller's
            // thread.
            onError(e);
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                final T result = call();
                MAIN.post(() -> {
                    // The flag is checked when the result reaches the main thread, so a cancel
                    // made during call still wins.
                    if (cancelled) {
                        onCancelled();
                        return;
                    }
                    try {
                        onSuccess(result);
                    } catch (Exception e) {
                        // An exception from onSuccess itself is sent to onError too.
                        onError(e);
                    }
                });
            } catch (final Exception e) {
                MAIN.post(() -> {
                    if (cancelled) {
                        onCancelled();
                    } else {
                        onError(e);
                    }
                });
            }
        });
    }
}
