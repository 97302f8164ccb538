/*
 * Fills CourseDescFragment's bound web view from its layout (the course description page) and clears it again on unbind, in the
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

public class CourseDescFragment_ViewBinding implements Unbinder {
    public CourseDescFragment target;

    @UiThread
    public CourseDescFragment_ViewBinding(CourseDescFragment target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_detail_webview, "field 'webView'", MyWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseDescFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
