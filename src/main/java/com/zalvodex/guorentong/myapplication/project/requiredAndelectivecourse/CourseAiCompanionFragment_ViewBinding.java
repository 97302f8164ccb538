/*
 * Fills CourseAiCompanionFragment's bound web view (the AI companion chat page) from its layout and clears it again on unbind, in the
 * ButterKnife style of the project's other _ViewBinding classes.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseAiCompanionFragment_ViewBinding implements Unbinder {
    public CourseAiCompanionFragment target;

    @UiThread
    public CourseAiCompanionFragment_ViewBinding(CourseAiCompanionFragment target, View source) {
        this.target = target;
        target.mwv_ai_com = Utils.findRequiredViewAsType(source, R.id.mwv_ai_com, "field 'mwv_ai_com'", MyWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseAiCompanionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mwv_ai_com = null;
    }
}
