/*
 * Shows a paged list of journal entries for one assessment item passed in the launching Intent,
 * with a progress header and two filter pop-ups. onCreate wires views, a broadcast receiver and
 * the RecyclerView, then requests page 1 of journals and the list of diary types. Filter choices
 * arrive as a "courseModuleClicked" broadcast, which updates clickedElective and selectedDiaryType
 * and restarts the list from page 1. Scrolling to the end requests the next page while totalCount
 * exceeds the loaded count. pageNum, loadingMore, totalCount and journals are shared by the scroll
 * listener, the request callbacks and the static accessors, so any change to one must keep the
 * others consistent.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationAndDiaryIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import comment.CommentApi;
import comment.ApiCallback;

import app.exam.PopupListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Description:日志
 */
public class JournalActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public static final String TAG = JournalActivity.class.getSimpleName();
    /**
     * Set to this at the start of onCreate and used as the Context for inflation, requests,
     * resources and receiver registration, so nothing may use it before that assignment.
     */
    public Activity hostActivity;

    @BindView(R.id.title_back)
    public View backView;//返回按钮
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;//模块名称

    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;//写日志按钮
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;//日志按钮
    @BindView(R.id.center_click_textView)
    public TextView centerClickTextView;//日志分类按钮
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;//进度条
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;//当前进度
    @BindView(R.id.course_choose)
    public View popView;

    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Footer row views are created by initFooterView and attached by initAdapter; each footer
     * helper null-checks them before use.
     */
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerTextView;
    public ProgressBar footerProgressBar;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Sent as pageSize with every journal request; paging stops once journals.size() reaches
     * totalCount, not when a short page arrives.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Starts as an empty list that the adapter receives in initAdapter; a page-1 response replaces
     * this reference, so refreshJournalList must hand the new list to the adapter again.
     */
    public List<CommunicationDiscussAndJournal> journals = new ArrayList<>();//日志数据
    public List<DiaryType> diaryTypes;//分类日志
    public CommunicationAndDiaryIntermediary communicationAdapter;//日志适配器
    /**
     * One-based page index: reset to 1 before every fresh load and raised by one in loadNextPage
     * before the request reads it.
     */
    public int pageNum = 1;
    /**
     * Guards the scroll listener against starting a second next-page request; set true before
     * loadNextPage and cleared by finishLoadMore.
     */
    public boolean loadingMore = false;
    /**
     * Total row count reported by the server in the latest journal response, compared with
     * journals.size() to decide whether more pages exist.
     */
    public int totalCount;
    public StudyProgressBean studyProgress;//获取进度

    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    //选项对话框
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    public FrameLayout dialogFrame;
    public ListView courseDialogListView;
    /**
     * requestJournals reads getTypes() from this without a null check, so onCreate assigns a
     * default before the first request and the receiver later replaces it with the chosen option.
     */
    public RequiredElectiveClick clickedElective = null;//当前点击
    /**
     * When set and its id is not "-1", its id is sent as temAssessLogId; null or "-1" sends no
     * category filter.
     */
    public DiaryType selectedDiaryType = null;//选择的日志分类
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;

    public CustomDialog customDialog = null;
    public ExaminationContent examinationContent;

    /**
     * Registered in init and unregistered in onDestroy; it is the only shown path by which pop-up
     * choices change the request filters.
     */
    public CourseModuleReceiver courseModuleReceiver;//广播

    @BindView(R.id.net_fresh)
    public Button net_freshButton;

    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;                         //加载时的动画
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;                            //空布局容器
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;//列表为空,或有错误时的提示view

    @BindView(R.id.setting_top)
    public View headerView;//适配刘海

    /**
     * Uses communicationAdapter, layoutManager and headerFooterAdapter, so it must run after
     * initAdapter, as onCreate does.
     */
    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // itemCount excludes the footer, so the footer row also satisfies the test below.
                // Example: 10 journals, no header, totalCount 25: itemCount is 10, the last
                // visible index 9 is at least 9, so page 2 is requested once scrolling stops.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // journals.size() > 0 keeps an empty or failed first load from triggering paging,
                // and !loadingMore blocks repeats until the current page finishes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1 && !loadingMore && totalCount > journals.size() && journals.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == journals.size()) {
                    showFooterNoMore();
                }
            }
        });
        communicationAdapter.setItemClickListener(this);

    }

    /**
     * Hands the current list to the inner adapter and notifies the wrapping adapter, which is the
     * one attached to the RecyclerView; a null list shows the empty container instead.
     */
    private void refreshJournalList() {//刷新列表
        if (journals != null) {
            hideEmptyContainer();
            communicationAdapter.setJournalList(journals);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }
    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Clearing the flag re-enables the scroll listener; the footer is made invisible rather than
     * gone so the footer row stays in the layout.
     */
    private void finishLoadMore() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the empty container visible but swaps the spinner for the no-content text and image.
     */
    private void showNoContent() {
        setNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }
    /**
     * Inflated without a parent because the header-footer adapter places it as the last row.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Needs footerView from initFooterView, since addFooterView is called here; the RecyclerView
     * gets the wrapping adapter, not communicationAdapter directly.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(hostActivity);
        communicationAdapter = new CommunicationAndDiaryIntermediary(hostActivity, journals);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, communicationAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }
    /**
     * True when the visible row count differs from all rows (content plus header plus footer).
     * Example: rows 0 to 11 visible, totalCount 10, no header, one footer: 12 differs from 11, so
     * true. If exactly 11 rows show, the whole list fits and the footer stays invisible.
     */
    private boolean canScrollMore() {
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) != (totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount());
    }
    /**
     * pageNum is raised before requestJournals so the request asks for the following page; the
     * footer shows loading while it runs.
     */
    private void loadNextPage() {
        ++pageNum;
        showFooterLoading();
        requestJournals();
    }
    private void hideRefreshIndicator() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Builds the query from pageNum, the user's project and class, the assessment item, the chosen
     * category and type, and merges the result into journals.
     */
    private void requestJournals() {//获取日志数据
        //加载动画
        if (journals == null || journals.size() == 0) {
            showLoading();
        }
        if (httpClient == null) {
            return;
        }
        // The token header is set again on every call so the request carries the current user
        // token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        final int requestedPage = pageNum;
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(hostActivity));
        // segmentId and itemId are only sent when the launching Intent carried the assessment
        // content.
        if (examinationContent != null) {//传进来的考核内容
            params.put("segmentId", examinationContent.getSegmentId());
            params.put("itemId", examinationContent.getId());
        }
        params.put("classId", User.getInstance().getClassID(hostActivity));
        if (selectedDiaryType != null && !"-1".equals(selectedDiaryType.getId())) {
            // The id string is parsed into a long for this parameter.
            params.put("temAssessLogId", Long.parseLong(selectedDiaryType.getId()));//选择的哪一类日志
        }
        // Default is "0" from onCreate; pop-up option "4" rows carry their array index here, so
        // the chosen index becomes this value.
        params.put("type", clickedElective.getTypes());//日志类型
        httpClient.get(UrlConfig.getInstance().getJournalListUrl(hostActivity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Both callbacks stop here once the activity is closing, so no view is touched
                // after the screen has gone.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showLoadError();
                if (requestedPage == pageNum && pageNum > 1) {
                    --pageNum;
                }
                finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (requestedPage != pageNum) {
                    return;
                }
                try {
                    String results = new String(responseBody);
                    // totalCount is updated before the empty check, so even an empty page changes
                    // the paging limit.
                    totalCount = ResponseParser.parseTotalCount(results);
                    List<CommunicationDiscussAndJournal> list = ResponseParser.parseJournalList(results, "Journal_type");
                    // An empty page leaves the empty container showing with the no-content
                    // message; the return also skips hideLoading.
                    if (list == null || list.size() == 0) {
                        finishLoadMore();
                        if (pageNum == 1) {
                            journals = new ArrayList<>();
                            refreshJournalList();
                            showEmptyContainer();
                        }
                        showNoContent();
                        return;
                    }
                    finishLoadMore();
                    if (journals != null) {
                        //第一页用list替换journals,否则在journals后面追加list
                        if (pageNum == 1) {
                            journals = list;
                        } else {
                            journals.addAll(list);
                        }
                    }
                    refreshJournalList();
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoadMore();
                }
                // Delayed by 300 ms inside hideLoading, so the loader stays briefly after the list
                // updates.
                hideLoading();
            }
        });
    }

    /**
     * Hides the retry button, shows the empty container with the waiting text and no image, and
     * starts the spinner; showLoadError reverses the button.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches diary categories for the assessment item and shows the category button only when the
     * list is non-empty; a failed request changes nothing, so the button stays as onCreate left
     * it.
     */
    private void requestDiaryTypes() {//获取日志分类
        if (examinationContent == null) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());
        httpClient.get(UrlConfig.getInstance().getDiaryOnWebUrl(hostActivity), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String results = new String(responseBody);
                    // Stored in diaryTypes, which the category button passes to the pop-up as its
                    // option list.
                    diaryTypes = ResponseParser.parseDiaryTypes(results);
                    if (diaryTypes != null && diaryTypes.size() > 0) {
                        if (diaryTypes != null && diaryTypes.size() > 0) {
                            centerClickTextView.setVisibility(View.VISIBLE);
                        } else {
                            centerClickTextView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

            }
        });
    }

    /**
     * Sets the no-content text with its image above it.
     */
    private void setNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Shows the retry button, whose click calls reloadJournals to restart from page 1, together
     * with the load-failure text and image.
     */
    private void showLoadError() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the progress header from the nested data of the progress response stored by onRefresh;
     * studyProgress must be set before this runs.
     */
    private void showStudyProgress() {//进度
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个" + "，已完成" + studyProgress.getData().getData().getUserFinishNum() + "个，" + "获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    /**
     * Writes the same header text as initView from examinationContent; the percentage is cast to
     * int because setProgress takes an int.
     */
    private void updateProgressFromExamination() {
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个" + "，已完成" + examinationContent.getUserScore() + "个，" + "获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    private void hideLoading() {
        // A Handler built on the calling thread; here that is the thread running the response
        // callback, and the runnable posts back to it after 300 ms.
        final Handler hander = new Handler();
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mTvEmpty being null is taken as the views not being bound, and the container is
                // then left as it is.
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainer();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }
    /**
     * Shows the footer with the loading text and spinner, but only makes it visible when the list
     * is longer than the screen, per canScrollMore.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (canScrollMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Registered with a broadcast permission string, so only senders holding that permission
     * deliver pop-up choices; onDestroy unregisters it.
     */
    private void init() {

        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseModuleClicked");
        hostActivity.registerReceiver(courseModuleReceiver, intentFilter, "broadcast.permission", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.journal_layout;
    }

    /**
     * Pushes the top bar below the status bar, reads the assessment content from the Intent, and
     * sizes and fills the header only when that content is present.
     */
    private void initView() {

        //解决刘海
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);

        // May be null; the view setup below is then skipped, and later requests leave out what
        // it would give.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit"); //获取传递过来的数据
        dialogFrame = (FrameLayout) this.findViewById(R.id.dialog_fra_id);
        courseDialogListView = (ListView) this.findViewById(R.id.required_elective_courseDialog_listView);
        if (examinationContent != null) {
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height scaled from the screen height with integer arithmetic, for example 1620 px
            // gives 1620 * 11 / 81 = 220 px.
            progressParams.height = CommonUtils.getScreenHeight(hostActivity) * 11 / 81;
            courseProgressView.setLayoutParams(progressParams);
            RelativeLayout.LayoutParams popParams = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            // Same scaling, for example 2660 px gives 2660 * 80 / 1330 = 160 px.
            popParams.height = CommonUtils.getScreenHeight(hostActivity) * 80 / 1330;
            popView.setLayoutParams(popParams);
            courseTitleTextView.setText(examinationContent.getModelTile());
            //考学进度
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个" + "，已完成" + examinationContent.getUserScore() + "个，" + "获得" + examinationContent.getUserHour() + "学时");
            progressBar.setProgress((int) examinationContent.getUserPercentage());
            //获取popText
            leftClickTextView.setText(R.string.all_journal);
            centerClickTextView.setText(R.string.all_classification);
            rightClickTextView.setText(R.string.write_journal);
            //默认隐藏
            rightClickTextView.setVisibility(View.GONE);
            // onCreate hides this again right after requestDiaryTypes, and the response shows it
            // only when categories exist.
            centerClickTextView.setVisibility(View.VISIBLE);
            //写日志图标
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.write_journal), null, null, null);

        }
        backView.setOnClickListener(this);
        leftClickTextView.setOnClickListener(this);
        centerClickTextView.setOnClickListener(this);
        rightClickTextView.setOnClickListener(this);
        back_layout.setOnClickListener(this);
    }

    /**
     * Replaces the footer spinner with the no-more-data text; visibility follows the same
     * canScrollMore rule as the loading footer.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (canScrollMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.no_more_data);
        }
    }
    /**
     * Collapses the pull indicator, resets to page 1 and reloads; used by onCreate and the retry
     * button.
     */
    private void reloadJournals() {
        hideRefreshIndicator();
        pageNum = 1;
        requestJournals();
    }

    /**
     * Receives the option picked in the pop-up. Types "4" and "5" are handled the same way: store
     * the choice, update both labels and reload from page 1.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The extra is cast without a null check, so every sender must include a
            // RequiredElectiveClick under this key.
            clickedElective = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            // A "4" choice also sets selectedDiaryType from getDiaryType(), which the rows built
            // in showClickOptions do not set, so picking one clears any chosen category.
            if ("4".equals(clickedElective.getCourseOrModuleType())) {
                //已选日志分类
                selectedDiaryType = clickedElective.getDiaryType();
                //popup
                String itemName = clickedElective.getStr();
                // Labels change only when the option carries non-empty text, so an empty choice
                // leaves the previous label in place.
                if (!TextUtils.isEmpty(itemName)) {
                    leftClickTextView.setText(itemName);
                }
                if (selectedDiaryType != null) {
                    String name = selectedDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                //收起刷新-重置页数-请求日志
                hideRefreshIndicator();
                pageNum = 1;
                requestJournals();
            } else if ("5".equals(clickedElective.getCourseOrModuleType())) {
                //已选日志分类
                selectedDiaryType = clickedElective.getDiaryType();
                //popup
                String itemName = clickedElective.getStr();
                if (!TextUtils.isEmpty(itemName)) {
                    leftClickTextView.setText(itemName);
                }
                if (selectedDiaryType != null) {
                    String name = selectedDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                //收起刷新-重置页数-请求日志
                hideRefreshIndicator();
                pageNum = 1;
                requestJournals();
            }
            // The pop-up and its dim background are closed for any broadcast, whatever its type.
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    /**
     * These static helpers read or write the activity's fields and call its private methods for
     * callers that hold an instance; each setter returns the value it stored.
     */
    public static LinearLayoutManager getLayoutManager(JournalActivity activity) {
        return activity.layoutManager;
    }

    public static RecyclerViewHeaderFooterAdapter getHeaderFooterAdapter(JournalActivity activity) {
        return activity.headerFooterAdapter;
    }

    public static int getPageNum(JournalActivity journalActivity) {
        return journalActivity.pageNum;
    }

    public static int setPageNum(JournalActivity journalActivity, int pageNo) {
        journalActivity.pageNum = pageNo;
        return journalActivity.pageNum;
    }

    public static boolean setLoadingMore(JournalActivity journalActivity, boolean loadingMore) {
        journalActivity.loadingMore = loadingMore;
        return journalActivity.loadingMore;
    }

    public static boolean isLoadingMore(JournalActivity journalActivity) {
        return journalActivity.loadingMore;
    }

    public static int setTotalCount(JournalActivity journalActivity, int totalCount) {
        journalActivity.totalCount = totalCount;
        return journalActivity.totalCount;
    }

    public static int getTotalCount(JournalActivity journalActivity) {
        return journalActivity.totalCount;
    }

    public static List<CommunicationDiscussAndJournal> getJournals(JournalActivity journalActivity) {
        return journalActivity.journals;
    }

    /**
     * Only replaces the reference; the adapter keeps the old list until refreshJournalList runs.
     */
    public static List<CommunicationDiscussAndJournal> setJournals(JournalActivity journalActivity, List<CommunicationDiscussAndJournal> list) {
        journalActivity.journals = list;
        return journalActivity.journals;
    }

    /**
     * Uses the instance's current pageNum and filters, so callers set those first.
     */
    public static void requestJournalsNow(JournalActivity journalActivity) {
        journalActivity.requestJournals();
    }

    public static void stopRefresh(JournalActivity journalActivity) {
        journalActivity.hideRefreshIndicator();
    }

    public static RequiredElectiveClick setClickedElective(JournalActivity journalActivity, RequiredElectiveClick clicked) {
        journalActivity.clickedElective = clicked;
        return journalActivity.clickedElective;
    }

    public static RequiredElectiveClick getClickedElective(JournalActivity journalActivity) {
        return journalActivity.clickedElective;
    }

    public static DiaryType setSelectedDiaryType(JournalActivity journalActivity, DiaryType selectedOne) {
        journalActivity.selectedDiaryType = selectedOne;
        return journalActivity.selectedDiaryType;
    }

    public static DiaryType getSelectedDiaryType(JournalActivity journalActivity) {
        return journalActivity.selectedDiaryType;
    }

    public static StudyProgressBean setStudyProgress(JournalActivity journalActivity, StudyProgressBean progressBean) {
        journalActivity.studyProgress = progressBean;
        return journalActivity.studyProgress;
    }

    public static void showStudyProgressOnUi(JournalActivity journalActivity) {
        journalActivity.showStudyProgress();
    }

    public static List<DiaryType> setDiaryTypes(JournalActivity journalActivity, List<DiaryType> list) {
        journalActivity.diaryTypes = list;
        return journalActivity.diaryTypes;
    }

    public static List<DiaryType> getDiaryTypes(JournalActivity journalActivity) {
        return journalActivity.diaryTypes;
    }

    public static void loadNextPageOnUi(JournalActivity journalActivity) {
        journalActivity.loadNextPage();
    }

    public static void showNoMoreDataOnUi(JournalActivity journalActivity) {
        journalActivity.showFooterNoMore();
    }

    public static void dismissEmptyContainer(JournalActivity journalActivity) {
        journalActivity.hideEmptyContainer();
    }

    public static void finishLoadMoreOnUi(JournalActivity journalActivity) {
        journalActivity.finishLoadMore();
    }

    public static void refreshJournalListOnUi(JournalActivity journalActivity) {
        journalActivity.refreshJournalList();
    }

    public static void hideLoadingOnUi(JournalActivity journalActivity) {
        journalActivity.hideLoading();
    }

    public static void showLoadErrorOnUi(JournalActivity journalActivity) {
        journalActivity.showLoadError();
    }

    public static void showNoContentOnUi(JournalActivity journalActivity) {
        journalActivity.showNoContent();
    }

    public static FrameLayout getDialogFrame(JournalActivity journalActivity) {
        return journalActivity.dialogFrame;
    }
    //显示选项对话框
    public void showClickOptions(RequiredElectiveClick clickInfo) {
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        courseDialogListView.setDivider(null);
        PopupListDialog popListDialog = new PopupListDialog(hostActivity);
        if (clickInfo.getCourseOrModuleType().equals("4")) {
            List<RequiredElectiveClick> requiredElectiveClicks = new ArrayList<>();
            String[] strSequence_matching = hostActivity.getResources().getStringArray(R.array.Journal_click);
            for (int i = 0; i < strSequence_matching.length; i++) {
                RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                requiredElectiveClick.setStr(strSequence_matching[i]);
                // Each row's type is its array index, so the third entry carries "2"; after the
                // broadcast this becomes clickedElective and is sent as the type parameter.
                requiredElectiveClick.setTypes(String.valueOf(i));//下标作为类型
                requiredElectiveClick.setCourseOrModuleType("4");
                requiredElectiveClicks.add(requiredElectiveClick);
            }
            popListDialog.setCustomDialog(customDialog);
            popListDialog.setData(requiredElectiveClicks);
            courseDialogListView.setAdapter(popListDialog);
        } else if (clickInfo.getCourseOrModuleType().equals("5")) {//类型
            // Every category row copies clickInfo's type, so picking a category keeps the type
            // currently shown.
            List<DiaryType> diaryTypes = clickInfo.getDiaryTypeList();
            List<RequiredElectiveClick> requiredElectiveClicks = new ArrayList<>();
            for (DiaryType diaryType : diaryTypes) {
                RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                requiredElectiveClick.setTypes(clickInfo.getTypes());
                requiredElectiveClick.setDiaryType(diaryType);
                requiredElectiveClick.setCourseOrModuleType("5");
                requiredElectiveClicks.add(requiredElectiveClick);
            }
            popListDialog.setCustomDialog(customDialog);
            popListDialog.setData(requiredElectiveClicks);
            courseDialogListView.setAdapter(popListDialog);
        }
        // A row tap resets both filter labels to the unselected colour and arrow; the choice
        // itself comes back through the broadcast.
        popListDialog.setOnItemClickListener(new PopupListDialog.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {
                //设置popup的图标为默认
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);

            }
        });
    }

    /**
     * Fast repeat clicks are ignored but still reported to the click tracker, so each path ends
     * with one trackViewOnClick call.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.left_click_textView:
                // Highlights the type filter, greys the others, and opens the "4" option list.
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                RequiredElectiveClick click = new RequiredElectiveClick();
                click.setCourseOrModuleType("4");
                showClickOptions(click);
                break;
            case R.id.center_click_textView:
                centerClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                RequiredElectiveClick click1 = new RequiredElectiveClick();
                // The category list uses the diaryTypes from the last category request and the
                // current type from clickedElective.
                click1.setCourseOrModuleType("5");
                click1.setDiaryTypeList(diaryTypes);
                click1.setTypes(clickedElective.getTypes());
                showClickOptions(click1);
                break;
            case R.id.right_click_textView:
                // 写日志
                CommonUtils.trackEvent(hostActivity, "右点击");
                break;
            case R.id.rela_background:
                // Tapping the dim background closes an open pop-up and resets both filter labels.
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            case R.id.net_fresh:
                reloadJournals();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since every init step below uses hostActivity.
        hostActivity = this;
        initView();
        init();
        // The footer must exist before initAdapter attaches it, and the adapter before
        // bindListeners uses it.
        initFooterView();
        initAdapter();
        bindListeners();
        //请求
        RequiredElectiveClick clicked = new RequiredElectiveClick();
        // Default type "0" must be in place before reloadJournals, because requestJournals reads
        // clickedElective.getTypes().
        clicked.setTypes("0");//默认类型
        clickedElective = clicked;
        reloadJournals();
        requestDiaryTypes();
        // Hidden here, after the request starts; the diary-type response shows it again when
        // categories exist.
        centerClickTextView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null) {
            // Matches the registration in init, so the receiver does not outlive the activity.
            hostActivity.unregisterReceiver(courseModuleReceiver);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows, so the header count is subtracted. Example: one
        // header, position 3 gives journals index 2.
        int realPosition = position - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussAndJournal journal = journals.get(realPosition);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRefresh() {//刷新
        if (dialogFrame.getVisibility() == View.VISIBLE) {
            dialogFrame.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
        }
        if (examinationContent != null) {
        CommentApi.getInstance().loadComments(this,
                httpClient,
                Long.valueOf(examinationContent.getType()),
                examinationContent.getId(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The response body is mapped with Gson straight to StudyProgressBean and
                        // shown; a failed progress request leaves the header unchanged.
                        String result = new String(responseBody);
                        Gson gson = new Gson();
                        //进度栏
                        StudyProgressBean studyProgressBean = gson.fromJson(result, StudyProgressBean.class);
                        studyProgress = studyProgressBean;
                        showStudyProgress();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                    }
                });
        }

        requestDiaryTypes();
        // The indicator is collapsed at once rather than after data arrives; the list shows its
        // own loader only when journals is empty.
        hideRefreshIndicator();
        pageNum = 1;
        requestJournals();
    }


}
