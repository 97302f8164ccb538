/*
 * Assigns MineFragment's annotated view fields from the inflated mine_layout and clears them again.
 * The constructor looks up each id in source and stores the view in the matching field; unbind()
 * nulls every field and the stored target, so it may run only once.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

/**
 * Keeps the fragment in a public field from construction until unbind(). A non-null target means
 * the 28 fields are set.
 */
public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  /**
   * There is no one-argument form, because a fragment has no window, so the caller must pass the
   * fragment's inflated root. Every id below must exist in it, or the lookup for that field fails.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;
    // The view at mine_pic must be a CircleImageView. If it is another class, the cast fails with
    // an error that quotes 'minePic'.
    target.minePic = Utils.findRequiredViewAsType(source, R.id.mine_pic, "field 'minePic'", CircleImageView.class);
    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.nameTextview, "field 'nameTextview'", TextView.class);
    // Each menu row binds three views: label text, icon and container. This pattern repeats for
    // person data, password, cache, study record, message centre, common question and settings.
    target.personData = Utils.findRequiredViewAsType(source, R.id.person_data, "field 'personData'", TextView.class);
    target.ivPersonData = Utils.findRequiredViewAsType(source, R.id.iv_person_data, "field 'ivPersonData'", ImageView.class);
    target.rlPersonData = Utils.findRequiredViewAsType(source, R.id.rl_person_data, "field 'rlPersonData'", RelativeLayout.class);
    // The password row has label, icon and container, like the others.
    target.updatePassword = Utils.findRequiredViewAsType(source, R.id.update_password, "field 'updatePassword'", TextView.class);
    target.ivUpdatePassword = Utils.findRequiredViewAsType(source, R.id.iv_update_password, "field 'ivUpdatePassword'", ImageView.class);
    target.rlUpdatePassword = Utils.findRequiredViewAsType(source, R.id.rl_update_password, "field 'rlUpdatePassword'", RelativeLayout.class);
    target.myCache = Utils.findRequiredViewAsType(source, R.id.my_cache, "field 'myCache'", TextView.class);
    target.ivMyCache = Utils.findRequiredViewAsType(source, R.id.iv_my_cache, "field 'ivMyCache'", ImageView.class);
    target.rlMyCache = Utils.findRequiredViewAsType(source, R.id.rl_my_cache, "field 'rlMyCache'", RelativeLayout.class);
    // The study-record triple follows the same id scheme: label, iv_ prefix and rl_ prefix.
    target.studyRecord = Utils.findRequiredViewAsType(source, R.id.study_record, "field 'studyRecord'", TextView.class);
    target.ivStudyRecord = Utils.findRequiredViewAsType(source, R.id.iv_study_record, "field 'ivStudyRecord'", ImageView.class);
    target.rlStudyRecord = Utils.findRequiredViewAsType(source, R.id.rl_study_record, "field 'rlStudyRecord'", RelativeLayout.class);
    target.messageCenter = Utils.findRequiredViewAsType(source, R.id.message_center, "field 'messageCenter'", TextView.class);
    target.ivMessageCenter = Utils.findRequiredViewAsType(source, R.id.iv_message_center, "field 'ivMessageCenter'", ImageView.class);
    target.rlMessageCenter = Utils.findRequiredViewAsType(source, R.id.rl_message_center, "field 'rlMessageCenter'", RelativeLayout.class);
    target.commonQuestion = Utils.findRequiredViewAsType(source, R.id.common_question, "field 'commonQuestion'", TextView.class);
    target.ivCommonQuestion = Utils.findRequiredViewAsType(source, R.id.iv_common_question, "field 'ivCommonQuestion'", ImageView.class);
    target.rlCommonQuestion = Utils.findRequiredViewAsType(source, R.id.rl_common_question, "field 'rlCommonQuestion'", RelativeLayout.class);
    // The settings row ends the fixed triples. The rows after it vary in shape.
    target.settingTextview = Utils.findRequiredViewAsType(source, R.id.setting_textview, "field 'settingTextview'", TextView.class);
    target.ivSettingTextview = Utils.findRequiredViewAsType(source, R.id.iv_setting_textview, "field 'ivSettingTextview'", ImageView.class);
    target.rlSettingTextview = Utils.findRequiredViewAsType(source, R.id.rl_setting_textview, "field 'rlSettingTextview'", RelativeLayout.class);
    // The account-order row is bound container first. Each lookup stands alone, so the order of
    // these assignments has no effect.
    target.rlAccountOrder = Utils.findRequiredViewAsType(source, R.id.rl_account_order, "field 'rlAccountOrder'", RelativeLayout.class);
    target.ivAccountOrder = Utils.findRequiredViewAsType(source, R.id.iv_account_order, "field 'ivAccountOrder'", ImageView.class);
    target.tvAccountOrder = Utils.findRequiredViewAsType(source, R.id.tv_account_order, "field 'tvAccountOrder'", TextView.class);
    // The certification row has only its container and a state text, with no icon.
    target.rlCertificationTextview = Utils.findRequiredViewAsType(source, R.id.rl_certification_textview, "field 'rlCertificationTextview'", RelativeLayout.class);
    target.tvCertificationState = Utils.findRequiredViewAsType(source, R.id.tv_certification_state, "field 'tvCertificationState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling this twice fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard stops any repeat even if a later line
    // throws.
    this.target = null;

    // Nulling every field drops the references to the old view tree. Code in the fragment that
    // reads these fields afterwards gets null.
    target.minePic = null;
    target.nameTextview = null;
    target.personData = null;
    target.ivPersonData = null;
    target.rlPersonData = null;
    target.updatePassword = null;
    target.ivUpdatePassword = null;
    target.rlUpdatePassword = null;
    target.myCache = null;
    target.ivMyCache = null;
    target.rlMyCache = null;
    target.studyRecord = null;
    target.ivStudyRecord = null;
    target.rlStudyRecord = null;
    target.messageCenter = null;
    target.ivMessageCenter = null;
    target.rlMessageCenter = null;
    target.commonQuestion = null;
    target.ivCommonQuestion = null;
    target.rlCommonQuestion = null;
    target.settingTextview = null;
    target.ivSettingTextview = null;
    target.rlSettingTextview = null;
    // These assignments mirror the container-first order used when binding.
    target.rlAccountOrder = null;
    target.ivAccountOrder = null;
    target.tvAccountOrder = null;
    target.rlCertificationTextview = null;
    target.tvCertificationState = null;
  }
}
