/*
 * Shows one multiple-choice exam question inside ExaminationDescV2Activity, lets the user toggle
 * options and writes the choice back to the activity. onActivityCreated runs readArguments,
 * setupAnswerList and showResult in that order. readArguments fills the fields from the argument
 * bundle and the activity's questionList, setupAnswerList builds the option list around
 * MultiAnswerV2Intermediary, and showResult fills the score, right-answer and explanation views.
 * When the page is hidden, saveAnswer turns the intermediary's selectedIds into JSON and stores it
 * in the activity's list and through saveQuestionAnswer. An event of type 8 reloads the stored
 * answer and redraws the selection and result.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.EventBusUtils;

@BindEventBus
public class ExaminationMultiDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    public LinearLayoutManager layoutManager;
    /**
     * Index into the activity's questionList; -1 when missing from the arguments, which makes
     * getCurrentQuestion return null.
     */
    public int position;
    public int totalNum;
    public List<AnswersV2Bean> answers;
    public int answerMode;
    public List<MultiSelectBean> selectItems = new ArrayList<>();
    public String explanation;
    public MultiAnswerV2Intermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter adapter;
    public double typeTotalScore;
    public String typeName;
    public QuestionListV2Bean question;
    /**
     * Parsed from myAnswer; after saveAnswer it may be the very list object held in
     * answerIntermediary.selectedIds.
     */
    public List<String> selectedAnswers; // 用户选择的答案
    public List<String> rightAnswerList; // 正确答案列表
    /**
     * Same default as readArguments uses; only states 48 and 53 let option clicks change the
     * selection.
     */
    public int questionState = 48;
    public String rightAnswerLetters = ""; // 正确答案字母（用于结果显示）
    public boolean correctFlag = true; // 题目是否正确
    /**
     * Used by showResult and by the questionState 51 branch of readArguments: 0 shows the analysis
     * block, 2 shows it without explanation and right answer.
     */
    public int displayState = -1; // 查看结果子状态
    public String myAnswer; // 用户答案
    /**
     * Passed unchanged next to the new answer to saveQuestionAnswer; only reloading the question
     * resets it.
     */
    public String originalAnswer; // 原始答案
    public String rightAnswersRaw; // 原始正确答案字符串

    /**
     * 获取当前题目对象
     */
    private QuestionListV2Bean getCurrentQuestion() {
        // Returns null when detached or when position is outside the list, e.g. position -1, or
        // position 5 in a list of 5; callers then skip their update.
        if (getActivity() == null) return null;
        // The cast requires the host activity to be ExaminationDescV2Activity.
        List<QuestionListV2Bean> questionList = ((ExaminationDescV2Activity) getActivity()).examList;
        if (questionList != null && position >= 0 && questionList.size() > position) {
            return questionList.get(position);
        }
        return null;
    }

    /**
     * 从答案字符串中恢复选中状态
     */
    private void restoreSelectedAnswers() {
        // If the question is not found, myAnswer keeps its previous value and is still parsed
        // below.
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            originalAnswer = myAnswer;
        }

        TypeToken<List<String>> selectedType = new TypeToken<List<String>>() {};
        // Parses myAnswer, the JSON list of option ids that saveAnswer writes, into
        // selectedAnswers.
        selectedAnswers = JsonParser.fromJson(myAnswer, selectedType.getType());
    }

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // 显示正确/错误状态
        if (correctFlag) {
            // A correct answer shows the question's full score via CommonUtils.formatNumber; a
            // wrong one shows getMyScore unformatted.
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), question.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }

        // 显示正确答案
        if (CommonUtils.isEmpty(rightAnswerLetters)) {
            // An empty letter string, as when no option is flagged, shows the placeholder text
            // instead.
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetters));
        }

        // 显示答案解析
        if (CommonUtils.isEmpty(explanation)) {
            // With no explanation the analysis block stays hidden whatever displayState is.
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            // Only displayState 0 shows the block, matching the questionState 51 branch in
            // readArguments.
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }
            tvExplain.setOnImageClickListener(this);
            // The HTML is set on the next pre-draw; the listener removes itself first so it runs
            // once, and returning false cancels that frame so the following one draws the parsed
            // text.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explanation, false);
                    return false;
                }
            });
        }
    }

    private void setupAnswerList() {
        // Needs readArguments to have run, since answers and selectedAnswers seed the
        // intermediary.
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new MultiAnswerV2Intermediary(getActivity(), answers, answerMode, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        // The header/footer adapter wraps the intermediary, so changes are announced through this
        // adapter rather than the intermediary.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);

        answerIntermediary.setAnswerClickListener(new MultiAnswerV2Intermediary.MultiAnswerClickListener() {
            @Override
            public void onAnswerClick(View view, AnswersV2Bean answer, int position) {
                // Multi mode: toggle selection
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.toggleSelectedAnswer(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rvAnswer.setAdapter(adapter);
    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // The arguments must come from newInstance; readArguments dereferences both the bundle and
        // questionBean without checks.
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "多选题");
        questionState = bundle.getInt("questionState", 48);
        question = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        answers = question.getAnswers();
        // 获取原始正确答案字符串
        rightAnswersRaw = question.getRightAnswers();
        explanation = question.getAnserExplain();

        // 读取用户答案
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        // Read from the activity's list, where saveAnswer writes, so a recreated fragment sees the
        // last saved answer.
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            originalAnswer = myAnswer;
        }

        // 恢复选中状态
        TypeToken<List<String>> selectedType = new TypeToken<List<String>>() {};
        selectedAnswers = JsonParser.fromJson(myAnswer, selectedType.getType());

        // 解析正确答案字符串
        TypeToken<List<String>> rightType = new TypeToken<List<String>>() {};
        rightAnswerList = JsonParser.fromJson(rightAnswersRaw, rightType.getType());

        // 生成正确答案字母
        rightAnswerLetters = "";
        // Letters come from the isAnswer flags, not from rightAnswersRaw: each option whose flag
        // equals "0" adds the letter for its index, so flags "0","1","0" give "AC".
        for (int i = 0; i < answers.size(); i++) {
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightAnswerLetters += (char) (65 + i);
            }
        }

        // The base header is hidden and the padding removed so this layout fills the base
        // container.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        // 题目编号
        String pos = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int index = pos.indexOf("/");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(pos);
        // Colours the part of the number text before the first slash, leaving the rest in the
        // default colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableString);

        // 题型标题
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName));
        }

        setupQuestionText();

        // 根据考试状态显示/隐藏解析和结果
        if (questionState == 48) {
            // 隐藏解析和结果
            rlAnaly.setVisibility(View.GONE);
        } else if(questionState == 49) {
            // 隐藏题目解析
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            // Only questionState 51 can open the analysis area: displayState 0 shows explanation
            // and right answer, 2 shows the area without them, anything else hides it.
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
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    public static ExaminationMultiDescV2Fragment newInstance(Context context, QuestionListV2Bean questionBean, int position, int totalNum,
                                                            int questionState, double typeTotalScore, String typeName, String myAnswer,
                                                            boolean correctFlag, int displayState) {
        // Packs every value readArguments reads; questionBean must be non-null because
        // readArguments calls its getters directly.
        ExaminationMultiDescV2Fragment fragment = new ExaminationMultiDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentType() {
        return "1";
    }

    @Override
    public int getLayoutId() {
        // Shares the single-choice layout, so every view id bound above must exist in it.
        return R.layout.fragment_examination_single_desc;
    }

    private void setupQuestionText() {
        // With scores shown, the text starts with a questionscore tag holding the formatted score
        // plus 分, then position + 1 and 、, e.g. position 0 gives "1、" before the question name.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatScore(question.getScore()) + "分";
            String questionStr = question.getName();
            final StringBuilder builder = new StringBuilder();
            builder.append(String.format("<questionscore>%s</questionscore>", score))
                    .append((position + 1) + "、" + questionStr);
            tvQuestion.setOnImageClickListener(this);
            // As with the explanation, the HTML is applied once on the next pre-draw and that
            // frame is skipped; invalidate requests a redraw with the new text.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(builder.toString(), false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        } else {
            String questionStr = question.getName();
            final StringBuilder builder = new StringBuilder();
            builder.append((position + 1) + "、" + questionStr);
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(builder.toString(), false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        }
    }

    public void saveAnswer() {
        // 保存答案到 myAnswer（JSON 字符串列表）
        try {
            // Guarantees a list exists so the clear below cannot hit null.
            if (selectedAnswers == null) {
                selectedAnswers = new ArrayList<>();
            }

            // A non-empty selection is taken by reference, so later toggles also change
            // selectedAnswers; an empty one clears the current list.
            if (answerIntermediary.selectedIds != null && answerIntermediary.selectedIds.size() > 0) {
                selectedAnswers = answerIntermediary.selectedIds;
            } else {
                selectedAnswers.clear();
            }

            if (selectedAnswers == null || selectedAnswers.size() == 0) {
                // No selection is stored as an empty string, not as an empty JSON array.
                myAnswer = new String();
            } else {
                myAnswer = JsonParser.toJson(selectedAnswers);
            }

            // 更新题目列表中的答案
            ((ExaminationDescV2Activity) getActivity()).examList.get(position).setMyAnswer(myAnswer);
            ((ExaminationDescV2Activity) getActivity()).saveExamList(((ExaminationDescV2Activity) getActivity()).examList);

            ((ExaminationDescV2Activity) getActivity()).submitAnswer(
                question.getQuestionsId(),
                question.getItemId(),
                myAnswer,
                originalAnswer
            );
        } catch (Exception e) {
            // Any failure, including a detached activity, is printed and the remaining save steps
            // are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onImageClick(View view, String image) {
        // Forwards the tapped image string to event-bus subscribers as event type 14.
        EventBusUtils.postEvent(new EventMessage<String>(14, image));
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupAnswerList and showResult read fields that readArguments fills.
        readArguments();
        setupAnswerList();
        showResult();
        doNothing();
    }

    private void doNothing() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> events) {
        // Event 8 reloads the answer from the activity's list and redraws result and selection;
        // other event types are ignored.
        if (events.getEventType() == 8) {
            // 刷新选中状态和结果
            selectedAnswers = null;
            QuestionListV2Bean currentQuestion = getCurrentQuestion();
            if (currentQuestion != null) {
                myAnswer = currentQuestion.getMyAnswer();
                restoreSelectedAnswers();
                showResult();
                // 更新 answerIntermediary 的选中状态
                answerIntermediary.updateAnswersWithSelection(answers, questionState, selectedAnswers);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "multi ");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Hiding the page is the only save point here; becoming visible triggers no reload.
        if (isVisible == false) {
            saveAnswer();
        }
    }
}
