/*
 * Shows one course item's homework list in pages, with the learner's progress figures in a header
 * above it, and sends taps on each entry either to the detail screen or to bottom-sheet dialogs.
 * Every start, retry, pull-to-refresh or finished withdrawal first requests the study progress.
 * That step stores the state fields and binds them to the header views through CourseStatusBinder,
 * and only when it succeeds does it reset to page one and request the list. List results fill
 * dataList, which NewHomeWorkIntermediary renders inside a header/footer adapter whose footer
 * shows load-more status. The launching intent must carry the examination content parcel, because
 * the item id, segment id and type are all read from it.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.WithDrawBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.HttpClientProvider;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

/**
 * 作业清单
 */
public class
NewHomeWorkActivity extends BaseLoadingActivity
        implements
        View.OnClickListener, WithDrawBottomSheetDialogFragment.OnWithdrawFinishedListener {
    /**
     * RecyclerView
     */
    @BindView(R.id.rv_discuss)
    public RecyclerView rvHomework;
    /**
     * 附加的达成情况显示
     */
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    /**
     * RecyclerView的布局适配器
     */
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * LayoutManager
     */
    public LinearLayoutManager layoutManager;
    /**
     * 中介者
     */
    public NewHomeWorkIntermediary intermediary;
    /**
     * 请求客户端
     */
    public AsyncHttpClient httpClient;
    /**
     * 提示对话框
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * 页脚视图
     */
    public View footerView;
    /**
     * 页脚显示父控件
     */
    public RelativeLayout footerLayout;
    /**
     * 页脚的提示信息
     */
    public TextView footerMessage;
    /**
     * 页脚的进度条
     */
    public ProgressBar footerLoader;

    /**
     * Last successful study-progress response; it stays null until the first successful progress
     * response, and the attention icon click reads it again.
     */
    public StudyProgressBean progressBean;
    public ExaminationContent examContent;
    public HomeWorkListBean homeWorkList;
    public String signClassId;
    public String itemTitle;
    public String courseTitle;
    /**
     * Progress state from the server, starting at -1; that value matches none of the cases that
     * openHomeworkDetail switches on, so taps that reach those switches do nothing until a
     * response arrives.
     */
    public int projectState = -1;
    public long segmentId;
    public long itemId;
    /**
     * Rows shown so far; a first load or refresh replaces it with the page's own list object, and
     * a load-more appends to it, which is why refreshAdapter hands it to the intermediary again
     * each time.
     */
    public List<HomeWorkListBean.DataBean> dataList = new ArrayList<>();
    //总的数据量
    public int totalCount;
    /**
     * One-based page index sent as pageNum; reloadList sets it back to 1 and loadNextPage
     * increments it before requesting.
     */
    public int pageNum = 1;
    //当前是否在加载更多数据
    public boolean loadingMore = false;
    public String projectId;
    public String userHour;
    public int userPercentage;
    public String assessNumTimes;
    public BackReasonBottomSheetDialogFragment2 backReasonDialog;
    public String userFinishNum;
    //每一页返回的数据长度
    public static final int PAGE_SIZE = 10;
    /**
     * Taken from the toFlag extra with 46 as the default; 61 selects the research-result title in
     * initView, and openHomeworkDetail forwards 46 only for 46 and 61 for every other value.
     */
    public int fromFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The project id comes from the stored user, not the intent, and is sent as text in both
        // the list request and the detail intent.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            fromFlag = getIntent().getIntExtra("toFlag",46);
            // examContent is dereferenced immediately, so an intent without this parcelable fails
            // here; its id becomes itemId for both the progress request and the list's itemId
            // parameter.
            examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            itemTitle = examContent.getTitle();
        }
        // Order matters: initFooterView must run before initRecyclerView, which adds the footer to
        // the adapter, and bindListeners must follow initRecyclerView because it registers on the
        // intermediary created there.
        initView();
        initFooterView();
        initRecyclerView();
        bindListeners();
    }
    // loadType：7 首次加载，8 下拉刷新，9 加载更多
    private void loadStudyProgress(final int loadType) {
        if (loadType == 7) {
            showLoading();
        }
        // A client is fetched from the provider on every call rather than reused from the field.
        httpClient = HttpClientProvider.getInstance(this).getClient();
        // The binder's shared state is cleared before every progress request, and onDestroy clears
        // it again.
        CourseStatusBinder.getInstance().release();
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examContent.getType()),
                examContent.getId(), new ApiCallback() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Responses can arrive after the screen is closing; returning early keeps
                        // them from touching views of a finishing activity.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String response = new String(bytes);
                            Gson gson = new Gson();
                            StudyProgressBean bean = gson.fromJson(response, StudyProgressBean.class);
                            // When the success flag is false, only the loading view is hidden and a
                            // pull-refresh ended; the list keeps its content and is not requested.
                            if (bean.isSuccess()) {
                                progressBean = bean;
                                userPercentage = progressBean.getData().getData().getUserPercentage();
                                assessNumTimes = progressBean.getData().getData().getAssessNumTimes();
                                userHour = progressBean.getData().getData().getUserHour();
                                userFinishNum = progressBean.getData().getData().getUserFinishNum();
                                projectState = progressBean.getData().getData().getProgressState();
                                // The intermediary gets the new state before the redraw below, so
                                // existing rows render their buttons against the latest progress
                                // state.
                                intermediary.setProjectState(projectState);
                                if (dataList != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The server's title takes over from the intent's title; when it
                                // is empty, the exam course title is used, which differs from the
                                // homework titles chosen in initView.
                                itemTitle = progressBean.getData().getData().getTitle();
                                if (!CommonUtils.isEmpty(itemTitle)) {
                                    courseTitle = String.format(getString(R.string.item_title), itemTitle);
                                    titleText.setText(courseTitle);
                                } else {
                                    titleText.setText(getString(R.string.course_title_exam));
                                }
                                // The attention icon is only ever made visible here, never hidden
                                // again, and only when the stored show-score flag is set.
                                if (User.getInstance().getShowScoreFlag(NewHomeWorkActivity.this)) {
                                    ivAttention.setVisibility(View.VISIBLE);
                                }
                                //初始化附加达成情况显示
                                CourseStatusBinder.getInstance().updateStatusViews(NewHomeWorkActivity.this,
                                        progressBean.getData().getData(), examContent.getType(),
                                        tvRequire, tvFinish, tvAchieve, pbRate,
                                        tvRate);
                                //重新加载作业清单
                                reloadList(loadType);

                            } else {
                                if (loadType == 8) {
                                    stopRefresh();
                                }
                                hideLoading();
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or walking the nested data chain just
                            // hides the loading view and ends a pull-refresh, so no list request
                            // follows.
                            if (loadType == 8) {
                                stopRefresh();
                            }
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            // Only a pull-to-refresh (type 8) has a swipe spinner to stop.
                            if (loadType == 8) {
                                stopRefresh();
                            }
                            // A null body makes this constructor throw, and the catch below then
                            // treats it like a failure with no message.
                            String response = new String(bytes);
                            String message = JsonParser.fromJson(response,
                                    BaseBean.class).getMessage();
                            // With no server message, a first load or refresh switches to the
                            // network-failure view, while a load-more (type 9) keeps the current
                            // rows and only clears the footer; with a message, the empty view
                            // shows that text and saveLayout is hidden.
                            if (CommonUtils.isEmpty(message)) {
                                if (loadType != 9) {
                                    showNetFailView();
                                }
                                resetLoadingState();
                            } else {
                                showEmptyView();
                                errorTextView.setText(message);
                                saveLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            if (loadType != 9) {
                                showNetFailView();
                            }
                            resetLoadingState();
                        }
                    }
                });
    }
    /**
     * Every progress-driven reload starts over from page one, so any pages already appended are
     * dropped when the response replaces dataList.
     */
    private void reloadList(int loadType) {
        pageNum = 1;
        loadHomeworkList(loadType);
    }
    /**
     * Requests page pageNum of PAGE_SIZE rows for this project and item, then either replaces or
     * appends to dataList depending on loadType.
     */
    private void loadHomeworkList(final int loadType) {
        if (loadType == 7) {
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        // The token header is added to the client on every request before the GET is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(NewHomeWorkActivity.this));
        httpClient.get(UrlConfig.getInstance().getHomeworkListUrl(NewHomeWorkActivity.this), params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            // Loading and refresh indicators are cleared as soon as any successful
                            // response arrives, before its content is checked.
                            hideLoading();
                            stopRefresh();
                            String response = new String(bytes);
                            homeWorkList = JsonParser.fromJson(response, HomeWorkListBean.class); //总条数
                            // The total count comes as text; a non-numeric value throws into the
                            // catch, which only prints the trace and leaves the list as it was.
                            totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                            List<HomeWorkListBean.DataBean> data = homeWorkList.getData();
                            // An empty or missing page clears the load-more state and returns
                            // before the list changes; outside a load-more it also switches to
                            // the error view.
                            if (data == null || data.size() == 0) {
                                if (loadType != 9) {
                                    showNetFailView();
                                }
                                resetLoadingState();
                                return;
                            }
                            resetLoadingState();
                            if (dataList != null) {
                                // Types 7 and 8 replace the rows, and type 9 appends them; for
                                // example, page 1 with 10 rows followed by page 2 with 10 rows
                                // leaves 20 in dataList.
                                if (loadType == 8 || loadType == 7) {
                                    dataList = data;
                                } else {
                                    dataList.addAll(data);
                                }
                            }
                            refreshAdapter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (loadType == 9) {
                            pageNum--;
                        }
                        try {
                            if (loadType == 8) {
                                stopRefresh();
                            }
                            String response = new String(bytes);
                            String message = JsonParser.fromJson(response,
                                    BaseBean.class).getMessage();
                            if (CommonUtils.isEmpty(message)) {
                                if (loadType != 9) {
                                    showNetFailView();
                                }
                                resetLoadingState();
                            } else {
                                showEmptyView();
                                errorTextView.setText(message);
                                saveLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            if (loadType != 9) {
                                showNetFailView();
                            }
                            resetLoadingState();
                        }
                    }
                });
    }
    /**
     * Sets the title and a zero-filled progress header before any network data arrives, so the
     * screen has content while the first requests run.
     */
    private void initView() {
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(itemTitle)) {
            courseTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(courseTitle);
        } else {
            // With no item title, fromFlag 61 gets the research-result title; 46 and every other
            // value get the homework title.
            if (fromFlag == 46 ){
                titleText.setText(getString(R.string.course_title_homework));
            }else if (fromFlag == 61 ){
                titleText.setText(getString(R.string.course_title_research_result));
            }else {
                titleText.setText(getString(R.string.course_title_homework));
            }
        }
        // The header is bound with zeros and the other fixed arguments shown, and the real figures
        // replace them once bindProgress runs after a successful progress response.
        CourseStatusBinder.getInstance().bindStatusViews(this, examContent.getType(),
                0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }
    private void bindListeners() {
        ivAttention.setOnClickListener(this);
        rvHomework.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The item count covers the header and content rows but not the footer, so the
                // check passes once the last data row is visible; for example, with no header, 10
                // rows and totalCount 25, stopping with row 9 visible and no load running requests
                // page 2.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= itemCount - 1
                        && !loadingMore && totalCount > dataList.size() && dataList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    showNoMoreData();
                }
            }
        });
        intermediary.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeat taps are ignored so the detail screen is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The adapter position is used directly as an index into dataList.
                HomeWorkListBean.DataBean dataBean = dataList.get(position);
                int btnDisplay = dataBean.getBtnDisplay();
                int resitState = dataBean.getResitState();
                int resitProgress = dataBean.getResitProgress();
                int examType = dataBean.getExamType();
                openHomeworkDetail(dataBean,btnDisplay,resitState,resitProgress, examType);
            }
        });
        intermediary.setOnItemOperateListener(new NewHomeWorkIntermediary.ItemOperateListener() {
            @Override
            public void onOperate(View view, HomeWorkListBean.DataBean dataBean, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int btnDisplay = dataBean.getBtnDisplay();
                int resitState = dataBean.getResitState();
                int resitProgress = dataBean.getResitProgress();
                int examType = dataBean.getExamType();
                // Both large buttons open the detail flow; both small buttons show the withdraw
                // sheet when btnDisplay is 1, or the back-reason sheet when it is 3, and do
                // nothing for other values.
                switch (view.getId()) {
                    case R.id.tv_big_operator:
                        openHomeworkDetail(dataBean,btnDisplay,resitState,resitProgress,examType);
                        break;
                    case R.id.tv_big_operator2:
                        openHomeworkDetail(dataBean,btnDisplay,resitState,resitProgress,examType);
                        break;
                    case R.id.tv_small_operator:
                        if (btnDisplay == 1) {
                            // Segment and item ids are sent to the withdraw sheet as strings; this
                            // activity then hears back through onFinished.
                            showWithDrawDialog(""+segmentId,""+itemId,dataBean.getExamResourceId());
                        }else if (btnDisplay == 3) {
                            String backReason = dataBean.getBackReason();
                            backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                        break;
                    case R.id.tv_small_operator2:
                        if (btnDisplay == 1) {
                            showWithDrawDialog(""+segmentId,""+itemId,dataBean.getExamResourceId());
                        }else if (btnDisplay == 3) {
                            String backReason = dataBean.getBackReason();
                            backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                        break;
                }
            }
        });
    }
    /**
     * Called by the withdraw sheet once it finishes, and reloads progress and page one as a first
     * load with the full loading view.
     */
    @Override
    public void onFinished() {
        loadStudyProgress(7);
    }

    private void showWithDrawDialog(String segmentId,String itemId,String examResourceId) {
        // The activity registers itself as the listener, so a completed withdrawal comes back
        // through onFinished.
        WithDrawBottomSheetDialogFragment withDraw = WithDrawBottomSheetDialogFragment.newInstance(segmentId,itemId,examResourceId);
        withDraw.setListener(this);
        withDraw.show(getSupportFragmentManager(), "Dialog");
    }
    /**
     * Builds the detail intent first, then either starts it with a questionState extra or shows a
     * toast. The local projectState is read from the stored user, while this.projectState holds
     * the latest progress response, and the branches test both. For example, with a response state
     * of 1, btnDisplay 0 and a stored state of 1, the screen opens with 48; if the stored state is
     * 2, the exam-ended toast is shown instead.
     */
    private void openHomeworkDetail(HomeWorkListBean.DataBean dataBean, int btnDisplay,
                                    int resitState,int resitProgress, int examType) {
        int projectState = User.getInstance().getProjectState(NewHomeWorkActivity.this);
        Intent intent = new Intent(NewHomeWorkActivity.this, HomeworkDescActivity.class);
        // fromTag is 46 only when fromFlag is 46; every other flag is forwarded as 61.
        if (fromFlag == 46){
            intent.putExtra("fromTag", 46);
        }else {
            intent.putExtra("fromTag", 61);
        }
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", segmentId + "");
        intent.putExtra("itemId", itemId + "");
        intent.putExtra("itemType", examContent.getType());
        intent.putExtra("examResourceId", dataBean.getExamResourceId());
        intent.putExtra("submitExamId", dataBean.getId());
        intent.putExtra("resitState", resitState);
        intent.putExtra("resitProgress", resitProgress);
        // The extra carries the response's state, not the locally stored one read at the top.
        intent.putExtra("projectState",this.projectState);
        // Exam type 2 takes the resit path, which switches on resitProgress; all other types
        // switch on the response state directly.
        if (examType != 2) {
            switch (this.projectState) {
                // A response state of 0 always ends in a toast, whatever the button state.
                case 0:
                    CommonUtils.showToast(NewHomeWorkActivity.this,
                            getString(R.string.segment_no_start));
                    break;
                case 1:
                    // Button states 1 and 2 open the detail screen whatever the stored state is; 0
                    // and 3 open it only when the stored state is 1.
                    switch (btnDisplay) {
                        // A btnDisplay of -1 never opens the screen, and a stored state of 1 gives
                        // no feedback at all.
                        case -1:
                            if (projectState == 0) {
                                CommonUtils.showToast(this, getString(R.string.project_no_start));
                            } else if (2 == projectState) {
                                CommonUtils.showToast(this, getString(R.string.exam_project_end));
                            }
                            break;
                        case 0:
                            if (1 == projectState) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else if (projectState == 0) {
                                CommonUtils.showToast(this, getString(R.string.project_no_start));
                            } else if (2 == projectState) {
                                CommonUtils.showToast(this, getString(R.string.exam_project_end));
                            }
                            break;
                        case 1:
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                            break;
                        case 3:
                            //退回状态
                            if (1 == projectState) {
                                // The back reason travels with the intent so the detail screen can
                                // show it alongside the 53 state.
                                intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                                intent.putExtra("questionState", 53);
                                startActivity(intent);
                            } else if (projectState == 0) {
                                CommonUtils.showToast(this, getString(R.string.project_no_start));
                            } else if (2 == projectState) {
                                CommonUtils.showToast(this, getString(R.string.exam_project_end));
                            }
                            break;
                    }
                    break;
                // Once the response state is 2, only button states 1 and 2 still open the screen;
                // 0 and 3 show the stage-ended toast.
                case 2:
                    switch (btnDisplay) {
                        case 0:
                            CommonUtils.showToast(NewHomeWorkActivity.this,
                                    getString(R.string.stage_end));
                            break;
                        case 1:
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                            break;
                        case 3:
                            CommonUtils.showToast(NewHomeWorkActivity.this,
                                    getString(R.string.stage_end));
                            break;
                    }
                    break;
            }
        } else {
            // A resit progress of 0 shows a toast; values other than 0, 1 and 2 do nothing.
            switch (resitProgress){
                case 0:
                    CommonUtils.showToast(NewHomeWorkActivity.this,
                            getString(R.string.after_hand_no_start));
                    break;
                case 1:
                    switch (this.projectState){
                        case 0:
                            CommonUtils.showToast(NewHomeWorkActivity.this,
                                    getString(R.string.segment_no_start));
                            break;
                        case 1:
                            // A resit state of 1 opens the screen with 48 straight away, skipping
                            // both the button state and the stored state.
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        if (1 == projectState) {
                                            intent.putExtra("questionState", 48);
                                            startActivity(intent);
                                        } else if (projectState == 0) {
                                            CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        } else if (2 == projectState) {
                                            CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                        }
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        //退回状态
                                        if (1 == projectState) {
                                            intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                                            intent.putExtra("questionState", 53);
                                            startActivity(intent);
                                        } else if (projectState == 0) {
                                            CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        } else if (2 == projectState) {
                                            CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                        }
                                        break;
                                }
                            }
                            break;
                        // Under resit progress 1, a response state of 2 is handled the same way as
                        // state 1.
                        case 2:
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        if (1 == projectState) {
                                            intent.putExtra("questionState", 48);
                                            startActivity(intent);
                                        } else if (projectState == 0) {
                                            CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        } else if (2 == projectState) {
                                            CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                        }
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        //退回状态
                                        if (1 == projectState) {
                                            intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                                            intent.putExtra("questionState", 53);
                                            startActivity(intent);
                                        } else if (projectState == 0) {
                                            CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        } else if (2 == projectState) {
                                            CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                        }
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                // Under resit progress 2, states 0 and 1 follow the earlier pattern, but state 2
                // blocks every entry except button states 1 and 2.
                case 2:
                    switch (this.projectState){
                        case 0:
                            CommonUtils.showToast(NewHomeWorkActivity.this,
                                    getString(R.string.segment_no_start));
                            break;
                        case 1:
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                    // Here button state 3 shares the 0 handling, so a returned
                                    // item opens with 48 and no back-reason extra.
                                    case 3:
                                        if (1 == projectState) {
                                            intent.putExtra("questionState", 48);
                                            startActivity(intent);
                                        } else if (projectState == 0) {
                                            CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        } else if (2 == projectState) {
                                            CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                        }
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                }
                            }
                            break;
                        case 2:
                            // With response state 2, a resit state of 1 shows the after-hand-ended
                            // toast instead of opening the screen.
                            if (resitState == 1) {
                                CommonUtils.showToast(NewHomeWorkActivity.this,
                                        getString(R.string.after_hand_end));
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        CommonUtils.showToast(NewHomeWorkActivity.this,
                                                getString(R.string.after_hand_end));
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        CommonUtils.showToast(NewHomeWorkActivity.this,
                                                getString(R.string.after_hand_end));
                                        break;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }
    /**
     * Hands the current list object to the intermediary, because a first load or refresh replaces
     * dataList with a new list, and then redraws.
     */
    private void refreshAdapter() {
        if (dataList != null) {
            intermediary.setData(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The load runs in onStart, so it repeats each time the screen becomes visible again, for
        // example after returning from the detail screen, and the list resets to page one.
        loadStudyProgress(7);
    }
    @Override
    public void onDestroy() {
        // The dialog reference is cleared before the base teardown, and the shared binder is reset
        // after it, so no progress state outlives this screen.
        backReasonDialog = null;
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }
    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }
    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        // A retry after a network failure reloads like a first load, with the full loading view.
        reloadProgress(7);
    }
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh reloads with type 8, so only the swipe spinner is stopped on failure.
        reloadProgress(8);
    }
    @Override
    public void onBackClick() {
        super.onBackClick();
        finish();
    }

    private void reloadProgress(int loadType) {
        loadStudyProgress(loadType);
    }

    /**
     * Compares the number of rows on screen with all rows, including header and footer; for
     * example, with totalCount 5, no header and one footer there are 6 rows, and if rows 0 to 5
     * all fit then 5 - 0 + 1 = 6, so the result is false and the footer stays invisible.
     */
    private boolean isContentScrollable() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Even a throttled fast click is still reported to the tracking helper before returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // The detail popup uses the progress data from the last successful response; when
                // its inner data is null, nothing is shown.
                if (progressBean.getData().getData() != null) {
                    CourseStatusBinder.getInstance().showAttention(this, progressBean.getData().getData(),
                            examContent.getType());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void initFooterView() {
        // The footer is inflated without a parent; the adapter adds it as its footer row in
        // initRecyclerView.
        footerView = LayoutInflater
                .from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The intermediary starts with the same list object as dataList, which a first load or
        // refresh later replaces, and is updated through setData.
        intermediary = new NewHomeWorkIntermediary(this, dataList);
        rvHomework.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        rvHomework.setAdapter(adapter);
    }

    /**
     * The page number is advanced before the request and the footer switches to its loading text;
     * type 9 makes the response append rather than replace.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        loadHomeworkList(9);
    }
    /**
     * Clears the load-more guard so the scroll listener can request another page, and hides the
     * footer's space without collapsing it.
     */
    private void resetLoadingState() {
        loadingMore = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Stops the swipe spinner only when the refresh layout is present.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * The footer is shown only when the list overflows the screen, so a short list that fits does
     * not display a loading footer.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isContentScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null)
            footerMessage.setText(R.string.loading);
        if (footerLoader != null)
            footerLoader.setVisibility(View.VISIBLE);
    }
    /**
     * Uses the same visibility rule as the loading footer, hides the spinner and switches the text
     * to the no-more-data message.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (isContentScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null)
            footerLoader.setVisibility(View.GONE);
        if (footerMessage != null)
            footerMessage.setText(R.string.no_more_data);
    }
    /**
     * Any dialog already open is dismissed before a new one is built, so only one is ever on
     * screen; the positive button just closes it.
     */
    private void showKnowDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(NewHomeWorkActivity.this);
        View customView = LayoutInflater.from(NewHomeWorkActivity.this).inflate(R.layout.dialog_homework, null);
        dialogBuilder.setContentView(customView);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
