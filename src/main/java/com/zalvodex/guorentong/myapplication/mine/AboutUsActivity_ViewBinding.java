/*
 * Fills AboutUsActivity's bound view fields by looking up each id under a root view and casting it
 * to the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the content view is set.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    public AboutUsActivity activity;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.activity = target;
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutUsActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.backView = null;
        target.titleNameTextView = null;
        target.mTvAppName = null;
        target.ivLogo = null;
        target.mTvVersion = null;
        target.tvCopyRight = null;
    }
}
