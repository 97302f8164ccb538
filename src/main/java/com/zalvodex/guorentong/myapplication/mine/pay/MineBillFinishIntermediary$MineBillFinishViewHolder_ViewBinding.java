/*
 * Binds the view holder's public fields to views found by id in a row view, and clears them again.
 * The constructor keeps the holder and fills each field through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has the wrong type, and reports the quoted field name.
 * unbind takes the holder, nulls the stored reference and then every bound field, so the holder
 * stops referencing the views. A second unbind call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;

public class MineBillFinishIntermediary$MineBillFinishViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is what marks the binding as already
   * cleared.
   */
  public MineBillFinishIntermediary.MineBillFinishViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor reaches this constructor, so every field below is
   * set before the holder is returned to the adapter.
   */
  @UiThread
  public MineBillFinishIntermediary$MineBillFinishViewHolder_ViewBinding(MineBillFinishIntermediary.MineBillFinishViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a description naming its field, so a failed lookup says which field could
    // not be bound.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.clTitle, "field 'mClTitle'", ConstraintLayout.class);
    target.mTvTitleKey = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvTitleKey, "field 'mTvTitleKey'", TextView.class);
    target.mTvTitleValue = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvTitleValue, "field 'mTvTitleValue'", TextView.class);
    target.mTvBillInfo = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_bill_info, "field 'mTvBillInfo'", TextView.class);
    target.mTvPriceKey = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvPriceKey, "field 'mTvPriceKey'", TextView.class);
    target.mTvPriceValue = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvPriceValue, "field 'mTvPriceValue'", TextView.class);
    target.mTvInvoiceStateKey = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvInvoiceStateKey, "field 'mTvInvoiceStateKey'", TextView.class);
    target.mTvInvoiceStateValue = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvInvoiceStateValue, "field 'mTvInvoiceStateValue'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'mTvReason'", TextView.class);
    target.mTvInvoiceStateTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvInvoiceStateTips, "field 'mTvInvoiceStateTips'", TextView.class);
    target.mTvTimeKey = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvTimeKey, "field 'mTvTimeKey'", TextView.class);
    target.mTvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'mTvTimeValue'", TextView.class);
    target.mIvInvoice = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ivInvoice, "field 'mIvInvoice'", ImageView.class);
    target.mClContent = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.clContent, "field 'mClContent'", ConstraintLayout.class);
    target.mClBaseInfo = Utils.findRequiredViewAsType(source, R.id.clBaseInfo, "field 'mClBaseInfo'", ConstraintLayout.class);
    target.mTvApplyTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvApplyTips, "field 'mTvApplyTips'", TextView.class);
    target.mTvInvoicingAgain = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvInvoicingAgain, "field 'mTvInvoicingAgain'", TextView.class);
    target.mTvBillInfo2 = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_bill_info2, "field 'mTvBillInfo2'", TextView.class);
    // The two Group fields are constraint-layout groups; onBindViewHolder shows or hides several
    // views at once through them.
    target.mGroupTitle = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.groupTitle, "field 'mGroupTitle'", Group.class);
    target.mGroupBillInfo = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.groupBillInfo, "field 'mGroupBillInfo'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the holder into a local before clearing, so its fields can still be nulled after
    // this.target is reset; a null here means unbind already ran.
    MineBillFinishIntermediary.MineBillFinishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the holder's references to the views.
    target.mTvTitle = null;
    target.mClTitle = null;
    target.mTvTitleKey = null;
    target.mTvTitleValue = null;
    target.mTvBillInfo = null;
    target.mTvPriceKey = null;
    target.mTvPriceValue = null;
    target.mTvInvoiceStateKey = null;
    target.mTvInvoiceStateValue = null;
    target.mTvReason = null;
    target.mTvInvoiceStateTips = null;
    target.mTvTimeKey = null;
    target.mTvTimeValue = null;
    target.mIvInvoice = null;
    target.mClContent = null;
    target.mClBaseInfo = null;
    target.mTvApplyTips = null;
    target.mTvInvoicingAgain = null;
    target.mTvBillInfo2 = null;
    target.mGroupTitle = null;
    target.mGroupBillInfo = null;
  }
}
