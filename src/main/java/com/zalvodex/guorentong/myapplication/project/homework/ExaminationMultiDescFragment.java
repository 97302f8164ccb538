/*
 * Shows one multiple-choice homework question inside HomeworkDescActivity and records the
 * learner's selections. onActivityCreated runs readArguments, initRecyclerView and showResult in
 * that order, because the first fills questionBean, answers, the parsed saved answer and the
 * correct-letter string that the other two read. The saved answer is re-read from the activity's
 * questionList at start and again when an event of type 8 arrives, and then the result panel and
 * option selections are redrawn. When the fragment becomes invisible, collectAnswers turns the
 * adapter's selected ids into JSON and hands it to the activity together with the answer as first
 * loaded.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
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

import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;

/**
 * onEvent is an EventBus subscriber run on the main thread, and image taps inside the question and
 * explanation HTML come back through onImageClick.
 */
@BindEventBus
public class ExaminationMultiDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    public QuestionListV2Bean questionBean;
    public int position;//题目位置
    public int totalNum;//试卷题目总数

    /**
     * Same default, 48, as readArguments uses. Only 48 and 53 let taps change the selection, and
     * only 51 together with displayState 0 shows the analysis row.
     */
    public int questionState = 48;
    /**
     * Letters of the correct options, built in readArguments; when it is empty, showResult prints
     * 暂无 instead.
     */
    public String rightResult = "";
    public boolean correctFlag = true;//答案正确与否
    public List<AnswersV2Bean> answers;
    public int answerMode;
    public String rightAnswersJson;
    public String myAnswerJson;
    /**
     * Saved answer JSON as last read from the activity, kept so submitAnswerDetail can send the
     * earlier and the new answer together.
     */
    public String originalMyAnswer;
    public List<String> rightAnswerList;
    public List<String> myAnswerList;
    public double typeTotalScore;//题型总分
    public String typeName;
    public int displayState = -1;

    public List<MultiSelectBean> multiSelectList = new ArrayList<>();
    public MultiAnswerIntermediary answerAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;

    public String explain;

    /**
     * 接收参数创建fragment
     */
    public static ExaminationMultiDescFragment newInstance(Context context , QuestionListV2Bean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName
    , String questionMyAnswer, boolean correctFlag, int displayState) {
        // Everything goes into the arguments Bundle, so readArguments can rebuild the same state
        // when the system recreates the fragment.
        ExaminationMultiDescFragment fragment = new ExaminationMultiDescFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", questionBean);
        args.putString("questionMyAnswer", questionMyAnswer);
        args.putBoolean("questionCorrectFlag", correctFlag);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up this question's live copy in the host activity's questionList by position. Returns
     * null when detached, when position is negative (the -1 default) or when it is past the end of
     * the list. Assumes the host is HomeworkDescActivity.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questions = (getActivity() == null ? null : ((HomeworkDescActivity)getActivity()).questionList);
        QuestionListV2Bean currentQuestion = null;
        if(questions!=null && position>=0 && questions.size()>position)
            currentQuestion = questions.get(position);
        return currentQuestion;
    }

    private void parseMyAnswer() {
        // When no live question is found, myAnswerJson keeps its earlier value, so the list is
        // parsed from whatever was last stored.
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if(currentQuestion!=null){
            myAnswerJson = currentQuestion.getMyAnswer();
            originalMyAnswer = myAnswerJson;
        }
        // The answer JSON is parsed into a List<String>, the same shape collectAnswers writes back
        // through JsonParser.toJson.
        Type type = new TypeToken<List<String>>() {}.getType();
        myAnswerList = JsonParser.fromJson(myAnswerJson, type);

    }

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // A correct answer shows the question's full score and a wrong one shows 0, so no partial
        // credit appears here.
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String scoreText = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), scoreText));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(rightResult)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightResult));
        }
        //解析
        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // 在View树绘制前再bind
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 解除当前监听!!!
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);

                    return false;//取消本次绘制
                }
            });
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());

        // The adapter gets the myAnswerList parsed in readArguments, so that method must run
        // first. The adapter is wrapped in RecyclerViewHeaderFooterAdapter, and that wrapper is
        // what gets attached to rvAnswer.
        answerAdapter = new MultiAnswerIntermediary(getActivity(), answers, answerMode, myAnswerList);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        // With nested scrolling off, the list moves with its enclosing scroll container instead of
        // scrolling on its own.
        rvAnswer.setNestedScrollingEnabled(false);

        answerAdapter.setItemClickListener(new MultiAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answersBean, int position) {
                // Selection changes only in states 48 and 53; in any other state taps are ignored.
                // The wrapper is notified, not answerAdapter, because the wrapper is the adapter
                // bound to the view.
                if (questionState == 48 || questionState == 53) {
                    answerAdapter.toggleAnswerSelection(position);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }
        });
        rvAnswer.setAdapter(headerFooterAdapter);

    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle arguments = getArguments();
        // Missing keys fall back to -1 for position and the counts, to 48 for the state and to
        // true for correctness. questionBean and its answers list must be present, since both are
        // dereferenced right away.
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1d);
        typeName = arguments.getString("typeName","多选题");
        questionState = arguments.getInt("questionState", 48);
        questionBean = (QuestionListV2Bean) arguments.getParcelable("questionBean");
        correctFlag = arguments.getBoolean("questionCorrectFlag", true);
        displayState = arguments.getInt("displayState", -1);
        answers = questionBean.getAnswers();
        rightAnswersJson = questionBean.getRightAnswers();
        explain = questionBean.getAnserExplain();

        // parseMyAnswer runs after position is read, because getCurrentQuestion indexes the
        // activity's list with it.
        parseMyAnswer();

        Type type = new TypeToken<List<String>>() {}.getType();
        rightAnswerList = JsonParser.fromJson(rightAnswersJson, type);

        // 正确选项拼成字母，如 "AC"
        rightResult = "";
        // Each option whose isAnswer equals "0" adds a letter taken from its index. With options 0
        // and 2 flagged, 65+0 gives A and 65+2 gives C, so rightResult becomes "AC".
        for (int i = 0; i < answers.size(); i++) {
            if(CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")){
                rightResult += (char)(65 + i);
            }
        }

        // The inherited header is hidden and its padding removed so the question layout fills the
        // content area.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);
        // The counter is formatted from position+1 and totalNum, for example 3 and 10. The colour
        // span covers only the text from the start up to the first "/".
        String text = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int index = text.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        // When scores are shown, the type label includes the formatted type total; otherwise it
        // shows only the type name.
        if (User.getInstance().getShowScoreFlag(getActivity())){
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2),typeName, CommonUtils.formatScore(typeTotalScore)));
        }else{
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score),typeName));
        }
        //题干 ex:   1.99分  1、随机数……
        bindQuestionText();

        // The analysis row is visible only in state 51 with displayState 0; every other
        // combination hides it.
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
     * Builds the stem as number, 、 and the question name. When scores are shown, a questionscore
     * tag wraps the score in front: position 0 with a score formatted as "2" gives
     * "<questionscore>2分</questionscore>1、" followed by the name.
     */
    private void bindQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())){
            String questionScore = CommonUtils.formatScore(questionBean.getScore()) + "分";
            String questionText = String.format("<questionscore>%s</questionscore>", questionScore) + (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            // 在View树绘制前再bind
            final String finalText = questionText;
            // Uses the same one-shot pre-draw binding as the explanation; invalidate asks for the
            // redraw that follows the cancelled frame.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 解除当前监听!!!
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(finalText, false);
                    tvQuestion.invalidate();
                    return false;//取消本次绘制
                }
            });
        }else{
            String questionText = (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            // 在View树绘制前再bind
            final String finalText = questionText;
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 解除当前监听!!!
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(finalText, false);
                    tvQuestion.invalidate();
                    return false;//取消本次绘制
                }
            });

        }
    }

    @Override
    public String getFragmentType() {
        return "1";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.startUrl(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
        // Order matters, because readArguments fills the fields that initRecyclerView and
        // showResult read.
        readArguments();
        initRecyclerView();
        showResult();
        placeholder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        switch (event.getEventType()) {
            // Event type 8 reloads the saved answer from the activity's list, then redraws the
            // result panel and the option selections. Nothing happens when the question cannot be
            // found.
            case 8:
                myAnswerList = null;
                QuestionListV2Bean currentQuestion = getCurrentQuestion();
                if(currentQuestion!=null) {
                    myAnswerJson = currentQuestion.getMyAnswer();
                    parseMyAnswer();
                    showResult();
                    answerAdapter.setDataAndSelection(answers, questionState, myAnswerList);
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils2.e("onStart","multi ");
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Leaving the page stores the current selection through submitAnswerDetail.
        if (!visible) {//提交答案信息
            submitAnswerDetail();
        }
    }

    /**
     * 收集答案并提交
     */
    public void submitAnswer() {
        // Unlike submitAnswerDetail, this passes only the answer JSON and position to saveAnswer.
        // Any exception is printed and swallowed.
        try {
            collectAnswers();
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ((HomeworkDescActivity) getActivity()).saveAnswer(myAnswerJson, position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitAnswerDetail() {
        try {
            collectAnswers();

            // Passes both the new JSON and originalMyAnswer, so the activity receives the answer
            // from before and after this visit, along with the question and item ids.
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ((HomeworkDescActivity) getActivity()).submitQuestionAnswer(myAnswerJson,
                        questionBean.getQuestionsId(), questionBean.getItemId(),originalMyAnswer, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void collectAnswers() {


        try {
            if(myAnswerList==null) myAnswerList = new ArrayList<>();
            // When the adapter's selectedIds list is non-empty, it becomes myAnswerList itself as
            // the same reference; otherwise the list is emptied.
            if (answerAdapter.selectedIds!=null && answerAdapter.selectedIds.size()>0){
                myAnswerList =answerAdapter.selectedIds;
            }else{
                myAnswerList.clear();
            }

            // An empty selection is stored as an empty string; a non-empty one goes through
            // JsonParser.toJson as a JSON array of the selected ids.
            if(myAnswerList==null || myAnswerList.size()==0)
                myAnswerJson = new String();
            else
            myAnswerJson = JsonParser.toJson(myAnswerList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
