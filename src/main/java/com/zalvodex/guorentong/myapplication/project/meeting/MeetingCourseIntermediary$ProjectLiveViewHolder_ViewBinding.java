/*
 * Binds the seven TextView fields of a ProjectLiveViewHolder to views looked up by id under a
 * given root view, and releases them again. The constructor finds each view once. unbind can then
 * run only once, because it clears the stored target before setting every field the constructor
 * filled back to null.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;

public class MeetingCourseIntermediary$ProjectLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; a null value here means the bindings have already been cleared.
   */
  public MeetingCourseIntermediary.ProjectLiveViewHolder target;

  @UiThread
  public MeetingCourseIntermediary$ProjectLiveViewHolder_ViewBinding(
      MeetingCourseIntermediary.ProjectLiveViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field's name in its description, so a view that is missing or has the
    // wrong type is reported under the field it was meant for.
    target.tvTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_time_day, "field 'tvTimeDay'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStudyMeetingId = Utils.findRequiredViewAsType(source, R.id.tv_study_meeting_id, "field 'tvStudyMeetingId'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMeetingEnter = Utils.findRequiredViewAsType(source, R.id.tv_meeting_enter, "field 'tvMeetingEnter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingCourseIntermediary.ProjectLiveViewHolder target = this.target;
    // A second call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeDay = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvStudyMeetingId = null;
    target.tvState = null;
    target.tvTitle = null;
    target.tvMeetingEnter = null;
  }
}
