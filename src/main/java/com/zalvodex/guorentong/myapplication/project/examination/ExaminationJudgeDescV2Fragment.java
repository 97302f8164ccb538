/*
 * Shows one true/false exam question inside the exam activity's pager and records the option the
 * user picks. onActivityCreated runs initArguments, initAnswerList and bindResult in that order,
 * because the option list and the result block use the question, options, answers and explanation
 * that initArguments loads. The stored answer is a JSON list of strings held per position in the
 * activity's examList. This fragment reads it there, writes the new choice back when the page is
 * hidden, and re-reads it when event 8 arrives. Option clicks are accepted only in certain
 * questionState values, and the analysis block is shown only for state 51.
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

/**
 * The annotation marks the fragment for EventBus, which delivers onEvent on the main thread and
 * receives the image-click event this class posts.
 */
@BindEventBus
public class ExaminationJudgeDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    public static final int TRUE_OPTION = 1;//正确
    public static final int FALSE_OPTION = 2;//错误
    public int position;
    public String typeName;
    public QuestionListV2Bean question;
    public List<AnswersV2Bean> answers;
    public String myAnswer;
    public String rightAnswers;
    public List<String> selectedAnswers;//用户答案
    public List<String> rightAnswerList;//正确答案
    /**
     * A numeric state code. The shown code lets states 48 and 53 accept option clicks, and only
     * state 51 may reveal the analysis block; 49 and any other value hide it.
     */
    public int questionState = 48;
    /**
     * Chooses between the right and error icon, colour and score text in bindResult.
     */
    public boolean correctFlag = true;//题目是否正确，false不正确
    /**
     * The first entry of the parsed right-answer list, or null when that list is null or empty.
     */
    public String rightAnswerFirst;//正确答案第一个
    public String rightAnswerNext;
    public String selectedAnswer;//选中的答案
    public String answerExplain;
    /**
     * Derived in initArguments from the index of the first option whose isAnswer is "0". For
     * example, index 1 gives (char)(1 + 65), which is "B".
     */
    public String rightAnswerLetter;//正确答案 A,B,C,D

    public double typeTotalScore;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;//答题结果
    @BindView(R.id.tv_score)
    public TextView tvScore;//分数
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;//正确错误
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;//试题类型
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;//第几题
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;//试题内容
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;//解析、正确答案
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;//正确答案
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;//试题解析
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;//答案列表
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public SingleAnswerV2Intermediary answerIntermediary;
    public int totalNum;

    /**
     * Packs every display input into the argument Bundle so the values can be read back in
     * initArguments when the fragment is created or recreated.
     */
    public static ExaminationJudgeDescV2Fragment newInstance(Context context,
                                                             QuestionListV2Bean questionBean,
                                                             int position,
                                                             int totalNum,
                                                             int questionState,
                                                             double typeTotalScore,
                                                             String typeName,
                                                             String questionMyAnswer,
                                                             boolean questionCorrectFlag, int displayState) {
        ExaminationJudgeDescV2Fragment judgeDescFragment = new ExaminationJudgeDescV2Fragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putInt("totalNum", totalNum);
        arguments.putInt("questionState", questionState);
        arguments.putDouble("typeTotalScore", typeTotalScore);
        arguments.putString("typeName", typeName);
        arguments.putParcelable("questionBean", questionBean);
        arguments.putString("questionMyAnswer", questionMyAnswer);
        arguments.putBoolean("questionCorrectFlag", questionCorrectFlag);
        arguments.putInt("displayState", displayState);
        judgeDescFragment.setArguments(arguments);
        return judgeDescFragment;
    }

    public int initCount = 0;

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");

    }

    public List<Object> pendingItems = new ArrayList<>();

    /**
     * -1 means no mode was given. In state 51, 0 shows the analysis and the right answer, 2 shows
     * the analysis container with both of those parts hidden, and any other value hides
     * everything.
     */
    public int displayState = -1;

    public int answerType;
    /**
     * The answer JSON as last loaded from examList. saveAnswer sends it together with the new
     * answer so the activity has both the old and the new value.
     */
    public String previousAnswer;

    @SuppressLint("StringFormatMatches")
    private void initArguments() {
        initCount = 0;
        Bundle arguments = getArguments();
        // position must be read before getCurrentQuestion, which uses it to index examList.
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "是非题");
        questionState = arguments.getInt("questionState", 48);
        // The user's answer comes from the activity's live examList. Outside the range 0..size-1,
        // or when the fragment is detached, this is null and myAnswer keeps its old value.
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean!=null) {
            myAnswer = questionListV2Bean.getMyAnswer();

            previousAnswer=myAnswer;
        }
        LogUtils2.e("initView", "myAnswersStr-----" + myAnswer);
        // The question is dereferenced without a check just below, so the questionBean argument
        // must be present.
        question = arguments.getParcelable("questionBean");
        correctFlag = arguments.getBoolean("questionCorrectFlag", true);
        displayState = arguments.getInt("displayState", -1);

        answers = question.getAnswers();
        rightAnswers = question.getRightAnswers();
        answerExplain = question.getAnserExplain();

        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Parses a JSON array of strings. The result may be null, which the size checks below
        // guard against.
        selectedAnswers = (List<String>) JsonParser.fromJson(myAnswer, type);//用户答案

        rightAnswerList = (List<String>) JsonParser.fromJson(rightAnswers, type);

        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswer = selectedAnswers.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswerFirst = rightAnswerList.get(0);
        }
        // Stops at the first option marked "0". If none matches, rightAnswerLetter stays null and
        // bindResult shows "暂无" instead of a letter.
        for (int i = 0; i < answers.size(); i++) {
            String isAnswer = answers.get(i).getIsAnswer();

            if (CommonUtils.isEqual(isAnswer, "0")) {
                rightAnswerLetter = (char) (i + 64 + 1) + "";//下标转成字母，0 对应 A
                break;
            }
        }
        // headerView and contentLayout are not declared here; their header is hidden and the
        // padding removed.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);
        // The question counter is 1-based: position 0 with totalNum 10 formats the numbers 1 and
        // 10 into the string resource.
        String content = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int hintStringIndex = content.indexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Only the text before the first "/" gets color_333333, so the current number stands out
        // from the total.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0, hintStringIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置不同颜色
        tvQuestionNum.setText(builder);

        // The per-user flag decides whether the type line includes the formatted total score for
        // this question type.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }

        bindQuestionText();


        // Hides or shows the analysis area before bindResult fills it. bindResult also sets
        // rlResultAnalysis again, from the explanation and displayState.
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {

            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                tvRightResult.setVisibility(View.VISIBLE);
            } else if (displayState == 2) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.GONE);
                tvRightResult.setVisibility(View.GONE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
        } else {//其他情况，隐藏答案
            rlAnaly.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void bindResult() {
        // The correct branch formats the question's full score through formatScore. The wrong
        // branch passes getMyScore straight into the same format string.
        if (correctFlag) {//正确/已答
            ivQuestionResult.setImageResource(R.drawable.right);
            String messageScore = CommonUtils.formatScore(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), messageScore));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {//错误
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), question.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }
        // An empty explanation hides its block whatever displayState is. Otherwise the block is
        // visible only for displayState 0.
        if (CommonUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }
            tvExplain.setOnImageClickListener(this);
            // Defers rendering the HTML until the view's first pre-draw pass, after layout. The
            // listener removes itself so it runs once, and returning false cancels that frame so
            // the next draw shows the rendered text.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(answerExplain, false);
                    return false;
                }
            });
        }
    }

    private void bindQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            // The score text is wrapped in a questionscore tag ahead of the numbered question, and
            // HtmlTextView renders the combined string.
            String questionScore = CommonUtils.formatScore(question.getScore()) + "分";
            String questionScoreString = String.format("<questionscore>%s</questionscore>", questionScore);
            final StringBuilder content = new StringBuilder(questionScoreString);
            // Numbering uses position + 1 and the "、" separator, so position 0 gives "1、" followed
            // by the question name.
            content.append((position + 1) + "、" + question.getName());
            tvQuestion.setOnImageClickListener(this);
            // Same one-shot pre-draw deferral as in bindResult, with an explicit invalidate after
            // the HTML is set.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(content.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            final StringBuilder content = new StringBuilder();
            content.append((position + 1) + "、" + question.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(content.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    private void initAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Receives the options and the restored selection, so initArguments must already have run.
        answerIntermediary = new SingleAnswerV2Intermediary(getActivity(), answers, answerType, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setAnswerClickListener(new SingleAnswerV2Intermediary.SingleAnswerClickListener() {
            @Override
            public void onAnswerClick(View view, AnswersV2Bean bean, int itemPosition) {
                // In any state other than 48 or 53 a click changes nothing, which keeps the
                // displayed selection read-only.
                if (questionState == 48
                        || questionState == 53) {
                    answerIntermediary.setSelectedPosition(itemPosition);
                    // Stores the option's id, not its letter. saveAnswer later wraps this id in a
                    // one-element JSON list.
                    selectedAnswer = answers.get(itemPosition).getId();
                    answerIntermediary.selectSingleId(selectedAnswer);
                    adapter.notifyDataSetChanged();
                    ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(true);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed runnable can fire after the fragment has detached,
                                // so it returns instead of casting a null activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (((ExaminationDescV2Activity) getActivity()).answerMode == 0) {
                                    ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(false);
                                    ((ExaminationDescV2Activity) getActivity()).goNextQuestion(position);//切到下一题
                                }
                            }
                        }, 200);

                }

            }
        });
        rvAnswer.setAdapter(adapter);
    }

    /*
     * 提交答案
     */
    public void saveAnswer() {
        // The list is rebuilt from scratch so it holds at most one answer, the single current
        // selection.
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<>();
        } else {
            selectedAnswers.clear();
        }

        // With no selection, nothing is written to examList or submitted, but selectedAnswers is
        // still left empty.
        if (!CommonUtils.isEmpty(selectedAnswer)) {
            selectedAnswers.add(selectedAnswer);//用户答案
            // The new JSON replaces the answer stored at this position. The whole list is saved,
            // then the new and previous answers go to submitAnswer for this question and item.
            myAnswer = JsonParser.toJson(selectedAnswers);
            ((ExaminationDescV2Activity) getActivity()).examList.get(position).setMyAnswer(myAnswer);
            ((ExaminationDescV2Activity) getActivity()).saveExamList(((ExaminationDescV2Activity) getActivity()).examList);

            ((ExaminationDescV2Activity) getActivity()).submitAnswer(question.getQuestionsId(),
                    question.getItemId(),
                    myAnswer, previousAnswer);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: position------" + position);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: examList-------" + ((ExaminationDescV2Activity) getActivity()).examList.get(position).toString());
        }
    }

    @Override
    public void onImageClick(View view, String imageUrl) {
        // Forwards the tapped image URL as event type 14 for whichever subscriber displays images.
        EventBusUtils.postEvent(new EventMessage<String>(14, imageUrl));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: the option list and the result block read the fields this call fills.
        initArguments();//初始化数据
        initAnswerList();//初始化选项列表
        bindResult();//绑定结果
        setupListeners();

    }

    private void setupListeners() {

    }


    /**
     * Returns null rather than throwing when the fragment is detached or position falls outside
     * the list.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> sourceList =
                getActivity() == null ? null : ((ExaminationDescV2Activity) getActivity()).examList;
        QuestionListV2Bean question = null;
        if (sourceList != null && sourceList.size() > position && position>=0) {
            question = sourceList.get(position);
        }

        return question;
    }

    /**
     * Re-reads the stored answer and resets previousAnswer. selectedAnswer is set only when the
     * parsed list is non-empty, so callers must clear it first to avoid keeping a stale choice.
     */
    private void restoreAnswers() {
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            myAnswer = question.getMyAnswer();
            previousAnswer=myAnswer;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        selectedAnswers = (List<String>) JsonParser.fromJson(myAnswer, type);
        if (selectedAnswers != null && selectedAnswers.size()>0) {
            selectedAnswer = selectedAnswers.get(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        switch (message.getEventType()) {

            // Event 8 re-syncs this page with examList. It resets the selection, reloads the
            // stored answer, rebinds the result text and redraws the options in the current state.
            case 8:
                QuestionListV2Bean question = getCurrentQuestion();
                // Cleared so that a question with no stored answer ends up with no selection after
                // restoreAnswers.
                selectedAnswer="";
                if (question != null) {
                    myAnswer = question.getMyAnswer();
                    restoreAnswers();
                    bindResult();
                    answerIntermediary.updateAnswersWithSelection(answers, questionState, selectedAnswers);
                    adapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public String getFragmentType() {
        // The type code this fragment reports through the base class's getFragmentType.
        return "2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "judge ");

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Leaving the page commits the current selection through saveAnswer. Becoming visible
        // triggers no save.
        if (!isVisible) {
            saveAnswer();
        }
    }

}
