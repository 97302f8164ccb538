/*
 * Fills CourseCommentFragment's bound web view from its layout (the course comments page) and clears it again on unbind, in the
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

public class CourseCommentFragment_ViewBinding implements Unbinder {
    public CourseCommentFragment target;

    @UiThread
    public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_comment_webview, "field 'webView'", MyWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseCommentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
