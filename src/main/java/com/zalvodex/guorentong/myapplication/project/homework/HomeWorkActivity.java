/*
 * Shows a paged list of items for the one entry passed in through the intent, above a header with
 * its progress. onCreate fills the header from the intent extra, builds the footer row and the
 * adapter, wires the listeners, and loads page 1. onStart and pull-to-refresh then reload the
 * progress from the server. When scrolling stops at the end of the list, loadNextPage advances
 * pageNum and calls loadHomeworkList again. A page-1 response replaces the list and any later page
 * is appended. The shared fields pageNum, isLoadingMore, totalCount and homeworkTests control
 * paging, while the empty container switches between the loading, no-content and failed-with-retry
 * states.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.HomeWorkIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import comment.CommentApi;
import comment.ApiCallback;
import comment.CourseStatusBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * The activity is its own listener for clicks, recycling, refresh and item clicks, so a single
 * onClick dispatches the back arrow, the retry button and the attention icon by view id.
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener
        , RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {//作业与测试

    @BindView(R.id.title_back)
    public View backView;
    public static final String TAG = HomeWorkActivity.class.getSimpleName();
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.setting_top)
    public View headerViewLayout;//顶部状态栏
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;//课程头布局
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;//进度条
    public View footerView;//底部View
    public RelativeLayout footerLayout;//底部布局
    public TextView footerMessageTextView;//底部消息文本
    public ProgressBar footerProgressBar;//底部进度条
    public Context context;//上下文
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;//Recycler列表
    public LinearLayoutManager layoutManager;//布局管理器
    public RecyclerViewHeaderFooterAdapter adapter;//适配器
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件

    /**
     * Read from the "ExaminationContent_Transmit" extra. When it is null, the header setup, the
     * adapter's intermediary and the itemId request parameter are all skipped.
     */
    public ExaminationContent examination;//初始传递进来的对象数据
    /**
     * Sent as pageSize with every list request; pageNum starts at 1.
     */
    public static final int PAGE_SIZE = 10;//每页显示的作业数
    public List<HomeworkTest> homeworkTests = new ArrayList<>();//Bean数组
    /**
     * Reset to 1 by refresh and by reloadFirstPage, incremented by loadNextPage before its
     * request and taken back when that request fails; a response for page 1 replaces the list
     * instead of appending to it.
     */
    public int pageNum = 1;//页数
    /**
     * Set true by the scroll listener and cleared only in hideFooter, which runs after a non-empty
     * page or after a failure; while it is true, no further page is requested.
     */
    public boolean isLoadingMore = false;//是否正在加载
    /**
     * Taken from every list response and compared with homeworkTests.size() to decide whether
     * another page exists or the footer should say there is no more data.
     */
    public int totalCount;//加载项目总数
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;//当前进度
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;//考核要求文本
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
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    /**
     * Stays null until the first progress response has been parsed in loadStudyProgress.
     */
    public StudyProgressBean studyProgress;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;//刷新按钮
    public HomeWorkIntermediary homeWorkIntermediary;

    @Override
    public int getLayoutId() {
        return R.layout.home_work_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The order matters: the footer view must exist before initAdapter adds it, and the
        // intermediary created in initAdapter must exist before initListeners sets its item
        // listener.
        initView();
        initFooterView();//底部界面初始化
        initAdapter();//适配器的初始化
        initListeners();//各种事件的初始化
        reloadFirstPage();//第一次数据的加载
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so the header also refreshes when the user
        // returns from another screen.
        loadStudyProgress();
    }

    private void initView() {
        //顶部标题的偏移适应
        RelativeLayout.LayoutParams headerViewParams = (RelativeLayout.LayoutParams) headerViewLayout.getLayoutParams();
        // A top margin equal to the status-bar height keeps the title bar below the system status
        // bar.
        headerViewParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerViewLayout.setLayoutParams(headerViewParams);
        // Stays hidden until a progress response arrives, because its click handler reads
        // studyProgress.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);


        examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examination != null) {
            RelativeLayout.LayoutParams courseViewParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // The height comes from the screen width by integer arithmetic; for example, a 1080 px
            // wide screen gives 1080 * 11 / 81 = 146 px.
            courseViewParams.height = CommonUtils.getScreenWidth(context) * 11 / 81;
            courseProgressView.setLayoutParams(courseViewParams);
            courseTitleTextView.setText(examination.getModelTile());
            // These values from the intent are shown only until updateProgressFromStudy replaces
            // them with server data.
            current_progress_textview.setText("当前进度" + examination.getUserPercentage() + "%");//当前进度
            assessment_requirementsTextView.setText("考核要求" + examination.getAssessNumTimes() + "个，已完成" + examination.getUserScore() + "个，获得" + examination.getUserHour() + "学时");//考核要求
            progressBar.setProgress((int) examination.getUserPercentage());

            // Starts the status views with zero counts; loadStudyProgress later calls bindStatus
            // with the server's data for the same views.
            CourseStatusBinder.getInstance().bindStatusViews(this, examination.getType(), 0, 0, 0, 0, 2
                    , tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

            backView.setOnClickListener(this);
        }
    }


    /**
     * 条件刷新列表
     */
    private void updateList() {
        // A page-1 response replaces the homeworkTests reference, so the intermediary must be
        // handed the current list before the adapter is notified.
        if (homeworkTests != null) {
            hideEmptyView();
            homeWorkIntermediary.setHomeworkList(homeworkTests);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }


    @Override
    public void onRefresh() {
        //刷新重置
        loadStudyProgress();
        // The swipe spinner stops at once instead of waiting for the response, and the list reload
        // starts again from page 1.
        stopRefreshing();
        pageNum = 1;
        loadHomeworkList();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }


    private void reloadFirstPage() {
        stopRefreshing();//停止刷新
        pageNum = 1;//页数重置
        loadHomeworkList();//数据重新开始加载
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //防止重复点击
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                loadHomeworkList();
                loadStudyProgress();
                break;
            case R.id.iv_attention:
                // The icon is made visible only after studyProgress has been assigned, so this
                // click never sees studyProgress as null.
                if (studyProgress.getData().getData() != null) {
                    CourseStatusBinder.getInstance()
                            .showAttention(this, studyProgress.getData().getData(), examination.getType());
                }
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View v, int pos) {

        if (ClickUtils.isFastClick()) {
            return;
        }

        // Adapter positions count the header rows, so they are subtracted to index homeworkTests;
        // for example, with one header, position 3 maps to index 2.
        pos = pos - adapter.getHeaderCount();

        HomeworkTest homeworkTest = homeworkTests.get(pos);
    }

    private void initAdapter() {

        layoutManager = new LinearLayoutManager(context);

        // The intermediary is created only when the intent carried an entry.
        if (examination != null) {
            homeWorkIntermediary = new HomeWorkIntermediary(context
                    , homeworkTests, examination.getType());
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // The adapter wraps the intermediary and adds header and footer rows around its content
        // rows.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, homeWorkIntermediary);
        if (adapter != null) {
            // The footer row is added before any data loads, so the load-more status always sits
            // below the list.
            adapter.addFooterView(footerView);//先添加底部View
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);//下拉刷新图标颜色
        }
    }

    private void initListeners() {

        //网络重试
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        //Recyclerview滚动事件监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();//最后项目索引
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();//项目总数
                // For example, with totalCount 25, ten items loaded and no header, totalItemCount
                // is 10, so once position 9 is visible and scrolling stops, page 2 is requested.
                // After the third page, 25 equals 25 and the else branch shows "no more data".
                if (newState == RecyclerView.SCROLL_STATE_IDLE//停止滚动时
                        && lastVisibleItem >= totalItemCount - 1//当前最后可见位置的索引大于项目总的-1
                        && !isLoadingMore//没有检测到加载更多
                        && totalCount > homeworkTests.size()//项目总数大于Bean数据数量
                        && homeworkTests.size() > 0) {//当前Bean数组的长度大于0

                    // Setting this before the request keeps repeated idle scroll events from
                    // firing duplicate page requests until hideFooter clears the flag.
                    isLoadingMore = true;//加载更多不允许
                    loadNextPage();//加载下一页

                    //当内容已经全部加载时
                } else if (totalCount == homeworkTests.size()) {
                    showFooterNoMoreData();//显示没有更多数据
                }
            }
        });

        //item点击事件监听
        homeWorkIntermediary.setListener(this);
    }

    /**
     * 初始化底布局部UI
     */
    private void initFooterView() {
        // Inflated without a parent because the adapter adds it to the list as a footer row.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);//底部布局View
        footerLayout = footerView.findViewById(R.id.footer_view);//底部布局
        footerMessageTextView = footerView.findViewById(R.id.tv_foot_message);//消息文本
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);//加载进度条
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false); //停止刷新动画
        }
    }

    private void loadHomeworkList() {

        // The full-screen loading state appears only while nothing is shown, so paging and refresh
        // do not cover items already on screen.
        if (homeworkTests == null || homeworkTests.size() == 0) {
            showLoading();
        }
        if (httpClient == null) {
            return;
        }
        // The user's token is attached as a header before every list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        if (examination != null) {
            params.put("itemId", examination.getId());
        }
        final int page = pageNum; // the page this request asks for, as its answer is read
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        httpClient.get(UrlConfig.getInstance().getHomeworkListUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity has closed, and then no views are
                // touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String json = new String(responseBody);
                    // totalCount is updated even when the page itself turns out to be empty.
                    totalCount = ResponseParser.parseTotalCount(json);//获取总数
                    List<HomeworkTest> list = ResponseParser.parseHomeworkTests(json);
                    //没有数据处理
                    if (list == null || list.size() == 0) {
                        showNoContent();
                        return;
                    } else {
                        hideFooter();
                    }
                    if (homeworkTests != null) {
                        //如果是第一页直接替换集合
                        if (page == 1) {
                            homeworkTests = list;
                        } else {
                            //如果不是只要进行集合追加操作即可
                            homeworkTests.addAll(list);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    // A parse failure leaves the list unchanged, but hideLoading below still runs.
                    e.printStackTrace();
                }

                // Reached after every non-empty success and after any parse exception, and removes
                // the loading state after a short delay.
                hideLoading();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // The failure state shows the retry button. A failed next page takes pageNum
                    // back, and hideFooter also ends the load-more state, so a later scroll asks
                    // for the same page again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLoadFailed();
                    hideFooter();
                } catch (Exception e) {
                }
            }
        });

    }

    private void loadStudyProgress() {
        CommentApi.getInstance()
                .loadComments(this, httpClient, Long.valueOf(examination.getType()), examination.getId(), new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        try {
                            String json = new String(responseBody);
                            Gson gson = new Gson();
                            // Gson maps the whole response into StudyProgressBean; any exception
                            // while parsing or binding is swallowed.
                            studyProgress = gson.fromJson(json, StudyProgressBean.class);
                            updateProgressFromStudy();
                            // The icon is shown only after studyProgress is set, which the click
                            // handler relies on.
                            ivAttention.setVisibility(View.VISIBLE);

                            CourseStatusBinder.getInstance().updateStatusViews(HomeWorkActivity.this, studyProgress.getData().getData()
                                    , examination.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
    }

    /**
     * 没有数据时设置显示内容
     */
    private void setNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 从网络更新进度条的值
     */
    private void updateProgressFromStudy() {
        // These values come from the server's nested data object, and the finished count is read
        // from getUserFinishNum rather than the getUserScore used for the intent values.
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");//当前进度
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" + studyProgress.getData().getData().getUserFinishNum() + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");//考核要求
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    /**
     * 从课程中得到的进度条的值
     */
    private void updateProgressFromExamination() {
        current_progress_textview.setText("当前进度" + examination.getUserPercentage() + "%");//当前进度
        assessment_requirementsTextView.setText("考核要求" + examination.getAssessNumTimes() + "个，已完成" + examination.getUserScore() + "个，获得" + examination.getUserHour() + "学时");//考核要求
        progressBar.setProgress((int) examination.getUserPercentage());
    }

    private void loadNextPage() {

        // The page number is advanced first because loadHomeworkList reads pageNum when it builds
        // its request.
        pageNum++;
        showFooterLoading();//显示底部布局加载
        loadHomeworkList();//数据再次加载
    }

    /**
     * 是否显示底部View
     */
    private boolean shouldShowFooter() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();//最后项目项目索引
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();//第一个完全可见的项目索引

        // This counts the rows currently on screen. For example, if rows 0 to 10 are visible, that
        // gives 11, and with totalCount 10, no header and one footer the total is also 11, so the
        // method returns false because everything already fits.
        int currentVisibleCount = lastVisiblePosition - firstCompletelyVisibleItemPosition + 1;//当前可见数
        // The total is based on the server's totalCount, not on the number of items loaded so far.
        int totalItemCount = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();//总项目数
        return currentVisibleCount != totalItemCount; //不相等时意味已满
    }

    /**
     * 显示底部View加载状态
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            // When every row already fits on screen, the footer is made INVISIBLE rather than
            // GONE, so it still keeps its space in the layout.
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示底部View没有更多数据
     */
    private void showFooterNoMoreData() {
        // The same visibility rule as the loading footer applies, but the spinner is removed and
        // the text says that no more data exists.
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * 隐藏底部View
     */
    private void hideFooter() {
        // Besides hiding the footer, this is the only place that ends the load-more state.
        isLoadingMore = false;//加载更多结束
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏空布局
     */
    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // Hides the retry button and shows the empty container with the waiting text, the loader,
        // and no icon.
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    //显示没有数据主体
    private void showNoContent() {
        setNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        // The container is hidden 300 ms later; the null check on mTvEmpty skips the work when
        // that view was not bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300L);//延迟执行
    }


    private void showLoadFailed() {
        // The retry button and failure message are set on the empty container, which stays visible
        // only if showLoading showed it and hideLoading has not yet hidden it.
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

}
