/*
 * Zooms by scaling the whole view with setScaleX and setScaleY about its pivot, not through the
 * image matrix, so there is no panning or pinch. Every touch goes to one GestureDetector, and its
 * callbacks give the tap, double-tap and long-press behaviour.
 */
package com.zalvodex.guorentong.myapplication.widget.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import gesture.OnPhotoLongPressListener;

/**
 * A full-screen photo: it fits the screen, a double tap zooms it in twice and back, a tap goes to
 * its click listener and a long press to the {@link Attacher}'s listener.
 */
public class PhotoView extends AppCompatImageView {

    /** Holds the photo's gesture listeners. */
    public static class Attacher {
        private OnPhotoLongPressListener onLongPressListener;

        public void setOnLongPressListener(OnPhotoLongPressListener listener) {
            onLongPressListener = listener;
        }
    }

    private final Attacher attacher = new Attacher();
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a second tap has been ruled out, so a double tap never also
                // clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1 and 2: at scale 1 a double tap gives 2, at 2 it gives 1.
                float scale = getScaleX() > 1f ? 1f : 2f;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // With no listener set a long press does nothing.
                if (attacher.onLongPressListener != null) {
                    attacher.onLongPressListener.onLongPress(PhotoView.this, e);
                }
            }
        });
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base onTouchEvent is not called, so clicks reach listeners only through
        // onSingleTapConfirmed.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
