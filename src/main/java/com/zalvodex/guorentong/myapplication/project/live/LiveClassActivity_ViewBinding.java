/*
 * Connects LiveClassActivity's view fields to its layout: the constructor finds each view by id
 * under the given root and stores it in the matching public field, and unbind clears them again.
 * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing or of the wrong
 * type, naming the field in the quoted description. A layout that lacks any of these ids therefore
 * fails as soon as the binding is created. unbind works once; a second call throws because target
 * is null by then.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class LiveClassActivity_ViewBinding implements Unbinder {
  public LiveClassActivity target;

  @UiThread
  public LiveClassActivity_ViewBinding(LiveClassActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveClassActivity_ViewBinding(LiveClassActivity target, View source) {
    this.target = target;

    // The header, progress area and back button are looked up as plain Views; the remaining fields
    // are cast to their declared widget types.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");

    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");

    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");

    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);

    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);

    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);

    target.do_atpc_change_textview = Utils.findRequiredViewAsType(source, R.id.do_atpc_change_textview, "field 'do_atpc_change_textview'", TextView.class);

    // tv_empty is resolved from the buildingedu R class, unlike the other ids.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);

    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);

    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);

    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);

    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);

    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClassActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so the binding no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields assigned in the constructor, so the activity no longer holds the
    // views once unbound.
    target.headerView = null;
    target.courseProgressView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.do_atpc_change_textview = null;
    target.mTvEmpty = null;
    target.tvRate = null;
    target.tvAchieve = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.pbRate = null;
    target.ivAttention = null;
  }
}
