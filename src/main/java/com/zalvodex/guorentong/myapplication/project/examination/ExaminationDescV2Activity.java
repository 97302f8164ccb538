/*
 * The exam paper: one page per question (ExamQuestionV2Adapter picks the single, multiple,
 * true/false or essay page), paged by swiping or "下一题". Answering (questionState 48) loads the
 * learner's open attempt of the exam and saves each answer as it is given; "保存" and, on the last
 * question, "交卷" open the confirmation (TwoConfirmActivity), which saves or hands the paper in.
 * While it is answered, TimingService checks the login; a login the server no longer accepts ends it.
 * Viewing an attempt (49) or the final score (51) loads the answered paper with its results; the
 * final score opens the score sheet with the teacher's remark (CommentBottomSheetDialogFragment). An
 * essay answer written in full screen comes back here as the current question's answer.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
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
public class ExaminationDescV2Activity extends BaseLoadingActivity implements View.OnClickListener {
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

    /** The paper's questions with the answers given so far. */
    public ArrayList<QuestionListV2Bean> examList = new ArrayList<>();
    /** True once every question has an answer. */
    public boolean answerAll;
    /** 0: answering a choice question moves on to the next question. */
    public int answerMode;
    public int examType;
    public int questionState;
    public String memExamId;
    public String itemId;
    public ExamQuestionV2Adapter adapter;

    /** The login check (TimingService) bound while the paper is answered; signing out ends the exam. */
    private final ServiceConnection timingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((TimingService.LocalBinder) service).getService().setLogoutListener(ExaminationDescV2Activity.this::finish);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        questionState = intent.getIntExtra("questionState", 48);
        examType = intent.getIntExtra("examType", 0);
        itemId = intent.getStringExtra("itemId");
        titleText.setText(getString(R.string.course_title_exam));
        tvSave.setOnClickListener(this);
        tvQuestionNext.setOnClickListener(this);
        llBottomOption.setVisibility(questionState == 48 ? View.VISIBLE : View.GONE);
        vpExamination.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        if (questionState == 48) {
            bindService(new Intent(this, TimingService.class), timingConnection, BIND_AUTO_CREATE);
        }
        loadPaper();
    }

    @Override
    public void onDestroy() {
        if (questionState == 48) {
            unbindService(timingConnection);
        }
        super.onDestroy();
    }

    private void loadPaper() {
        showLoading();
        Intent intent = getIntent();
        RequestParams params = new RequestParams();
        params.put("projectId", intent.getStringExtra("projectId"));
        params.put("itemId", itemId);
        params.put("examResourceId", intent.getStringExtra("examResourceId"));
        params.put("submitExamId", intent.getStringExtra("submitExamId"));
        String url = questionState == 48 ? UrlConfig.getInstance().getProjectCenterExamTodoUrl(this)
                : UrlConfig.getInstance().getProjectCenterExamInfoUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ExamTodoV2Bean paper = JsonParser.fromJson(new String(response), ExamTodoV2Bean.class);
                if (paper == null || paper.getData() == null || paper.getData().getQuestions() == null) {
                    BaseBean failed = JsonParser.fromJson(new String(response), BaseBean.class);
                    CommonUtils.showToast(ExaminationDescV2Activity.this, failed == null ? getString(R.string.out_date_no_response) : failed.getMessage());
                    return;
                }
                memExamId = paper.getData().getMemExamId();
                saveExamList(paper.getData().getQuestions());
                adapter = new ExamQuestionV2Adapter(ExaminationDescV2Activity.this, getSupportFragmentManager(), examList,
                        questionState, paper.getData().getItem());
                adapter.examType = examType;
                vpExamination.setAdapter(adapter);
                showPosition(0);
                if (questionState == 51) {
                    CommentBottomSheetDialogFragment.newInstance(paper.getData().getRemark(), paper.getData().getScore(),
                            getIntent().getIntExtra("fromTag", 45), paper.getData().getScorePublishState(), null)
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
        boolean last = position >= examList.size() - 1;
        tvQuestionNext.setText(last ? R.string.exam_hand_in : R.string.exam_next_question);
        int answered = 0;
        for (QuestionListV2Bean question : examList) {
            answered += answered(question) ? 1 : 0;
        }
        tvTips.setText(String.format(getString(R.string.exam_answered_count), answered, examList.size()));
    }

    private static boolean answered(QuestionListV2Bean question) {
        String answer = question.getMyAnswer();
        return !CommonUtils.isEmpty(answer) && !"[]".equals(answer);
    }

    /** Keeps the paper as its pages changed it and works out whether every question is answered. */
    public void saveExamList(ArrayList<QuestionListV2Bean> questions) {
        examList = questions;
        boolean all = true;
        for (QuestionListV2Bean question : questions) {
            all &= answered(question);
        }
        answerAll = all;
        if (adapter != null) {
            showPosition(vpExamination.getCurrentItem());
        }
    }

    /** Saves one question's answer on the attempt when it differs from the one it had. */
    public void submitAnswer(String questionsId, String questionItemId, String myAnswer, String originalAnswer) {
        if (questionState != 48 || (myAnswer == null ? originalAnswer == null : myAnswer.equals(originalAnswer))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("questionsId", questionsId);
        params.put("itemId", questionItemId);
        params.put("answer", myAnswer);
        httpClient.post(UrlConfig.getInstance().getProjectCenterExamSaveSingleQuestionUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (!isFinishing()) {
                    CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.save_fail));
                }
            }
        });
    }

    /** Moves on from the question at position to the next one, if there is one. */
    public void goNextQuestion(int position) {
        if (position + 1 < examList.size()) {
            vpExamination.setCurrentItem(position + 1, true);
        }
    }

    /**
     * The confirmation, after the shown page has put its answer into the paper: 13 saves for later;
     * handing in (0) is 9 for a fully answered paper, else 11, which warns first.
     */
    private void openConfirm(int examFlag) {
        if (adapter != null && adapter.getCurrentFragment() instanceof ExaminationBaseDescFragment) {
            ((ExaminationBaseDescFragment) adapter.getCurrentFragment()).saveAnswer();
        }
        if (examFlag == 0) {
            examFlag = answerAll ? 9 : 11;
        }
        Intent intent = new Intent(this, TwoConfirmActivity.class);
        intent.putExtra("examFlag", examFlag);
        intent.putExtra("questionState", questionState);
        intent.putExtra("memExamId", memExamId);
        intent.putExtra("itemId", itemId);
        intent.putParcelableArrayListExtra("examListFlag", examList);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.zalvodex.guorentong.buildingedu.R.id.tv_save) {
            openConfirm(13);
        } else if (view.getId() == com.zalvodex.guorentong.buildingedu.R.id.tv_question_next) {
            int position = vpExamination.getCurrentItem();
            if (position < examList.size() - 1) {
                vpExamination.setCurrentItem(position + 1, true);
            } else {
                openConfirm(0);
            }
        }
    }

    /**
     * The essay answer written in full screen (AnswerQuestionActivity, fromTag 42) becomes the
     * current question's answer; the pages then redraw their answers from the paper (event 8).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        if (event.getEventType() == 42 && questionState == 48 && !examList.isEmpty()) {
            QuestionListV2Bean question = examList.get(vpExamination.getCurrentItem());
            String before = question.getMyAnswer();
            question.setMyAnswer(event.getData());
            saveExamList(examList);
            submitAnswer(question.getQuestionsId(), question.getItemId(), event.getData(), before);
            EventBusUtils.postEvent(new EventMessage<>(8));
        }
    }

    /** Opens a paper to answer (questionState 48); submitExamId is the attempt to fill in. */
    public static void launchExam(android.app.Activity activity, int fromTag, String itemType, String projectId, String segId, String itemId,
                                  int examMemberNum, String examResourceId, String submitExamId, int examSubmitState, int examType) {
        activity.startActivity(paper(activity, 48, fromTag, itemType, projectId, segId, itemId, examMemberNum, examResourceId, submitExamId, examSubmitState, examType));
    }

    /** Opens an answered paper to read (questionState 49); submitExamId is the attempt to show. */
    public static void launchExamDetail(android.app.Activity activity, int fromTag, String itemType, String projectId, String segId, String itemId,
                                        int examMemberNum, String examResourceId, String submitExamId, int examSubmitState, int examType) {
        activity.startActivity(paper(activity, 49, fromTag, itemType, projectId, segId, itemId, examMemberNum, examResourceId, submitExamId, examSubmitState, examType));
    }

    private static Intent paper(android.app.Activity activity, int questionState, int fromTag, String itemType, String projectId, String segId, String itemId,
                                int examMemberNum, String examResourceId, String submitExamId, int examSubmitState, int examType) {
        return new Intent(activity, ExaminationDescV2Activity.class).putExtra("questionState", questionState)
                .putExtra("fromTag", fromTag).putExtra("itemType", itemType).putExtra("projectId", projectId)
                .putExtra("segId", segId).putExtra("itemId", itemId).putExtra("examMemberNum", examMemberNum)
                .putExtra("examResourceId", examResourceId).putExtra("submitExamId", submitExamId)
                .putExtra("examSubmitState", examSubmitState).putExtra("examType", examType);
    }
}
