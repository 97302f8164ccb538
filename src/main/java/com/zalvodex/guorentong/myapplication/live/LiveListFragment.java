/*
 * Shows a paged, pull-to-refresh list of live courses fetched from the live-list URL, filtered by
 * a progress state the user picks from a popup menu. onActivityCreated wires the views, filter
 * menu, footer and adapter once. After that, reload, onRefresh, onStart, the retry button and a
 * filter choice all reset to page 1 and call requestCourses, while scrolling to the end calls
 * loadNextPage. The network callback replaces or extends the shared courses list and pushes it
 * into the course intermediary behind the header/footer adapter. The fields loadingMore and
 * totalCount carry the paging state between the scroll listener and that callback, and pageNumber
 * is the page last asked for, taken back when a next page fails.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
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
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;
import app.util.EventBusUtils;

public class LiveListFragment extends BaseLoadingFragment implements RecyclerView.RecyclerListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Sent as the pageSize request parameter, so each page asks the server for at most 10 courses.
     */
    public static final int pageSize = 10;
    private LinearLayoutManager layoutManager;
    private LinearLayout filterContentLayout;
    private LiveCourseIntermediary courseIntermediary;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private RecyclerView recyclerView;
    LinearLayout filterLayout;
    RelativeLayout recycleLayout;
    SwipeRefreshLayout refreshLayout;
    /**
     * Sent unchanged as the range parameter on every request.
     */
    String range = "1";
    ArrayList<SearchListBean> categoryItems;
    private TextView categoryText;
    FrameLayout listLayout;

    /**
     * Holds the code of the chosen filter item; "-1" matches the first item built in
     * initStateItems. A non-empty value is sent as progressState and also picks the parser in the
     * success callback.
     */
    private String progressState = "-1";
    private TextView filterText;

    private ViewGroup popupView;
    private RadioGroup stateGroup;
    private RadioButton goingRadio;
    private RadioButton noStartRadio;
    private RadioButton finishRadio;
    ArrayList<SearchListBean> filterItems;
    FilterMenu filterPopup;
    private View filterView;
    private View footerView;
    private RelativeLayout footerLayout;
    private TextView footerMessage;
    private ProgressBar footerProgress;
    private TextView stateTitle;
    private boolean loadingMore = false; // guards against loading the next page twice
    /**
     * Starts as the list handed to the LiveCourseIntermediary constructor; on page 1 the callback
     * replaces it with the parsed list, which showCourses then passes on through setData.
     */
    private List<LiveCourse> courses = new ArrayList<>();
    /**
     * 1-based page index: reset to 1 by every reload path, incremented by loadNextPage and taken
     * back when that next page fails.
     */
    private int pageNumber = 1;
    private int totalCount; // total number of courses reported by the server

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_live_list_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_list;
    }

    /**
     * Hides the pull-to-refresh spinner at once rather than on response, then fetches page 1
     * again.
     */
    private void reload() {
        stopRefreshing();
        pageNumber = 1;
        requestCourses();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        // findViews must run first because addLoadingViews needs listLayout. initFooterView must
        // precede initRecyclerAdapter, which adds footerView to the adapter, and
        // initRecyclerAdapter must precede initListeners, which registers on courseIntermediary.
        findViews();
        addLoadingViews(listLayout);
        initStateItems();
        initFilterPopup();
        initFooterView();
        initRecyclerAdapter();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        // net_fresh retries the load, and tv_filter opens the state menu. tv_ok and tv_reset are
        // wired by initFilterView, where tv_reset clears the radio selection without reloading.
        switch (v.getId()) {
            case R.id.net_fresh:
                reload();
                break;
            case R.id.tv_filter:
                // Fresh popup views are inflated on every tap; the menu is shown screen-sized with
                // filterItems under the key "orderBy", which onItemSelected checks for.
                View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                filterPopup.show(CommonUtils.getScreenWidth(getActivity()), CommonUtils.getScreenHeight(getActivity()), new FilterMenuAdapter(getActivity(), filterItems), parentView, contentView, filterLayout, filterText, "orderBy", true);
                break;
            case R.id.tv_ok:
                filterPopup.dismiss();
                break;
            case R.id.tv_reset:
                resetFilter();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set before delegating to the base class; loading views are then attached
        // to listLayout in onActivityCreated instead.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores the second tap of a quick double tap so the detail screen opens only once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows, so they are shifted to index courses. With one
        // header, adapter position 3 maps to courses.get(2).
        position = position - headerFooterAdapter.getHeaderCount();
        LiveCourse course = courses.get(position);
        ProjectLiveDetailH5Activity.start(getActivity(), course.getId() + "", null, null, course.getLogoPath(), course.getName(), course.getOrgName(), 57);
    }

    @Override
    public void onRefresh() {
        // Same steps as reload: the spinner is stopped immediately and page 1 is requested again.
        stopRefreshing();
        pageNumber = 1;
        requestCourses();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including a return from the detail screen, so the list always
        // refreshes from page 1.
        reload();
    }

    @Override
    public void onLazyVisibilityChanged(boolean visibility) {
        // When the page is hidden, the filter menu and any progress dialog are closed so they do
        // not remain over another page.
        if (!visibility) {
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            dismissProgressDialog();
        }
        if (visibility) {
            // When the page is shown, it sets the shared static StudyFragment.currentPageCode and
            // posts the same event code 43 that requestCourses posts for page 1.
            StudyFragment studyFragment = (StudyFragment) getParentFragment();
            StudyFragment.currentPageCode = 74;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    private void initListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Loads the next page once the list is scrolled to its end
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Adapter positions include the header rows, so the last position is compared with
                // content plus headers, minus one.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // A next page is loaded only on an idle scroll at the last row, with no load in
                // flight, a non-empty list and fewer loaded rows than the server total. For
                // example, totalCount 25 with 20 loaded requests page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !loadingMore && totalCount > courses.size() && courses.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showFooterNoMore();
                }
            }

        });
        courseIntermediary.setOnItemClickListener(this);
    }

    private void resetFilter() {
        stateGroup.clearCheck();
    }

    /**
     * A null list shows the empty view; otherwise the intermediary gets the current list and the
     * wrapping adapter redraws all rows.
     */
    private void showCourses() {
        if (courses != null) {
            courseIntermediary.setData(courses);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    private void hideFooterLoading() {
        // Clearing the flag lets the scroll listener trigger the next page again.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initFilterPopup() {
        // Only onItemSelected reacts; the menu's other callbacks do nothing.
        filterPopup = FilterMenu.create(getActivity(), new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem item, View child) {

            }

            @Override
            public void onShowChanged(String value, boolean isButtonPanel) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemSelected(Object param, String key) {
                System.out.println("======" + param + "=========" + key);
                // A choice under key "orderBy" stores the item's code field, which
                // setValueField("code") marks as the value, and restarts from page 1.
                if (key.equals("orderBy")) {
                    progressState = "" + ((SearchListBean) param).code;
                    reload();
                }
            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setSingleSelect(Boolean.TRUE);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);

    }

    private void initStateItems() {
        // Menu entries in display order, each pairing a localized name with the progressState code
        // sent to the server.
        filterItems = new ArrayList<>();

        SearchListBean all = new SearchListBean();
        all.name = getString(R.string.all);
        all.code = "-1";
        SearchListBean going = new SearchListBean();
        going.name = getString(R.string.going);
        going.code = "1";
        SearchListBean notStarted = new SearchListBean();
        notStarted.name = getString(R.string.no_start);
        notStarted.code = "0";
        SearchListBean finished = new SearchListBean();
        finished.name = getString(R.string.finish);
        finished.code = "2";

        filterItems.add(all);
        filterItems.add(going);
        filterItems.add(notStarted);
        filterItems.add(finished);
    }

    private void initFilterView() {
        popupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_live_filter, popupView, false);
        filterContentLayout = filterView.findViewById(R.id.ll_content);
        stateGroup = filterView.findViewById(R.id.rg_project_state);
        goingRadio = filterView.findViewById(R.id.rb_select_going);
        noStartRadio = filterView.findViewById(R.id.rb_select_no_start);
        finishRadio = filterView.findViewById(R.id.rb_select_finish);
        stateTitle = filterView.findViewById(R.id.tv_project_state_title);
        TextView resetView = filterView.findViewById(R.id.tv_reset);
        TextView okView = filterView.findViewById(R.id.tv_ok);
        stateTitle.setText(R.string.content_include);
        // Pre-selects the radio button matching the current progress state
        if (progressState != null) {
            int pos = 0;
            switch (progressState) {
                case "1":
                    pos = 1;
                    break;
                case "2":
                    break;
                case "3":
                    pos = 2;
                    break;
                default:
                    pos = -1;
            }
            switch (pos) {
                case 0:
                    stateGroup.check(R.id.rb_select_no_start);
                    break;
                case 1:
                    stateGroup.check(R.id.rb_select_going);
                    break;
                case 2:
                    stateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    stateGroup.clearCheck();
            }
        }
        resetView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void initCategoryItems() {
        categoryItems = new ArrayList<>();
        SearchListBean allLive = new SearchListBean();
        allLive.setName(getString(R.string.all_live));
        allLive.setCode("0");
        SearchListBean myLive = new SearchListBean();
        myLive.setName(getString(R.string.my_live));
        myLive.setCode("1");
        categoryItems.add(allLive);
        categoryItems.add(myLive);
    }

    private void initRecyclerAdapter() {
        // The same LinearLayoutManager is shared by the RecyclerView, the header/footer adapter
        // and the paging checks in the scroll listener and isFooterVisible.
        layoutManager = new LinearLayoutManager(getActivity());
        courseIntermediary = new LiveCourseIntermediary(getActivity(), courses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void findViews() {
        listLayout = rootView.findViewById(R.id.fl_list);
        categoryText = rootView.findViewById(R.id.tv_live_category);
        filterText = rootView.findViewById(R.id.tv_filter);
        refreshLayout = rootView.findViewById(R.id.srl_lesson);
        recyclerView = rootView.findViewById(R.id.rv_lesson);
        recycleLayout = rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = rootView.findViewById(R.id.ll_filter);
        filterText.setText("全部");
        filterText.setOnClickListener(this);
    }

    private boolean isFooterVisible() {
        // Counts the rows visible from the first fully visible one to the last visible one and
        // returns true when that count differs from all rows, courses plus header and footer. With
        // totalCount 10, no header and one footer, 7 visible rows gives 7 != 11, so the footer is
        // shown.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    private void loadNextPage() {
        // The page number is advanced before the request so that it reads the new page. A failed
        // request takes it back.
        pageNumber++;
        showFooterLoading();
        requestCourses();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestCourses() {
        // The full-page loading view appears only while nothing is listed; later pages rely on the
        // footer instead.
        if (courses == null || courses.size() == 0) {
            showLoadingView();
        }
        // Posts event code 43 only for first-page loads.
        if (pageNumber == 1) {
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty(""))
            params.put("orgId", "");
        // Query parameters: page number, page size, range, the progress state when set, and a
        // fixed platformId.
        final int page = pageNumber; // the page this request asks for, as its answer is read
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("range", range);
        if (progressState != null && !progressState.isEmpty()) {
            params.put("progressState", progressState);
        }
        params.put("platformId",
                "13145854983311");
        // Without an HTTP client or a stored user token, the method returns before sending any
        // request.
        if (httpClient == null) {
            return;
        }

        if (CommonUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {
            return;
        }
        // The stored user token is sent as the u-token header on this request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(UrlConfig.getInstance().getLiveListUrl(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment is detached, so views are touched
                // only while it is still added.
                if (!isAdded())
                    return;
                try {
                    hideLoadingView();
                    String response = new String(responseBody);
                    recycleLayout.setVisibility(View.VISIBLE);
                    // totalCount comes from the response body and drives both the paging condition
                    // and the no-more footer.
                    totalCount = ResponseParser.parseTotalCount(response);
                    List<LiveCourse> items;
                    // A state of "4" parses every course in the response. Any other state,
                    // including "-1", goes through parseLiveCoursesByState with that state.
                    if (progressState.equals("4")) {
                        items = ResponseParser.parseLiveCourses(response);
                    } else {
                        items = ResponseParser.parseLiveCourses(response, progressState);
                    }
                    stopRefreshing();
                    // An empty answer to page 1 shows the empty view; an empty later page leaves
                    // the listed rows and only clears the footer, so paging can go on.
                    if (items == null || items.size() == 0) {
                        hideFooterLoading();
                        if (page == 1) {
                            showEmptyView();
                        }
                        return;
                    }
                    hideFooterLoading();
                    if (courses != null) {
                        // An answer to page 1 replaces the list reference outright; later pages
                        // append, so rows accumulate in server order.
                        if (page == 1) {
                            courses = items;
                        } else {
                            courses.addAll(items);
                        }
                    }
                    showCourses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure a next page's pageNumber is taken back, so a later scroll asks for it
                // again; the net-fail view is shown and the footer flag cleared, and any error
                // from doing so is ignored.
                if (!isAdded())
                    return;
                if (pageNumber > 1) {
                    pageNumber--;
                }
                try {
                    showNetFailView();
                    hideFooterLoading();
                } catch (Exception e) {
                }
            }
        });
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is made visible only when isFooterVisible reports that not every row fits
            // on screen at once.
            if (isFooterVisible()) {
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

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isFooterVisible()) {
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

    @Override
    public void onNetFreshClick(View v) {
        // The retry view's click also reloads page 1 after the base class handles it.
        super.onNetFreshClick(v);
        reload();
    }
}
