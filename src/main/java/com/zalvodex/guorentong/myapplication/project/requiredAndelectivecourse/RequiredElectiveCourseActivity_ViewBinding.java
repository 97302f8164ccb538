/*
 * Connects RequiredElectiveCourseActivity's view fields to its layout in the ButterKnife style.
 * The constructor finds each view by id under a root view and writes it straight into the
 * activity's fields. Binding fails if any view is missing or of the wrong type. unbind clears
 * those fields and the held activity, and may be called only once.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class RequiredElectiveCourseActivity_ViewBinding implements Unbinder {
  /**
   * Held from binding until unbind, which also uses it to detect a second call.
   */
  public RequiredElectiveCourseActivity activity;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same lookups can run against any view tree that holds these
   * ids.
   */
  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target,
      View source) {
    this.activity = target;

    // Fields typed as plain View need no cast. The description string names the field in the error
    // raised when the id is absent.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.saceView = Utils.findRequiredView(source, R.id.save_layout, "field 'saceView'");
    // The typed lookups also check the view's class, so changing a widget's type in the layout
    // fails here at bind time rather than later.
    target.rightTtextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTtextview'", TextView.class);
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id comes from the R class of the com.zalvodex.guorentong.buildingedu package rather than
    // the app's own.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  /**
   * Tied to the activity's lifetime; after it runs, the activity's bound fields are null and must
   * not be touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    RequiredElectiveCourseActivity target = this.activity;
    // A second call throws, because the first has already set the activity reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the activity.
    this.activity = null;

    target.headerView = null;
    target.popView = null;
    target.backView = null;
    target.saceView = null;
    target.rightTtextview = null;
    target.courseTitleTextView = null;
    target.leftClickTextView = null;
    target.rightClickTextView = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
    target.centerClickTextView = null;
    target.llDelete = null;
    target.tvDelete = null;
  }
}
