/*
 * Shows one true/false homework question inside HomeworkDescActivity and records the learner's
 * single choice. onActivityCreated reads the fragment arguments and the host activity's shared
 * questionList, builds the option list, fills in the score, correct answer and explanation, and
 * renders the question text. A tap on an option stores its id in selectedAnswer. When the page
 * stops being visible, submitAnswerAndNext turns that id into a one-element JSON list and hands it
 * to the activity. An event of type 8 reloads the saved answer from the activity's list and
 * redraws the result and the selection.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;

/**
 * 作业判断题作答
 */
@BindEventBus
public class ExaminationJudgeDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    @BindView(R.id.tv_question_num)//第几题提示
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_state)//作答结果
    public TextView tvQuestionState;
    @BindView(R.id.iv_question_result)//答题结果图标
    public ImageView ivQuestionResult;
    @BindView(R.id.tv_score)//分数提示
    public TextView tvScore;
    @BindView(R.id.tv_question)//题干
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_question_type)//题型 以及大分
    public TextView tvQuestionType;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_right_result)//正确答案
    public TextView tvRightResult;
    @BindView(R.id.tv_explain)//解析
    public HtmlTextView tvExplain;
    @BindView(R.id.rv_answer)//答案列表
    public RecyclerView rvAnswer;
    @BindView(R.id.rl_result_analysis)//结果解析
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;//整个解析
    public List<Object> items = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public SingleAnswerIntermediary answerAdapter; //单选
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Zero-based index into the activity's questionList, shown to the user as position + 1; it is
     * -1 when the argument is missing, and getCurrentQuestion then returns null.
     */
    public int position;//当前第几题
    public int index = 0;
    public int mode;
    public int totalNum;   //总题数
    /**
     * Stays 48 until initView reads the argument; option taps only change the selection while it
     * is 48 or 53.
     */
    public int questionState = 48;
    public double typeTotalScore;
    public String typeName;
    /**
     * JSON text of a list of answer ids; it is parsed into myAnswers and rebuilt by
     * updateMyAnswers.
     */
    public String myAnswersStr;
    public String rightAnswersStr;
    public String answerText;
    public QuestionListV2Bean questionBean;
    public List<AnswersV2Bean> answers;
    public List<String> myAnswers;
    public List<String> rightAnswers;
    /**
     * The answer as first loaded from the activity's list; updateMyAnswers never changes it, so
     * submitAnswerAndNext sends both this earlier answer and the new myAnswersStr.
     */
    public String questionMyAnswer;
    public String answerExplain;
    public boolean correctFlag = true;//是否答对
    public int displayState = -1;
    /**
     * Id of the chosen option (AnswersV2Bean.getId(), not a letter); it is the only value
     * updateMyAnswers reads.
     */
    public String selectedAnswer;
    public String rightAnswer;
    public String rightAnswerLetter; //正确答案

    /**
     * Arguments are stored under keys that initView reads back, so a renamed key must change in
     * both places; for example correctFlag is stored as "questionCorrectFlag".
     */
    public static ExaminationJudgeDescFragment newInstance(Context context, QuestionListV2Bean questionBean,
                                                           int position, int totalNum, int questionStatus,
                                                           double typeTotalScore, String typeName,
                                                           String questionMyAnswer, boolean correctFlag, int displayState) {
        ExaminationJudgeDescFragment fragment = new ExaminationJudgeDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionStatus);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", questionMyAnswer);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentType() {
        return "2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initView fills answers, myAnswers, questionBean and answerExplain, which
        // initAnswerList and showResult then read.
        super.onActivityCreated(savedInstanceState);
        initView();
        initAnswerList();
        showResult();
        initListeners();
    }

    /**
     * Reads the question from the host activity's shared list instead of the argument bean, so it
     * reflects answers saved after this fragment was created. It returns null when the fragment is
     * detached, the list is null, or position is out of range (including -1).
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> allQuestionList = null;
        if (getActivity() != null) {
            allQuestionList = ((HomeworkDescActivity) getActivity()).questionList;
        }

        if (allQuestionList != null && position >= 0 && allQuestionList.size() > position) {
            return allQuestionList.get(position);
        }
        return null;
    }

    /**
     * If there is no current question, the existing myAnswersStr is parsed again. selectedAnswer
     * is only overwritten when the list has items, which is why onEvent clears it before calling
     * here.
     */
    private void parseMyAnswers() {
        // 根据页码从列表中获取当前题的作答
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswersStr = currentQuestion.getMyAnswer();
            questionMyAnswer = myAnswersStr;
        }

        // 解析作答
        Type typeString = new TypeToken<List<String>>() {
        }.getType();
        myAnswers = (List<String>) JsonParser.fromJson(myAnswersStr, typeString);
        if (myAnswers != null && myAnswers.size() > 0) {
            //页面显示的选中项
            selectedAnswer = myAnswers.get(0);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        if (correctFlag) {//正确
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {//错误
            ivQuestionResult.setImageResource(R.drawable.error);
            // A wrong answer always shows a score of "0"; a right one shows the question's full
            // score after doubleTrim.
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }

        // rightAnswerLetter stays null when no option matched in initView, and the text then falls
        // back to "暂无".
        if (CommonUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }

        //答案解析
        if (CommonUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is set in a pre-draw listener, so the view's size is known when it renders.
            // Returning false cancels that one frame, so the next frame draws the new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first keeps this a one-shot action even though
                            // the view draws many more times.
                            tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvExplain.setHtmlFromString(answerExplain, false);
                            return false;
                        }
                    });
        }
    }

    /**
     * The header/footer wrapper, not SingleAnswerIntermediary itself, is attached to the
     * RecyclerView, so change notifications go to the wrapper.
     */
    private void initAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerAdapter = new SingleAnswerIntermediary(getActivity(), answers, mode, myAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerAdapter.setItemClickListener(new SingleAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View v, AnswersV2Bean item, int pos) {
                // In any other state the tap is ignored and the selection stays as loaded.
                if (questionState == 48
                        || questionState == 53) {
                    answerAdapter.setSelectedPosition(pos);
                    selectedAnswer = answers.get(pos).getId();
                    answerAdapter.setSelectedAnswer(selectedAnswer);
                    headerFooterAdapter.notifyDataSetChanged();
                    ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeworkDescActivity activity = (HomeworkDescActivity) getActivity();
                            if (activity != null && activity.pageTurnMode == 0) {
                                ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(false);
                                ((HomeworkDescActivity) getActivity()).nextPage(position);
                            }
                        }
                    }, 200);
                }
            }
        });

        rvAnswer.setAdapter(headerFooterAdapter);
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        // Defaults when an argument is missing: position and totalNum -1, typeTotalScore -1,
        // typeName "是非题", questionState 48.
        index = 0;
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "是非题");
        questionState = bundle.getInt("questionState", 48);//作答状态
        // 获取题目数据
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswersStr = currentQuestion.getMyAnswer();
            questionMyAnswer = myAnswersStr;
        }
        LogUtils2.e("initView", "myAnswersStr-----" + myAnswersStr);
        // Supplies the options, right answers, explanation, score and name; it is dereferenced
        // right after, so newInstance must always be given a bean.
        questionBean = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        answers = questionBean.getAnswers();

        rightAnswersStr = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain(); //正确答案解析

        // 解析作答
        Type typeString = new TypeToken<List<String>>() {
        }.getType();
        myAnswers = (List<String>) JsonParser.fromJson(myAnswersStr, typeString);
        // Both strings are parsed with the same list-of-strings type; only the first element of
        // each is used as selectedAnswer and rightAnswer.
        rightAnswers = (List<String>) JsonParser.fromJson(rightAnswersStr, typeString);

        if (myAnswers != null && myAnswers.size() > 0) {
            //页面显示的选中项
            selectedAnswer = myAnswers.get(0);
        }

        if (rightAnswers != null && rightAnswers.size() > 0) {
            rightAnswer = rightAnswers.get(0);
        }
        // 第一个 isAnswer 为 "0" 的选项序号转为字母
        for (int i = 0; i < answers.size(); i++) {
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightAnswerLetter = "" + (char) (i + 65);
                break;
            }
        }

        // Hides the state layout and removes the padding from the type layout; the shared judge
        // page never shows the state row.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        // Example: position 2 with totalNum 10 formats the text with 3 and 10. The span colours
        // only the characters before the first "/".
        String questionNum = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int slashIndex = questionNum.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(questionNum);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        // The section score appears only when the user's show-score flag is set; the same flag
        // controls the per-question score in initQuestionTitle.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }
        initQuestionTitle();

        //试题解析
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }

    }

    private void initListeners() {

    }

    /**
     * Builds the title as "n、name", for example position 0 gives "1、" followed by the name. When
     * the score is shown, it is prefixed with the score and "分" wrapped in a questionscore tag.
     * Both branches render in a one-shot pre-draw listener, and invalidate requests a redraw after
     * the cancelled frame.
     */
    private void initQuestionTitle() {
        //题干
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatScore(questionBean.getScore()) + "分";
            String completeScore = String.format("<questionscore>%s</questionscore>", score);
            completeScore += (position + 1) + "、" + questionBean.getName();
            final String finalCompleteScore = completeScore;

            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(finalCompleteScore, false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        } else {
            String completeScore = "";
            completeScore += (position + 1) + "、" + questionBean.getName();
            final String finalCompleteScore = completeScore;

            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(finalCompleteScore, false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        }

    }

    /**
     * 更新我的作答
     */
    public void updateMyAnswers() {
        // The list is reused and cleared in place. When selectedAnswer is empty, myAnswers ends
        // empty but myAnswersStr keeps its previous JSON, so the earlier answer is what gets
        // submitted.
        if (myAnswers == null) {
            myAnswers = new ArrayList<>();
        } else {
            myAnswers.clear();
        }

        if (!CommonUtils.isEmpty(selectedAnswer)) {
            myAnswers.add(selectedAnswer);
            myAnswersStr = JsonParser.toJson(myAnswers);
        }
    }

    /**
     * 提交当前作答
     */
    public void submitAnswer() {
        updateMyAnswers();
        // Nothing is saved when the host is not a HomeworkDescActivity.
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveAnswer(myAnswersStr, position);
        }
    }

    @Override
    public void onImageClick(View v, String imgSrc) {
        // Opens the tapped image from the question or explanation HTML full screen, with a fade
        // transition.
        PhotoActivity.startUrl(getActivity(), imgSrc);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 提交当前作答及题目信息
     */
    public void submitAnswerAndNext() {
        // Sends the rebuilt JSON together with the question and item ids and the originally loaded
        // questionMyAnswer, so the activity receives both the new answer and the earlier one.
        updateMyAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).submitQuestionAnswer(myAnswersStr, questionBean.getQuestionsId(),
                    questionBean.getItemId(), questionMyAnswer, position);
        }
    }

    /**
     * Runs on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        switch (event.getEventType()) {
            case 8:
                QuestionListV2Bean currentQuestion = getCurrentQuestion();
                // Cleared first so that an empty saved answer leaves no stale selection from a
                // previous tap.
                selectedAnswer = "";
                if (currentQuestion != null) {
                    myAnswersStr = currentQuestion.getMyAnswer();
                    parseMyAnswers();
                    showResult();
                    // Pushes the reparsed answers and the current questionState into the adapter,
                    // then notifies the wrapper so the list redraws.
                    answerAdapter.setDataAndSelection(answers, questionState, myAnswers);
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // Leaving the page submits automatically, so swiping to another question saves the current
        // choice without an explicit submit.
        if (!isVisibleToUser) {
            submitAnswerAndNext();
        }
    }
}
