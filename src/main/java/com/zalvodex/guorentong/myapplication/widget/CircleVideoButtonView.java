/*
 * Turns touches into a press-and-hold recording gesture timed by two Runnables posted on the view.
 * A press held for 500 ms starts recording. After that, a 100 ms tick redraws the progress ring
 * and ends the recording at the time limit. Releasing or cancelling goes through finishRecording,
 * which compares whole elapsed seconds with minSeconds to choose the callback. The flags recording
 * and longPressed are shared by the touch handler and both runnables, and they tell a tap apart
 * from a hold.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round record button: holding it records, with a ring that fills up to the longest
 * recording (60 s). Letting go before the shortest recording (15 s, or the time set with
 * {@link #setRecordVideoTimeTjzj}) reports the recording too short; letting go later, or reaching
 * 60 s, reports it finished. A short tap goes to the {@link OnRecordClickListener}.
 */
public class CircleVideoButtonView extends View {

    public interface OnRecordClickListener {
        void onClick();
    }

    public interface OnRecordLongClickListener {
        void onRecordStart();

        void onRecordTooShort(int recordTime);

        void onRecordFinished();
    }

    private static final int MAX_SECONDS = 60;
    private static final int DEFAULT_MIN_SECONDS = 15;
    private static final long LONG_PRESS_MS = 500;
    private static final long TICK_MS = 100;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnRecordClickListener onRecordClickListener;
    private OnRecordLongClickListener onRecordLongClickListener;
    private int minSeconds = DEFAULT_MIN_SECONDS;
    private boolean recording;
    private long recordStart;
    private boolean longPressed;

    private final Runnable startRecording = new Runnable() {
        @Override
        public void run() {
            // longPressed stays true after recording ends, so a release after a 60-second
            // auto-finish is not also taken as a tap.
            recording = true;
            longPressed = true;
            recordStart = System.currentTimeMillis();
            if (onRecordLongClickListener != null) {
                onRecordLongClickListener.onRecordStart();
            }
            // The first tick comes 100 ms after recording starts; each tick posts the next one for
            // as long as recording lasts.
            postDelayed(tick, TICK_MS);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // The tick ends the recording itself at 60 000 ms, so a hold can run past the limit by
            // at most about one tick.
            if (recordedMillis() >= MAX_SECONDS * 1000L) {
                finishRecording();
            } else {
                invalidate();
                postDelayed(tick, TICK_MS);
            }
        }
    };

    public CircleVideoButtonView(Context context) {
        this(context, null);
    }

    public CircleVideoButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0xFFE53935);
        ringPaint.setColor(0xFF43A047);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnClickListener(OnRecordClickListener listener) {
        onRecordClickListener = listener;
    }

    public void setOnLongClickListener(OnRecordLongClickListener listener) {
        onRecordLongClickListener = listener;
    }

    /** The shortest recording in seconds; 0 keeps the default 15. */
    public void setRecordVideoTimeTjzj(int seconds) {
        // Negative input also falls back to 15 seconds.
        minSeconds = seconds > 0 ? seconds : DEFAULT_MIN_SECONDS;
    }

    private long recordedMillis() {
        return System.currentTimeMillis() - recordStart;
    }

    private void finishRecording() {
        recording = false;
        // Removing the pending tick stops the ring from redrawing after the recording has ended.
        removeCallbacks(tick);
        // Integer division rounds down: a release after 14 900 ms gives 14 seconds, which is below
        // the default 15 and is reported as too short.
        int seconds = (int) (recordedMillis() / 1000);
        invalidate();
        // Without a listener, the state is still reset and the view redrawn.
        if (onRecordLongClickListener == null) {
            return;
        }
        if (seconds < minSeconds) {
            onRecordLongClickListener.onRecordTooShort(seconds);
        } else {
            onRecordLongClickListener.onRecordFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press clears longPressed and schedules startRecording. A release within 500
                // ms removes it before it runs, so recording never starts.
                longPressed = false;
                postDelayed(startRecording, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecording);
                if (recording) {
                    finishRecording();
                } else if (!longPressed && event.getAction() == MotionEvent.ACTION_UP && onRecordClickListener != null) {
                    onRecordClickListener.onClick();
                }
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture's events coming to
                // this view.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the ring's stroke inside the view's bounds.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        // The red dot shrinks from 0.8 to 0.6 of the radius while recording.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, recording ? radius * 0.6f : radius * 0.8f, circlePaint);
        if (recording) {
            ring.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
            // The sweep starts at -90 degrees (the top) and grows with elapsed time: 30 s gives
            // 360 * 30000 / 60000 = 180 degrees.
            canvas.drawArc(ring, -90, 360f * recordedMillis() / (MAX_SECONDS * 1000L), false, ringPaint);
        }
    }
}
