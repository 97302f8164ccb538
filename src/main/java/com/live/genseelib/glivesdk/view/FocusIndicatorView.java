/*
 * Shows the state of a manual focus attempt by switching this view's background between focusing,
 * focused and failed drawables. clear removes the background; FocusListener callers drive every
 * change.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import focus.FocusListener;

import com.live.genseelib.R;

/**
 * 手动聚焦提示
 */

public class FocusIndicatorView extends View implements FocusListener {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setDrawable(int drawable) {
        setBackgroundDrawable(getResources().getDrawable(drawable));
    }

    @Override
    public void showFocusing() {
        setDrawable(R.drawable.ic_focus_focusing);
    }

    @Override
    public void showFocused() {
        setDrawable(R.drawable.ic_focus_focused);
    }

    @Override
    public void showFailed() {
        setDrawable(R.drawable.ic_focus_failed);
    }

    @Override
    public void clear() {
        // A null background leaves the view blank until the next show call.
        setBackgroundDrawable(null);
    }
}
