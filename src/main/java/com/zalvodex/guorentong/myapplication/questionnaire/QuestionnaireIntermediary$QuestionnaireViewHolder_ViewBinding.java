/*
 * Fills QuestionnaireIntermediary.QuestionnaireViewHolder's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import android.view.View;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * There is no window to search, so the caller passes source, the root under which the four ids are
 * looked up.
 */
public class QuestionnaireIntermediary$QuestionnaireViewHolder_ViewBinding implements Unbinder {
    private QuestionnaireIntermediary.QuestionnaireViewHolder target;

    public QuestionnaireIntermediary$QuestionnaireViewHolder_ViewBinding(QuestionnaireIntermediary.QuestionnaireViewHolder target, View source) {
        // A missing id or a view that is not a TextView throws, naming the field. Fields set
        // before the failing one stay set, and those after it stay unset.
        this.target = target;
        target.tvQuestionnaireState = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_state, "field 'tvQuestionnaireState'", TextView.class);
        target.tvQuestionnaireTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_title, "field 'tvQuestionnaireTitle'", TextView.class);
        target.tvQuestionnaireSourceFlag = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_source_flag, "field 'tvQuestionnaireSourceFlag'", TextView.class);
        target.tvQuestionnaireTime = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_time, "field 'tvQuestionnaireTime'", TextView.class);
    }

    /**
     * Runs once per binding: target is cleared before the fields, so a second call throws.
     * Afterwards the holder's four text views are null, so code using the holder must not rely on
     * them.
     */
    @Override
    public void unbind() {
        QuestionnaireIntermediary.QuestionnaireViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvQuestionnaireState = null;
        target.tvQuestionnaireTitle = null;
        target.tvQuestionnaireSourceFlag = null;
        target.tvQuestionnaireTime = null;
    }
}
