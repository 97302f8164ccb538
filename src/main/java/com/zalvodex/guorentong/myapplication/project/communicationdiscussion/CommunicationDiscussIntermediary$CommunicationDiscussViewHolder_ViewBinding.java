/*
 * Attaches the six text views of one discussion list row to their holder fields, and detaches them
 * again later. The constructor looks up each view by id inside the row's root view. unbind clears
 * those references, so the holder no longer points at the row's views after release.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views. unbind sets this to null, which marks the binding as
   * cleared.
   */
  public CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target;

  @UiThread
  public CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding(
      CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the found view is not a TextView, so
    // the row layout must contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyeNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_replye_num, "field 'tvReplyeNum'", TextView.class);
    target.tvBrowseNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_browse_num, "field 'tvBrowseNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target = this.target;
    // A second unbind finds the holder already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvReplyeNum = null;
    target.tvBrowseNum = null;
    target.tvLikeNum = null;
    target.tvAuthor = null;
  }
}
