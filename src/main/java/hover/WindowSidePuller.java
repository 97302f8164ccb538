/*
 * Animates a rect's top-left corner from a start rect to an end rect given by an EndRectProvider.
 * Each frame's point goes to a PositionListener, and the optional OnFinishListener runs when the
 * animation ends. pullTo stores both rects in fields, runs a ValueAnimator from 0 to 1 through the
 * given interpolator, and returns the end point at once, before any frame. The update listener
 * reads the stored rects, so each new pull replaces what the frames use.
 */
package hover;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowSidePuller {

    public static final String TAG = "HoverMenuWindowSidePuller";

    public ValueAnimator animator;
    public DisplayMetrics displayMetrics;
    public PositionListener positionListener;
    public OnFinishListener finishListener;

    public Rect startRect;
    public Rect endRect;

    public WindowSidePuller(@NonNull DisplayMetrics displayMetrics, @NonNull PositionListener positionListener, @Nullable OnFinishListener finishListener) {
        this.displayMetrics = displayMetrics;
        this.positionListener = positionListener;
        this.finishListener = finishListener;
    }

    public Point pullTo(@NonNull EndRectProvider endRectProvider, @NonNull Rect startRect, @NonNull Interpolator interpolator) {
        // Copied, so later changes to the caller's rect do not move the frames' start point.
        this.startRect = new Rect(startRect);
        this.endRect = endRectProvider.computeEndRect(startRect);

        animate(startRect, this.endRect, interpolator);

        return new Point(this.endRect.left, this.endRect.top);
    }

    private void animate(@NonNull Rect startRect, @NonNull Rect endRect, @NonNull Interpolator interpolator) {
        // Pixel distance between the top-left corners; width and height play no part.
        double velocity = distance(startRect.left, startRect.top, endRect.left, endRect.top);
        int duration = durationFor(velocity);

        // A running pull is cancelled before the next one starts; Android's cancel also calls
        // onAnimationEnd, so finishListener runs for the interrupted pull too.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = new ValueAnimator();
        animator.setFloatValues(0.0f, 1.0f);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);

        animator.start();
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    private int durationFor(double velocity) {
        final int speed = 1000; // dp per 1000ms aka dp per second
        final int minDuration = 200; // 200ms minimum duration regardless of distance
        // Duration is the distance in dp at 1000 dp per second, plus 200 ms: 600 px at density 2
        // is 300 dp, giving 300 + 200 = 500 ms, and zero distance gives 200 ms.
        return (int) ((velocity / displayMetrics.density / speed) * 1000) + minDuration;
    }

    public interface OnFinishListener {
        void onFinished();
    }


    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The interpolated fraction scales each axis from start to end, truncated to int: left
            // 0 to 100 at fraction 0.25 gives x 25.
            final int x = startRect.left + (int) ((endRect.left - startRect.left) * animation.getAnimatedFraction());
            final int y = startRect.top + (int) ((endRect.top - startRect.top) * animation.getAnimatedFraction());

            positionListener.onPositionChanged(new Point(x, y));
        }
    };

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (finishListener != null) {
                finishListener.onFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


}
