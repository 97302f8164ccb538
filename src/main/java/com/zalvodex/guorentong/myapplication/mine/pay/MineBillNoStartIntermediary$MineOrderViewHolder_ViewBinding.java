/*
 * Fills the eight view fields of the order row holder of MineBillNoStartIntermediary and nulls the
 * same eight on unbind. The row holds a nested commodity list, texts for order number, date and
 * organisation name, a selection icon and the row container. Unbind can run once; after it, the
 * holder keeps no view references from this binding.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of MineBillNoStartIntermediary.MineOrderViewHolder onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class MineBillNoStartIntermediary$MineOrderViewHolder_ViewBinding implements Unbinder {
  public MineBillNoStartIntermediary.MineOrderViewHolder target;

  @UiThread
  public MineBillNoStartIntermediary$MineOrderViewHolder_ViewBinding(MineBillNoStartIntermediary.MineOrderViewHolder target, View source) {
    this.target = target;

    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'rvCommodity'", RecyclerView.class);
    // viewTop is fetched as a plain View, so any view class with this id is accepted.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    // llOrderInfo must be a ConstraintLayout in this row, while the MineOrderIntermediary holder
    // binds the same id as a LinearLayout.
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", ConstraintLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBillNoStartIntermediary.MineOrderViewHolder target = this.target;
    // A second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommodity = null;
    target.viewTop = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.tvOrgName = null;
    target.llOrderInfo = null;
    target.ivSelect = null;
    target.llOrder = null;
  }
}
