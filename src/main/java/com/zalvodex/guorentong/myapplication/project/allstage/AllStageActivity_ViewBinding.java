/*
 * Looks up AllStageActivity's title bar, its stage name, period and score texts and its card
 * ViewPager by id, and assigns them to its fields, either from the window's decor view or from a
 * given root; unbind nulls them all once and refuses a second call. Each lookup throws
 * IllegalStateException naming the field if the id is missing from the layout or, for typed
 * lookups, if the view is of another class.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Butter Knife binding for AllStageActivity.
 */
public class AllStageActivity_ViewBinding implements Unbinder {
  /**
   * Public and non-final; held until unbind sets it to null.
   */
  public AllStageActivity target;

  @UiThread
  public AllStageActivity_ViewBinding(AllStageActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllStageActivity_ViewBinding(AllStageActivity target, View source) {
    this.target = target;
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'rlTitle'", RelativeLayout.class);
    target.stage_name_textView = Utils.findRequiredViewAsType(source, R.id.stage_name_textview, "field 'stage_name_textView'", TextView.class);
    target.start_end_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_startend, "field 'start_end_textView'", TextView.class);
    target.score_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_score, "field 'score_textView'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_card, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllStageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above stops any later unbind.
    this.target = null;
    // After unbind the activity's fields are null; touching them then throws NullPointerException.
    target.viewLine = null;
    target.backView = null;
    target.titleTextView = null;
    target.ivBack = null;
    target.rlTitle = null;
    target.stage_name_textView = null;
    target.start_end_textView = null;
    target.score_textView = null;
    target.mViewPager = null;
  }
}
