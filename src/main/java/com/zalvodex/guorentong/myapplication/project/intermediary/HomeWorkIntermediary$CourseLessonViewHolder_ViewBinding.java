/*
 * Fills the five TextView fields of a homework row holder from the row's view and nulls them on
 * unbind. The constructor needs the inflated row as source. unbind may run only once. After unbind
 * the holder's fields stay null until a new binding is made.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the CourseLessonViewHolder fields of a homework row. Every id must exist in the row
 * layout, or construction throws with the field name in the message.
 */
public class HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public HomeWorkIntermediary.CourseLessonViewHolder target;

  @UiThread
  public HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding(
      HomeWorkIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    target.homework_title_textView = Utils.findRequiredViewAsType(source, R.id.homework_title_textView, "field 'homework_title_textView'", TextView.class);
    // The field name and the id differ here, as they do for scoreTextView and
    // homework_backTextView. A rename on either side must be matched in this line.
    target.start_end_timeTextView = Utils.findRequiredViewAsType(source, R.id.homework_startend_time, "field 'start_end_timeTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_sum_textview, "field 'scoreTextView'", TextView.class);
    target.homework_backTextView = Utils.findRequiredViewAsType(source, R.id.homework_back, "field 'homework_backTextView'", TextView.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkIntermediary.CourseLessonViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise pass silently on a cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homework_title_textView = null;
    target.start_end_timeTextView = null;
    target.scoreTextView = null;
    target.homework_backTextView = null;
    target.tvSubmitTime = null;
  }
}
