/*
 * Binds ExaminationSingleDescFragment's view fields to the views in a given root by id, and clears
 * them again on unbind. The constructor does every lookup at once, and findRequiredViewAsType
 * fails there if a view is missing or has another type. unbind may run only once; a second call
 * throws.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationSingleDescFragment_ViewBinding implements Unbinder {

    /**
     * Kept until unbind so the fields can be nulled; null afterwards marks the binding as cleared.
     */
    public ExaminationSingleDescFragment target;

    @UiThread
    public ExaminationSingleDescFragment_ViewBinding(ExaminationSingleDescFragment target, View source) {
        this.target = target;

        target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
        target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
        target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
        target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
        target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
        target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
        target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
        target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
        target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
        target.nsv = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.nsv, "field 'nsv'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationSingleDescFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvQuestionType = null;
        target.tvQuestionNum = null;
        target.rlQuestionType = null;
        target.tvQuestion = null;
        target.rvAnswer = null;
        target.ivQuestionResult = null;
        target.tvQuestionState = null;
        target.rlQuestionState = null;
        target.tvRightResult = null;
        target.rlResultAnalysis = null;
        target.rlAnaly = null;
        target.tvScore = null;
        target.tvExplain = null;
        target.nsv = null;
    }
}
