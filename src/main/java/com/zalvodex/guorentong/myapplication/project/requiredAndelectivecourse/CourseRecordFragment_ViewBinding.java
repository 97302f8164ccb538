/*
 * Fills CourseRecordFragment's bound views (the notice text, its title and the button) from its
 * dialog layout and clears them again on unbind, in the ButterKnife style of the project's other
 * _ViewBinding classes.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CourseRecordFragment_ViewBinding implements Unbinder {
    public CourseRecordFragment target;

    @UiThread
    public CourseRecordFragment_ViewBinding(CourseRecordFragment target, View source) {
        this.target = target;
        target.contentTextView = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'contentTextView'", TextView.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'titleTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contentTextView = null;
        target.btnLeft = null;
        target.titleTextView = null;
    }
}
