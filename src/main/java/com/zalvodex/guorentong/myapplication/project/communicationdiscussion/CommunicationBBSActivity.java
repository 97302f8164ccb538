/*
 * Shows a paged list of discussion topics for a course module, fetched over HTTP and displayed in
 * a RecyclerView whose adapter is wrapped by a header/footer adapter with a status footer.
 * onCreate wires the views, registers a broadcast receiver, builds the footer and the adapter,
 * sets the default type filter "0" and calls reload. loadData sends the shared pageNum, PAGE_SIZE
 * and filter type, then either replaces dataList or appends to it. Scrolling to the end advances
 * pageNum through loadNextPage, while pull-to-refresh, the retry button and the receiver reset it
 * to 1. A popup list of types opens from the left header label, and a broadcast carrying a
 * selection switches the filter and reloads.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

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
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;
import comment.ApiCallback;
import comment.CommentApi;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;
import app.exam.PopupListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommunicationBBSActivity extends BaseActivity implements View.OnClickListener,
        RecyclerView.RecyclerListener,SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;
    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    public static final String TAG = "CommunicationActivity";
    /**
     * Rows requested per page; each successful response updates totalCount, and comparing it with
     * dataList.size() decides whether another page is fetched or the "no more" footer is shown.
     */
    public static final int PAGE_SIZE = 10;
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerMessageView;
    public ProgressBar footerProgressBar;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public CommunicationAndDiaryIntermediary communicationIntermediary;
    /**
     * Total row count reported by the server, parsed from every successful response, including one
     * whose page turns out empty.
     */
    public int totalCount;
    public List<CommunicationDiscussAndJournal> dataList = new ArrayList<>();
    /**
     * One-based page index read by loadData. loadNextPage increments it before the request, and
     * reload, onRefresh and the receiver reset it to 1; a response for page 1 replaces the list
     * instead of appending to it.
     */
    public int pageNum = 1;
    /**
     * Guards against overlapping page requests. The scroll listener sets it before loadNextPage,
     * and only hideFooter clears it.
     */
    public boolean isLoading = false;
    /**
     * Incremented by every list request; a response whose number no longer matches is dropped.
     */
    private int requestGeneration = 0;
    public CourseModuleReceiver courseModuleReceiver;
    /**
     * Current type filter, whose getTypes() value is sent as the "type" parameter. It stays null
     * until onCreate assigns the default, so loadData must not run before that.
     */
    public RequiredElectiveClick  clickSelection = null;
    public FrameLayout dialogFrame;
    public ListView courseListView;
    public CustomDialog chooserDialog = null;
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    @BindView(R.id.setting_top)
    public View headerView;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.course_choose)
    public View popView;
    public StudyProgressBean studyProgressBean;
    public ExaminationContent examinationContent;
    @Override
    public int getLayoutId() {
        return R.layout.communication_bbs_layout;
    }


    /**
     * Replaces the empty-state overlay content with the load-failure text and icon, reveals the
     * retry button and hides the spinner. The retry button is revealed only when mTvEmpty is
     * bound.
     */
    private void showLoadFailure() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last visible adapter position counts header and footer slots, not only data
                // rows.
                int position = layoutManager.findLastVisibleItemPosition();
                // Headers plus data rows, without the footer, so the check below matches either
                // the last data row or the footer. With 0 headers and 10 rows, itemCount is 10,
                // and a last visible position of 9 or 10 passes.
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();

                // Load the next page once the list has settled at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= itemCount - 1 && !isLoading && totalCount > dataList.size() && dataList.size() > 0) {
                    // Set before the request so later idle events cannot start a second load of
                    // the same page.
                    isLoading = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    // Also reached when totalCount and dataList.size() are both zero.
                    showFooterNoMore();
                }
            }
        });
        // Needs communicationIntermediary, so this must run after initAdapter has created it.
        communicationIntermediary.setItemClickListener(this);
    }

    /**
     * Pushes dataList back into the inner adapter before notifying the wrapper. This is needed
     * because a page-1 response swaps in a new list object that the intermediary would not
     * otherwise see.
     */
    private void refreshData() {
        if (dataList != null) {
            hideEmptyView();
            communicationIntermediary.setJournalList(dataList );
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }
    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Besides hiding the footer, clears isLoading, which is what lets the scroll listener request
     * the next page again.
     */
    private void hideFooter() {
        isLoading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showEmptyContent() {
        setEmptyText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated without a parent and kept in fields; it must run before initAdapter, which adds
     * footerView to the wrapper adapter.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessageView = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The layout manager is created first because the header/footer adapter takes it in its
     * constructor; the footer is added before the adapter is attached to the RecyclerView.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(context);
        communicationIntermediary = new CommunicationAndDiaryIntermediary(context,dataList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, communicationIntermediary);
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
     * Counts the items on screen, from the first fully visible to the last visible, and returns
     * true unless that equals every slot in the adapter. With totalCount 3, no header and one
     * footer, positions 0 to 3 give 4 == 3 + 0 + 1, so false: the footer stays hidden when the
     * whole list fits on screen.
     */
    private boolean shouldShowFooter() {
        int totalItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return totalItemCount != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * pageNum is advanced before loadData, which reads it when building the request.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        loadData();
    }
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Shows the full-screen loading overlay only when no rows are held yet; later pages rely on
     * the footer instead. Returns without any request when the inherited httpClient is null.
     */
    private void loadData() {
        if (dataList == null || dataList.size() == 0) {
            showLoading();
        }
        if(httpClient == null) {
            return;
        }
        // The token header is added to the shared client on every call, before the request is
        // built.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        final int generation = ++requestGeneration;
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId",User.getInstance().getProjectID(context));
        // The segment id is sent only when the activity was opened with an ExaminationContent
        // extra.
        if (examinationContent != null){
            params.put("segId",examinationContent.getSegmentId());
        }
        params.put("classId",User.getInstance().getClassID(context));
        // Dereferences clickSelection, so a filter must already be set.
        params.put("type",clickSelection.getTypes());
        httpClient.get(UrlConfig.getInstance().getCommunicationListUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses can arrive after the activity is closing; touching views then is
                // skipped.
                if (isDestroyed() || isFinishing() || generation != requestGeneration) {
                    return;
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                showLoadFailure();
                hideFooter();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed() || generation != requestGeneration) {
                    return;
                }

                try {
                    String list = new String(responseBody);

                    // Updated before the emptiness check, so an empty page still overwrites
                    // totalCount.
                    totalCount = ResponseParser.parseTotalCount(list);

                    List<CommunicationDiscussAndJournal> fileLatestList = ResponseParser.parseJournalList(list, "CommunicationBBS_type");
                    // An empty or unparsable page releases the paging guard, clears the rows when
                    // it is page 1, shows the no-content text and returns before hideLoading.
                    if (fileLatestList == null || fileLatestList.size() == 0) {
                        hideFooter();
                        if (pageNum == 1) {
                            dataList = new ArrayList<>();
                            communicationIntermediary.setJournalList(dataList);
                            headerFooterAdapter.notifyDataSetChanged();
                            showEmptyView();
                        }
                        showEmptyContent();
                        return;
                    }
                    hideFooter();
                    if (dataList != null ) {
                        // Page 1 adopts the parsed list object itself, and later pages append to
                        // it; for example, page 2 with 10 held rows and 10 parsed rows gives 20.
                        if (pageNum == 1 ) {
                            dataList = fileLatestList;
                        } else {
                            dataList.addAll(fileLatestList);
                        }
                    }
                    refreshData();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    hideFooter();
                    CommonUtils.showToast(CommunicationBBSActivity.this, CommunicationBBSActivity.this.getString(R.string.load_fail));
                }
                // Also reached after a caught parsing exception, so the overlay is removed even
                // then.
                hideLoading();
            }
        });

    }

    private void setEmptyText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Reads the nested progress data from studyProgressBean, which onRefresh fills before calling
     * this; the percentage drives both the text and the progress bar.
     */
    private void showStudyProgress() {
            current_progress_textview.setText("当前进度" + studyProgressBean.getData().getData().getUserPercentage()+"%");
            assessment_requirementsTextView.setText("考核要求" + studyProgressBean.getData().getData().getAssessNumTimes()+"个，已完成"+ studyProgressBean.getData().getData().getUserFinishNum()+"个，获得"+studyProgressBean.getData().getData().getUserHour()+"学时");
            progressBar.setProgress(studyProgressBean.getData().getData().getUserPercentage());
    }

    /**
     * Builds the same progress texts from examinationContent; the percentage is cast to int
     * because ProgressBar takes whole numbers.
     */
    private void showCourseProgress() {
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage()+"%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes()+"个，已完成"+ examinationContent.getUserScore()+"个，获得"+examinationContent.getUserHour()+"学时");
            progressBar.setProgress((int) examinationContent.getUserPercentage());
    }
    /**
     * The footer becomes visible only when shouldShowFooter reports that the list does not fit on
     * screen; either way its text switches to loading and its spinner appears.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as showFooterLoading, but hides the spinner and shows the
     * no-more-data text.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }
    }

    /**
     * Hides the empty overlay and spinner 300 ms later on the thread that created the Handler,
     * here the main thread. It does nothing if mTvEmpty is not bound.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();

                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }
    /**
     * Listens for the "courseModuleClicked" action and accepts it only from senders that hold the
     * given permission; onDestroy unregisters the receiver through the same context.
     */
    private void init() {
        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("courseModuleClicked");
        context.registerReceiver(courseModuleReceiver, filter, "broadcast.permission", null);
    }
    /**
     * Pushes the title bar down by the status bar height, reads the ExaminationContent extra and,
     * when it is present, sizes the progress and chooser views and fills the title and progress
     * texts.
     */
    private void initView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        dialogFrame = (FrameLayout) findViewById(R.id.dialog_fra_id);
        courseListView = (ListView) findViewById(R.id.required_elective_courseDialog_listView);
        if(examinationContent != null){
            RelativeLayout.LayoutParams progressParams=(RelativeLayout.LayoutParams)courseProgressView.getLayoutParams();
            // Integer arithmetic that multiplies before it divides; a 1620 px screen gives 1620 *
            // 11 / 81 = 220 px.
            progressParams.height = CommonUtils.getScreenHeight(context)*11/81;
            courseProgressView.setLayoutParams(progressParams);
            RelativeLayout.LayoutParams popParams =
                    (RelativeLayout.LayoutParams)
                            popView.getLayoutParams();
            // For a 1330 px screen this gives exactly 80 px; other heights truncate toward zero.
            popParams.height=CommonUtils.getScreenHeight(context)*80/1330;
            popView.setLayoutParams(popParams);
            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage()+"%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes()+"个，已完成"+ examinationContent.getUserScore()+"个，获得"+examinationContent.getUserHour()+"学时");
            progressBar.setProgress((int) examinationContent.getUserPercentage());
        leftClickTextView.setText(R.string.all_theme);
        rightClickTextView.setText(R.string.new_theme);
            rightClickTextView.setVisibility(View.GONE);
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elective_add), null, null, null);

        }
        backView.setOnClickListener(this);
        leftClickTextView.setOnClickListener(this);
        rightClickTextView.setOnClickListener(this);
        back_layout.setOnClickListener(this);
    }
    /**
     * Stops the swipe spinner and restarts from page 1, so the response replaces the current rows.
     */
    private void reload() {
        stopRefreshing();
        pageNum = 1;
        loadData();//重新加载数据

    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides the retry button and shows the overlay with the waiting text, no icon and a visible
     * spinner.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds one RequiredElectiveClick for each string in the communication_click array, using the
     * index as its type, so the first entry has type "0", the same default that onCreate sets.
     */
    public void showCourseChooser(RequiredElectiveClick selection) {

        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        PopupListDialog courseChooser = new PopupListDialog(context);
        List<RequiredElectiveClick>clickList = new ArrayList<>();
        String [] courseNameArray = context.getResources().getStringArray(R.array.communication_click);
        for(int i =0; i < courseNameArray.length; i++){
            RequiredElectiveClick clickSelections = new RequiredElectiveClick();
            clickSelections.setStr(courseNameArray[i]);
            clickSelections.setTypes(String.valueOf(i));
            clickList.add(clickSelections);
        }
        courseChooser.setCustomDialog(chooserDialog);
        courseChooser.setData(clickList);
        // This item listener only restores the default colour and arrow on both header labels.
        courseChooser.setOnItemClickListener(new PopupListDialog.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });
        // The chooser is shown by giving it as the adapter of the ListView inside dialogFrame,
        // which was made visible above.
        courseListView.setAdapter(courseChooser);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat clicks are still reported to tracking but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.left_click_textView:
                // Highlights the left label, resets the right one and opens the type chooser.
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                    RequiredElectiveClick leftSelectionItem = new RequiredElectiveClick();
                leftSelectionItem.setCourseOrModuleType("3");
                showCourseChooser(leftSelectionItem);
                break;
            case R.id.right_click_textView:
                CommonUtils.showToast(this, "新建主题");

                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);

                break;

            // The retry button reloads from page 1.
            case R.id.net_fresh:
                reload();
                break;
            // Tapping the dimmed background closes the chooser, if it is open, and resets both
            // labels.
            case R.id.rela_background:
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The order matters: context is set first; initFooter runs before initAdapter, which adds
     * the footer; initAdapter runs before initListeners, which uses the intermediary; and
     * clickSelection is assigned before reload, because loadData reads its type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        init();
        initFooter();
        initAdapter();
        initListeners();
        RequiredElectiveClick clickSelectionTypes = new RequiredElectiveClick();
        clickSelectionTypes.setTypes("0");
        clickSelection = clickSelectionTypes;
        reload();
          }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null) {
            context.unregisterReceiver(courseModuleReceiver);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Subtracts the header count to turn an adapter position into a dataList index; with one
     * header, position 3 maps to index 2.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int newPosition = position - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussAndJournal model = dataList.get(newPosition);
    }
    /**
     * Replaces the current filter with the serialized selection from the broadcast, shows its text
     * on the left label when it is not empty, reloads from page 1 and hides the chooser and its
     * background.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            clickSelection = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String clikStrings = clickSelection.getStr();
            if (!TextUtils.isEmpty(clikStrings)) {
                leftClickTextView.setText(clikStrings);
            }
            stopRefreshing();
            pageNum = 1;
            loadData();
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two requests: study progress through CommentApi, keyed by examinationContent's type
     * and id, only when that extra is present, and the list reload from page 1.
     */
    @Override
    public void onRefresh() {
        if (examinationContent != null) {
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String list = new String(responseBody);
                Gson gson = new Gson();
                // The progress JSON is mapped onto StudyProgressBean with Gson and then shown
                // through showStudyProgress.
                studyProgressBean = gson.fromJson(list, StudyProgressBean.class);
                showStudyProgress();
            }
        });
        }
        // The swipe spinner is stopped right away rather than when either response arrives.
        stopRefreshing();
        pageNum = 1;
        loadData();//重新加载数据

    }
}
