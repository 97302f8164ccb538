/*
 * Binds the view fields of FaceExaminationEssayQuestionDescFragment to its views by id and clears
 * them again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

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
 * Built with the fragment and its root view; each lookup is required and cast, and unbind() undoes
 * exactly the twenty fields set here.
 */
public class FaceExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {
    /**
     * Private, so only unbind reads it; non-null until the first unbind, which then uses null to
     * refuse a second call.
     */
    private FaceExaminationEssayQuestionDescFragment target;

    /**
     * Call on the main thread. Utils.findRequiredViewAsType throws IllegalStateException quoting
     * the field description when an id is missing from source or names a view of another class, so
     * a layout that lacks any of these twenty ids fails at bind time.
     */
    @UiThread
    public FaceExaminationEssayQuestionDescFragment_ViewBinding(FaceExaminationEssayQuestionDescFragment target, View source) {
        this.target = target;
        // The fields are filled one by one with no order dependence; each line sets one fragment
        // field and nothing else.
        target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
        target.rlRightAnswer = Utils.findRequiredViewAsType(source, R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        // tvRightAnswer, tvExplain and tvQuestion must be HtmlTextView in the layout; a plain
        // TextView at those ids fails the type check.
        target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
        target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
        target.nsvEssay = Utils.findRequiredViewAsType(source, R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
        target.tvMinWords = Utils.findRequiredViewAsType(source, R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
        // Two lists are bound, rv_question_file here and rv_answer_file below, both as
        // RecyclerView, so the layout must contain both.
        target.rvQuestionFile = Utils.findRequiredViewAsType(source, R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
        target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
        // etAnswer is the only EditText bound; its id must name an EditText or subclass.
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        target.tvWordNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
        target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
        target.rvAnswerFile = Utils.findRequiredViewAsType(source, R.id.rv_answer_file, "field 'rvAnswerFile'", RecyclerView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
        target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
        target.tvFileTips = Utils.findRequiredViewAsType(source, R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
    }

    /**
     * An overriding subclass must call this so the twenty fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        FaceExaminationEssayQuestionDescFragment target = this.target;
        // A repeat call throws IllegalStateException because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After these assignments any fragment code that reads the fields sees null, so it must
        // not touch them once unbind has run.
        target.rlResultAnalysis = null;
        target.rlRightAnswer = null;
        target.tvScore = null;
        target.tvRightAnswer = null;
        target.tvExplain = null;
        target.rlQuestionState = null;
        target.nsvEssay = null;
        target.tvQuestion = null;
        target.tvMinWords = null;
        target.rvQuestionFile = null;
        target.llAnswer = null;
        target.nsvAnswer = null;
        target.etAnswer = null;
        target.tvWordNumberTips = null;
        target.ivFullScreen = null;
        target.rvAnswerFile = null;
        target.tvAnswer = null;
        target.tvRightAnswerKey = null;
        target.rlAnaly = null;
        target.tvFileTips = null;
    }
}
