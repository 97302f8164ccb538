/*
 * Draws the stock seek bar and then, on top, one amber circle for each stored time, placed along
 * the track in proportion to the video's duration. setDots replaces the times and the duration,
 * and setDotsShown turns the dots on or off; both trigger a redraw.
 */
package cn.jzvd.custom.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress bar, with a dot at each tick time (clock-in points) of the video.
 */
public class DotSeekBar extends SeekBar {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> dots = new ArrayList<>();
    private long duration;
    private boolean dotsShown = true;

    public DotSeekBar(Context context) {
        super(context);
        dotPaint.setColor(Color.parseColor("#FFC107"));
    }

    /**
     * The times are copied into the bar's own list, so later changes to the caller's list don't
     * move the dots; a null list clears them.
     */
    public void setDots(List<Long> positions, long duration) {
        dots.clear();
        if (positions != null) {
            dots.addAll(positions);
        }
        this.duration = duration;
        invalidate();
    }

    public void setDotsShown(boolean shown) {
        dotsShown = shown;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a positive duration there is no scale to place dots on, and this also avoids
        // dividing by zero below.
        if (!dotsShown || duration <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        // The radius is a sixth of the height, so each dot is a third of the bar's height across.
        float radius = getHeight() / 6f;
        for (long dot : dots) {
            // x is the left padding plus the track width times the time's share of the duration.
            // For example, 30 s of 120 s on a 400 px track puts the dot 100 px in. Times past the
            // end are clamped to the right edge.
            float x = getPaddingLeft() + width * Math.min(1f, dot / (float) duration);
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }
}
