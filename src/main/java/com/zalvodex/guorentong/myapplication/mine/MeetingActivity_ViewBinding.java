/*
 * Fills the meeting room page's bound view fields (the title bar's back button and title) by
 * looking up each id under the window's decor view, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MeetingActivity_ViewBinding implements Unbinder {
    private MeetingActivity target;

    @UiThread
    public MeetingActivity_ViewBinding(MeetingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeetingActivity_ViewBinding(MeetingActivity target, View source) {
        this.target = target;
        target.backView = Utils.findRequiredViewAsType(source, R.id.title_back,
                "field 'backView'", View.class);
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name,
                "field 'titleNameTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MeetingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.backView = null;
        target.titleNameTextView = null;
    }
}
