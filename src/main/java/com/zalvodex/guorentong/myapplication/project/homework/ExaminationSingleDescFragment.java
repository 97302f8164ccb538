/*
 * Shows one single-choice homework question inside a paging host. It reads the question, position
 * and mode from the arguments bundle, then draws the header, the HTML title, the option list and
 * the result area, and lets the user pick one option. The host activity's questionList holds the
 * user's current answer: getCurrentQuestion reads it by position, and an event of type 8 reloads
 * it. A pick is kept in selectedAnswer, wrapped by refreshMyAnswers into a one-element JSON list
 * in myAnswersStr, and sent to the host by submitAnswer or by reportAnswer, which runs each time
 * the fragment is hidden. onActivityCreated must call readArguments before initAnswerList and
 * showResult, because both read fields that it fills.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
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

import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;

@BindEventBus
public class ExaminationSingleDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {


    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;

    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;

    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;

    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;

    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;


    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;


    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;

    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    @BindView(R.id.tv_score)
    public TextView tvScore;

    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.nsv)
    public NestedScrollView nsv;

    /**
     * Options taken from the question bean; index i maps both to option letter 'A' + i and to the
     * adapter position.
     */
    public List<AnswersV2Bean> answers;
    public LinearLayoutManager layoutManager;
    public SingleAnswerIntermediary answerAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    public int position;
    public int totalNum;
    /**
     * Mode code from the arguments; the default 48 matches the fallback in readArguments. Only 48
     * and 53 let the user pick an option.
     */
    public int questionState = 48;
    public String explain;//答案解析
    /**
     * JSON array of strings, parsed into rightAnswerList.
     */
    public String rightAnswersStr;
    /**
     * JSON list of the user's answer ids, loaded from the host's question and rewritten by
     * refreshMyAnswers.
     */
    public String myAnswersStr;
    public String questionsId;//习题ID
    /**
     * Holds an option id, not a letter; on load it is the first entry of myAnswers.
     */
    public String selectedAnswer;//选择的答案
    /**
     * The answer string as loaded from the host, passed unchanged to submitQuestionAnswer
     * alongside the refreshed myAnswersStr.
     */
    public String myAnswer;
    public QuestionListV2Bean questionBean;
    public double typeTotalScore;
    public String typeName;
    /**
     * Chooses the icon, score and state text in showResult; it comes from the arguments and is not
     * recomputed from the current selection.
     */
    public boolean correctFlag = true;//是否答对
    public int displayState = -1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public String getFragmentType() {
        return "0";
    }

    /**
     * Packs the parameters into the arguments bundle under the keys that readArguments reads back.
     */
    public static ExaminationSingleDescFragment newInstance(Context context,
                                                            QuestionListV2Bean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String myAnswer, boolean correctFlag, int displayState) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putParcelable("questionBean", questionBean);
        args.putString("questionMyAnswer", myAnswer);
        args.putString("typeName", typeName);
        args.putBoolean("questionCorrectFlag", correctFlag);
        args.putInt("displayState", displayState);
        ExaminationSingleDescFragment fragment = new ExaminationSingleDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public List<String> rightAnswerList;
    /**
     * First entry of rightAnswerList; stays null when that list is null or empty.
     */
    public String rightAnswer;

    /**
     * Letter of the first option flagged with isAnswer "0"; null when no option is flagged, and
     * showResult then shows placeholder text.
     */
    public String rightResultStr;
    public List<String> myAnswers = new ArrayList<>();

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "单选题");
        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        questionsId = questionBean.getQuestionsId();
        answers = questionBean.getAnswers();
        rightAnswersStr = questionBean.getRightAnswers();
        explain = questionBean.getAnserExplain();


        //先设置答案列表所显示答案的状态
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        // If the host's copy of the question is not available, myAnswer and myAnswersStr keep
        // their current values.
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            myAnswersStr = currentQuestion.getMyAnswer();
        }

        LogUtils2.e("initView", "myAnswersStr-----" + myAnswersStr);
        Type jsonBeanType = new TypeToken<List<String>>() {
        }.getType();

        //正确答案的选项字母
        for (int i = 0; i < answers.size(); i++) {
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {//答案
                rightResultStr = (char) (i + 65) + "";
                break;
            }
        }
        // A single choice has one answer, so selectedAnswer and rightAnswer take only the first
        // element of their lists.
        myAnswers = JsonParser.fromJson(myAnswersStr, jsonBeanType);
        rightAnswerList = JsonParser.fromJson(rightAnswersStr, jsonBeanType);

        if (myAnswers != null && myAnswers.size() > 0) {
            selectedAnswer = myAnswers.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswer = rightAnswerList.get(0);
        }


        // Hides the base layout's header and removes the content padding.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        // The type line includes the section's total score only when the user's show-score flag is
        // set.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            //显示分数
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }

        // The counter is 1-based: position 2 of 10 shows "3" before the slash. The formatted text
        // must contain '/', because the span runs from 0 up to that index.
        String problem = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        //设置 "/" 之前文字的颜色
        int index = problem.indexOf("/");

        SpannableStringBuilder builder = new SpannableStringBuilder(problem);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        builder.setSpan(whiteSpan, 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(builder);


        setQuestionTitle();

        // 只有状态 51 且 displayState 为 0 时显示解析区域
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

    /**
     * Looks up this position in the host's questionList. Returns null when the fragment is
     * detached, the list is null, or position is outside 0..size-1. The cast assumes the host is
     * HomeworkDescActivity.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        QuestionListV2Bean currentQuestion = null;
        ArrayList<QuestionListV2Bean> mAdapterList = null;
        if (getActivity() == null) {
            return null;
        }

        mAdapterList = ((HomeworkDescActivity) getActivity()).questionList;
        if (mAdapterList == null ||
                mAdapterList.size() <= position || position < 0) {
            return null;
        }

        currentQuestion = mAdapterList.get(position);
        return currentQuestion;
    }

    /**
     * Repeats the answer reload from readArguments without touching other fields. If the parsed
     * list is empty, selectedAnswer keeps its old value, which is why onEvent clears it first.
     */
    private void loadMyAnswers() {

        //先设置答案列表所显示答案的状态
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            myAnswersStr = currentQuestion.getMyAnswer();
        }

        Type jsonBeanType = new TypeToken<List<String>>() {
        }.getType();
        myAnswers = JsonParser.fromJson(myAnswersStr, jsonBeanType);

        if (myAnswers != null && myAnswers.size() > 0) {
            selectedAnswer = myAnswers.get(0);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        if (correctFlag) {//答对
            ivQuestionResult.setImageResource(R.drawable.right);
            // A correct answer shows the question's full score; a wrong one shows 0.
            String doubleScore = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), doubleScore));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }

        if (CommonUtils.isEmpty(rightResultStr)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightResultStr));
        }
        //答案解析
        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // Waits until just before the next draw, when the view has been laid out, to set the
            // HTML. The listener removes itself so it runs once, and returning false cancels that
            // frame so the new content is drawn on the next one.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });
        }
    }

    /**
     * Wraps the option adapter in a header/footer adapter. The wrapper is what the RecyclerView
     * actually uses, so change notifications must go to it.
     */
    private void initAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerAdapter = new SingleAnswerIntermediary(getActivity(), answers, questionState, myAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        // Turns off the list's own nested scrolling so it scrolls as part of its parent.
        rvAnswer.setNestedScrollingEnabled(false);

        answerAdapter.setItemClickListener(new SingleAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View v, AnswersV2Bean answerBean, int position) {
                // Picks are accepted only in states 48 and 53; in any other state the list is
                // read-only.
                if (questionState == 48 || questionState == 53) {
                    answerAdapter.setSelectedPosition(position);
                    // Stores the option's id, not its letter.
                    selectedAnswer = answers.get(position).getId();
                    answerAdapter.setSelectedAnswer(selectedAnswer);
                    headerFooterAdapter.notifyDataSetChanged();

                    // After 500 ms, if the fragment is still attached to HomeworkDescActivity and
                    // its pageTurnMode is 0, this unlocks paging and moves past this question. The
                    // fragment's own position is used because the listener's position parameter
                    // shadows it.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!(getActivity() instanceof HomeworkDescActivity)) {
                                return;
                            }
                            //自动翻页
                            if (((HomeworkDescActivity) getActivity()).pageTurnMode == 0) {
                                ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(false);
                                ((HomeworkDescActivity) getActivity()).nextPage(ExaminationSingleDescFragment.this.position);
                            }
                        }
                    };
                    handler.postDelayed(runnable, 500);

                }
            }
        });
        rvAnswer.setAdapter(headerFooterAdapter);
    }

    /**
     * Rebuilds myAnswers as a list holding only selectedAnswer. With no selection the list ends up
     * empty, but myAnswersStr keeps its previous JSON, so the earlier answer is the one that gets
     * saved or reported.
     */
    public void refreshMyAnswers(){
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
     * Saves the refreshed answer in the host by position; when detached or hosted by another
     * activity, only the refresh happens.
     */
    public void submitAnswer() {
        refreshMyAnswers();
        if (getActivity()!=null&&getActivity() instanceof HomeworkDescActivity){
            ((HomeworkDescActivity) getActivity()).saveAnswer(myAnswersStr, position);

        }
    }

    /**
     * The title is "n、name" with n 1-based. When scores are shown it is prefixed by a
     * questionscore tag holding the score, for example "2分". Both branches wait until just before
     * the next draw to set the HTML, as showResult does.
     */
    private void setQuestionTitle() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatScore(questionBean.getScore()) + "分";
            String question = String.format("<questionscore>%s</questionscore>", score);
            StringBuilder builder = new StringBuilder().append(question).append((position + 1) + "、" + questionBean.getName());
            LogUtils2.e("setQuestionTitle", questionBean.getName());

            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(builder.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }else {
            StringBuilder builder = new StringBuilder().append((position + 1) + "、" + questionBean.getName());
            LogUtils2.e("setQuestionTitle", questionBean.getName());

            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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

    @Override
    public void onImageClick(View v, String imgUrl) {
        PhotoActivity.startUrl(getActivity(), imgUrl);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Sends the host's submitQuestionAnswer the refreshed answer, the question id, the item id,
     * the originally loaded myAnswer and the position.
     */
    public void reportAnswer() {
        refreshMyAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).submitQuestionAnswer(myAnswersStr, questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, position);

        }
    }

    private void placeholder() {
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initAnswerList();
        showResult();
        placeholder();

    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "single ");
    }


    /**
     * Delivered on the main thread. Type 8 reloads the answer from the host's question list and
     * redraws the result area and the option list; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        switch (eventMessage.getEventType()) {
            case 8://答案更新
                // Cleared first so that an empty stored answer leaves no stale selection.
                selectedAnswer = "";
                QuestionListV2Bean currentQuestion = getCurrentQuestion();
                if (currentQuestion != null) {
                    myAnswersStr = currentQuestion.getMyAnswer();
                    loadMyAnswers();
                    showResult();
                    answerAdapter.setDataAndSelection(answers, questionState, myAnswers);
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        LogUtils2.e("ExaminationSingleDescFragment", "onFragmentVisibleChange: isVisible：" + isVisible);
        if (!isVisible) {
            reportAnswer();
        }

    }
}
