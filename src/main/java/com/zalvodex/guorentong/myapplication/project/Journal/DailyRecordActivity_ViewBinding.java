/*
 * Looks up fourteen views of DailyRecordActivity (the discussion list, the filter and menu bars,
 * the rate figures and progress bar, and the assessment description) by id and assigns them to the
 * activity's fields; unbind sets all of them back to null. The lookups run in the order shown, so
 * the first missing id stops construction there.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Binds the views of DailyRecordActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class DailyRecordActivity_ViewBinding implements Unbinder {
  public DailyRecordActivity target;

  @UiThread
  public DailyRecordActivity_ViewBinding(DailyRecordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyRecordActivity_ViewBinding(DailyRecordActivity target, View source) {
    this.target = target;

    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    // viewHeightLine is found as a plain View, with no type check.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    // The cast to CustomProgressBar fails at construction if the layout has a different view type
    // under pb_rate.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.flDailyMenu = Utils.findRequiredViewAsType(source, R.id.fl_daily_menu, "field 'flDailyMenu'", FrameLayout.class);
    target.flCategoryMenu = Utils.findRequiredViewAsType(source, R.id.fl_category_menu, "field 'flCategoryMenu'", FrameLayout.class);
    target.tvDailyMenu = Utils.findRequiredViewAsType(source, R.id.tv_daily_menu, "field 'tvDailyMenu'", TextView.class);
    target.tvCategoryMenu = Utils.findRequiredViewAsType(source, R.id.tv_category_menu, "field 'tvCategoryMenu'", TextView.class);
    target.ll_assessment_description = Utils.findRequiredViewAsType(source, R.id.ll_assessment_description, "field 'll_assessment_description'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordActivity target = this.target;
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the activity holds no view references after unbind.
    target.rvDiscuss = null;
    target.llFliterMenu = null;
    target.ivAttention = null;
    target.viewHeightLine = null;
    target.tvRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.pbRate = null;
    target.flDailyMenu = null;
    target.flCategoryMenu = null;
    target.tvDailyMenu = null;
    target.tvCategoryMenu = null;
    target.ll_assessment_description = null;
  }
}
