/*
 * Shows one essay question of an exam and its answer area: the user can type an answer while
 * questionState allows editing, and otherwise sees the stored answer, score, explanation and
 * reference answer. onActivityCreated stores the host ExaminationDescV2Activity first, then
 * readArguments fills the fields from the argument Bundle and the activity's questionList, the
 * file list and full-screen click are wired, and refreshAnswerView chooses the visible views from
 * questionState and displayState. The answer is held both in myAnswer and in the activity's
 * questionList entry at questionIndex; saveAnswer writes it back and submits it when the page is
 * hidden, and event-bus messages reload it. After each layout pass, GlobalLayoutListener and
 * LayoutAdjustRunnable measure answerMaxHeight, which decides whether the full-screen icon shows.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import filter.LengthInputFilter;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.EventBusUtils;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.OnItemClickListener;

/**
 * Its public fields are read and written directly by GlobalLayoutListener and
 * LayoutAdjustRunnable, so renaming or retyping any of them also touches those classes.
 */
@BindEventBus
public class ExaminationEssayQuestionDescV2Fragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {


    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;

    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;

    @BindView(R.id.tv_score)
    public TextView tvScore;

    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;

    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;

    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;

    @BindView(R.id.tv_answer)
    public TextView tvAnswer;

    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;

    @BindView(R.id.et_answer)
    public EditText etAnswer;

    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;

    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;

    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;

    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;

    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;

    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;

    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;


    public int questionIndex;
    public int totalNum;
    // 48 and 53: the answer can still be edited
    public int questionState = 48;
    public double typeTotalScore;
    public String typeName;
    public List<Object> items = new ArrayList<>();
    public QuestionListV2Bean questionBean;
    public static final int MAX_ANSWER_LENGTH = 10000;

    /**
     * Working copy of the answer: loaded from the activity's question list, cut to
     * MAX_ANSWER_LENGTH, and replaced by the trimmed edit-box text in saveAnswer.
     */
    public String myAnswer;
    /**
     * Answer as it was when loaded, before truncation; saveAnswer passes it to submitAnswer next
     * to the new answer.
     */
    public String originalAnswer;
    public String explain;
    public String rightAnswers;
    public LinearLayoutManager fileLayoutManager;
    public EssayQuestionFileV2Intermediary fileIntermediary;
    public ArrayList<AnswerFilesV2Bean> answerFiles;
    public RecyclerViewHeaderFooterAdapter fileAdapter;
    /**
     * Only 0 and 2 change the analysis block in state 51; 0 is also the only value that shows the
     * explanation and reference-answer rows.
     */
    public int displayState = -1;
    /**
     * Mirrors the latest visibility reported to onFragmentVisibleChange.
     */
    public boolean userVisible = false;
    /**
     * Stays 1 unless examItem supplies a value; the minimum-word hint and hint text apply only
     * when it is 0.
     */
    public int autoReview = 1;
    public int minWords = 0;
    public ExamTodoV2Bean.DataBean.ItemBean examItem;
    public ExaminationDescV2Activity examActivity;
    /**
     * Stays 0 until LayoutAdjustRunnable measures it, and while it is 0 afterTextChanged leaves
     * the full-screen icon unchanged.
     */
    public int answerMaxHeight;
    /**
     * These six values are the heights and top margins from the inflated layout, captured in
     * readArguments before any collapse so expandQuestionView can restore them.
     */
    public int rlQuestionTypeHeight;
    public int rlQuestionTypeTopMargin;
    public int tvQuestionHeight;
    public int tvQuestionTopMargin;
    public int nsvAnswerHeight;
    public int nsvAnswerTopMargin;
    public int savedAnswerHeight;
    public int savedContentHeight;
    /**
     * The activity's root content view, stored by waitForLayout so GlobalLayoutListener can
     * unregister itself from the same observer.
     */
    public View contentView;

    /**
     * 获取Fragment的类型
     */
    @Override
    public String getFragmentType() {
        return "3";
    }

    /**
     * Packs every value into the argument Bundle so the fragment can be rebuilt by the framework;
     * note that readArguments takes the answer text from the activity's questionList, not from the
     * "questionMyAnswer" entry.
     */
    public static ExaminationEssayQuestionDescV2Fragment newInstance(Context context, QuestionListV2Bean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String myAnswer, ArrayList<AnswerFilesV2Bean> questionMyAnswerList, int displayState, ExamTodoV2Bean.DataBean.ItemBean examItem) {
        ExaminationEssayQuestionDescV2Fragment fragment = new ExaminationEssayQuestionDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putParcelableArrayList("questionMyAnswerList", questionMyAnswerList);
        bundle.putParcelable("examItemBean", examItem);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_essay_question_v2_desc;
    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle bundle = getArguments();
        questionIndex = bundle.getInt("position", -1);
        displayState = bundle.getInt("displayState", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "问答题");
        // The answer comes from the shared question list, so an index outside it leaves myAnswer
        // and originalAnswer null.
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            originalAnswer = myAnswer;
        }

        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");

        answerFiles = bundle.getParcelableArrayList("questionMyAnswerList");

        examItem = bundle.getParcelable("examItemBean");
        if (examItem != null) {
            autoReview = examItem.getAutoReview();
            minWords = examItem.getWordsNum();
        }

        explain = questionBean.getAnserExplain();
        rightAnswers = questionBean.getRightAnswers();

        // Keeps the answer within the edit box's own length limit, e.g. a 10,250-character answer
        // keeps its first 10,000 characters.
        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }

        tvMinWords.setVisibility(View.GONE);

        headerView.setVisibility(View.GONE);

        contentLayout.setPadding(0, 0, 0, 0);
        // For examType 61 the question-type header is hidden, and setupQuestionText also drops the
        // number and score prefix from the question text.
        if (examActivity.examType == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }
        // Colors the text before the first "/", so with a formatted "3/20" only the "3" gets
        // color_333333; the rest keeps the view's default color.
        String questionNum = String.format(getActivity().getString(R.string.exercise_problems), questionIndex + 1, totalNum);
        int index = questionNum.indexOf("/");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(questionNum);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),0,index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableString);
        // The type header includes the formatted total score only when the user's show-score flag
        // is on.
        if (User.getInstance().getShowScoreFlag(getActivity())) {

            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }

        // Captured here, before collapseQuestionView can overwrite the layout params with zero
        // heights.
        rlQuestionTypeHeight = rlQuestionType.getLayoutParams().height;
        rlQuestionTypeTopMargin = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;
        tvQuestionHeight = tvQuestion.getLayoutParams().height;
        tvQuestionTopMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;
        nsvAnswerHeight = nsvAnswer.getLayoutParams().height;
        nsvAnswerTopMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        setupQuestionText();

        // Schedules the first measurement of answerMaxHeight once the content view lays out.
        waitForLayout(false);

        // Rejects the whole inserted chunk if the emoji pattern finds a match anywhere in it, so
        // pasting text with one emoji drops all of that paste.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                //不接受输入
                if (CourseTypeKeys.EMOJI_PATTERN.matcher(charSequence).find()) {
                    CommonUtils.showToast(getActivity(),getString(R.string.no_support_emoji));
                    // By the InputFilter contract, an empty result discards the insertion and null
                    // keeps it unchanged.
                    return "";
                }
                return null;
            }
        };

        etAnswer.setHint("请输入内容");

        // The emoji filter runs before the length filter, so rejected text never counts toward the
        // MAX_ANSWER_LENGTH limit.
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new LengthInputFilter(getActivity(), MAX_ANSWER_LENGTH, String.format(getString(R.string.exam_essay_question_content_input_max), MAX_ANSWER_LENGTH))});

        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void afterTextChanged(Editable editable) {
                // Counter and icon updates run only in the editable states; in other states the
                // watcher does nothing.
                if (questionState == 48 || questionState == 53) {

                    // Shows the full-screen icon once the laid-out text is taller than the
                    // measured answer box, e.g. 900 px of text against a 600 px box.
                    if (etAnswer.getLayout() != null && answerMaxHeight > 0) {
                        if (etAnswer.getLayout().getHeight() > answerMaxHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    // The counter uses the trimmed length, so "  ab " shows 2/10000.
                    String content = editable.toString().trim();

                    if (content.length() == 0) {
                        tvWordNumberTips.setText("0/" + MAX_ANSWER_LENGTH);
                    } else {
                        tvWordNumberTips.setText(content.length() + "/" + MAX_ANSWER_LENGTH);
                    }
                    // Can only reveal the hint; it never hides it once shown.
                    showMinWordsTip(content);

                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils2.e("etAnswer", "onTextChanged: start----" + start + "----before--" + before + "--count----" + count);
                LogUtils2.e("etAnswer", "beforeTextChanged: charSequence----" + charSequence);
            }
        });
    }

    /**
     * Returns early when the fragment is detached, because it reads the host activity's answerAll
     * flag and string resources.
     */
    private void showMinWordsTip(String content) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Shows the hint only for manual review (autoReview 0), when the content is null or
        // shorter than minWords, e.g. 150 characters against 200, and only after the activity has
        // set answerAll.
        if (autoReview == 0 && (content == null || minWords > content.length())) {
            boolean isAnswerAll = ((ExaminationDescV2Activity) getActivity()).answerAll;
            if (isAnswerAll) {
                tvMinWords.setVisibility(View.VISIBLE);
                tvMinWords.setText("问答题要求不少于" + minWords + "字");
            }
        }
    }

    /**
     * Both branches defer the HTML rendering to the first pre-draw so the text view has its size;
     * they differ only in whether the score is prefixed.
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Unregistering first makes the listener run once, so later redraws do not
                    // rebuild the HTML.
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (examActivity.examType == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        String scoreStr = CommonUtils.formatScore(questionBean.getScore()) + "分";
                        StringBuilder questionStringBuilder = new StringBuilder();
                        // Builds the score markup followed by the 1-based question number and the
                        // question HTML, e.g. score 5 for index 2 gives the score tag, then "3、",
                        // then the name.
                        questionStringBuilder.append(String.format("<questionscore>%s</questionscore>", scoreStr)).append((questionIndex + 1) + "、" + questionBean.getName());
                        SpannableString questionStringBuild = new SpannableString(questionStringBuilder.toString());
                        tvQuestion.setText(questionStringBuild);
                        tvQuestion.setHtmlFromString(questionStringBuilder.toString(), false);
                    }
                    // Returning false cancels this draw pass; the next pass draws the newly set
                    // HTML.
                    return false;
                }
            });
        } else {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (examActivity.examType == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder questionStringBuilder = new StringBuilder();
                        questionStringBuilder.append((questionIndex + 1) + "、" + questionBean.getName());
                        SpannableString questionStringBuild = new SpannableString(questionStringBuilder.toString());
                        tvQuestion.setText(questionStringBuild);
                        tvQuestion.setHtmlFromString(questionStringBuilder.toString(), false);
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Registers a fresh one-shot listener each call; collapsed tells the runnable whether to
     * measure the answer box's real height or reuse its original layout height.
     */
    private void waitForLayout(final boolean collapsed) {

        // Overwrites contentView on every call, so the listener always removes itself from the
        // latest stored view.
        contentView = getActivity().findViewById(android.R.id.content);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this,collapsed));
    }


    /**
     * Builds the attachment list only when there is at least one file; otherwise the RecyclerView
     * keeps no adapter.
     */
    private void setupFileList() {
        if (answerFiles != null && answerFiles.size() > 0) {
            fileLayoutManager = new LinearLayoutManager(getActivity());

            fileIntermediary = new EssayQuestionFileV2Intermediary(getActivity(), answerFiles);

            rvQuestionFile.setLayoutManager(fileLayoutManager);

            fileAdapter = new RecyclerViewHeaderFooterAdapter(fileLayoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(fileAdapter);

            fileLayoutManager.setSmoothScrollbarEnabled(true);
            fileLayoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);


            fileIntermediary.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Subtracts the adapter's header count to turn an adapter position into an
                    // index into answerFiles.
                    AnswerFilesV2Bean file = answerFiles.get(position - fileAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), file.getFileUrl());
                }
            });

        }
    }

    private void setupFullScreenClick() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * Order matters: examActivity must be set before readArguments, and readArguments must fill
     * the fields before refreshAnswerView reads them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        examActivity = (ExaminationDescV2Activity) getActivity();
        readArguments();
        setupFileList();
        setupFullScreenClick();
        refreshAnswerView();

    }

    /**
     * Repeated fast clicks are ignored; only the full-screen icon opens the answer editor.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            // Passes the current edit-box text with fromTag 42 to AnswerQuestionActivity.
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);

        }
    }

    /**
     * Runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Type 8 reloads the answer from the activity's question list and redraws the answer
        // views.
        if (eventMessage.getEventType() == 8) {
            QuestionListV2Bean currentQuestion = getCurrentQuestion();
            if (currentQuestion != null) {

                myAnswer = currentQuestion.getMyAnswer();

                restoreAnswer();
                refreshAnswerView();
            }
        } else if (eventMessage.getEventType() == 34) {
            showMinWordsTip(etAnswer.getText().toString());
        }
    }

    /**
     * Forwards the tapped image URL as an event of type 14 instead of handling it here.
     */
    @Override
    public void onImageClick(View view, String imageUrl) {
        EventBusUtils.postEvent(new EventMessage<>(14, imageUrl));
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Saving on hide keeps the shared question list current whenever this page leaves the screen.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        userVisible = isVisible;
        // Hides the keyboard and then saves, which writes to the activity list and calls
        // submitAnswer.
        if (!isVisible) {
            hideSoftInput(etAnswer);

            saveAnswer();
        } else {
            // Re-measures on each show, since the layout may have changed while hidden.
            waitForLayout(false);
        }
    }

    /**
     * Scrolls the outer scroll view down by the answer box's measured height.
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * Zeroes the heights of the header and question so the answer area fills the page, then
     * measures with collapsed true so answerMaxHeight becomes the answer box's real height.
     */
    public void collapseQuestionView() {
        // Hide the question part so the answer area takes the page
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(params0);
        tvQuestion.setLayoutParams(params0);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        waitForLayout(true);

    }

    /**
     * Rebuilds layout params from the heights and margins captured in readArguments and measures
     * again with collapsed false.
     */
    public void expandQuestionView() {
        rlQuestionType.setVisibility(examActivity.examType == 61 ? View.GONE : View.VISIBLE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rlQuestionTypeHeight);
        params0.setMargins(0, rlQuestionTypeTopMargin, 0, 0);
        rlQuestionType.setLayoutParams(params0);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tvQuestionHeight);
        params1.setMargins(0, tvQuestionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nsvAnswerHeight);
        nsvAnswer.setLayoutParams(params2);

        waitForLayout(false);
    }


    /**
     * Returns null when the fragment is detached, the activity list is null, or questionIndex is
     * negative or past the end, e.g. the -1 default.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questionListBeans = getActivity() == null ? null : ((ExaminationDescV2Activity) getActivity()).examList;
        if (questionListBeans != null) {
            if (questionIndex >= 0 && questionListBeans.size() > questionIndex) {
                return questionListBeans.get(questionIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Fills the answer views, then chooses visibility by questionState, and finally sets the
     * explanation and reference-answer rows, which can override visibility set in the state 51
     * branch.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshAnswerView() {
        if (!CommonUtils.isEmpty(myAnswer)) {
            // The edit box receives the text 100 ms later, and its TextWatcher then updates the
            // counter; tvAnswer is set at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    showMinWordsTip(myAnswer);
                }
            }, 100);
            tvAnswer.setText(myAnswer);
        } else {
            etAnswer.setText("");
            showMinWordsTip(null);
        }

        // For manual review the hint shows the required minimum, e.g. 200 words.
        if (autoReview == 0) {
            etAnswer.setHint("请输入内容，不少于" + minWords + "字");
        }

        // Editable states: input box, counter and full-screen icon shown, read-only answer and
        // analysis hidden.
        if (questionState == 48 || questionState == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            enableEditing(etAnswer);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }  else if (questionState == 51) {
            // displayState 0 opens all analysis rows; the explanation and reference-answer checks
            // below may still hide rows whose text is empty.
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                rlRightAnswer.setVisibility(View.VISIBLE);

            } else if (displayState == 2) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.GONE);
                rlRightAnswer.setVisibility(View.GONE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);

            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }

        } else {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }

        }
        // The user's own score is shown for every state.
        String score = CommonUtils.formatScore(questionBean.getMyScore());

        tvScore.setText(String.format(getString(R.string.exam_score_1), score));


        // Empty explanation hides its row and sets placeholder text; otherwise the row shows only
        // for displayState 0.
        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }

            tvExplain.setOnImageClickListener(this);
            // The explanation HTML is set on the next pre-draw, once, like the question text.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });
        }

        // The reference answer follows the same rule: hidden when empty, shown only for
        // displayState 0.
        if (CommonUtils.isEmpty(rightAnswers)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            if (displayState == 0) {
                rlRightAnswer.setVisibility(View.VISIBLE);
            } else {
                rlRightAnswer.setVisibility(View.GONE);
            }

            tvRightAnswer.setOnImageClickListener(this);
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvRightAnswer.setHtmlFromString(rightAnswers, false);
                    return false;
                }
            });
        }


    }

    /**
     * Reloads both the working and original answer from the shared list, then applies the same
     * truncation as readArguments.
     */
    private void restoreAnswer() {
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            originalAnswer = myAnswer;
        }
        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    /**
     * Takes the trimmed edit-box text as the answer, stores it in the activity's question list,
     * persists that list and submits the new answer together with originalAnswer.
     */
    public void saveAnswer() {

        // Trimming means an answer of only spaces is saved as an empty string.
        myAnswer = etAnswer.getText().toString().trim();
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        // Skipped when the index has no entry in the list.
        if (currentQuestion != null) {
            currentQuestion.setMyAnswer(myAnswer);
        }
        ((ExaminationDescV2Activity) getActivity()).examList.get(questionIndex).setMyAnswer(myAnswer);

        ((ExaminationDescV2Activity) getActivity()).saveExamList(((ExaminationDescV2Activity) getActivity()).examList);

        ((ExaminationDescV2Activity) getActivity()).submitAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, originalAnswer);
    }

    /**
     * Allows focus by touch again, so the keyboard can open on tap.
     */
    public void enableEditing(EditText editView) {
        editView.setFocusable(true);
        editView.setFocusableInTouchMode(true);
    }

    /**
     * Blocks focus and removes any click listener, so tapping the box neither edits nor triggers
     * an action.
     */
    public void disableEditing(EditText editView) {
        editView.setFocusable(false);
        editView.setFocusableInTouchMode(false);
        editView.setOnClickListener(null);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
     */
    private void hideSoftInput(EditText editView) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideKeyboard(EditText editView) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }




}
