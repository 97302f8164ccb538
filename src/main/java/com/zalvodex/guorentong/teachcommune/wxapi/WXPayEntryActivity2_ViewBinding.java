/*
 * Binds the views of a WXPayEntryActivity2 screen to that activity's fields and releases them
 * later. The constructor finds each view by id inside a source tree, by default the window's decor
 * view, casts it to the field's type and assigns it. unbind drops the stored target and nulls
 * every field. All ids come from com.zalvodex.guorentong.buildingedu.R.ViewIds, so the inflated
 * layout must contain each one or construction fails. The order is fixed: construct once, then
 * unbind no more than once.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

public class WXPayEntryActivity2_ViewBinding implements Unbinder {
  /**
   * References the bound activity until unbind, then is null. That null lets a repeated unbind be
   * detected.
   */
  public WXPayEntryActivity2 target;

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target) {
    // Lookups start at the decor view, so setContentView must already have run, or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target, View source) {
    // The target is stored before any lookup. If a lookup throws, fields assigned earlier remain
    // set on the activity.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view has a different class. The quoted field description only appears in that message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.ViewIds.title_name, "field 'tvTitleName'", TextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.ViewIds.title_back, "field 'llTitleBack'", LinearLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.ViewIds.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.ViewIds.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.topRelativeLogin = Utils.findRequiredViewAsType(source, R.ViewIds.top_relative_login, "field 'topRelativeLogin'", RelativeLayout.class);
    // The product, name, org, date and price views are each required; the binding has no optional
    // field.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.ViewIds.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.ViewIds.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.ViewIds.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.ViewIds.tv_price, "field 'tvPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.ViewIds.ll_price, "field 'llPrice'", LinearLayout.class);
    target.ivWechatPayIcon = Utils.findRequiredViewAsType(source, R.ViewIds.iv_wechat_pay_icon, "field 'ivWechatPayIcon'", ImageView.class);
    target.rlWechatPay = Utils.findRequiredViewAsType(source, R.ViewIds.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    target.ivAliPayIcon = Utils.findRequiredViewAsType(source, R.ViewIds.iv_ali_pay_icon, "field 'ivAliPayIcon'", ImageView.class);
    // The only lookup without a cast: viewAlipayLine receives the plain View with id
    // view_alipay_line.
    target.viewAlipayLine = Utils.findRequiredView(source, R.ViewIds.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.ViewIds.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.ViewIds.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.ViewIds.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.ViewIds.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // rlHeader comes from the setting_top id, not from an id matching its own name.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.ViewIds.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.ViewIds.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.ViewIds.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // The msrl view must be a MySwipeRefreshLayout or a subclass, or the cast check throws.
    target.msrl = Utils.findRequiredViewAsType(source, R.ViewIds.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    // rlHorizontal, rlVertical and the product views that follow must all be present in the one
    // layout together.
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.ViewIds.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.ViewIds.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.ViewIds.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.ViewIds.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.ViewIds.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity2 target = this.target;
    // A repeated call sees target already null and throws rather than passing without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding spent, while the local copy still reaches the
    // activity's fields.
    this.target = null;

    // Setting each field to null removes the activity's hold on its views. Any code that runs
    // after unbind finds null in all of them.
    target.tvTitleName = null;
    target.llTitleBack = null;
    target.rightTopTextview = null;
    target.saveLayout = null;
    target.topRelativeLogin = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvOrg = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.ivWechatPayIcon = null;
    target.rlWechatPay = null;
    target.ivAliPayIcon = null;
    target.viewAlipayLine = null;
    target.rlAliPay = null;
    target.tvConfirmPrice = null;
    target.tvSubmitPay = null;
    target.flNetState = null;
    target.rlHeader = null;
    target.ivPayWechat = null;
    target.ivPayAli = null;
    target.msrl = null;
    target.rlHorizontal = null;
    target.rlVertical = null;
    // The fields are cleared in the order they were bound, so every binding above has its matching
    // null here.
    target.iv_product_v = null;
    target.tvProductName = null;
    target.tvPriceV = null;
  }
}
