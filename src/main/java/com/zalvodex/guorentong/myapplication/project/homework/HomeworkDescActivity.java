/*
 * A homework (fromTag 46), research result (61) or exam (45) of a project item, one page per question
 * (single, multiple, true/false or essay page of this package, by the question's type code), paged
 * by swiping or "下一题". Answering it (questionState 48, or 53 when it was sent back with the
 * reason homeWorkBackReason) loads the learner's open attempt and saves each answer as its page is
 * left; "保存" and, on the last question, "交卷" open the confirmation (TwoConfirmActivity), which
 * saves or hands the attempt in. Viewing a handed-in attempt (49) or its score (51) loads the
 * answered paper; its score also opens the score sheet with the teacher's remark. An essay answer written in full screen comes back here as the shown question's.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.project.examination.CommentBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmActivity;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

@BindEventBus
public class HomeworkDescActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.vp_examination)
    public SuperViewPager vpExamination;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_question_next)
    public TextView tvQuestionNext;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_tips)
    public TextView tvTips;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.ll_option)
    public LinearLayout llOption;
    @BindView(R.id.ll_bottom_option)
    public LinearLayout llBottomOption;
    @BindView(R.id.ll_main)
    public LinearLayout llMain;

    /** The questions with the answers given so far; the pages read and write their entries. */
    public ArrayList<QuestionListV2Bean> questionList = new ArrayList<>();
    /** 0: answering a choice question moves on to the next question. */
    public int pageTurnMode;
    /** Set once the learner tries to hand in: essays short of the minimum then say so. */
    public boolean showRequirementTips;
    /** 46 homework, 61 research result (its essays show no type header or number), 45 exam. */
    public int fromType;
    public int questionState;
    public String memExamId;
    public String itemId;
    public QuestionPagerAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromTag", 46);
        questionState = intent.getIntExtra("questionState", 48);
        itemId = intent.getStringExtra("itemId");
        titleText.setText(fromType == 61 ? R.string.course_title_research_result
                : fromType == 45 ? R.string.course_title_exam : R.string.course_title_homework);
        tvSave.setOnClickListener(this);
        tvQuestionNext.setOnClickListener(this);
        llBottomOption.setVisibility(answering() ? View.VISIBLE : View.GONE);
        vpExamination.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        String backReason = intent.getStringExtra("homeWorkBackReason");
        if (questionState == 53 && !CommonUtils.isEmpty(backReason)) {
            BackReasonBottomSheetDialogFragment2.newInstance(backReason).show(getSupportFragmentManager(), "BackReason");
        }
        loadPaper();
    }

    private boolean answering() {
        return questionState == 48 || questionState == 53;
    }

    private void loadPaper() {
        showLoading();
        Intent intent = getIntent();
        RequestParams params = new RequestParams();
        params.put("projectId", intent.getStringExtra("projectId"));
        params.put("itemId", itemId);
        params.put("examResourceId", intent.getStringExtra("examResourceId"));
        params.put("submitExamId", intent.getStringExtra("submitExamId"));
        String url = !answering() ? UrlConfig.getInstance().getProjectCenterExamInfoUrl(this)
                : fromType == 45 ? UrlConfig.getInstance().getProjectCenterExamTodoUrl(this)
                : UrlConfig.getInstance().getHomeworkResearchResultExamTodoUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                HomeworkTodoBean paper = JsonParser.fromJson(new String(response), HomeworkTodoBean.class);
                if (paper == null || paper.getData() == null || paper.getData().getQuestions() == null) {
                    BaseBean failed = JsonParser.fromJson(new String(response), BaseBean.class);
                    CommonUtils.showToast(HomeworkDescActivity.this, failed == null ? getString(R.string.out_date_no_response) : failed.getMessage());
                    return;
                }
                memExamId = paper.getData().getMemExamId();
                questionList = paper.getData().getQuestions();
                adapter = new QuestionPagerAdapter(HomeworkDescActivity.this, getSupportFragmentManager(), paper.getData().getItem());
                vpExamination.setAdapter(adapter);
                showPosition(0);
                if (questionState == 51) {
                    CommentBottomSheetDialogFragment.newInstance(paper.getData().getRemark(), paper.getData().getScore(),
                            fromType, paper.getData().getScorePublishState(), paper.getData().getLevelScore())
                            .show(getSupportFragmentManager(), "comment");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                showNetFailView();
            }
        });
    }

    private void showPosition(int position) {
        boolean last = position >= questionList.size() - 1;
        tvQuestionNext.setText(last ? R.string.exam_hand_in : R.string.exam_next_question);
        tvTips.setText(String.format(getString(R.string.exam_answered_count), answeredCount(), questionList.size()));
    }

    private int answeredCount() {
        int answered = 0;
        for (QuestionListV2Bean question : questionList) {
            String answer = question.getMyAnswer();
            answered += CommonUtils.isEmpty(answer) || "[]".equals(answer) ? 0 : 1;
        }
        return answered;
    }

    /** Puts a page's answer into the paper. */
    public void saveAnswer(String answer, int position) {
        if (position >= 0 && position < questionList.size()) {
            questionList.get(position).setMyAnswer(answer);
            showPosition(vpExamination.getCurrentItem());
        }
    }

    /** The essay page's answer as it was edited. */
    public void onAnswerChanged(String answer, int position) {
        saveAnswer(answer, position);
    }

    /** Puts a page's answer into the paper and saves it on the attempt when it differs from the one it had. */
    public void submitQuestionAnswer(String answer, String questionsId, String questionItemId, String originalAnswer, int position) {
        saveAnswer(answer, position);
        if (!answering() || (answer == null ? originalAnswer == null : answer.equals(originalAnswer))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("questionsId", questionsId);
        params.put("itemId", questionItemId);
        params.put("answer", answer);
        httpClient.post(UrlConfig.getInstance().getProjectCenterExamSaveSingleQuestionUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (!isFinishing()) {
                    CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.save_fail));
                }
            }
        });
    }

    /** Moves on from the question at position to the next one, if there is one. */
    public void nextPage(int position) {
        if (position + 1 < questionList.size()) {
            vpExamination.setCurrentItem(position + 1, true);
        }
    }

    /**
     * The confirmation, after the shown page has put its answer into the paper: 13 saves for later;
     * handing in (0) is 9 for a fully answered paper, else 11, which warns first.
     */
    private void openConfirm(int examFlag) {
        if (adapter != null && adapter.currentFragment instanceof ExaminationBaseDescFragment) {
            ((ExaminationBaseDescFragment) adapter.currentFragment).saveAnswer();
        }
        if (examFlag == 0) {
            showRequirementTips = true;
            EventBusUtils.postEvent(new EventMessage<>(34));
            examFlag = answeredCount() == questionList.size() ? 9 : 11;
        }
        Intent intent = new Intent(this, TwoConfirmActivity.class);
        intent.putExtra("examFlag", examFlag);
        intent.putExtra("questionState", questionState);
        intent.putExtra("memExamId", memExamId);
        intent.putExtra("itemId", itemId);
        intent.putParcelableArrayListExtra("examListFlag", questionList);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.zalvodex.guorentong.buildingedu.R.id.tv_save) {
            openConfirm(13);
        } else if (view.getId() == com.zalvodex.guorentong.buildingedu.R.id.tv_question_next) {
            int position = vpExamination.getCurrentItem();
            if (position < questionList.size() - 1) {
                vpExamination.setCurrentItem(position + 1, true);
            } else {
                openConfirm(0);
            }
        }
    }

    /**
     * The essay answer written in full screen (AnswerQuestionActivity, fromTag 42) becomes the
     * shown question's answer; the pages then redraw their answers from the paper (event 8).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        if (event.getEventType() == 42 && answering() && !questionList.isEmpty()) {
            int position = vpExamination.getCurrentItem();
            QuestionListV2Bean question = questionList.get(position);
            submitQuestionAnswer(event.getData(), question.getQuestionsId(), question.getItemId(), question.getMyAnswer(), position);
            EventBusUtils.postEvent(new EventMessage<>(8));
        }
    }

    /** One page per question: "0" single, "1" multiple, "2" true/false choice, any other an essay. */
    public class QuestionPagerAdapter extends FragmentPagerAdapter {
        private final Context context;
        private final HomeworkTodoBean.DataBean.ItemBean item;
        public Fragment currentFragment;

        QuestionPagerAdapter(Context context, FragmentManager fragmentManager, HomeworkTodoBean.DataBean.ItemBean item) {
            super(fragmentManager);
            this.context = context;
            this.item = item;
        }

        @Override
        public int getCount() {
            return questionList.size();
        }

        @Override
        public Fragment getItem(int position) {
            QuestionListV2Bean question = questionList.get(position);
            int total = questionList.size();
            String type = question.getTypes() == null ? "" : question.getTypes();
            switch (type) {
                case "0":
                    return ExaminationSingleDescFragment.newInstance(context, question, position, total, questionState,
                            question.getTypeTotalScore(), question.getTypeName(), question.getMyAnswer(), question.isCorrectFlag(), 0);
                case "1":
                    return ExaminationMultiDescFragment.newInstance(context, question, position, total, questionState,
                            question.getTypeTotalScore(), question.getTypeName(), question.getMyAnswer(), question.isCorrectFlag(), 0);
                case "2":
                    return ExaminationJudgeDescFragment.newInstance(context, question, position, total, questionState,
                            question.getTypeTotalScore(), question.getTypeName(), question.getMyAnswer(), question.isCorrectFlag(), 0);
                default:
                    return ExaminationEssayQuestionDescFragment.newInstance(context, question, position, total, questionState,
                            question.getTypeTotalScore(), question.getTypeName(), question.getMyAnswer(), question.getMyAnswerFiles(), 0, item);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
