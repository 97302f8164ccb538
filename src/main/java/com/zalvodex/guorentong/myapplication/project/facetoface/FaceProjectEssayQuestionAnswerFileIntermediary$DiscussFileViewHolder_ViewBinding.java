/*
 * Binds a file row's name view of FaceProjectEssayQuestionAnswerFileIntermediary, as ButterKnife's
 * generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * The target is held from construction until unbind clears it.
 */
public class FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target;

  @UiThread
  public FaceProjectEssayQuestionAnswerFileIntermediary$DiscussFileViewHolder_ViewBinding(FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target, View source) {
    this.target = target;

    // A missing tv_file view, or one that is not a TextView, throws here, and the message names
    // the field 'tvFile'.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference keeps the holder from holding the row's view after unbind.
    target.tvFile = null;
  }
}
