/*
 * Sets BillFinishFragment's order list, pull-to-refresh layout, network-state frame and content
 * layout from a given root view, and clears the same four fields on unbind. The constructor must
 * run after the layout holding these ids exists, and unbind may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of BillFinishFragment onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class BillFinishFragment_ViewBinding implements Unbinder {
  public BillFinishFragment target;

  @UiThread
  public BillFinishFragment_ViewBinding(BillFinishFragment target, View source) {
    this.target = target;

    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // The field ll_content is filled from id recycle_view_layoutid, and that view must be a
    // RelativeLayout.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillFinishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields makes a second unbind throw instead of clearing
    // twice.
    this.target = null;

    target.rvOrder = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.ll_content = null;
  }
}
