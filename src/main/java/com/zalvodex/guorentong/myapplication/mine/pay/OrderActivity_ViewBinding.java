/*
 * Fills OrderActivity's title bar views, sliding tab strip and order pager, and nulls them on
 * unbind. Several ids map to fields with other names, such as title_back to llTitleBack,
 * setting_top to rlHeader, save_layout to rlSave and right_top_textview to tvRight.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of OrderActivity onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  public OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // be set first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
    // slTab must be a com.flyco.tablayout SlidingTabLayout in the layout.
    target.slTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'slTab'", SlidingTabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager.class);
    target.rlSave = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'rlSave'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // Nulled before the fields so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleBack = null;
    target.tvTitleName = null;
    target.rlHeader = null;
    target.slTab = null;
    target.vpOrder = null;
    target.rlSave = null;
    target.tvRight = null;
  }
}
