/*
 * Looks up each view of the result screen by id and stores it in the activity's fields. On unbind
 * it clears those fields so the activity stops holding the views. Construction must run after the
 * layout is set, because the lookups fail otherwise.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of BindStudyResultActivity onto its @BindView fields. Every id must exist in the inflated layout,
 * or construction throws with the field name in the message.
 */
public class BindStudyResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also marks that unbind has already run.
   */
  public BindStudyResultActivity target;

  @UiThread
  public BindStudyResultActivity_ViewBinding(BindStudyResultActivity target) {
    // The window's decor view is the root that gets searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStudyResultActivity_ViewBinding(BindStudyResultActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's class. A view of another class throws, and the message
    // names the field.
    target.saveLayout = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.titleBack = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.title_back, "field 'titleBack'", LinearLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.title_name, "field 'titleName'", TextView.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvReviewOrder = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_review_order, "field 'tvReviewOrder'", TextView.class);
    target.tvInstantLearning = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_instant_learning, "field 'tvInstantLearning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStudyResultActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity.
    this.target = null;

    // Nulling the fields lets the views be released while the activity itself lives on.
    target.saveLayout = null;
    target.titleBack = null;
    target.titleName = null;
    target.rightTopTextview = null;
    target.ivResult = null;
    target.tvResult = null;
    target.tvReviewOrder = null;
    target.tvInstantLearning = null;
  }
}
