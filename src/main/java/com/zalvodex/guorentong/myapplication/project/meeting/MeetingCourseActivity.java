/*
 * Shows a meeting stage's credit progress in a header and a paged, filterable list of its
 * meetings, and opens a live meeting page when one is entered. Each onStart, retry or
 * pull-to-refresh first fetches study progress; only a successful progress response binds the
 * header, records the stage state and then reloads page one of the list. Scrolling to the last row
 * asks for the next page, and choosing a filter option reloads from page one. The fields pageNum,
 * totalCount, loadingMore and courseItems are shared by the scroll listener, the footer helpers
 * and both network callbacks.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.HttpClientProvider;

import comment.CommentApi;
import comment.ApiCallback;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import callback.JsonResponseHandler;

import org.apache.http.Header;

/**
 * 会议
 */
public class MeetingCourseActivity extends BaseLoadingActivity implements  View.OnClickListener{

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;//更多关注
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;//学分完成率
    @BindView(R.id.tv_require)
    public TextView tvRequire;//要求学分
    @BindView(R.id.tv_finish)
    public TextView tvFinish;//第一个完成学分
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;//学分完成数
    @BindView(R.id.tv_rate)
    public TextView tvRate;//完成率

    @BindView(R.id.tv_live_menu)
    public TextView tvLiveMenu;//筛选菜单
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;

    @BindView(R.id.rv_meeting)
    public RecyclerView rvMeeting;

    /**
     * Rows requested per page, sent as pageSize; with a totalCount of 23 the list fills over three
     * requests of 10, 10 and 3 rows.
     */
    public static final int pageSize = 10;
    public long segmentId;//环节Id
    public ExaminationContent examinationContent;
    public long itemId;//项目或考试id
    public FilterMenu filterMenu;
    public View selectListView;     // 筛选选项布局view
    public View searchParamView;
    public String title;
    public String formattedTitle;
    public List<SearchListBean> filterItems = new ArrayList<>();

    /**
     * Sent as the progressState request parameter; -1 matches the first filter option, so the
     * first load is unfiltered.
     */
    public int progressStateFilter = -1;//筛选的进度状态

    //会议课程数据列表
    public List<MeetingCourseBean.DataDTO> courseItems = new ArrayList<>();
    public StudyProgressBean studyProgress;//学分进度
    public MeetingCourseBean courseBean;//课程列表数据对象
    public int totalCount;//总条数
    /**
     * One-based page sent with each list request; reset to 1 by resetAndLoadList and incremented
     * by loadNextPage.
     */
    public int pageNum = 1;//当前页码
    /**
     * Set when a next-page request starts and cleared by hideLoadMoreFooter, so scroll events
     * during a request start no second one.
     */
    public boolean loadingMore = false;
    public RecyclerViewHeaderFooterAdapter adapter;
    public MeetingCourseIntermediary intermediary;
    public LinearLayoutManager layoutManager;
    public View footerView;
    public RelativeLayout footerContainer;
    public ProgressBar footerProgressBar;
    public TextView footerMessage;
    /**
     * Stays "0" until a progress response arrives, so entering a meeting before then shows the
     * not-started toast.
     */
    public String progressState = "0";//当前阶段状态


    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_meeting_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_meeting_course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        // The intent must carry an ExaminationContent extra: initHeaderViews and both requests
        // read examinationContent without a null check.
        if (getIntent() != null) {
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            title = examinationContent.getTitle();
        }
        // The intent title is a first guess; a successful progress response sets the title again
        // from its own data.
        if (!CommonUtils.isEmpty(title)) {
            formattedTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(formattedTitle);
        } else {
            titleText.setText(getString(R.string.course_title_meeting));
        }
        // These steps run in order: the footer must exist before initRecyclerView adds it to the
        // adapter, and filterItems must be filled before the menu can be shown.
        initHeaderViews();
        buildFilterItems();
        initFilterMenu();
        initFooterView();
        initRecyclerView();
        initData();
    }



    private void initData() {

    }

    /**
     * 初始化头部信息
     */
    private void initHeaderViews() {
        CourseStatusBinder.getInstance().bindAttentionViews(this,ivAttention,tvAchieve);
        lineView.setVisibility(View.GONE);
        // Both views are inflated once here and passed to filterMenu.show on every menu click.
        selectListView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        // Stays hidden until a successful progress response, and then appears only if the user's
        // show-score flag is set.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        tvLiveMenu.setOnClickListener(this);
        CourseStatusBinder.getInstance().bindStatusViews(this,examinationContent.getType(),0,0,0,0,2,tvRequire,tvFinish,tvAchieve,pbRate,tvRate);
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * The order of entries is the order shown in the menu; each code is later parsed with
     * Integer.parseInt, so it must stay numeric.
     */
    private void buildFilterItems() {//设置下拉列表值
        SearchListBean itemSelect = new SearchListBean();
        itemSelect.setName("全部会议");
        itemSelect.setCode("-1");
        filterItems.add(itemSelect);

        SearchListBean itemSelect2 = new SearchListBean();
        itemSelect2.setName("进行中");
        itemSelect2.setCode("0");
        filterItems.add(itemSelect2);

        SearchListBean itemSelect3 = new SearchListBean();
        itemSelect3.setName("即将开始");
        itemSelect3.setCode("1");
        filterItems.add(itemSelect3);

        SearchListBean itemSelect4 = new SearchListBean();
        itemSelect4.setName("已结束");
        itemSelect4.setCode("2");
        filterItems.add(itemSelect4);
    }

    private void initFilterMenu() {
        // The listener reacts only to onSelected; item clicks, dismiss and toggle events are
        // ignored.
        filterMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object selectItem, String tag) {
                System.out.println("======" + selectItem + "=========" + tag);
                // The tag must match the "projectLiveMenu" string passed to filterMenu.show in
                // onClick, or selections are dropped.
                if (tag.equals("projectLiveMenu")) {
                    SearchListBean item = (SearchListBean) selectItem;
                    // Choosing "进行中" gives code "0", so progressStateFilter becomes 0 and page one
                    // is reloaded with the full loading view (mode 7).
                    progressStateFilter = Integer.parseInt(item.code);
                    resetAndLoadList(7);
                }
            }

            @Override
            public void onItemClick(FilterMenuItem selectItem, View view) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onShowChanged(String tag, boolean isOpen) {

            }
        });
        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setSingleSelect(true);
        // Keys that name the SearchListBean fields the menu uses for display text and selection
        // code.
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.gray_353535);
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
        filterMenu.setItemBackgroundColor(R.color.white);

    }


    private void initFooterView() {
        // 根据id获得底部: “加载更多”页面容器
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view,null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The adapter wraps the intermediary, so adapter positions include header rows and must be
     * shifted to index courseItems.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new MeetingCourseIntermediary(this, courseItems);
        rvMeeting.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // The footer is added once; later code only toggles its container's visibility and text.
        adapter.addFooterView(footerView);
        rvMeeting.setAdapter(adapter);

        rvMeeting.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only on scroll state changes, not on every scrolled pixel.
                int lastvisibledata = layoutManager.findLastVisibleItemPosition();

                // 停止滑动且已到最后一条数据、还有未加载的数据时加载下一页
                int total = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Pages only when scrolling stops on the last data row (footer excluded), no
                // request is running, rows remain on the server and at least one row is loaded;
                // with totalCount 23 and 20 loaded, reaching row 19 requests page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastvisibledata >= total - 1 && !loadingMore && totalCount>courseItems.size() &&courseItems.size()>0) {
                    loadingMore = true;
                    loadNextPage();
                }else if(totalCount==courseItems.size()){
                    showNoMoreData();
                }
            }
        });
        intermediary.setMeetingEnterListener(new MeetingCourseIntermediary.OnMeetingEnterListener() {
            @Override
            public void onEnter(View view, MeetingCourseBean.DataDTO meetingCourse, int position) {
                // Repeated taps within the fast-click window are ignored, so one tap starts at
                // most one live page.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The stage state from the progress response is checked first; the project state
                // from User is consulted only when the stage is neither "2" nor "0".
                if (view.getId() == com.zalvodex.guorentong.buildingedu.R.id.tv_meeting_enter) {//进入会议直播
                    if(CommonUtils.isEqual(progressState,"2")){//已结束
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.stage_end));
                    }else if (CommonUtils.isEqual(progressState, "0")) {//还未开始
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.segment_no_start));
                    } else {//进行中
                        int projectState = User.getInstance().getProjectState(MeetingCourseActivity.this);
                        if (projectState == 1) {//进行中
                            // The callback position is an adapter position, so the header count is
                            // subtracted; with one header, position 3 maps to courseItems index 2.
                            String live_id = courseItems.get(position - adapter.getHeaderCount()).getId();
                            String projectId = String.valueOf(User.getInstance().getProjectID(MeetingCourseActivity.this));
                            FaceProjectDiscussDetailH5Activity.Companion.start(MeetingCourseActivity.this, live_id, projectId, FaceProjectDiscussDetailH5Activity.Companion.getDefaultType());
                        } else if (projectState == 0) {//还未开始
                            CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.project_no_start));
                        } else if (projectState == 2) {//已结束
                            CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.exam_project_end));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        // A retry restarts the whole chain from study progress with the full loading view, since
        // the list request runs only after progress succeeds.
        loadStudyProgress(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();//结束退出当前页面
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Mode 8 is carried through the progress request into the list request, where a refresh
        // replaces the list instead of appending.
        loadStudyProgress(8);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the page becomes visible, so returning from a live page reloads progress
        // and resets the list to page one.
        loadStudyProgress(7);
    }

    @Override
    public void onDestroy() {
        // The menu is released before super.onDestroy; CourseStatusBinder is reset after it, so
        // its shared state does not carry over to the next page that uses it.
        filterMenu.release();
        filterMenu = null;
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }

    /**
     * 加载学分进度
     */
    private void loadStudyProgress(int loadMode) {
        // Progress always comes first; the course list request is started from its success
        // callback.
        requestStudyProgress(loadMode);
    }

    /**
     * 刷新当前列表
     */
    private void resetAndLoadList(int loadMode) {
        // Only pageNum is reset here; the old rows stay until a successful response replaces them,
        // because modes 7 and 8 replace courseItems.
        pageNum = 1;
        requestCourseList(loadMode);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page number is advanced before the request, so the request already asks for the new
        // page.
        pageNum++;
        showLoadingFooter();
        requestCourseList(9);
    }

    /**
     * Returns true when the visible span does not cover every row; with totalCount 10, no header
     * and one footer the total is 11, and seeing positions 0 to 10 gives 11 and returns false.
     */
    private boolean isListNotFullScreen() {
        int lastPositon = layoutManager.findLastVisibleItemPosition();
        int firstPositon = layoutManager.findFirstCompletelyVisibleItemPosition();
        int childCount = lastPositon - firstPositon + 1;
        // Uses the server total, not the number of loaded rows, so after partial paging the total
        // counts rows not yet loaded.
        int total = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();//数据+刷新头+加载尾
        return childCount != total;
    }

    private void renderCourseList() {
        if (courseItems != null) {
            hideLoading();
            // The list is handed over again because a first-page or refresh response replaces
            // courseItems with a new list object the intermediary does not yet hold.
            intermediary.setDataList(courseItems);
            adapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }


    private void hideLoadMoreFooter() {
        // Clearing the flag here is what lets the scroll listener request another page.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoadingFooter() {
        if (footerContainer != null) {
            // The footer is shown only when the list reaches past the screen; a short list keeps
            // it invisible but still laid out.
            if (isListNotFullScreen()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showNoMoreData() {
        if (footerContainer != null) {
            if (isListNotFullScreen()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null){
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessage != null){
            footerMessage.setText(R.string.no_more_data);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeated clicks are still reported to the tracking helper even though they do
        // nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention://更多关注
                // studyProgress is non-null here because ivAttention becomes visible only inside
                // the progress success handler that sets it.
                if(studyProgress.getData().getData()!=null){
                    CourseStatusBinder.getInstance().showAttention(MeetingCourseActivity.this,studyProgress.getData().getData(),examinationContent.getType());
                }
                break;
            case R.id.tv_live_menu://筛选菜单
                // The screen size and the tag passed here are what onSelected later checks
                // against.
                filterMenu.show(CommonUtils.getScreenWidth(this),CommonUtils.getScreenHeight(this),new FilterMenuAdapter(this, filterItems), selectListView, searchParamView, llFliterMenu, tvLiveMenu,
                        "projectLiveMenu",true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /***************************************************网络数据**************************************************************
     */

    /**
     * 课程数据
     *
     * loadMode: 7 显示加载页，8 下拉刷新，9 加载更多
     */
    private void requestCourseList(int loadMode) {
        // Modes 8 and 9 keep the current screen and rely on the pull-to-refresh indicator or the
        // footer instead of the loading view.
        if (loadMode == 7) {
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(MeetingCourseActivity.this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("itemId", itemId);
        // The filter is sent on every page request, so later pages stay filtered like the first.
        params.put("progressState", progressStateFilter);

        httpClient.get(UrlConfig.getInstance().getCourseMeetingListUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the page is closing are dropped so no views of a
                // finished activity are touched.
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    hideLoading();
                    MeetingCourseBean responseBean;
                    String resultStr = new String(responseBody);
                    responseBean = JsonParser.fromJson(resultStr, MeetingCourseBean.class);
                    courseBean = responseBean;
                    // The local String shadows the int field, hence the qualified assignment; "23"
                    // becomes 23 and an empty value becomes 0.
                    String totalCount = courseBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(totalCount)) {
                        MeetingCourseActivity.this.totalCount = Integer.parseInt(totalCount);
                    } else {
                        MeetingCourseActivity.this.totalCount = 0;
                    }
                    stopRefresh();
                    List<MeetingCourseBean.DataDTO> newCourses = courseBean.getData();
                    // A response with no rows, including a filter matching nothing, shows the
                    // net-error view rather than an empty list; an empty next page keeps the rows
                    // and only resets the footer.
                    if (newCourses == null || newCourses.size() == 0) {
                        hideLoadMoreFooter();
                        if (loadMode != 9) {
                            showNetFailView();
                        }
                    } else {
                        hideLoadMoreFooter();
                        if (courseItems != null) {
                            // First-page and refresh loads replace the list; next-page loads (mode
                            // 9) append, so rows stay in server order.
                            if (loadMode == 8 || loadMode == 7) {
                                courseItems = newCourses;
                            } else {
                                courseItems.addAll(newCourses);
                            }
                        }
                        renderCourseList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRefresh();
                    if (loadMode == 9) {
                        pageNum--;
                    } else {
                        showNetFailView();
                    }
                    hideLoadMoreFooter();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Only a pull-to-refresh has a spinner to stop here; the other modes stop nothing
                // on failure.
                if (loadMode == 8) {
                    stopRefresh();
                } else if (loadMode == 9) {
                    pageNum--;
                }
                try {
                    String resultStr = new String(responseBody);
                    BaseBean resultBean = JsonParser.fromJson(resultStr, BaseBean.class);
                    String tips = resultBean.getMessage();
                    // A server message in the body is shown in the error view; without one, or if
                    // the body does not parse, the generic failure view is used except during
                    // next-page loads, which only hide the footer.
                    if (!CommonUtils.isEmpty(tips)) {
                        showEmptyView();
                        errorTextView.setText(tips);
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadMode != 9) {
                            showNetFailView();
                        }
                        hideLoadMoreFooter();
                    }
                } catch (Exception e) {
                    if (loadMode != 9) {
                        showNetFailView();
                    }
                    hideLoadMoreFooter();
                }
            }
        });
    }

    private void requestStudyProgress(int loadMode) {
        if (loadMode == 7) {
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(MeetingCourseActivity.this).getClient();
        // Shared binder state is cleared before each fetch so the header is rebound only from this
        // response.
        CourseStatusBinder.getInstance().release();
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    if (loadMode == 8) {
                        stopRefresh();
                    }
                    String resultStr = new String(responseBody);
                    BaseBean resultBean = JsonParser.fromJson(resultStr, BaseBean.class);
                    String tips = resultBean.getMessage();
                    if (!CommonUtils.isEmpty(tips)) {
                        showEmptyView();
                        errorTextView.setText(tips);
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadMode != 9) {
                            showNetFailView();
                        }
                        hideLoadMoreFooter();
                    }
                } catch (
                        Exception e) {
                    if (loadMode != 9) {
                        showNetFailView();
                    }
                    hideLoadMoreFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String resultStr = new String(responseBody);
                    Gson gson = new Gson();
                    StudyProgressBean progressBean = gson.fromJson(resultStr, StudyProgressBean.class);
                    // Only a successful response binds the header and starts the list load;
                    // otherwise the loading view is hidden and the list is left as it was.
                    if (progressBean.isSuccess()) {
                        studyProgress = progressBean;
                        title = studyProgress.getData().getData().getTitle();
                        if (!CommonUtils.isEmpty(title)) {
                            formattedTitle = String.format(getString(R.string.item_title), title);
                            titleText.setText(formattedTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_meeting));
                        }
                        // Concatenating with "" turns the numeric state into the string compared
                        // against "0" and "2" in onEnter.
                        progressState = ""+studyProgress.getData().getData().getProgressState();
                        if (User.getInstance().getShowScoreFlag(MeetingCourseActivity.this)){
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        CourseStatusBinder.getInstance().updateStatusViews(MeetingCourseActivity.this,studyProgress.getData().getData(),examinationContent.getType(),tvRequire,tvFinish,tvAchieve,pbRate,tvRate);
                        // The incoming mode is passed on, so an onStart (7) shows the loading view
                        // and a refresh (8) replaces rows without it.
                        resetAndLoadList(loadMode);
                    } else {
                        if (loadMode == 8) {
                            stopRefresh();
                        }
                        hideLoading();
                    }
                } catch ( Exception e) {
                    // Any parse or binding error hides the loading view and ends a pull-to-refresh;
                    // no error view is shown and the list is not requested.
                    if (loadMode == 8) {
                        stopRefresh();
                    }
                    hideLoading();
                }
            }
        });
    }

}
