/*
 * Shows a paged, filterable list of studios with a search header, sort and category dropdowns, and
 * a like button on each row. Every time the screen becomes visible, onStart caches the categories
 * quietly and reloads page one. loadStudios builds its query from the shared fields pageNum,
 * orderBy, categoryId and keyword. It then replaces or appends to studios, and refreshList hands
 * that list to the intermediary and notifies the header/footer adapter. The scroll listener
 * requests the next page when the last row is reached and totalCount exceeds what is loaded. Picks
 * from the dropdowns change orderBy or categoryId and restart from page one.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.StudioPraiseBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.ui.PraiseAnimHelper;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuItem;
import filter.FilterMenuAdapter;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

/**
 * Acts as the click listener for the two filter tabs and as the row click listener handed to the
 * intermediary.
 */
public class OpenStudioListActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Sent as pageSize on every list request; loadNextPage moves pageNum forward by one such page.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.ll_main_header)
    public LinearLayout llMainHeader;
    @BindView(R.id.rv_studio)
    public RecyclerView rvStudio;
    @BindView(R.id.ll_filter)
    public LinearLayout llFilter;
    @BindView(R.id.tv_hot_studio)
    public TextView tvHotStudio;
    @BindView(R.id.tv_studio_category)
    public TextView tvStudioCategory;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.rl_studio_category)
    public RelativeLayout rlStudioCategory;

    /**
     * One popup serves both dropdowns; the tag passed when showing it ("orderBy" or "category")
     * picks the branch in onItemSelected.
     */
    public FilterMenu filterPopup;
    /**
     * Read from the launching or new intent, defaulting to -1 when the extra is absent.
     */
    public int fromTag;
    /**
     * Holds the parsed code of the chosen sort option, so 0 for the first option and 1 for the
     * second.
     */
    public int orderBy = 0;
    /**
     * 工作室列表数据
     */
    public List<OpenStudioListBean.DataBean> studios = new ArrayList<>();
    /**
     * Last parsed list response; only its page total and data are read.
     */
    public OpenStudioListBean listData;
    /**
     * Sent as insName when non-empty; overwritten from the searchTitle extra in onCreate,
     * onNewIntent and onActivityResult.
     */
    public String keyword = "";
    public ArrayList<SearchListBean> sortOptions;
    /**
     * One-based page index: reloadStudios resets it to 1 and loadNextPage increments it before
     * requesting.
     */
    public int pageNum = 1;
    /**
     * The three footer fields are looked up inside footerView by initFooter; the footer helpers
     * check them for null.
     */
    public TextView footerMessage;
    public ProgressBar footerProgress;
    public RelativeLayout footerContainer;
    public androidx.recyclerview.widget.LinearLayoutManager layoutManager;
    /**
     * Wraps the intermediary with header and footer slots, so adapter positions are offset from
     * studios indexes by getHeaderCount.
     */
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * 加载更多显示标记
     */
    public boolean loadingMore = false;
    public View footerView;
    /**
     * Server-side total from page.totalCount, or 0 when that field is blank; compared with
     * studios.size() to decide whether more pages exist.
     */
    public int totalCount;
    /**
     * Receives the current list and keyword through updateData before each notify, because studios
     * may be replaced by a new list object.
     */
    public OpenStudioIntermediary intermediary;
    public SelectiveCategory categoryData;
    public List<SelectiveCategory.DataBean> categoryList;
    /**
     * Flat list rebuilt on each category fetch; when non-empty, the category tab opens the popup
     * without a new request.
     */
    public List<ThreeLevelLinkageBean> categoryLinkages = new ArrayList<>();
    /**
     * Zero means no category filter, in which case the categoryId parameter is left out of the
     * request.
     */
    public long categoryId = 0;
    /**
     * Copied from the chosen category entry alongside categoryId.
     */
    public int level;
    /**
     * A new helper is created for each successful like.
     */
    public PraiseAnimHelper praiseAnimator;
    /**
     * Counts list requests; only the response to the latest one is applied.
     */
    private int listRequestSeq;

    /**
     * Cuts the keyword to 20 characters plus "..." and formats it with totalCount into the result
     * string, then colours the first occurrence of that keyword text. For example, a 25-character
     * keyword shows its first 20 characters followed by "...". With an empty keyword, indexOf
     * returns 0 and the span has zero length, so nothing is coloured.
     */
    private void updateResultText() {
        String keyText = "";
        if (!CommonUtils.isEmpty(keyword)) {
            if (keyword.length() > 20) {
                keyText = keyword.substring(0, 20) + "...";
            } else {
                keyText = keyword;
            }
        }
        String result = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), keyText, totalCount);
        int start = result.indexOf(keyText);
        SpannableString highlightedResult = new SpannableString(result);
        highlightedResult.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)), start, start + keyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResult.setText(highlightedResult);
    }

    /**
     * Shows the footer only when shouldShowFooter reports that the rows overflow the screen;
     * otherwise the footer is made invisible but still takes space.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (shouldShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as the loading state, but hides the spinner and shows the
     * no-more-data text.
     */
    private void showFooterNoMore() {
        if (footerContainer != null) {
            if (shouldShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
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
     * Inflates fresh content and bottom views for each showing and anchors the popup under
     * llFilter. The "category" tag sends the pick back to the category branch of onItemSelected.
     */
    private void showCategoryPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View bottomParent = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        filterPopup.showLinkage(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), categoryLinkages,
                contentView,
                bottomParent,
                llFilter,
                tvStudioCategory,
                "category", true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_open_studio_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_open_studio_list_header;
    }

    /**
     * Retrying restarts from page one with type 7, so the full loading view is shown.
     */
    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        reloadStudios(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        openSearch();
    }

    /**
     * Pull-to-refresh uses type 8 so that both response paths stop the refresh spinner.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadStudios(8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 63 is the one openSearch uses, so only returns from the search screen are
        // handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 63) {
                keyword = data.getStringExtra("searchTitle");
                if (!CommonUtils.isEmpty(keyword)) {
                    tvResult.setVisibility(View.VISIBLE);
                    updateResultText();
                } else {
                    tvResult.setVisibility(View.GONE);
                }
                // Showing or hiding tvResult changes the header height, so the height is read
                // after layout. The refresh spinner is then placed just below it, for example from
                // 300 to 400 px for a 300 px header.
                llMainHeader.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = llMainHeader.getHeight();
                        swipeRefreshLayout.setProgressViewOffset(false, height, height + 100);
                    }
                });
                // onStart has already asked for the list with the old keyword when the result arrives.
                reloadStudios(7);
            }
        }
    }

    /**
     * initFooter must run before initList, because initList adds footerView to the adapter; the
     * first data request is left to onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent extra = getIntent();
        if (extra != null) {
            keyword = extra.getStringExtra("searchTitle");
            fromTag = extra.getIntExtra("fromTag", -1);
        }
        initView();
        initFilterPopup();
        initSortOptions();
        initFooter();
        initList();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        // Dropping the popup reference before the base teardown means later callbacks cannot reach
        // the popup through this field.
        filterPopup = null;
        super.onDestroy();
    }

    /**
     * Turns the title bar's right text into a search icon, which onRightClick opens. The spinner
     * offset is deferred with post because the header height is 0 until layout.
     */
    private void initView() {
        if (TextUtils.equals("com.zalvodex.guorentong.buildingedu", "com.zalvodex.guorentong.parentsnetschool")) {
            tvHotStudio.setText("热门");
            titleText.setText("社区/学校");
            tvStudioCategory.setText("分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        } else {
            tvHotStudio.setText("热门工作室");
            titleText.setText(R.string.studio);
            tvStudioCategory.setText("工作室分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        }
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_studio, 0, 0, 0);
        rightTopText.setText("");
        llMainHeader.post(new Runnable() {
            @Override
            public void run() {
                int height = llMainHeader.getHeight();
                swipeRefreshLayout.setProgressViewOffset(false, height, height + 100);
            }
        });
        if (!CommonUtils.isEmpty(keyword)) {
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        } else {
            tvResult.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        tvHotStudio.setOnClickListener(this);
        tvStudioCategory.setOnClickListener(this);
    }

    /**
     * Pushes studios into the intermediary and redraws every row. A null list shows the network
     * error view instead.
     */
    private void refreshList() {
        if (studios != null) {
            hideLoading();
            intermediary.updateData(studios, keyword);
            adapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }

    /**
     * Clearing loadingMore here is what lets the scroll listener request another page after a
     * response arrives.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the shared dropdown and routes picks by tag. A sort pick parses its code into
     * orderBy. A category pick whose id is 0 filters by its parentId, so id 0 with parentId 42
     * gives categoryId 42; any other pick uses its own id. Both kinds of pick reload from page one
     * with the loading view.
     */
    private void initFilterPopup() {
        filterPopup = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object item, String key) {
                switch (key) {
                    case "orderBy":
                        SearchListBean bean = (SearchListBean) item;
                        orderBy = Integer.parseInt(bean.code);
                        reloadStudios(7);
                        break;
                    case "category":
                        ThreeLevelLinkageBean categoryBean = (ThreeLevelLinkageBean) item;
                        if (categoryBean.getId() == 0) {
                            categoryId = categoryBean.parentId;
                        } else {
                            categoryId = categoryBean.id;
                        }
                        level = categoryBean.level;
                        reloadStudios(7);
                        break;
                }
            }

            @Override
            public void onItemClick(FilterMenuItem item, View view) {
            }

            @Override
            public void onShowChanged(String s, boolean checked) {
            }

            @Override
            public void onDismiss() {
            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setSingleSelect(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);
    }

    /**
     * Codes "0" and "1" are what the "orderBy" branch parses into orderBy; the labels come from
     * string resources.
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        SearchListBean hotItem = new SearchListBean();
        hotItem.setName(getString(R.string.hot_studio));
        hotItem.setCode("0");
        SearchListBean newItem = new SearchListBean();
        newItem.setName(getString(R.string.new_studio));
        newItem.setCode("1");
        if (TextUtils.equals("com.zalvodex.guorentong.buildingedu", "com.zalvodex.guorentong.parentsnetschool")) {
            hotItem.setName("热门");
            newItem.setName("最新");
        }
        sortOptions.add(hotItem);
        sortOptions.add(newItem);
    }

    /**
     * Inflated without a parent; initList attaches it as the adapter footer.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new OpenStudioIntermediary(this, studios, keyword);
        rvStudio.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvStudio.setAdapter(adapter);
        // A page is fetched when scrolling settles with the last data row visible (header rows
        // counted, footer excluded). No fetch may already be running, the server total must exceed
        // the loaded count, and at least one row must be loaded. For example, with totalCount 25
        // and 20 rows, page 3 is requested. Once the counts are equal, the footer switches to no
        // more data.
        rvStudio.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int total = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible >= total - 1 && !loadingMore
                        && totalCount > studios.size() && studios.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == studios.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setItemClickListener(this);
        intermediary.setSupportClickListener(new OpenStudioIntermediary.SupportClickListener() {
            @Override
            public void onSupportClick(View view, OpenStudioListBean.DataBean bean, int position) {
                // Ignores repeated taps that ClickUtils reports as too fast, and reacts only to
                // the like area.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.fl_support) {
                    // For a logged-out user, the studio id is recorded as the registration source
                    // before the login screen opens, and no like is sent.
                    if (!CommonUtils.isLoggedIn(OpenStudioListActivity.this)) {
                        openRegistration(bean.getId());
                        CommonUtils.getLoginHelper().goToLogin(OpenStudioListActivity.this);
                        return;
                    }
                    // A like is sent only while the row's state is 1; a successful like sets it to
                    // 0, which blocks repeats.
                    if (bean.getStudentLikeState() == 1) {
                        praiseStudio(view, bean.getId(), position);
                    }
                }
            }
        });
    }

    /**
     * Counts rows from the first fully visible to the last visible and compares that with every
     * row the adapter would hold. Equal counts mean the whole list fits on screen, so the footer
     * stays hidden. For example, with no header, one footer and totalCount 3, the total is 4; if
     * positions 0 to 3 are visible, this returns false.
     */
    private boolean shouldShowFooter() {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleItemCount = lastVisible - firstComplete + 1;
        int total = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        if (visibleItemCount != total) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server to verify access to the studio before opening it, sending the user token and
     * source 0. A success response opens the detail page with fromTag 67. A parsed failure shows
     * the server's message and reloads the list. A failure body that cannot be parsed shows a
     * generic network toast.
     */
    private void openStudioDetail(String studioId) {
        showLoadingDialog();
        // The token is added to the shared client on each call, so later requests from this client
        // carry it too.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String verifyUrl = String.format(UrlConfig.getInstance().getStudioVerificationUrl(this), studioId);
        RequestParams params = new RequestParams();
        params.put("source", 0);
        httpClient.get(verifyUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    dismissLoadingDialog();
                    String json = new String(bytes);
                    BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                    CommonUtils.showToast(OpenStudioListActivity.this, baseBean.getMessage());
                    reloadStudios(7);
                } catch (Exception e) {
                    CommonUtils.showToast(OpenStudioListActivity.this, "网络异常");
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoadingDialog();
                    String json = new String(bytes);
                    BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        Intent intent = new Intent(OpenStudioListActivity.this, StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 67);
                        intent.putExtra("studioId", studioId);
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends a like for orgId. On success it plays a floating "+1" from the tapped view. The row's
     * count is set to the size field returned by the server and its state becomes 0, and then only
     * that position is redrawn. The position from the intermediary is used both as the studios
     * index and as the adapter position.
     */
    private void praiseStudio(View view, String orgId, int position) {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("orgId", orgId);
        httpClient.get(UrlConfig.getInstance().getThumbsUpUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String json = new String(bytes);
                    StudioPraiseBean baseBean = JsonParser.fromJson(json, StudioPraiseBean.class);
                    if (baseBean.isSuccess()) {
                        int praiseCount = baseBean.getData().getSize();
                        praiseAnimator = new PraiseAnimHelper(OpenStudioListActivity.this);
                        praiseAnimator.showText("+1", getResources().getColor(R.color.color_3e7efe), (int) getResources().getDimension(R.dimen.dp_20));
                        praiseAnimator.animateFrom(view);
                        if (studios != null) {
                            studios.get(position).setStudentLikeState(0);
                            studios.get(position).setPraiseNum(praiseCount);
                        }
                        intermediary.updateData(studios, keyword);
                        adapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the row stays unliked (state 1), and the whole list is redrawn
                // through refreshList.
                try {
                    String json = new String(bytes);
                    if (studios != null) {
                        studios.get(position).setStudentLikeState(1);
                    }
                    refreshList();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Records a registration source with type "2", resource type "4" and the studio id through
     * LoginUtilsKt, before the login screen is launched.
     */
    private void openRegistration(String sourceId) {
        RegistrationSourceBean bean = new RegistrationSourceBean();
        bean.setRegistType("2");
        bean.setAppType(CommonUtils.getAppName(this));
        bean.setSourceId(sourceId);
        bean.setResourcesType("4");
        LoginUtilsKt.setRegistrationSource(bean);
    }

    /**
     * Type 9 appends the new rows, and on failure it keeps the current list instead of replacing
     * it with the network failure view.
     */
    private void loadNextPage() {
        pageNum += 1;
        showFooterLoading();
        loadStudios(9);
    }

    private void reloadStudios(final int type) {
        pageNum = 1;
        loadStudios(type);
    }

    /**
     * With isShow false (from onStart), the categories are only cached. With true (from a tap on
     * the category tab), the popup opens or an empty-category toast is shown. Each id is parsed as
     * a long, and parentId only when present. A non-numeric id throws, and the catch drops the
     * rest of the list.
     */
    private void fetchCategories(boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("type", 4);
        httpClient.get(UrlConfig.getInstance().getTeacherCategoryUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    CommonUtils.showToast(OpenStudioListActivity.this, "网络异常");
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    String json = new String(bytes);
                    Gson gson = new Gson();
                    categoryData = gson.fromJson(json, SelectiveCategory.class);
                    categoryList = categoryData.getData();
                    categoryLinkages.clear();
                    if (categoryList != null && categoryList.size() > 0) {
                        for (int index = 0; index < categoryList.size(); index++) {
                            SelectiveCategory.DataBean dataBean = categoryList.get(index);
                            ThreeLevelLinkageBean linkageBean = new ThreeLevelLinkageBean();
                            linkageBean.id = Long.parseLong(dataBean.getId());
                            linkageBean.name = dataBean.getName();
                            if (dataBean.getParentId() != null) {
                                linkageBean.parentId = Long.parseLong(dataBean.getParentId());
                            }
                            categoryLinkages.add(linkageBean);
                        }
                        if (isShow) {
                            if (categoryLinkages.size() > 0) {
                                showCategoryPopup();
                            } else {
                                CommonUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                            }
                        }
                    } else if (isShow) {
                        CommonUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // type 7 shows the loading view, 8 stops the pull-to-refresh, 9 loads the next page;
    // 7, 8 and 10 replace the list, other types append to it
    private void loadStudios(final int type) {
        // Any open loading dialog is closed first; only type 7 then shows the full-screen loading
        // view.
        dismissLoadingDialog();
        final int seq = ++listRequestSeq;
        if (type == 7) {
            showLoading();
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        // Fixed query parts come first; categoryId and insName are added only when a filter is
        // active.
        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("platformId", "13145854983311");
        params.put("orderBy", orderBy);
        if (categoryId != 0) {
            params.put("categoryId", categoryId);
        }
        if (!CommonUtils.isEmpty(keyword)) {
            params.put("insName", keyword);
        }
        httpClient.get(UrlConfig.getInstance().getOpenStudioListUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Only a pull-to-refresh started a spinner that must be stopped here.
                if (type == 8) {
                    stopRefresh();
                }
                if (seq != listRequestSeq) {
                    return;
                }
                if (type == 9) {
                    pageNum -= 1;
                }
                try {
                    String error = new String(bytes);
                    BaseBean baseBean = JsonParser.fromJson(error, BaseBean.class);
                    // A blank or unparsable error message falls back to the network failure view
                    // (skipped for type 9, so loaded rows stay) and hides the footer. A server
                    // message replaces the list with the empty view, shows that text and hides the
                    // search icon.
                    if (CommonUtils.isEmpty(baseBean.getMessage())) {
                        if (type != 9) {
                            showNetFailView();
                        }
                        hideFooter();
                    } else {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    if (type != 9) {
                        showNetFailView();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (seq != listRequestSeq) {
                    if (type == 8) {
                        stopRefresh();
                    }
                    return;
                }
                try {
                    hideLoading();
                    String json = new String(bytes);
                    // totalCount is refreshed before the result text is rebuilt, so the shown
                    // count matches this response even while tvResult is hidden.
                    listData = JsonParser.fromJson(json, OpenStudioListBean.class);
                    String count = listData.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(count)) {
                        totalCount = Integer.parseInt(count);
                    } else {
                        totalCount = 0;
                    }
                    updateResultText();
                    stopRefresh();
                    List<OpenStudioListBean.DataBean> dataList = listData.getData();
                    // Types 7, 8 and 10 swap in the new page as the list, and any other type
                    // appends to it. An empty new list (a search that finds none) shows no rows and
                    // the empty view; an empty further page the network error view. Parse errors
                    // are swallowed, leaving the previous state.
                    if (dataList != null && dataList.size() != 0) {
                        hideFooter();
                        if (studios != null) {
                            if (type == 8 || type == 7 || type == 10) {
                                studios = dataList;
                            } else {
                                studios.addAll(dataList);
                            }
                        }
                        refreshList();
                    } else if (type == 9) {
                        showNetFailView();
                    } else {
                        studios.clear();
                        refreshList();
                        showEmptyView();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * fromTag 61 opens search without a keyword and 62 with one. Result code 63 brings the chosen
     * keyword back through onActivityResult.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        if (CommonUtils.isEmpty(keyword)) {
            intent.putExtra("fromTag", 61);
        } else {
            intent.putExtra("fromTag", 62);
        }
        startActivityForResult(intent, 63);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows, so the header count is subtracted to index
        // studios.
        OpenStudioListBean.DataBean bean = studios.get(position - adapter.getHeaderCount());
        // Type 0 studios go through the server verification step before their detail page opens.
        // Type 1 opens the studio's portal URL in a web screen. Other values do nothing.
        switch (bean.getPortalDomainType()) {
            case 0:
                openStudioDetail(bean.getId());
                break;
            case 1:
                Intent intent = new Intent(this, ExternalLinksActivity.class);
                intent.putExtra("verificationUrl", bean.getPortalDomainUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the keyword, fromTag and result label are updated here; the new keyword is used by
        // the next list request.
        keyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag", -1);
        if (!CommonUtils.isEmpty(keyword)) {
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        } else {
            tvResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the categories are re-cached and the list
        // restarts at page one with the loading view.
        fetchCategories(false);
        reloadStudios(7);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast taps are still passed to the tracking helper before returning, so every path
        // reports the click exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_hot_studio:
                View contentView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                View bottomParent = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
                // A new adapter over the fixed sort options is built for each opening; the
                // "orderBy" tag routes the pick back to the sort branch.
                FilterMenuAdapter searchAdapter = new FilterMenuAdapter(this, sortOptions);
                filterPopup.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), searchAdapter, contentView, bottomParent, llFilter, tvHotStudio, "orderBy", true);
                break;
            case R.id.tv_studio_category:
                // Cached categories open the popup at once; otherwise they are fetched with isShow
                // true, so the popup opens when the data arrives.
                if (categoryLinkages.size() > 0) {
                    showCategoryPopup();
                } else {
                    fetchCategories(true);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
