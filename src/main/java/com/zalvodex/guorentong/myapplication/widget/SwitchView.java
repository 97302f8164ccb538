package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener; setSwitchStatus sets it without telling.
 * It shows green when on and grey when off.
 */
public class SwitchView extends View {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchView view, boolean isOpen);
    }

    private boolean open;
    private OnSwitchChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        show();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchStatus(boolean open) {
        this.open = open;
        show();
    }

    @Override
    public boolean performClick() {
        open = !open;
        show();
        if (listener != null) {
            listener.onSwitchChanged(this, open);
        }
        return super.performClick();
    }

    private void show() {
        setBackgroundColor(open ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
    }
}
