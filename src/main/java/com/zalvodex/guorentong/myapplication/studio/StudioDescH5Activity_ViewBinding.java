/*
 * Fills StudioDescH5Activity's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds three views of StudioDescH5Activity into its fields, for one bind and one unbind.
 */
public class StudioDescH5Activity_ViewBinding implements Unbinder {
    private StudioDescH5Activity target;

    public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target) {
        // Searches the whole window via its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StudioDescH5Activity_ViewBinding(StudioDescH5Activity target, View source) {
        this.target = target;
        // A missing id or a view of another class makes ButterKnife throw, naming the field.
        target.webMain = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'webMain'", MyWebView.class);
        target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
        // The field frameLayout is bound from the id fl.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        StudioDescH5Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind throws.
        this.target = null;
        target.webMain = null;
        target.rlDetail = null;
        target.frameLayout = null;
    }
}
