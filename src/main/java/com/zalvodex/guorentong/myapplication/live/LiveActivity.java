/*
 * Shows a paged, pull-to-refresh list of live courses fetched from the server. It also offers a
 * category popup that sets the range parameter, a radio-button filter popup that sets the progress
 * state, and an optional search title carried in by intents. onCreate builds the views, the popup,
 * the footer and the RecyclerView adapter chain. onStart, pull-to-refresh, retry, filter selection
 * and a returned search all go through reload, which resets to page 1 and calls requestCourses.
 * The response handler replaces or appends to courses depending on page, then rebinds the list.
 * Scrolling to the last row while idle increments page and requests the next batch, guarded by
 * loading and totalCount.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import util.StringUtils;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 直播
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener,RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener,OnItemClickListener{
    public TextView resultText;
    public RelativeLayout saveLayout;
    public TextView rightTopText;
    public LinearLayout titleBack;
    public TextView titleName;
    public TextView categoryText;
    public TextView filterText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Button retryButton;
    public RelativeLayout topLayout;
    public TextView emptyText;
    public ProgressBar emptyProgress;
    public RelativeLayout recycleViewLayout;
    public RelativeLayout footerView;
    public RelativeLayout emptyContainer;
    public TextView footerText;
    public ProgressBar footerProgress;
    public LinearLayout filterContainer;
    /**
     * Holds every row loaded so far for the current query; a page-1 response replaces this
     * reference through setCourses, later pages append to it, and bindList hands it to the
     * intermediary again.
     */
    public List<LiveCourse> courses = new ArrayList<>();
    public LiveCourseIntermediary courseIntermediary;
    public RecyclerViewHeaderFooterAdapter footerAdapter;
    public LinearLayoutManager layoutManager;
    public View footerLayout;
    /** 搜索标题 */
    public String searchTitle;
    /**
     * 1-based page number sent as pageNum; reload and onRefresh reset it to 1 and only
     * loadNextPage increments it, so the response handler can tell a fresh list from an appended
     * page.
     */
    public int page = 1;
    /**
     * Row total reported by the server for the current query, parsed from every successful
     * response and compared with courses.size() to decide whether another page exists.
     */
    public int totalCount;
    public static final int PAGE_SIZE = 10;
    /** 搜索参数：全部，我的 */
    public String range = "0";
     /** 筛选参数：进行中，未开始，已结束 */
    public String progressState = "-1";


    /**
     * One popup is shared by the category list and the filter panel; the key passed when showing
     * it, "orderBy" or "filter", tells onSelected which request parameter to change.
     */
    public FilterMenu filterPopup;
    public ViewGroup popupView;
    public View filterView;
    public LinearLayout filterContent;
    /**
     * Recreated each time the filter panel opens, and read at selection time in onSelected to
     * derive progressState.
     */
    public RadioGroup filterGroup;
    public RadioButton goingRadio;
    public RadioButton noStartRadio;
    public RadioButton finishRadio;
    public TextView filterTitle;

    /**
     * Entries carry codes "0" and "1", which become the range parameter when picked from the
     * category popup.
     */
    public ArrayList<SearchListBean> categoryList;
    public ArrayList<SearchListBean> orderList;
    /**
     * Set true just before a next-page request and cleared by resetFooter, so repeated idle scroll
     * events cannot fire overlapping page requests.
     */
    public boolean loading = false;
    /** Identifies the latest request; responses to earlier requests are ignored. */
    private int requestSerial = 0;

    /**
     * This and the other static helpers take the activity explicitly and only forward to an
     * instance member, so the anonymous listeners below reach private state through them.
     */
    public static void onLoadFailed (LiveActivity activity) {
        activity.showLoadFailed();
    }

    /**
     * Hides the list and shows the retry button with the load-failure text and offline icon; the
     * retry button leads back to reload through onClick. Only the emptyText check guards this
     * block, so recycleViewLayout and retryButton must already be bound.
     */
    private void showLoadFailed() {
        if (emptyText != null) {
            recycleViewLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    public static String getProgressState(LiveActivity activity) {
        return activity.progressState;
    }
    /**
     * Stores the value and returns it, so it can be used inline in an expression.
     */
    public static String setProgressState(LiveActivity activity, String progressState) {
        activity.progressState = progressState;
        return progressState;
    }

    public static LinearLayoutManager getLayoutManager(LiveActivity activity) {
        return activity.layoutManager;
    }

    public static RecyclerViewHeaderFooterAdapter getAdapter(LiveActivity activity) {
        return activity.footerAdapter;
    }

    public static boolean isLoading(LiveActivity activity) {
        return activity.loading;
    }

    public static boolean setLoading(LiveActivity activity, boolean loading) {
        return activity.loading = loading;
    }

    public static int getTotalCount (LiveActivity activity) {
        return activity.totalCount;
    }

    public static int setTotalCount (LiveActivity activity, int totalCount) {
        return activity.totalCount = totalCount;
    }

    /**
     * Returns the live list itself, which the response handler appends to directly.
     */
    public static List getCourses (LiveActivity activity) {
        return activity.courses;
    }

    public static List setCourses (LiveActivity activity, List list) {
        return activity.courses = list;
    }

    public static void loadNextPageFromOuter (LiveActivity activity) {
        activity.loadNextPage();
    }

    /**
     * No per-holder cleanup is done; the activity is registered as recycler listener only through
     * this callback.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    private void initListeners() {
        retryButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The position includes header rows, so it is compared against header count plus
                // content count rather than the course list size.
                int lastPosition = LiveActivity.getLayoutManager(LiveActivity.this).findLastVisibleItemPosition();
                // Example: with no header and 10 loaded courses the count is 10, so a last visible
                // position of 9 (last course) or 10 (the footer) satisfies the check below.
                int countIgnoreHeaderFooter = getAdapter(LiveActivity.this).getHeaderCount() +
                        getAdapter(LiveActivity.this).getContentItemCount();
                // A next page is requested only when scrolling has stopped, the last content row
                // is visible, no request is in flight, the server reports more rows than are
                // loaded and at least one row exists. Example: totalCount 23 with 20 loaded asks
                // for page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition >= countIgnoreHeaderFooter - 1  && !LiveActivity.isLoading(LiveActivity.this) &&
                        LiveActivity.getTotalCount(LiveActivity.this) > LiveActivity.getCourses(LiveActivity.this).size() &&
                        LiveActivity.getCourses(LiveActivity.this).size() > 0) {
                    // The flag is raised before the request so another idle event arriving before
                    // the response cannot start a duplicate.
                    LiveActivity.setLoading(LiveActivity.this, true);
                    loadNextPageFromOuter(LiveActivity.this);
                } else if (LiveActivity.getTotalCount(LiveActivity.this) == LiveActivity.getCourses(LiveActivity.this).size()) {
                    showNoMore(LiveActivity.this);
                }
            }
        });
        courseIntermediary.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    public static RelativeLayout getListContainer(LiveActivity activity) {
        return activity.recycleViewLayout;
    }

    public static void showEmpty (LiveActivity activity) {
        activity.showEmptyView();
    }

    public static void onDataLoaded(LiveActivity activity) {
        activity.hideLoading();
    }

    public static void resetFooterFromOuter(LiveActivity activity) {
        activity.resetFooter();
    }

    public static String setRange(LiveActivity activity, String range) {
        activity.range = range;
        return range;
    }

    /**
     * 默认开始请求数据
     */
    @Override
    public void onStart() {
        super.onStart();
        reload();
    }

    /**
     * Stops the refresh spinner, resets to page 1 so the response replaces rather than appends,
     * then requests.
     */
    private void reload() {
        stopRefresh();
        page = 1;
        requestCourses();
    }

    private void clearFilterChecks() {
        filterGroup.clearCheck();
    }

    /**
     * Passes the search keyword and the current list to the intermediary and then notifies the
     * wrapping footer adapter, which is the adapter attached to the RecyclerView. A null list
     * shows the empty container instead.
     */
    private void bindList() {
        if (courses != null) {
            hideEmptyContainer();
            courseIntermediary.setKeyword(searchTitle);
            courseIntermediary.setData(courses);
            footerAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }


    }

    private void hideEmptyContainer() {
        if (emptyContainer !=null) {
            emptyContainer.setVisibility(View.GONE);
        }

    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the loading flag so the scroll listener may request again; called after both
     * successful and failed responses.
     */
    private void resetFooter() {
        loading = false;
        if (footerView!= null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    public static void showNoMore(LiveActivity activity) {
        activity.showFooterNoMore();

    }

    /**
     * Used when a response holds no rows: shows the empty container with the no-content text and
     * icon and hides its spinner.
     */
    private void showEmptyView () {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showEmptyHint();
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    private void initFilterPopup() {
        filterPopup = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem item, View view) {

            }

            // key identifies which popup produced the selection: "orderBy" for the category list,
            // "filter" for the custom radio panel.
            @Override
            public void onItemSelected(Object object, String key) {
                System.out.println("======" + object + "=========" + key);
                // The chosen category code becomes range, "0" or "1" from categoryList, and the
                // list restarts at page 1.
                if (key.equals("orderBy")) {
                    range = "" + ((SearchListBean)object).code;
                    reload();
                }
                if (key.equals("filter")) {
                    // The state is read from whichever radio is checked now: going gives "1", not
                    // started "2", finished "3", and no check gives "-1".
                    switch(filterGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_select_going:
                            progressState = "1";
                            break;
                        case R.id.rb_select_no_start:
                            progressState = "2";
                            break;
                        case R.id.rb_select_finish:
                            progressState = "3";
                            break;
                            default:
                                progressState = "-1";
                    }
                    reload();
                }
            }

            @Override
            public void onShowChanged(String key, boolean isChecked) {

            }

            @Override
            public void onDismiss() {

            }
        });
        // The name and code field names tell the popup which SearchListBean properties to display
        // and to use as the item code; the rest sets colours.
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setSingleSelect(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);
    }

    /**
     * Builds three entries with codes "1", "0" and "2" for going, not started and finished;
     * rebuilt on every filter click.
     */
    private void initOrderList() {
        orderList = new ArrayList<>();
        SearchListBean going = new SearchListBean();
        going.setName(getString(R.string.going));
        going.setCode("1");
        SearchListBean notStarted = new SearchListBean();
        notStarted.setName(getString(R.string.no_start));
        notStarted.setCode("0");
        SearchListBean finished = new SearchListBean();
        finished.setName(getString(R.string.finish));
        finished.setCode("2");
        orderList.add(going);
        orderList.add(notStarted);
        orderList.add(finished);
    }

    /**
     * Inflated afresh on every filter click, so the radio selection is restored from progressState
     * instead of being kept in the views.
     */
    private void initFilterView() {
        popupView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        filterView = LayoutInflater.from(this).inflate(R.layout.pup_live_filter, popupView, false);
        filterContent = filterView.findViewById(R.id.ll_content);
        filterGroup = filterView.findViewById(R.id.rg_project_state);
        goingRadio = filterView.findViewById(R.id.rb_select_going);
        noStartRadio = filterView.findViewById(R.id.rb_select_no_start);
        finishRadio = filterView.findViewById(R.id.rb_select_finish);
        filterTitle = filterView.findViewById(R.id.tv_project_state_title);
        TextView resetText = filterView.findViewById(R.id.tv_reset);
        TextView okText = filterView.findViewById(R.id.tv_ok);
        filterTitle.setText(R.string.content_include);
        int intProgress;
        // Maps the state string to an intermediate index and the index to a radio id. Example: "2"
        // gives 0, which checks the not-started radio; "-1" or any other value clears the group.
        if (progressState != null) {
            switch (progressState) {
                case "1":
                    intProgress = 1;
                    break;
                case "2":
                    intProgress= 0;
                    break;
                case "3":
                    intProgress = 2;
                    break;
                default:
                    intProgress = -1;
                    break;
            }
            switch (intProgress) {
                case 0:
                    filterGroup.check(R.id.rb_select_no_start);
                    break;
                case 1:
                    filterGroup.check(R.id.rb_select_going);
                    break;
                case 2:
                    filterGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    filterGroup.clearCheck();
                    break;
            }

        }

        // Handled in onClick: reset only clears the radio checks and ok dismisses the popup.
        resetText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    /**
     * The footer is inflated without a parent and must exist before initRecyclerView adds it to
     * the adapter.
     */
    private void initFooterView() {
        footerLayout = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = footerLayout.findViewById(R.id.tv_foot_message);
        footerProgress = footerLayout.findViewById(R.id.pb_foot_loader);
        footerView = footerLayout.findViewById(R.id.footer_view);
    }

    /**
     * 初始化直播分类：全部直播，我的直播
     */
    private void initCategoryList() {
        categoryList = new ArrayList<>();
        SearchListBean allLive =new SearchListBean();
        allLive.setName(getString(R.string.all_live));
        allLive.setCode("0");
        SearchListBean myLive =new SearchListBean();
        myLive.setName(getString(R.string.my_live));
        myLive.setCode("1");
        categoryList.add(allLive);
        categoryList.add(myLive);

    }

    /**
     * The intermediary renders the course rows and is wrapped by the header/footer adapter, which
     * appends footerLayout after the content and is what the RecyclerView actually uses.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        courseIntermediary = new LiveCourseIntermediary(this, courses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        footerAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (footerAdapter != null) {
            footerAdapter.addFooterView(footerLayout);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(footerAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Counts rows from the first completely visible to the last visible position and returns true
     * unless that equals totalCount plus header and footer rows. Example: no header, one footer,
     * totalCount 5 and positions 0 to 5 visible gives 6 equal to 6, so false.
     */
    private boolean hasMoreItems () {
        int totalItemCount = footerAdapter.getHeaderCount() +
                footerAdapter.getFooterCount();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        return (lastVisibleItem - firstVisibleItem + 1) != totalCount + totalItemCount;
    }

    /**
     * page is incremented before the request so the response handler sees a page above 1 and
     * appends instead of replacing.
     */
    private void loadNextPage() {
        page++;
        showFooterLoading();
        requestCourses();
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(View v, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        position = position - footerAdapter.getHeaderCount();
        LiveCourse course = courses.get(position);
        // Opens the course detail with the id as a string plus logo, name and org name; the final
        // 57 is passed through unchanged.
        ProjectLiveDetailH5Activity.start(this, "" + course.getId(), null, null,
                course.getLogoPath(), course.getName(), course.getOrgName(), 57);
    }

    /**
     * 停止下拉刷新动画
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The full-screen loading view appears only while nothing is loaded yet; later pages show
     * progress in the footer instead.
     */
    private void requestCourses() {
        if (courses == null || courses.size() == 0) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        params.put("range", range);
        // progressState is sent whenever it is non-empty, including the default "-1".
        if (progressState != null && !progressState.isEmpty()) {
            params.put("progressState", progressState);
        }
        params.put("platformId", "13145854983311");
        // Without an httpClient from the base class, no request is sent.
        if (httpClient == null) {
            return;
        }
        // The name filter is added only for a non-empty search title.
        if (searchTitle != null && !searchTitle.isEmpty()) {
            params.put("name", searchTitle);
        }
        // The user token header is set on the shared client before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(LiveActivity.this));
        final int requestId = ++requestSerial;
        httpClient.get(UrlConfig.getInstance().getLiveList2Url(LiveActivity.this), params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks arriving after the activity is finishing or destroyed are dropped so
                // no views are touched.
                if (isFinishing() || isDestroyed() || requestId != requestSerial) {
                    return;
                }
                try {
                    // Failure shows the retry screen and clears the loading flag; any exception
                    // while doing so is swallowed.
                    showLoadFailed();
                    resetFooterFromOuter(LiveActivity.this);
                } catch (Exception e){}
            }



            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed() || requestId != requestSerial) {
                    return;
                }
                try {
                    // Decoded with the platform default charset, as new String(byte[]) does.
                    String result = new String(responseBody);
                    getListContainer(LiveActivity.this).setVisibility(View.VISIBLE);
                    // The total is stored before the rows so the scroll listener compares against
                    // the figure for this response.
                    setTotalCount(LiveActivity.this,ResponseParser.parseTotalCount(result));
                    List<LiveCourse> list;
                    // For state "4" the plain parser is used; every other state is passed to the
                    // parser along with the response text.
                    if (getProgressState(LiveActivity.this).equals("4")){
                        list = ResponseParser.parseLiveCourses(result);
                    } else {
                        list = ResponseParser.parseLiveCourses(result, getProgressState(LiveActivity.this));
                    }
                    // An empty page clears the loading flag, empties the list when it is page 1,
                    // shows the empty view and returns.
                    if (list == null || list.size() == 0) {
                        resetFooterFromOuter(LiveActivity.this);
                        if (getPage(LiveActivity.this) == 1) {
                            setCourses(LiveActivity.this, new ArrayList<LiveCourse>());
                            updateList(LiveActivity.this);
                        }
                        showEmpty(LiveActivity.this);
                        return;
                    }
                    onDataLoaded(LiveActivity.this);
                    resetFooterFromOuter(LiveActivity.this);
                    // Page 1 swaps in the new list; later pages append. Example: page 2 with 10
                    // rows after 10 loaded leaves 20 in courses.
                    if ( getCourses(LiveActivity.this) != null) {
                        if (getPage(LiveActivity.this) == 1) {
                            setCourses(LiveActivity.this, list);
                        } else {
                            getCourses(LiveActivity.this).addAll(list);
                        }
                    }
                    // For a search, the result line is shown with the title and the total count.
                    if (getSearchTitle(LiveActivity.this)!=null && !getSearchTitle(LiveActivity.this).isEmpty()) {
                        getResultText(LiveActivity.this).setVisibility(View.VISIBLE);
                        showSearchResult(LiveActivity.this);
                    }
                    // Pushes the updated list into the intermediary and refreshes the adapter.
                    updateList(LiveActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });


        }


    private void showEmptyHint () {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Shortens the title to 20 via StringUtils.ellipsize, formats it with totalCount, and colours
     * the first occurrence of the shortened title in the formatted text.
     */
    private void showSearchHint () {
        if (TextUtils.isEmpty(searchTitle)) {
            return;
        }
        String title = StringUtils.truncate(searchTitle, 20);
        String format = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), title, totalCount);
        int start = format.indexOf(title);
        SpannableString spannableString = new SpannableString(format);
        spannableString.setSpan(new ForegroundColorSpan(getResources().
                        getColor(R.color.color_f24724)),
                start, start + title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        resultText.setText(spannableString);
    }

    /**
     * The footer becomes visible only if hasMoreItems says the screen cannot show every row; the
     * loading text and spinner are set either way.
     */
    private void showFooterLoading () {
        if (footerView != null) {
            if (hasMoreItems()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as the loading footer, but with the spinner hidden and the no-more-data
     * text.
     */
    private void showFooterNoMore () {
        if (footerView != null) {
            if (hasMoreItems()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * Returns early when the empty view is not bound; otherwise hides the empty container and its
     * spinner.
     */
    private void hideLoading () {
        if (emptyText == null) {
            return;
        }
        hideEmptyContainer();
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen loading state: hides retry, shows the empty container with the wait text,
     * removes the icon and shows the spinner.
     */
    private void showLoading () {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleBack = findViewById(R.id.title_back);
        titleName = findViewById(R.id.title_name);
        categoryText = findViewById(R.id.tv_live_category);
        filterText = findViewById(R.id.tv_filter);
        refreshLayout = findViewById(R.id.srl_lesson);
        recyclerView = findViewById(R.id.rv_lesson);
        retryButton = findViewById(R.id.net_fresh);//重新加载按钮
        // This id comes from a different R class than the other views.
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyProgress = findViewById(R.id.pb_empty_loader);
        recycleViewLayout = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = findViewById(R.id.vg_empty_container);
        filterContainer = findViewById(R.id.ll_filter);
        resultText = findViewById(R.id.tv_result);
        saveLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        // The search entry is always shown, and the result line stays hidden until a search
        // response arrives.
        saveLayout.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big,0,0,0);
        topLayout = findViewById(R.id.top_relative_login);//顶部布局
        // Pushes the top bar down by the status bar height; the cast requires topLayout's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);

        titleBack.setVisibility(View.VISIBLE);
        titleName.setText(R.string.live);
        categoryText.setText(R.string.all_live);
        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

    }

    /**
     * Order matters: views before the popup and footer, the footer before the recycler setup that
     * adds it, and the recycler setup before initListeners, which uses courseIntermediary.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A search title passed by the launching screen limits the first request to matching
        // names.
        searchTitle = intent.getStringExtra("searchTitle");
        initView(); //初始化控件
        initCategoryList();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        initListeners();//添加监听器


        }

    /**
     * Only stores the new title; the next requestCourses call sends it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchTitle = intent.getStringExtra("searchTitle");
    }

    /**
     * Request code 77 matches the search launch in onClick; an OK result replaces the title and
     * reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 77) {
            searchTitle =  data.getStringExtra("searchTitle");
            reload();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Drops the popup reference before the base teardown.
     */
    @Override
    public void onDestroy() {
        filterPopup = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Builds fresh header and item views and shows the category list anchored to the
            // filter bar under the "orderBy" key.
            case R.id.tv_live_category:
                View headerView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                View view = LayoutInflater.from(LiveActivity.this).inflate
                        (R.layout.search_param_item, null);
                filterPopup.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), new FilterMenuAdapter(this, categoryList), headerView, view,
                        filterContainer, categoryText,  "orderBy", true);
                break;
            case R.id.tv_filter:
                // Rebuilds the filter views from the current progressState before showing them
                // under the "filter" key.
                initOrderList();
                initFilterView();
                filterPopup.showView(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), popupView, filterView, filterContainer,
                        filterText, "filter", true);
                break;
            case R.id.tv_reset:
                clearFilterChecks();
                break;
            case R.id.tv_ok:
               filterPopup.dismiss();
                break;
            case R.id.net_fresh:
                reload();
                break;
            case R.id.title_back:
                finish();
                break;
            // Opens search with fromTag 75 when no title is set and 76 otherwise; the result
            // returns to onActivityResult with code 77.
            case R.id.save_layout:
                intent = new Intent(LiveActivity.this, SearchActivity.class);
                if (CommonUtils.isEmpty(searchTitle)) {
                    intent.putExtra("fromTag", 75);
                } else {
                    intent.putExtra("fromTag", 76);
                }
                startActivityForResult(intent, 77);
                break;
        }
    }

    public static int getPage(LiveActivity activity) {
        return activity.page;
    }

    public static String getSearchTitle(LiveActivity activity) {
        return activity.searchTitle;
    }

    public static TextView getResultText(LiveActivity activity) {
        return activity.resultText;
    }

    public static void showSearchResult(LiveActivity activity) {
        activity.showSearchHint();

    }

    public static void updateList (LiveActivity activity) {
        activity.bindList();
    }

    public static RadioGroup getFilterGroup (LiveActivity activity) {
        return activity.filterGroup;
    }

    public static void reloadAfterFilter (LiveActivity activity) {
        activity.reload();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        stopRefresh();
        page = 1;
        requestCourses();
     }

    }
