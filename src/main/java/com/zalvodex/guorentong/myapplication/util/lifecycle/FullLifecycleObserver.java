package com.zalvodex.guorentong.myapplication.util.lifecycle;

import androidx.lifecycle.LifecycleOwner;

/** Told of every step of a screen's lifecycle, through FullLifecycleObserverAdapter. */
public interface FullLifecycleObserver {
    void onCreate(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
