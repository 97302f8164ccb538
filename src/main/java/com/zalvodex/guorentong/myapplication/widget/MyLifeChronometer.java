package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A study-time clock that can pause and resume and keeps the time counted so far. Added to a
 * lifecycle, it pauses when the screen pauses and resumes with it, if its
 * {@link ResumeConditionListener} allows.
 */
public class MyLifeChronometer extends Chronometer implements DefaultLifecycleObserver {

    public interface ResumeConditionListener {
        boolean canResume();
    }

    private long elapsedTime;
    private boolean running;
    private ResumeConditionListener resumeConditionListener;

    public MyLifeChronometer(Context context) {
        super(context);
    }

    public MyLifeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResumeChronometerConditionListener(ResumeConditionListener listener) {
        resumeConditionListener = listener;
    }

    /** The time counted so far, in milliseconds. */
    public long getElapsedTime() {
        return running ? SystemClock.elapsedRealtime() - getBase() : elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        setBase(SystemClock.elapsedRealtime() - elapsedTime);
    }

    public void resumeMeter() {
        if (running || (resumeConditionListener != null && !resumeConditionListener.canResume())) {
            return;
        }
        setBase(SystemClock.elapsedRealtime() - elapsedTime);
        start();
        running = true;
    }

    public void pauseMeter() {
        if (!running) {
            return;
        }
        elapsedTime = SystemClock.elapsedRealtime() - getBase();
        stop();
        running = false;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumeMeter();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pauseMeter();
    }
}
