/*
 * Shows a paged, pull-to-refresh list of open-lesson entries under a title bar that is pushed
 * below the status bar. onCreate creates the empty list, looks up the views, then wires the
 * listeners. The scroll listener drives paging: when scrolling stops near the end and more items
 * remain, it sets loading, increments page and calls fetchData. The fields page, loading, total
 * and dataList are shared by the scroll listener and the footer helpers, which switch the footer
 * between a spinner and a no-more-data message. Back and retry clicks go through onClick behind a
 * fast-click guard.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.ClickUtils;
import app.util.CommonUtils;

/**
 * 会议室页面
 */
public class MeetingActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the activity itself. It is set in onCreate before initView, which needs it to read the
     * status bar height.
     */
    public Context context;
    public RelativeLayout settingTopLayout;//设置布局
    @BindView(R.id.title_back)
    public View backView;//返回按钮
    @BindView(R.id.title_name)
    public TextView titleNameTextView;//标题
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;

    public RelativeLayout emptyContainer;
    public ProgressBar emptyLoader;
    public TextView emptyText;
    public Button netFreshButton;

    public View footerView;
    public ProgressBar footerLoader;
    public TextView footerMessageText;
    public RelativeLayout footerContainer;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public OpenClassMyCourseIntermediary courseAdapter;

    public List<MyOpenLessonListBean.DataBean> dataList;
    public static final int PAGE_SIZE = 10;
    /**
     * Starts at 1 and is incremented by loadNextPage before each next-page fetch.
     */
    public int page = 1;
    /**
     * Set to true by the scroll listener just before loadNextPage. While it is true, further
     * scroll stops cannot start a second load.
     */
    public boolean loading = false;
    /**
     * Total item count, compared against dataList.size() to decide whether more pages remain. It
     * stays 0 until something assigns it.
     */
    public int total;

    /**
     * Launches with a plain intent and no extras, so the target screen receives no parameters.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MeetingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The list must exist before bindListeners, because the scroll listener reads its size.
        dataList = new ArrayList<>();
        initView();
        initFooter();
        initAdapter();
        bindListeners();

    }


    private void initView() {

        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) settingTopLayout
                .getLayoutParams();
        // The top margin equals the status bar height, so the title bar sits just below it. The
        // cast requires setting_top's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        topLayoutParams.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        settingTopLayout.setLayoutParams(topLayoutParams);
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        // titleNameTextView and backView are filled by @BindView rather than findViewById.
        // initView therefore relies on that binding having happened before it runs.
        titleNameTextView.setText(getResources().getString(R.string.meeting));
        backView.setOnClickListener(this);
        //初始化
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_meeting);
        recyclerView = (RecyclerView) findViewById(R.id.rv_meeting);

        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        emptyLoader = (ProgressBar) findViewById(R.id.pb_empty_loader);
        // Uses the R class of the buildingedu package. If that id is not in the inflated layout,
        // emptyText is null and bindListeners fails when it calls setOnClickListener on it.
        emptyText = (TextView) findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        netFreshButton = (Button) findViewById(R.id.net_fresh);
    }

    private void bindListeners() {
        // Clicks are routed to onClick, recycled rows to onViewRecycled, and swipe-down gestures
        // to onRefresh.
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefresh.setOnRefreshListener(this);
        //列表滑动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: 10 real items and no header give itemTotalCount 10, so a load can start
                // once the last visible position reaches 9. The footer at position 10 also
                // satisfies the check.
                int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
                int itemTotalCount = headerFooterAdapter.getContentItemCount() +
                        headerFooterAdapter.getHeaderCount();
                // A state of 0 is RecyclerView's idle state. Example: with total 25 and 10 items
                // loaded, the next page is requested. With an empty dataList nothing is requested,
                // so the first page must come from elsewhere.
                if (
                        newState == 0 //停止滑动后
                        && lastVisibleItemIndex >= itemTotalCount - 1
                        && !loading//当前不在加载
                        && total > dataList.size()//判断是否还有更多数据可以加载
                        && dataList.size() > 0//当前以有一页数据
                ) {
                    loading = true;
                    loadNextPage();
                } else if (total == dataList.size()) {
                    showFooterNoMoreData();
                }
            }
        });
        // Clicks on emptyText reach onClick, which acts only on the title_back and net_fresh ids.
        emptyText.setOnClickListener(this);

    }

    /**
     * 初始化底部提示布局
     */
    private void initFooter() {
        // Inflated without a parent. The lookups below search the activity's hierarchy, so they
        // find the footer's children only once footerView is attached to it.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerMessageText = (TextView) findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) findViewById(R.id.footer_view);
    }


    /**
     * 提示正在加载
     */
    private void showFooterLoading() {
        // The null checks let this helper run before the footer views have been looked up.
        if (footerContainer != null) {
            // The footer is visible only when the list is taller than the screen. INVISIBLE keeps
            // its space but hides it on short lists.
            if (isContentOverflowing()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示无更多数据
     */
    private void showFooterNoMoreData() {
        if (footerContainer != null) {
            if (isContentOverflowing()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            // The spinner is set to GONE so only the message remains.
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.no_more_data);
        }
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The scroll listener and isContentOverflowing use this layout manager without null
        // checks, so this method must run before the user scrolls.
        layoutManager = new LinearLayoutManager(context);

        courseAdapter = new OpenClassMyCourseIntermediary(context, dataList, 1);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);

        if (headerFooterAdapter != null) {
            // footerView comes from initFooter, which must run first for a real footer to be
            // added.
            headerFooterAdapter.addFooterView(footerView);//添加底部提示
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 通过获取当前RecyclerView所展示的item个数与数据总个数比较以确定RecyclerView的内容是否足以填充屏幕。
     */
    private boolean isContentOverflowing() {
        // Example: first fully visible position 0 and last visible 11 means 12 items shown. With
        // total 11, no header and one footer, that is also 12, so the list does not overflow. With
        // total 30 the two sides differ, so it counts as overflowing.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 !=//recyclerView所展示的item个数。
                total + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();//数据总个数（包括头和尾）
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // The page is incremented before fetchData so the request uses the new page number. The
        // loading footer appears while the request runs.
        page++;
        showFooterLoading();//显示加载提示
        fetchData();
    }

    private void fetchData() {

    }


    @Override
    public void onRefresh() {
    }

    /**
     * 重新请求
     */
    private void retryRequest() {
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to SensorsDataAutoTrackHelper before returning, so
        // every exit path records the click.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back: {
                finish();
                break;
            }
            case R.id.net_fresh:
                retryRequest();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
