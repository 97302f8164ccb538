/*
 * Ties OrderFragment's four view fields to the views under a root view that the caller passes in,
 * normally the fragment's inflated layout, and releases them again. The constructor assigns each
 * field in turn. unbind nulls the same fields and the target, so each binding can be unbound only
 * once.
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
 * Binds the views of OrderFragment onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks for that to refuse a second call.
   */
  public OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // If a lookup fails, the constructor stops there, and any fields assigned before it stay set.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'rl_content'", RelativeLayout.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_content = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.rvOrder = null;
  }
}
