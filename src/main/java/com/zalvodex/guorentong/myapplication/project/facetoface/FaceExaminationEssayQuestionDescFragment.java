/*
 * Shows one essay homework question with its attachments, the student's answer and any review
 * result, and lets the student type or submit an answer depending on the submit and review status.
 * onActivityCreated runs setup in a fixed order: initData reads the arguments and picks mode,
 * initAttachmentLists builds the file lists, bindFullScreenClick wires the expand icon, and
 * renderAnswerState applies mode to the views. The mode field is shared by rendering, the text
 * watcher and the layout listener, and all three allow editing and the full-screen icon only in
 * MODE_FULL_READ and MODE_MANUAL_ANSWER. A one-shot global layout listener and two posted
 * runnables measure the answer box to decide whether the full-screen icon shows. Event-bus
 * messages and visibility changes re-read, re-render or submit the answer through the host
 * activity.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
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

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.OnItemClickListener;

import app.util.LogUtils2;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;

@BindEventBus
public class FaceExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {
    public static final String TAG = FaceExaminationEssayQuestionDescFragment.class.getSimpleName();

    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;//结果解析
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;//参考答案
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;//题目状态（学员作答状态）
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;//简答题整体内容
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;//最少xxxx字的提示
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;

    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;//回答
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;//显示xxx/10000
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;

    @BindView(R.id.rv_answer_file)
    public RecyclerView rvAnswerFile;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;//返回的答案

    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;//正确答案：xx
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;//答案解析
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;


    public String analysis;
    /**
     * Answer text that is shown and submitted; it is cut to MAX_ANSWER_LENGTH characters when read
     * from the description or from the input, while draftAnswer keeps the uncut text.
     */
    public String answerText;
    public String templateAnswer;//参考答案
    public String extraText;

    public String draftAnswer;//草稿
    public List<FaceHomeworkAttachmentInfo> answerFiles;//学员附件
    public List<FaceHomeworkAttachmentInfo> questionFiles;//题目文件

    public RecyclerViewHeaderFooterAdapter answerAdapter;
    public FaceProjectEssayQuestionAnswerFileIntermediary answerFileBinder;
    public LinearLayoutManager answerLayoutManager;

    public RecyclerViewHeaderFooterAdapter questionAdapter;
    public FaceProjectEssayQuestionAnswerFileIntermediary questionFileBinder;
    public LinearLayoutManager questionLayoutManager;


    public FaceHomeworkDescData homeworkDesc;
    public String questionTypeName;//题目类型
    public String homeworkType;//作业类型
    public String classCourseId;

    public String attachment;
    public String attachmentName;

    public List<Object> placeholderList = new ArrayList<>();

    /**
     * Both stay -1 when the arguments carry no description, and mode then keeps its MODE_FULL_READ
     * default.
     */
    public int reviewStatus = -1;//评阅状态
    public int submitStatus = -1;//提交状态

    //答案的输入框全屏
    public int answerMarginTop;
    /**
     * Height the answer text layout is compared against to decide on the full-screen icon; it
     * stays 0 until AnswerHeightRunnable runs, and the text watcher skips the check while it is 0.
     */
    public int answerHeight;
    /**
     * Layout-param height of nsvAnswer captured in initData before any resize; expandQuestion
     * restores it and unmeasured height checks reuse it.
     */
    public int originalAnswerHeight;
    public double scrollRatio;
    /**
     * Question height and top margin as set in the layout, captured once in initData.
     */
    public int questionHeight;
    public int questionMargin;
    public int questionHeightBackup;
    public int pendingScrollY;
    /**
     * Enforced three ways: the length input filter, truncation of answerText, and the denominator
     * of the word counter.
     */
    public static final int MAX_ANSWER_LENGTH = 10000;//最大长度限制
    public static String MY_HOMEWORK_TYPE = "homework_my";//我的作业
    public static String CLASSMATE_HOMEWORK_TYPE = "homework_for_classmates";//同学作业

    /**
     * Read by renderAnswerState, the text watcher and the layout listener; only initData changes
     * it, and only when a description was passed in.
     */
    public int mode = MODE_FULL_READ;

    /**
     * Activity content root, fetched again on every observeContentLayout call so that each new
     * layout listener attaches to the current view tree.
     */
    public View contentView;
    /**
     * Last visibility reported to onFragmentVisibleChange.
     */
    public boolean fragmentVisible = false;

    /**
     * Display modes chosen in initData from submitStatus and reviewStatus; going by the code,
     * FULL_READ and MANUAL_ANSWER are the two modes in which the answer box is editable.
     */
    private static final int MODE_FULL_READ = 48;               /*全部可编辑*/
    private static final int MODE_FULL_EDIT = 49;               /*不可编辑*/
    private static final int MODE_UPLOADED_AUTO = 51;
    private static final int MODE_MANUAL_ANSWER = 53;
    private static final int MODE_UPLOAD_FINISHED = 54;

    /**
     * The bundle keys written here must match the keys initData reads back.
     */
    public static FaceExaminationEssayQuestionDescFragment newInstance(
            FaceHomeworkDescData homeworkDesc, String homeworkType) {
        FaceExaminationEssayQuestionDescFragment fragment = new FaceExaminationEssayQuestionDescFragment();
        Bundle bundle = new Bundle();
        bundle.putString("faceHomeworkType", homeworkType);
        bundle.putParcelable("faceHomeworkDesc", homeworkDesc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 全屏输入按钮监听事件
     */
    private void bindFullScreenClick() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(EditText editText) {
        // Uses the input field's window token, so it only acts while etAnswer is attached;
        // HIDE_NOT_ALWAYS keeps a keyboard that was forced open.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 读取文本
     */
    private void readAnswerFromInput() {
        // Copies the input into both answerText and draftAnswer before truncating, so only
        // answerText is cut; for example, 10005 typed characters leave a 10000-character
        // answerText and a 10005-character draftAnswer.
        answerText = etAnswer.getText().toString();
        draftAnswer = answerText;
        if (answerText != null && answerText.length() > MAX_ANSWER_LENGTH) {
            answerText = answerText.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    /**
     * 渲染简答题的不同状态
     */

    @SuppressLint("StringFormatMatches")
    private void renderAnswerState() {
        // tvAnswer gets the text at once, but etAnswer only after a 100 ms delay on the calling
        // thread's looper; an empty answer leaves both views as they were.
        if (!CommonUtils.isEmpty(answerText)) {
            /*给edittext赋值*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(answerText);
                }
            }, 100);
            tvAnswer.setText(answerText);
        }

        // Editable modes show the input scroller, the counter, the full-screen icon and the file
        // hint, and hide the plain answer text.
        if (mode == MODE_FULL_READ || mode == MODE_MANUAL_ANSWER) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.VISIBLE);
            enableEditing(etAnswer);
        } else if (mode == MODE_FULL_EDIT) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);

            if (CommonUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else if (mode == MODE_UPLOADED_AUTO) {

            // homeworkType is dereferenced here, so it must have been passed to newInstance; only
            // MY_HOMEWORK_TYPE shows the analysis block in this mode.
            if (homeworkType.equals(MY_HOMEWORK_TYPE)) {
                rlAnaly.setVisibility(View.VISIBLE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);

            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            // Covers MODE_UPLOAD_FINISHED; unlike the other read-only branches it leaves
            // tvWordNumberTips at whatever visibility it already had.
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);

            disableEditing(etAnswer);

            if (CommonUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }


        }

        /*渲染结果分析*/
        String reviewResult = homeworkDesc.getReviewResult();
        // The score line is formatted in both branches; only the visibility of the status row
        // depends on whether the review result is empty.
        if (CommonUtils.isEmpty(reviewResult)) {
            rlQuestionState.setVisibility(View.GONE);
            tvScore.setText(String.format(getString(R.string.exam_score_1), reviewResult));
        } else {
            rlQuestionState.setVisibility(View.VISIBLE);
            tvScore.setText(String.format(getString(R.string.exam_score_1), reviewResult));
        }
        if (CommonUtils.isEmpty(analysis)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is set on the first pre-draw after this call. The listener removes itself
            // first so it fires once, and returning false cancels that frame so the next one draws
            // the rendered content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvExplain.setHtmlFromString(analysis, false);
                            return false;
                        }
                    });
        }

        /*渲染参考答案*/
        if (CommonUtils.isEmpty(templateAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
            tvRightAnswer.setOnImageClickListener(this);
            // Same one-shot pre-draw pattern as the analysis view, here rendering the reference
            // answer.
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvRightAnswer.setHtmlFromString(templateAnswer, false);
                            return false;
                        }
                    });
        }

        // When status, analysis and reference answer are all hidden, the wrapper is hidden too,
        // which overrides the MY_HOMEWORK_TYPE choice made above.
        if (rlQuestionState.getVisibility() == View.GONE &&
                rlResultAnalysis.getVisibility() == View.GONE &&
                rlRightAnswer.getVisibility() == View.GONE) {
            rlAnaly.setVisibility(View.GONE);
        }

    }

    private void initAttachmentLists() {
        // Each list is wired only when it has files; otherwise its adapter, binder and layout
        // manager fields stay null.
        if (answerFiles != null && answerFiles.size() > 0) {
            answerLayoutManager = new LinearLayoutManager(getActivity());
            //设置布局管理器
            answerFileBinder = new FaceProjectEssayQuestionAnswerFileIntermediary(getActivity(), answerFiles);
            rvAnswerFile.setLayoutManager(answerLayoutManager);
            //设置适配器
            answerAdapter = new RecyclerViewHeaderFooterAdapter(answerLayoutManager, answerFileBinder);
            rvAnswerFile.setAdapter(answerAdapter);
            answerLayoutManager.setSmoothScrollbarEnabled(true);
            answerLayoutManager.setAutoMeasureEnabled(true);
            rvAnswerFile.setHasFixedSize(true);
            rvAnswerFile.setNestedScrollingEnabled(false);
            answerFileBinder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Positions from the wrapper adapter include header rows, so the header count
                    // is subtracted before indexing; for example, one header and a tap at position
                    // 2 open answerFiles[1].
                    FaceHomeworkAttachmentInfo file = answerFiles.get(position - answerAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), file.getFileUrl());
                }
            });
        }
        if (questionFiles != null && questionFiles.size() > 0) {
            questionLayoutManager = new LinearLayoutManager(getActivity());
            //设置布局管理器
            questionFileBinder = new FaceProjectEssayQuestionAnswerFileIntermediary(getActivity(), questionFiles);
            rvQuestionFile.setLayoutManager(questionLayoutManager);
            //设置适配器
            questionAdapter = new RecyclerViewHeaderFooterAdapter(questionLayoutManager, questionFileBinder);
            rvQuestionFile.setAdapter(questionAdapter);
            questionLayoutManager.setSmoothScrollbarEnabled(true);
            questionLayoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            questionFileBinder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Same header-offset indexing as the answer list, but against questionFiles.
                    FaceHomeworkAttachmentInfo file = questionFiles.get(position - questionAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), file.getFileUrl());
                }
            });
        }
    }

    /**
     * 初始化数据和控件点击事件
     */
    @SuppressLint("StringFormatMatches")
    private void initData() {
        // Must run after view binding because it reads layout params of bound views; the arguments
        // are expected to have been set by newInstance.
        Bundle bundle = getArguments();

        questionTypeName = "问答题";
        homeworkType = bundle.getString("faceHomeworkType");

        homeworkDesc = bundle.getParcelable("faceHomeworkDesc");
        //简答题数据结构
        if (homeworkDesc != null) {
            classCourseId = homeworkDesc.getClassCourseId();
            answerText = homeworkDesc.getMemberAnswer();//原回答的内容
            draftAnswer = answerText;
            analysis = homeworkDesc.getAnalysis();
            templateAnswer = homeworkDesc.getTemplateAnswer();//参考答案

            attachment = homeworkDesc.getAttachment();
            attachmentName = homeworkDesc.getAttachmentName();
            homeworkDesc.getAttachmentInfoList();

            answerFiles = homeworkDesc.getStudentAnswerList();//学员附件
            questionFiles = homeworkDesc.getHomeworkAnswerList();//题目附件
            reviewStatus = homeworkDesc.getReviewStatus();
            submitStatus = homeworkDesc.getSubmitStatus();

            // Worked mapping: submit 1 with review 0 gives FULL_EDIT, with review 1 or 3 gives
            // UPLOADED_AUTO, with review 2 gives MANUAL_ANSWER, and with any other value gives
            // UPLOAD_FINISHED. Submit 0 gives MANUAL_ANSWER on review 2 and FULL_READ otherwise.
            // Any other submit value, including -1, gives UPLOAD_FINISHED.
            if (submitStatus == 1) {
                if (reviewStatus == 0) {
                    mode = MODE_FULL_EDIT;
                } else if (reviewStatus == 1 || reviewStatus == 3) {
                    mode = MODE_UPLOADED_AUTO;
                } else if (reviewStatus == 2) {
                    mode = MODE_MANUAL_ANSWER;
                } else {
                    mode = MODE_UPLOAD_FINISHED;
                }
            } else if (submitStatus == 0) {

                if (reviewStatus == 2) {
                    mode = MODE_MANUAL_ANSWER;
                } else {
                    mode = MODE_FULL_READ;
                }
            } else {
                mode = MODE_UPLOAD_FINISHED;
            }
        }


        // The description's answer is cut here after draftAnswer was copied, so the draft keeps
        // the full stored text.
        if (answerText != null && answerText.length() > MAX_ANSWER_LENGTH) {
            answerText = answerText.substring(0, MAX_ANSWER_LENGTH);
        }
        tvMinWords.setVisibility(View.GONE);
        // Hides the base class header and removes the container padding so this question fills the
        // page.
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        User.getInstance().getShowScoreFlag(getActivity());
        // Original question and answer-box geometry is captured before collapse or expand change
        // the layout params.
        questionHeight = tvQuestion.getLayoutParams().height;
        questionMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;

        originalAnswerHeight = nsvAnswer.getLayoutParams().height;
        answerMarginTop = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        // Starts the question rendering and the full-screen layout check with the design height
        // (false) rather than a measured one.
        loadQuestionHtml();

        //监听内容显示布局变化
        observeContentLayout(false);

        // Any inserted chunk that contains an emoji is rejected as a whole by returning an empty
        // string, with a toast; returning null keeps the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Pattern emoji = CourseTypeKeys.EMOJI_PATTERN;

                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };

        etAnswer.setHint("请输入内容");
        // The emoji filter runs before the length filter, so rejected text never counts toward the
        // 10000-character limit.
        etAnswer.setFilters(new InputFilter[]{emojiFilter,
                new LengthInputFilter(getActivity(), MAX_ANSWER_LENGTH,
                        String.format(getString(R.string.exam_essay_question_content_input_max), MAX_ANSWER_LENGTH)),
        });

        etAnswer.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils2.e("etAnswer", "onTextChanged: start----" + start + "----before--" + before
                        + "--count----" + count);
                LogUtils2.e("etAnswer", "beforeTextChanged: charSequence----" + charSequence);
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                // In read-only modes the watcher does nothing, so setting text there changes
                // neither the counter nor the icon.
                if (mode != MODE_FULL_READ && mode != MODE_MANUAL_ANSWER) {
                    return;
                }
                // Shows the icon when the text layout is taller than the box; for example, 450 px
                // of text in a 300 px box gives VISIBLE, while 200 px gives INVISIBLE, which keeps
                // the icon's space.
                if (etAnswer.getLayout() != null && answerHeight > 0) {
                    if (etAnswer.getLayout().getHeight() > answerHeight) {
                        ivFullScreen.setVisibility(View.VISIBLE);
                        ivFullScreen.setEnabled(true);
                    } else {
                        ivFullScreen.setVisibility(View.INVISIBLE);
                        ivFullScreen.setEnabled(false);
                    }
                }

                // Counts the trimmed text, so leading and trailing blanks are ignored; "  abc "
                // shows 3/10000.
                String text = s.toString().trim();
                if (text.length() == 0) {
                    tvWordNumberTips.setText("0/" + MAX_ANSWER_LENGTH);
                } else {
                    tvWordNumberTips.setText(text.length()
                            + "/" + MAX_ANSWER_LENGTH);
                }

            }
        });
    }

    /**
     * 监听视图布局的变化 此次用来完成答案输入框全屏用
     * true为获取全屏高度
     * false普通视图高度
     */

    private void observeContentLayout(boolean measured) {
        // Each call adds a new one-shot listener; passing true measures the real answer-box
        // height, and false uses originalAnswerHeight.
        contentView = getActivity().findViewById(android.R.id.content);

        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new FullScreenLayoutListener(this, measured));

    }

    private void loadQuestionHtml() {
        // Both branches bind the title in the same way; homeworkDesc must be non-null by the time
        // the pre-draw fires.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(homeworkDesc.getTitle(), false);
                            return false;
                        }
                    });
        } else {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(homeworkDesc.getTitle(), false);
                            return false;
                        }
                    });
        }
    }

    /**
     * Static listener holding an explicit fragment reference; the two runnables below read its
     * fields through it.
     */
    private static class FullScreenLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private final FaceExaminationEssayQuestionDescFragment fragment;
        private final boolean useMeasuredHeight;

        FullScreenLayoutListener(FaceExaminationEssayQuestionDescFragment fragment, boolean useMeasuredHeight) {
            this.fragment = fragment;
            this.useMeasuredHeight = useMeasuredHeight;
        }

        @Override
        public void onGlobalLayout() {
            try {
                // Removed on its first callback, so each observeContentLayout call yields exactly
                // one check.
                fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 仅MODE_FULL_READ和MODE_MANUAL_ANSWER允许全屏
                if (fragment.mode != MODE_FULL_READ && fragment.mode != MODE_MANUAL_ANSWER) {
                    // Read-only modes hide the icon completely instead of measuring.
                    fragment.ivFullScreen.setVisibility(View.GONE);
                    return;
                }

                // 使用post延迟执行高度更新
                fragment.etAnswer.post(new AnswerHeightRunnable(this));
                // 延迟滚动到答案区域
                fragment.nsvEssay.postDelayed(new ScrollToAnswerRunnable(this), 200);

            } catch (Exception ignored) {
            }
        }
    }

    private static class AnswerHeightRunnable implements Runnable {
        private final FullScreenLayoutListener listener;

        AnswerHeightRunnable(FullScreenLayoutListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // With a measured height, the box's padding is subtracted; for example, a 400 px box
            // with 20 px top and bottom padding gives 360. Otherwise the layout-param height from
            // initData is used.
            if (listener.useMeasuredHeight) {
                // 使用实际测量的高度
                listener.fragment.answerHeight = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
            } else {
                // 使用原始设计高度
                listener.fragment.answerHeight = listener.fragment.originalAnswerHeight;
            }

            if (listener.fragment.mode == MODE_FULL_READ || listener.fragment.mode == MODE_MANUAL_ANSWER) {
                // Same comparison as the text watcher, here run once after layout; the icon stays
                // INVISIBLE when the text fits.
                if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.answerHeight) {
                    listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                    listener.fragment.ivFullScreen.setEnabled(true);
                } else {
                    listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                    listener.fragment.ivFullScreen.setEnabled(false);
                }
            }
        }
    }

    private static class ScrollToAnswerRunnable implements Runnable {
        private final FullScreenLayoutListener listener;

        ScrollToAnswerRunnable(FullScreenLayoutListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Scrolls the outer scroller down by an offset equal to the answer box's measured
            // height.
            listener.fragment.nsvEssay.smoothScrollTo(0, listener.fragment.nsvAnswer.getMeasuredHeight());
        }
    }

    /**
     * Shows the question text and answer-file list again, puts the answer scroller back to its
     * original height, and re-runs the icon check with the design height.
     */
    public void expandQuestion() {
        tvQuestion.setVisibility(View.VISIBLE);
        rvAnswerFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        questionLayoutParams.setMargins(0, 0, 0, 0);
        tvQuestion.setLayoutParams(questionLayoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, originalAnswerHeight);
        nsvAnswer.setLayoutParams(params);

        observeContentLayout(false);
    }

    @Override
    public void onImageClick(View view, String position) {
        PhotoActivity.startUrl(getActivity(), position);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 提交答案
     */
    public void submitAnswer(int flag) {
        // Submits the trimmed input, not answerText, and forwards it only when the host activity
        // is a FaceHomeworkDescActivity; otherwise nothing is sent.
        answerText = etAnswer.getText().toString().trim();
        if (getActivity() != null && getActivity() instanceof FaceHomeworkDescActivity) {
            ((FaceHomeworkDescActivity) getActivity()).submitAnswers(answerText, flag, attachment, attachmentName, answerFiles);
        }
    }

    public void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Also clears the click listener, so taps on a read-only box do nothing.
     */
    public void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    /**
     * Same scroll as ScrollToAnswerRunnable, run directly.
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * 收起题目
     */
    public void collapseQuestion() {
        // Hides the question and the answer files, then measures the answer box's real height
        // (true), since it can now take the freed space.
        tvQuestion.setVisibility(View.GONE);
        rvAnswerFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        tvQuestion.setLayoutParams(questionLayoutParams);

        observeContentLayout(true);
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Setup order matters: mode and lists come from initData, and renderAnswerState needs both
        // mode and the attachment views ready.
        super.onActivityCreated(savedInstanceState);
        initData();//最开始加载数据
        initAttachmentLists();
        bindFullScreenClick();
        renderAnswerState();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_examination_essay_question_desc;
    }

    @Override
    public String getFragmentType() {
        return "3";
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat click is still reported to analytics but opens nothing.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            // Passes the full untrimmed input text to the full-screen editor along with the
            // fromTag value.
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Type 8 re-reads the input and re-renders; 40 and 41 submit with flag 0 and 1; 34 and any
        // other type are ignored.
        if (eventMessage.getEventType() == 8) {
            readAnswerFromInput();
            renderAnswerState();
        } else if (eventMessage.getEventType() == 34) {
            // 此事件不做处理
        } else if (eventMessage.getEventType() == 40) {
            submitAnswer(0);
        } else if (eventMessage.getEventType() == 41) {
            submitAnswer(1);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        fragmentVisible = visible;
        // Leaving the page hides the keyboard and submits with flag 0; coming back re-runs the
        // full-screen check with the design height.
        if (!visible) {
            hideKeyboard(etAnswer);

            submitAnswer(0);

        } else {
            observeContentLayout(false);
        }
    }
}
