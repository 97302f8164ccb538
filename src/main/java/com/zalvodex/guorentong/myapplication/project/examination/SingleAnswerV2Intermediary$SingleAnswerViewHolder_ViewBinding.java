/*
 * Binds the three views of one SingleAnswerV2Intermediary row holder by id from source and nulls
 * them on unbind. Each lookup is required and typed, so the row layout must hold tv_option,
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

public class SingleAnswerV2Intermediary$SingleAnswerViewHolder_ViewBinding implements Unbinder {
  public SingleAnswerV2Intermediary.SingleAnswerViewHolder target;

  @UiThread
  public SingleAnswerV2Intermediary$SingleAnswerViewHolder_ViewBinding(SingleAnswerV2Intermediary.SingleAnswerViewHolder target, View source) {
    this.target = target;

    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAnswerV2Intermediary.SingleAnswerViewHolder target = this.target;
    // Unbinding twice throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.tvQuestionDesc = null;
    target.llOption = null;
  }
}
