/*
 * Connects the fragment's view fields to views in its inflated layout and later releases them. The
 * constructor fills each field through Utils.findRequiredViewAsType, which fails with the field's
 * name in its message when a view is missing or has another type. unbind nulls the same fields,
 * along with the stored target.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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

public class ExaminationSingleDescV2Fragment_ViewBinding
implements Unbinder {
    /**
     * The fragment whose fields this binding fills. Setting it to null in unbind marks the binding
     * as cleared.
     */
    public ExaminationSingleDescV2Fragment target;

    @UiThread
    public ExaminationSingleDescV2Fragment_ViewBinding(ExaminationSingleDescV2Fragment target, View source) {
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
        // This id comes from the com.zalvodex.guorentong.buildingedu R class, matching the field's
        // BindView.
        target.nsv = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.nsv, "field 'nsv'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationSingleDescV2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first means a second unbind fails at the null check, whatever
        // state the fields are in.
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
