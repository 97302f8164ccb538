/*
 * Worker thread that appends its thread id to the given name and drops to background priority
 * inside run before running its target.
 */
package app.thread;

import android.text.TextUtils;

/**
 * 有名称的工作线程
 */
public class NamedThread extends Thread {

    public NamedThread(String name) {
        super();
        setThreadName(name);
    }

    public NamedThread(Runnable target, String name) {
        super(target);
        setThreadName(name);
    }

    private void setThreadName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A name of "net" on a thread with id 12 becomes "net-12"; a null or empty name keeps
            // the default thread name.
            this.setName(name + "-" +getId());
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }

}
