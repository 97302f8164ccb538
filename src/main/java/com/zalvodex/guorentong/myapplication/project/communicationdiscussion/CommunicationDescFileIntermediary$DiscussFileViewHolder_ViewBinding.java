package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of CommunicationDescFileIntermediary.DiscussFileViewHolder onto its @BindView fields. Every id must exist in the inflated
 * layout, or construction throws with the field name in the message.
 */
public class CommunicationDescFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public CommunicationDescFileIntermediary.DiscussFileViewHolder target;

  @UiThread
  public CommunicationDescFileIntermediary$DiscussFileViewHolder_ViewBinding(CommunicationDescFileIntermediary.DiscussFileViewHolder target, View source) {
    this.target = target;

    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDescFileIntermediary.DiscussFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
  }
}
