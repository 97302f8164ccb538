/*
 * Binds MeetingCourseActivity's view fields to views in its layout and later releases them. The
 * constructor looks up each id in the source view and writes the result straight into the
 * activity's fields, so the activity can use them as soon as the binding exists. unbind sets the
 * same ten fields to null and drops its reference to the activity. A binding can be unbound only
 * once, and a second unbind throws.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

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
 * Butter Knife binding for MeetingCourseActivity.
 */
public class MeetingCourseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how unbind detects a second call.
   */
  public MeetingCourseActivity target;

  @UiThread
  public MeetingCourseActivity_ViewBinding(MeetingCourseActivity target) {
    // Views are searched from the window's decor view, so the activity's content view must be set
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingCourseActivity_ViewBinding(MeetingCourseActivity target, View source) {
    this.target = target;
    // Each required lookup throws when the id is not under source or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    // This is a plain required lookup with no class check, since this field is assigned without a
    // cast.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvLiveMenu = Utils.findRequiredViewAsType(source, R.id.tv_live_menu, "field 'tvLiveMenu'", TextView.class);
    target.llFliterMenu = Utils.findRequiredViewAsType(source, R.id.ll_fliter_menu, "field 'llFliterMenu'", LinearLayout.class);
    target.rvMeeting = Utils.findRequiredViewAsType(source, R.id.rv_meeting, "field 'rvMeeting'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared first, so the binding counts as used before
    // the fields are released.
    MeetingCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields means the activity no longer holds its old views after unbind.
    target.ivAttention = null;
    target.viewHeightLine = null;
    target.pbRate = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvRate = null;
    target.tvLiveMenu = null;
    target.llFliterMenu = null;
    target.rvMeeting = null;
  }
}
