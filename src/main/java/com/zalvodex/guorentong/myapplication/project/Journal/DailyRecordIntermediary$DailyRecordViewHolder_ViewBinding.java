/*
 * Binds the nine views of a diary list row into a DailyRecordViewHolder and releases them again.
 * The constructor looks up each id under the row root and assigns the cast view to the holder's
 * field, throwing for a missing or mistyped view. unbind() clears the target once and then nulls
 * each field.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder {
  public DailyRecordIntermediary.DailyRecordViewHolder target;

  @UiThread
  public DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding(
      DailyRecordIntermediary.DailyRecordViewHolder target, View source) {
    this.target = target;

    // The R class used for each id decides which integer is searched for, so it must name the same
    // view that the holder's @BindView points at.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.flEdit = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_edit, "field 'flEdit'", FrameLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordIntermediary.DailyRecordViewHolder target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvCategory = null;
    target.tvAuthor = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.flEdit = null;
    target.flDelete = null;
    target.tvMessageNum = null;
  }
}
