/*
 * Fills UpdatePasswordMerchantActivity's bound view fields by looking up each id under a root view
 * and casting it to the field's type, and clears them again on unbind. The one-argument
 * constructor uses the window's decor view as the root, so it must run after the content view is
 * set.
 */
package com.zalvodex.guorentong.myapplication.mine.points;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

public class UpdatePasswordMerchantActivity_ViewBinding implements Unbinder {
    /**
     * Holds the target until unbind; null marks the binding as cleared.
     */
    public UpdatePasswordMerchantActivity activity;

    @UiThread
    public UpdatePasswordMerchantActivity_ViewBinding(UpdatePasswordMerchantActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePasswordMerchantActivity_ViewBinding(UpdatePasswordMerchantActivity target, View source) {
        // If a lookup below throws, activity is already set and the fields assigned before it stay
        // set.
        this.activity = target;
        // Each typed lookup also checks the view's class, so a layout that puts another type at
        // one of these ids throws here with the field's name.
        target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commitButton'", Button.class);
        // Taken as a plain View, so only the id's presence is checked and any view type at
        // title_back is accepted.
        target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
        // All three password fields must be CustomEditText or a subclass of it in the layout; a
        // plain EditText at the id fails the check.
        target.input_password_editText = Utils.findRequiredViewAsType(source, R.id.input_password_edittext, "field 'input_password_editText'", CustomEditText.class);
        target.confirm_password_editText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'confirm_password_editText'", CustomEditText.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.top_relative_update_password, "field 'rlHeader'", RelativeLayout.class);
        target.oid_password_edittext = Utils.findRequiredViewAsType(source, R.id.oid_password_edittext, "field 'oid_password_edittext'", CustomEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdatePasswordMerchantActivity target = this.activity;
        // A second unbind ends up here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call sees null and throws.
        this.activity = null;
        // Nulling the fields makes the activity drop its references to the view tree.
        target.commitButton = null;
        target.back_View = null;
        target.titleTextView = null;
        target.input_password_editText = null;
        target.confirm_password_editText = null;
        target.rlHeader = null;
        target.oid_password_edittext = null;
    }
}
