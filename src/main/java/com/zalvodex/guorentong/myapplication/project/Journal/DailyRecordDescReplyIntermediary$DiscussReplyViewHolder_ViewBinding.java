/*
 * Binds the views of one reply row into a DiscussReplyViewHolder's fields and releases them again.
 * The constructor resolves seven ids under the row's root view and casts each one to its field's
 * type, throwing if any is missing. unbind() then clears the target and every field, and it may be
 * called only once.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class DailyRecordDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
  public DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target;

  @UiThread
  public DailyRecordDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding(
      DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target, View source) {
    this.target = target;

    // The avatar view in the layout must be a CircleImageView, since the cast is checked against
    // that class.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target = this.target;
    // Repeating unbind() fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.ivDelete = null;
  }
}
