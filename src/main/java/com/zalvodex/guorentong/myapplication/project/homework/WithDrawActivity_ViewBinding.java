/*
 * Looks up the activity's four view fields by id and stores them, then clears them on unbind. The
 * one-argument constructor uses the window's decor view as the search root and hands off to the
 * two-argument one, which does every lookup. The activity's layout must already be set before
 * either constructor runs. unbind must come after construction and may run only once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of WithDrawActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
  public WithDrawActivity target;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // The decor view is searched, so the content layout has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // target doubles as the bound flag; calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFamousRemark = null;
    target.tvFamousRemark = null;
    target.tvGiveUp = null;
    target.tvWithdraw = null;
  }
}
