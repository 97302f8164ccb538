/*
 * Builds the captcha in code: a frame holding the background, the piece and a refresh mark, above
 * a 40dp bar with the hint and the handle. Only the handle's touches are followed. Each move
 * shifts the handle and the piece by the same clamped offset and appends it to the trail. Lifting
 * the finger hands the elapsed time, the piece's offset and a copy of the trail to the listener.
 * setVerifyResult recolours the handle and reset puts everything back, which the refresh mark also
 * does before asking the listener for new pictures.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import java.util.ArrayList;

/**
 * The slider captcha: a background picture with a gap, the piece that fills it, and a bar whose
 * handle drags the piece. Letting go reports the time taken, the distance and the path dragged;
 * the refresh mark asks for new pictures.
 */
public class VerifyView extends LinearLayout {

    public interface RemoteVerifyListener {
        void onRefresh();

        void onVerified(long time, int moveX, ArrayList<Integer> trailList);
    }

    private final ImageView bgView;
    private final ImageView sliderView;
    private final TextView handle;
    private final TextView hint;
    /**
     * Offsets in pixels, one per move event since the last press; cleared on press and on reset.
     */
    private final ArrayList<Integer> trail = new ArrayList<>();
    private RemoteVerifyListener remoteVerifyListener;
    /**
     * Raw screen coordinates are used because the handle itself moves: a position relative to the
     * handle would shift as it is translated.
     */
    private float downX;
    private long downTime;

    public VerifyView(Context context) {
        this(context, null);
    }

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout pictures = new FrameLayout(context);
        bgView = new ImageView(context);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        pictures.addView(bgView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sliderView = new ImageView(context);
        sliderView.setScaleType(ImageView.ScaleType.FIT_XY);
        pictures.addView(sliderView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView refresh = new TextView(context);
        refresh.setText("↻");
        refresh.setTextColor(Color.WHITE);
        refresh.setPadding(16, 8, 16, 8);
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting first clears the old offset and the pass or fail colour before the new
                // pictures arrive.
                reset();
                if (remoteVerifyListener != null) {
                    remoteVerifyListener.onRefresh();
                }
            }
        });
        pictures.addView(refresh, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(pictures, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(0xFFEEEEEE);
        hint = new TextView(context);
        hint.setText(R.string.verify_slide_hint);
        hint.setGravity(Gravity.CENTER);
        bar.addView(hint, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handle = new TextView(context);
        handle.setText("→");
        handle.setGravity(Gravity.CENTER);
        handle.setBackgroundColor(0xFF1E88E5);
        handle.setTextColor(Color.WHITE);
        // 40dp in pixels, used for both the handle's side and the bar's height; at density 3.0
        // that is 120.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        bar.addView(handle, new FrameLayout.LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event);
            }
        });
    }

    private boolean onDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downTime = System.currentTimeMillis();
                trail.clear();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset from the press is clamped between 0 and the background's width minus
                // the piece's, so the piece never leaves the picture. With a 600px background and
                // a 100px piece, a 700px drag gives 500 and a drag of -30px gives 0.
                int x = (int) Math.max(0, Math.min(event.getRawX() - downX, bgView.getWidth() - sliderView.getWidth()));
                handle.setTranslationX(x);
                sliderView.setTranslationX(x);
                trail.add(x);
                return true;
            case MotionEvent.ACTION_UP:
                if (remoteVerifyListener != null) {
                    // The offset is read back from the piece's translation, so an up with no move
                    // reports whatever offset was already in place. The trail is copied because
                    // the next press clears the list.
                    remoteVerifyListener.onVerified(System.currentTimeMillis() - downTime,
                            (int) sliderView.getTranslationX(), new ArrayList<>(trail));
                }
                return true;
            default:
                // Cancel and other actions are consumed but report nothing.
                return true;
        }
    }

    public View getBgView() {
        return bgView;
    }

    /** The size of the background picture; the piece is scaled with it. */
    public void setWidthAndHeight(int width, int height) {
        // Both assignments need layout params, which the constructor set when it added the views.
        // The piece gets only the height; its width stays wrap_content.
        bgView.getLayoutParams().width = width;
        bgView.getLayoutParams().height = height;
        bgView.requestLayout();
        sliderView.getLayoutParams().height = height;
        sliderView.requestLayout();
    }

    public void setRemoteVerifyListener(RemoteVerifyListener listener) {
        remoteVerifyListener = listener;
    }

    public void setBg(String url) {
        ImageLoader.getInstance().loadImage(getContext(), url, bgView, 0);
    }

    public void setSlider(String url) {
        ImageLoader.getInstance().loadImage(getContext(), url, sliderView, 0);
    }

    /** 1 passed, 2 failed. */
    public void setVerifyResult(int result) {
        // Any value other than 1 shows the failed text and red.
        hint.setText(result == 1 ? R.string.verify_passed : R.string.verify_failed);
        handle.setBackgroundColor(result == 1 ? 0xFF43A047 : 0xFFE53935);
    }

    /** Puts the piece and the handle back at the start. */
    public void reset() {
        trail.clear();
        handle.setTranslationX(0);
        sliderView.setTranslationX(0);
        handle.setBackgroundColor(0xFF1E88E5);
        hint.setText(R.string.verify_slide_hint);
    }
}
