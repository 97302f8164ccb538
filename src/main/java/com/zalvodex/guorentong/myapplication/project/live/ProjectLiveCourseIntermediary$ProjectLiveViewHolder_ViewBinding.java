/*
 * Looks up every view a ProjectLiveViewHolder needs inside the row view by id and stores each in
 * the holder's public fields. The binding keeps the holder until unbind, which sets those fields
 * back to null and may run only once.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding implements Unbinder {
  public ProjectLiveCourseIntermediary.ProjectLiveViewHolder holder;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, naming the
   * quoted field, so the row layout must contain all eight views.
   */
  @UiThread
  public ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding(
      ProjectLiveCourseIntermediary.ProjectLiveViewHolder holder, View source) {
    this.holder = holder;

    holder.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    holder.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    holder.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
    holder.tvState = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_state, "field 'tvState'", TextView.class);
    holder.tvImageLabel = Utils.findRequiredViewAsType(source, R.id.tv_image_label, "field 'tvImageLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.holder before clearing the fields makes a second unbind
    // throw instead of clearing again.
    ProjectLiveCourseIntermediary.ProjectLiveViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivImage = null;
    holder.tvTitle = null;
    holder.tvTime = null;
    holder.tvStudyTime = null;
    holder.rlBody = null;
    holder.llStudyInfo = null;
    holder.tvState = null;
    holder.tvImageLabel = null;
  }
}
