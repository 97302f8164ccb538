/*
 * Shows a project item's study progress and a paged list of homework entries. Each start, retry or
 * pull-to-refresh first requests progress through CommentApi and fills the stats views. Only when
 * that succeeds does it reload page one of the list. Scrolling to the bottom then fetches further
 * pages of ten and appends them. Rows live in dataList, which the NewHomeWorkIntermediary shows
 * inside a header/footer adapter whose footer shows loading or no-more-data, while isLoading,
 * pageNum and totalCount are the paging state shared by the scroll listener and the response
 * handlers.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkIntermediary;
import com.zalvodex.guorentong.myapplication.project.homework.WithDrawActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

public class NewResearchResultActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvResearch;

    /**
     * Last parsed progress response, set by requestStudyProgress and read by the attention click,
     * so it stays null until the first successful progress request.
     */
    public StudyProgressBean studyProgress;
    /**
     * 布局管理器
     */
    public LinearLayoutManager layoutManager;
    /**
     * Footer的布局（包括进度条和文字）
     */
    public View footerView;
    /**
     * 主要用于设置Footer显隐
     */
    public RelativeLayout footerLayout;
    /**
     * 包装列表并带有Footer的HeaderFooterAdapter
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Footer的文字提示
     */
    public TextView footerMessage;
    /**
     * Footer进度条
     */
    public ProgressBar footerLoader;
    // 数据
    public long segmentId;
    public long itemId;
    public String projectId;
    public static final int pageSize = 10;
    public String displayTitle;
    /**
     * Total row count from the server's page info; the scroll listener compares it with
     * dataList.size() to choose between loading more and showing no more data.
     */
    public int totalCount;
    public String itemTitle;
    public com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean homeWorkList;
    /**
     * Rows shown so far; a first load or refresh replaces this list, and a load-more appends to
     * it.
     */
    public List<HomeWorkListBean.DataBean> dataList = new ArrayList<>();
    public ExaminationContent examinationContent;
    public NewHomeWorkIntermediary resultIntermediary;

    /**
     * 1-based page index; loadNextPage increments it before the request and reloadFirstPage resets
     * it to 1.
     */
    public int pageNum = 1;
    /**
     * Set when a load-more starts and cleared by hideFooter when a response arrives, so a second
     * idle scroll cannot request the same page twice.
     */
    public boolean isLoading = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    private void setListeners() {
        ivAttention.setOnClickListener(this);
        rvResearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getContentItemCount();
                // Loads more only when scrolling stops with the last row visible, no load is in
                // flight, and the server holds more rows than the list does. For example, with
                // totalCount 25, 10 rows and no headers, reaching position 9 or later fetches page
                // 2. The size check keeps an empty list from starting a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1 && !isLoading && totalCount > dataList.size() && dataList.size() > 0) {
                    isLoading = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    showNoMoreData();
                }
            }
        });
        resultIntermediary.setOnItemOperateListener(new NewHomeWorkIntermediary.ItemOperateListener() {
            @Override
            public void onOperate(View v, HomeWorkListBean.DataBean dataBean, int position) {
                // Ignores rapid repeated taps so that only one screen is opened.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int id = v.getId();
                // Which of the row's two buttons was tapped decides which screen is opened.
                // The result opens as a research-result paper (fromTag 61): answered while it is
                // open or sent back, read once handed in or marked.
                if (id == R.id.tv_big_operator) {
                    int button = dataBean.getBtnDisplay();
                    Intent intent = new Intent(NewResearchResultActivity.this, HomeworkDescActivity.class);
                    intent.putExtra("fromTag", 61);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("itemId", itemId + "");
                    intent.putExtra("examResourceId", dataBean.getExamResourceId());
                    intent.putExtra("submitExamId", dataBean.getId());
                    intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                    intent.putExtra("questionState", button == 1 ? 49 : button == 2 ? 51 : button == 3 ? 53 : 48);
                    startActivity(intent);
                } else if (id == R.id.tv_small_operator) {
                    Intent intent = new Intent(NewResearchResultActivity.this, WithDrawActivity.class);
                    intent.putExtra("segmentId", segmentId + "");
                    intent.putExtra("itemId", itemId + "");
                    intent.putExtra("examId", dataBean.getExamResourceId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hands the current dataList to the intermediary before notifying the wrapping adapter, since
     * a first load or refresh points dataList at a new list object.
     */
    private void refreshAdapter() {
        List<HomeWorkListBean.DataBean> data = dataList;
        if (data != null) {
            resultIntermediary.setData(data);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }

    /**
     * Ends the loading state as well as hiding the footer, so every response path that calls it
     * re-enables load-more.
     */
    private void hideFooter() {
        isLoading = false;
        // 若footerLayout不为空，设置其为INVISIBLE
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initFooterView() {
        // Inflated without a parent; initRecyclerView adds it to the wrapping adapter as the list
        // footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultIntermediary = new NewHomeWorkIntermediary(this, dataList);
        rvResearch.setLayoutManager(layoutManager);
        // Wraps the intermediary so the footer can sit after its rows, which is why the scroll
        // maths adds the wrapper's header count.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, resultIntermediary);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        rvResearch.setAdapter(headerFooterAdapter);
    }

    /**
     * 如果adapter中的所有条目都能完全展示，就不显示footer
     */
    private boolean shouldShowFooter() {
        // Counts the rows on screen, from the first fully visible position to the last visible
        // one, inclusive. If that count equals every row plus headers and footers, the whole list
        // fits and the method returns false. For example, with totalCount 3, no headers and one
        // footer, 4 visible rows gives false.
        int firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return firstVisibleItemPosition != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    private void loadNextPage() {
        // Advances the page before the request and shows the loading footer; loadType 9 makes the
        // response append rather than replace.
        pageNum++;
        showLoadingFooter();
        loadPage(9);
    }

    private void reloadProgress(int loadType) {
        // Every reload goes through the progress request first, and the list is fetched only after
        // progress succeeds.
        requestStudyProgress(loadType);
    }

    private void reloadFirstPage(int loadType) {
        pageNum = 1;
        loadPage(loadType);
    }

    // loadType：7 首次加载，8 下拉刷新，9 加载更多
    private void loadPage(int loadType) {
        // Only the first load shows the full-screen loading view; a refresh uses the pull
        // indicator and a load-more uses the footer.
        if (loadType == 7) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        // The user token is sent as the u-token header on the shared client.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getProjectCenterHomeworkUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the screen starts closing are dropped, so no views
                // are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    stopRefresh();
                    String responseString = new String(responseBody);
                    homeWorkList = JsonParser.fromJson(responseString, HomeWorkListBean.class);
                    // The total count arrives as a string; a non-numeric value throws here, the
                    // catch swallows it, and the list stays unchanged.
                    totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                    List<HomeWorkListBean.DataBean> data = homeWorkList.getData();
                    // An empty or missing data array is handled like an error and shows the error
                    // view, whatever the load type.
                    if (data != null && data.size() != 0) {
                        hideFooter();
                        if (dataList != null) {
                            // Load-more (9) appends the page; first load (7) and refresh (8)
                            // replace the whole list with it.
                            if (loadType != 8 && loadType != 7) {
                                dataList.addAll(data);
                            } else {
                                dataList = data;
                            }
                        }
                        refreshAdapter();
                    } else {
                        showNetFailView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // A failed load-more keeps the current rows on screen and only hides the
                    // footer; other loads show the failure view.
                    if (loadType != 9) {
                        showNetFailView();
                    } else {
                        pageNum--;
                    }
                    hideFooter();
                } catch (Exception e) {

                }
            }
        });
    }

    private void requestStudyProgress(int loadType) {
        CommentApi commentApi = CommentApi.getInstance();
        Context context = this;
        // Requests progress using the type and id of the ExaminationContent received in the
        // intent.
        commentApi.loadComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseString = new String(responseBody);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(responseString, StudyProgressBean.class);
                    // The stats are drawn and the list reloaded only when the response reports
                    // success; otherwise the loading view and the pull indicator are hidden.
                    if (studyProgress.isSuccess()) {
                        int examItemPercent = studyProgress.getData().getData().getUserPercentage();
                        String examRequire = studyProgress.getData().getData().getAssessNumTimes();
                        String examIsAchieved = studyProgress.getData().getData().getUserHour();
                        String examFinished = studyProgress.getData().getData().getUserFinishNum();
                        showStudyStats(examItemPercent, examRequire, examIsAchieved, examFinished);
                        // Passes the original loadType on, so the list load acts as either a first
                        // load or a refresh.
                        reloadFirstPage(loadType);
                    } else {
                        hideLoading();
                        stopRefresh();
                    }
                } catch (Exception e) {
                    hideLoading();
                    stopRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Only a refresh has a pull indicator to stop.
                    if (loadType == 8) {
                        stopRefresh();
                    }
                    String jsonString = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(jsonString, BaseBean.class);
                    // A server message in the error body is shown in the empty view, with
                    // saveLayout hidden. If there is no message, or the body cannot be parsed, the
                    // same network-failure handling as the list request applies.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetFailView();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetFailView();
                    }
                    hideFooter();
                }
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void showStudyStats(int examItemPercent, String examRequire, String examIsAchieved, String examFinished) {
        CourseStatusBinder statusBinder = CourseStatusBinder.getInstance();
        // The percentage drives the progress bar and its label; the three strings fill formatted
        // resource templates.
        statusBinder.updateRate(examItemPercent, pbRate, tvRate);
        tvRequire.setText(String.format(getString(R.string.exam_count), examRequire));
        tvFinish.setText(String.format(getString(R.string.finish_count), examFinished));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), examIsAchieved));
    }

    private void initView() {
        lineView.setVisibility(View.GONE);
        // Falls back to the generic research-result title when the item has no title.
        if (!CommonUtils.isEmpty(itemTitle)) {
            displayTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(displayTitle);
        } else {
            titleText.setText(getString(R.string.course_title_research_result));
        }
        ivAttention.setOnClickListener(this);
    }

    private void showLoadingFooter() {
        // 若footerLayout不为空，显示出来
        if (footerLayout != null) {
            // When the whole list already fits on screen, the footer is made invisible but not
            // gone.
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showNoMoreData() {
        // 若footerLayout不为空，显示出来
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            // The spinner is hidden once there is nothing left to load.
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // A retry behaves as a first load (7), with the full-screen loading view.
        reloadProgress(7);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh reloads progress and then replaces the list (8).
        reloadProgress(8);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat tap is still reported to the analytics tracker but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_attention && studyProgress != null && studyProgress.getData() != null) {
            // Uses the data from the last successful progress response.
            CourseStatusBinder.getInstance().showAttention(this, studyProgress.getData().getData(), examinationContent.getType());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // projectId comes from the stored user, not from the intent.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            // Read as a Parcelable; its id and title feed every request and the screen title.
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            itemTitle = examinationContent.getTitle();
        }
        // Order matters: the footer view must exist before initRecyclerView adds it, and the
        // intermediary must exist before setListeners registers on it.
        initView();
        initFooterView();
        initRecyclerView();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared CourseStatusBinder singleton that showStudyStats and the attention
        // click use.
        CourseStatusBinder.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads progress and page one.
        reloadProgress(7);
    }
}
