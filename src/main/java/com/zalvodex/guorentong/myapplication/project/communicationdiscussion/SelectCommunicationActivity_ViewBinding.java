/*
 * Looks up SelectCommunicationActivity's category list and name field by id and writes them into
 * its fields. unbind drops them along with the target. unbind may run only once, since a second
 * call throws.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

/**
 * Binds the views of SelectCommunicationActivity onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class SelectCommunicationActivity_ViewBinding implements Unbinder {
  public SelectCommunicationActivity target;

  @UiThread
  public SelectCommunicationActivity_ViewBinding(SelectCommunicationActivity target) {
    // Uses the window's decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCommunicationActivity_ViewBinding(SelectCommunicationActivity target, View source) {
    this.target = target;

    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    target.etSelectName = Utils.findRequiredViewAsType(source, R.id.et_select_name, "field 'etSelectName'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCommunicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails at the null check above.
    this.target = null;

    target.rvDiscuss = null;
    target.etSelectName = null;
  }
}
