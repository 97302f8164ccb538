/*
 * Wires the views of CommunicationBBSActivity for ButterKnife. The constructor looks up each view
 * by id under the given root and assigns it straight to the activity's fields, and unbind sets
 * those fields back to null. The one-argument constructor uses the window's decor view as that
 * root, so the activity's content must already be set. Every binding is required, so a missing id
 * stops binding with an error that names the field.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationBBSActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which marks the binding as used
   * up.
   */
  public CommunicationBBSActivity target;

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity target, View source) {
    this.target = target;

    // The first four views are bound as plain View. The rest are cast-checked to the listed widget
    // class, so an id that points at a different widget type fails here.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id is resolved through the R class of the com.zalvodex.guorentong.buildingedu package, not
    // the R imported above.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationBBSActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the check above rejects any later call. Each field
    // is then nulled so the activity no longer holds the views.
    this.target = null;

    target.headerView = null;
    target.courseProgressView = null;
    target.popView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.leftClickTextView = null;
    target.rightClickTextView = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
