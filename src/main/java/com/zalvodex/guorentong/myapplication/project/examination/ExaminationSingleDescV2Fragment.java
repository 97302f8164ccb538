/*
 * Shows one single-choice exam question inside a pager hosted by ExaminationDescV2Activity, whose
 * shared examList holds each question's saved answer JSON. onActivityCreated runs initArguments,
 * which reads the Bundle built by newInstance, restores the saved choice and fills the header and
 * title. It then runs setupAnswerList to bind the options list and its click handler, and
 * updateResultViews to fill the right/wrong marks, the right option and the explanation. A click
 * records the chosen option id in selectedAnswer, and hiding the fragment makes saveAnswer write
 * it back to examList and hand it to the activity to store and submit. An EventBus message of type
 * 8 reloads the saved answer from examList and refreshes the views.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonParser;
import app.util.LogUtils2;

@BindEventBus
public class ExaminationSingleDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    /**
     * Replaced from the Bundle in initArguments, also defaulting to 48. The click handler accepts
     * a choice only in states 48 and 53, and initArguments shows the analysis block only in state
     * 51.
     */
    public int questionState = 48;
    /**
     * Re-reads this question's stored answer from the activity's examList into both myAnswerJson
     * and lastAnswerJson, then parses it as a JSON list of strings and takes the first entry as
     * selectedAnswer. If the question cannot be found, the current myAnswerJson is parsed instead.
     * If the parse gives null or an empty list, selectedAnswer keeps its prior value, which
     * onEvent clears beforehand.
     */
    private void loadSavedAnswers() {
        QuestionListV2Bean bean = this.getCurrentQuestion();
        if (bean != null) {
            this.lastAnswerJson = this.myAnswerJson = bean.getMyAnswer();
        }
        Type type = new TypeToken<List<String>>(){}.getType();
        this.selectedAnswers = (List<String>) JsonParser.fromJson(this.myAnswerJson, type);
        if (this.selectedAnswers != null && this.selectedAnswers.size() > 0) {
            this.selectedAnswer = this.selectedAnswers.get(0);
        }
    }

    /**
     * Returns the examList entry at this fragment's position, or null when the fragment is
     * detached, the list is null, or position is out of range. For example, position -1 (the
     * Bundle default) or position 5 in a 5-item list both give null. The host is cast to
     * ExaminationDescV2Activity, so any other host fails with ClassCastException.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        FragmentActivity activity = this.getActivity();
        ArrayList<QuestionListV2Bean> examList = null;
        if (activity != null) {
            examList = ((ExaminationDescV2Activity)this.getActivity()).examList;
        }
        if ((examList != null) && (this.position >= 0) && (examList.size() > this.position)) {
            return examList.get(this.position);
        }
        return null;
    }

    @SuppressLint(value={"StringFormatMatches"})
    private void updateResultViews() {
        String rightResultFormat;
        if (this.correctFlag) {
            this.ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(this.questionBean.getScore());
            this.tvScore.setText(String.format(this.getString(R.string.exam_score_1), score));
            this.tvQuestionState.setText(R.string.answer_right);
            this.tvQuestionState.setTextColor(this.getResources().getColor(R.color.color_ff4d83ef));
        } else {
            this.ivQuestionResult.setImageResource(R.drawable.error);
            this.tvScore.setText(String.format(this.getString(R.string.exam_score_1), this.questionBean.getMyScore()));
            this.tvQuestionState.setText(R.string.answer_error);
            this.tvQuestionState.setTextColor(this.getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(this.rightOption)) {
            rightResultFormat = this.getString(R.string.exam_right_result_1);
            this.tvRightResult.setText(String.format(rightResultFormat, "暂无"));
        } else {
            rightResultFormat = this.getString(R.string.exam_right_result_1);
            this.tvRightResult.setText(String.format(rightResultFormat, this.rightOption));
        }
        if (CommonUtils.isEmpty(this.answerExplain)) {
            this.rlResultAnalysis.setVisibility(View.GONE);
            this.tvExplain.setText("暂无");
        } else {
            if (this.displayState == 0) {
                this.rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                this.rlResultAnalysis.setVisibility(View.GONE);
            }
            this.tvExplain.setOnImageClickListener(this);
            // The HTML is set on the view's next pre-draw, after layout. The listener removes
            // itself first so it fires once, and returning false cancels that single draw pass so
            // the following one shows the new content.
            this.tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw() {
                    ExaminationSingleDescV2Fragment.this.tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    ExaminationSingleDescV2Fragment.this.tvExplain.setHtmlFromString(ExaminationSingleDescV2Fragment.this.answerExplain, false);
                    return false;
                }
            });
        }
    }

    /**
     * Needs initArguments to have run, since it hands answers, questionState and selectedAnswers
     * to the intermediary so a saved choice is drawn as selected. The intermediary is wrapped in
     * the header/footer adapter, and that adapter is what the RecyclerView and the later
     * notifyDataSetChanged calls use. Nested scrolling is turned off so the list does not scroll
     * on its own inside its scrolling parent.
     */
    private void setupAnswerList() {
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.answerIntermediary = new SingleAnswerV2Intermediary(this.getActivity(), this.answers, this.questionState, this.selectedAnswers);
        this.rvAnswer.setLayoutManager(this.layoutManager);
        this.headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(this.layoutManager, this.answerIntermediary);
        this.layoutManager.setSmoothScrollbarEnabled(true);
        this.layoutManager.setAutoMeasureEnabled(true);
        this.rvAnswer.setHasFixedSize(true);
        this.rvAnswer.setNestedScrollingEnabled(false);
        this.answerIntermediary.setAnswerClickListener(new SingleAnswerV2Intermediary.SingleAnswerClickListener(){

            @Override
            public void onAnswerClick(View view, AnswersV2Bean bean, final int position) {
                // Only states 48 and 53 take a selection; in every other state tapping an option
                // changes nothing.
                if ((ExaminationSingleDescV2Fragment.this.questionState == 48) || (ExaminationSingleDescV2Fragment.this.questionState == 53)) {
                    ExaminationSingleDescV2Fragment.this.answerIntermediary.setSelectedPosition(position);
                    ExaminationSingleDescV2Fragment.this.selectedAnswer = ExaminationSingleDescV2Fragment.this.answers.get(position).getId();
                    ExaminationSingleDescV2Fragment.this.answerIntermediary.selectSingleId(ExaminationSingleDescV2Fragment.this.selectedAnswer);
                    ExaminationSingleDescV2Fragment.this.headerFooterAdapter.notifyDataSetChanged();
                    // After 500 ms, and only if the fragment is still attached and the activity's
                    // answerMode is 0, paging is re-enabled and the activity moves on from this
                    // position. The activity check stops a crash if the fragment was detached
                    // during the delay.
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run() {
                            if (ExaminationSingleDescV2Fragment.this.getActivity() == null) {
                                return;
                            }
                            if (((ExaminationDescV2Activity)ExaminationSingleDescV2Fragment.this.getActivity()).answerMode == 0) {
                                ((ExaminationDescV2Activity)ExaminationSingleDescV2Fragment.this.getActivity()).vpExamination.setNoScroll(false);
                                ((ExaminationDescV2Activity)ExaminationSingleDescV2Fragment.this.getActivity()).goNextQuestion(ExaminationSingleDescV2Fragment.this.position);
                            }
                        }
                    }, 500L);
                }
            }
        });
        this.rvAnswer.setAdapter(this.headerFooterAdapter);
    }

    /**
     * Packs every argument into a Bundle under the keys that initArguments reads back, so a
     * renamed key must change in both places. initArguments takes the saved answer from the
     * activity's examList rather than from this Bundle.
     */
    public static ExaminationSingleDescV2Fragment newInstance(Context context, QuestionListV2Bean bean, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String questionMyAnswer, boolean correctFlag, int displayState) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putParcelable("questionBean", bean);
        args.putString("questionMyAnswer", questionMyAnswer);
        args.putString("typeName", typeName);
        args.putBoolean("questionCorrectFlag", correctFlag);
        args.putInt("displayState", displayState);
        ExaminationSingleDescV2Fragment fragment = new ExaminationSingleDescV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the title as the 1-based number, 、 and the question name, so position 0 gives "1、"
     * followed by the name. When the user's show-score flag is set, it is prefixed with a
     * questionscore tag holding formatScore's result followed by 分. Both branches hand the string
     * to the HtmlTextView on its first pre-draw, as updateResultViews does for the explanation.
     */
    private void setQuestionTitle() {
        if (User.getInstance().getShowScoreFlag(this.getActivity())) {
            String humanResourceName = CommonUtils.formatScore(this.questionBean.getScore()) + "分";
            final StringBuilder titleBuilder = new StringBuilder();

            String currentScore = String.format("<questionscore>%s</questionscore>",
                    humanResourceName);
            titleBuilder.append(currentScore);
            int number = this.position + 1;
            titleBuilder.append(number + "、" + this.questionBean.getName());
            LogUtils2.e("setQuestionTitle", this.questionBean.getName());
            this.tvQuestion.setOnImageClickListener(this);
            this.tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw() {
                    ExaminationSingleDescV2Fragment.this.tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    ExaminationSingleDescV2Fragment.this.tvQuestion.setHtmlFromString(titleBuilder.toString(), false);
                    ExaminationSingleDescV2Fragment.this.tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            final StringBuilder titleBuilder = new StringBuilder();
            int number = this.position + 1;
            titleBuilder.append(number + "、" + this.questionBean.getName());
            LogUtils2.e("setQuestionTitle", this.questionBean.getName());
            this.tvQuestion.setOnImageClickListener(this);
            this.tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw() {
                    ExaminationSingleDescV2Fragment.this.tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    ExaminationSingleDescV2Fragment.this.tvQuestion.setHtmlFromString(titleBuilder.toString(), false);
                    ExaminationSingleDescV2Fragment.this.tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * Refills selectedAnswers with only selectedAnswer, so the stored JSON is always a list of at
     * most one id. With no selection, the list is just emptied and nothing is written or
     * submitted. Otherwise the JSON goes into examList at this position, the whole list is saved,
     * and submitAnswer receives both the new JSON and lastAnswerJson as loaded earlier. It needs
     * an attached ExaminationDescV2Activity and a valid position, or it throws.
     */
    public void saveAnswer() {
        if (this.selectedAnswers == null) {
            this.selectedAnswers = new ArrayList<>();
        } else {
            this.selectedAnswers.clear();
        }
        if (!CommonUtils.isEmpty(this.selectedAnswer)) {
            this.selectedAnswers.add(this.selectedAnswer);
            this.myAnswerJson = JsonParser.toJson(this.selectedAnswers);
            ((ExaminationDescV2Activity) getActivity()).examList.get(this.position).setMyAnswer(this.myAnswerJson);
            ((ExaminationDescV2Activity)this.getActivity()).saveExamList(((ExaminationDescV2Activity)this.getActivity()).examList);
            ((ExaminationDescV2Activity)this.getActivity()).submitAnswer(this.questionBean.getQuestionsId(), this.questionBean.getItemId(), this.myAnswerJson, this.lastAnswerJson);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: position------" + this.position);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: examList-------" + ((ExaminationDescV2Activity)this.getActivity()).examList.get(this.position).toString());
        }
    }

    /**
     * Parsed list of chosen option ids. initArguments and loadSavedAnswers replace it with a fresh
     * parse, while saveAnswer empties it and adds selectedAnswer to the same object.
     */
    public List<String> selectedAnswers = new ArrayList<>();
    public int position;
    public int totalNum;
    public double typeTotalScore;
    public String typeName;
    /**
     * myAnswerJson holds the current answer JSON, and lastAnswerJson holds the one loaded from
     * examList, which submitAnswer receives alongside the new one.
     */
    public String myAnswerJson;
    public String lastAnswerJson;
    public String selectedAnswer;
    public String questionsId;
    public List<AnswersV2Bean> answers;
    public String rightAnswers;
    /**
     * A single letter, 'A' for the first option, derived from the option order in initArguments;
     * null when no option is flagged.
     */
    public String rightOption;
    public List<String> rightAnswerList;
    public String firstRightAnswer;
    public SingleAnswerV2Intermediary answerIntermediary;
    public QuestionListV2Bean questionBean;
    public boolean correctFlag = true;
    /**
     * Read from the Bundle. In state 51, 0 shows the analysis, explanation and right result; 2
     * shows the analysis without those two; any other value hides it.
     */
    public int displayState = -1;
    public String answerExplain;

    /**
     * These view fields are set by ExaminationSingleDescV2Fragment_ViewBinding and nulled again by
     * its unbind.
     */
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;

    /**
     * Bound to an id from another package's R class; the binding class looks up the same id.
     */
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.nsv)
    public NestedScrollView nsv;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_score)
    public TextView tvScore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public String getFragmentType() {
        return "0";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initArguments must run first: setupAnswerList needs answers and selectedAnswers, and
        // updateResultViews needs questionBean, rightOption and answerExplain.
        super.onActivityCreated(savedInstanceState);
        this.initArguments();
        this.setupAnswerList();
        this.updateResultViews();
        this.setupListeners();
    }

    private void setupListeners() {
    }

    public LinearLayoutManager layoutManager;
    public int spareIndex;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    @SuppressLint(value={"StringFormatMatches"})
    private void initArguments() {
        Bundle bundle = getArguments();
        this.position = bundle.getInt("position", -1);
        this.totalNum = bundle.getInt("totalNum", -1);
        this.typeTotalScore = bundle.getDouble("typeTotalScore", -1.0);
        this.typeName = bundle.getString("typeName", "单选题");
        this.questionState = bundle.getInt("questionState", 48);
        this.questionBean = bundle.getParcelable("questionBean");
        this.correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        this.displayState = bundle.getInt("displayState", -1);
        this.questionsId = this.questionBean.getQuestionsId();
        this.answers = this.questionBean.getAnswers();
        this.rightAnswers = this.questionBean.getRightAnswers();
        this.answerExplain = this.questionBean.getAnserExplain();
        QuestionListV2Bean bean = getCurrentQuestion();
        if(bean != null){
            lastAnswerJson = myAnswerJson = bean.getMyAnswer();
        }
        LogUtils2.e("initView", "myAnswersStr-----"+myAnswerJson);
        Type type = new TypeToken<List<String>>(){}.getType();
        // The first option flagged "0" gives the letter of the right option (A, B, ...)
        for (int j = 0; j < this.answers.size(); j++) {
            if (!CommonUtils.isEqual(this.answers.get(j).getIsAnswer(), "0")) continue;
            // The letter is 'A' offset by the index, so a flag on the third option (j = 2) gives
            // 'C'.
            this.rightOption = "" + (char)('A' + j);
            break;
        }

        // Both parses expect a JSON array of strings. selectedAnswer and firstRightAnswer take the
        // first element only when their list is non-null and non-empty.
        this.selectedAnswers = (List<String>) JsonParser.fromJson(this.myAnswerJson, type);
        this.rightAnswerList = (List<String>) JsonParser.fromJson(this.rightAnswers, type);
        if (this.selectedAnswers != null && this.selectedAnswers.size() > 0) {
            this.selectedAnswer = this.selectedAnswers.get(0);
        }
        if (this.rightAnswerList != null && this.rightAnswerList.size() > 0) {
            this.firstRightAnswer = this.rightAnswerList.get(0);
        }
        // headerView and contentLayout are inherited; the header is hidden and the content padding
        // cleared for this layout.
        this.headerView.setVisibility(View.GONE);
        this.contentLayout.setPadding(0, 0, 0, 0);
        if (User.getInstance().getShowScoreFlag(this.getActivity())) {
            this.tvQuestionType.setText(String.format(this.getString(R.string.single_question_total_score_2_v2), this.typeName, CommonUtils.formatScore(this.typeTotalScore)));
        } else {
            this.tvQuestionType.setText(String.format(this.getString(R.string.single_question_total_score_1_no_score), this.typeName));
        }
        // Fills the exercise_problems format with the 1-based position and totalNum, then colours
        // everything before the first "/". That string must contain "/", because its index ends
        // the span.
        String formatTotalNumString = String.format(this.getActivity().getString(R.string.exercise_problems), this.position + 1, this.totalNum);
        int colorEnd = formatTotalNumString.indexOf("/");
        SpannableStringBuilder totalNumSpannableStringBuilder = new SpannableStringBuilder(formatTotalNumString);
        totalNumSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_333333)), 0, colorEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.tvQuestionNum.setText(totalNumSpannableStringBuilder);
        this.setQuestionTitle();
        // Only state 51 can show the analysis block, and displayState decides how much of it
        // appears. States 48, 49 and any other value hide it.
        if (this.questionState == 48) {
            this.rlAnaly.setVisibility(View.GONE);
        } else if (this.questionState == 49) {
            this.rlAnaly.setVisibility(View.GONE);
        } else if (this.questionState == 51) {
            if (this.displayState == 0) {
                this.rlAnaly.setVisibility(View.VISIBLE);
                this.rlResultAnalysis.setVisibility(View.VISIBLE);
                this.tvRightResult.setVisibility(View.VISIBLE);
            } else if (this.displayState == 2) {
                this.rlAnaly.setVisibility(View.VISIBLE);
                this.rlResultAnalysis.setVisibility(View.GONE);
                this.tvRightResult.setVisibility(View.GONE);
            } else {
                this.rlAnaly.setVisibility(View.GONE);
            }
        } else {
            this.rlAnaly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageClick(View view, String url) {
        EventMessage<String> bean = new EventMessage<>(14, url);
        EventBusUtils.postEvent(bean);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        if (message.getEventType() == 8) {
            this.selectedAnswer = "";
            QuestionListV2Bean bean = this.getCurrentQuestion();
            if(bean != null){
                this.myAnswerJson = bean.getMyAnswer();
                this.loadSavedAnswers();
                this.updateResultViews();
                this.answerIntermediary.updateAnswersWithSelection(this.answers, this.questionState, this.selectedAnswers);
                this.headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "single ");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            this.saveAnswer();
        }
    }
}
