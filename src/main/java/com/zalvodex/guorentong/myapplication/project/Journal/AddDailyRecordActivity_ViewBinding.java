/*
 * Assigns six views of AddDailyRecordActivity (the title and content inputs, the category row and
 * the flow category views) to the activity's fields, and sets them back to null in unbind. The
 * binding keeps the activity in target until unbind, which may run only once.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of AddDailyRecordActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class AddDailyRecordActivity_ViewBinding implements Unbinder {
  public AddDailyRecordActivity target;

  @UiThread
  public AddDailyRecordActivity_ViewBinding(AddDailyRecordActivity target) {
    // Searches the activity's whole window from its decor view, so setContentView must have run
    // before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDailyRecordActivity_ViewBinding(AddDailyRecordActivity target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.rlFlowCategory = Utils.findRequiredViewAsType(source, R.id.rl_flow_category, "field 'rlFlowCategory'", RelativeLayout.class);
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
    target.tvFlowCategory = Utils.findRequiredViewAsType(source, R.id.tv_flow_category, "field 'tvFlowCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDailyRecordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so they do not outlive the
    // view hierarchy.
    target.etTitle = null;
    target.etContent = null;
    target.llCategory = null;
    target.rlFlowCategory = null;
    target.tvCategoryTitle = null;
    target.tvFlowCategory = null;
  }
}
