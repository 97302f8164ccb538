/*
 * Binds OfflineAndResourceShareActivity's eight view fields, among them a progress bar and a web
 * view, to views in its layout, and later clears them. The constructor assigns every field from
 * the source view in one pass, and each lookup is required, so a layout missing any of these ids
 * fails at bind time. unbind nulls the fields and the activity reference, and it throws if it is
 * called again.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class OfflineAndResourceShareActivity_ViewBinding implements Unbinder {
  public OfflineAndResourceShareActivity target;

  @UiThread
  public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity target) {
    // The decor view is used as the root, so the layout has to be set before this constructor is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view has another class, and the error message
    // quotes the field name.
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.do_atpc_change_textview = Utils.findRequiredViewAsType(source, R.id.do_atpc_change_textview, "field 'do_atpc_change_textview'", TextView.class);
    // The field name differs from the layout id, and the message uses the field name so that
    // errors point at the Java field.
    target.offlineWebView = Utils.findRequiredViewAsType(source, R.id.offlineactivity_webview, "field 'offlineWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineAndResourceShareActivity target = this.target;
    // A cleared target means unbind already ran, so the second call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAttention = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.pbRate = null;
    target.tvRate = null;
    target.do_atpc_change_textview = null;
    // Releasing the web view reference lets the activity drop its view tree once it is unbound.
    target.offlineWebView = null;
  }
}
