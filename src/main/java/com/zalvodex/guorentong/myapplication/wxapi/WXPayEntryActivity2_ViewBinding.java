/*
 * Binds the views of WXPayEntryActivity2 to its fields, and clears them again in unbind. The
 * two-argument constructor finds each view by id under a source view and assigns it to the
 * matching field on the activity. The one-argument form uses the window's decor view as the
 * source, so the activity's content view must be set before it runs. Call unbind exactly once,
 * when the views are no longer needed. After that the fields are null and this object no longer
 * refers to the activity.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

public class WXPayEntryActivity2_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses null here to detect a repeated call.
	 */
	public WXPayEntryActivity2 target;

	@UiThread
	public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target) {
		// The decor view is the root of the whole window, so every id in the content layout can be
		// found beneath it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target, View source) {
		this.target = target;

		// Each required lookup throws if its id is not under source, or if the view found is not
		// of the given class. A layout edit that drops or retypes one of these views therefore
		// fails as soon as the binding is built. The error names the field using the quoted text.
		target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
		target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
		target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
		target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
		target.topRelativeLogin = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'topRelativeLogin'", RelativeLayout.class);
		target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
		// tvName, tvDate and tvProductName resolve their ids through
		// com.zalvodex.guorentong.buildingedu.R, while the rest use this package's R. Both must match
		// the ids in the inflated layout.
		target.tvName = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
		target.tvDate = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_date, "field 'tvDate'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
		target.ivWechatPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay_icon, "field 'ivWechatPayIcon'", ImageView.class);
		target.rlWechatPay = Utils.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
		target.ivAliPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay_icon, "field 'ivAliPayIcon'", ImageView.class);
		// No class is given here, so the view with id view_alipay_line may be of any View type.
		target.viewAlipayLine = Utils.findRequiredView(source, R.id.view_alipay_line, "field 'viewAlipayLine'");
		target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
		target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
		target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.id.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
		target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
		// This field is named rlHeader but is bound from the id setting_top, so search by id when
		// editing the layout.
		target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
		target.ivPayWechat = Utils.findRequiredViewAsType(source, R.id.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
		target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
		// The view with id msrl must be a MySwipeRefreshLayout or a subclass of it; a plain layout
		// of another class fails the lookup.
		target.msrl = Utils.findRequiredViewAsType(source, R.id.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
		target.rlHorizontal = Utils.findRequiredViewAsType(source, R.id.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
		target.rlVertical = Utils.findRequiredViewAsType(source, R.id.rlVertical, "field 'rlVertical'", RelativeLayout.class);
		target.iv_product_v = Utils.findRequiredViewAsType(source, R.id.iv_product_v, "field 'iv_product_v'", ImageView.class);
		target.tvProductName = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tvProductName, "field 'tvProductName'", TextView.class);
		target.tvPriceV = Utils.findRequiredViewAsType(source, R.id.tvPriceV, "field 'tvPriceV'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The field is read into a local first so it can be set to null before the views are
		// cleared.
		WXPayEntryActivity2 target = this.target;
		// A second call finds null and throws, which enforces a single unbind per binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting every field to null releases the activity's hold on views of the old window. The
		// fields must not be used again until a new binding is built.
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
		target.iv_product_v = null;
		target.tvProductName = null;
		target.tvPriceV = null;
	}
}
