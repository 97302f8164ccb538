package com.zalvodex.guorentong.myapplication.common.network;

import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.PagedResult;

/**
 * A view model that loads a list page by page: the screen gives the list's URL and its parameter
 * text once (loadData), then refresh and loadMore move the page and call the subclass's
 * requestList, and handleListResult puts a page into the screen's SwipeRecyclerView.
 */
public abstract class BaseListViewModel<T> extends BaseNetViewModel {
    private String listUrl;
    /** The second argument of loadData: a "key=value&..." text or a single value such as a type. */
    private String listType;
    private int firstPageNo = 1;
    private int currentPage = 1;
    private int pageSize = 10;
    private int maxPage = Integer.MAX_VALUE;
    private BaseObserver.ERROR_MODEL errorModel = BaseObserver.ERROR_MODEL.NONE;
    private BaseObserver.LOADING_STYLE loadingStyle = BaseObserver.LOADING_STYLE.NONE;

    /** Requests the current page of the list. */
    public abstract void requestList();

    /** Starts the list from its first page. */
    public void loadData(String url, String params) {
        listUrl = url;
        listType = params;
        refresh();
    }

    public void refresh() {
        currentPage = firstPageNo;
        requestList();
    }

    public void loadMore() {
        if (currentPage < maxPage) {
            currentPage++;
            requestList();
        }
    }

    /** Shows a page: the first page replaces the list, a later one is appended. */
    public void handleListResult(SwipeRecyclerView view, PagedResult<T> result) {
        List<T> items = result.getList() != null ? result.getList() : new ArrayList<>();
        int total;
        try {
            total = Integer.parseInt(result.getPageInfo().getTotalCount());
        } catch (NumberFormatException e) {
            total = items.size();
        }
        if (currentPage == firstPageNo) {
            view.setFirstData(items, total);
        } else {
            view.setLoadMoreData(items, total);
        }
    }

    /** 1 while the first page is asked for, 2 while a later one is. */
    public int getLoadType() {
        return currentPage == firstPageNo ? 1 : 2;
    }

    public void cancelRequests() {
        getCompositeDisposable().clear();
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getListType() {
        return listType;
    }

    /** The parameter text as its "key=value" pairs. */
    public List<String> getRequestParams() {
        List<String> pairs = new ArrayList<>();
        if (listType != null && !listType.isEmpty()) {
            pairs.addAll(Arrays.asList(listType.split("&")));
        }
        return pairs;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getFirstPageNo() {
        return firstPageNo;
    }

    public void setFirstPageNo(int firstPageNo) {
        this.firstPageNo = firstPageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public BaseObserver.ERROR_MODEL getErrorModel() {
        return errorModel;
    }

    public BaseObserver.LOADING_STYLE getLoadingStyle() {
        return loadingStyle;
    }
}
