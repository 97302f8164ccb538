/*
 * Shows a paged list of the user's open lessons, filtered by studyState and loaded from a JSON
 * endpoint. onActivityCreated binds the views, builds the footer and the RecyclerView, attaches
 * listeners and then loads page 1. requestLessons is the one network path. The first load,
 * pull-to-refresh, the retry button and scroll paging all go through it, and its success callback
 * either replaces or extends lessons before pushing the list to the intermediary. The fields
 * pageNum, loading and totalCount are shared between the scroll listener and the callbacks, so a
 * next page is requested only when the list is idle at the bottom, no request is pending and the
 * server reports more items.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.UrlConfig;

/**
 * 公开课列表
 */
public class OpenLessonListFragment extends BaseLazyFragment implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Binds the lesson rows; adapter wraps it so the footer row can be appended after the content
     * rows.
     */
    private OpenClassMyCourseIntermediary courseIntermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private RecyclerView lessonList;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RelativeLayout emptyContainer;
    private TextView emptyText;
    private ProgressBar emptyLoader;

    private FragmentActivity activity;
    private RelativeLayout recycleViewLayout;
    private RelativeLayout backgroundLayout;
    private MyOpenLessonListBean listResponse;
    private Button netFreshButton;
    // 课程列表数据
    private List<MyOpenLessonListBean.DataBean> lessons = new ArrayList<>();
    /**
     * Server-side total from the response's page info; comparing it with lessons.size() decides
     * whether more pages exist.
     */
    private int totalCount;
    /**
     * Sent as the studyState request parameter and handed to the intermediary; stays -1 unless
     * setStudyState is called or a saved value is restored.
     */
    private int studyState = -1;

    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerLoader;
    private RelativeLayout footerContainer;

    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index: refresh resets it to 1, and loadNextPage increments it before
     * requesting.
     */
    private int pageNum = 1;
    /**
     * Set by the scroll listener before loadNextPage and cleared only in onLoadFinished, so
     * repeated idle events cannot start a second page request while one is pending.
     */
    private boolean loading = false;

    public OpenLessonListFragment() {
        // Required empty public constructor
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (savedInstanceState != null) {
            // Restored from the "type" key, falling back to -1 when the bundle lacks it.
            studyState = savedInstanceState.getInt("type", -1);
        }
        // Order matters: views must be bound before the footer and RecyclerView use them, and
        // adapter and courseIntermediary must exist before bindListeners references them.
        bindViews();
        initFooter();
        initRecyclerView();
        bindListeners();

        refreshData();
    }

    /***
     * 加载错误
     */
    private void showLoadError(){
        // The null check covers only emptyText, yet the next lines also touch recycleViewLayout
        // and netFreshButton, so all three must already be bound.
        if (emptyText != null) {
            // 隐藏列表
            recycleViewLayout.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        netFreshButton.setOnClickListener(this);
        lessonList.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        lessonList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView rv, int state) {
                int lastItemId = layoutManager.findLastVisibleItemPosition();
                // Counts header plus content rows, not the footer. With no header and 10 lessons
                // this is 10, so stopping with position 9 visible and totalCount 25 requests page
                // 2.
                int ItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();

                // 状态改为停止状态
                if ((state == RecyclerView.SCROLL_STATE_IDLE) && (lastItemId >= ItemCount - 1) && !loading
                        && totalCount > lessons.size() && lessons.size() > 0) {
                    loading = true;
                    loadNextPage();
                }else if(totalCount == lessons.size()){
                    showNoMoreData();
                }

            }
        });

        courseIntermediary.setOnItemClickListener(this);

        // emptyText shares onClick, but the switch acts only on net_fresh, so taps on the text are
        // only tracked.
        emptyText.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are still tracked but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.net_fresh:
                refreshData();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshData() {
        // The swipe spinner is hidden at once, before the request completes.
        stopRefreshing();
        pageNum = 1;
        requestLessons();
    }

    /**
     * Compares visible rows with totalCount plus header and footer rows. With no header, 1 footer
     * and totalCount 25 there are 26 rows; rows 0–7 visible gives 8, which differs from 26, so the
     * result is true and the footer is shown.
     */
    private boolean isNotAllItemsVisible() {
        int lastItem = layoutManager.findLastVisibleItemPosition();
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleCount = lastItem - firstItem + 1;
        int allItemCount = totalCount
                + adapter.getHeaderCount()
                + adapter.getFooterCount();

        return visibleCount != allItemCount;
    }

    @Override
    public void onRefresh() {
        // Same steps as refreshData, for the swipe gesture.
        stopRefreshing();
        pageNum = 1;
        requestLessons();
    }

    private void stopRefreshing() {
        // 下拉刷新完成，设置为false，停止显示加载动画
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        requestLessons();
    }

    /**
     * Called on failure and on every success; re-enables paging and hides the footer.
     */
    private void onLoadFinished() {
        loading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void requestLessons() {
        // The full-screen loading state appears only when nothing is listed yet; paging keeps the
        // list visible and uses the footer instead.
        if (lessons == null || lessons.size() == 0) {
            showLoadingState();
        }
        // httpClient comes from the base class. When it is null the method returns with the
        // loading state still shown.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", studyState);

        // The user token is added to the shared client's headers on every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));

        String openLessonMenuUrl = UrlConfig.getInstance().getOpenCourseMyLessonMenuUrl(activity);
        final int requestPage = pageNum;
        httpClient.get(openLessonMenuUrl, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The callback can arrive after the fragment is detached, when views and resources
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                showLoadError();
                onLoadFinished();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A page asked for before a refresh reset pageNum is outdated.
                if (!isAdded() || requestPage != pageNum) {
                    return;
                }
                try {
                    String result = new String(responseBody);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    listResponse = gson.fromJson(result, MyOpenLessonListBean.class);
                    // totalCount arrives as a string. A non-numeric value throws, the catch below
                    // handles it and the list is left unchanged.
                    totalCount = Integer.parseInt(listResponse.getPage().getTotalCount());

                    List<MyOpenLessonListBean.DataBean> data = listResponse
                            .getData();
                    // An empty page clears loading and returns before delayHideLoading, so the
                    // empty state stays visible; on page 1 the old lessons are dropped first.
                    if (data == null || data.size() == 0) {
                        onLoadFinished();
                        if (pageNum == 1 && lessons != null) {
                            lessons.clear();
                            courseIntermediary.setData(lessons, studyState);
                            adapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    }
                    //加载完成
                    onLoadFinished();
                    if(lessons != null){
                        if (pageNum == 1) {
                            // Page 1 swaps in the parsed list itself, so later pages are appended
                            // to that list.
                            lessons = data;
                        } else {
                            lessons.addAll(data);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                    onLoadFinished();
                    return;
                }
                // Reached after a normal update.
                delayHideLoading();
            }
        });
    }

    private void showLoadingState() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void delayHideLoading() {
        // After 300 ms, hides the empty container and its loader. It does nothing if emptyText was
        // never bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }
                hideEmptyView();
                if (emptyLoader != null) {
                    emptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }


    /**
     * Hides the empty view and passes the list and studyState to the intermediary. It then
     * notifies the wrapping adapter so the footer row is redrawn with the content.
     */
    private void updateList() {
        if(lessons == null){
            showEmptyContainer();
            return;
        }
        hideEmptyView();
        courseIntermediary.setData(lessons,studyState);
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer is shown only when the list overflows the screen; otherwise it stays invisible
     * under a short list.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (isNotAllItemsVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            // 隐藏加载动画
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            // 显示没有更多数据
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void showNoContent() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Uses the same visibility rule as showNoMoreData, but switches the footer to the loading text
     * and spinner.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isNotAllItemsVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            // 显示加载中
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            // 显示加载动画
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showEmptyContainer, this dereferences emptyContainer and emptyText without a null
     * check.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContent();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void initFooter() {
        // Inflated without a parent; initRecyclerView attaches it as a footer, so this must run
        // first.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);

        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);

        // Built with the initial list; later data reaches it only through setData.
        courseIntermediary = new OpenClassMyCourseIntermediary
                (activity, lessons,studyState);
        if (lessonList != null) {
            lessonList.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(
                layoutManager, courseIntermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (lessonList != null) {
            lessonList.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Adapter positions include header rows, so they are shifted to index into lessons.
        int correctPosition = position - adapter.getHeaderCount();
            MyOpenLessonListBean.DataBean dataBean = lessons.get(correctPosition);

            OpenCourseStudyActivity.start(getActivity(),dataBean.getCourseId());

    }

    private void bindViews() {
        recycleViewLayout = rootView.findViewById(R.id.recycle_view_layoutid);
        backgroundLayout = rootView.findViewById(R.id.rela_background);
        refreshLayout = rootView.findViewById(R.id.srl_lesson);
        lessonList = rootView.findViewById(R.id.rv_lesson);
        emptyContainer = rootView.findViewById(R.id.vg_empty_container);
        emptyLoader = rootView.findViewById(R.id.pb_empty_loader);
        emptyText = rootView.findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        netFreshButton = rootView.findViewById(R.id.net_fresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_lesson_list;
    }

    @Override
    public void onLazyVisibilityChanged(boolean visible) {
        super.onLazyVisibilityChanged(visible);
    }

    /**
     * Registered as the recycler listener, but releases nothing when a row is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }
}
