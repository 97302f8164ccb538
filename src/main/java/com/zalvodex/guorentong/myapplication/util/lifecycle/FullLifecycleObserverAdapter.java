/*
 * Forwards each Lifecycle.Event it receives to the matching method of a FullLifecycleObserver. It
 * always passes the owner given at construction, not the event's source.
 */
package com.zalvodex.guorentong.myapplication.util.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Added to a lifecycle, it hands each of its events to a FullLifecycleObserver. */
public class FullLifecycleObserverAdapter implements LifecycleEventObserver {

    /**
     * Handed to every forwarded call in place of the event's source.
     */
    private final LifecycleOwner owner;
    private final FullLifecycleObserver observer;

    public FullLifecycleObserverAdapter(LifecycleOwner owner, FullLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                observer.onCreate(owner);
                break;
            case ON_START:
                observer.onStart(owner);
                break;
            case ON_RESUME:
                observer.onResume(owner);
                break;
            case ON_PAUSE:
                observer.onPause(owner);
                break;
            case ON_STOP:
                observer.onStop(owner);
                break;
            case ON_DESTROY:
                observer.onDestroy(owner);
                break;
            // ON_ANY has no matching method and is ignored.
            default:
                break;
        }
    }
}
