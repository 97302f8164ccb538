/*
 * Keeps a single floating view, built by the callback, above the screen's content. Every layout
 * pass that changes the layer's bounds puts the view back in the bottom-right corner, shifted by
 * the callback's offsets in dp. A touch listener turns presses into either a drag or a tap: a tap
 * calls the callback's onFloatClick, and a drag moves the view within the layer's bounds. If the
 * callback is sticky, a drag that ends snaps the view to the nearer side edge.
 */
package com.zalvodex.guorentong.myapplication.widget.floatbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import floatview.FloatViewCallback;

/**
 * A layer over a screen that holds one floating button, made by a {@link FloatViewCallback}: it
 * starts near the bottom-right corner, can be dragged, and a tap calls the callback.
 */
public class FloatViewLayout extends FrameLayout {

    private FloatViewCallback callback;
    private View floatView;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatViewLayout(Context context) {
        super(context);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmFloatView(FloatViewCallback callback) {
        this.callback = callback;
        // Setting a new callback replaces the previous view, so the layer never holds more than
        // one.
        if (floatView != null) {
            removeView(floatView);
        }
        floatView = callback.createFloatView();
        addView(floatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        floatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onFloatTouch(v, event);
            }
        });
        // Asks for a layout pass so onLayout can place the new view in the corner.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only changed bounds reposition the view, so a dragged view stays put until the layer's
        // size changes, for example on rotation.
        if (changed && floatView != null && callback != null) {
            float density = getResources().getDisplayMetrics().density;
            // Example: width 1080, view 150, offset -16 dp at density 3 gives x = 1080 - 150 - 48
            // = 882.
            floatView.setX(getWidth() - floatView.getWidth() + callback.getOffsetX() * density);
            floatView.setY(getHeight() - floatView.getHeight() + callback.getOffsetY() * density);
        }
    }

    private boolean onFloatTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's distance from the view's top-left corner, so the view moves
                // without jumping under the finger.
                downX = event.getRawX() - view.getX();
                downY = event.getRawY() - view.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // A drag starts once the summed x and y distance passes the touch slop; with slop
                // 24, a move from (100,100) to (110,115) gives 25, so it counts.
                if (Math.abs(x - view.getX()) + Math.abs(y - view.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamping keeps the whole view inside the layer.
                    view.setX(Math.max(0, Math.min(x, getWidth() - view.getWidth())));
                    view.setY(Math.max(0, Math.min(y, getHeight() - view.getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Returning true from onTouch means the view's own click listener never runs,
                    // so the tap is reported only through the callback.
                    callback.onFloatClick(view);
                } else if (callback.isSticky()) {
                    // The view snaps by its centre: with width 1080, a 150-wide view at x 400 has
                    // its centre at 475, below 540, so it moves to x 0.
                    view.setX(view.getX() + view.getWidth() / 2f < getWidth() / 2f ? 0 : getWidth() - view.getWidth());
                }
                return true;
            // Other actions, cancel among them, are consumed without a click or a snap.
            default:
                return true;
        }
    }
}
