/*
 * Connects a DiscussFileViewHolder to its file-name view. The constructor finds R.id.tv_file under
 * the row's view and stores it in the holder's tvFile. unbind later clears that field and drops
 * the holder.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class EssayQuestionFileV2Intermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public EssayQuestionFileV2Intermediary.DiscussFileViewHolder target;

  @UiThread
  public EssayQuestionFileV2Intermediary$DiscussFileViewHolder_ViewBinding(EssayQuestionFileV2Intermediary.DiscussFileViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view is not a TextView, findRequiredViewAsType throws, and its
    // message names the field 'tvFile'.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EssayQuestionFileV2Intermediary.DiscussFileViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
