/*
 * Copies the screen's bound views into the public fields of a StudentInfoPublishActivity and later clears them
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

public class StudentInfoPublishActivity_ViewBinding implements Unbinder {
    public StudentInfoPublishActivity target;

    @UiThread
    public StudentInfoPublishActivity_ViewBinding(StudentInfoPublishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentInfoPublishActivity_ViewBinding(StudentInfoPublishActivity target, View source) {
        this.target = target;
        target.webPublish = Utils.findRequiredViewAsType(source, R.id.web_publish, "field 'webPublish'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentInfoPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webPublish = null;
    }
}
