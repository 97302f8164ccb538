/*
 * Butter Knife view binding for BillNoStartFragment. The constructor looks up each required view
 * by id in source, casts it to the expected type and stores it in the fragment's fields.
 * findRequiredViewAsType fails with an exception naming the field when a view is missing or has
 * the wrong type. unbind nulls those fields and drops the target, so any later call to unbind
 * throws.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class BillNoStartFragment_ViewBinding implements Unbinder {
  private BillNoStartFragment target;

  @UiThread
  public BillNoStartFragment_ViewBinding(BillNoStartFragment target, View source) {
    this.target = target;

    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", LinearLayout.class);
    target.llInvoicing = Utils.findRequiredViewAsType(source, R.id.llInvoicing, "field 'llInvoicing'", LinearLayout.class);
    // This id comes from a different R class than the other lookups.
    target.tvOrderNumValue = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tvOrderNumValue, "field 'tvOrderNumValue'", TextView.class);
    target.tvOrderPriceKey = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceKey, "field 'tvOrderPriceKey'", TextView.class);
    target.tvOrderPriceValue = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceValue, "field 'tvOrderPriceValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillNoStartFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrder = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.ll_content = null;
    target.llInvoicing = null;
    target.tvOrderNumValue = null;
    target.tvOrderPriceKey = null;
    target.tvOrderPriceValue = null;
  }
}
