/*
 * Wires ResearchResultActivity's back view, course title, progress text, requirements text and
 * progress bar, and unwires them in unbind. The one-argument constructor looks them up under the
 * window's decor view, while the two-argument one looks under any root the caller passes. A
 * binding serves one bind and one unbind: unbind clears target before the fields, so calling it a
 * second time throws.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of ResearchResultActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class ResearchResultActivity_ViewBinding implements Unbinder {
  public ResearchResultActivity target;

  @UiThread
  public ResearchResultActivity_ViewBinding(ResearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResearchResultActivity_ViewBinding(ResearchResultActivity target, View source) {
    this.target = target;

    // backView is kept as a plain View, so any view type at that id is accepted; the other fields
    // must also be of the class they are cast to, or the lookup throws.
    target.backView = Utils.findRequiredView(source, R.id.required_elective_backlayout, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.mycourse_textView, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * The five fields are null afterwards, so callers may not use them once this has run.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
  }
}
