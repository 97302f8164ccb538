/*
 * Runs the course-and-test page for one training item: a header with study progress, a paged list
 * of courses that each carry a post-course test, and a course-module filter. Every start, retry or
 * pull-to-refresh first fetches study progress through CommentApi, and only a successful result
 * starts the list load, so studyProgress and progressState are set before list results are bound.
 * A course click walks through chained view models: entrance state, then basic course info, then
 * either the in-app study page (after an exam-init request) or a web course page. A test click
 * either explains why the test is still locked or fetches exam info, which opens a bottom sheet.
 * joinExam dismisses that sheet, plays a timed distribution progress and then launches the exam.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListItem;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoCourse;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import api.HttpClientProvider;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.UrlConfig;

/**
 * Clicks on the attention icon and module label arrive in onClick; list item clicks go through the
 * adapter listener attached in setListeners.
 */
public class CourseAndTestActivity extends BaseLoadingActivity implements View.OnClickListener {
    public static final int DEFAULT_COUNT = 5;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.tv_module)
    TextView tvModule;
    //课程与测试Listview
    @BindView(R.id.rvCourseAndTest)
    RecyclerView rvCourseAndTest;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_achieve)
    TextView tvAchieve;
    @BindView(R.id.pb_rate)
    CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    /**
     * Both views are inflated once in initView without a parent and reused on every showing of the
     * module filter popup.
     */
    View moduleListView;
    View searchItemView;
    private String segmentId;
    private String itemId;
    private String title;
    private StudyProgressBean studyProgress;
    private String courseType;
    private String projectId;
    private String classId;
    private String itemTitle;
    private LinearLayoutManager layoutManager;
    private CourseAndTestAdapter adapter;
    private CourseAndTestListViewModel listViewModel;
    /**
     * Rebuilt by the module observer; its first entry is the "all modules" item with an empty
     * code, so choosing it sends an empty moduleCode with the next list request.
     */
    private List<SearchListBean> moduleList = new ArrayList<SearchListBean>();
    private CourseAndTestModuleViewModel moduleViewModel;
    private CourseTestBottomSheetDialogFragment bottomSheetDialog;
    private ExaminationListBean examinationList;
    private ExaminationContent examinationContent;
    private List<ExamListResponseDataX> examList = new ArrayList<>();
    private int pageNumber = 1;
    private int loadCount;
    private boolean loading = false;
    /**
     * Null until a filter entry is chosen; it is sent with every full list reload that loadData
     * starts.
     */
    private String moduleCode;
    private AsyncHttpClient httpClient2;
    private boolean shouldRefresh = true;
    private CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    private CustomBVideoDialog dialog;
    private CourseTestExamInfoViewModel examInfoViewModel;
    /**
     * Exam from the latest exam-info response, stamped with the current project and segment states
     * before it goes to the bottom sheet.
     */
    private CourseTestExamInfoExam exam;
    private CourseAndTestExamInitViewModel examInitViewModel;
    private CourseEntranceStateViewModel entranceStateViewModel;
    private CourseBasicInfoViewModel basicInfoViewModel;
    /**
     * Recorded by loadData: NONE for load-more and pull-refresh, LAYOUT for a full reload.
     */
    private BaseObserver.LOADING_STYLE loadingStyle;
    /**
     * Copied from the progress response and read by the basic-info observer's switch; before any
     * response it is 0, which that switch treats as not started.
     */
    private int progressState;
    private int centralizationExam;      //是否集中考试
    /**
     * Latest list response; the test click and the attention click read its item without a null
     * check, so both need a list response to have arrived.
     */
    private CourseAndTestListResponseBean listResponse;
    private String segmentStateExtra;
    /**
     * Parsed from the segmentState extra in onCreate and stamped onto each fetched exam.
     */
    private int segmentStateCode;
    private ProgressDialog updateProgressDialog;
    /**
     * The animator and updateProgressDialog are created on the first joinExam call and reused on later
     * calls.
     */
    private ValueAnimator progressAnimator;

    /**
     * Any dialog still held in the field is dismissed first, so at most one is open and the field
     * always refers to the one on screen. The tips body is built by the test click handler;
     * outside touches don't cancel it, only the button does.
     */
    private void showCompleteCourseDialog(String tips) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle("请先完成课程学习，再进行课后测验");
        dialogBuilder.setMessage(tips);
        dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same single-dialog pattern as showCompleteCourseDialog, with a title only; shown when exam
     * info comes back with no exam.
     */
    private void showExamDistributingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle("试卷正在分发，请稍后再打开");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 启动入口
     */
    public static void launch(Context activity, ExaminationContent examinationContent, String segmentState) {
        // These extra keys must match the ones onCreate reads; segmentState travels as a string
        // and must parse as an int there.
        Intent intent = new Intent(activity, CourseAndTestActivity.class);
        intent.putExtra("ExaminationContent_Transmit", examinationContent);
        intent.putExtra("segmentState", segmentState);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the page becomes visible, including on return from study or exam pages,
        // so progress and the list are reloaded from page one with the full loading layout (tag
        // 7).
        refreshProgress(7);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the dialog held in the field is dismissed here; the bottom sheet and the
        // distribution progress dialog are left as they are.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The tag goes through fetchStudyProgress and on success reaches loadData: 7 means full
     * reload, 8 means pull-refresh.
     */
    private void refreshProgress(int fromTag) {
        fetchStudyProgress(fromTag);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // Retry behaves like onStart: full loading layout, progress fetch, then a full list
        // reload.
        refreshProgress(7);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-refresh uses tag 8: no loading layout, the list is refreshed through
        // listViewModel.refresh, and stopRefresh also runs when the progress fetch fails.
        refreshProgress(8);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_and_test;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_test_course_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        segmentStateExtra = getIntent().getStringExtra("segmentState");
        // A missing extra defaults to "0"; a non-numeric value makes parseInt throw and the
        // activity fails to start.
        if (segmentStateExtra == null) segmentStateExtra = "0";
        segmentStateCode = Integer.parseInt(segmentStateExtra);
        // examinationContent must be present, because every id below is read from it without a
        // null check.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        segmentId = "" + examinationContent.getSegmentId();
        // itemId is kept as a string for the requests below and parsed back with Long.valueOf in
        // fetchStudyProgress, so it must hold a number.
        itemId = "" + examinationContent.getId();
        title = examinationContent.getTitle();
        projectId = "" + User.getInstance().getProjectID(this);
        classId = "" + User.getInstance().getClassID(this);
        courseType = examinationContent.getType();
        // Each view model is built through NewInstanceFactory and scoped to this activity, so it
        // keeps its LiveData across configuration changes.
        listViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestListViewModel.class);
        moduleViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestModuleViewModel.class);
        examInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseTestExamInfoViewModel.class);
        examInitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestExamInitViewModel.class);
        entranceStateViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseEntranceStateViewModel.class);
        basicInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseBasicInfoViewModel.class);
        // initRecyclerView must run before setListeners, which attaches the item click listener to
        // the adapter that initRecyclerView creates. initData only registers observers and
        // requests modules; the list itself is first requested after the progress fetch that
        // onStart starts.
        initData();
        initView();
        initFilterMenu();
        initRecyclerView();
        setListeners();
    }

    private void initData() {

        listViewModel.getUiState().bind(this, this);
        listViewModel.getResponseData().observe(this, new Observer<CourseAndTestListResponseBean>() {
            @Override
            public void onChanged(@Nullable final CourseAndTestListResponseBean courseAndTestListResponseBean) {
                // stopRefresh runs first on both success and error, so a pull-refresh spinner
                // always ends.
                stopRefresh();
                CourseAndTestListResponseData data = courseAndTestListResponseBean.getData();
                if (data != null) {
                    CourseAndTestListItem courseAndTestListItem = data.getItem();
                    if (courseAndTestListItem != null) {
                        // fetchStudyProgress hid the icon before fetching; it comes back only when
                        // the response has an item. checkAssessment (0 when null) is copied into
                        // the progress data so the header binding below reflects it.
                        ivAttention.setVisibility(View.VISIBLE);
                        int checkAssessment = 0;
                        if (courseAndTestListItem.getCheckAssessment() != null) {
                            checkAssessment = courseAndTestListItem.getCheckAssessment();
                        }
                        studyProgress.getData().getData().setCheckAssessment(checkAssessment);
                    } else {
                        ivAttention.setVisibility(View.GONE);
                    }
                }
                // Dereferences studyProgress, so it relies on a successful progress fetch having
                // run first; that is where the list request normally starts.
                CourseStatusBinder.getInstance().updateStatusViews(CourseAndTestActivity.this, studyProgress.getData().getData(), courseType, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                // Stored before the adapter gets the data, because the test click and the
                // attention icon read it later.
                listResponse = courseAndTestListResponseBean;
                listViewModel.setAdapterData(adapter, courseAndTestListResponseBean);
            }
        });
        listViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                stopRefresh();
            }
        });

        moduleViewModel.getUiState().bind(this, this);
        moduleViewModel.getResponseData().observe(this, new Observer<CourseAndTestModuleListResponseBean>() {
            @Override
            public void onChanged(@Nullable final CourseAndTestModuleListResponseBean courseAndTestModuleListResponseBean) {
                // A null response changes nothing: moduleList and the label keep their previous
                // state.
                if (courseAndTestModuleListResponseBean == null) return;
                List<CourseAndTestModuleListData> moduleListData = courseAndTestModuleListResponseBean.getData();
                if (moduleListData != null && moduleListData.size() > 0) {
                    tvModule.setVisibility(View.VISIBLE);
                    moduleList.clear();
                    // With modules A and B the list becomes [all (code ""), A (its id), B (its
                    // id)], three entries shown in that order in the popup.
                    SearchListBean searchListBean = new SearchListBean();
                    searchListBean.setName("全部课程模块");
                    searchListBean.setCode("");
                    moduleList.add(searchListBean);
                    for (int i = 0; i < moduleListData.size(); i++) {
                        SearchListBean courseSearchList = new SearchListBean();
                        courseSearchList.setName(moduleListData.get(i).getName());
                        courseSearchList.setCode(moduleListData.get(i).getId());
                        moduleList.add(courseSearchList);
                    }
                } else {
                    // With no modules the label is hidden, so the filter popup can't be opened
                    // from it; moduleList keeps whatever it held.
                    tvModule.setVisibility(View.GONE);
                }
            }
        });
        moduleViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        examInfoViewModel.getUiState().bind(this, this);
        examInfoViewModel.getExamInfo().observe(this, new Observer<CourseTestExamInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseTestExamInfoResponseBean courseTestExamInfoResponse) {
                if (courseTestExamInfoResponse != null) {
                    if (courseTestExamInfoResponse.getData() != null) {
                        // Data without an exam shows the distribution dialog instead of the bottom
                        // sheet.
                        if (courseTestExamInfoResponse.getData().getExam() == null) {
                            //-- 提示：试卷正在分发，请稍后再打开
                            showExamDistributingDialog();
                            return;
                        }
                        exam = courseTestExamInfoResponse.getData().getExam();
                        // Both states travel with the exam into the sheet; progressState comes
                        // from the latest progress fetch.
                        exam.setProjectState(progressState);
                        exam.setSegmentState(segmentStateCode);
                        // A missing server time is passed as 0. The sheet is kept in the field so
                        // joinExam can dismiss it.
                        bottomSheetDialog = CourseTestBottomSheetDialogFragment.newInstance(exam, courseTestExamInfoResponse.getData().getNow() == null ? 0 : courseTestExamInfoResponse.getData().getNow());
                        bottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                    }
                }
            }
        });
        examInfoViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        entranceStateViewModel.getUiState().bind(this, this);
        entranceStateViewModel.getEntranceState().observe(this, new Observer<CourseEntranceStateResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseEntranceStateResponseBean courseEntranceStateResponse) {
                if (courseEntranceStateResponse != null) {
                    if (courseEntranceStateResponse.getData() != null) {
                        // Only result code 0 continues; any other code ends silently here.
                        int resultCode = courseEntranceStateResponse.getResultCode();
                        if (resultCode == 0) {      //可以进入课程
                            // The basic-info request carries the course id, source and item exam
                            // id from the entrance response, and its observer below decides where
                            // to go.
                            basicInfoViewModel.requestBasicInfo(UrlConfig.getInstance().getCourseBasicUrl(CourseAndTestActivity.this, courseEntranceStateResponse.getCourseId()), segmentId, courseEntranceStateResponse.getCourseId(), courseEntranceStateResponse.getSource(), courseEntranceStateResponse.getItemExamId());
                        }
                    }
                }
            }
        });
        entranceStateViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        basicInfoViewModel.getUiState().bind(this, this);
        basicInfoViewModel.getBasicInfo().observe(this, new Observer<CourseBasicInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseBasicInfoResponseBean courseBasicInfoResponse) {
                if (courseBasicInfoResponse != null) {
                    if (courseBasicInfoResponse.getData() != null) {
                        if (courseBasicInfoResponse.getData().getCourse() != null) {
                            CourseBasicInfoCourse courseBasicInfoCourse = courseBasicInfoResponse.getData().getCourse();
                            // Only a publish state of exactly "1" continues; any other value shows
                            // the unpublished toast and stops.
                            if (!courseBasicInfoCourse.getPublishState().equals("1")) {
                                CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.no_publish_under_carriage));
                                return;
                            }
                            boolean isExpire = false;
                            // A null expiry flag is treated as not expired.
                            if (courseBasicInfoCourse.isExpire() != null) {
                                isExpire = courseBasicInfoCourse.isExpire();
                            }
                            if (isExpire) {
                                CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.out_of_date));
                                return;
                            }
                            //可以进入课程
                            switch (progressState) {    //1-进行中  2-已结束  0-未开始
                                // The switch only acts on 0, 1 and 2; any other progressState does
                                // nothing.
                                case 0:
                                    CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.segment_no_start));
                                    break;
                                case 1:
                                    // A second gate, the user's stored project state: 1 continues,
                                    // 0 and 2 show toasts, and other values do nothing.
                                    int projectState = User.getInstance().getProjectState(CourseAndTestActivity.this);
                                    if (1 == projectState) {
                                        //跳转课程学习页面
                                        if (TextUtils.isEmpty(courseBasicInfoCourse.getThirdCourseUrl())) {
                                            examInitViewModel.requestExamInit(UrlConfig.getInstance().getCourseTestExamInitUrl(CourseAndTestActivity.this), itemId, projectId, classId, courseBasicInfoResponse.getItemExamId());
                                            RequiredElectiveCourse requiredAndelectiveCourse = new RequiredElectiveCourse();
                                            requiredAndelectiveCourse.setId(courseBasicInfoResponse.getCourseId());
                                            // The study page gets the course id, an empty logo
                                            // path and the examination content of this page.
                                            requiredAndelectiveCourse.setLogoPath("");
                                            requiredAndelectiveCourse.setExaminationContent(examinationContent);
                                            ProjectCourseStudyActivity.launch(CourseAndTestActivity.this, "", courseBasicInfoResponse.getSource(), requiredAndelectiveCourse);
                                        } else {
                                            //跳转第三方课程学习页面
                                            Intent intentPlayer = new Intent(CourseAndTestActivity.this, ICourseActivity.class);
                                            // The title extra is the string resource id as an int,
                                            // not resolved text.
                                            intentPlayer.putExtra("title", R.string.third_course);
                                            intentPlayer.putExtra("fromTag", 71);
                                            intentPlayer.putExtra("htmlUrl", courseBasicInfoCourse.getThirdCourseUrl());
                                            intentPlayer.putExtra("courseName", courseBasicInfoCourse.getName());
                                            // The timing bean carries course, item and segment
                                            // ids, with video id 0 and the fixed tag 68, for the
                                            // web course page.
                                            VideoTimingParamBean videoTimingParamBean = new VideoTimingParamBean();
                                            videoTimingParamBean.setCourseId(courseBasicInfoResponse.getCourseId());
                                            videoTimingParamBean.setItemId(examinationContent.getId());
                                            videoTimingParamBean.setSegId(examinationContent.getSegmentId());
                                            videoTimingParamBean.setVideoIdLong(0L);
                                            videoTimingParamBean.setOpenClassTag(68);
                                            intentPlayer.putExtra("aiCourseTimingParam", videoTimingParamBean);
                                            CourseAndTestActivity.this.startActivity(intentPlayer);
                                        }
                                    } else if (0 == projectState) {
                                        CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.project_no_start));
                                    } else if (2 == projectState) {
                                        CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.exam_project_end));
                                    }
                                    break;
                                case 2:
                                    CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.stage_end));
                                    break;
                            }
                        }
                    }
                }
            }
        });
        basicInfoViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });
        // Modules are requested once per onCreate, not on every start, so the filter options are
        // not refreshed on return to the page.
        moduleViewModel.requestModules(UrlConfig.getInstance().getAllCourseModuleUrl(this), "" + examinationContent.getId());
    }

    /**
     * 9：加载更多，8：下拉刷新，其他：重新加载列表
     */
    private void loadData(int fromTag) {
        // Tags 9 and 8 call loadMore and refresh with no arguments, so they work from the request
        // state the view model keeps. Every other tag issues a fresh requestList with the current
        // moduleCode.
        if (fromTag == 9) {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            listViewModel.loadMore();
        } else if (fromTag == 8) {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            listViewModel.refresh();
        } else {
            // Only the full reload shows the loading layout.
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
            listViewModel.requestList(UrlConfig.getInstance().getProjectCourseAndTestListUrl(this), itemId, segmentId, moduleCode);
        }
    }

    private void initView() {
        // The header starts with zeros and a hidden achieve label until the first progress and
        // list responses are bound.
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);
        tvAchieve.setVisibility(View.INVISIBLE);
        lineView.setVisibility(View.GONE);
        // A provisional title from the launch content; the progress response replaces it.
        if (!CommonUtils.isEmpty(title)) {
            itemTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(itemTitle);
        } else {
            titleText.setText(getString(R.string.course_title_exam));
        }
        CourseStatusBinder.getInstance().bindStatusViews(CourseAndTestActivity.this, 0, 0, 0, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
        moduleListView = LayoutInflater.from(CourseAndTestActivity.this).inflate(R.layout.pup_selectlist, null);
        searchItemView = LayoutInflater.from(CourseAndTestActivity.this).inflate(R.layout.search_param_item, null);
    }

    private void setListeners() {
        ivAttention.setOnClickListener(this);
        tvModule.setOnClickListener(this);
        rvCourseAndTest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils2.e("rvCourseAndTest", "newState=" + newState);
                // Paging starts only when scrolling stops and the list can't scroll further down.
                // A load state of 1 blocks it, so repeated idle events at the bottom don't start a
                // second page load while one is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {//下拉到最底部
                        LogUtils2.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE1");
                        //是否加载中
                        if (adapter != null && adapter.getLoadState() != 1) {
                            LogUtils2.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE2");
                            reloadData();
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new CourseAndTestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable View v, @Nullable CourseAndTestCourseListBean courseAndTestCourseListBean, int position) {
                // The clicked child view's id decides between the course and the test path; these
                // ids come from the buildingedu R class.
                int clickViewId = v.getId();
                if (clickViewId == com.zalvodex.guorentong.buildingedu.R.id.clCourse) {
                    Integer thirdCourse = courseAndTestCourseListBean.getThirdCourse();
                    int thirdCourseInt = 0;
                    // Any non-null, non-zero thirdCourse is sent as 1 (for example 2 becomes 1);
                    // null or 0 is sent as 0.
                    if (thirdCourse != null && thirdCourse != 0) thirdCourseInt = 1;
                    String courseId = courseAndTestCourseListBean.getCourseId();
                    // An empty course id is ignored; a null item exam id is sent as an empty
                    // string.
                    if (!CommonUtils.isEmpty(courseId)) {
                        entranceStateViewModel.requestEntranceState(UrlConfig.getInstance().getCourseEntranceUrl(CourseAndTestActivity.this, courseId), itemId, projectId, segmentId, courseId, thirdCourseInt, courseAndTestCourseListBean.getItemExamId() != null ? courseAndTestCourseListBean.getItemExamId() : "");
                    }
                } else if (clickViewId == com.zalvodex.guorentong.buildingedu.R.id.clTest) {
                    if (courseAndTestCourseListBean != null) {
                        String courseProgressStr = courseAndTestCourseListBean.getCourseProgress();
                        if (courseProgressStr != null) {
                            // courseProgress must be a numeric string, or parseInt throws;
                            // listResponse must already be set.
                            int courseProgress = Integer.parseInt(courseProgressStr);
                            CourseAndTestListItem courseAndTestListItem = listResponse.getData().getItem();
                            if (courseAndTestListItem != null) {
                                int progressPercentage = -1;
                                if (courseAndTestListItem.getProgressPercentage() != null) {
                                    progressPercentage = courseAndTestListItem.getProgressPercentage();
                                }
                                // Below 100 the test stays locked and the dialog explains the
                                // rule. For example, progressPercentage 80 and creditRule 1 give
                                // "课程时长完成80%，并且课后测验及格可获得课程学时"; any other creditRule, including a
                                // missing one (-1), uses the "提交" wording.
                                if (courseProgress < 100) {
                                    //课程时长完成%%，并且课后测验提交可获得课程学时
                                    //课程时长完成%%，并且课后测验及格可获得课程学时
                                    String tips = "课程时长完成" + progressPercentage + "%";
                                    int creditRule = -1;
                                    if (courseAndTestListItem.getCreditRule() != null) {
                                        creditRule = courseAndTestListItem.getCreditRule();
                                    }
                                    if (creditRule == 1) {
                                        tips += "，并且课后测验及格可获得课程学时";
                                    } else {
                                        tips += "，并且课后测验提交可获得课程学时";
                                    }
                                    int checkAssessment = -1;
                                    if (courseAndTestListItem.getCheckAssessment() != null) {
                                        checkAssessment = courseAndTestListItem.getCheckAssessment();
                                    }
                                    // With checkAssessment 1, a cumulativeHour of exactly 0 leaves
                                    // the tips unchanged; any other value, including a missing one
                                    // (-1) or 5, appends "，达到考核要求不再累计".
                                    if (checkAssessment == 1) {
                                        int cumulativeHour = -1;
                                        if (courseAndTestListItem.getCumulativeHour() != null) {
                                            cumulativeHour = courseAndTestListItem.getCumulativeHour();
                                        }
                                        if (cumulativeHour == 0) {
                                            tips = "" + tips;
                                        } else {
                                            tips += "，达到考核要求不再累计";
                                        }
                                    }
                                    showCompleteCourseDialog(tips);
                                } else {
                                    //获取考试详情
                                    examInfoViewModel.requestExamInfo(UrlConfig.getInstance().getCourseTestInfoUrl(CourseAndTestActivity.this), itemId, projectId, classId, courseAndTestCourseListBean.getItemExamId(), courseAndTestCourseListBean.getCourseName());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Created in initFilterMenu, shown from onClick, released in onDestroy.
     */
    private FilterMenu filterPopup;

    private void initFilterMenu() {
        filterPopup = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemClick(FilterMenuItem item, View v) {
            }

            @Override
            public void onShowChanged(String doorName, boolean isOpen) {

            }

            @Override
            public void onItemSelected(Object object, String titleText) {

                // The tag must equal the string passed to filterPopup.show in onClick. A selection
                // calls refreshProgress(7), so progress is fetched again and the list reloads from
                // page one with the loading layout.
                if (titleText.equals("courseAndTestModules")) {
                    moduleCode = ((SearchListBean) object).code;
                    refreshProgress(7);
                }

            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        // The "name" and "code" keys match the fields that SearchListBean entries carry in
        // moduleList.
        filterPopup.setSingleSelect(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    @BindView(R.id.ll_filter_menu)
    LinearLayout llFilterMenu;

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCourseAndTest.setLayoutManager(layoutManager);
        // The adapter starts empty; the list observer fills it through
        // listViewModel.setAdapterData.
        adapter = new CourseAndTestAdapter(this, new ArrayList<>());
        rvCourseAndTest.setAdapter(adapter);
    }

    private ProgressBar loadingProgress;
    private TextView headerTitle;
    private RelativeLayout loadingLayout;
    private View headerView;
    private ImageView searchIcon;
    private ImageView filterIcon;

    /**
     * Load-more goes straight to the list view model and skips the progress fetch.
     */
    private void reloadData() {
        loadData(9);
    }

    private void fetchStudyProgress(int fromTag) {
        if (fromTag == 7) {
            // Only tag 7 shows the loading layout; tag 8 relies on the pull-refresh spinner.
            showLoading();
        }
        httpClient2 = HttpClientProvider.getInstance(this).getClient();
        // The client retries up to 3 times with a 20000 ms timeout.
        httpClient2.setMaxRetriesAndTimeout(3, 20000);
        // The status binder is cleared and the attention icon hidden before each fetch, so stale
        // assessment state isn't shown while reloading; the list observer shows the icon again.
        CourseStatusBinder.getInstance().release();
        ivAttention.setVisibility(View.GONE);
        // courseType and itemId are parsed with Long.valueOf, so non-numeric values throw before
        // any request is sent.
        CommentApi.getInstance().loadComments(CourseAndTestActivity.this, httpClient2, Long.valueOf(courseType), Long.valueOf(itemId), new ApiCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so views of a dead page aren't touched.
                if (isFinishing() || isDestroyed()) return;
                try {
                    if (fromTag == 8) {
                        stopRefresh();
                    }
                    String body = new String(responseBody);
                    LogUtils2.e("examination", "remoteProgressfail--" + body);
                    BaseBean baseBean = JsonParser.fromJson(body, BaseBean.class);

                    // A server message is shown in the empty view with the save layout hidden.
                    // Without a message, the net-fail view is shown unless paging (tag 9). Any
                    // exception while decoding or parsing goes to the catch, which uses the same
                    // fallback.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (fromTag != 9) {
                            showNetFailView();
                        }
                        hideLoadingLayout();
                    }
                } catch (Exception e) {
                    LogUtils2.e("examination", "remoteProgressfail--arg0--" + statusCode);
                    String err = "" + (error == null ? null : error.getMessage());
                    LogUtils2.e("examination", "remoteProgressfail--arg3--" + err);
                    if (fromTag != 9) {
                        showNetFailView();
                    }
                    hideLoadingLayout();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    String body = new String(responseBody);
                    LogUtils2.e("examination", "remoteProgress--" + body);
                    // A response that isn't successful, or fails to parse, only hides the loading
                    // view and ends a pull-refresh; the list isn't loaded and studyProgress stays.
                    StudyProgressBean progress = new Gson().fromJson(body, StudyProgressBean.class);
                    if (progress.isSuccess()) {
                        studyProgress = progress;
                        title = studyProgress.getData().getData().getTitle();
                        // The title and centralizationExam are taken from the progress response;
                        // the title is used only when non-empty.
                        centralizationExam = studyProgress.getData().getData().getCentralizationExam();
                        if (!CommonUtils.isEmpty(title)) {
                            itemTitle = String.format(getString(R.string.item_title), title);
                            titleText.setText(itemTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_course_test));
                        }

                        studyProgress.getData().getData().getUserPercentage();

                        // Set before loadData, so the basic-info switch and later exam stamping
                        // see the fresh state.
                        progressState = studyProgress.getData().getData().getProgressState();
                        // The same tag passes through: 7 reloads the list with the layout, 8
                        // refreshes it.
                        loadData(fromTag);
                    } else {
                        if (fromTag == 8) stopRefresh();
                        hideLoading();
                    }
                } catch (Exception e) {
                    if (fromTag == 8) stopRefresh();
                    hideLoading();
                }
            }
        });
    }

    private void hideLoadingLayout() {
        // Clears the loading flag along with hiding the layout; loadingLayout is null-checked
        // first.
        loading = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterPopup != null) {
            // The popup is released and the shared status binder cleared again, so it is left
            // empty when the page goes away.
            filterPopup.release();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        CourseStatusBinder.getInstance().release();
    }

    /***
     * 进入考试
     */
    public void openExamDetail(CourseTestExamInfoExam exam, String itemExamId) {
        // Null member count, submit state, exam type and view mode all default to 0. The submit
        // state string is parsed into lastScore, so "1" gives 1 and a non-numeric value throws.
        int examNum = exam.getMemberNum() == null ? 0 : exam.getMemberNum();
        String realExamPaperId = exam.getExamResourceId();
        int lastScore = exam.getSubmitState() == null ? 0 : Integer.parseInt(exam.getSubmitState());
        int examType = exam.getExamType() == null ? 0 : exam.getExamType();
        int viewDetailsMode = exam.getViewDetailsMode() == null ? 0 : exam.getViewDetailsMode();
        // Only view mode 0 opens the detail page, and only when itemExamId is non-empty; an empty
        // id does nothing and shows no toast.
        if (viewDetailsMode == 0) {  //可以查看答卷详情
            if (!CommonUtils.isEmpty(itemExamId)) {
                ExaminationDescV2Activity.launchExamDetail(this, 78, courseType, projectId, segmentId + "", itemId + "", examNum, realExamPaperId, itemExamId, lastScore, examType);
            }
        } else {
            // 不可以查看答卷详情
            CommonUtils.showToast(CourseAndTestActivity.this, getResources().getString(R.string.exam_no_allow_look));

        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any handling.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.iv_attention) {
            //显示Pop
            CourseAndTestListItem courseAndTestListItem = listResponse.getData().getItem();
            if (courseAndTestListItem != null) {
                CourseStatusBinder.getInstance().showAssessmentTips(CourseAndTestActivity.this, courseAndTestListItem.getHourConfig(), courseAndTestListItem.getProgressPercentage(), courseAndTestListItem.getCheckAssessment(), courseAndTestListItem.getCreditRule(), courseAndTestListItem.getCumulativeHour());
            }
        } else if (viewID == R.id.tv_module) {
            // The son and grandson lists are hidden so the popup shows one level. With an empty
            // moduleList nothing opens.
            if (moduleList != null && moduleList.size() > 0) {
                View sonView = moduleListView.findViewById(R.id.listview_son);
                View grandSonView = moduleListView.findViewById(R.id.listview_grand_son);
                sonView.setVisibility(View.GONE);
                grandSonView.setVisibility(View.GONE);
                filterPopup.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), new FilterMenuAdapter(this, moduleList), moduleListView, searchItemView, llFilterMenu, tvModule, "courseAndTestModules", true);
            }
        }
    }

    /**
     * 显示1到19秒的试卷分发进度，结束后进入考试
     */
    public void joinExam(final CourseTestExamInfoExam exam) {
        // Math.random() is in [0, 1), so the value lies in [1, 20) and the cast gives 1 to 19
        // seconds. For example, 0.5 gives 10.5, which becomes 10, so the animation runs 10000 ms.
        int time = (int) (Math.random() * 19.0 + 1.0);
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
        }
        if (updateProgressDialog == null) {
            updateProgressDialog = ProgressDialog.create();
        }
        updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
        // The animator is reused across calls, so the earlier listener is removed; otherwise a
        // second call would fire both listeners and launch the exam twice, once with the old exam.
        progressAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (Integer) valueAnimator.getAnimatedValue();
                LogUtils2.e("joinExam", "animatedValue----" + animatedValue);
                if (updateProgressDialog != null) {
                    updateProgressDialog.setProgressValue(animatedValue);
                }
                // The final frame gives exactly 100, so the dialog closes and the exam launches
                // once per run. Null fields default to 0, and the submit state must parse as an
                // int.
                if (animatedValue == 100) {
                    if (updateProgressDialog != null) {
                        updateProgressDialog.dismissAllowingStateLoss();
                    }
                    String realExamPaperId = exam.getExamResourceId();
                    double lastScore = exam.getLastScore() == null ? 0d : exam.getLastScore();
                    int lastScoreInt = exam.getSubmitState() == null ? 0 : Integer.parseInt(exam.getSubmitState());
                    int examType = exam.getExamType() == null ? 0 : exam.getExamType();
                    String itemExamId = exam.getRealExamPaperId();
                    int examNum = exam.getMemberNum() == null ? 0 : exam.getMemberNum();
                    //跳转到考试详情页面
                    ExaminationDescV2Activity.launchExam(CourseAndTestActivity.this, 78, courseType, projectId, segmentId + "", itemId + "", examNum, realExamPaperId, itemExamId, lastScoreInt, examType);
                }
            }
        };
        progressAnimator.addUpdateListener(listener);
        progressAnimator.setIntValues(0, 100);
        progressAnimator.setDuration(time * 1000);
        progressAnimator.start();
        // Dismisses the sheet right after the animation starts; bottomSheetDialog must have been
        // set by the exam-info observer.
        bottomSheetDialog.dismiss();
    }

}
