/*
 * Binds the views of WithDrawBottomSheetDialogFragment's layout into its fields and clears them on
 * unbind. The constructor performs six required lookups in source, each cast to its field's class,
 * and throws IllegalStateException naming the field if an id is absent or of another type.
 * unbind() then nulls the same six fields once and throws on a repeat call.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

public class WithDrawBottomSheetDialogFragment_ViewBinding implements Unbinder {
  public WithDrawBottomSheetDialogFragment target;

  @UiThread
  public WithDrawBottomSheetDialogFragment_ViewBinding(WithDrawBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    // pb_empty_loader must be the app's CircularProgressBar or a subclass, not a platform
    // ProgressBar, or the type check fails.
    target.pbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'pbEmptyLoader'", CircularProgressBar.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawBottomSheetDialogFragment target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiveUp = null;
    target.pbEmptyLoader = null;
    target.rlLoading = null;
    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvWithdraw = null;
  }
}
