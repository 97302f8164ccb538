/*
 * Binds the view fields of ExaminationMultiDescFragment to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

/**
 * Wires the thirteen view fields of the page that HomeworkDescActivity's adapter uses for question
 * type "1", then clears them on unbind. Construction happens once per inflated view. unbind is
 * allowed once after that, and a second call throws since target is already null.
 */
public class ExaminationMultiDescFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which unbind reads as bindings already
     * cleared.
     */
    public ExaminationMultiDescFragment target;

    /**
     * Lookups run in the order written and throw IllegalStateException, naming the quoted field,
     * at the first missing id or wrong class. Any field assigned before that point keeps its view.
     */
    @UiThread
    public ExaminationMultiDescFragment_ViewBinding(ExaminationMultiDescFragment target, View source) {
        this.target = target;
        // rv_answer must be a RecyclerView or subclass; the order of these lines matters only for
        // which fields are already set when a lookup fails.
        target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
        target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
        target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
        // tvExplain and tvQuestion need HtmlTextView at their ids; the rest take plain TextView,
        // ImageView or RelativeLayout.
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
        target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
        target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
        target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
        target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
        target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationMultiDescFragment target = this.target;
        // Throws on the second unbind; relies on this.target being cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Mirrors the constructor field for field, so the fragment drops every bound view.
        target.rvAnswer = null;
        target.tvQuestionState = null;
        target.ivQuestionResult = null;
        target.tvScore = null;
        target.tvRightResult = null;
        target.tvExplain = null;
        target.rlQuestionState = null;
        target.tvQuestionType = null;
        target.rlQuestionType = null;
        target.tvQuestionNum = null;
        target.tvQuestion = null;
        target.rlResultAnalysis = null;
        target.rlAnaly = null;
    }
}
