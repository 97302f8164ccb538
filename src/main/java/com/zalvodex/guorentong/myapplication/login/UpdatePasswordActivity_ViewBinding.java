/*
 * Fills UpdatePasswordActivity's bound view fields by looking up each id under a root view and
 * casting it to the field's type, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.login;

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

/**
 * Holds the activity between construction and unbind(). A non-null activity field means the views
 * are bound.
 */
public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    public UpdatePasswordActivity activity;

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity activity) {
        // Uses the decor view as the lookup root, so it finds ids only once the content view is in
        // place.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
        this.activity = target;
        // back_View stays a plain View, so only the id has to exist and no cast is done.
        target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
        // The field string names the field in the error raised if the id is missing or the view
        // has another type.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
        target.input_password_editText = Utils.findRequiredViewAsType(source, R.id.input_password_edittext, "field 'input_password_editText'", CustomEditText.class);
        target.confirm_password_editText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'confirm_password_editText'", CustomEditText.class);
        target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commitButton'", Button.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.top_relative_update_password, "field 'rlHeader'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdatePasswordActivity target = this.activity;
        if (target == null) {
            // A second unbind() fails here instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so that any later call trips the guard above.
        this.activity = null;
        target.back_View = null;
        target.titleTextView = null;
        target.input_password_editText = null;
        target.confirm_password_editText = null;
        target.commitButton = null;
        target.rlHeader = null;
    }
}
