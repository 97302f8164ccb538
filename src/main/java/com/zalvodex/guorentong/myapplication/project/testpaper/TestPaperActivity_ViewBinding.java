/*
 * Wires TestPaperActivity's progress text, progress bar, requirements text, course title and back
 * view, and unwires them in unbind. The one-argument constructor searches the window's decor view,
 * so the content must be set first; the two-argument one searches any root it is given. Each
 * binding is for one bind and one unbind: target is cleared first, so a second unbind throws.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of TestPaperActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class TestPaperActivity_ViewBinding implements Unbinder {
  public TestPaperActivity target;

  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target, View source) {
    this.target = target;

    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.mycourse_textView, "field 'courseTitleTextView'", TextView.class);
    // backView is found without a type check; a missing id still throws, naming the field.
    target.backView = Utils.findRequiredView(source, R.id.required_elective_backlayout, "field 'backView'");
  }

  /**
   * Overrides must call this; afterwards all five fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.current_progress_textview = null;
    target.progressBar = null;
    target.assessment_requirementsTextView = null;
    target.courseTitleTextView = null;
    target.backView = null;
  }
}
