/*
 * setScrollText stops any current run, sets the text and colour, then animates the view's
 * horizontal scroll from minus the view width to plus the text width. The text therefore enters at
 * the right edge and leaves past the left. The duration is that distance at SPEED pixels a second,
 * and repeatCount lets a subclass loop the run. The scroll goes back to 0 when a run ends or
 * stopScroll is called, and the listener hears only runs that end without being cancelled.
 */
package com.live.genseelib.glivesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line banner whose text runs across it once, from the right edge out at the left, at an
 * even speed; the listener hears when the run is over.
 */
public class AutoScrollTextView extends AppCompatTextView {
    /** Pixels a second. */
    private static final float SPEED = 120f;

    public interface OnAutoScrollTextViewListener {
        void onSystemMessageFinished();
    }

    private OnAutoScrollTextViewListener listener;
    /**
     * Protected so subclasses can reach it; it is null when no run is active.
     */
    protected ValueAnimator animator;

    public AutoScrollTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setOnAutoScrollTextViewListener(OnAutoScrollTextViewListener listener) {
        this.listener = listener;
    }

    public void setScrollText(WindowManager windowManager, String text, int color) {
        stopScroll();
        setText(text);
        setTextColor(color);
        // Before the first layout the width is 0, so the display width stands in for it.
        int viewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
        float textWidth = getPaint().measureText(text == null ? "" : text);
        float distance = viewWidth + textWidth;
        // A scroll x of -viewWidth puts the start of the text at the right edge, and at textWidth
        // its end has passed the left edge. For example, a 400 px view and 200 px text give 600
        // px, which takes 5000 ms at 120 px/s.
        animator = ValueAnimator.ofFloat(-viewWidth, textWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (distance / SPEED * 1000));
        animator.setRepeatCount(repeatCount());
        animator.addUpdateListener(animation -> scrollTo((int) (float) (Float) animation.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancel is followed by an end event, so this per-run flag keeps a stopped run from
            // reporting as finished.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollTo(0, 0);
                // With infinite repeats the end event comes only after a cancel, so the listener
                // is never called.
                if (!cancelled && listener != null) {
                    listener.onSystemMessageFinished();
                }
            }
        });
        animator.start();
    }

    protected int repeatCount() {
        return 0;
    }

    /**
     * Cancelling fires the end event with the cancelled flag set, so no finish is reported; the
     * scroll returns to 0 either way.
     */
    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scrollTo(0, 0);
    }
}
