/*
 * Shows a paged, filterable list of training lessons loaded from the server, and opens a lesson's
 * detail screen when a row is tapped. onCreate builds the views, the filter menu, the sort items,
 * the list footer and the listeners, then calls reloadList. A search result, pull-to-refresh, the
 * retry button or any menu choice resets pageNum to 1 and calls loadLessons. loadLessons builds
 * its query from shared fields (pageNum, searchKeyword, categoryId, orderBy, enrollType,
 * freeConfig, audition) and either replaces or extends lessons. Scrolling to the end requests the
 * next page, and loadingMore stops a second request from starting while one is running.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassListCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

import cc.FilterGridAdapter;

public class TrainLessonActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public static final String TAG = TrainLessonActivity.class.getSimpleName();
    public static final int PAGE_SIZE = 10;
    /**
     * Working selections of the filter popup, keyed by the label text of each option. The menu
     * clears them whenever it expands or is dismissed, so a chosen filter lives on only after it
     * is copied into selectedFilters.
     */
    public HashMap<String, Boolean> filterSelections = new HashMap();
    /**
     * Set only by the scroll listener before it asks for the next page, and reset only in
     * hideFooter. This keeps a second page request from starting until the current one succeeds or
     * fails.
     */
    public boolean loadingMore = false;
    public FilterMenu filterMenu;
    public RecyclerView recyclerView;
    public RelativeLayout listContainer;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout filterLayout;
    public LinearLayoutManager layoutManager;
    public OpenClassListCourseIntermediary courseAdapter;
    public RelativeLayout emptyContainer;
    /**
     * The empty-state views (emptyText, emptyLoader, emptyContainer, netFreshButton) cover
     * loading, empty and failed states. The footer views show paging progress.
     */
    public TextView emptyText, footerMessage, resultText, sortText, categoryText, filterText;
    public ProgressBar footerLoader, emptyLoader;
    /**
     * Holds every loaded row across pages. A page-1 response replaces the list, and later pages
     * are appended to it.
     */
    public List<OpenClassListBean.DataBean> lessons = new ArrayList<>();
    public List<SearchListBean> filterItems;
    public Button netFreshButton;
    public List<SearchListBean> sortItems;
    public RelativeLayout footerContainer;
    public TextView titleName;
    public LinearLayout titleBack;
    public RelativeLayout searchLayout;
    public TextView rightTopText;
    /**
     * Parsed from the page info of the latest list response. It is compared with lessons.size() to
     * decide whether more pages remain, and with the visible row count in isListScrollable.
     */
    public int totalCount;
    /**
     * A 1-based page index. It is reset to 1 by reloadList and onRefresh, and incremented by
     * loadNextPage before the request is sent.
     */
    public int pageNum = 1;
    /**
     * Holds the parsed code of the chosen sort item, 0 or 1 as built in initSortItems. It is
     * always sent with the list request.
     */
    public int orderBy = 0;
    public int enrollType = -1;//报名类型（-1 全部）
    public int freeConfig = -1;//收费配置（0-免费 1-付费 -1全部）
    public int audition = -1;//试听配置 （0-可试听 -1全部）
    /**
     * May become null when an intent carries no "searchTitle" extra, so every reader checks for
     * null or uses CommonUtils.isEmpty.
     */
    public String searchKeyword = "";
    public RelativeLayout loginContainer;
    public View emptyHeaderView, footerView;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public SelectiveCategory categoryData;
    public List<SelectiveCategory.DataBean> categoryBeans;
    public int selectedLevel;
    /**
     * The committed filter choice. It is refilled from filterSelections when a "filter" sub-item
     * is selected, and copied back into filterSelections when the filter popup is opened again.
     */
    public HashMap<String, Boolean> selectedFilters = new HashMap<>();
    /**
     * Sent as categoryIds only when it is greater than 0, so 0 means no category restriction.
     */
    public long categoryId;//分类Id
    public OpenClassListBean lessonListBean;
    public boolean enabled = true;
    /**
     * The three category levels built by initCategoryLevels. The level 2 and level 3 maps are
     * keyed by the parent's id string.
     */
    public ArrayList<SelectiveCategory.DataBean> level1Categories;  //一级类别的list
    public HashMap<String, List<SelectiveCategory.DataBean>> level2Categories;//二级栏目的Hashmap
    public HashMap<String, List<SelectiveCategory.DataBean>> level3Categories;
    public FilterGridAdapter filterAdapter;
    public GridView filterGrid;
    public View filterPopupView;
    /**
     * Read from each incoming intent, with -1 when the extra is missing.
     */
    public int fromTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_lesson;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword comes from the launching intent. The courseAdapter built later also receives
        // it, so it must be read before initRecyclerView.
        Intent intent = getIntent();
        searchKeyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag",-1);
        // The order of these calls matters. initView finds recyclerView, refreshLayout and
        // emptyText, which initRecyclerView and initListeners use. initFooterView must run before
        // initRecyclerView adds the footer to the adapter. initListeners needs courseAdapter to
        // exist. reloadList comes last, once every view it touches is ready.
        initView();
        initFilterMenu();
        initSortItems();
        initFooterView();
        initRecyclerView();
        initListeners();
        reloadList();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new keyword but keeps the current sort, category and filter,
        // then loads page 1 again.
        searchKeyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag",-1);
        reloadList();
    }


    @Override
    public void onDestroy() {
        filterMenu = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current keyword stays in effect.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 37 is the request code used when onClick starts SearchActivity. The returned
            // "searchTitle" replaces the keyword, and page 1 is loaded again.
            case 37:
                searchKeyword = data.getStringExtra("searchTitle");
                reloadList();
                break;
        }
    }

    private void initFilterMenu() {
        // The type strings checked in onSubItemSelected ("orderBy", "category", "filter") are the
        // ones passed to showListMenu, showCategoryMenu and showViewMenu. Each selection therefore
        // updates only its own query field before reloading.
        filterMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem currParentItem, View currParentView) {

            }

            @Override
            public void onShowChanged(String type, boolean isExpand) {
                filterSelections.clear();
            }

            @Override
            public void onDismiss() {
                filterSelections.clear();
            }

            @Override
            public void onItemSelected(Object currSubItem, String type) {
                if (type.equals("orderBy")) {
                    SearchListBean item = (SearchListBean) currSubItem;
                    // The code strings come from initSortItems, so parseInt gets "0" or "1".
                    orderBy = Integer.parseInt(item.code);
                    reloadList();
                }

                if (type.equals("category")) {
                    ThreeLevelLinkageBean currType = (ThreeLevelLinkageBean) currSubItem;
                    // An item with id 0 falls back to its parentId. For example, id 0 under
                    // parentId 12 queries category 12. If parentId is also 0, categoryId becomes
                    // 0, and loadLessons then leaves the category out of the request.
                    if (currType.getId() == 0) {
                        categoryId = currType.parentId;
                    } else {
                        categoryId = currType.id;
                    }
                    selectedLevel = currType.level;
                    reloadList();
                }

                if (type.equals("filter")) {
                    // The working selections are copied into selectedFilters first. This lets the
                    // next opening of the popup restore what was chosen, even though the menu
                    // clears filterSelections when it closes or expands.
                    selectedFilters.clear();
                    if (filterSelections != null && filterSelections.size() > 0) {
                        for (String key : filterSelections.keySet()) {
                            selectedFilters.put(key, filterSelections.get(key));
                        }
                    }
                    if (filterSelections != null && filterSelections.size() > 0) {
                        // audition becomes 0 only when the audition option is present and set to
                        // true. A missing entry or false leaves it at -1, which loadLessons omits.
                        if (filterSelections.get(getString(R.string.enabled_audition)) == null) {
                            audition = -1;
                        } else {
                            if (filterSelections.get(getString(R.string.enabled_audition))) {
                                audition = 0;
                            } else {
                                audition = -1;
                            }
                        }
                        // offline holds the free_enroll option and online holds charge_enroll.
                        // Only a true value counts. Free alone gives freeConfig 0, charge alone
                        // gives freeConfig 1, and both together give freeConfig -1 with enrollType
                        // 0. Neither gives all -1. For example, {free_enroll=true,
                        // charge_enroll=false} follows the offline branch and yields freeConfig 0,
                        // enrollType -1.
                        Boolean offline = filterSelections.get(getString(R.string.free_enroll));
                        Boolean online = filterSelections.get(getString(R.string.charge_enroll));
                        if (offline == null && online == null) {
                            enrollType = -1;
                            freeConfig = -1;
                        } else if (offline != null && online == null) {
                            if (offline) {
                                freeConfig = 0;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = -1;
                            }
                        } else if (offline == null && online != null) {
                            if (online) {
                                freeConfig = 1;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = -1;
                            }
                        } else if (offline) {
                            if (!online) {
                                freeConfig = 0;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = 0;
                            }
                        } else {
                            if (online) {
                                freeConfig = 1;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = -1;
                            }
                        }
                    } else {
                        // When no filter is selected, all three values return to -1, so none of
                        // them is sent.
                        audition = -1;
                        enrollType = -1;
                        freeConfig = -1;
                    }
                    reloadList();
                }
            }
        });
        // Sets colours, outside-touch dismissal and the name/code keys the menu uses.
        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setSingleSelect(true);
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.gray_353535);
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
        filterMenu.setItemBackgroundColor(R.color.white);
    }

    private void initSortItems() {
        // The order of the two items sets their order in the sort menu. The codes "0" and "1"
        // become orderBy when an item is chosen.
        sortItems = new ArrayList<>();
        SearchListBean mostStudied = new SearchListBean();
        mostStudied.setName(getString(R.string.study_people_max));
        mostStudied.setCode("0");
        SearchListBean latest = new SearchListBean();
        latest.setName(getString(R.string.lastest_course));
        latest.setCode("1");
        sortItems.add(mostStudied);
        sortItems.add(latest);


    }

    /**
     * 按一级、二级、三级整理分类，每组前加"全部"
     */
    private void initCategoryLevels() {
        // The synthetic "all" entry with id "0" always sits first in level 1, ahead of the
        // server's top-level categories.
        level1Categories = new ArrayList<>();
        SelectiveCategory.DataBean allItem = new SelectiveCategory.DataBean();
        allItem.setId("0");
        allItem.setName(getString(R.string.all));
        allItem.setParentId("0");
        allItem.setSort(0);
        level1Categories.add(allItem);
        level2Categories = new HashMap<>();
        level3Categories = new HashMap<>();
        // Every id taken from categoryBeans is parsed with Long.parseLong, so ids are expected to
        // be numeric strings.
        if (categoryBeans != null && categoryBeans.size() != 0) {
            for (SelectiveCategory.DataBean category : categoryBeans) {
                // A parentId of "0" marks a top-level category.
                if (category.getParentId().equals("0")) {
                    level1Categories.add(category);
                }
            }
            // The synthetic level-1 "all" entry (id 0) gets an empty child list, because both the
            // child match and the prepended "all" child require a non-zero parent id.
            for (int i = 0; i < level1Categories.size(); i++) {
                List<SelectiveCategory.DataBean> children = new ArrayList<>();
                for (int j = 0; j < categoryBeans.size(); j++) {
                    if (categoryBeans.get(j).getParentId().equals(level1Categories.get(i).getId())
                            && Long.parseLong(level1Categories.get(i).getId()) != 0L) {
                        children.add(categoryBeans.get(j));
                    }
                }
                // Each real parent gets its own "all" child with id "0" and parentId set to that
                // parent. Choosing it therefore resolves to the parent category.
                if (Long.parseLong(level1Categories.get(i).getId()) != 0L) {
                    SelectiveCategory.DataBean childAll = new SelectiveCategory.DataBean();
                    childAll.setId("0");
                    childAll.setName(getString(R.string.all));
                    childAll.setParentId(level1Categories.get(i).getId());
                    childAll.setSort(0);
                    children.add(0, childAll);
                }
                level2Categories.put(level1Categories.get(i).getId(), children);
            }
            // Repeats the grouping one level down, keyed by each level-2 id. Every synthetic "all"
            // entry has id "0", so the key "0" ends up holding an empty list.
            for (String key : level2Categories.keySet()) {
                for (int i = 0; i < level2Categories.get(key).size(); i++) {
                    List<SelectiveCategory.DataBean> children = new ArrayList<>();
                    for (int j = 0; j < categoryBeans.size(); j++) {
                        if (categoryBeans.get(j).getParentId().equals(level2Categories.get(key).get(i).getId())
                                && Long.parseLong(level2Categories.get(key).get(i).getId()) != 0L) {
                            children.add(categoryBeans.get(j));
                        }
                    }
                    if (Long.parseLong(level2Categories.get(key).get(i).getId()) != 0L) {
                        SelectiveCategory.DataBean childAll = new SelectiveCategory.DataBean();
                        childAll.setId("0");
                        childAll.setName(getString(R.string.all));
                        childAll.setParentId(level2Categories.get(key).get(i).getId());
                        childAll.setSort(0);
                        children.add(0, childAll);
                    }
                    level3Categories.put(level2Categories.get(key).get(i).getId(), children);
                }
            }
        }
    }

    private void initFooterView() {
        // Inflated without a parent. The child views are kept in fields so the footer helpers can
        // switch between the loading and no-more states.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The course adapter is wrapped in headerFooterAdapter, and recyclerView is given the
        // wrapper. Adapter positions therefore include header rows, which onItemClick subtracts.
        courseAdapter = new OpenClassListCourseIntermediary(this, lessons, searchKeyword);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            // The refresh spinner is stopped at once in onRefresh, so the colour only shows during
            // the pull gesture.
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initView() {
        resultText = findViewById(R.id.tv_result);
        searchLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);//放大镜输入框
        loginContainer = findViewById(R.id.top_relative_login);
        // Pushes the top bar down by the status bar height. The cast assumes the bar's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) loginContainer.getLayoutParams();
        linearParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        loginContainer.setLayoutParams(linearParams);

        titleBack = findViewById(R.id.title_back);
        titleName = findViewById(R.id.title_name);

        sortText = findViewById(R.id.tv_study_people_max);
        categoryText = findViewById(R.id.tv_lesson_category);
        filterText = findViewById(R.id.tv_filter);

        refreshLayout = findViewById(R.id.srl_lesson);
        recyclerView = findViewById(R.id.rv_lesson);
        netFreshButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyLoader = findViewById(R.id.pb_empty_loader);
        listContainer = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = findViewById(R.id.vg_empty_container);
        filterLayout = findViewById(R.id.ll_filter);

        titleName.setText(R.string.train_lesson);
        searchLayout.setVisibility(View.VISIBLE);
        // The right-top text is replaced by a search icon drawn as its left drawable.
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);

        // All of these clicks, the title back button included, go to onClick.
        sortText.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }

    private void initListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Triggers paging on idle scroll. itemCount counts headers and content but not the footer,
        // so paging starts when the last content row is visible. The request is made only if none
        // is running, more rows exist and the list is not empty. Example: no header, 10 lessons,
        // totalCount 25 gives itemCount 10, and a last visible position of 9 loads page 2. Once
        // every row is loaded, the no-more footer is shown instead.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                final int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1 && !loadingMore
                        && totalCount > lessons.size() && lessons.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == lessons.size()) {
                    showFooterNoMore();
                }
            }
        });
        courseAdapter.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    private void reloadList() {
        // Only pageNum is reset. The rows already shown stay until the page-1 response replaces
        // them.
        stopRefreshing();
        pageNum = 1;
        loadLessons();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner is dismissed straight away. Progress is then shown through the
        // empty-state views only when the list is empty.
        stopRefreshing();
        pageNum = 1;
        loadLessons();
    }

    private void loadNextPage() {
        // pageNum is advanced before the request, so loadLessons asks for the following page and
        // its success branch appends rather than replaces.
        pageNum++;
        showFooterLoading();
        loadLessons();
    }

    private void loadCategories() {
        RequestParams params = new RequestParams();
        // Sends a fixed platformId and type 1 to the category endpoint. Categories are fetched
        // again on every tap of the category tab.
        params.put("platformId", "13145854983311");
        params.put("type", 1);

        httpClient.get(UrlConfig.getInstance().getTeacherCategoryUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                try {
                    String content = new String(data);
                    Gson gson = new Gson();
                    categoryData = gson.fromJson(content, SelectiveCategory.class);
                    categoryBeans = categoryData.getData();
                    // Results that arrive after the activity has finished are dropped, since the
                    // menu would be anchored to dead views.
                    if (!isFinishing() && !isDestroyed()) {
                        if (categoryBeans != null && categoryBeans.size() > 0) {
                            List<ThreeLevelLinkageBean> categories = new ArrayList<>();
                            for (int i = 0; i < categoryBeans.size(); i++) {
                                SelectiveCategory.DataBean category = categoryBeans.get(i);
                                ThreeLevelLinkageBean categoryBean = new ThreeLevelLinkageBean();
                                // Each server category becomes a ThreeLevelLinkageBean with its
                                // ids parsed to long. When the parent id is null, parentId keeps
                                // its default.
                                categoryBean.id = Long.parseLong(category.getId());
                                categoryBean.name = category.getName();
                                if (category.getParentId() != null) {
                                    categoryBean.parentId = Long.parseLong(category.getParentId());
                                }
                                categories.add(categoryBean);
                            }
                            if (categories.size() > 0) {
                                View contentView = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.pup_selectlist, null);
                                View headerView = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.search_param_item, null);
                                // Opens the category menu under filterLayout with the tag
                                // "category", so a selection goes to the category branch of
                                // onSubItemSelected.
                                filterMenu.showLinkage(CommonUtils.getScreenWidth(TrainLessonActivity.this), CommonUtils.getScreenHeight(TrainLessonActivity.this), categories, contentView, headerView, filterLayout, categoryText, "category", true);
                            }

                        } else {
                            CommonUtils.showToast(TrainLessonActivity.this, getString(R.string.lesson_category_empty));
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] response, final Throwable throwable) {
                try {
                    CommonUtils.showToast(TrainLessonActivity.this, "网络异常");
                } catch (Exception e) {

                }
            }
        });
    }

    private void loadLessons() {
        // The full-screen loading state is used only when there are no rows yet, so paging or
        // refreshing over existing rows keeps the list visible.
        if (lessons == null || lessons.size() == 0) {
            showLoading();
        }

        // httpClient is inherited from BaseActivity. When it is null, nothing is sent and the
        // loading state stays on screen.
        if (httpClient == null) {
            return;
        }

        RequestParams params;
        params = new RequestParams();
        String orgId = "";
        if (!CommonUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
        }
        // The request always carries pageNum, PAGE_SIZE, orderBy and platformId. The keyword,
        // category, enrollType, freeConfig and audition are added only when they differ from their
        // "all" values (empty keyword, 0, or -1).
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (searchKeyword!=null&&!searchKeyword.isEmpty()) {
            params.put("name", searchKeyword);
        }
        if (categoryId > 0) {
            params.put("categoryIds", categoryId);
        }
        params.put("orderBy", orderBy);
        params.put("platformId", "13145854983311");
        if (enrollType != -1) {
            params.put("enrollType", enrollType);
        }
        if (freeConfig != -1) {
            params.put("freeConfig", freeConfig);//（0-免费 1-付费）
        }
        if (audition != -1) {
            params.put("audition", audition);//（0-可试听 -1 全部）
        }

        // The user token header is set on the shared client before each list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final int requestPage = pageNum;
        httpClient.get(UrlConfig.getInstance().getTrainLessonListUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] data) {

                // Responses that arrive after finish() are ignored so that no views of a dead
                // activity are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A response for a page other than the current one belongs to an earlier query.
                if (requestPage != pageNum) {
                    return;
                }
                try {
                    final String content = new String(data);
                    listContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonListBean = gson.fromJson(content, OpenClassListBean.class);
                    // A missing page object or a non-numeric totalCount throws inside this try,
                    // and the catch leaves the UI as it was.
                    totalCount = Integer.parseInt(lessonListBean.getPage().getTotalCount());
                    List<OpenClassListBean.DataBean> lists = lessonListBean.getData();
                    // An empty page ends any paging request and shows the empty state only when no
                    // rows remain; an empty first page (a search that finds none) also leaves no
                    // rows, and the result line counts none.
                    if (lists == null || lists.size() == 0) {
                        if (pageNum == 1 && lessons != null) {
                            lessons.clear();
                            refreshList();
                            resultText.setVisibility(CommonUtils.isEmpty(searchKeyword) ? View.GONE : View.VISIBLE);
                            updateResultText();
                        }
                        hideFooter();
                        if (lessons == null || lessons.size() == 0) {
                            showEmpty();
                        }
                    } else {
                        hideLoading();
                        // hideFooter also clears loadingMore, which allows the next page request.
                        hideFooter();
                        if (lessons != null) {
                            if (searchKeyword != null&&!searchKeyword.isEmpty()) {
                                // With a keyword, a result line shows the keyword and totalCount
                                // above the list.
                                resultText.setVisibility(View.VISIBLE);
                                updateResultText();
                                List publishedLessons = new ArrayList();
                                for (int i = 0; i < lists.size(); i++) {
                                    int publishState = lists.get(i).getPublishState();
                                    if (publishState == 1) {
                                        publishedLessons.add(lists.get(i));
                                    }
                                }
                                // Page 1 replaces lessons with the response list itself. Later
                                // pages append to it.
                                if (pageNum == 1) {
                                    lessons = lists;
                                } else {
                                    lessons.addAll(lists);
                                }
                            } else {
                                //更新列表内容
                                if (pageNum == 1) {
                                    lessons = lists;
                                } else {
                                    lessons.addAll(lists);
                                }
                                // Without a keyword, the result line is hidden.
                                resultText.setVisibility(View.GONE);
                                headerFooterAdapter.removeHeaderView(emptyHeaderView);

                            }
                        }
                        // Hands the merged rows to the adapter and redraws them.
                        refreshList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Shows the retry button. hideFooter also resets loadingMore so that scrolling
                    // can try to page again, and pageNum steps back so the same page is asked for.
                    if (requestPage == pageNum && requestPage > 1) {
                        pageNum--;
                    }
                    showNetFail();
                    hideFooter();
                } catch (Exception e) {

                }
            }
        });
    }

    private void refreshList() {
        // The data is set on the inner adapter, and the notify goes through the wrapper so header
        // and footer positions stay in step.
        if (lessons != null) {
            hideEmptyContainer();
            courseAdapter.setData(lessons, searchKeyword);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void updateResultText() {
        String keyText = "";
        if (!CommonUtils.isEmpty(searchKeyword)) {
            // Keywords longer than 20 characters are cut. For example, a 25-character keyword
            // becomes its first 20 characters plus "...", and those 23 characters are highlighted.
            if (searchKeyword.length() > 20) {
                keyText = searchKeyword.substring(0, 20) + "...";
            } else {
                keyText = searchKeyword;
            }
        }
        String msg = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), keyText, totalCount);
        // Highlights the first place keyText appears in the formatted message. An empty keyText
        // gives a zero-length span at position 0.
        int beginPosition = msg.indexOf(keyText);
        int endPosition = keyText.length() + beginPosition;
        SpannableString highlightedMessage = new SpannableString(msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f24724));
        highlightedMessage.setSpan(colorSpan, beginPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultText.setText(highlightedMessage);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly in a row are dropped, which guards against opening the search
        // screen or starting requests twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.save_layout:
                // Passes fromTag 26 when there is no keyword and 36 when there is one. Request
                // code 37 routes the result back through onActivityResult.
                Intent intent = new Intent(TrainLessonActivity.this, SearchActivity.class);
                if (CommonUtils.isEmpty(searchKeyword)) {
                    intent.putExtra("fromTag", 26);
                } else {
                    intent.putExtra("fromTag", 36);
                }
                startActivityForResult(intent, 37);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_lesson_category:
                loadCategories();
                break;
            case R.id.tv_study_people_max:
                View sortContentView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                View sortHeaderView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
                // The sort menu gets fresh views each time and is tagged "orderBy".
                filterMenu.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), new FilterMenuAdapter(this, sortItems), sortContentView, sortHeaderView, filterLayout, sortText, "orderBy", true);
                break;
            case R.id.tv_filter:
                View contentView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                // Rebuilds the filter items and popup each time. Committed selections are copied
                // into the working map before the menu is shown, so the popup starts with the last
                // applied choice.
                initFilterItems();
                initFilterPopup();
                if (selectedFilters != null && selectedFilters.size() > 0) {
                    for (String key : selectedFilters.keySet()) {
                        filterSelections.put(key, selectedFilters.get(key));
                    }
                }
                filterMenu.showView(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), contentView, filterPopupView, filterLayout, filterText, "filter", true);
                break;
            // Comes from the reset button in the filter popup. It clears only the working
            // selections and redraws the grid. selectedFilters stays unchanged until a "filter"
            // selection is made.
            case R.id.tv_reset:
                filterSelections.clear();
                filterAdapter.notifyDataSetChanged();
                break;
            // Comes from the OK button in the filter popup, which only closes the menu.
            case R.id.tv_ok:
                filterMenu.dismiss();
                break;
            case R.id.net_fresh:
                reloadList();
                break;
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onItemClick(final View view, final int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        final OpenClassListBean.DataBean item = lessons.get(position - headerFooterAdapter.getHeaderCount());
        openLessonDetail(item);
    }

    private void openLessonDetail(final OpenClassListBean.DataBean item) {
        // Shows the loading state while the detail is checked, before any navigation.
        showLoading();
        RequestParams params;
        params = new RequestParams();
        params.put("courseId", item.getId());

        // The token header is set on the shared client. The request goes to a URL built from the
        // course id.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String detailUrl = UrlConfig.getInstance().getTrainLessonDetailUrl(this, item.getId());
        httpClient.get(detailUrl, new JsonResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    final String content = new String(data);
                    Gson gson = new Gson();
                    TrainLessonDetailBean listBean = gson.fromJson(content, TrainLessonDetailBean.class);
                    //课程暂停
                    if (listBean.getData().getCourse().getState() == 1) {
                        CommonUtils.showToast(TrainLessonActivity.this, getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    // Opens the description screen with the course id and its org id from the
                    // tapped row.
                    OpenCourseDescActivity.Companion.start(TrainLessonActivity.this, item.getId(), item.getOrgId());
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(TrainLessonActivity.this, "数据异常");
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // Tries to show the server's error message from the failure body. A null body
                    // or a body that is not JSON falls through to the generic toast in the catch.
                    final String content = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(content, BaseBean.class);
                    CommonUtils.showToast(TrainLessonActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(TrainLessonActivity.this, getString(R.string.net_abnormal));
                }
            }


        });
    }

    private void hideLoading() {
        // When emptyText was not found, the method returns without hiding anything.
        if (emptyText == null) {
            return;
        }
        hideEmptyContainer();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // Hides the retry button and shows the empty container with the waiting text, no drawable,
        // and the spinner.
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

    private void showNetFail() {
        // Changes only the text, icon, retry button and spinner. It does not change the
        // container's visibility, so the failure shows only when the container is already visible,
        // as it is after showLoading on an empty list.
        if (emptyText != null) {
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        // Unlike the other helpers, this one does not null-check the container or text. Both are
        // expected to be found in initView.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showEmptyText();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideFooter() {
        // This is the only place loadingMore is cleared. Every path that ends a page request,
        // successful or not, must reach it.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否可以滚动
     */
    private boolean isListScrollable() {
        // Counts the rows from the first completely visible one to the last visible one and
        // compares that with totalCount plus headers and footers. When they differ, not everything
        // fits on screen. Example: totalCount 3, no header, 1 footer gives 4. If positions 0 to 3
        // are all visible, 4 equals 4, so the list counts as not scrollable.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) != (totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount());
    }

    /**
     * 隐藏空状态布局
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void showFooterLoading() {
        if (footerContainer != null) {
            // The footer is shown only when the list overflows the screen. In a short list it
            // stays invisible so that it does not stand alone below a few rows.
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerContainer != null) {
            // Uses the same overflow test as showFooterLoading. It swaps the spinner for the
            // no-more message.
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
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
     * 初始化数据
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        // The free and charge labels come from the same string resources that onSubItemSelected
        // uses as keys. The grid order is free, charge, then the audition item.
        SearchListBean auditionItem = new SearchListBean();
        auditionItem.name = "可试听";
        auditionItem.code = "-1";
        SearchListBean freeEnrollItem = new SearchListBean();
        freeEnrollItem.name = getString(R.string.free_enroll);
        freeEnrollItem.code = "-1";
        SearchListBean chargeEnrollItem = new SearchListBean();
        chargeEnrollItem.name = getString(R.string.charge_enroll);
        chargeEnrollItem.code = "-1";
        filterItems.add(freeEnrollItem);
        filterItems.add(chargeEnrollItem);
        filterItems.add(auditionItem);
    }

    /**
     * 初始化筛选
     */
    private void initFilterPopup() {
        // A new adapter and popup view are created on each opening. The reset and OK buttons
        // inside the popup send their clicks to onClick.
        filterAdapter = new FilterGridAdapter(this, filterItems);
        filterPopupView = LayoutInflater.from(this).inflate(R.layout.pup_filter, null);
        filterGrid = filterPopupView.findViewById(R.id.gv_filter);
        TextView resetText = filterPopupView.findViewById(R.id.tv_reset);
        TextView okText = filterPopupView.findViewById(R.id.tv_ok);

        resetText.setOnClickListener(this);
        okText.setOnClickListener(this);
        filterGrid.setAdapter(filterAdapter);

    }
}
