/*
 * Fills the nickname editor's bound view fields (title bar, name field, save and clear) by looking
 * up each id under the window's decor view, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Butter Knife binder for UpdateNameActivity. It keeps the activity from binding until unbind, and
 * a null reference marks it as already unbound.
 */
public class UpdateNameActivity_ViewBinding implements Unbinder {
    private UpdateNameActivity target;

    @UiThread
    public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
        // Searches the whole window from its decor view, so setContentView must already have run
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateNameActivity_ViewBinding(UpdateNameActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType throws, naming the quoted field, if the id is absent or the
        // view has another class, so a wrong layout fails at bind time.
        target.backView = Utils.findRequiredViewAsType(source, R.id.title_back,
                "field 'backView'", View.class);
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name,
                "field 'titleNameTextView'", TextView.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edittext,
                "field 'nameEditText'", EditText.class);
        target.save_layout = Utils.findRequiredViewAsType(source, R.id.save_layout,
                "field 'save_layout'", View.class);
        target.deleteView = Utils.findRequiredViewAsType(source, R.id.update_name_delete_layout,
                "field 'deleteView'", View.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdateNameActivity target = this.target;
        // A second unbind finds target null and throws, so each binding unbinds once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the activity no longer holds these views, and reading the fields gives null.
        target.backView = null;
        target.titleNameTextView = null;
        target.nameEditText = null;
        target.save_layout = null;
        target.deleteView = null;
    }
}
