/*
 * Shows the exam list for one learning item, with a progress summary, and routes each tap either
 * to taking an exam or to viewing its results. Every onStart first loads the item's study progress
 * over a raw HTTP client. Only when that succeeds does it ask ExamListViewModel for the exam list,
 * which then fills the RecyclerView. Starting an exam runs a fixed chain of steps: an entry and
 * study-period check, an instructions sheet, an EventBus confirmation, a category dialog, a timed
 * progress animation and a facial-state query. A face verification runs if required, and only then
 * does ExaminationDescV2Activity open. Flags held on the activity (faceVerifyPending,
 * faceCheckStarted, pcOnlyExam, studyPeriodRestricted) keep these async steps from running twice
 * and gate later taps.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseData;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.CreateByTjzjViewModel;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.ExaminationBottomSheetDialogFragment2;

import api.HttpClientProvider;
import api.ApiResponse;

import comment.CommentApi;
import comment.ApiCallback;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@BindEventBus
public class Examination2Activity extends BaseLoadingActivity implements View.OnClickListener {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_ACTIVE = 2;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_RETRY = 2;
    public static final int STATUS_SKIPPED = 3;
    public static final int STATUS_LOCKED = 4;
    public static final int STATUS_EXPIRED = 5;
    public static final int STATUS_FINISHED = 5;

    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;

    @BindView(R.id.rv_discuss)
    public RecyclerView rvExamination;

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * Wraps intermediary so the loading footer can be appended. Position maths in the scroll
     * listener and in isListFilledOnScreen counts its header and footer views alongside the real
     * items.
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Row adapter that owns the displayed exam rows. It is created in initRecyclerView, so
     * bindListeners must run after that to attach the item click listener.
     */
    public Examination2Intermediary intermediary;

    //定义底部footer对象
    public View footerView;
    /**
     * Footer views are inflated once in initFooterView. Each is null-checked before use because
     * the scroll callbacks may touch them.
     */
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    /**
     * Holds the single shared dialog (time info, category, face verify or no-entry). Each show
     * method dismisses the previous one before replacing it, so at most one is visible.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * Kept apart from dialog so that a study-period tip does not dismiss, and is not dismissed by,
     * the other dialogs.
     */
    public CustomBVideoDialog.VideoDialogBuilder tipDialogBuilder;
    public CustomBVideoDialog tipDialog;

    public ExaminationListBean examList; //题目list

    public ExamListViewModel examListViewModel;

    public AsyncHttpClient httpClient3;

    public ProgressDialog updateProgressDialog;

    /**
     * Picked in requestExamList: LAYOUT for a first load (mode 7), NONE for refresh or paging.
     */
    public BaseObserver.LOADING_STYLE loadingStyle;

    //分页加载
    public int totalCount;
    /**
     * Set true when a next-page load starts and reset only in hideFooter. It stops the scroll
     * listener from firing overlapping page requests.
     */
    public boolean loadingMore = false;

    /**
     * Taken from getCentralizationExam in the progress response. A value of 1 makes
     * openExamInstructions show the no-entry dialog instead of starting an exam.
     */
    public int examEntryState;
    /**
     * The exam and mode (0 exam, 1 retake, 2 make-up) confirmed in the category dialog. The
     * face-state observers and the face-check callback read these later to open the right detail
     * screen.
     */
    public ExamListResponseDataX selectedExam;
    public String examTitle;
    public int examCategory;

    public String fromFlag;

    public ValueAnimator progressAnimator;

    /**
     * True while a facial-state request is in flight. It blocks a second request when the progress
     * animation reaches 100 again, and is cleared by either the state or the error observer.
     */
    public boolean faceVerifyPending = false;
    /**
     * Guards startVerify so repeated taps on the verify button do not start several verifications.
     * It is cleared on result, failure or error.
     */
    public boolean faceCheckStarted = false;
    /**
     * Stashed by openExamInstructions before the instructions sheet is shown. onEvent reads them
     * back when the sheet confirms with event type 61.
     */
    public int pendingExamMode = -1;
    public ExamListResponseDataX pendingExam;
    public boolean loadOnStart = true;

    public String projectId;
    public String itemId;
    public String itemTitle;
    public String segmentId;
    public String classId;
    public String itemType;
    public StudyProgressBean progressBean;
    public ExaminationContent contentBean;
    /**
     * Progress state from the progress response. It is passed to the row adapter and sent as a
     * parameter of the exam list request, so the list is always requested after progress has
     * loaded.
     */
    public int progressState;

    public ExamFaceRecognizedViewModel faceViewModel;
    public FaceRecognizedUtils faceRecognizedUtils;
    public FullLifecycleObserverAdapter lifecycleObserver;
    public CreateByTjzjViewModel createViewModel;

    /**
     * Set when the create-by response returns result "1". Once true, every list item tap only
     * shows a toast directing the user to the PC client.
     */
    public boolean pcOnlyExam = false;
    /**
     * Filled when the study-period result fails with code 3005. openExamInstructions then shows a
     * tip that appends this message instead of opening the instructions sheet.
     */
    public String restrictionPeriod;
    public boolean studyPeriodRestricted = false;
    public StudyPeriodViewModel studyPeriodViewModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and detail modes are set before super.onCreate, presumably because the base
        // activity reads them while building its layout.
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            fromFlag = intent.getStringExtra("fromFlag");
            // Two launch paths. The "zhishizc" flag passes all ids as extras and fixes itemType to
            // "6". Any other caller must supply an ExaminationContent parcelable, and project and
            // class ids then come from the stored User.
            if (CommonUtils.isEqual(fromFlag, "zhishizc")) {
                projectId = intent.getStringExtra("projectID");
                segmentId = intent.getStringExtra("segId");
                itemId = intent.getStringExtra("itemId");
                classId = intent.getStringExtra("classID");

                itemType = "6";
            } else {
                // When the intent is not from "zhishizc", contentBean is dereferenced without a
                // null check, so callers on this path must include the
                // "ExaminationContent_Transmit" extra.
                contentBean = getIntent().getParcelableExtra("ExaminationContent_Transmit");
                // The concatenation with an empty string turns the numeric ids into strings for
                // the request parameters. itemId must stay numeric because requestProgress parses
                // it with Long.valueOf.
                segmentId = "" + contentBean.getSegmentId();
                itemId = "" + contentBean.getId();
                itemTitle = contentBean.getTitle();

                projectId = String.valueOf(User.getInstance().getProjectID(this));
                classId = String.valueOf(User.getInstance().getClassID(this));

                itemType = contentBean.getType();

            }
        }
        examListViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(ExamListViewModel.class);
        faceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(ExamFaceRecognizedViewModel.class);
        // Order matters. initData registers observers and needs the view models created above.
        // initRecyclerView needs the footer from initFooterView. bindListeners needs the
        // intermediary built in initRecyclerView.
        initData();
        initView();
        initFooterView();
        initRecyclerView();
        bindListeners();
    }

    private void bindListeners() {
        ivAttention.setOnClickListener(this);
        // Paging trigger. When scrolling settles, it checks whether the last real row is visible.
        // itemCount counts headers plus real rows but not the footer. With no header and 10 rows,
        // itemCount is 10, so reaching position 9 requests the next page while totalCount exceeds
        // the loaded size.
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // Paging also requires a non-empty list and no load already running.
                // examItems.size() > 0 prevents paging before the first page has arrived.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= itemCount - 1 && !loadingMore
                        && totalCount > examItems.size() && examItems.size() > 0) {
                    //正在加载，加载下一页数据
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == examItems.size()) {
                    showNoMoreFooter();
                }
            }
        });

        // Taps inside a row are dispatched by the tapped child view. The operator button and title
        // go through dispatchExamStatus. The final score goes through dispatchDetailAction. The
        // exam-time area opens the attempt and rule info dialog.
        intermediary.setOnItemClickListener(new Examination2Intermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ExamListResponseDataX exam, int position) {
                // Fast repeated taps are dropped before any dialog or screen is opened.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (pcOnlyExam) {
                    CommonUtils.showToast(Examination2Activity.this, "不支持进入，请进入PC端进行学习（请使用带摄像头的电脑）");
                    return;
                }
                int customItemType = exam.getCustomItemType();
                switch (view.getId()) {
                    case R.id.tv_big_operator:
                    case cn.jzvd.R.id.tv_title:
                        dispatchExamStatus(exam, customItemType);
                        break;
                    case R.id.tv_final_score:
                        dispatchDetailAction(exam, customItemType);
                        break;
                    case R.id.ll_exam_time:
                        showExamTimeDialog(exam.getExamNum(), exam.getMemberNum(), exam.getResitMode(), exam.getScoreMode());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Maps the row's custom item type to what tapping the final score does. The second argument of
     * openExamDetail picks the view: 3 opens a single attempt by id, 4 opens the final score by
     * finalScoreId. Listed states either open one of these or show the not-allowed toast.
     */
    private void dispatchDetailAction(ExamListResponseDataX exam, int customItemType) {
        switch (customItemType) {
            case 2:
                openExamDetail(exam, 4);
                break;
            case 3:
                openExamDetail(exam, 3);
                break;
            case 4:
            case 5:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 6:
                openExamDetail(exam, 4);
                break;
            case 7:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 8:
                openExamDetail(exam, 4);
                break;
            case 10:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 11:
                openExamDetail(exam, 3);
                break;
            case 12:
                openExamDetail(exam, 4);
                break;
            case 13:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 15:
            case 16:
                // For 15 and 16 a detail opens only when a final score id exists. Otherwise the
                // tap does nothing, not even a toast.
                if (!CommonUtils.isEmpty(exam.getFinalScoreId())) {
                    openExamDetail(exam, 4);
                }
                break;
            case 17:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openExamDetail(exam, 3);
                break;
            case 19:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 20:
                openExamDetail(exam, 4);
                break;
            case 23:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 24:
            case 25:
                openExamDetail(exam, 4);
                break;
            case 26:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            default:
                // For unlisted types the server setting decides. A value of 0 with a final score
                // opens the final-score view. A null or any other value shows the not-allowed
                // toast. Without a final score id nothing happens.
                Integer viewDetailsMode = exam.getViewDetailsMode();

                //已有最终成绩时，按查看答题详情的设置处理
                if (!CommonUtils.isEmpty(exam.getFinalScoreId())) {
                    if (viewDetailsMode != null && viewDetailsMode == 0) {
                        openExamDetail(exam, 4);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    }
                }
                break;
        }
    }

    /**
     * Maps the row's custom item type to the action of the main button or title. Types 2, 7, 8 and
     * 16 begin taking an exam through openExamInstructions with mode 0, 1, 1 and 2. Types 3, 6,
     * 11, 12, 18, 20, 24 and 25 open result views. The remaining listed types explain with a toast
     * why nothing opens.
     */
    private void dispatchExamStatus(ExamListResponseDataX exam, int customItemType) {
        switch (customItemType) {

            case 0:
                CommonUtils.showToast(this, getString(R.string.project_no_start));
                break;

            case 1:
                CommonUtils.showToast(this, getString(R.string.exam_no_start));
                break;

            case 2:
                openExamInstructions(exam, 0);//考试
                break;

            case 3:
                openExamDetail(exam, 3);
                break;

            case 4:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 5:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 6:
                openExamDetail(exam, 4);
                break;

            case 7:
                openExamInstructions(exam, 1);//重考
                break;

            case 8:
                openExamInstructions(exam, 1);//重考
                break;

            case 9:
                CommonUtils.showToast(this, getString(R.string.exam_end));
                break;

            case 10:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 11:
                openExamDetail(exam, 3);
                break;

            case 12:
                openExamDetail(exam, 4);
                break;

            case 13:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 14:
                CommonUtils.showToast(this, getString(R.string.exam_project_end));
                break;

            case 15:
                CommonUtils.showToast(this, getString(R.string.make_up_exam_no_start));
                break;

            case 16:
                openExamInstructions(exam, 2);//补考
                break;

            case 17:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openExamDetail(exam, 3);
                break;

            case 19:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 20:
                openExamDetail(exam, 4);
                break;

            case 21:
                CommonUtils.showToast(this, getString(R.string.make_up_exam_end));
                break;

            case 23:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;

            case 24:
                openExamDetail(exam, 4);
                break;

            case 25:
                openExamDetail(exam, 4);
                break;
            case 26:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;


            // Types not listed, including 22, show the unknown-status toast.
            default:
                //状态错误
                CommonUtils.showToast(this, getString(R.string.exam_unknow));
                break;

        }
    }

    /**
     * Advances the page counter and shows the footer spinner. Mode 9 marks the request as paging,
     * so a failure only hides the footer and never replaces the screen with the network-error
     * view.
     */
    private void loadNextPage() {
        pageIndex += 1;
        showFooterLoading();
        requestExamList(9);
    }

    /**
     * The footer becomes VISIBLE only when the list is longer than the screen. On a short list it
     * stays INVISIBLE so the end message does not float under a few rows.
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (isListFilledOnScreen()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListFilledOnScreen()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears loadingMore, which re-enables the scroll listener's paging check after a failed
     * page load.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true when not every adapter position is visible. Example: totalCount 5, no header
     * and one footer make itemTotal 6. If positions 0 to 5 are all visible, the count is 6 and the
     * method returns false, meaning the list fits on screen. firstVisibleItem counts only fully
     * visible rows, so a partly hidden top row also makes it true.
     */
    private boolean isListFilledOnScreen() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
        int itemTotal = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return visibleItemCount != itemTotal;
    }

    private void initFooterView() {
        // The footer is inflated without a parent because it is added to the list by the
        // header/footer adapter rather than placed in the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter shares the examItems list. refreshExamList later hands it the replaced list
        // through setData.
        intermediary = new Examination2Intermediary(this, examItems);
        rvExamination.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // Always true right after construction. The footer is added here once, and the
        // footer-aware position maths relies on this.
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        rvExamination.setAdapter(headerFooterAdapter);
    }

    private void initData() {
        mTvEmpty.setText(this.getString(R.string.test_paper_generate));

        // Loading events from the list view model drive the activity's own loading UI, since the
        // activity is passed as the observer.
        examListViewModel.getUiState().bind(this, this);

        examListViewModel.getExamList().observe(this, new Observer<ExamListResponseBean>() {

            @Override
            public void onChanged(@Nullable ExamListResponseBean examListResponseBean) {
                // The refresh spinner is stopped before the null check, so a null result still
                // ends pull-to-refresh.
                stopRefresh();
                if (examListResponseBean == null) {
                    return;
                }
                // Assumes getData() is non-null whenever the response bean is.
                List<ExamListResponseDataX> tempItems = examListResponseBean.getData().getData();

                // The list is replaced, not appended, and only when the new page has rows. An
                // empty response keeps the rows already shown.
                if (tempItems != null && tempItems.size() > 0) {
                    examItems = tempItems;
                }

                refreshExamList();
            }
        });

        examListViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                stopRefresh();
            }
        });

        faceViewModel.getUiState().bind(this, this);
        // Outcome of a face check made through the view model. A face state of 1, or no state at
        // all, opens the confirmed exam. Any other value asks for verification.
        faceViewModel.getRecognizeData().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean response) {
                if (response == null) {
                    return;
                }
                Integer faceState = response.getData().getFaceState();
                if (faceState != null) {
                    if (faceState == 1) {
                        openExamDetail(selectedExam, examCategory);
                    } else {
                        showFaceVerifyDialog(selectedExam, examCategory);
                    }
                } else {
                    openExamDetail(selectedExam, examCategory);
                }
            }
        });

        faceViewModel.getErrorData().observeEvent(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Clearing the pending flag lets the next completed progress animation send the
                // facial-state query again.
                faceVerifyPending = false;
                CommonUtils.showToast(Examination2Activity.this, s);
            }
        });

        //是否开启考试人脸认证和若入场时是否已认证
        faceViewModel.getFacialStateData().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean response) {
                LogUtils2.e("mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===" + response);
                // Cleared before the null checks so a null or empty response still allows a retry.
                faceVerifyPending = false;
                if (response == null) {
                    return;
                }

                UserFacialStateResponseData data = response.getData();
                if (data == null) {
                    return;
                }

                Integer facialCfg = data.getFacialCfg();
                Integer faceState = data.getFaceState();

                if (facialCfg != null) {
                    if (facialCfg == 1) {
                        if (faceState != null) {
                            if (faceState == 1) {
                                openExamDetail(selectedExam, examCategory);
                            } else {
                                //若入场时还未认证
                                showFaceVerifyDialog(selectedExam, examCategory);
                            }
                        } else {
                            //若入场时还未认证
                            showFaceVerifyDialog(selectedExam, examCategory);
                        }

                    } else {
                        openExamDetail(selectedExam, examCategory);
                    }
                } else {
                    openExamDetail(selectedExam, examCategory);
                }

            }
        });

        createViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CreateByTjzjViewModel.class);

        // Only the result "1" changes state, and it sets pcOnlyExam permanently for this activity
        // instance. Any other value leaves an earlier true in place.
        createViewModel.getResult().observe(this, new Observer<CreateByTjzjResponseBean>() {
            @Override
            public void onChanged(@Nullable CreateByTjzjResponseBean response) {
                if (response == null) {
                    return;
                }
                String result = response.getData().getResult();
                if (result != null && !result.isEmpty()) {
                    if (result.equals("1")) {
                        //仅由PC端
                        pcOnlyExam = true;
                    }
                }
            }
        });

        createViewModel.getMessageText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String str) {

            }
        });

        // Sent once per creation, with the stored project id appended to the URL, unlike the
        // study-period check, which repeats on every resume.
        String createUrl = UrlConfig.getInstance().getTjzjCreateByTjzjUrl(this) + User.getInstance().getProjectID(this);
        createViewModel.requestCreateByTjzj(createUrl, "0");

        studyPeriodViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);

        studyPeriodViewModel.getGetStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean response) {
            }
        });

        // Only failures change state: code 3005 marks the study period as restricted and keeps the
        // server message for the tip dialog. A later successful response does not reset
        // studyPeriodRestricted.
        studyPeriodViewModel.getGetStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                if (response == null) {
                    return;
                }

                if (!response.isSuccess()) {

                    if (response.getResultCode() == 3005) {
                        //限制学习期状态
                        studyPeriodRestricted = true;
                        restrictionPeriod = response.getMessage();
                    }

                }
            }
        });
    }

    /**
     * Called from onResume, so the restriction is checked again each time the user returns to the
     * screen.
     */
    private void requestStudyPeriod() {
        String url = UrlConfig.getInstance().getStudyPeriodUrl(this);
        studyPeriodViewModel.requestStudyPeriod(url, User.getInstance().getProjectID(this));
    }

    private void initView() {
        // Binds placeholder zeros and the title from the intent. requestProgress replaces both
        // once the server progress arrives.
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);

        lineView.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(itemTitle)) {
            examTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(examTitle);
        } else {
            titleText.setText(getString(R.string.course_title_exam));
        }

        CourseStatusBinder.getInstance().bindStatusViews(this, itemType, 0, 0,
                0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    /**
     * Retry after a network failure repeats the full first-page load with the layout loading
     * indicator (mode 7).
     */
    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        reloadFirstPage(7);
    }

    /**
     * 返回
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh uses mode 8, which keeps the layout loading view hidden and stops the
        // refresh spinner if the progress request fails.
        reloadFirstPage(8);
    }

    /**
     * One-based page number. It is reset to 1 for every full reload and incremented only by
     * loadNextPage.
     */
    public int pageIndex = 1;

    /**
     * Always reloads progress before the list, since the list request needs progressState from the
     * progress response.
     */
    private void reloadFirstPage(int loadingMode) {
        pageIndex = 1;
        requestProgress(loadingMode);
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public List<ExamListResponseDataX> examItems = new ArrayList<>();

    /**
     * Pushes the current rows into the row adapter and then notifies the wrapping adapter, which
     * is the one attached to the RecyclerView.
     */
    private void refreshExamList() {
        if (examItems != null) {
            intermediary.setData(examItems);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Builds the attempt info dialog. The first line is formatted with examNum and memberNum. The
     * rules line is hidden when only one attempt is allowed. Otherwise it concatenates the tips
     * heading, the resit rule (resitMode 0 versus any other value) and the scoring rule (scoreMode
     * 0 versus any other value).
     */
    @SuppressLint("StringFormatMatches")
    private void showExamTimeDialog(int examNum, int memberNum, int resitMode, int scoreMode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_homework, null);

        TextView tvScoreDesc = view.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = view.findViewById(R.id.tv_study_time_desc);
        tvStudyTimeDesc.setVisibility(View.VISIBLE);

        String examTimeAttention = getString(R.string.exam_time_attention);
        tvScoreDesc.setText(String.format(examTimeAttention, examNum, memberNum));

        String tip;
        if (examNum == 1) {
            tvStudyTimeDesc.setVisibility(View.GONE);
        } else {
            tip = getString(R.string.important_tips);

            if (resitMode == 0) {
                tip += getString(R.string.no_pass_can_resit_exam);
            } else {
                tip += getString(R.string.random_can_resit_exam);
            }

            if (scoreMode == 0) {
                tip += getString(R.string.final_score_act_as_final_score);
            } else {
                tip += getString(R.string.highest_score_act_as_final_score);
            }

            tvStudyTimeDesc.setText(tip);
            tvStudyTimeDesc.setVisibility(View.VISIBLE);
        }

        dialogBuilder.setContentView(view);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create(1);
        //设置外部是否可点击消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The tag is the exam mode from openExamInstructions and selects the title word: 0 exam, 1
     * retake, 2 make-up. Other tags leave the title unset.
     */
    public void showExamCategoryDialog(ExamListResponseDataX examListResponseDataX, int tag) {
        if (examListResponseDataX == null) {
            return;
        }
        Integer mExamType = examListResponseDataX.getExamType();

        int examType = mExamType.intValue();
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        if (tag == 0) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "考试"));
        } else if (tag == 1) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "重考"));
        } else if (tag == 2) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "补考"));
        }

        dialogBuilder.setTitleTypeface(Typeface.DEFAULT);

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmed exam and mode are stored on the activity because the facial-state
                // observers and the face-check callback read them later rather than receiving them
                // as arguments.
                selectedExam = examListResponseDataX;
                examCategory = tag;

                // Random whole seconds for the fake preparation progress: Math.random() is below
                // 1, so 1 + r * 19 truncates to a value from 1 to 19 seconds.
                int duration = (int) (1 + Math.random() * 19);

                if (progressAnimator == null) {
                    progressAnimator = new ValueAnimator();
                }

                if (updateProgressDialog == null) {
                    updateProgressDialog = ProgressDialog.create();
                }

                updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
                // The animator is reused across confirmations, so old listeners are removed first.
                // Otherwise a second run would fire the facial-state query once per accumulated
                // listener.
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        LogUtils2.e("joinExam", "animatedValue----" + animatedValue);
                        if (updateProgressDialog != null) {
                            updateProgressDialog.setProgressValue(animatedValue);
                        }

                        // Only the final frame at 100 closes the progress dialog and sends the
                        // facial-state query. Without an exam resource id, or while a query is
                        // pending, nothing further happens and no exam opens.
                        if (animatedValue == 100) {
                            if (updateProgressDialog != null) {
                                updateProgressDialog.dismissAllowingStateLoss();
                            }
                            //查询是否开启考试人脸认证和若入场时是否已认证
                            String examResourceId = selectedExam.getExamResourceId();
                            if (!CommonUtils.isEmpty(examResourceId) && !faceVerifyPending) {
                                String url = UrlConfig.getInstance().getExamUserFacialStateUrl(Examination2Activity.this);
                                faceViewModel.loadFacialState(url, projectId,
                                        itemId, examResourceId);
                                faceVerifyPending = true;
                            }
                        }
                    }
                });
                progressAnimator.setIntValues(0, 100);
                progressAnimator.setDuration(1000 * duration);//设置动画的加载时间
                progressAnimator.start();

                // This dismisses the category dialog passed to onClick, while the progress dialog
                // keeps running.
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create(0);
        //设置外部是否可点击消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks for face verification before the exam. The helper and its lifecycle observer are
     * created lazily on the first tap and reused afterwards, and the success callback opens the
     * exam stored in selectedExam.
     */
    private void showFaceVerifyDialog(ExamListResponseDataX examListResponseDataX, int category) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        dialogBuilder.setTitle("按照考试要求，考试前必须进行人脸验证");

        dialogBuilder.setTitleTypeface(Typeface.DEFAULT);

        dialogBuilder.setPositiveButton("去验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String orgId = User.getInstance().getProjectOrgId(Examination2Activity.this);
                String examId = selectedExam.getId();

                if (faceRecognizedUtils == null || lifecycleObserver == null) {
                    // The activity is passed twice, presumably as context and as lifecycle owner
                    // or host. The lifecycle observer added below ties the helper to this
                    // activity's lifecycle, and onDestroy removes it.
                    faceRecognizedUtils = new FaceRecognizedUtils(Examination2Activity.this, Examination2Activity.this);

                    FaceRecognizedUtils.Callback listener = new FaceRecognizedUtils.Callback() {
                        @Override
                        public void onFailure(@Nullable String msg) {
                            faceCheckStarted = false;
                        }

                        @Override
                        public void onAliToken(@NotNull AliTokenResponseBean ex) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onCheckResult(@NotNull CheckFacialResultResponseBean response) {
                            faceCheckStarted = false;
                            //人脸识别成功：resultCode=1，或者verifyStatus=1
                            Integer resultCode = response.getResultCode();
                            // Success is accepted from either field: resultCode 1, or failing that
                            // a verifyStatus of 1 in the data. The verify dialog captured from
                            // onClick is dismissed before the exam opens. Any other outcome leaves
                            // the dialog up for another try.
                            if (resultCode != null && resultCode == 1) {
                                dialog.dismiss();
                                openExamDetail(selectedExam, examCategory);
                            } else {
                                Integer verifyStatus = response.getData().getVerifyStatus();
                                if (verifyStatus != null && verifyStatus == 1) {
                                    dialog.dismiss();
                                    openExamDetail(selectedExam, examCategory);
                                }
                            }
                        }

                        @Override
                        public void onError(@Nullable String msg) {
                            faceCheckStarted = false;
                        }
                    };

                    faceRecognizedUtils.setCallback(listener);
                    // Fetches the verification config for the project organisation before the
                    // first startVerify call just below.
                    faceRecognizedUtils.requestConfig(orgId);
                    lifecycleObserver = new FullLifecycleObserverAdapter(Examination2Activity.this, faceRecognizedUtils);

                    getLifecycle().addObserver(lifecycleObserver);

                }

                if (!faceCheckStarted) {
                    faceRecognizedUtils.startVerify(examId, 3, projectId, 2);
                    faceCheckStarted = true;
                }

            }
        });

        dialogBuilder.setNegativeButton("暂不考试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create(0);
        //设置外部是否可点击消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown when the progress data reports centralised exam entry (examEntryState 1), in which
     * case no exam can be started from this screen.
     */
    private void showNoEntryDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        //不可进入考试
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        dialogBuilder.setTitle("不可进入考试\n请联系培训管理人员");

        dialogBuilder.setTitleTypeface(Typeface.DEFAULT);

        dialogBuilder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create(1);
        //设置外部是否可点击消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * First step of starting an exam. Both gates are checked before anything is stored. If they
     * pass, the exam and mode are stashed for onEvent and the instructions sheet shows the exam
     * instructions and remark.
     */
    private void openExamInstructions(ExamListResponseDataX examListResponseDataX, int type) {
        if (examEntryState == 1) {
            showNoEntryDialog();
        } else {
            if (studyPeriodRestricted) {
                showTipDialog(getString(R.string.examination_restriction_period) + restrictionPeriod);
            } else {
                pendingExam = examListResponseDataX;
                pendingExamMode = type;

                ExaminationBottomSheetDialogFragment2
                        .newInstance(examListResponseDataX.getExamInstructions(),
                                examListResponseDataX.getRemark())
                        .show(getSupportFragmentManager(), "Dialog");
            }

        }
    }

    private void showTipDialog(String msg) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);

        tipDialogBuilder.setTitle("提示");
        tipDialogBuilder.setMessage(msg);

        tipDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        tipDialog = tipDialogBuilder.create(1);
        //设置外部是否可点击消失
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * Every path adds the shared context extras. The type selects the mode: 0 to 2 start an
     * attempt only while the stored project state is 1, passing the real paper id (questionState
     * 48). Type 3 passes the attempt id (49). Type 4 passes the final score id (51). Project state
     * 0 or 2 only shows a toast, and other states do nothing.
     */
    private void openExamDetail(ExamListResponseDataX examListResponseDataX, int type) {
        int state = User.getInstance().getProjectState(this);
        Intent intent = new Intent(this, ExaminationDescV2Activity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", itemType);
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", "" + segmentId);
        intent.putExtra("itemId", "" + itemId);
        intent.putExtra("examMemberNum", examListResponseDataX.getMemberNum());
        intent.putExtra("examResourceId", examListResponseDataX.getExamResourceId());
        switch (type) {
            case 0:
            case 1:
            case 2:
                if (1 == state) {
                    //取realExamPaperID
                    intent.putExtra("questionState", 48);
                    intent.putExtra("submitExamId", examListResponseDataX.getRealExamPaperId());
                    intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
                    intent.putExtra("examType", examListResponseDataX.getExamType());
                    startActivity(intent);
                } else if (state == 0) {
                    CommonUtils.showToast(this, getString(R.string.project_no_start));
                } else if (2 == state) {
                    CommonUtils.showToast(this, getString(R.string.exam_project_end));
                }
                break;
            case 3:
                intent.putExtra("questionState", 49);
                intent.putExtra("submitExamId", examListResponseDataX.getId());
                intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
                intent.putExtra("examType", examListResponseDataX.getExamType());
                startActivity(intent);
                break;
            case 4://最终成绩
                intent.putExtra("questionState", 51);
                intent.putExtra("submitExamId", examListResponseDataX.getFinalScoreId());
                intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
                intent.putExtra("examType", examListResponseDataX.getExamType());
                startActivity(intent);
                break;
            default:
                CommonUtils.showToast(this, getString(R.string.out_date_no_response));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the face-check lifecycle observer only if showFaceVerifyDialog ever created it.
        if (lifecycleObserver != null) {
            getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Fast clicks still report the click to the analytics helper before returning, so tracking
        // sees every tap.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_big_operator:
                Intent intent = new Intent(this, ExaminationDescV2Activity.class);
                intent.putExtra("fromTag", 45);

                startActivity(intent);
                break;
            case R.id.iv_attention:

                // progressBean is assigned only in requestProgress's success callback, so this tap
                // expects progress to have loaded.
                if (progressBean.getData().getData() != null) {

                    CourseStatusBinder.getInstance().showAttention(this, progressBean.getData()
                            .getData(), itemType);
                }
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 接收事件，必须要有@Subscribe注解
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        // Event type 61 confirms the instructions sheet and continues the start flow with the exam
        // and mode saved in openExamInstructions. Other event types are ignored.
        if (event.getEventType() == 61) {
            showExamCategoryDialog(pendingExam, pendingExamMode);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        requestStudyPeriod();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs a full first-page reload on every start, including when returning from the detail
        // screen, so results are up to date.
        reloadFirstPage(7);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any shared dialog when the screen stops. The separate tip dialog is left as it
        // is.
        if (dialog != null && dialog.isShowing()) {//如果dialog存在
            dialog.dismiss();//关闭dialog
        }
    }

    /**
     * The loadingMode travels through the whole chain: 7 shows the layout loader, 8 stops
     * pull-to-refresh on failure, and 9 suppresses the network-error view for paging. Success
     * stores progressBean, updates the title, entry state and progress widgets, then continues
     * with requestExamList in the same mode.
     */
    private void requestProgress(int loadingMode) {
        if (loadingMode == 7) {
            showLoading();
        }

        httpClient3 = HttpClientProvider.getInstance(this).getClient();
        // Three retries and a 20000 ms timeout on the shared client, using AsyncHttpClient's retry
        // and timeout setting.
        httpClient3.setMaxRetriesAndTimeout(3, 20000);
        CourseStatusBinder.getInstance().release();
        // Both itemType and itemId are parsed with Long.valueOf, so they must be numeric strings
        // or the call throws before the request is sent.
        CommentApi.getInstance().loadComments(this, httpClient3,
                Long.valueOf(itemType), Long.valueOf(itemId), new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Callbacks can arrive after the user has left, so views are not touched
                        // once the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String json = new String(responseBody);
                            LogUtils2.e("examination", "remoteProgress--" + json);

                            Gson gson = new Gson();

                            StudyProgressBean bean = gson.fromJson(json, StudyProgressBean.class);
                            // An unsuccessful body hides the loading view, stops the refresh
                            // spinner and shows the network-failure view without requesting the
                            // list or replacing progressBean. Any parsing exception in this block
                            // ends the same way.
                            if (bean.isSuccess()) {
                                progressBean = bean;

                                itemTitle = progressBean.getData().getData().getTitle();

                                examEntryState = progressBean.getData().getData().getCentralizationExam();

                                if (!CommonUtils.isEmpty(itemTitle)) {
                                    examTitle =
                                            String.format(getString(R.string.item_title), itemTitle);
                                    titleText.setText(examTitle);
                                } else {
                                    titleText.setText(getString(R.string.course_title_exam));
                                }

                                progressBean.getData().getData().getUserPercentage();

                                // The attention icon is revealed only when the stored show-score
                                // flag is set, and it is never hidden again here.
                                if (User.getInstance().getShowScoreFlag(Examination2Activity.this)) {
                                    ivAttention.setVisibility(View.VISIBLE);
                                }

                                progressState = progressBean.getData().getData().getProgressState();
                                CourseStatusBinder.getInstance().updateStatusViews(Examination2Activity.this,
                                        progressBean.getData().getData(), itemType,
                                        tvRequire, tvFinish, tvAchieve,
                                        pbRate, tvRate);

                                intermediary.setProgressState(progressState);

                                // The list request waits for this point so it can send the
                                // progressState just stored.
                                requestExamList(loadingMode);
                            } else {
                                hideLoading();
                                if (loadingMode == 8) {
                                    stopRefresh();
                                }
                                showNetFailView();
                            }
                        } catch (Exception e) {
                            hideLoading();
                            if (loadingMode == 8) {
                                stopRefresh();
                            }
                            showNetFailView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody
                            , Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            if (loadingMode == 8) {
                                stopRefresh();
                            }

                            String json = new String(responseBody);
                            LogUtils2.e("examination", "remoteProgressfail--" + json);

                            BaseBean result = JsonParser.fromJson(json, BaseBean.class);

                            // A server message takes priority and is shown in the empty view.
                            // Without one, a first load or refresh shows the network-failure view,
                            // while paging just hides the footer.
                            if (!CommonUtils.isEmpty(result.getMessage())) {
                                showEmptyView();
                                errorTextView.setText(result.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (loadingMode != 9) {
                                    showNetFailView();
                                }
                                hideFooter();
                            }
                        } catch (Exception e) {
                            LogUtils2.e("examination", "remoteProgressfail--arg0--" + statusCode);
                            LogUtils2.e("examination", "remoteProgressfail--arg3--" + error.getMessage());
                            if (loadingMode != 9) {
                                showNetFailView();
                            }
                            hideFooter();
                        }
                    }
                });
    }

    /**
     * Sends the project, item and class ids and the current progressState to the list view model.
     * The result arrives through the getExamList observer registered in initData.
     */
    private void requestExamList(int loadingMode) {
        if (loadingMode == 7) {
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
        } else {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
        }
        examListViewModel.requestExamList(UrlConfig.getInstance()
                        .getProjectCenterExamV2ListUrl(this),
                this.projectId, this.itemId,
                this.classId, progressState,
                loadingStyle);

    }
}
