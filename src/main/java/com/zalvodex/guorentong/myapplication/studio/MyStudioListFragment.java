/*
 * Shows the user's studios as a paged list with pull-to-refresh and a two-choice filter, inside a
 * fragment that switches between loading, empty, failed and content views. Every fetch goes
 * through requestStudioList, whose requestType chooses the behaviour: 7 is a full reload behind
 * the loading view, 8 is pull-to-refresh and also posts event 43, and 9 is the next page,
 * triggered by scrolling. A successful response replaces studioList (7, 8) or appends to it (9),
 * then refreshList pushes the list and checkState into the intermediary after a delay. The footer
 * shows loading or no-more-data, and loadingMore stops a second page request while one is pending.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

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
import app.util.EventBusUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

public class MyStudioListFragment extends BaseLoadingFragment implements View.OnClickListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fl_studio)
    public FrameLayout flStudio;
    @BindView(R.id.tv_live_category)
    public TextView tvLiveCategory;
    @BindView(R.id.rl_filter)
    public RelativeLayout rlFilter;
    @BindView(R.id.rv_lesson)
    public RecyclerView rvLesson;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout srlLesson;
    @BindView(R.id.recycle_view_layoutid)
    public RelativeLayout recycleViewLayoutid;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_studio_list;
    }

    @BindView(cn.jzvd.R.id.tv_title)
    public TextView tvTitle;

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    private FilterMenu filterPicker;
    private String[] filterNames;
    /**
     * Sort/filter choice sent as checkStuState and handed to the intermediary; 2 (default) matches
     * filterNames[0] and category code "2", 1 matches filterNames[1] and code "1".
     */
    private int checkState = 2;
    private ArrayList<SearchListBean> categoryList;
    private List<MyStudioListBean.DataBean> studioList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * 显示底部的视图
     */
    private View footerView;
    public static final int PAGE_SIZE = 10;
    /**
     * 1-based page index; reload resets it to 1 and loadNextPage increments it before requesting.
     */
    private int pageNum = 1;
    /**
     * Server-reported total across all pages, compared with studioList.size() to decide whether
     * more pages exist.
     */
    private int totalCount;
    /**
     * Set when a page-9 request starts and cleared in hideFooter, so scroll events during that
     * request don't fire another one.
     */
    private boolean loadingMore = false;
    private TextView footerMessage;
    private MyStudioIntermediary intermediary;
    private ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    /**
     * Last parsed response, overwritten on every successful fetch.
     */
    private MyStudioListBean studioListBean;


    /**
     * The order matters: filterNames must load before initTitle and initCategoryList read it, and
     * initRecyclerView must create intermediary before setupListeners calls setListener on it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addLoadingViews(flStudio);
        settingTopLayout.setVisibility(View.GONE);
        filterNames = getResources().getStringArray(R.array.my_open_studio_filter);
        initTitle();
        initCategoryList();
        initFilterPicker();
        initFooterView();
        initRecyclerView();
        setupListeners();
    }

    private void initTitle() {
        // Both arguments are fixed literals that differ, so the comparison is false and the title
        // always comes from R.string.my_studio.
        if (TextUtils.equals("com.example.buildingedu", "com.example.parentsnetschool")) {
            tvTitle.setText("我的社区/学校");
        } else {
            tvTitle.setText(R.string.my_studio);
        }
        tvTitle.setCompoundDrawables(null, null, null, null);
        // Sets the filter label from the initial checkState; with the default 2 it shows
        // filterNames[0].
        switch (checkState) {
            case 1:
                tvLiveCategory.setText(filterNames[1]);
                break;
            case 2:
                tvLiveCategory.setText(filterNames[0]);
                break;
        }
        tvLiveCategory.setOnClickListener(this);
    }

    private void setupListeners() {
        srlLesson.setOnRefreshListener(this);
        rvLesson.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Counts header plus content rows but not the footer, so the test below holds once
                // the last content row or the footer is visible.
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Example: totalCount 25, 10 rows loaded, list idle at the bottom, no request
                // pending, so page 2 is requested as type 9; the size > 0 check keeps an empty
                // list from paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition >= totalItemCount - 1)
                        && !loadingMore && totalCount > studioList.size() && studioList.size() > 0) {
                    loadingMore = true;
                    loadNextPage(9);
                } else if (totalCount == studioList.size()) {
                    //已加载完所有数据，显示没有更多
                    showNoMoreFooterView();
                }

            }
        });
        // The same listener was already set in initRecyclerView; setting it again replaces it with
        // the same fragment.
        intermediary.setListener(this);
    }

    /**
     * The codes "2" and "1" are what onFilterSelected parses into checkState, so each entry's code
     * must stay a number.
     */
    private void initCategoryList() {
        categoryList = new ArrayList<>();
        SearchListBean joined = new SearchListBean();
        joined.setName(filterNames[0]);
        joined.setCode("2");
        SearchListBean inAudit = new SearchListBean();
        inAudit.setName(filterNames[1]);
        inAudit.setCode("1");
        categoryList.add(joined);
        categoryList.add(inAudit);
    }

    private void initFilterPicker() {
        filterPicker = FilterMenu.create(getActivity(), new FilterMenu.FilterMenuListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemSelected(Object resultValue, String filter_name) {
                System.out.println("======" + resultValue + "=========" + filter_name);
                // "orderBy" is the tag passed to showPopup in onClick; other tags are ignored.
                if (filter_name.equals("orderBy")) {
                    // Example: picking the second entry gives code "1", so checkState becomes 1
                    // and a full type-7 reload fetches page 1 with that filter.
                    checkState = Integer.parseInt(((SearchListBean) resultValue).code);
                    reload(7);
                }
            }

            @Override
            public void onItemClick(FilterMenuItem item, View itemView) {

            }

            @Override
            public void onShowChanged(String oldValue, boolean isReset) {

            }
        });
        filterPicker.setBackgroundColor(R.color.white);
        filterPicker.setSingleSelect(true);
        filterPicker.setNameKey("name");
        filterPicker.setCodeKey("code");
        filterPicker.setTextColor(R.color.gray_353535);
        filterPicker.setSelectedTextColor(R.color.blue_4D83EF);
        filterPicker.setSelectedBackgroundColor(R.color.white);
    }

    private void initFooterView() {
        // Inflated without a parent; the adapter adds it as the list footer in initRecyclerView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Gets the same list instance as studioList at this point; later fetches may replace
        // studioList, so refreshList passes the current list again through setData.
        intermediary = new MyStudioIntermediary(getActivity(), studioList, checkState + "");
        rvLesson.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvLesson.setAdapter(adapter);
        srlLesson.setColorSchemeResources(R.color.colorPrimary);
        intermediary.setListener(this);
    }

    private boolean needsFooter() {
        // True unless the visible row span equals every row (headers, totalCount items, footers).
        // Example: 1 header, 3 items, 1 footer is 5 rows; if rows 0 to 4 are all on screen the
        // span is 5, so the footer stays invisible.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    @Override
    public void onNetFreshClick(View view) {
        super.onNetFreshClick(view);
        reload(7);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        reload(7);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on start only when the user can see the fragment, so a hidden tab doesn't fetch.
        if (getUserVisibleHint()) {
            reload(7);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is still tracked for analytics but opens nothing.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_live_category:
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View excludeMenuLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                // The popup lists categoryList under the "orderBy" tag, which is how
                // onFilterSelected recognises the result.
                filterPicker.show(CommonUtils.getScreenWidth(getActivity()), CommonUtils.getScreenHeight(getActivity()), new FilterMenuAdapter(getActivity(), categoryList), contentView, excludeMenuLayout, rlFilter, tvLiveCategory, "orderBy", true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set before super.onCreateView, so they are in place when the base class
        // builds the view.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cleared here, which is why onLazyVisibilityChanged checks filterPicker for null before
        // dismissing it.
        filterPicker = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include headers, so the header count is subtracted to index
        // studioList; with one header, position 1 is studioList.get(0).
        MyStudioListBean.DataBean infoBean = studioList.get(position - adapter.getHeaderCount());
        // Type 0 must pass a server check before the detail screen opens; type 1 opens its portal
        // URL directly; any other value does nothing.
        switch (infoBean.getPortalDomainType()) {
            case 0:
                openStudioDetail(infoBean.getId());
                break;
            case 1:
                Intent intent = new Intent(getActivity(), ExternalLinksActivity.class);
                intent.putExtra("verificationUrl", infoBean.getPortalDomainUrl());
                startActivity(intent);
                break;
        }
    }

    private void openStudioDetail(final String studioId) {
        showProgressDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        // The verification URL is a format string with one placeholder filled by the studio id.
        String url = String.format(UrlConfig.getInstance().getStudioVerificationUrl(getActivity()), studioId);
        RequestParams params = new RequestParams();
        params.put("source", 1);
        httpClient.get(url, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) return;
                try {
                    dismissProgressDialog();
                    // The failure body is parsed as a BaseBean to show the server's message, and
                    // the list reloads afterwards; a null or unparsable body falls to the generic
                    // network toast.
                    String result = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(result, BaseBean.class);
                    CommonUtils.showToast(getActivity(), baseBean.getMessage());
                    MyStudioListFragment.this.reload(7);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), "网络异常");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                try {
                    dismissProgressDialog();
                    String result = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(result, BaseBean.class);
                    // The detail screen opens only when the server marks the check successful;
                    // otherwise the user gets no feedback, and parse errors are dropped.
                    if (baseBean.isSuccess()) {
                        Intent intent = new Intent(getActivity(), StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 67);
                        intent.putExtra("studioId", studioId);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        reload(8);
    }

    private void loadNextPage(int requestType) {
        // The page number advances before the request and is rolled back if the request fails.
        pageNum++;
        showLoadingFooter();
        requestStudioList(requestType);
    }

    private void stopRefreshingView() {
        if (srlLesson != null) {
            srlLesson.setRefreshing(false);
        }
    }

    private void reload(int requestType) {
        pageNum = 1;
        requestStudioList(requestType);
    }

    private void requestStudioList(final int requestType) {
        // Only pull-to-refresh (8) posts event 43, and only a full reload (7) shows the loading
        // view; page loads (9) rely on the footer instead.
        if (requestType == 8) {
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        if (requestType == 7) {
            showLoadingView();
        }
        // Re-enabled on every request because a failed non-page request disables swipe-refresh.
        srlLesson.setEnabled(true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        requestParams.put("checkStuState", checkState);
        // The token header is added to the shared client before each request, so it follows the
        // current user.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = UrlConfig.getInstance().getMyStudioListUrl(getActivity());
        httpClient.get(url, requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isAdded()) return;
                    stopRefreshingView();
                    // A failed page load keeps the rows already shown; any other failure swaps in
                    // the net-failure view and blocks swipe-refresh until the next request.
                    if (requestType != 9) {
                        showNetFailView();
                        srlLesson.setEnabled(false);
                    } else {
                        pageNum--;
                    }
                    hideFooter();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) return;
                    hideLoadingView();
                    String studioListStr = new String(responseBody);
                    studioListBean = JsonParser.fromJson(studioListStr, MyStudioListBean.class);
                    String totalCountStr = studioListBean.getPage().getTotalCount();
                    // A missing or empty total counts as 0, so the scroll listener will not
                    // request more pages.
                    if (!CommonUtils.isEmpty(totalCountStr)) {
                        totalCount = Integer.parseInt(totalCountStr);
                    } else {
                        totalCount = 0;
                    }
                    stopRefreshingView();
                    List<MyStudioListBean.DataBean> data = studioListBean.getData();
                    // An empty page clears loadingMore; only a non-page load shows the empty view,
                    // so rows already shown stay on a page-9 load.
                    if (data == null || data.size() == 0) {
                        hideFooter();
                        if (requestType != 9) {
                            showEmptyView();
                        }
                        return;
                    }
                    hideFooter();
                    if (studioList != null) {
                        if (requestType == 8 || requestType == 7) {
                            // Reload and refresh make the response list itself the new studioList;
                            // later pages are appended into that same list.
                            studioList = data;
                        } else {
                            studioList.addAll(data);
                        }
                    }
                    refreshList();
                } catch (Exception e) {
                    stopRefreshingView();
                    if (requestType != 9) {
                        showNetFailView();
                        srlLesson.setEnabled(false);
                    } else {
                        pageNum--;
                    }
                    hideFooter();
                }
            }
        });
    }

    private void refreshList() {
        if (studioList != null) {
            // The new data reaches the adapter only after 500 ms, through a Handler on the calling
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                    intermediary.setData(studioList, checkState + "");
                    adapter.notifyDataSetChanged();
                }

            }, 500);
        } else {
            showEmptyView();
        }
    }

    private void showLoadingFooter() {
        if (footerLayout != null) {
            // The loading footer is shown only when the list is longer than the screen, by
            // needsFooter.
            if (needsFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideFooter() {
        // Clearing loadingMore here allows the next scroll to request a page after any finished
        // request that reaches this point.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showNoMoreFooterView() {
        if (footerLayout != null) {
            if (needsFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * 列表可见性变化时调用
     */
    @Override
    public void onLazyVisibilityChanged(boolean isVisibleToUser) {
        // On hide, an open filter popup and any progress dialog are closed so neither stays over
        // another tab.
        if (!isVisibleToUser) {
            if (filterPicker != null) {
                filterPicker.dismiss();
            }
            dismissProgressDialog();
        }

        if (isVisibleToUser) {
            StudyFragment parentFragment = (StudyFragment) getParentFragment();
            // On show, sets StudyFragment's static currentPageCode to 64 and posts event 43, the same
            // event a pull-to-refresh sends.
            StudyFragment.currentPageCode = 64;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }
}
