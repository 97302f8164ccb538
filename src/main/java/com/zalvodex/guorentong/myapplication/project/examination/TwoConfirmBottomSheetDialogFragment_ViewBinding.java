/*
 * Assigns the bottom sheet's public view fields from the root view that onCreateView passes to
 * ButterKnife.bind, checking each view's type, and nulls them on unbind. Unlike the activity
 * binding, it has only the constructor that takes an explicit source view. unbind throws
 * IllegalStateException if called again after target has been cleared.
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

public class TwoConfirmBottomSheetDialogFragment_ViewBinding implements Unbinder {
  public TwoConfirmBottomSheetDialogFragment target;

  @UiThread
  public TwoConfirmBottomSheetDialogFragment_ViewBinding(TwoConfirmBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    // tv_tips resolves through a different R class than the other ids, matching the annotation on
    // the fragment's field.
    target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoConfirmBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind fails at the check above instead of
    // touching a destroyed view.
    this.target = null;

    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGoOn = null;
    target.tvWithdraw = null;
    target.tvTips = null;
    target.llBottomTips = null;
  }
}
