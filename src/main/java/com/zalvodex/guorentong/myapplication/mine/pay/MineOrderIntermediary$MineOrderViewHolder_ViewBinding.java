/*
 * Fills eighteen view fields of MineOrderIntermediary's order row holder from the row view and
 * nulls all eighteen on unbind. The fields form the row's header texts (organisation, state, order
 * number, date), a nested commodity list, an operator bar with delete, cancel and pay buttons and
 * a sum, and a pay block with method text and icon, date and sum. Each lookup checks both id and
 * class, so a view whose class changes in the layout needs the matching field type changed here
 * and in the holder together.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of MineOrderIntermediary.MineOrderViewHolder onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class MineOrderIntermediary$MineOrderViewHolder_ViewBinding implements Unbinder {
  public MineOrderIntermediary.MineOrderViewHolder target;

  @UiThread
  public MineOrderIntermediary$MineOrderViewHolder_ViewBinding(MineOrderIntermediary.MineOrderViewHolder target, View source) {
    this.target = target;

    // Only viewTop is taken untyped, so the view with id view_top can be of any class.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    // Bound as a LinearLayout here, whereas the MineBillNoStartIntermediary holder needs the same
    // id to be a ConstraintLayout, so the layout each one binds must match its own class.
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'rvCommodity'", RecyclerView.class);
    target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.tvDeleteOrder = Utils.findRequiredViewAsType(source, R.id.tv_delete_order, "field 'tvDeleteOrder'", TextView.class);
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    target.tvPayOrder = Utils.findRequiredViewAsType(source, R.id.tv_pay_order, "field 'tvPayOrder'", TextView.class);
    target.tvOperatorSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_operator_sum_price, "field 'tvOperatorSumPrice'", TextView.class);
    // rlPay is a RelativeLayout while llPay is a LinearLayout; both ids must exist in the row even
    // when the pay block is hidden, since lookups ignore visibility.
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tvPayMethod'", TextView.class);
    target.ivPayMethod = Utils.findRequiredViewAsType(source, R.id.iv_pay_method, "field 'ivPayMethod'", ImageView.class);
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tvPayDate'", TextView.class);
    target.tvPaySumPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_sum_price, "field 'tvPaySumPrice'", TextView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOrderIntermediary.MineOrderViewHolder target = this.target;
    // A second unbind throws, since target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.tvOrgName = null;
    target.tvOrderState = null;
    target.llOrderInfo = null;
    target.rvCommodity = null;
    target.llOperator = null;
    target.tvDeleteOrder = null;
    target.tvCancelOrder = null;
    target.tvPayOrder = null;
    target.tvOperatorSumPrice = null;
    target.rlPay = null;
    target.tvPayMethod = null;
    target.ivPayMethod = null;
    target.tvPayDate = null;
    target.tvPaySumPrice = null;
    target.llPay = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
  }
}
