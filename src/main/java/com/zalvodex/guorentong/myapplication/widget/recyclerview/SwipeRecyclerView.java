package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * A pull-to-refresh list that pages: it shows a {@link BaseFooterAdapter}, asks its
 * {@link OnLoadMoreListener} for the next page when the user scrolls to the last row, and shows
 * an empty view while the adapter holds no rows. The caller hands each page back through
 * {@link #setFirstData} or {@link #setLoadMoreData}.
 */
public class SwipeRecyclerView extends FrameLayout {

    public interface OnSwipeRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int pageSize);
    }

    /** Tells whether the page just received was the last one. */
    public interface OnJudgeLoadMoreFinishCondition {
        boolean isFinished(List<?> list, int page);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView defaultEmptyView;
    private View emptyView;
    private BaseFooterAdapter adapter;
    private OnSwipeRefreshListener onSwipeRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnJudgeLoadMoreFinishCondition judgeLoadMoreFinishCondition;
    private int firstPageNo = 1;
    private int pageSize = 10;
    private int currentPage = 1;
    private boolean noMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        defaultEmptyView = new TextView(context);
        defaultEmptyView.setGravity(Gravity.CENTER);
        emptyView = defaultEmptyView;
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onSwipeRefreshListener != null) {
                    onSwipeRefreshListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && isAtLastRow()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isAtLastRow() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && adapter != null
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    /** Asks for the next page, or again for the page that failed; not while one is loading. */
    private void loadMore() {
        int state = adapter.getFooterState();
        if (noMore || onLoadMoreListener == null || state == BaseFooterAdapter.FOOTER_LOADING
                || adapter.getDataList().isEmpty()) {
            return;
        }
        if (state != BaseFooterAdapter.FOOTER_ERROR) {
            currentPage++;
        }
        adapter.setFooterState(BaseFooterAdapter.FOOTER_LOADING);
        onLoadMoreListener.onLoadMore(currentPage, pageSize);
    }

    public void setAdapter(BaseFooterAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        refreshView();
    }

    public BaseFooterAdapter getAdapter() {
        return adapter;
    }

    /** The first page: replaces the rows. */
    public void setFirstData(List list, int total) {
        currentPage = firstPageNo;
        adapter.setData(list);
        finishPage(list, total);
    }

    /** A further page: appends its rows. */
    public void setLoadMoreData(List list, int total) {
        adapter.addData(list);
        finishPage(list, total);
    }

    private void finishPage(List<?> list, int total) {
        setRefreshing(false);
        noMore = judgeLoadMoreFinishCondition != null
                ? judgeLoadMoreFinishCondition.isFinished(list, currentPage)
                : adapter.getDataList().size() >= total;
        adapter.setFooterState(noMore ? BaseFooterAdapter.FOOTER_NO_MORE : BaseFooterAdapter.FOOTER_HIDDEN);
        refreshView();
    }

    /** Shows the empty view while the adapter holds no rows. */
    public void refreshView() {
        boolean empty = adapter == null || adapter.getDataList().isEmpty();
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /** Starts a refresh as a pull would: shows the spinner and calls the refresh listener. */
    public void startRefresh() {
        setRefreshing(true);
        if (onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onRefresh();
        }
    }

    /** Shows the spinner while the first page loads. */
    public void showLoading() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /** Whether a pull refreshes the list. */
    public void setSwipeFlag(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        onSwipeRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnJudgeLoadMoreFinishCondition(OnJudgeLoadMoreFinishCondition condition) {
        judgeLoadMoreFinishCondition = condition;
    }

    public void setFirstPageNo(int firstPageNo) {
        this.firstPageNo = firstPageNo;
        currentPage = firstPageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** The text of the default empty view. */
    public SwipeRecyclerView setTextContent(String text) {
        defaultEmptyView.setText(text);
        return this;
    }

    /** Replaces the empty view with the layout {@code layoutId}. */
    public void setEmptyViewId(int layoutId) {
        removeView(emptyView);
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(emptyView);
        refreshView();
    }

    public void setEmptyViewPadding(int left, int top, int right, int bottom) {
        emptyView.setPadding(left, top, right, bottom);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
