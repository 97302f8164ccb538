/*
 * Fills TwoConfirmActivity's public view fields by looking up each id under a source view and
 * checking it against the declared type, and clears them again on unbind. The one-argument
 * constructor uses the activity window's decor view as the source, so it has to run after the
 * content view is set. unbind may run only once; because target is nulled, a second call throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TwoConfirmActivity_ViewBinding implements Unbinder {
    public TwoConfirmActivity target;

    @UiThread
    public TwoConfirmActivity_ViewBinding(TwoConfirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TwoConfirmActivity_ViewBinding(TwoConfirmActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and the quoted field name is used in that error.
        target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
        target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
        target.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TwoConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later unbind fails fast rather than
        // touching a released activity.
        this.target = null;

        target.tvFamousRemark = null;
        target.rlFamousRemark = null;
        target.tvGoOn = null;
        target.tvWithdraw = null;
        target.tvTips = null;
        target.llBottomTips = null;
    }
}
