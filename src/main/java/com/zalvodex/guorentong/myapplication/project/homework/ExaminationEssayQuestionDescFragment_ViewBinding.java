/*
 * Binds the view fields of ExaminationEssayQuestionDescFragment to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Fills twenty-two view fields of the target fragment from the given view tree right after it is
 * inflated, and empties them again when unbind runs. Construction and unbind form a one-shot pair:
 * build once per view tree, then unbind exactly once, since a second unbind finds target already
 * null and throws. Between the two calls the fragment's fields point into source. After unbind
 * they are all null, so fragment code that touches them later gets a NullPointerException rather
 * than a stale view.
 */
public class ExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; it is set to null on the first unbind, and that
     * null is what marks the bindings as cleared.
     */
    public ExaminationEssayQuestionDescFragment target;

    @UiThread
    public ExaminationEssayQuestionDescFragment_ViewBinding(ExaminationEssayQuestionDescFragment target, View source) {
        this.target = target;
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        // tvExplain, tvQuestion and tvRightAnswer are cast to HtmlTextView, so the layout must use
        // that class or a subclass at those ids; a plain TextView there fails the cast.
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
        target.rvQuestionFile = Utils.findRequiredViewAsType(source, R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
        target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
        target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
        target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
        target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
        // nsvAnswer here and nsvEssay at the end are separate ids, so the layout needs both scroll
        // views.
        target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
        target.tvWordNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
        target.tvFileTips = Utils.findRequiredViewAsType(source, R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
        target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
        target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
        target.tvMinWords = Utils.findRequiredViewAsType(source, R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
        target.rlRightAnswer = Utils.findRequiredViewAsType(source, R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
        target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
        target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
        target.nsvEssay = Utils.findRequiredViewAsType(source, R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationEssayQuestionDescFragment target = this.target;
        // A repeat unbind stops here; the check works because this.target is cleared on the next
        // line, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same 22 fields the constructor set, so the fragment keeps no view references
        // once its view is gone; a field added above needs a matching line here.
        target.etAnswer = null;
        target.tvExplain = null;
        target.rvQuestionFile = null;
        target.llAnswer = null;
        target.tvAnswer = null;
        target.tvScore = null;
        target.tvQuestion = null;
        target.tvQuestionType = null;
        target.rlQuestionType = null;
        target.ivFullScreen = null;
        target.rlAnaly = null;
        target.nsvAnswer = null;
        target.tvWordNumberTips = null;
        target.tvFileTips = null;
        target.tvQuestionNum = null;
        target.tvRightAnswer = null;
        target.tvRightAnswerKey = null;
        target.tvMinWords = null;
        target.rlRightAnswer = null;
        target.rlQuestionState = null;
        target.rlResultAnalysis = null;
        target.nsvEssay = null;
    }
}
