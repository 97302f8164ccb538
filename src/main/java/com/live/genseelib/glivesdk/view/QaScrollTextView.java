package com.live.genseelib.glivesdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner of a question being answered: its text runs across again and again until stopScroll.
 */
public class QaScrollTextView extends AutoScrollTextView {
    public QaScrollTextView(Context context) {
        super(context);
    }

    public QaScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int repeatCount() {
        return ValueAnimator.INFINITE;
    }
}
