package com.zalvodex.guorentong.myapplication.project.examination;

/**
 * The essay page's second look at its answer box, once the scroll view has settled: the same
 * measuring as LayoutAdjustRunnable.
 */
public class DelayedLayoutRunnable implements Runnable {
    public final GlobalLayoutListener listener;

    public DelayedLayoutRunnable(GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new LayoutAdjustRunnable(listener).run();
    }
}
