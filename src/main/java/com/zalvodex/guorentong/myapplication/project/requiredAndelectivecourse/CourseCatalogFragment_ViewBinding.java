/*
 * Fills CourseCatalogFragment's bound web view from its layout (the course catalogue page) and clears it again on unbind, in the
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

public class CourseCatalogFragment_ViewBinding implements Unbinder {
    public CourseCatalogFragment target;

    @UiThread
    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_catalog_webview, "field 'webView'", MyWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseCatalogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
