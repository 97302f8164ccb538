/*
 * Butter Knife binding that looks up six views under a root view and assigns them to the
 * activity's public fields, throwing if a required view is missing or has the wrong type. unbind
 * nulls those fields and can be called only once.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;

public class OfflineClassesLeaveActivity_ViewBinding implements Unbinder {
  public OfflineClassesLeaveActivity target;

  @UiThread
  public OfflineClassesLeaveActivity_ViewBinding(OfflineClassesLeaveActivity target) {
    // Uses the window's decor view as the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineClassesLeaveActivity_ViewBinding(OfflineClassesLeaveActivity target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.et_reason, "field 'etReason'", EditText.class);
    target.imgAttachment = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.img_attachment, "field 'imgAttachment'", ImageView.class);
    target.imgAttachmentDeletion = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.img_attachment_deletion, "field 'imgAttachmentDeletion'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineClassesLeaveActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released after unbind.
    target.tvTime = null;
    target.tvPosition = null;
    target.tvTeacher = null;
    target.etReason = null;
    target.imgAttachment = null;
    target.imgAttachmentDeletion = null;
  }
}
