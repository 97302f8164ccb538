/*
 * Looks up the activity's views by resource id in a given view tree and stores them in its fields,
 * then clears those fields on unbind. Construction must happen on the UI thread after the layout
 * is set, and unbind may be called only once.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class ExaminationDescV2Activity_ViewBinding implements Unbinder {
  public ExaminationDescV2Activity target;

  @UiThread
  public ExaminationDescV2Activity_ViewBinding(ExaminationDescV2Activity target) {
    // The decor view is the root of the activity window, so every lookup searches the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationDescV2Activity_ViewBinding(ExaminationDescV2Activity target, View source) {
    this.target = target;

    // Fails with an exception that names the field if the id is absent or the view is not of the
    // given type.
    target.vpExamination = Utils.findRequiredViewAsType(source, R.id.vp_examination, "field 'vpExamination'", SuperViewPager.class);
    // These three ids come from the buildingedu package's R class rather than this app's R.
    target.tvQuestionNext = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_question_next, "field 'tvQuestionNext'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationDescV2Activity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.vpExamination = null;
    target.tvQuestionNext = null;
    target.tvTips = null;
    target.tvSave = null;
    target.llOption = null;
    target.llBottomOption = null;
    target.llMain = null;
  }
}
