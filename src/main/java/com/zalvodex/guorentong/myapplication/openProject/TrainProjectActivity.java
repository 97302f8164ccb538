/*
 * Shows a paged list of training projects fetched over HTTP, with category, fee and project-state
 * filters and an optional search keyword. onCreate wires the views, the shared filter popup, the
 * footer and the RecyclerView adapter, then calls reloadFromFirstPage, which clears the list and
 * requests page 1 through loadLessonList. The filter choices, keyword and pageNum live in fields
 * that loadLessonList turns into request parameters. A page-1 response replaces lessonList and
 * later pages are appended, after which refreshFromCache hands the list to
 * TrainProjectIntermediary and notifies the wrapping adapter. Tapping a row first asks the server
 * for the project's entrance state and only then opens the detail screen.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import util.StringUtils;

/**
 * The activity is its own click, item-click, recycler and swipe-refresh listener, so every view
 * registered with this is dispatched by id in onClick.
 */
public class TrainProjectActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int PAGE_SIZE = 10;

    public TextView titleNameView;
    public LinearLayout titleBackLayout;
    public TextView categoryTextView;
    public TextView filterTextView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView lessonRecyclerView;
    public LinearLayout filterLayout;

    public FilterMenu filterPopup;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter listAdapter;

    public View footerView;
    public ProgressBar footLoader;
    public RelativeLayout footerLayout;
    public TextView footMessageView;

    public RelativeLayout recycleLayout;
    public RelativeLayout emptyContainer;
    public ProgressBar emptyLoader;
    public TextView emptyText;
    public Button netFreshButton;

    /**
     * Holds the last category response and its data list; both are replaced on every category tap
     * before the popup list is rebuilt.
     */
    public SelectiveCategory selectiveCategory;
    public List<SelectiveCategory.DataBean> categoryList;
    /**
     * Zero means no category filter: loadLessonList sends categoryId only when it is non-zero.
     */
    public long categoryId = 0;
    public ArrayList<Object> unusedItems;

    public TrainProjectIntermediary lessonIntermediary;
    /**
     * Holds the rows loaded so far. A page-1 response replaces this reference with the parsed
     * list, so code must read the field each time rather than keep the instance it started with.
     */
    public List<TrainProjectListBean.DataBean> lessonList = new ArrayList<>();
    public OpenClassListBean openClassListBean;

    /**
     * Guards the scroll listener against starting a second page request. It is set true before
     * loadNextPage and cleared by resetLoadState.
     */
    public boolean loadingMore = false;
    /**
     * Holds the server's total row count from page.totalCount. Paging continues while this is
     * larger than lessonList.size().
     */
    public int totalCount;
    /**
     * Holds the 1-based page number sent as pageNum. Reloads and swipe-refresh set it back to 1,
     * and loadNextPage increments it before requesting.
     */
    public int pageNum = 1;
    /**
     * Holds the level of the last chosen category entry, copied from ThreeLevelLinkageBean.level.
     */
    public int lastIndex;
    /**
     * Only the value 1 is ever sent to the server. It is set when both fee boxes are checked, and
     * syncFilterChecks reads it to re-check both boxes.
     */
    public int enrollState = -1;
    public int stateFilter = -1; // 0完结 1未开启 2进行中 -1 全部
    public int enrollType = -1; //0 免费 1收费 -1不限

    public View filterView;
    public LinearLayout filterContentLayout;
    public CheckBox freeEnrollCheckBox;
    public CheckBox chargeEnrollCheckBox;
    public RadioGroup stateRadioGroup;
    public RadioButton goingRadioButton;
    public RadioButton noStartRadioButton;
    public RadioButton finishRadioButton;
    public ViewGroup popupContainer;
    public RelativeLayout topLoginLayout;
    public TextView searchResultView;
    public RelativeLayout searchLayout;
    public TextView rightTopTextView;
    /**
     * Comes from the "searchTitle" extra. When it is non-empty it is sent as name, highlighted in
     * the result banner and passed to the list intermediary.
     */
    public String searchKeyword;

    /**
     * Static accessors and setters like this one are how the anonymous callbacks below reach the
     * activity's fields. Each setter returns the value it just assigned.
     */
    public static int getPageNum(TrainProjectActivity activity) {
        return activity.pageNum;
    }

    /**
     * Turns the empty view into a retry prompt by showing net_fresh with the offline icon and
     * hiding the spinner. It changes only the contents, not the container's visibility, so the
     * prompt is seen only when showLoading had already opened the container.
     */
    private void showLoadError() {
        if (this.emptyText != null) {
            this.netFreshButton.setVisibility(View.VISIBLE);
            this.emptyText.setText(R.string.load_fail);
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (this.emptyLoader != null) {
            this.emptyLoader.setVisibility(View.GONE);
        }
    }

    public static boolean setLoadingMore(TrainProjectActivity activity, boolean loadingMore) {
        activity.loadingMore = loadingMore;
        return loadingMore;
    }

    public static String getSearchKeyword(TrainProjectActivity activity) {
        return activity.searchKeyword;
    }

    public static TextView getSearchResultView(TrainProjectActivity activity) {
        return activity.searchResultView;
    }

    public static void showSearchResult(TrainProjectActivity activity) {
        activity.showSearchKeywordResult();
    }

    public static void updateListView(TrainProjectActivity activity) {
        activity.refreshFromCache();
    }

    public static void showLoadErrorView(TrainProjectActivity activity) {
        activity.showLoadError();
    }

    public static SelectiveCategory getSelectiveCategory(TrainProjectActivity activity) {
        return activity.selectiveCategory;
    }

    public static SelectiveCategory setSelectiveCategory(TrainProjectActivity activity, SelectiveCategory selectiveCategory) {
        activity.selectiveCategory = selectiveCategory;
        return selectiveCategory;
    }

    public static List getCategoryList(TrainProjectActivity activity) {
        return activity.categoryList;
    }

    public static List setCategoryList(TrainProjectActivity activity, List categoryList) {
        activity.categoryList = categoryList;
        return categoryList;
    }

    public static LinearLayout getFilterLayout(TrainProjectActivity activity) {
        return activity.filterLayout;
    }

    public static TextView getCategoryTextView(TrainProjectActivity activity) {
        return activity.categoryTextView;
    }

    public static int getTotalCount(TrainProjectActivity activity) {
        return activity.totalCount;
    }

    public static FilterMenu getFilterPopup(TrainProjectActivity activity) {
        return activity.filterPopup;
    }

    public static int setTotalCount(TrainProjectActivity activity, int totalCount) {
        activity.totalCount = totalCount;
        return totalCount;
    }

    public static List getLessonList(TrainProjectActivity activity) {
        return activity.lessonList;
    }

    public static List setLessonList(TrainProjectActivity activity, List lessonList) {
        activity.lessonList = lessonList;
        return lessonList;
    }

    public static void triggerLoadNextPage(TrainProjectActivity activity) {
        activity.loadNextPage();
    }

    public static void triggerShowNoMore(TrainProjectActivity activity) {
        activity.showFooterEnd();
    }

    public static long setCategoryId(TrainProjectActivity activity, long categoryId) {
        activity.categoryId = categoryId;
        return categoryId;
    }

    public static int setLastIndex(TrainProjectActivity activity, int lastIndex) {
        activity.lastIndex = lastIndex;
        return lastIndex;
    }

    public static void reloadList(TrainProjectActivity activity) {
        activity.reloadFromFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_project;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKeyword = getIntent().getStringExtra("searchTitle");
        // The order matters: initFooterView must run before initListView adds the footer,
        // initListView must run before bindListeners uses lessonIntermediary, and the first load
        // comes last so every view exists when its callbacks fire.
        this.initView();
        this.initFilterPopup();
        this.initFooterView();
        this.initListView();
        this.initFilterViews();
        this.bindListeners();
        this.reloadFromFirstPage();
    }

    private void bindListeners() {
        this.netFreshButton.setOnClickListener(this);
        this.lessonRecyclerView.setRecyclerListener(this);
        this.refreshLayout.setOnRefreshListener(this);

        // Infinite scroll: when scrolling stops at the end of the content, the next page is
        // requested.
        this.lessonRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = getLayoutManager(TrainProjectActivity.this).findLastVisibleItemPosition();
                // This is the adapter position of the last real row, counting headers but not the
                // footer. For example, with no header and 10 rows it is 9, while the footer sits
                // at 10.
                int lastItemPosition = getListAdapter(TrainProjectActivity.this).getContentItemCount() - 1 + getListAdapter(TrainProjectActivity.this).getHeaderCount();
                // A new page is requested only when newState is idle (0), the last row is visible,
                // no request is running, totalCount exceeds the loaded rows and at least one row
                // exists. The last condition keeps an empty list from paging.
                if (newState == 0 && lastVisiblePosition >= lastItemPosition && !isLoadingMore(TrainProjectActivity.this) && getTotalCount(TrainProjectActivity.this) > getLessonList(TrainProjectActivity.this).size() && getLessonList(TrainProjectActivity.this).size() > 0) {
                    setLoadingMore(TrainProjectActivity.this, true);
                    triggerLoadNextPage(TrainProjectActivity.this);
                } else if (getTotalCount(TrainProjectActivity.this) == getLessonList(TrainProjectActivity.this).size()) {
                    triggerShowNoMore(TrainProjectActivity.this);
                }
            }
        });
        // 绑定适配器的点击监听
        this.lessonIntermediary.setOnItemClickListener(this);
        this.emptyText.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDestroy() {
        // The popup is cleared before super, and onClick checks for null, so a late filter tap
        // does nothing instead of showing a popup on a dead activity.
        this.filterPopup = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Fast repeated taps are ignored so that only one entrance-state request and one detail
        // screen start.
        if (!ClickUtils.isFastClick()) {
            this.openLessonDetail(this.lessonList.get(position));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only stores the new keyword. The list is not reloaded here; the next reload or
        // refresh will send it.
        searchKeyword = intent.getStringExtra("searchTitle");
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once and the current rows stay on screen because the list is not
        // cleared. loadLessonList therefore skips the loading overlay, and the page-1 response
        // replaces the rows.
        this.stopRefreshing();
        this.pageNum = 1;
        this.loadLessonList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The value 74 matches the request code used when the search screen is opened from
            // save_layout. A returned keyword restarts the list from page 1.
            if (requestCode == 74) {
                searchKeyword = data.getStringExtra("searchTitle");
                this.reloadFromFirstPage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_project_category:
                this.loadCategories();
                break;
            case R.id.tv_filter:
                // The check boxes and radio group are re-synced to the applied filter fields
                // before the panel opens, so unapplied edits from an earlier opening are
                // discarded.
                if (this.filterPopup != null) {
                    syncFilterChecks();
                    this.filterPopup.showView(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), this.popupContainer, this.filterView, this.filterLayout, this.filterTextView, "filter", true);
                }
                break;
            case R.id.tv_reset:
                resetFilterChecks();
                break;
            case R.id.tv_ok:
                // This only closes the panel. The check-box and radio state become request fields
                // in the popup listener's onOptionSelected under the "filter" tag.
                filterPopup.dismiss();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                reloadFromFirstPage();
                break;
            case R.id.save_layout:
                Intent intent = new Intent(TrainProjectActivity.this, SearchActivity.class);
                // The search screen gets fromTag 72 when no keyword is active and 73 when one is.
                // Its result comes back through onActivityResult with request code 74.
                if (CommonUtils.isEmpty(searchKeyword)) {
                    intent.putExtra("fromTag", 72);
                } else {
                    intent.putExtra("fromTag", 73);
                }
                startActivityForResult(intent, 74);
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the views. The applied filter fields keep their values until onOptionSelected
     * reads the views again.
     */
    private void resetFilterChecks() {
        this.freeEnrollCheckBox.setChecked(false);
        this.chargeEnrollCheckBox.setChecked(false);
        this.stateRadioGroup.clearCheck();
    }

    /**
     * With no rows it only shows the empty container. Otherwise it re-sends the current lessonList
     * reference, which may have been replaced by a page-1 response, together with the keyword and
     * stateFilter as text, for example "-1".
     */
    private void refreshFromCache() {
        if (this.lessonList == null || this.lessonList.size() == 0) {
            this.showEmptyContainer();
        } else {
            this.hideEmptyContainer();
            this.lessonIntermediary.setSearchKeyword(searchKeyword);
            this.lessonIntermediary.setData(this.lessonList, stateFilter + "");
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server for the project's entrance state and decides from the returned type whether
     * to open ProjectDetailH5Activity or show a toast.
     */
    private void openLessonDetail(TrainProjectListBean.DataBean dataBean) {
        // Reuses the list's loading overlay. Both callbacks dismiss it, unless the activity is
        // finishing by then.
        this.showLoading();
        String openProjectId = dataBean.getId();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", openProjectId);
        // The user token is set on the shared client before each request, so it reflects the
        // current login.
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The project id is formatted into the URL template. The params built above are not passed
        // to this get call.
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this), openProjectId + "");
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Callbacks that arrive after the activity is finishing or destroyed change
                    // nothing. Parse errors are caught and only printed.
                    if (!TrainProjectActivity.this.isFinishing() && !TrainProjectActivity.this.isDestroyed()) {
                        TrainProjectActivity.dismissLoadingOverlay(TrainProjectActivity.this);
                        String response = new String(responseBody);
                        TrainProjectActivity.getRecycleLayout(TrainProjectActivity.this).setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        ProjectEntranceStateBean stateBean = gson.fromJson(response, ProjectEntranceStateBean.class);
                        // When data is null no screen opens and no toast appears; only the overlay
                        // has been dismissed.
                        if (stateBean.getData() != null) {
                            int type = stateBean.getData().getType();
                            // 6: 已删除, 7: 已下架, 其余进入项目详情
                            switch (type) {
                                // default is listed first, but Java still matches 7 and 6 by
                                // value, so only other types open the detail screen.
                                default:
                                    Intent intent = new Intent(TrainProjectActivity.this, ProjectDetailH5Activity.class);
                                    intent.putExtra("openProjectId", dataBean.getId());
                                    TrainProjectActivity.this.startActivity(intent);
                                    break;
                                case 7:
                                    CommonUtils.showToast(TrainProjectActivity.this, TrainProjectActivity.this.getString(R.string.project_under_carriage));
                                    break;
                                case 6:
                                    CommonUtils.showToast(TrainProjectActivity.this, TrainProjectActivity.this.getString(R.string.item_delete));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!TrainProjectActivity.this.isFinishing() && !TrainProjectActivity.this.isDestroyed()) {
                    try {
                        TrainProjectActivity.dismissLoadingOverlay(TrainProjectActivity.this);
                        // The server's message is shown only when one can be parsed. A null body
                        // throws inside the try and is swallowed, leaving just the overlay
                        // dismissed.
                        String message = ResponseParser.parseMessage(new String(responseBody));
                        if (message != null && !message.isEmpty()) {
                            CommonUtils.showToast(TrainProjectActivity.this, message);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void hideEmptyContainer() {
        if (this.emptyContainer != null) {
            this.emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a page request by allowing the next scroll-triggered load and hiding the footer.
     */
    private void resetLoadState() {
        this.loadingMore = false;
        if (this.footerLayout != null) {
            this.footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown when a response has no rows. It makes the container and text visible, switches to the
     * no-content placeholder and hides the spinner.
     */
    private void showEmptyState() {
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);
        this.showEmptyPlaceholder();
        if (this.emptyLoader != null) {
            this.emptyLoader.setVisibility(View.GONE);
        }
    }

    private void initFilterPopup() {
        // One FilterMenu serves both the category list (tag "category") and the fee/state panel
        // (tag "filter"). The tag passed when showing it decides which branch of onOptionSelected
        // runs.
        this.filterPopup = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem filterItem, View view) {
            }

            @Override
            public void onShowChanged(String text, boolean checked) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onItemSelected(Object option, String tag) {
                System.out.println("======" + option + "=========" + tag);
                if (tag.equals("category")) {
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) option;
                    // An entry whose id is 0 stands for its parent, so the parent's id is used.
                    // For example, id 0 with parentId 12 gives categoryId 12, while id 15 gives
                    // 15.
                    if (bean.getId() == 0) {
                        categoryId = bean.parentId;
                    } else {
                        categoryId = bean.id;
                    }

                    lastIndex = bean.level;
                    reloadFromFirstPage();
                }
                // The two fee boxes map to fields as follows: both checked sets enrollState 1 and
                // enrollType -1; free only sets enrollType 0; charge only sets enrollType 1;
                // neither sets both to -1. syncFilterChecks reverses the same mapping.
                if (tag.equals("filter")) {
                    //- state 0完结 1未开启 2进行中 -1 全部
                    //- enrollType 0 免费 1收费 -1不限

                    if (freeEnrollCheckBox.isChecked() && chargeEnrollCheckBox.isChecked()) {
                        //全部
                        enrollState = 1;
                        enrollType = -1;
                    } else if (freeEnrollCheckBox.isChecked() && !chargeEnrollCheckBox.isChecked()) {
                        enrollState = -1;
                        enrollType = 0;
                    } else if (!freeEnrollCheckBox.isChecked() && chargeEnrollCheckBox.isChecked()) {
                        enrollState = -1;
                        enrollType = 1;
                    } else {
                        enrollState = -1;
                        enrollType = -1;
                    }

                    // The checked radio id maps to stateFilter: not started is 1, going is 2,
                    // finished is 0, and no selection is -1.
                    switch (stateRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_select_no_start:
                            stateFilter = 1;
                            break;
                        case R.id.rb_select_going:
                            stateFilter = 2;
                            break;
                        case R.id.rb_select_finish:
                            stateFilter = 0;
                            break;
                        default:
                            stateFilter = -1;
                            break;
                    }
                    // Any applied filter restarts paging from page 1, so appended rows from the
                    // old filter never mix with new ones.
                    reloadFromFirstPage();
                }
            }
        });
        // Colors and name/code fields are set once here and apply to both uses of the shared
        // popup.
        this.filterPopup.setBackgroundColor(R.color.white);
        this.filterPopup.setSingleSelect(Boolean.TRUE);
        this.filterPopup.setNameKey("name");
        this.filterPopup.setCodeKey("code");
        this.filterPopup.setTextColor(R.color.gray_353535);
        this.filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        this.filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Rebuilds the panel's controls from the applied fields. It clears everything first so
     * leftovers from an earlier opening cannot survive.
     */
    private void syncFilterChecks() {
        freeEnrollCheckBox.setChecked(false);
        chargeEnrollCheckBox.setChecked(false);
        stateRadioGroup.clearCheck();
        // 按当前筛选条件同步筛选视图状态
        if (enrollState == 1) {
            freeEnrollCheckBox.setChecked(true);
            chargeEnrollCheckBox.setChecked(true);
        } else if (enrollType == 0) {
            freeEnrollCheckBox.setChecked(true);
            chargeEnrollCheckBox.setChecked(false);
        } else if (enrollType == 1) {
            freeEnrollCheckBox.setChecked(false);
            chargeEnrollCheckBox.setChecked(true);
        } else {
            freeEnrollCheckBox.setChecked(false);
            chargeEnrollCheckBox.setChecked(false);
        }

        // This is the reverse of the radio mapping in onOptionSelected: 1, 2 and 0 select their
        // buttons, and any other value leaves none checked.
        switch (stateFilter) {
            case 1:
                stateRadioGroup.check(R.id.rb_select_no_start);
                break;
            case 2:
                stateRadioGroup.check(R.id.rb_select_going);
                break;
            case 0:
                stateRadioGroup.check(R.id.rb_select_finish);
                break;
            default:
                stateRadioGroup.clearCheck();
                break;
        }
    }

    /**
     * Closes the loading overlay. If the empty text view was never found it returns early and
     * leaves the container as it is.
     */
    private void hideLoading() {
        if (this.emptyText == null) {
            return;
        }
        this.hideEmptyContainer();
        if (this.emptyLoader != null) {
            this.emptyLoader.setVisibility(View.GONE);
        }
    }

    private void initFilterViews() {
        // The filter panel is inflated once into a detached container and reused for every opening
        // of the filter popup.
        this.popupContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        this.filterView = LayoutInflater.from(this).inflate(R.layout.pup_project_filter, this.popupContainer, false);
        this.filterContentLayout = this.filterView.findViewById(R.id.ll_content);
        freeEnrollCheckBox = filterView.findViewById(R.id.cb_free_enroll);
        chargeEnrollCheckBox = filterView.findViewById(R.id.cb_charge_enroll);
        stateRadioGroup = filterView.findViewById(R.id.rg_project_state);
        goingRadioButton = filterView.findViewById(R.id.rb_select_going);
        noStartRadioButton = filterView.findViewById(R.id.rb_select_no_start);
        finishRadioButton = filterView.findViewById(R.id.rb_select_finish);
        TextView reset = filterView.findViewById(R.id.tv_reset);
        TextView ok = filterView.findViewById(R.id.tv_ok);
        // Reset and OK are routed through onClick by their ids tv_reset and tv_ok.
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * Finds the title, list and empty-state views and registers this activity as the click
     * listener for category, filter, back and search.
     */
    private void initView() {
        searchResultView = findViewById(R.id.tv_result);
        searchLayout = findViewById(R.id.save_layout);
        rightTopTextView = findViewById(R.id.right_top_textview);
        searchLayout.setVisibility(View.VISIBLE);
        searchResultView.setVisibility(View.GONE);

        rightTopTextView.setText(null);
        rightTopTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);

        topLoginLayout = findViewById(R.id.top_relative_login);
        // The cast requires the title bar's parent to be a LinearLayout. The top margin equal to
        // the status bar height pushes the bar below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLoginLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLoginLayout.setLayoutParams(layoutParams);

        titleBackLayout = findViewById(R.id.title_back);
        titleBackLayout.setVisibility(View.VISIBLE);
        titleNameView = findViewById(R.id.title_name);
        categoryTextView = findViewById(R.id.tv_project_category);
        filterTextView = findViewById(R.id.tv_filter);
        refreshLayout = findViewById(R.id.srl_lesson);
        lessonRecyclerView = findViewById(R.id.rv_lesson);
        netFreshButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyLoader = findViewById(R.id.pb_empty_loader);
        recycleLayout = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = findViewById(R.id.vg_empty_container);
        filterLayout = findViewById(R.id.ll_filter);
        titleNameView.setText(R.string.train_project);
        categoryTextView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * The footer is inflated without a parent. initListView attaches it through the header/footer
     * adapter, so this must run first.
     */
    private void initFooterView() {
        this.footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        this.footMessageView = this.footerView.findViewById(R.id.tv_foot_message);
        this.footLoader = this.footerView.findViewById(R.id.pb_foot_loader);
        this.footerLayout = this.footerView.findViewById(R.id.footer_view);
    }

    /**
     * Creates the layout manager, the TrainProjectIntermediary content adapter and the
     * RecyclerViewHeaderFooterAdapter that wraps it.
     */
    private void initListView() {
        this.layoutManager = new LinearLayoutManager(this);
        // The intermediary starts with the current, empty, lessonList instance and the text form
        // of stateFilter. refreshFromCache later pushes the current list through setData.
        this.lessonIntermediary = new TrainProjectIntermediary(this, this.lessonList, stateFilter + "");
        RecyclerView recyclerView = this.lessonRecyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(this.layoutManager);
        }

        // The wrapper turns content positions into adapter positions. This is why the scroll
        // listener adds getHeaderCount, and why the footer sits after the last row.
        this.listAdapter = new RecyclerViewHeaderFooterAdapter(this.layoutManager, this.lessonIntermediary);
        if (this.listAdapter != null) {
            this.listAdapter.addFooterView(this.footerView);
        }

        if (this.lessonRecyclerView != null) {
            this.lessonRecyclerView.setAdapter(this.listAdapter);
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * Used for the first load, retry, search results and filter changes. Clearing both the list
     * and the intermediary first means loadLessonList sees an empty list and shows the loading
     * overlay.
     */
    private void reloadFromFirstPage() {
        if (this.lessonList != null) {
            this.lessonList.clear();
        }
        this.lessonIntermediary.clearData();
        this.stopRefreshing();
        this.pageNum = 1;
        this.loadLessonList();
    }

    /**
     * Compares the number of rows on screen with every adapter row, including headers and footer.
     * For example, with totalCount 3, no header and one footer, four visible rows return false and
     * the footer stays hidden because everything already fits.
     */
    private boolean hasMoreItems() {
        int visibleCount = this.layoutManager.findLastVisibleItemPosition() - this.layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return visibleCount != this.totalCount + this.listAdapter.getHeaderCount() + this.listAdapter.getFooterCount();
    }

    /**
     * The page number is advanced before the request goes out, and the footer switches to its
     * loading text while the request runs.
     */
    private void loadNextPage() {
        ++this.pageNum;
        this.updateFooter();
        this.loadLessonList();
    }

    public static LinearLayoutManager getLayoutManager(TrainProjectActivity activity) {
        return activity.layoutManager;
    }

    private void stopRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    public static RecyclerViewHeaderFooterAdapter getListAdapter(TrainProjectActivity activity) {
        return activity.listAdapter;
    }


    /**
     * Fetches the category list and turns it into ThreeLevelLinkageBean entries for the shared
     * popup's cascading list. An empty result shows a toast instead.
     */
    private void loadCategories() {
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("type", 5);
        this.httpClient.get(UrlConfig.getInstance().getTeacherCategoryUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!TrainProjectActivity.this.isDestroyed() && !TrainProjectActivity.this.isFinishing()) {
                    try {
                        String response = new String(responseBody);
                        Gson gson = new Gson();
                        // The parsed response and its data list are stored on the activity first;
                        // the loop below reads them back through the static accessors.
                        TrainProjectActivity.setSelectiveCategory(TrainProjectActivity.this, gson.fromJson(response, SelectiveCategory.class));
                        TrainProjectActivity.setCategoryList(TrainProjectActivity.this, TrainProjectActivity.getSelectiveCategory(TrainProjectActivity.this).getData());
                        if (!TrainProjectActivity.this.isFinishing() && !TrainProjectActivity.this.isDestroyed()) {
                            if (TrainProjectActivity.getCategoryList(TrainProjectActivity.this) != null && TrainProjectActivity.getCategoryList(TrainProjectActivity.this).size() > 0) {
                                List<ThreeLevelLinkageBean> linkageList = new ArrayList<>();

                                int i;
                                for (i = 0; i < TrainProjectActivity.getCategoryList(TrainProjectActivity.this).size(); ++i) {
                                    SelectiveCategory.DataBean category = (SelectiveCategory.DataBean) TrainProjectActivity.getCategoryList(TrainProjectActivity.this).get(i);
                                    ThreeLevelLinkageBean linkageBean = new ThreeLevelLinkageBean();
                                    // Ids arrive as strings and are parsed to long. A non-numeric
                                    // id throws, the catch below swallows it, and no popup
                                    // appears.
                                    linkageBean.id = Long.parseLong(category.getId());
                                    linkageBean.name = category.getName();
                                    // parentId is copied only when the server sends one. Otherwise
                                    // the bean keeps its own default.
                                    if (category.getParentId() != null) {
                                        linkageBean.parentId = Long.parseLong(category.getParentId());
                                    }

                                    linkageList.add(linkageBean);
                                }

                                if (linkageList.size() > 0) {
                                    View popupView = LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.pup_selectlist, null);
                                    View itemView = LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.search_param_item, null);
                                    // The list is shown under the "category" tag, so choosing an
                                    // entry reaches the category branch of onOptionSelected.
                                    TrainProjectActivity.getFilterPopup(TrainProjectActivity.this).showLinkage(CommonUtils.getScreenWidth(TrainProjectActivity.this), CommonUtils.getScreenHeight(TrainProjectActivity.this), linkageList, popupView, itemView, TrainProjectActivity.getFilterLayout(TrainProjectActivity.this), TrainProjectActivity.getCategoryTextView(TrainProjectActivity.this), "category", true);
                                }
                            } else {
                                CommonUtils.showToast(TrainProjectActivity.this, TrainProjectActivity.this.getString(R.string.item_category_empty));
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Any failure, whatever the status, shows the same network-error toast.
                    CommonUtils.showToast(TrainProjectActivity.this, "网络异常");
                } catch (Exception e) {
                }

            }
        });
    }

    public static CheckBox getFreeEnrollCheckBox(TrainProjectActivity activity) {
        return activity.freeEnrollCheckBox;
    }

    /**
     * Builds the request from the current page, filter fields and keyword. It fetches one page,
     * then either stores the rows and refreshes the list or shows the empty or error view.
     */
    private void loadLessonList() {
        // The full loading overlay appears only when no rows are on screen, so paging and
        // swipe-refresh keep the list visible while they wait.
        if (this.lessonList == null || this.lessonList.size() == 0) {
            this.showLoading();
        }

        if (this.httpClient != null) {
            RequestParams params = new RequestParams();
            if (!CommonUtils.isEmpty("")) {
                params.put("orgId", "");
            }

            // The page size is fixed at 10. With totalCount 23, pages 1, 2 and 3 bring 10, 10 and
            // 3 rows.
            params.put("pageNum", this.pageNum);
            params.put("pageSize", 10);
            params.put("platformId", "13145854983311");
            // Optional filters are sent only when set: categoryId when non-zero, enrollState only
            // when 1, enrollType and state (as text) when not -1, and name when the keyword is
            // non-empty.
            if (this.categoryId != 0) {
                params.put("categoryId", this.categoryId);
            }

            if (enrollState == 1) {
                params.put("enrollState", enrollState);
            }

            if (enrollType != -1) {
                params.put("enrollType", enrollType);
            }

            if (stateFilter != -1) {
                params.put("state", stateFilter + "");
            }


            if (searchKeyword != null && !searchKeyword.isEmpty()) {
                params.put("name", searchKeyword);
            }

            this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
            final int requestPage = this.pageNum;
            this.httpClient.get(UrlConfig.getInstance().getTrainProjectListUrl(this), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A page asked for before a refresh or a new query reset pageNum is outdated.
                    if (requestPage != TrainProjectActivity.getPageNum(TrainProjectActivity.this)) {
                        return;
                    }
                    if (!TrainProjectActivity.this.isFinishing() && !TrainProjectActivity.this.isDestroyed()) {
                        try {
                            String response = new String(responseBody);
                            TrainProjectListBean listBean = JsonParser.fromJson(response, TrainProjectListBean.class);
                            TrainProjectActivity.getRecycleLayout(TrainProjectActivity.this).setVisibility(View.VISIBLE);
                            // totalCount is parsed from a string. A missing page or a non-numeric
                            // value throws, and the catch only prints it, leaving the list
                            // unchanged.
                            TrainProjectActivity.setTotalCount(TrainProjectActivity.this, Integer.parseInt(listBean.getPage().getTotalCount()));
                            List<TrainProjectListBean.DataBean> data = listBean.getData();
                            // A null or empty data list takes the else branch on any page, not only
                            // page 1; only page 1 shows the empty state there.
                            if (data != null && data.size() != 0) {
                                TrainProjectActivity.dismissLoadingOverlay(TrainProjectActivity.this);
                                // Paging is unlocked and the footer hidden before the rows are
                                // stored, so the next scroll stop can request another page.
                                TrainProjectActivity.finishLoadMore(TrainProjectActivity.this);
                                if (TrainProjectActivity.getLessonList(TrainProjectActivity.this) != null) {
                                    // Page 1 replaces the list with the response's own list
                                    // object, and later pages append to it. For example, page 2
                                    // adds rows 11 to 20 after the first ten.
                                    if (requestPage == 1) {
                                        TrainProjectActivity.setLessonList(TrainProjectActivity.this, data);
                                    } else {
                                        TrainProjectActivity.getLessonList(TrainProjectActivity.this).addAll(data);
                                    }
                                }

                                // With an active keyword the result banner is made visible and
                                // refilled with the keyword and the new totalCount.
                                if (TrainProjectActivity.getSearchKeyword(TrainProjectActivity.this) != null && !TrainProjectActivity.getSearchKeyword(TrainProjectActivity.this).isEmpty()) {
                                    TrainProjectActivity.getSearchResultView(TrainProjectActivity.this).setVisibility(View.VISIBLE);
                                    TrainProjectActivity.showSearchResult(TrainProjectActivity.this);
                                } else {
                                    TrainProjectActivity.getSearchResultView(TrainProjectActivity.this).setVisibility(View.GONE);
                                }

                                TrainProjectActivity.updateListView(TrainProjectActivity.this);
                            } else {
                                // With no rows paging is unlocked and the footer hidden. The empty
                                // state shows only for page 1, so loaded rows stay visible.
                                TrainProjectActivity.finishLoadMore(TrainProjectActivity.this);
                                if (requestPage == 1) {
                                    TrainProjectActivity.showEmptyList(TrainProjectActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (!TrainProjectActivity.this.isFinishing() && !TrainProjectActivity.this.isDestroyed()) {
                        try {
                            // On failure the empty view becomes a retry prompt and paging is
                            // unlocked. A failed later page steps pageNum back so it is requested again.
                            if (requestPage > 1 && TrainProjectActivity.getPageNum(TrainProjectActivity.this) == requestPage) {
                                TrainProjectActivity.this.pageNum = requestPage - 1;
                            }
                            TrainProjectActivity.showLoadErrorView(TrainProjectActivity.this);
                            TrainProjectActivity.finishLoadMore(TrainProjectActivity.this);
                        } catch (Exception e) {
                        }

                    }
                }
            });
        }
    }

    public static CheckBox getChargeEnrollCheckBox(TrainProjectActivity activity) {
        return activity.chargeEnrollCheckBox;
    }

    private void showEmptyPlaceholder() {
        if (this.emptyText != null) {
            this.emptyText.setText(this.getString(R.string.no_content_new));
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);

        }
    }

    public static int setEnrollState(TrainProjectActivity activity, int enrollState) {
        activity.enrollState = enrollState;
        return enrollState;
    }

    /**
     * Formats the result banner with the keyword, cut by StringUtils.truncate to at most 20, and
     * totalCount, then colors the keyword where it first appears in the message.
     */
    private void showSearchKeywordResult() {
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            String keyword = StringUtils.truncate(this.searchKeyword, 20);
            String content = this.getString(R.string.train_lesson_search_result_1_s_2_s);
            String textMessage = String.format(content, keyword, this.totalCount);
            // The highlight starts at the keyword's first occurrence in the formatted text. For
            // example, "safety" found at index 4 colors characters 4 to 9.
            int index = textMessage.indexOf(keyword);
            SpannableString highlightedMessage = new SpannableString(textMessage);
            highlightedMessage.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_f24724)), index, index + keyword.length(), 33);
            this.searchResultView.setText(highlightedMessage);
        }
    }

    public static int setEnrollType(TrainProjectActivity activity, int enrollType) {
        activity.enrollType = enrollType;
        return enrollType;
    }

    /**
     * Turns the empty view into a loading indicator: it hides the retry button, opens the
     * container, shows the waiting text without an icon and shows the spinner.
     */
    private void showLoading() {
        this.netFreshButton.setVisibility(View.GONE);
        this.showEmptyContainer();
        if (this.emptyText != null) {
            this.emptyText.setText(R.string.wait_for_loading);
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (this.emptyLoader != null) {
            this.emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (this.emptyContainer != null) {
            this.emptyContainer.setVisibility(View.VISIBLE);
        }

    }

    public static RadioGroup getStateRadioGroup(TrainProjectActivity activity) {
        return activity.stateRadioGroup;
    }

    /**
     * Prepares the footer for a page request by showing the loading text and spinner. The footer
     * is made visible only when hasMoreItems finds the rows do not all fit on screen.
     */
    private void updateFooter() {
        if (this.footerLayout != null) {
            if (this.hasMoreItems()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.footMessageView != null) {
            this.footMessageView.setText(R.string.loading);
        }

        if (this.footLoader != null) {
            this.footLoader.setVisibility(View.VISIBLE);
        }

    }

    public static int setStateFilter(TrainProjectActivity activity, int stateFilter) {
        activity.stateFilter = stateFilter;
        return stateFilter;
    }

    /**
     * Uses the same visibility rule as updateFooter but switches to the no-more-data text and
     * hides the spinner. It runs when the loaded count reaches totalCount.
     */
    private void showFooterEnd() {
        if (this.footerLayout != null) {
            if (this.hasMoreItems()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.footLoader != null) {
            this.footLoader.setVisibility(View.GONE);
        }

        if (this.footMessageView != null) {
            this.footMessageView.setText(R.string.no_more_data);
        }

    }

    public static RelativeLayout getRecycleLayout(TrainProjectActivity activity) {
        return activity.recycleLayout;
    }

    public static void showEmptyList(TrainProjectActivity activity) {
        activity.showEmptyState();
    }

    public static void dismissLoadingOverlay(TrainProjectActivity activity) {
        activity.hideLoading();
    }

    public static void finishLoadMore(TrainProjectActivity activity) {
        activity.resetLoadState();
    }

    public static boolean isLoadingMore(TrainProjectActivity activity) {
        return activity.loadingMore;
    }

}
