/*
 * Fills SettingActivity's bound view fields by looking up each id under a root view and casting it
 * to the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the content view is set.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

/**
 * Keeps the activity in a public field between construction and unbind(). A null field means the
 * bindings are already cleared.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity activity;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity activity) {
        // Takes the decor view as root, so all eleven ids must be found in the content already
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.activity = target;
        // Fields bound with findRequiredView (back, clear cache, server agreement, about us,
        // inc3g4g) are plain Views, with no cast.
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        // sh_allowed_mobile must be a SwitchView, the project's own widget, not a platform Switch.
        target.mShAllowedMobile = Utils.findRequiredViewAsType(source, R.id.sh_allowed_mobile, "field 'mShAllowedMobile'", SwitchView.class);
        // clear_cache is the tappable row, and clear_cache_value is the text inside it, bound
        // separately.
        target.clear_cache_View = Utils.findRequiredView(source, R.id.clear_cache, "field 'clear_cache_View'");
        target.clear_cache_TextView = Utils.findRequiredViewAsType(source, R.id.clear_cache_value, "field 'clear_cache_TextView'", TextView.class);
        target.server_agreement_View = Utils.findRequiredView(source, R.id.server_agreement, "field 'server_agreement_View'");
        target.about_us_View = Utils.findRequiredView(source, R.id.about_us_id, "field 'about_us_View'");
        target.btnSignoutLogin = Utils.findRequiredViewAsType(source, R.id.signout_login, "field 'btnSignoutLogin'", Button.class);
        // ll3g4g is cast to LinearLayout, while inc3g4g is only looked up. Both ids must exist.
        target.ll3g4g = Utils.findRequiredViewAsType(source, R.id.ll3g4g, "field 'll3g4g'", LinearLayout.class);
        target.inc3g4g = Utils.findRequiredView(source, R.id.inc3g4g, "field 'inc3g4g'");
        // tvAccountManager is the last lookup. A missing id here fails only after the earlier
        // fields are already assigned.
        target.tvAccountManager = Utils.findRequiredViewAsType(source, R.id.tvAccountManager, "field 'tvAccountManager'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.activity;
        // Once cleared, a second call throws instead of nulling twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity reference goes first so the guard covers every later call, then every field
        // set in the constructor is nulled.
        this.activity = null;
        target.backView = null;
        target.titleNameTextView = null;
        target.mShAllowedMobile = null;
        target.clear_cache_View = null;
        target.clear_cache_TextView = null;
        target.server_agreement_View = null;
        target.about_us_View = null;
        target.btnSignoutLogin = null;
        target.ll3g4g = null;
        target.inc3g4g = null;
        target.tvAccountManager = null;
    }
}
