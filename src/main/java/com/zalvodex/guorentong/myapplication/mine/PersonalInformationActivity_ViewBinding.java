/*
 * Fills the personal-information screen's bound view fields (back, sign out, the avatar and
 * nickname rows, the values shown) by looking up each id under the window's decor view, and clears
 * them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds eight views and keeps the activity privately until unbind(), so the binding is ended only
 * through that call.
 */
public class PersonalInformationActivity_ViewBinding implements Unbinder {
    private PersonalInformationActivity target;

    @UiThread
    public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
        // The decor view is the root, so the lookups work only once the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
        this.target = target;
        // back_View and the two click layouts are typed as View, so any view with the id passes
        // the cast.
        target.back_View = Utils.findRequiredViewAsType(source, R.id.title_back,
                "field 'back_View'", View.class);
        // The view at signout_login must be a Button or binding fails here.
        target.signout_loginButton = Utils.findRequiredViewAsType(source, R.id.signout_login,
                "field 'signout_loginButton'", Button.class);
        target.imageClickLayout = Utils.findRequiredViewAsType(source, R.id.image_click_layout,
                "field 'imageClickLayout'", View.class);
        target.nameClickLayout = Utils.findRequiredViewAsType(source, R.id.name_click_layout,
                "field 'nameClickLayout'", View.class);
        // The avatar must be a CircleImageView.
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.mine_pic,
                "field 'circleImageView'", CircleImageView.class);
        // The three value texts are username_value, name_textview_value and
        // telephone_textview_value. They are fields the activity fills, separate from their row
        // labels.
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.username_value,
                "field 'userNameTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview_value,
                "field 'nameTextView'", TextView.class);
        target.telephoneTextView = Utils.findRequiredViewAsType(source, R.id.telephone_textview_value,
                "field 'telephoneTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInformationActivity target = this.target;
        // A second unbind() throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored activity is cleared first, so the guard trips on any later call.
        this.target = null;
        target.back_View = null;
        target.signout_loginButton = null;
        target.imageClickLayout = null;
        target.nameClickLayout = null;
        target.circleImageView = null;
        target.userNameTextView = null;
        target.nameTextView = null;
        target.telephoneTextView = null;
    }
}
