/*
 * Shows a paged list of questionnaires for one project class and opens the chosen one as a web
 * page. onCreate reads the projectId and classID extras, builds the footer, wraps
 * ProjectWjxIntermediary in RecyclerViewHeaderFooterAdapter and requests page 1.
 * loadQuestionnaires sends the token header, classId and the page; on success it replaces or
 * extends questionnaires depending on the page it asked for and refreshes the adapter, and on
 * failure it shows a retry button and takes a next page's pageIndex back. A scroll listener loads
 * the next page when the list stops at its end and totalCount says more records exist, with
 * loadingMore preventing overlapping requests. Item taps build a URL and launch
 * Html5CurrencyActivity.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxList;
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 类描述： 问卷调查列表
 */

public class QuestionnaireListActivity extends BaseActivity implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final int PAGE_SIZE = 20;

    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;

    /**
     * Looked up by hand in onCreate instead of being bound with the annotated views.
     */
    public RelativeLayout noticeTopLayout;

    @BindView(R.id.questionnaire_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;//刷新
    @BindView(R.id.questionnaire_recyclerView)
    public RecyclerView recyclerView;

    public ProjectWjxIntermediary projectAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;
    public String TAG = "QuestionnaireListActivity";
    /**
     * Set from each response's totalCount and compared with questionnaires.size() to decide
     * whether another page exists and which footer text to show.
     */
    public int totalCount;//查询结果总记录数
    public View footerView;
    public TextView footerMessageView;
    public ProgressBar footerLoader;
    public RelativeLayout footerLayout;
    public Context activityContext;

    /**
     * Handed to projectAdapter when it is built; a page-1 response replaces this reference, after
     * which updateList gives the new list to the adapter.
     */
    public List<ProjectWjxList> questionnaires = new ArrayList<ProjectWjxList>();
    /**
     * Starts at 1; refresh resets it to 1, loadNextPage raises it before requesting and a failure
     * takes it back. The page a request asks for decides whether its answer replaces or appends.
     */
    public int pageIndex = 1;//当前页号
    /**
     * Set before loadNextPage and cleared by hideFooterAndResetLoading, so a second idle scroll at
     * the bottom cannot start another page while one is in flight.
     */
    public boolean loadingMore = false;//是否正在加载下一页
    public String projectId;
    public String classId;

    //数据加载中
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    //无内容时的区域
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    //数据空或加载错误时的提示信息
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    //重新加载按钮
    @BindView(R.id.net_fresh)
    public Button net_freshButton;//重新加载按钮

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        classId = intent.getStringExtra("classID");
        // Moves the title bar down by the status bar height through its top margin.
        noticeTopLayout = (RelativeLayout)findViewById(R.id.notice_bulletin_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeTopLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        noticeTopLayout.setLayoutParams(layoutParams);

        // Order matters: footerView must exist before initRecyclerView adds it, and both adapters
        // must exist before initListeners attaches the scroll and item listeners that use them.
        initFooterView();
        initRecyclerView();
        initListeners();
        refreshData();
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(activityContext).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessageView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activityContext);
        // Passes questionnaires by reference, so items appended to it appear after
        // notifyDataSetChanged without calling setProjects.
        projectAdapter = new ProjectWjxIntermediary(activityContext, questionnaires);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The wrapper takes the layout manager and projectAdapter and adds its own footer rows
        // around the questionnaire rows.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, projectAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private boolean isFooterNeeded() {
        // childCount counts rows from the first fully visible one to the last visible one; count
        // is every row the wrapper would hold with all records loaded. If the two match, the whole
        // list fits on screen and the footer stays hidden. Example: first fully visible 0 and last
        // visible 20 give 21; with totalCount 20, no headers and a footer count of 1, count is
        // also 21, so the result is false.
        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int count = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        if (childCount != count) {
            return true;
        } else {
            return false;
        }
    }

    private void initListeners() {
        courseTitleTextView.setText(R.string.questionnaire);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // findLastVisibleItemPosition() 返回的是当前加载的item position，注意，position 是从 0 开始的
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The last questionnaire row is at total - 1 and the footer comes after it.
                // Example: no headers and 20 items give total 20, so reaching position 19, or the
                // footer at 20, counts as the bottom.
                int total = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // 判定RecyclerView是否滑到最底部，需要判定position的位置，而且newState必须是 RecyclerView 滑到停止状态，
                // 后面两个限制条件是为了 还有未加载的数据时才加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= total - 1
                        && !loadingMore
                        && totalCount > questionnaires.size()
                        && questionnaires.size() > 0) {
                    // Set before the request so that later idle events fail the !loadingMore
                    // check.
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == questionnaires.size()) {
                    // Runs on any scroll state change once every record is loaded, including while
                    // the list is still being dragged.
                    showFooterNoMore();
                }
            }
        });
        projectAdapter.setListener(this);
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is made visible only when the list does not fit on one screen, as judged
            // by isFooterNeeded.
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }
    }

    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 加载完成，隐藏提示信息，显示listview
     */
    private void hideLoading() {
        // Hides the empty container 300 ms later on this thread's Looper; the mTvEmpty check skips
        // the work if the views were unbound in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null)
                    return;
                hideEmptyLayout();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }


    /**
     * 显示无内容提示
     */
    private void showNoContentState() {
        setNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /*
     * 显示数据加载失败提示信息
     */
    private void showLoadFailure() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /*
     * 显示无内容状态
     */
    private void setNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);

        }
    }

    /*
     * 显示提示信息界面
     */
    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 隐藏提示信息界面
     */
    private void hideEmptyLayout() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /*
     * 隐藏【数据加载完后是否还有更多数据的】提示
     */
    private void hideFooterAndResetLoading() {
        // Clearing loadingMore here lets the next scroll to the bottom fetch again; it runs on
        // both a successful page and a failure.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateList() {
        // 如果数据不为空则更新list显示内容
        if (questionnaires != null) {
            hideEmptyLayout();
            // Needed after a page-1 response, because the adapter would otherwise keep showing the
            // list object it held before.
            projectAdapter.setProjects(questionnaires);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    //加载下一页
    private void loadNextPage() {
        // Raised before the request, so the response handler sees a value above 1 and appends.
        pageIndex++;
        /* 底部显示“加载中” */
        showFooterLoading();
        loadQuestionnaires();
    }

    private void loadQuestionnaires(){

        // The full-screen loader appears only when nothing is listed yet; later pages rely on the
        // footer instead.
        if (questionnaires == null || questionnaires.size() == 0) {
            showLoading();
        }
        String url = UrlConfig.getInstance().getProjectWjxListUrl(activityContext, projectId);

        RequestParams params = new RequestParams();
        params.put("classId", classId);
        final int page = pageIndex; // the page this request asks for, as its answer is read
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        // The user token header is added to the shared httpClient on every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Ignores responses that arrive after the activity is finishing or destroyed, so
                // no views are touched.
                if (isDestroyed() || isFinishing()) return;
                try {
                    String result = new String(response);
                    ProjectWjxListBean questionnaireListBean = JsonParser.fromJson(result, ProjectWjxListBean.class);
                    if (questionnaireListBean != null) {
                        // If getData() returns null, the resulting exception is caught below and
                        // the list stays unchanged.
                        totalCount = questionnaireListBean.getData().getTotalCount();
                        List<ProjectWjxList> mList = questionnaireListBean.getData().getList();
                        if (mList == null || mList.size() == 0) {
                            // Returns before hideLoading runs, so the empty container stays up
                            // showing the no-content text and image.
                            hideFooterAndResetLoading();
                            if (page == 1) {
                                questionnaires = new ArrayList<ProjectWjxList>();
                                projectAdapter.setProjects(questionnaires);
                                headerFooterAdapter.notifyDataSetChanged();
                                showEmptyContainer();
                            }
                            showNoContentState();
                            return;
                        }
                        hideFooterAndResetLoading();
                        if (questionnaires != null) {
                            /* 第一页替换数据，其余页追加数据 */
                            if (page == 1) {
                                // A page-1 response replaces the whole list with the received one.
                                questionnaires = mList;
                            } else {
                                // Later pages are added at the end; for example, 20 held plus 20
                                // received gives 40 rows.
                                questionnaires.addAll(mList);
                            }
                        }
                        updateList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailure();
                    hideFooterAndResetLoading();
                    return;
                }
                // Reached after a successful update, hiding the loader 300
                // ms later.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (isDestroyed() || isFinishing()) return;
                // Shows the load_fail text, the offnet image and the retry button. A failed next
                // page takes pageIndex back, and loadingMore is cleared, so a later scroll asks for
                // the same page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showLoadFailure();
                hideFooterAndResetLoading();
            }
        });
    }

    private void refreshData() {
        // The pull-to-refresh spinner is hidden at once; the request itself shows progress only
        // through the empty-state loader when the list is empty.
        stopRefreshing();
        pageIndex = 1;
        loadQuestionnaires();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are still reported to tracking but otherwise ignored.
        if (ClickUtils.isFastClick()) {//防重复触发
            SensorsDataAutoTrackHelper.trackViewOnClick(v
            );
            return;
        }
        switch (v.getId()) {
            case R.id.net_fresh:
                // Retries with the current pageIndex, so if it is above 1 a successful result is
                // appended rather than replacing the list.
                loadQuestionnaires();
                break;
            case R.id.title_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionnaire_list;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onRefresh() {
        // Same steps as refreshData: hide the spinner, go back to page 1 and reload.
        stopRefreshing();
        pageIndex = 1;
        loadQuestionnaires();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        //通过url跳转界面
        String url = questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getUrl();
        questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getPartakeState();
        String wjId = questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getWjId();
        int types = questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getTypes();
        questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getItemId();
        int scopeType = questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getScopeType();
        String targetId = questionnaires.get(position - headerFooterAdapter.getHeaderCount()).getTargetId();
        // targetId must not be null; an empty one falls back to the questionnaire id wjId.
        if (targetId.isEmpty()) {//没有targetId时使用问卷id
            targetId = wjId;
        }
        String id = User.getInstance().getId(this);
        String spRealName = User.getInstance().getSpRealName(this);
        // When types is 0, the URL from the list data is kept; any other value builds a
        // study-question URL, with 2 sent as 0 and other values sent unchanged, for example 1
        // stays 1.
        if (types != 0) {
            if (types == 2) {
                types = 0;
            }
            url = UrlConfig.getInstance().getStudyQuestionUrl(this, wjId, wjId, projectId, id, spRealName, classId, "2", targetId, "411708562724286464", "13145854983311", "", 4, types, scopeType);
        }
        LogUtils2.e(TAG, "我的课堂-问卷调查--url--" + url);
        // Opens the chosen URL in Html5CurrencyActivity under the project_questionnaire title.
        Html5CurrencyActivity.launchWithUrl(this, R.string.project_questionnaire, url);
    }

}
