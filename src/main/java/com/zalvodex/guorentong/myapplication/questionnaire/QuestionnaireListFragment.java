/*
 * Shows a paged list of questionnaires fetched from the server, with pull-to-refresh, loading of
 * further pages on scroll, and a popup filter on answer status. onActivityCreated binds views and
 * builds the filter items, popup, footer, adapter and listeners, in that order. Data is first
 * requested from onResume through refreshData, which resets pageNum to 1. On success,
 * requestQuestionnaires replaces the list for page 1 and appends for later pages. The scroll
 * listener advances pageNum while totalCount exceeds the loaded count, and a tapped item opens a
 * web page in one of two activities.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionnaireListBean;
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
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.UrlConfig;
import app.util.EventBusUtils;

/**
 * 问卷列表页面
 */
public class QuestionnaireListFragment extends BaseLoadingFragment
        implements RecyclerView.RecyclerListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String LOG_TAG = "QuestionnaireListFragment";
    /**
     * Sent as pageSize on every request. A page is fetched again only when totalCount exceeds
     * questionnaires.size().
     */
    private static final int PAGE_SIZE = 10;

    private FrameLayout listContainer;

    private TextView liveCategoryText;
    private TextView filterText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private View filterPopupView;

    private LinearLayoutManager layoutManager;
    private RadioGroup projectStateGroup;
    private TextView projectStateTitle;
    private LinearLayout filterContentLayout;
    private ViewGroup popupRoot;
    private RadioButton goingRadio;
    private RadioButton notStartedRadio;
    private RadioButton finishedRadio;

    private FilterMenu filterPopup;

    private QuestionnaireIntermediary questionnaireAdapter;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    private View footerView;
    private RelativeLayout footerContainer;
    private ProgressBar footerLoader;
    private TextView footerMessage;

    private String defaultState = "1";
    private ArrayList<SearchListBean> filterItems;
    private ArrayList<SearchListBean> liveFilterItems;
    /**
     * Code of the chosen answer-status filter item, set by the popup's onItemSelected. An empty
     * value means requestQuestionnaires omits isAnswer, so the request carries no filter.
     */
    String answerFilter ="";

    /**
     * Backing list shared with the inner adapter. A page 1 response replaces it and later pages
     * append to it, so its size is the count loaded so far and is compared against totalCount.
     */
    private List<QuestionnaireListBean.DataDTO> questionnaires = new ArrayList<>();

    /**
     * Total reported in the response's page info. It is re-parsed on every successful response and
     * drives both the paging and the footer visibility.
     */
    private int totalCount;
    /**
     * Set true when a next-page load starts and cleared only in hideFooterView. This keeps
     * repeated idle scroll events from firing overlapping page requests.
     */
    private boolean loadingMore = false;
    /**
     * One-based page index sent as pageNum.
     */
    private int pageNum = 1;
    private RelativeLayout recyclerContainer;
    private LinearLayout filterLayout;

    /**
     * Stops the swipe spinner first, then restarts from page 1 so that the success handler
     * replaces the list instead of appending to it.
     */
    private void refreshData() {
        stopRefreshing();

        pageNum = 1;
        requestQuestionnaires();
    }


    private void initListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Acts only on scroll state changes. It loads the next page when scrolling stops with the
        // last content row in view, no load is running, and the server has more. Example: 10
        // loaded, totalCount 25, no headers: totalItemCount is 10, and a last visible position of
        // 9 or 10 (footer) is >= 9, so page 2 is requested. The size > 0 check keeps an empty list
        // from paging.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && totalCount > questionnaires.size() && questionnaires.size() > 0) {
                    loadingMore = true;
                    incrementPageAndLoad();
                } else if (totalCount == questionnaires.size()){
                    showNoMoreFooter();
                }
            }
        });

        // Taps on rows come back to onItemClick with the wrapper adapter's position.
        questionnaireAdapter.setItemClickListener(this);
    }

    private void resetFilterChecks() {
        projectStateGroup.clearCheck();
    }

    /**
     * Gives the current list to the inner adapter, which matters after page 1 swaps in a new list
     * object. It then notifies the wrapper adapter, because the wrapper is what the RecyclerView
     * is attached to.
     */
    private void updateList() {
        if (questionnaires != null) {
            questionnaireAdapter.setData(questionnaires);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }

    }

    /**
     * Also clears loadingMore so that a later scroll can request another page. INVISIBLE keeps the
     * footer's space in the layout.
     */
    private void hideFooterView() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    //筛选弹窗
    private void initFilterPopup() {
        // Only onItemSelected does anything. For key "orderBy", the key passed to showPopup in
        // onClick, it stores the item's code and reloads from page 1.
        filterPopup = FilterMenu.create(getActivity(), new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem filterMenuItem, View parentView) {
            }

            @Override
            public void onItemSelected(Object item, String key) {
                System.out.println("======" + item + "=========" + key);
                if (key.equals("orderBy")) {
                    // The "all" item has an empty code, which makes requestQuestionnaires leave
                    // out isAnswer.
                    answerFilter = ((SearchListBean) item).code +"";
                    refreshData();
                }
            }

            @Override
            public void onShowChanged(String key, boolean spaceAreaSwitchInspect) {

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
        filterPopup.setBackgroundColor(R.color.white);
    }
    /**
     * Builds the options in display order: all (code ""), then participated (code "1"), then not
     * participating (code "0"). The chosen code becomes the isAnswer request value.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        SearchListBean allItem = new SearchListBean();
        allItem.name = getString(R.string.all);
        allItem.code = "";

        SearchListBean notParticipatingItem = new SearchListBean();
        notParticipatingItem.name = getString(R.string.not_participating);
        notParticipatingItem.code = "0";

        SearchListBean participatedItem = new SearchListBean();
        participatedItem.name = getString(R.string.participated);
        participatedItem.code = "1";

        filterItems.add(allItem);
        filterItems.add(participatedItem);
        filterItems.add(notParticipatingItem);
    }

    /**
     * Inflates a radio-button filter layout into popupRoot's parameters, preselects a button from
     * answerFilter, and routes its reset and ok buttons to onClick.
     */
    private void initFilterPopupView() {
        popupRoot = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        filterPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_live_filter, popupRoot, false);
        filterContentLayout = filterPopupView.findViewById(R.id.ll_content);

        projectStateGroup = filterPopupView.findViewById(R.id.rg_project_state);
        goingRadio = filterPopupView.findViewById(R.id.rb_select_going);
        notStartedRadio = filterPopupView.findViewById(R.id.rb_select_no_start);
        finishedRadio = filterPopupView.findViewById(R.id.rb_select_finish);
        projectStateTitle = filterPopupView.findViewById(R.id.tv_project_state_title);
        TextView resetView = filterPopupView.findViewById(R.id.tv_reset);
        TextView okView = filterPopupView.findViewById(R.id.tv_ok);
        projectStateTitle.setText(R.string.content_include);

        // "1", "2" and "3" map to the three radio buttons. Any other value, including "", clears
        // the check.
        if (answerFilter != null) {
            switch (answerFilter) {
                case "1":
                    projectStateGroup.check(R.id.rb_select_going);
                    break;
                case "2":
                    projectStateGroup.check(R.id.rb_select_no_start);
                    break;
                case "3":
                    projectStateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    projectStateGroup.clearCheck();
                    break;
            }
        }
        resetView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * Must run before initAdapter, which attaches footerView to the wrapper adapter. The footer's
     * container, spinner and text are kept for the show and hide methods.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);

    }

    //直播筛选项
    private void initLiveFilterItems() {
        // Two options with codes "0" and "1", in that order.
        liveFilterItems = new ArrayList<>();
        SearchListBean allLiveItem = new SearchListBean();
        allLiveItem.setName(getString(R.string.all_live));
        allLiveItem.setCode("0");
        SearchListBean myLiveItem = new SearchListBean();
        myLiveItem.setName(getString(R.string.my_live));
        myLiveItem.setCode("1");
        liveFilterItems.add(allLiveItem);
        liveFilterItems.add(myLiveItem);
    }

    /**
     * The inner adapter receives the same questionnaires object. The header/footer wrapper is what
     * the RecyclerView shows, so positions reported back include the header count.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        questionnaireAdapter = new QuestionnaireIntermediary(getActivity(), questionnaires);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, questionnaireAdapter);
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

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_questionnaire_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_questionnaire_list_header;
    }

    /**
     * rootView comes from the base class. This must run before addLoadingViews(listContainer), and
     * before initAdapter and initListeners, which dereference recyclerView and refreshLayout. The
     * filter label starts as the all option.
     */
    private void bindViews() {
        listContainer = rootView.findViewById(R.id.fl_list);
        liveCategoryText = rootView.findViewById(R.id.tv_live_category);
        filterText = rootView.findViewById(R.id.tv_filter);
        refreshLayout = rootView.findViewById(R.id.srl_questionnaire);
        recyclerView = rootView.findViewById(R.id.rv_questionnaire);
        recyclerContainer = rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = rootView.findViewById(R.id.ll_filter);
        filterText.setText("全部");
        filterText.setOnClickListener(this);
    }

    /**
     * Compares rows on screen with all rows (server total plus headers and footers). Example:
     * totalCount 3, no headers, one footer, rows 0 to 3 visible gives 4 == 4, so false and the
     * footer stays invisible. With totalCount 25 and rows 0 to 7 visible, 8 != 26 gives true.
     */
    private boolean isListScrollable() {
        int itemCountVisible = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalItemCount = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return itemCountVisible != totalItemCount;
    }

    @Override
    public void onNetFreshClick(View rootView) {
        super.onNetFreshClick(rootView);
        refreshData();
    }
    /**
     * pageNum is advanced before the request so that requestQuestionnaires sends the next page
     * number. The footer shows the loading state meanwhile.
     */
    private void incrementPageAndLoad() {
        pageNum++;
        showLoadingFooter();
        requestQuestionnaires();
    }


    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The full-screen loading view appears only when nothing is loaded yet; later pages rely on
     * the footer. A page 1 request also posts an event with code 43 through EventBusUtils.
     */
    private void requestQuestionnaires() {
        if (questionnaires == null || questionnaires.size() == 0) {
            showLoadingView();
        }
        if (pageNum == 1) {
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        RequestParams params = new RequestParams();

        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (answerFilter != null && !("").equals(answerFilter)) {
            params.put("isAnswer", answerFilter);
        }
        // Nothing is sent without an http client or a stored user token.
        if (httpClient == null){
            return;
        }
        if (CommonUtils.isEmpty(User.getInstance().getUserToken(getActivity()))){
            return;
        }
        // The token is set as the u-token header on the shared client before each request.
        httpClient.addHeader("u-token",User.getInstance().getUserToken(getActivity()));
        httpClient.get(UrlConfig.getInstance().getQuestionnaireListUrl(getActivity()), params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response can arrive after the fragment is detached, when its views and
                // getActivity are no longer usable.
                if (!isAdded()) {
                    return;
                }
                // The net-fail view's retry reaches onNetFreshClick, which reloads page 1.
                try {
                    showNetFailView();
                    hideFooterView();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoadingView();
                    String responseStr = new String(responseBody);
                    recyclerContainer.setVisibility(View.VISIBLE);
                    QuestionnaireListBean questionnaireListBean = JsonParser.fromJson(responseStr, QuestionnaireListBean.class);
                    if (questionnaireListBean != null) {
                        // The total arrives as a string. A missing page object or non-numeric text
                        // throws and is caught below, leaving the list as it was.
                        totalCount = Integer.parseInt(questionnaireListBean.getPage().getTotalCount());
                        List<QuestionnaireListBean.DataDTO> categories = questionnaireListBean.getData();
                        stopRefreshing();
                        // An empty page shows the empty view and leaves the list, footer and
                        // loadingMore unchanged.
                        if (categories == null || categories.size() == 0) {
                            showEmptyView();
                        } else {
                            hideFooterView();
                            if (questionnaires != null) {
                                // Page 1 replaces the list reference with the response list;
                                // updateList then passes the new object to the adapter.
                                if (pageNum == 1) {
                                    questionnaires = categories;
                                } else {
                                    questionnaires.addAll(categories);
                                }
                            }
                            updateList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The footer is shown only when the rows cannot all fit on screen at once, so a short list
     * gets no footer. It shows the spinner and the loading text.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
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

    /**
     * Uses the same visibility rule as the loading footer, but removes the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreFooter() {
        if (footerContainer != null) {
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
     * The order matters: views are bound before the loading views attach to listContainer, the
     * footer exists before the adapter adds it, and the adapter and layout manager exist before
     * the listeners use them. No data is requested here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settingTopLayout.setVisibility(View.GONE);
        bindViews();
        addLoadingViews(listContainer);

        initFilterItems();
        initFilterPopup();
        initFooterView();

        initAdapter();
        initListeners();
    }

    /**
     * tv_reset and tv_ok belong to the popup filter layout, net_fresh retries a load, and
     * tv_filter opens the filter list. The click is passed to the tracking helper for every id,
     * handled or not.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                resetFilterChecks();
                break;
            case R.id.net_fresh:
                refreshData();
                break;
            case R.id.tv_ok:
                filterPopup.dismiss();
                break;
            case R.id.tv_filter:
                //选择状态
                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View  headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                // Fresh popup and header layouts are inflated on each open. The popup spans the
                // screen size, and "orderBy" is the key onItemSelected checks for.
                filterPopup.show(CommonUtils.getScreenWidth(getActivity()),CommonUtils.getScreenHeight(getActivity()),
                        new FilterMenuAdapter(getActivity(), filterItems), rootView,headerView,filterLayout,  filterText,
                        "orderBy", true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The base class options are set before super so that they apply while the base class builds
     * the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSkipStatusBarPadding(true);
        this.setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Fast repeat taps are ignored. The wrapper position minus the header count gives the index
     * into questionnaires, and null string fields become "" before building the target.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        int pagePosition = position - headerFooterAdapter.getHeaderCount();
        QuestionnaireListBean.DataDTO data = questionnaires.get(pagePosition);
        if (data != null) {
            String wiId = "";
            int type = data.getType();
            int scopeType = data.getScopeType();
            int origin = data.getOrigin();
            String userId = User.getInstance().getId(getActivity());
            String spRealName = User.getInstance().getSpRealName(getActivity());
            String questionnaireId = data.getQuestionnaireId()!=null ?data.getQuestionnaireId():"";
            String projectCategory = data.getProjectCategory()!=null ?data.getProjectCategory():"";
            String categoryFlag = data.getCategoryFlag()!=null ?data.getCategoryFlag():"";
            String projectYear = data.getProjectYear()!=null ?data.getProjectYear():"";
            String projectId = data.getProjectId()!=null ?data.getProjectId():"";
            int mode = data.getMode();
            // Mode 2 gives answer state "1"; every other mode gives "2".
            String answerState = "0";
            Integer targetSorce = data.getTargetSorce();
            if (mode == 2){
                answerState = "1";
            } else {
                answerState = "2";
            }
            // Only origin 5 with mode 0 and scopeType 1 uses the item's own wiId. Every other case
            // reuses questionnaireId.
            if (origin == 5 && mode == 0 && scopeType == 1){
                wiId = data.getWiId();
            } else {
                wiId = questionnaireId;
            }
            // Origins 1, 2 and 3 open TrainWebActivity; all other origins open
            // Html5CurrencyActivity. In both, type 1 loads the item's questionnaireUrl directly,
            // and other types build a URL from the item fields.
            if (origin==1||origin==2||origin==3){
                //培训信息
                if (type == 1){
                    //问卷星
                    String questionnaireUrl = data.getQuestionnaireUrl();
                    LogUtils2.e(LOG_TAG, "培训信息--问卷星--questionnaireUrl--" + questionnaireUrl);
                    TrainWebActivity.Companion.start(getActivity(), questionnaireUrl, getString(R.string.questionnaire), projectId, type, "", 0);

                }else {//系统问卷
                    // questionnaireId fills both of the first two id arguments. The literal values
                    // are passed through unchanged.
                    String studyQuestionUrl = UrlConfig.getInstance().getStudyQuestionUrl(getActivity(),  questionnaireId, questionnaireId, projectId, userId,spRealName,"13145854983311", answerState, wiId,"411708562724286464", "13145854983311","",targetSorce,mode,scopeType);
                    LogUtils2.e(LOG_TAG, "培训信息--系统问卷--studyQuestionUrl--" + studyQuestionUrl);
                    TrainWebActivity.Companion.start(getActivity(), studyQuestionUrl, getString(R.string.questionnaire), projectId, type, "", 0);
                }
            }
            else {
                //网络研修
                if (type == 1){
                    //问卷星
                    String questionnaireUrl = data.getQuestionnaireUrl();
                    LogUtils2.e(LOG_TAG, "网络研修--问卷星--studyQuestionUrl--" + questionnaireUrl);

                    Html5CurrencyActivity.launchWithUrl(getActivity(), R.string.questionnaire, questionnaireUrl);
                }else {//系统问卷
                    String studyQuestionUrl = UrlConfig.getInstance().getStudyQuestionUrl(getActivity(),  questionnaireId, questionnaireId, projectId, userId,spRealName,"13145854983311", answerState, wiId,"411708562724286464", "13145854983311","",targetSorce,mode,scopeType);
                    LogUtils2.e(LOG_TAG, "网络研修--系统问卷--studyQuestionUrl--" + studyQuestionUrl);
                    Html5CurrencyActivity.launchWithUrl(getActivity(), R.string.questionnaire, studyQuestionUrl);
                }

            }
        }

    }

    /**
     * The swipe spinner is stopped at once rather than when the response arrives. The reload
     * itself behaves like refreshData.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestQuestionnaires();

    }
    /**
     * Reloads page 1 on every resume, including on return from the web activities opened by
     * onItemClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Hiding closes the filter popup and any progress dialog. Showing requires the parent to be a
     * StudyFragment, since the cast throws otherwise; it then sets StudyFragment's currentPageCode to 75
     * and posts an event with code 43.
     */
    @Override
    public void onLazyVisibilityChanged(boolean show) {
        if (!show) {
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            dismissProgressDialog();
        }
        if (show) {
            StudyFragment studyFragment = (StudyFragment)getParentFragment();
            StudyFragment.currentPageCode = 75;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }
}
