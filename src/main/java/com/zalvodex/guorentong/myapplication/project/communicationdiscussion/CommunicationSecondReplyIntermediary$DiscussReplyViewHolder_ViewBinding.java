/*
 * Binds the five views of a second-level reply row to its holder and clears them on unbind. The
 * row layout must contain every id, because each lookup throws if a view is missing or of the
 * wrong class.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;

public class CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; it is null once unbind has run.
   */
  public CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target;

  @UiThread
  public CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding(
      CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target = this.target;
    // A repeated unbind throws because the holder reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's view fields are null and hold no views until a new binding looks
    // them up again.
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.ivDelete = null;
    target.tvFloor = null;
  }
}
