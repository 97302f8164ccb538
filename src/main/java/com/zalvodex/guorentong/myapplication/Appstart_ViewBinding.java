/*
 * Fills Appstart's bound splash image field by looking up its id under a root view, and clears it on
 * unbind.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Appstart_ViewBinding implements Unbinder {
    public Appstart activity;

    @UiThread
    public Appstart_ViewBinding(Appstart activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public Appstart_ViewBinding(Appstart target, View source) {
        this.activity = target;
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Appstart target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.ivSplash = null;
    }
}
