/*
 * Copies the screen's bound views into the public fields of a StudentInfoDetailActivity and later clears them
 * again. ButterKnife.bind in BaseActivity creates this object from the screen and its window.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudentInfoDetailActivity_ViewBinding implements Unbinder {
    public StudentInfoDetailActivity target;

    @UiThread
    public StudentInfoDetailActivity_ViewBinding(StudentInfoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentInfoDetailActivity_ViewBinding(StudentInfoDetailActivity target, View source) {
        this.target = target;
        target.webPublishDetail = Utils.findRequiredViewAsType(source, R.id.web_publish_detail, "field 'webPublishDetail'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentInfoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webPublishDetail = null;
    }
}
