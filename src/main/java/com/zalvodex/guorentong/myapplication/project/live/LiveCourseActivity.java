/*
 * Shows a paged list of live sessions for one course item of the current project, under a header
 * with the course's study progress and a status filter menu. Each start, network retry and
 * pull-to-refresh first fetches study progress. A successful progress response updates the title,
 * header views and currentStateCode, then reloads page one of the list with the same initCode. The
 * list request sends pageNum, PAGE_SIZE, projectId, itemId and progressState. initCode (7 first
 * load, 8 pull-to-refresh, 9 load more) decides whether results replace or extend liveItems and
 * which loading, empty or error views appear. Scrolling to the end loads the next page while
 * totalCount is above the loaded count, and item clicks are gated by the study-period restriction,
 * the course state and the project state.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.ApiResponse;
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

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.UrlConfig;

/**
 * The activity is the click listener for the score-attention icon and the filter menu label;
 * initViews registers both and onClick tells them apart by view id.
 */
public class LiveCourseActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Created in initData during onCreate, so it exists before onResume calls loadStudyPeriod.
     */
    public StudyPeriodViewModel viewModel;
    /**
     * Set to true only by a failed study-period result with code 3005 or by setRestricted. While
     * it is true, every list item click shows the restriction dialog instead of opening the item.
     */
    public boolean restricted = false;
    /**
     * Server message from the 3005 result; showRestrictionDialog shows it after the
     * examination_restriction_period prefix.
     */
    public String restrictionMessage;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Dialog currently on screen; showRestrictionDialog dismisses it before building a new one, so
     * repeated clicks do not stack dialogs.
     */
    public CustomBVideoDialog promptDialog;
    /**
     * Text form of the course's progress state, filled from the progress response. It starts as
     * "0", so clicks show the not-started toast until progress has loaded; "2" shows the
     * stage-ended toast and any other value goes on to the project check.
     */
    public String currentStateCode = "0";

    //项目直播筛选菜单列表部分
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    /**
     * The filter label; tapping it opens the filter menu anchored to this view and to
     * llFliterMenu.
     */
    @BindView(R.id.tv_live_menu)
    public TextView tvLiveMenu;

    /**
     * Built in initFilterMenu; onDestroy releases it and sets it to null.
     */
    public FilterMenu filterMenu;
    // 用于加载弹出框视图布局
    public View popupView;
    //用于加载搜索框布局
    public View searchParamView;
    /**
     * The four status options built once in initFilterItems and handed to a new FilterMenuAdapter
     * each time the menu opens.
     */
    public List<SearchListBean> filterItems = new ArrayList<>();
    /**
     * Status filter sent as the progressState query parameter; -1 matches the code of the "all"
     * option, so the first load is unfiltered.
     */
    public int progressState = -1;

    // ===============================================课程顶部课程基本信息展示start==============================================
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;

    /**
     * 课程学习进度信息
     */
    public StudyProgressBean studyProgress;

    /**
     * 课程标题
     */
    public String courseTitle;

    /**
     * 格式化后的课程标题
     */
    public String formattedTitle;
    // ===============================================课程顶部课程基本信息展示end==============================================

    // ===============================================项目直播列表start==============================================
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;

    //直播列表Bean对象
    public ProjectLiveListBean liveListBean;

    //内容布局
    public ProjectLiveCourseIntermediary contentAdapter;
    /**
     * Shared by the scroll listener and hasUnloadedItems to read visible adapter positions, which
     * include header and footer rows.
     */
    public LinearLayoutManager layoutManager;
    //自定义的复合适配器
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * The footer views are inflated in initFooterView, which must run before initRecyclerView adds
     * footerView to the combined adapter.
     */
    public View footerView;
    public RelativeLayout footerContainer;
    public ProgressBar footerLoader;
    public TextView footerMessage;
    //判断当前 是否正在请求
    public boolean loadingMore = false;

    //    当前页码   默认 1
    public int pageNum = 1;
    //    当前请求总记录数
    public int totalCount;
    //    每页条数
    public static final int PAGE_SIZE = 10;
    //    分页查询的数据集合
    public List<ProjectLiveListBean.DataBean> liveItems = new ArrayList<>();

    /**
     * Header layout handed to the base loading activity.
     */
    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_live_course_header;
    }

    /**
     * Content layout handed to the base loading activity; it holds the RecyclerView bound as
     * rvDiscuss.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * Read from the intent extra "ExaminationContent_Transmit"; its type and id drive the progress
     * request, and its id is the itemId of the list request.
     */
    public ExaminationContent examinationContent;
    public long segmentId;
    public long itemId;


    /**
     * Swipe is enabled here, and onRefresh refetches progress with initCode 8.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setSwipeEnabled(true);
        super.onCreate(savedInstanceState);
        if (null != getIntent()) {
            // segmentId, itemId and courseTitle are copied from the extra so later requests and
            // the title do not read the intent again.
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            courseTitle = examinationContent.getTitle();
        }
        // The title is formatted through the item_title string resource; an empty title falls back
        // to the course_title_live string.
        if (!CommonUtils.isEmpty(courseTitle)) {
            formattedTitle = String.format(getString(R.string.item_title), courseTitle);
            titleText.setText(formattedTitle);
        } else {
            titleText.setText(getString(R.string.course_title_live));
        }
        // Order matters: initViews reads examinationContent, and the footer is inflated before
        // initRecyclerView adds it. initData creates the view model that onResume uses.
        initViews();
        initFilterItems();
        initFilterMenu();
        initFooterView();
        initRecyclerView();
        initData();
    }

    private void initData() {
        // NewInstanceFactory builds the view model with its no-argument constructor, and the
        // provider scopes it to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        // The study-period data itself is observed but not used here; only the result observer
        // below changes state.
        viewModel.getGetStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean studyPeriod) {
            }
        });

        viewModel.getGetStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                // A null result leaves the restriction flag as it is.
                if (apiResponse == null) return;
                // 3005：学习受限，点击列表时提示该信息
                if (!apiResponse.isSuccess() && apiResponse.getResultCode() == 3005) {
                    // Only failure code 3005 marks the course as restricted. Other failures and
                    // later successes do not clear the flag.
                    restricted = true;
                    restrictionMessage = apiResponse.getMessage();
                }
            }
        });
    }


    /**
     * Hands the current liveItems list to the content adapter and notifies the combined adapter,
     * so header and footer positions are recomputed as well. The empty view shows only when the
     * list reference is null.
     */
    private void updateAdapter() {
        if (liveItems != null) {
            hideLoading();
            contentAdapter.setDataList(liveItems);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Switches the footer to the no-more-data text with the spinner gone. The footer is shown only
     * when hasUnloadedItems reports that not every row is on screen, so a short list that fits
     * entirely shows no footer.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (hasUnloadedItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);// 数据已全部加载
        }
    }

    /**
     * Clearing loadingMore re-enables the scroll listener's next-page trigger. List responses call
     * this once they have been handled.
     */
    private void hideLoadMoreFooter() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each code is parsed with Integer.parseInt into progressState when chosen: "-1" all live
     * sessions, "1" in progress, "0" about to start, "2" ended.
     */
    private void initFilterItems() {
        SearchListBean searchBean = new SearchListBean();
        searchBean.setName("全部直播");
        searchBean.setCode("-1");

        SearchListBean searchBean1 = new SearchListBean();
        searchBean1.setName("进行中");
        searchBean1.setCode("1");


        SearchListBean searchBean2 = new SearchListBean();
        searchBean2.setName("即将开始");
        searchBean2.setCode("0");


        SearchListBean searchBean3 = new SearchListBean();
        searchBean3.setName("已结束");
        searchBean3.setCode("2");

        filterItems.add(searchBean);
        filterItems.add(searchBean1);
        filterItems.add(searchBean2);
        filterItems.add(searchBean3);
    }

    /**
     * 学习期限提示
     */
    private void showRestrictionDialog(String message) {
        // Any previous dialog is dismissed first so only one restriction notice is visible.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        promptDialog = dialogBuilder.create(1);
        // Touches outside do not close the dialog, so the user must press the OK button, which
        // dismisses it.
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

    /**
     * Selecting an option in the menu named "projectLiveMenu" sets progressState to that option's
     * code and reloads page one with initCode 7. The loading page shows and the response replaces
     * the list. The item is cast to SearchListBean because the adapter is built from filterItems.
     */
    private void initFilterMenu() {
        filterMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object item, String menuName) {
                System.out.println("======" + item + "=========" + menuName);
                if (menuName.equals("projectLiveMenu")) {
                    //筛选列表
                    LiveCourseActivity.setProgressState(LiveCourseActivity.this, Integer.parseInt(((SearchListBean) item).code));
                    LiveCourseActivity.refreshFirstPage(LiveCourseActivity.this, 7);
                }

            }

            @Override
            public void onItemClick(FilterMenuItem menuItem, View view) {

            }

            @Override
            public void onShowChanged(String menuName, boolean isShow) {

            }

            @Override
            public void onDismiss() {

            }
        });
        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setSingleSelect(true);
        // These keys match the name and code fields set on each SearchListBean in initFilterItems.
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.gray_353535);
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
        filterMenu.setBackgroundColor(R.color.white);
    }


    private void initFooterView() {
        // Inflated with no parent; the combined adapter attaches it as its footer row.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 当前可见 item 数是否不等于全部 item 数（数据 + 头 + 尾）
     */
    private boolean hasUnloadedItems() {
        // Compares the number of rows on screen with totalCount plus header and footer rows.
        // Example: totalCount 3, no header and one footer gives 4 rows. If the first fully visible
        // position is 0 and the last visible is 3, then 3 - 0 + 1 = 4 equals 4, so the method
        // returns false.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int currentShowItems = lastVisibleItemPosition - firstVisibleItemPosition + 1;

        int totalItems = totalCount + adapter.getHeaderCount() + adapter.getFooterCount(); //heads + foots
        if (currentShowItems != totalItems)
            return true;
        else
            return false;
    }

    /**
     * Shows the loading text and spinner in the footer. As in showNoMoreData, the footer stays
     * invisible when every row already fits on screen.
     */
    private void showLoadingFooter() {

        if (footerContainer != null) {

            if (hasUnloadedItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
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
     * pageNum is raised before the request. If the request fails, loadLiveList lowers it again for
     * initCode 9, so the next scroll asks for the same page.
     */
    private void loadNextPage() {
        //页数增加
        pageNum++;
        //更新加载 提示
        showLoadingFooter();
        //后台请求
        loadLiveList(9);
    }

    /**
     * The combined adapter wraps contentAdapter and adds the footer row, so adapter positions
     * count header rows before the data.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        //初始化内容适配器
        contentAdapter = new ProjectLiveCourseIntermediary(this, liveItems);
        rvDiscuss.setLayoutManager(layoutManager
        );
//        Create the combination adapter
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, contentAdapter);
//        Add footer
        adapter.addFooterView(footerView);
        rvDiscuss.setAdapter(adapter);
        // Example: no headers, 10 items loaded and totalCount 25. When scrolling stops with the
        // last visible position at 9 (>= 10 - 1), page 2 is requested. Once liveItems.size()
        // equals totalCount, any scroll state change shows the no-more-data footer instead.
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItems = adapter.getContentItemCount() + adapter.getHeaderCount(); //数据 + heads


                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && (lastVisibleItemPosition >= (totalItems - 1))//当最后可见 item position >= 数据 + heads - 1 （就是数据列表的 最后一个的position） 时 就说明最后一个item已显示
                        && !loadingMore && (totalCount > liveItems.size()) && liveItems.size() > 0) {//若集合有数据并且 当前的总数大于现有item总数 就说明后台有数据没加载
                    // Set before the request so repeated idle events cannot start a second page
                    // load until hideLoadMoreFooter clears it.
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == liveItems.size()) {//当前列表全部显示 不触发翻页
                    showNoMoreData();
                }
            }
        });

        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks that ClickUtils.isFastClick reports as too fast are dropped.
                if (ClickUtils.isFastClick()) return;
                if (restricted) {
                    showRestrictionDialog(getString(R.string.examination_restriction_period) + restrictionMessage);
                    return;
                }
                // The course state from the progress response is checked before the project state,
                // so an ended or not-started course blocks the click whatever the project state.
                if (CommonUtils.isEqual(currentStateCode, "2")) {
                    CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.stage_end));
                } else if (CommonUtils.isEqual(currentStateCode, "0")) {
                    CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.segment_no_start));
                } else {
                    // Flag values other than 0, 1 and 2 ignore the click silently.
                    int flag = User.getInstance().getProjectState(LiveCourseActivity.this);
                    if (1 == flag) {//项目状态为正常的状态
                        //当前position -当前页面headView数量 得到item数据list的真实position
                        ProjectLiveListBean.DataBean dataBean = liveItems.get(position - adapter.getHeaderCount());
                        // The segment id and item id are passed as strings built from
                        // examinationContent, not from the fields copied in onCreate.
                        ProjectLiveDetailH5Activity.start(LiveCourseActivity.this,
                                dataBean.getId(), "" + examinationContent.getSegmentId(), "" + examinationContent.getId(),
                                dataBean.getLogoPath(), dataBean.getName(), dataBean.getOrgName(), 56);
                    } else if (flag == 0) {//项目状态为准备阶段 不能访问
                        CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.project_no_start));
                    } else if (flag == 2) {//项目状态为结束状态  不能访问
                        CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.exam_project_end));
                    }
                }
            }
        });
    }

    private void initViews() {
        // The attention icon starts hidden; fetchStudyProgress shows it only when the user's
        // show-score flag is set.
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        popupView = LayoutInflater.from(this).inflate(
                R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(
                R.layout.search_param_item, null);
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        tvLiveMenu.setOnClickListener(this);

        // Header views are first bound with fixed placeholder values for the content type;
        // updateStatusViews later overwrites them with the progress data.
        CourseStatusBinder.getInstance().bindStatusViews(this, examinationContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
        netFreshView.setVisibility(View.GONE);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The filter menu is released before the base teardown, and the status binder is released
        // after it.
        filterMenu.release();
        filterMenu = null;
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail page. The progress fetch reloads
        // page one with initCode 7, so the list goes back to its first page each time.
        fetchStudyProgress(7);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The study period is requested on every resume, so a restriction result can arrive after
        // the screen is already shown.
        loadStudyPeriod();
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // Retry uses initCode 7 so the full loading page covers the error view.
        refreshStudyProgress(7);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh uses initCode 8, which keeps the current list and relies on the refresh
        // indicator instead of the loading page.
        refreshStudyProgress(8);
    }

    private void refreshStudyProgress(int initCode) {
        //加载课程数据
        fetchStudyProgress(initCode);
    }

    /**
     * Only pageNum is reset here; the list itself is replaced when the response for initCode 7 or
     * 8 arrives.
     */
    private void reloadFirstPage(int initCode) {
        //列表重置到第一页
        pageNum = 1;
        //加载列表数据
        loadLiveList(initCode);
    }


    /**
     * 获取当前项目的学习期限
     */
    private void loadStudyPeriod() {//判断用户项目学习的截止期限
        // The project id comes from the shared User instance; the result reaches the observers
        // registered in initData.
        String url = UrlConfig.getInstance().getStudyPeriodUrl(this);
        viewModel.requestStudyPeriod(url, User.getInstance().getProjectID(this));
    }

    //==============================================获取课程学习状态以及学习期限请求 start===========================================

    /**
     * 加载项目直播列表(存在分页加载)
     *
     * @param initCode 7 初次加载（显示加载状态）
     *                 8 下拉刷新
     *                 9 加载更多（追加到当前集合）
     */
    private void loadLiveList(int initCode) {
        // Only a first load shows the loading page; a refresh or load more keeps the current list
        // visible.
        if (initCode == 7) {
            //如果是第一次加载 显示加载状态
            showLoading();
        }
        // httpClient is a field shared with fetchStudyProgress, and each request takes the client
        // from HttpClientProvider again.
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("itemId", itemId);
        params.put("progressState", progressState);
        LogUtils2.e("Tag", UrlConfig.getInstance().getProjectLiveListUrl(this));
        httpClient.get(UrlConfig.getInstance().getProjectLiveListUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Responses that arrive after the activity is finishing or destroyed are dropped,
                // so no view is touched.
                if (isFinishing() || isDestroyed()) {
                    //Activity 已结束或已销毁 直接返回
                    return;
                }
                try {
                    hideLoading();
                    String json = new String(bytes);
                    liveListBean = JsonParser.fromJson(json,
                            ProjectLiveListBean.class);
                    // An empty total count becomes 0; a non-numeric one throws
                    // NumberFormatException, which the catch below handles by stopping the refresh
                    // and hiding the footer.
                    String tempCount = liveListBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(tempCount)) {
                        totalCount = Integer.parseInt(tempCount);//设置游标总数
                    } else {
                        totalCount = 0;
                    }
                    stopRefresh();
                    List<ProjectLiveListBean.DataBean> temps = liveListBean
                            .getData();
                    // An empty page resets the footer and returns before the list is changed. Only
                    // a first load or refresh shows the empty view.
                    if (temps == null || temps.size() == 0) {
                        hideLoadMoreFooter();
                        if (initCode != 9) {
                            showEmptyView();
                        }
                        return;
                    }
                    hideLoadMoreFooter();
                    if (liveItems != null) {
                        // For 7 and 8 the field now points at the response's list, and
                        // updateAdapter passes that list to the content adapter. For 9 the page is
                        // appended: 10 loaded items plus a 10-item page gives 20.
                        if (initCode == 8 || initCode == 7) {
                            //如果需要刷新
                            liveItems = temps;
                        } else {
                            liveItems.addAll(temps);
                        }
                    }
                    updateAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRefresh();
                    hideLoadMoreFooter();
                }


            }

            @Override
            public void onFailure(
                    int i, Header[] headers, byte[] bytes,
                    Throwable throwable) {
                // The destroyed and finishing checks come first, so a late failure changes neither
                // pageNum nor any view.
                if (isDestroyed() || isFinishing()) return;
                if (initCode == 8) {
                    stopRefresh();
                }
                if (initCode == 9) {
                    // Undoes the increment made in loadNextPage so the failed page is requested
                    // again on the next scroll.
                    pageNum--;
                }

                try {
                    // A null body makes new String throw inside the try, and the catch then
                    // behaves like the empty-message branch.
                    String json = new String(bytes);
                    BaseBean baseBean = JsonParser.fromJson(
                            json, BaseBean.class);
                    // A server message replaces the content with the error view and hides the
                    // retry view. Without a message, a first load or refresh shows the
                    // network-failure view, while load more keeps the list.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showErrorView();
                        errorTextView.setText(baseBean.getMessage());
                        netFreshView.setVisibility(View.GONE);
                    } else {
                        if (initCode != 9) {
                            showNetFailView();
                        }
                        hideLoadMoreFooter();
                    }
                } catch (Exception e) {
                    if (initCode != 9) {
                        showNetFailView();
                    }
                    hideLoadMoreFooter();
                }
            }
        });
    }

    /**
     * 加载课程学习进度，成功后重新加载第一页直播列表
     *
     * @param initCode 7 初次加载，8 下拉刷新，9 加载更多
     */
    private void fetchStudyProgress(int initCode) {
        // On success this reloads page 1 of the list with the same initCode. On a non-success body
        // it hides the loading page and stops the refresh, and the list is not loaded.
        if (initCode == 7) {
            // As in loadLiveList, only initCode 7 shows the loading page. On success it stays
            // until the chained list response hides it.
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(this).getClient();
        CourseStatusBinder.getInstance().release();
        // The response is parsed as StudyProgressBean using the content's type and id; the same
        // callback shape as the list request is used.
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    //Activity 已结束或已销毁 直接返回
                    return;
                }
                try {

                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(json, StudyProgressBean.class);
                    // Title, state code, the attention icon and the header all come from the
                    // nested data object of the progress response.
                    if (studyProgress.isSuccess()) {
                        //课程标题
                        courseTitle = studyProgress.getData().getData().getTitle();
                        if (!CommonUtils.isEmpty(courseTitle)) {
                            formattedTitle = String.format(getString(R.string.item_title), courseTitle);
                            titleText.setText(formattedTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_live));
                        }
                        // Turned into text so the click handler can compare it with "0" and "2".
                        currentStateCode = "" + studyProgress.getData().getData().getProgressState();
                        if (User.getInstance().getShowScoreFlag(LiveCourseActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        CourseStatusBinder.getInstance().updateStatusViews(LiveCourseActivity.this, studyProgress.getData().getData(), examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        // The list reload is chained here, so the list is never requested from a
                        // start, retry or refresh unless the progress response succeeds.
                        refreshFirstPage(LiveCourseActivity.this, initCode);
                    } else {
                        // A non-success or unparseable body ends the loading page and the refresh
                        // indicator without loading the list.
                        hideLoading();
                        stopRefresh();
                    }
                } catch (Exception e) {
                    hideLoading();
                    stopRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    //Activity 已结束或已销毁 直接返回
                    return;
                }
                try {
                    // Only a pull-to-refresh has an indicator to stop here; the error views below
                    // cover the other cases.
                    if (initCode == 8) {
                        stopRefresh();
                    }
                    String json = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(
                            json, BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showErrorView();
                        errorTextView.setText(baseBean.getMessage());
                        netFreshView.setVisibility(View.GONE);
                    } else {
                        if (initCode != 9) {
                            showNetFailView();
                        }
                        hideLoadMoreFooter();
                    }
                } catch (Exception e) {
                    if (initCode != 9) {
                        showNetFailView();
                    }
                    hideLoadMoreFooter();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps on the icon or the filter label are ignored.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_attention:
                // The attention dialog reads studyProgress, which is set only after a successful
                // progress response.
                if (studyProgress.getData().getData() != null) {
                    CourseStatusBinder.getInstance().showAttention(this, studyProgress.getData().getData(), examinationContent.getType());
                }
                break;
            case R.id.tv_live_menu://下拉菜单-直播列表筛选
                //筛选列表
                filterMenu.show(CommonUtils.getScreenWidth(this),
                        CommonUtils.getScreenHeight(this),
                        new FilterMenuAdapter(this, filterItems),
                        popupView,
                        searchParamView,
                        llFliterMenu,
                        tvLiveMenu,
                        "projectLiveMenu",
                        true);
                break;
        }
    }
    //=============================================请求调用方法主体 end=============================================


    //=============================================加载相关工具 start=======================================

    public static int setProgressState(LiveCourseActivity activity, int progressCode) {
        // Only sets the filter value; a separate call to refreshFirstPage is needed to reload the
        // list with it.
        return activity.progressState = progressCode;
    }

    /**
     * Used by the filter callback and the progress success path; it resets pageNum to 1 before
     * loading.
     */
    public static void refreshFirstPage(LiveCourseActivity activity, int initCode) {
        activity.reloadFirstPage(initCode);
    }

    public static String getRestrictionMessage(LiveCourseActivity activity) {
        return activity.restrictionMessage;
    }

    /**
     * Only changes the text; the dialog still appears only while restricted is true.
     */
    public static String setRestrictionMessage(LiveCourseActivity activity, String restrictionMessage) {
        return activity.restrictionMessage = restrictionMessage;
    }

    /**
     * Shows the message as given, without the restriction prefix that item clicks add.
     */
    public static void showRestrictionNotice(LiveCourseActivity activity, String restrictionMessage) {
        activity.showRestrictionDialog(restrictionMessage);
    }

    public static String getCurrentStateCode(LiveCourseActivity activity) {
        return activity.currentStateCode;
    }

    /**
     * Changing this value changes how the next item click is gated.
     */
    public static String setCurrentStateCode(LiveCourseActivity activity, String currentStateCode) {
        return activity.currentStateCode = currentStateCode;
    }

    public static ExaminationContent getExaminationContent(LiveCourseActivity activity) {
        return activity.examinationContent;
    }

    public static StudyProgressBean getStudyProgress(LiveCourseActivity activity) {
        return activity.studyProgress;
    }

    /**
     * Replacing this changes what the attention dialog shows on the next tap.
     */
    public static StudyProgressBean setStudyProgress(LiveCourseActivity activity, StudyProgressBean studyProgressBean) {
        return activity.studyProgress = studyProgressBean;
    }

    public static String getCourseTitle(LiveCourseActivity activity) {
        return activity.courseTitle;
    }

    public static String setCourseTitle(LiveCourseActivity activity, String courseTitle) {
        return activity.courseTitle = courseTitle;
    }

    public static String getFormattedTitle(LiveCourseActivity activity) {
        return activity.formattedTitle;
    }

    /**
     * Does not update titleText; only the progress response and onCreate write the title view.
     */
    public static String setFormattedTitle(LiveCourseActivity activity, String formattedTitle) {
        return activity.formattedTitle = formattedTitle;
    }

    /**
     * Also clears loadingMore, which re-enables scroll paging.
     */
    public static void endLoadMore(LiveCourseActivity activity) {
        activity.hideLoadMoreFooter();
    }

    public static ProjectLiveListBean getLiveListBean(LiveCourseActivity activity) {
        return activity.liveListBean;
    }

    public static ProjectLiveListBean setLiveListBean(LiveCourseActivity activity, ProjectLiveListBean liveListBean) {
        return activity.liveListBean = liveListBean;
    }

    /**
     * Shows the empty view if liveItems is null, otherwise pushes liveItems to the adapters.
     */
    public static void refreshAdapter(LiveCourseActivity activity) {
        activity.updateAdapter();
    }

    public static LinearLayoutManager getLayoutManager(LiveCourseActivity activity) {
        return activity.layoutManager;
    }

    public static RecyclerViewHeaderFooterAdapter getAdapter(LiveCourseActivity activity) {
        return activity.adapter;
    }

    public static boolean isLoadingMore(LiveCourseActivity activity) {
        return activity.loadingMore;
    }

    /**
     * Setting this to true blocks scroll paging until hideLoadMoreFooter clears it.
     */
    public static boolean setLoadingMore(LiveCourseActivity activity, boolean isLoading) {
        return activity.loadingMore = isLoading;
    }

    public static int getTotalCount(LiveCourseActivity activity) {
        return activity.totalCount;
    }

    /**
     * The scroll listener compares this with liveItems.size() to decide whether more pages exist.
     */
    public static int setTotalCount(LiveCourseActivity activity, int totalCount) {
        return activity.totalCount = totalCount;
    }

    public static List getLiveItems(LiveCourseActivity activity) {
        return activity.liveItems;
    }

    /**
     * Replaces only the field; the content adapter sees the new list after refreshAdapter.
     */
    public static List setLiveItems(LiveCourseActivity activity, List listBeans) {
        activity.liveItems = listBeans;
        return listBeans;
    }

    /**
     * Unlike the scroll listener, this path does not set loadingMore before requesting.
     */
    public static void requestNextPage(LiveCourseActivity activity) {
        activity.loadNextPage();
    }

    public static void showNoMoreFooter(LiveCourseActivity activity) {
        activity.showNoMoreData();
    }

    public static boolean isRestricted(LiveCourseActivity activity) {
        return activity.restricted;
    }

    /**
     * Besides a 3005 study-period result, this is the only shown way to change the restriction
     * flag, and the only one that can clear it.
     */
    public static boolean setRestricted(LiveCourseActivity activity, boolean restricted) {
        return activity.restricted = restricted;
    }

    //=============================================加载相关工具 end=======================================

}
