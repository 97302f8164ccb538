/*
 * Fills ten view fields of LiveCourseActivity from its layout by id and nulls them all on unbind.
 * The one-argument constructor takes the activity's decor view as the search root and delegates.
 * The lookups run in the listed order, so the first missing id throws and leaves the fields after
 * it unset. unbind may be called once; a second call throws.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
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
 * Butter Knife binding for LiveCourseActivity.
 */
public class LiveCourseActivity_ViewBinding implements Unbinder {
  public LiveCourseActivity target;

  @UiThread
  public LiveCourseActivity_ViewBinding(LiveCourseActivity target) {
    // The content layout must be set already, since the decor view is what gets searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCourseActivity_ViewBinding(LiveCourseActivity target, View source) {
    this.target = target;
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    target.tvLiveMenu = Utils.findRequiredViewAsType(source, R.id.tv_live_menu, "field 'tvLiveMenu'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    // The view at pb_rate has to be a CustomProgressBar or a subclass, or the type check fails
    // construction.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    // Bound as a plain View with no cast, so any kind of view at that id is accepted.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing drops the activity's references to its views.
    target.llFliterMenu = null;
    target.tvLiveMenu = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.pbRate = null;
    target.tvRate = null;
    target.rvDiscuss = null;
    target.viewHeightLine = null;
    target.ivAttention = null;
  }
}
