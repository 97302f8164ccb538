/*
 * Shows a paged list of live courses fetched over HTTP, with swipe-to-refresh, load-more on
 * scroll, and a placeholder for waiting, empty and error states. onActivityCreated builds the
 * receiver, footer, adapter and listeners, then refresh() resets to page 1 and requestCourses()
 * sends a GET with the page, range and progressType. The response handler replaces the course list
 * on page 1 or appends to it on later pages, then hands it to the intermediary and the
 * header/footer adapter. The scroll listener and the response callbacks share pageNum, totalCount
 * and the loading flag to decide when another page may be requested. A broadcast can change the
 * static range and trigger a refresh.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

public class MainLiveFragment extends BaseFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Sent as pageSize on every request; the scroll listener does not use it, relying on
     * totalCount instead.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.recycle_view_layoutid)
    public View recycle_view_Layout;
    @BindView(R.id.rela_background)
    public View back_layout;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerLayout;
    public View footerView;
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * One-based page index: loadNextPage increments it before requesting, and refresh and
     * onRefresh reset it to 1, which makes the response replace the list instead of appending.
     */
    public int pageNum = 1;
    /**
     * Server-reported total from the last response; compared with courses.size() to decide whether
     * more pages exist and whether to show "no more".
     */
    public int totalCount;
    public Context context;
    public List<LiveCourse> courses = new ArrayList<>();
    public LiveCourseIntermediary intermediary;
    /**
     * Set true just before a next-page request and cleared in hideEmptyLoaderDelayed, so repeated
     * idle scroll events cannot start overlapping page requests.
     */
    public boolean loading = false;
    /**
     * Sent as progressState, passed to the parser, and saved and restored under the key "type".
     */
    public String progressType;
    public CourseModuleReceiver courseReceiver;
    /**
     * Static, so a value set by the receiver is shared by every instance and used by all later
     * requests until changed again.
     */
    public static String range = "0";


    @Override
    public int getLayoutId() {
        return R.layout.main_live_layout;
    }

    public String getProgressType() {
        return progressType;
    }

    public void setProgressType(String progressType) {
        this.progressType = progressType;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the key written by onSaveInstanceState.
            progressType = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Order matters: context must be set before the receiver is registered, the footer must
        // exist before initRecycler adds it, and bindListeners needs the adapter and intermediary
        // that initRecycler creates.
        registerCourseReceiver();
        initFooter();
        initRecycler();
        bindListeners();
        if (savedInstanceState != null) {
            progressType = savedInstanceState.getString("type");
        }
        refresh();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", progressType);
        super.onSaveInstanceState(outState);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Both paths report the click to the analytics helper, so a throttled click is still
        // tracked; it just does not trigger refresh.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.net_fresh:
                refresh();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseReceiver != null) {
            // context is the activity captured in onActivityCreated, the same one the receiver was
            // registered on.
            context.unregisterReceiver(courseReceiver);
        }
    }

    /**
     * 列表项点击事件处理
     *
     * @param view     Item控件
     * @param position 从0开是数的位置 当加上header时，用position减去adapter.getHeaderCount();来区分点击的是第几个Item
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows, so they are shifted to index into courses; with one
        // header, adapter position 3 maps to course index 2.
        position = position - adapter.getHeaderCount();
        LiveCourse liveCourse = courses.get(position);
        Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
        // Puts the resource id integer, not the resolved string.
        intent.putExtra("Events", R.string.live_detail);
        intent.putExtra("toLiveDetail", liveCourse);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is dismissed immediately rather than when the response arrives; the
        // rest matches refresh().
        stopRefresh();
        pageNum = 1;
        adapter.notifyDataSetChanged();
        requestCourses();
    }

    private void registerCourseReceiver() {
        courseReceiver = new CourseModuleReceiver();
        IntentFilter courseIntentFilter = new IntentFilter();
        courseIntentFilter.addAction("courseModuleClicked");
        // With a permission string, only senders holding that permission are delivered; a null
        // scheduler makes onReceive run on the main thread.
        context.registerReceiver(courseReceiver, courseIntentFilter, "broadcast.permission", null);
    }

    public class CourseModuleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            RequiredElectiveClick requiredElectiveClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            // Only module type "6" is handled; its types value becomes the shared range and the
            // list is reloaded from page 1.
            if ("6".equals(requiredElectiveClick.getCourseOrModuleType())) {
                range = requiredElectiveClick.getTypes();
                refresh();
            }
        }
    }

    private void initFooter() {
        // Inflated with no parent because the adapter attaches it as a footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void initRecycler() {
        //初始化LayoutManager
        layoutManager = new LinearLayoutManager(context);
        //初始化Intermediary
        intermediary = new LiveCourseIntermediary(context, courses);
        if (recyclerView != null) {
            //为RecyclerView绑定LayoutManager
            recyclerView.setLayoutManager(layoutManager);
        }
        //初始化Adapter并绑定LayoutManager和Intermediary
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            //设置尾部View
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            //为RecyclerView绑定Adapter
            recyclerView.setAdapter(adapter);
        }
        //布局刷新样式
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getHeaderCount() + adapter.getContentItemCount();
                // Example: no header, 10 courses shown, totalCount 25, scroll stops with last
                // visible index 9; itemCount is 10, so 9 >= 9 and page 2 is requested.
                // courses.size() > 0 keeps an empty list from paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= itemCount - 1
                        && !loading && totalCount > courses.size() && courses.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showNoMoreData();
                }
            }
        });
        intermediary.setOnItemClickListener(this);
        mTvEmpty.setOnClickListener(this);
    }

    /**
     * 布局刷新事件处理
     */
    private void refresh() {
        stopRefresh();
        pageNum = 1;
        adapter.notifyDataSetChanged();
        requestCourses();
    }

    /**
     * 请求课程数据
     */
    private void requestCourses() {
        //第一次加载或列表为空时，显示请稍候
        if (courses == null || courses.size() == 0) {
            showWaiting();
        }
        // httpClient comes from the base class; when it is null no request is sent and the waiting
        // placeholder stays visible.
        if (httpClient == null) {
            return;
        }
        final int requestPage = pageNum;
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        requestParams.put("range", range);
        requestParams.put("progressState", progressType);
        requestParams.put("platformId", "13145854983311");
        // The token header is set on the shared client before each request, so it follows the
        // current user token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getLiveCourseListUrl(context), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the fragment is detached; touching views or resources
                // then would fail, so they are ignored. Responses for a page other than the current
                // one are ignored as well.
                if (!isAdded() || requestPage != pageNum) {
                    return;
                }
                try {
                    String responseString = new String(responseBody);
                    recycle_view_Layout.setVisibility(View.VISIBLE);
                    //解析数据
                    totalCount = ResponseParser.parseTotalCount(responseString);
                    List<LiveCourse> liveCourses = ResponseParser.parseLiveCourses(responseString, progressType);
                    // Returns before the list or adapter is touched, leaving previously loaded
                    // courses in place behind the placeholder.
                    if (liveCourses == null || liveCourses.size() == 0) {
                        showEmpty();
                        return;
                    }
                    hideEmptyLoaderDelayed();
                    if (courses != null) {
                        // Page 1 swaps in the parsed list object; later pages append to whatever
                        // list courses holds.
                        if (requestPage == 1) {
                            courses = liveCourses;
                        } else {
                            courses.addAll(liveCourses);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                    hideEmptyLoaderDelayed();
                    return;
                }
                hideEmptyLoaderDelayedPost();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    // The error view exposes the retry button, whose click goes through onClick to
                    // refresh().
                    if (requestPage > 1 && requestPage == pageNum) {
                        pageNum = requestPage - 1;
                    }
                    showLoadError();
                    hideEmptyLoaderDelayed();
                } catch (Exception e) {
                    // Some kind of error occurs
                }
            }
        });
    }

    /**
     * 显示加载更多中...
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            // The footer is made visible only when hasHiddenItems reports that not everything fits
            // on screen.
            if (hasHiddenItems()) {
                //当存在隐藏条目时，底部显示
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                //当底部"正在加载"几个字已基本显示在屏幕上或不需要加载更多时，隐藏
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
     * 关掉下拉刷新
     */
    private void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 当列表数据为空或第一次加载过程中显示出的“请稍候”
     */
    private void showWaiting() {
        // The retry button is hidden while a request is in flight so it only shows after a
        // failure.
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

    /**
     * 当加载出错或断网时所显示的
     */
    private void showLoadError() {
        if (mTvEmpty != null) {
            // These views change only when mTvEmpty is bound, since they share the same null
            // check.
            recycle_view_Layout.setVisibility(View.GONE);
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 展示"暂无该内容"
     */
    private void showNoContent() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 底部"没有更多"几个字
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (hasHiddenItems()) {
                //当存在隐藏条目时，底部显示
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                //当底部“没有更多”三个字已经基本显示在屏幕上时，则隐藏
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

    /**
     * 显示结果为空时出现的
     */
    private void showEmpty() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        showNoContent();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 在下滑加载更多时加载下一页数据
     */
    private void loadNextPage() {
        // Incremented before the request, so the response sees pageNum > 1 and appends rather than
        // replaces.
        pageNum = pageNum + 1;
        showLoadingFooter();
        requestCourses();
    }

    /**
     * 成功加载后更新list数据
     */
    private void updateList() {
        if (courses != null) {
            hideEmptyContainer();
            // Data is set again because page 1 may have replaced courses with a new list object
            // the intermediary does not hold yet.
            intermediary.setData(courses);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void hideEmptyLoaderDelayed() {
        // Clearing the flag here lets the scroll listener request another page; called after both
        // a non-empty success and a failure.
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hideEmptyLoaderDelayedPost() {
        // A Handler created without arguments posts to the current thread's Looper, so the
        // runnable runs on that thread after 300 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mTvEmpty is nulled by unbind, so this skips the view changes once the views are
                // torn down.
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainer();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }


    /**
     * 底部已加载的是否已经基本显示在屏幕上
     */
    private boolean hasHiddenItems() {
        // Counts rows from the first fully visible to the last visible. Example: totalCount 5, no
        // header, one footer, rows 0 to 5 visible gives 6, equal to 5 + 0 + 1, so nothing is
        // hidden; any other count returns true.
        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        if (childCount != totalCount + adapter.getHeaderCount() + adapter.getFooterCount()) {
            return true;
        } else {
            return false;
        }
    }
}
