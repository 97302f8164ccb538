/*
 * Binds OfflineClassesActivity's eleven view fields, among them the course list, the rate views
 * and the filter menu, to views in its layout, and later clears them. The constructor fills every
 * field from the source view, and each lookup is required, so a layout without one of these ids
 * fails as soon as binding happens. unbind nulls the same fields and the activity reference. The
 * second unbind throws, so each binding is unbound exactly once.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class OfflineClassesActivity_ViewBinding implements Unbinder {
  public OfflineClassesActivity target;

  @UiThread
  public OfflineClassesActivity_ViewBinding(OfflineClassesActivity target) {
    // The root is the window's decor view, so the content view must already be set, or the
    // required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineClassesActivity_ViewBinding(OfflineClassesActivity target, View source) {
    this.target = target;

    // The lookup throws when the id is missing under source or the view is not a RecyclerView, and
    // the quoted text names the field.
    target.rvOfflineClasses = Utils.findRequiredViewAsType(source, R.id.rv_offline_classes, "field 'rvOfflineClasses'", RecyclerView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    // The class here is plain View, so any view with this id is accepted.
    target.viewHeightLine = Utils.findRequiredViewAsType(source, R.id.view_height_line, "field 'viewHeightLine'", View.class);
    target.tvDailyMenu = Utils.findRequiredViewAsType(source, R.id.tv_daily_menu, "field 'tvDailyMenu'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    target.flDailyMenu = Utils.findRequiredViewAsType(source, R.id.fl_daily_menu, "field 'flDailyMenu'", FrameLayout.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineClassesActivity target = this.target;
    // A null target shows the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as finished before its fields are released.
    this.target = null;

    // After these assignments the activity holds none of its old views.
    target.rvOfflineClasses = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.pbRate = null;
    target.viewHeightLine = null;
    target.tvDailyMenu = null;
    target.ivAttention = null;
    target.llFliterMenu = null;
    target.flDailyMenu = null;
    target.tvRate = null;
  }
}
