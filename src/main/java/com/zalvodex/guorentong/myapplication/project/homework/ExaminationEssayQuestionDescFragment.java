/*
 * Shows one essay question of a homework set: it reads its arguments, then fills in the question
 * text, the attached answer files, the answer editor and the analysis panels according to the
 * question state. The answer is kept both in myAnswer and in the host activity's questionList
 * entry. saveAnswer copies the trimmed editor text into both, and submitAnswer, called when the
 * fragment becomes invisible, hands that text and the first loaded answer to the host. EventBus
 * messages of type 8 reload the answer and redraw the views, and type 34 rechecks the
 * minimum-requirement tip. One-shot layout listeners measure the answer area after layout to
 * decide whether the full-screen button is shown.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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

import app.util.LogUtils2;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.project.examination.EssayQuestionFileV2Intermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.OnItemClickListener;

@BindEventBus
public class ExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;

    public List<Object> items = new ArrayList<>();
    public int questionIndex;
    public int totalCount;
    public QuestionListV2Bean questionBean;

    /**
     * Question-type total score, formatted into the type header only when the user's show-score
     * flag is set.
     */
    public double typeTotalScore;
    // 48、53 为可作答状态
    public int questionState = 48;
    /**
     * Stays -1 unless given; it only matters in state 51, where 0 makes the analysis section
     * visible.
     */
    public int displayState = -1;
    /**
     * This field and the five after it hold the header, question and answer sizes and margins as
     * the layout first gives them, captured in initViews so showQuestionLayout can restore them
     * after hideQuestionLayout collapses the views.
     */
    public int typeLayoutHeight;
    public int typeLayoutMargin;
    public int questionHeight;
    public int questionTopMargin;
    public int answerHeight;
    public int answerTopMargin;
    /**
     * Height the answer text must exceed before the full-screen button appears. LayoutAdjustTask
     * sets it, and it stays 0 until then, which afterTextChanged treats as "not measured yet" and
     * skips the check.
     */
    public int fullScreenHeight;
    /**
     * Cap applied by substring to any loaded answer and shown as the denominator of the word
     * counter, e.g. "120/10000".
     */
    public static final int MAX_LENGTH = 10000;
    public RecyclerViewHeaderFooterAdapter fileAdapter;
    public LinearLayoutManager layoutManager;
    public EssayQuestionFileV2Intermediary fileIntermediary;
    public String typeName;
    public String myAnswer;
    /**
     * 存储原始的答案
     */
    public String originalAnswer;
    public ArrayList<AnswerFilesV2Bean> answerFiles;

    public String explain;
    public String rightAnswers;
    public int reservedWidth;
    public int reservedHeight;
    public String reservedText;
    public boolean fragmentVisible = false;
    /**
     * Set by listenForLayout; GlobalLayoutListener reads it back to unregister itself from the
     * same observer.
     */
    public View rootView;
    public HomeworkTodoBean.DataBean.ItemBean examItemBean;
    /**
     * Assigned in onActivityCreated before initViews runs, because initViews and the question-text
     * pre-draw callbacks read its fromType.
     */
    public HomeworkDescActivity homeworkActivity;

    /**
     * Defaults to 1; only the value 0 turns on the minimum-words hint and the minimum-requirement
     * tip.
     */
    public int autoReview = 1;
    // 多少字可提交
    public int minWordCount = 0;
    // 多少kb/单文件可提交
    public int minFileSizeKb;

    /**
     * Packs everything into the argument Bundle. The keys must match the ones initViews reads, and
     * questionBean must not be null, because initViews dereferences it without a check.
     */
    public static ExaminationEssayQuestionDescFragment newInstance(Context context, QuestionListV2Bean questionBean, int index, int total, int questionState, double typeTotal, String typeName, String myAnswer, ArrayList<AnswerFilesV2Bean> answerFiles, int displayState, HomeworkTodoBean.DataBean.ItemBean examItemBean) {
        final ExaminationEssayQuestionDescFragment f = new ExaminationEssayQuestionDescFragment();
        final Bundle args = new Bundle();
        args.putInt("position", index);
        args.putInt("totalNum", total);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotal);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", questionBean);
        args.putParcelable("examItemBean", examItemBean);
        args.putString("questionMyAnswer", myAnswer);
        args.putParcelableArrayList("questionMyAnswerList", answerFiles);
        args.putInt("displayState", displayState);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onFragmentFirstVisible() {
        // Only logs after the base call; the views are set up in onActivityCreated instead.
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Each call registers a new listener on the activity's content view; the listener removes
     * itself on its first callback, so each call gives exactly one measurement. fullScreen chooses
     * whether the threshold comes from the measured scroll area or from the captured answerHeight.
     * It is called from initViews, show and hideQuestionLayout, and whenever the fragment becomes
     * visible.
     */
    private void listenForLayout(boolean fullScreen) {
        rootView = getActivity().findViewById(android.R.id.content);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // 布局完成后调整全屏按钮
        ExaminationEssayQuestionDescFragment$GlobalLayoutListener listener = new ExaminationEssayQuestionDescFragment$GlobalLayoutListener(this, fullScreen);
        vto.addOnGlobalLayoutListener(listener);
    }

    /**
     * Must run after homeworkActivity is set and before setupFileList and refreshAnswerViews,
     * which use answerFiles, explain, rightAnswers and the review settings read here.
     */
    @SuppressLint("StringFormatMatches")
    private void initViews() {
        Bundle arguments = getArguments();
        // The position is read first because getCurrentQuestion below indexes the host list with
        // questionIndex; missing numeric arguments fall back to -1.
        questionIndex = arguments.getInt("position", -1);
        displayState = arguments.getInt("displayState", -1);
        totalCount = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "问答题");
        QuestionListV2Bean questionListBean = getCurrentQuestion();
        if (questionListBean != null) {
            // The answer comes from the host activity's shared list, so edits saved by another
            // fragment instance show up here. originalAnswer keeps the untruncated value for
            // submitAnswer.
            myAnswer = questionListBean.getMyAnswer();
            originalAnswer = myAnswer;
        }
        questionState = arguments.getInt("questionState", 48);
        questionBean = arguments.getParcelable("questionBean");
        examItemBean = arguments.getParcelable("examItemBean");
        // Without an item bean, autoReview stays 1 and both minimums stay 0, so the requirement
        // tip can never show.
        if (examItemBean != null) {
            autoReview = examItemBean.getAutoReview();
            minWordCount = examItemBean.getWordsNum();
            minFileSizeKb = examItemBean.getFileNum();
        }
        answerFiles = arguments.getParcelableArrayList("questionMyAnswerList");
        explain = questionBean.getAnserExplain();
        rightAnswers = questionBean.getRightAnswers();

        // Example: a stored answer of 12000 characters keeps only its first 10000 for display and
        // editing.
        if (null != myAnswer && myAnswer.length() > MAX_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_LENGTH);
        }
        // The minimum tip starts hidden; showMinRequirementTip shows it while the answer is too
        // small and hides it again once the answer meets a minimum.
        tvMinWords.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        if (homeworkActivity.fromType == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }

        // The resource is formatted with the 1-based number and the total, e.g. index 2 of 10
        // gives 3 and 10. Text before the first "/" is then coloured, such as the "3" in "3/10".
        String format = String.format(getActivity().getString(R.string.exercise_problems), (questionIndex + 1), totalCount);

        int index = format.indexOf("/");

        SpannableStringBuilder style = new SpannableStringBuilder(format);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);

        // The type header includes the formatted total score only when the user's show-score flag
        // is set.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }
        // These sizes are captured before any show or hide call changes the layout params. The
        // casts rely on the parents being LinearLayouts.
        typeLayoutHeight = rlQuestionType.getLayoutParams().height;
        typeLayoutMargin = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;

        questionHeight = tvQuestion.getLayoutParams().height;
        questionTopMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;
        answerHeight = nsvAnswer.getLayoutParams().height;
        answerTopMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        setupQuestionText();
        // Starts a normal, not full-screen, measurement once the first layout pass finishes.
        listenForLayout(false);
        // Returning "" drops the whole inserted chunk when it contains any emoji, so pasting "ok"
        // followed by an emoji inserts nothing; returning null accepts the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = CourseTypeKeys.EMOJI_PATTERN.matcher(source);
                if (emojiMatcher.find()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };
        etAnswer.setHint("请输入内容");

        // The emoji check runs first, so rejected text never reaches the length filter.
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new LengthInputFilter(getActivity(), 10000, String.format(getString(R.string.exam_essay_question_content_input_max), MAX_LENGTH))});
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils2.e("etAnswer", "onTextChanged: start----"+start+"----before--"+before+"--count----"+count );
                LogUtils2.e("etAnswer", "beforeTextChanged: charSequence----"+charSequence);
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Only in the editable states does typing update the full-screen button, the
                // counter and the tip. The height comparison waits until a layout exists and the
                // threshold has been measured.
                if (questionState == 48 || questionState == 53) {
                    if (etAnswer.getLayout() != null && getFullScreenHeight() > 0) {
                        if (etAnswer.getLayout().getHeight() > getFullScreenHeight()) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    // The counter counts the trimmed text, so "  ab  " shows "2/10000".
                    String trim = editable.toString().trim();
                    if (trim.length() == 0) {
                        tvWordNumberTips.setText("0/" + MAX_LENGTH);
                    } else {
                        tvWordNumberTips.setText(trim.length() + "/" + MAX_LENGTH);
                    }
                    showMinRequirementTip(trim, answerFiles);
                }
            }
        });
    }

    /**
     * Sets the answer widgets by question state. The editor gets the text after a 100 ms delay,
     * which also fires the TextWatcher and refreshes the counter; the read-only tvAnswer gets it
     * at once.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshAnswerViews() {
        if (!CommonUtils.isEmpty(myAnswer)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    showMinRequirementTip(myAnswer, answerFiles);
                }
            }, 100);
            tvAnswer.setText(myAnswer);
        } else {
            showMinRequirementTip(myAnswer, answerFiles);
        }
        // With manual review the hint states the minimum, e.g. 50 gives "不少于50字".
        if (autoReview == 0) {
            etAnswer.setHint("请输入内容，不少于" + minWordCount + "字");
        }

        // Editable states show the editor, counter, file tips and full-screen button, and hide the
        // read-only answer and analysis.
        if (questionState == 48 || questionState == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.VISIBLE);
            enableEditing(etAnswer);
        } else {
            // State 49 shows only the read-only answer, and hides it too when there is no answer.
            if (questionState == 49) {
                rlAnaly.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.VISIBLE);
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
            } else if (questionState == 51) {
                if (displayState == 0) {
                    rlAnaly.setVisibility(View.VISIBLE);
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
                disableEditing(etAnswer);
                if (CommonUtils.isEmpty(myAnswer)) {
                    tvAnswer.setVisibility(View.GONE);
                } else {
                    tvAnswer.setVisibility(View.VISIBLE);
                }
            }
        }

        String score = CommonUtils.formatScore(questionBean.getMyScore());

        tvScore.setText(String.format(getString(R.string.exam_score_1), score));

        // The HTML is set from a pre-draw callback that removes itself and returns false,
        // cancelling that one draw pass so the text is applied once the view has a size. An empty
        // explanation hides the section and leaves "暂无" as its text.
        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });
        }

        // Same one-shot pre-draw pattern as the explanation, applied to the reference answer.
        if (CommonUtils.isEmpty(rightAnswers)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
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
     * Returns null when the fragment is detached or the index is outside the host list, e.g. index
     * 5 in a list of 5 questions. The cast assumes the host is a HomeworkDescActivity.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        List<QuestionListV2Bean> questionList = getActivity() == null ? null : ((HomeworkDescActivity) getActivity()).questionList;
        if (questionList != null && questionIndex >= 0 && questionList.size() > questionIndex) {
            return questionList.get(questionIndex);
        }
        return null;
    }

    /**
     * The question HTML is rendered in a one-shot pre-draw callback. When fromType is 61 it shows
     * only the question name. Otherwise it adds a 1-based number and, with the show-score flag, a
     * leading score tag; for example, score 5 at index 0 gives
     * "<questionscore>5分</questionscore>1、" followed by the name.
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (getHomeworkActivity().fromType == 61) {
                        tvQuestion.setHtmlFromString(getQuestionBean().getName(), false);
                    } else {
                        String score = CommonUtils.formatScore(getQuestionBean().getScore()) + "分";
                        StringBuilder stringBuffer = new StringBuilder();
                        stringBuffer.append(String.format("<questionscore>%s</questionscore>", score));
                        stringBuffer.append((ExaminationEssayQuestionDescFragment.this.getQuestionIndex() + 1) + "、" + getQuestionBean().getName());

                        // Plain text is set first, then replaced by the HTML rendering of the same
                        // string.
                        SpannableString spannableString = new SpannableString(stringBuffer.toString());
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(stringBuffer.toString(), false);
                    }
                    return false;
                }
            });
        } else {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (getHomeworkActivity().fromType == 61) {
                        tvQuestion.setHtmlFromString(getQuestionBean().getName(), false);
                    } else {
                        StringBuilder stringBuffer = new StringBuilder();
                        stringBuffer.append((ExaminationEssayQuestionDescFragment.this.getQuestionIndex() + 1) + "、" + getQuestionBean().getName());
                        SpannableString spannableString = new SpannableString(stringBuffer.toString());
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(stringBuffer.toString(), false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Rereads the answer from the host list and resets originalAnswer, so the next submitAnswer
     * compares against the reloaded value; it applies the same 10000-character cap as initViews.
     */
    private void loadSavedAnswer() {
        QuestionListV2Bean questionListBean = getCurrentQuestion();
        if (questionListBean != null) {
            myAnswer = questionListBean.getMyAnswer();
            originalAnswer = myAnswer;
        }
        if (null != myAnswer && myAnswer.length() > MAX_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_LENGTH);
        }
    }

    /**
     * Only builds the list when there are answer files; otherwise the RecyclerView is left without
     * an adapter.
     */
    private void setupFileList() {
        if (answerFiles != null && answerFiles.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileV2Intermediary(getActivity(), answerFiles);
            rvQuestionFile.setLayoutManager(layoutManager);
            fileAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(fileAdapter);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            fileIntermediary.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Adapter positions include header rows, so the header count is subtracted;
                    // with one header, position 1 opens answerFiles[0]. Rapid repeat taps are
                    // ignored.
                    AnswerFilesV2Bean itemBean = answerFiles.get(position - fileAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), itemBean.getFileUrl());
                }
            });
        }
    }

    /**
     * Restores the question and type header to the sizes captured in initViews, keeps the type
     * header hidden, and gives the answer area its captured height without a top margin. It then
     * remeasures in normal mode.
     */
    public void showQuestionLayout() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, typeLayoutHeight);
        params.setMargins(0, typeLayoutMargin, 0, 0);
        rlQuestionType.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, questionHeight);
        params.setMargins(0, questionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, answerHeight);
        nsvAnswer.setLayoutParams(params);
        listenForLayout(false);
    }

    /**
     * Collapses the header and question to zero height, then remeasures in full-screen mode, so
     * the threshold becomes the answer area's actual inner height.
     */
    public void hideQuestionLayout() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(params);
        tvQuestion.setLayoutParams(params);
        listenForLayout(true);
    }

    /**
     * Only restores focusability; it does not restore a click listener cleared by disableEditing.
     */
    public void enableEditing(EditText eText) {
        eText.setFocusable(true);
        eText.setFocusableInTouchMode(true);
    }

    /**
     * Disable editing on an EditText.
     *
     * @param eText EditText to disable
     */
    public void disableEditing(EditText eText) {
        eText.setFocusable(false);
        eText.setFocusableInTouchMode(false);
        eText.setOnClickListener(null);
    }

    public void scrollToAnswer() {
        // Scrolls the outer view by the answer area's measured height, not by its position, and
        // does not move before that area has been measured.
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * Saves the editor text first, so the host receives the trimmed current answer and its index.
     */
    public void notifyAnswerChanged() {
        saveAnswer();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).onAnswerChanged(myAnswer, questionIndex);
        }
    }

    public void saveAnswer() {
        // Trimmed text goes into both the field and the shared list entry; if that entry cannot be
        // found, only the field is updated.
        myAnswer = etAnswer.getText().toString().trim();
        QuestionListV2Bean questionListBean = getCurrentQuestion();
        if (questionListBean != null) {
            questionListBean.setMyAnswer(myAnswer);
        }
    }

    /**
     * Sends the trimmed answer together with originalAnswer, so the host can compare it with what
     * was loaded, plus the ids from questionBean.
     */
    public void submitAnswer() {
        saveAnswer();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).submitQuestionAnswer(myAnswer, questionBean.getQuestionsId(), questionBean.getItemId(), originalAnswer, questionIndex);
        }
    }

    /**
     * Registered on the question, explanation and reference-answer views; opens the tapped image
     * URL with a fade transition.
     */
    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.startUrl(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * homeworkActivity is assigned first because initViews reads fromType. initViews fills
     * answerFiles and the review settings that setupFileList and refreshAnswerViews then use.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeworkActivity = (HomeworkDescActivity)getActivity();

        initViews();
        setupFileList();
        setupFullScreenButton();
        refreshAnswerViews();
    }

    private void setupFullScreenButton() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * Click tracking is reported on both the fast-click early return and the normal path. The
     * full-screen button opens AnswerQuestionActivity with the current, untrimmed editor text and
     * fromTag 42.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public QuestionListV2Bean getQuestionBean() {
        return questionBean;
    }

    public HomeworkDescActivity getHomeworkActivity() {
        return homeworkActivity;
    }

    /**
     * Returns 0 until the first LayoutAdjustTask has run.
     */
    public int getFullScreenHeight() {
        return fullScreenHeight;
    }

    public void setFullScreenHeight(int fullScreenHeight) {
        this.fullScreenHeight = fullScreenHeight;
    }

    public int getAnswerHeight() {
        return answerHeight;
    }

    public View getRootView() {
        return rootView;
    }

    public int getQuestionState() {
        return questionState;
    }

    @Override
    public String getFragmentType() {
        return "3";
    }

    /**
     * Runs on the main thread. Type 8 reloads the answer from the host list and redraws all answer
     * views, but only if this question's entry exists; type 34 rechecks the tip against the
     * current editor text. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        if (event.getEventType() == 8) {
            QuestionListV2Bean questionListBean = getCurrentQuestion();
            if (questionListBean != null) {
                myAnswer = questionListBean.getMyAnswer();
                loadSavedAnswer();
                refreshAnswerViews();
            }
        } else if (event.getEventType() == 34) {
            showMinRequirementTip(etAnswer.getText().toString(), answerFiles);
        }
    }

    /**
     * A file list passes only if every file is at least minFileSizeKb; an empty list passes only
     * when that minimum is 0 or less. Text passes when its length reaches minWordCount. The tip
     * shows only with autoReview 0, both checks failing, and the host's showRequirementTips flag
     * set. For example, with minimums of 50 words and 100 KB, one 153600-byte file counts as 150
     * KB and passes, so 10 characters show no tip.
     */
    private void showMinRequirementTip(String content, List<AnswerFilesV2Bean> files) {
        if (getActivity() == null) {
            return;
        }
        boolean wordCountValid = false, fileSizeValid = false;
        if (files != null && files.size() > 0) {
            fileSizeValid = true;
            for (int i = 0; i < files.size(); i++) {
                AnswerFilesV2Bean item = files.get(i);
                // Integer division rounds down, so a file of 102399 bytes counts as 99 KB and
                // fails a 100 KB minimum.
                long fileSize = Long.parseLong(item.getFileSize()) / 1024;
                if (fileSize < minFileSizeKb) {
                    fileSizeValid = false;
                }
            }
        } else {
            if (minFileSizeKb > 0) {
                fileSizeValid = false;
            } else {
                fileSizeValid = true;
            }
        }

        // Callers pass trimmed text from the watcher but untrimmed text from event 34 and from
        // refreshAnswerViews, so surrounding spaces can count toward the minimum.
        if (content == null || minWordCount > content.length()) {
            wordCountValid = false;
        } else {
            wordCountValid = true;
        }

        boolean isTooSmall = autoReview == 0 && !wordCountValid && !fileSizeValid;
        if (isTooSmall) {
            if (((HomeworkDescActivity) getActivity()).showRequirementTips) {
                tvMinWords.setVisibility(View.VISIBLE);
                tvMinWords.setText("问答题要求不少于" + minWordCount + "字或每个附件不小于" + minFileSizeKb + "KB");
            }
        } else {
            tvMinWords.setVisibility(View.GONE);
        }
    }

    /**
     * On leaving view, the keyboard is hidden and the answer submitted; on returning, the
     * full-screen threshold is measured again.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        fragmentVisible = isVisible;
        if (!isVisible) {
            hideKeyboard(etAnswer);
            submitAnswer();
        } else {
            listenForLayout(false);
        }
    }

    private void hideKeyboard(EditText etAnswer) {
        // Requires an attached context; the hide request uses HIDE_NOT_ALWAYS.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE); //获取输入法管理类的实例
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_essay_question_desc;
    }
}
