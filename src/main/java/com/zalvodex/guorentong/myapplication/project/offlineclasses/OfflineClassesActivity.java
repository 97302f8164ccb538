/*
 * Shows one assessment item's offline classes as a paged, filterable list under a header with
 * study-progress figures. onCreate reads the parcelled ExaminationContent and builds the header,
 * the status filter menu, the footer and the list; every onResume then calls loadStudyProgress,
 * and its success chains into loadOfflineClassList for page 1. The list response copies its
 * checkAssessment flag into the loaded studyProgress, rebinds the header, and then either replaces
 * or extends itemList. pageNum, totalCount, loadingMore and stateFilter are shared by the scroll
 * listener, the filter menu and the request code. A list bound before the progress data arrives
 * leaves the header as it is, and its row buttons act only once studyProgress holds data.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.HttpClientProvider;

import comment.ApiCallback;
import comment.CommentApi;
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

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

/**
 * Screen whose header views are bound by ButterKnife and filled by CourseStatusBinder, and whose
 * list rows are drawn by OfflineClassesIntermediary inside a header/footer wrapper.
 */
public class OfflineClassesActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.rv_offline_classes)
    public RecyclerView rvOfflineClasses;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.tv_daily_menu)
    public TextView tvDailyMenu;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    @BindView(R.id.fl_daily_menu)
    public FrameLayout flDailyMenu;

    @BindView(R.id.tv_rate)
    public TextView tvRate;

    /**
     * title starts as the title from the intent and is replaced by the title in a successful
     * progress response; itemTitle is that title put into the item_title string.
     */
    public String title, itemTitle;

    public LinearLayoutManager layoutManager;

    public View searchParamView;

    public FilterMenu dropdownMenu;
    //筛选弹框
    public View filterPopupView;
    //筛选菜单的数据
    public List<SearchListBean> filterItems = new ArrayList<>();

    /**
     * Both are copied from examContent in onCreate; itemId is what the right-hand title action
     * passes to the assessment description screen.
     */
    public long segmentId, itemId;

    /**
     * Item passed in under the "ExaminationContent_Transmit" extra; its type and id drive both
     * network requests.
     */
    public ExaminationContent examContent;

    //每页多少条
    public static final int PAGE_SIZE = 10;

    // 页码
    public int pageNum = 1;

    //是否加载中
    public boolean loadingMore = false;

    // 总数
    public int totalCount;

    /**
     * Most recent parsed list response, kept after the callback returns.
     */
    public OfflineClassListBean offlineClassList;

    /**
     * Rows shown by the adapter: a page-1 load replaces the whole list and a load-more appends to
     * it.
     */
    public List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> itemList = new ArrayList<>();

    /**
     * Inner adapter; it is never set on the RecyclerView directly, only through
     * headerFooterAdapter.
     */
    public OfflineClassesIntermediary adapter;

    public CustomBVideoDialog videoDialog;

    public CustomBVideoDialog.VideoDialogBuilder dialogListener;

    /**
     * Wraps the inner adapter and adds the footer row, so change notifications go to this wrapper.
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    public View footerView;

    public RelativeLayout footerContainer;

    public TextView footerText;

    public ProgressBar footerProgress;
    /**
     * 处理的状态，默认为全部（3）
     */
    public int stateFilter = 3;

    /**
     * Overwritten when a "dailyCategoryMenu" selection arrives.
     */
    public String categoryType = "-1";

    public DailyDescBean dailyDesc;
    /**
     * Taken from each list response and handed to the adapter together with the rows.
     */
    public String timestamp;

    /**
     * Filled by a successful loadStudyProgress; the list callback, the score icon and the row
     * click handler all read its nested data.
     */
    public StudyProgressBean studyProgress;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_offline_classes;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_offline_classes_header;
    }

    /**
     * A retry starts over from the progress request with the full-screen loading mode (7), and the
     * list reload follows from it.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        reloadProgress(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * The title bar's right-hand text reads "assessment description" and opens that screen for
     * this item.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(itemId));
    }

    /**
     * Pull-to-refresh uses load type 8, so that a failure stops the refresh indicator.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadProgress(8);
    }

    /**
     * Layout and detail modes are set before super.onCreate, which builds the view from them. The
     * init order matters: the header reads examContent, and initFooterView must run before
     * initRecyclerView, which attaches footerView. No data is fetched here, because onResume does
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        if(getIntent()!= null) {
            examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            title = examContent.getTitle();
        }
        initHeaderViews();
        initFilterItems();
        initDropdownMenu();
        initFooterView();
        initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from request 54 or 55 reloads page 1 with the full loading view; the
        // progress data is not fetched again here.
        if (resultCode == RESULT_OK && (requestCode == 54 || requestCode == 55)) {
            resetAndLoad(7);
        }
    }

    @Override
    public void onDestroy() {
        // The menu reference is dropped before super.onDestroy, and the shared CourseStatusBinder
        // singleton is cleared after it.
        dropdownMenu = null;
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads progress and then page 1, so the list is fresh after returning from
        // the sign-in or leave screens.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that comes too quickly after the previous one is still tracked but does nothing
        // else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_attention) {//分值关注
            // The attention icon only becomes visible after a successful progress load with the
            // score flag on, so studyProgress is set by the time it can be tapped; a later reload
            // may replace it with a bean without data.
            StudyProgressBean.DataDTO dataBean = studyProgress.getData();
            if (dataBean != null && dataBean.getData() != null) {
                CourseStatusBinder.getInstance().showAttention(this, dataBean.getData(), examContent.getType());
            }
        } else if (id == R.id.fl_daily_menu) {// 状态筛选
            // The "dailyMenu" tag passed here is the value onSelected matches to apply a status
            // filter.
            dropdownMenu.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this),
                    new FilterMenuAdapter(this, filterItems), filterPopupView,
                    searchParamView, llFliterMenu, tvDailyMenu, "dailyMenu", true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderViews() {
        // Binds the attention icon and the achieve text first, then sets up the title bar and the
        // popups the filter menu needs.
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        filterPopupView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        // Until the progress response arrives, the title comes from the intent; without one, a
        // generic offline-classes title is shown.
        if (!CommonUtils.isEmpty(title)) {
            itemTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(itemTitle);
        } else {
            titleText.setText(getString(R.string.course_title_offline_classes));
        }
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText(getString(R.string.assessment_description));
        // Vertical padding only; the horizontal padding comes from the dp_0 dimension.
        int horizontalPadding = (int) getResources().getDimension(R.dimen.dp_0);
        int verticalPadding = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        rightTopText.setCompoundDrawables(null, null, null, null);
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        flDailyMenu.setOnClickListener(this);
        // Fills the header with zero placeholder figures so it is not blank while the progress
        // request runs.
        CourseStatusBinder.getInstance().bindStatusViews(this, examContent.getType(), 0, 0, 0, 0, 2,
                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    /**
     * 筛选菜单数据初始化
     */
    private void initFilterItems() {
        // Each code is the value later parsed into stateFilter: "3" is all (the default), then
        // "0", "1" and "2" for not started, in progress and ended.
        SearchListBean bean = new SearchListBean();
        bean.setName("全部");
        bean.setCode("3");

        SearchListBean bean1 = new SearchListBean();
        bean1.setName("未开始");
        bean1.setCode("0");


        SearchListBean bean2 = new SearchListBean();
        bean2.setName("进行中");
        bean2.setCode("1");


        SearchListBean bean3 = new SearchListBean();
        bean3.setName("已结束");
        bean3.setCode("2");

        filterItems.add(bean);
        filterItems.add(bean1);
        filterItems.add(bean2);
        filterItems.add(bean3);
    }

    /**
     * 初始化菜单
     */
    private void initDropdownMenu() {
        // The selected object is the SearchListBean from filterItems. Its code is parsed to an
        // int, or stored as-is for the category menu, and then page 1 is reloaded; the progress
        // data is not refetched.
        dropdownMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object obj, String item) {
                System.out.println("======" + obj + "=========" + item);
                //筛选查询
                if (item.equals("dailyMenu")) {
                    stateFilter = Integer.parseInt(((SearchListBean) obj).code);
                    resetAndLoad(7);
                } else if (item.equals("dailyCategoryMenu")) {
                    categoryType = ((SearchListBean) obj).getCode();
                    resetAndLoad(7);
                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemClick(FilterMenuItem item, View selectedView) {
            }

            @Override
            public void onShowChanged(String item, boolean showAll) {
            }
        });
        // The name and code field settings match the SearchListBean properties filled in
        // initFilterItems; setCheckable makes the menu mark the chosen entry.
        dropdownMenu.setBackgroundColor(R.color.white);
        dropdownMenu.setSingleSelect(true);
        dropdownMenu.setNameKey("name");
        dropdownMenu.setCodeKey("code");
        dropdownMenu.setTextColor(R.color.project_text_color_black_2);
        dropdownMenu.setSelectedTextColor(R.color.project_page_text_color_colorful);
        dropdownMenu.setItemBackgroundColor(R.color.white);

    }


    /**
     * 初始化底部加载视图
     */
    private void initFooterView() {
        // Inflated without a parent because the header/footer adapter attaches it; the container,
        // text and spinner are kept for the footer state methods.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadStudyProgress(7);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new OfflineClassesIntermediary(this, itemList);
        rvOfflineClasses.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, adapter);
        headerFooterAdapter.addFooterView(footerView);
        rvOfflineClasses.setAdapter(headerFooterAdapter);
        //添加底部事件
        rvOfflineClasses.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The wrapper's header count is added to its content count, so the comparison uses
                // adapter positions.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // Example: totalCount 25 with 20 rows loaded and no header gives totalItemCount
                // 20; idle scrolling with last position 19 ≥ 19, no load running, 25 > 20 and 20 >
                // 0 sets loadingMore and requests page 3. The size > 0 test keeps an empty list
                // from paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !loadingMore && totalCount > itemList.size() && itemList.size() > 0) {
                    loadingMore = true;
                    loadMore();
                } else if (totalCount == itemList.size()) {
                    showNoMoreData();
                }
            }
        });
        // The segment's progressState from studyProgress blocks actions first (2 ended, 0 not
        // started); only then does the project state stored in User decide, and only state 1 lets
        // the leave or sign-in buttons act.
        adapter.setChildClickListener((view, bean, position) -> {
            if (ClickUtils.isFastClick() || studyProgress == null || studyProgress.getData() == null || studyProgress.getData().getData() == null) return;
            String progress = studyProgress.getData().getData().getProgressState() + "";
            if (CommonUtils.isEqual(progress, "2")) {
                //提示已结束
                CommonUtils.showToast(OfflineClassesActivity.this, getString(R.string.stage_end));
            } else if (CommonUtils.isEqual(progress, "0")) {
                //提示未开始
                CommonUtils.showToast(OfflineClassesActivity.this, getString(R.string.segment_no_start));
            } else {
                int projectStateFlag = User.getInstance().getProjectState(OfflineClassesActivity.this);
                if (1 == projectStateFlag) {//进行中
                    int id = view.getId();
                    if (id == R.id.tvAskforleave) {// 请假
                        // The chosen row bean goes to the leave screen under "OfflineClassBean",
                        // with request code 84.
                        Intent intent = new Intent(OfflineClassesActivity.this, OfflineClassesLeaveActivity.class);
                        intent.putExtra("OfflineClassBean", bean);
                        startActivityForResult(intent, 84);
                        overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
                    } else if (id == com.zalvodex.guorentong.buildingedu.R.id.tvSignIn) {// 签到
                        long projectID = User.getInstance().getProjectID(OfflineClassesActivity.this);
                        // Sign-in opens the course description with the row id and the current
                        // project ID as a string.
                        OfflineCourseDescActivity.Companion.start(OfflineClassesActivity.this, bean.getId(), String.valueOf(projectID));
                    }
                } else if (0 == projectStateFlag) {
                    CommonUtils.showToast(OfflineClassesActivity.this, getString(R.string.project_no_start));
                } else if (2 == projectStateFlag) {
                    CommonUtils.showToast(OfflineClassesActivity.this, getString(R.string.exam_project_end));
                }
            }
        });
        // Tapping a row only runs the fast-click check; it has no other action.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
            }
        });
    }

    /**
     * Counts the rows on screen, from the first fully visible row to the last visible one, and
     * compares them with every adapter position. Example: totalCount 3, no header and one footer
     * give 4; if positions 0 to 3 are on screen the count is 4, the result is false, and the
     * footer stays invisible.
     */
    private boolean isNotAllVisible() {
        //全部显示条数
        int allNum = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int all = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return allNum != all;
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page number goes up before the request; type 9 makes the response append to itemList
        // instead of replacing it.
        pageNum++;
        showLoadingFooter();
        loadOfflineClassList(9);
    }

    private void reloadProgress(final int loadType) {
        loadStudyProgress(loadType);
    }

    /**
     * 重置页数，刷新列表
     */
    private void resetAndLoad(int loadType) {
        // Any load other than load-more restarts at page 1, and the success callback replaces
        // itemList for types 7, 8 and 10.
        pageNum = 1;
        loadOfflineClassList(loadType);
    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        // The adapter gets the current list and timestamp, and the wrapper is notified so the
        // footer position is refreshed too.
        if (itemList != null) {
            hideLoading();
            adapter.setData(itemList, timestamp);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }

    /**
     * 重置加载状态，隐藏加载项
     */
    private void resetLoadingAndHideFooter() {
        // Clears the load-more guard so the scroll listener can page again; the footer is hidden
        // but keeps its space.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示加载项
     */
    private void showLoadingFooter() {
        // The footer is only made visible when the list overflows the screen, per isNotAllVisible;
        // the spinner and loading text are set either way.
        if (footerContainer != null) {
            if (isNotAllVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 没有更多了
     */
    private void showNoMoreData() {
        // Same visibility rule as the loading footer, but with the spinner removed and the
        // end-of-list text shown.
        if (footerContainer != null) {
            if (isNotAllVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }

        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * 获取课程结果
     *
     * @param loadType 加载方式
     */
    private void loadOfflineClassList(final int loadType) {
        // Type 7 covers the content with the loading view and type 10 shows a dialog; types 8 and
        // 9 rely on the refresh indicator and the footer instead.
        dismissLoadingDialog();
        if (loadType == 7) {
            showLoading();
        } else if (loadType == 10) {
            showLoadingDialog();
        }
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        // pageNum is 1-based; segmentId and itemId are only sent when examContent is present.
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("projectId", User.getInstance().getProjectID(this));
        if (examContent != null) {
            params.put("segmentId", examContent.getSegmentId());
            params.put("itemId", examContent.getId());
        }
        params.put("state", stateFilter);
        String url = UrlConfig.getInstance().getOfflineClassListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the activity starts finishing are dropped so no
                // views are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    //请求成功后，隐藏加载View
                    hideLoading();
                    dismissLoadingDialog();
                    String response = new String(responseBody);
                    offlineClassList = JsonParser.fromJson(response, OfflineClassListBean.class);
                    // A blank total becomes 0, which stops the scroll listener from paging.
                    String count = offlineClassList.getData() != null && offlineClassList.getData().getOfflineCourseList() != null
                            ? offlineClassList.getData().getOfflineCourseList().getTotal() : null;
                    //获取课程列表总数
                    if (!CommonUtils.isEmpty(count)) {
                        totalCount = Integer.parseInt(count);
                    } else {
                        totalCount = 0;
                    }
                    stopRefresh();
                    //获取课程列表
                    OfflineClassListBean.DataDTO offlineClassData = offlineClassList.getData();
                    if (offlineClassData == null) {
                        showNetFailView();
                        return;
                    }
                    //获取时间戳
                    timestamp = offlineClassData.getTimestamp();
                    // A missing checkAssessment counts as 0. It is written into the loaded
                    // studyProgress before the header is rebound; both steps are skipped until
                    // loadStudyProgress has succeeded.
                    Integer checkComment = offlineClassData.getItem().getCheckAssessment() != null ? offlineClassData.getItem().getCheckAssessment() : 0;
                    if (studyProgress != null && studyProgress.getData() != null && studyProgress.getData().getData() != null) {
                        studyProgress.getData().getData().setCheckAssessment(checkComment);
                        CourseStatusBinder.getInstance().updateStatusViews(OfflineClassesActivity.this, studyProgress.getData().getData(), examContent.getType(),
                                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                    }
                    //获取课程列表
                    OfflineClassListBean.DataDTO.OfflineCourseListDTO offlineCourseListDTO = offlineClassData.getOfflineCourseList();
                    if (offlineCourseListDTO == null) {
                        showNetFailView();
                        return;
                    }
                    List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> coursePackList = offlineCourseListDTO.getList();
                    // An empty page ends the load; an empty next page keeps the rows shown, any
                    // other clears them and shows the no-data view.
                    if (coursePackList == null || coursePackList.size() == 0) {
                        resetLoadingAndHideFooter();
                        if (loadType != 9) {
                            itemList = new ArrayList<>();
                            refreshAdapter();
                            showEmptyView();
                        }
                        return;
                    }
                    //隐藏foot
                    resetLoadingAndHideFooter();
                    if (itemList != null) {
                        // Types 8, 7 and 10 replace the list with this page; type 9 (load-more)
                        // appends it.
                        if (loadType == 8 || loadType == 7 || loadType == 10) {
                            itemList = coursePackList;
                        } else {
                            itemList.addAll(coursePackList);
                        }
                    }
                    refreshAdapter();
                } catch (Exception e) {
                    stopRefresh();
                    dismissLoadingDialog();
                    if (loadType == 9) {
                        pageNum--;
                    } else {
                        showNetFailView();
                    }
                    resetLoadingAndHideFooter();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Type 8 stops the pull-refresh indicator and type 10 closes the dialog opened for
                // it.
                if (loadType == 9) {
                    pageNum--;
                }
                if (loadType == 8) {
                    stopRefresh();
                }
                if (loadType == 10) {
                    dismissLoadingDialog();
                }
                try {
                    String response = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(response, BaseBean.class);
                    // A server message is shown in the empty view. Otherwise a load-more failure
                    // (9) only hides the footer and keeps the rows already shown, while other
                    // types switch to the network-failure view.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        resetLoadingAndHideFooter();
                    } else {
                        if (loadType != 9) {
                            showNetFailView();
                        }
                        resetLoadingAndHideFooter();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetFailView();
                    }
                    resetLoadingAndHideFooter();
                }
            }
        });
    }


    /**
     * 加载状态数据
     *
     * @param loadType 加载方式
     */
    private void loadStudyProgress(final int loadType) {
        // Clears the shared binder's state, then fetches the item's progress by type and id
        // through CommentApi.
        dismissLoadingDialog();
        httpClient = HttpClientProvider.getInstance(this).getClient();
        CourseStatusBinder.getInstance().release();
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examContent.getType()), examContent.getId(), new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String dataJson = new String(responseBody);
                    Gson gson = new Gson();
                    // Parsed with Gson into StudyProgressBean. Only a response whose success flag
                    // is set updates the title and chains into resetAndLoad with the same load
                    // type, so the list request always follows the progress request.
                    studyProgress = gson.fromJson(dataJson, StudyProgressBean.class);
                    if (studyProgress.isSuccess()) {
                        title = studyProgress.getData().getData().getTitle();
                        // The attention (score) icon is revealed only when the user-level score
                        // flag is on; it stays hidden otherwise.
                        if (User.getInstance().getShowScoreFlag(OfflineClassesActivity.this)) {
                            //打开分值开关
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        if (!CommonUtils.isEmpty(title)) {
                            itemTitle = String.format(getString(R.string.item_title), title);
                            titleText.setText(itemTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_offline_classes));
                        }
                        resetAndLoad(loadType);
                    } else {
                        if (loadType == 8) {
                            stopRefresh();
                        }
                        showNetFailView();
                    }
                } catch (Exception e) {
                    if (loadType == 8) {
                        stopRefresh();
                    }
                    showNetFailView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (loadType == 8) {
                        stopRefresh();
                    }
                    String response = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(response, BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        // A server message on failure also hides the title bar's right-hand
                        // action, besides showing the message.
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetFailView();
                        }
                        resetLoadingAndHideFooter();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetFailView();
                    }
                    resetLoadingAndHideFooter();
                }
            }
        });
    }

    /**
     * 展示进度状态
     */
    @SuppressLint("StringFormatMatches")
    private void showProgressStats(int progress, int total, int achieveHour, int finishNum) {
        // The progress bar and percentage text go through CourseStatusBinder; the three counts are
        // each put into their own format string.
        CourseStatusBinder.getInstance().updateRate(progress, pbRate, tvRate);
        tvRequire.setText(String.format(getString(R.string.exam_count), total));
        tvFinish.setText(String.format(getString(R.string.finish_count), finishNum));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), achieveHour));
    }
}
