/*
 * Binds the three views of one MultiAnswerV2Intermediary row holder by id from source and nulls
 * them on unbind. The lookups are required, so the row layout must hold tv_option,
 * tv_question_desc as an HtmlTextView and ll_option as a LinearLayout, or construction throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MultiAnswerV2Intermediary$MultiAnswerViewHolder_ViewBinding implements Unbinder {
  public MultiAnswerV2Intermediary.MultiAnswerViewHolder target;

  @UiThread
  public MultiAnswerV2Intermediary$MultiAnswerViewHolder_ViewBinding(MultiAnswerV2Intermediary.MultiAnswerViewHolder target, View source) {
    this.target = target;

    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAnswerV2Intermediary.MultiAnswerViewHolder target = this.target;
    // A second unbind on the same binding throws, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.tvQuestionDesc = null;
    target.llOption = null;
  }
}
