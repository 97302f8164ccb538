/*
 * Shows a paged list of study discussion groups fetched from the server, with pull-to-refresh,
 * load-more when the user scrolls to the end, and an overlay for the loading, empty and failed
 * states. onCreate builds the footer view and then wires the RecyclerView through a header/footer
 * adapter that wraps StudyTalkGroupIntermediary. It then installs the listeners and requests page
 * 1. Each response either replaces or extends groups, depending on pageNum, and then hands the
 * list to the intermediary and notifies the adapter; a failure shows the retry button instead. The
 * scroll listener and the response handlers share pageNum, totalCount, loadingMore and groups.
 * Tapping a row opens StudentGroupHtml5Activity with that group's class id.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;

/**
 * 学习交流群列表
 */

@SuppressWarnings("deprecation")
public class StudyTalkGroupActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Rows currently shown. A page-1 response replaces this reference outright, so refreshList
     * must pass the new list to the intermediary through setGroups, or the adapter keeps drawing
     * the old list.
     */
    public List<StudyTalkGroup> groups = new ArrayList<>();

    /**
     * These fields are filled by StudyTalkGroupActivity_ViewBinding, which throws if a view is
     * missing from the layout or has the wrong type.
     */
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.study_talk_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.study_talk_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    /**
     * Unlike the other views, this id is resolved through the buildingedu package's R class, so
     * that layout id must stay in step with it.
     */
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;

    //页号
    public int pageNum = 1;
    //每页条数
    public static final int PAGE_SIZE = 10;
    //加载更多时显示footerView
    public RelativeLayout footerContainer;
    /**
     * Inflated once in initFooterView and added to the adapter as a footer; only its inner
     * footerContainer has its visibility toggled.
     */
    public View footerView;
    public TextView footerMessageTextView;
    public ProgressBar footerProgressBar;
    /**
     * Stops the scroll listener from starting a second next-page request while one is in flight;
     * hideFooter clears it again.
     */
    public boolean loadingMore = false;
    public StudyTalkGroupIntermediary intermediary;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;

    //总数,每次请求都会返回
    public int totalCount;

    /**
     * Order matters here: the footer view must exist before initRecyclerView adds it to the
     * adapter, and the intermediary must exist before setupListeners registers the item listener
     * on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFooterView();
        initRecyclerView();
        setupListeners();
        reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.study_talkgroup_layout;
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerMessageTextView = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 加载数据，并刷新列表
     */
    private void refreshList() {
        // An empty but non-null list also takes this branch, so the overlay is hidden and the list
        // is left with only its footer.
        if (groups != null){
            hideEmptyContainer();
            intermediary.setGroups(groups);
            adapter.notifyDataSetChanged();
        } else{
            showEmptyContainer();
        }
    }
    /**
     * Does not change the overlay's visibility; it relies on showLoading having already shown the
     * overlay when the list was empty. The retry button is shown only when the empty text view is
     * still bound.
     */
    private void showLoadFailed() {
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
     * Used only while nothing is listed yet. It hides the retry button and clears the icon so that
     * the overlay shows just the spinner and the waiting text.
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
    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        intermediary = new StudyTalkGroupIntermediary(context, groups);
        if (recyclerView != null) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        // The adapter puts footerView after the content rows and counts header rows in its
        // positions, so row indices reported to listeners must have getHeaderCount() subtracted.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) adapter.addFooterView(footerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        // The color is set only while the layout is bound; the refresh listener itself is attached
        // later in setupListeners.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        courseTitleTextView.setText(R.string.study_talk_group);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        //首先判断是否滑动到最后一个Item，如果用户手指已离开屏幕并且totalCount>groups总数>0,则执行加载更多
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Worked case: with no header and 10 groups, totalItemCount is 10, so a last
                // visible position of 9 or 10 (the footer) counts as reaching the end. If
                // totalCount is 25, page 2 is then requested.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount > groups.size() // 判断是否还有更多数据
                        && groups.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == groups.size()) {
                    //假如已经加载到最后一页，则显示到底了的提示
                    updateFooterNoMoreStatic(StudyTalkGroupActivity.this);
                }
            }
        });
        intermediary.setListener(this);
    }

    /**
     * Clears the overlay 300 ms after a response, using a Handler on the current thread's looper.
     * It stops early if mTvEmpty has been nulled, which is what unbind does.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainerStatic(StudyTalkGroupActivity.this);
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * INVISIBLE rather than GONE keeps the footer's height, so the list does not jump when it
     * appears again. This call also re-enables load-more.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Counts the rows on screen and compares that count with every row the list would hold.
     * Example: with totalCount 5, no header and one footer, the total is 6; if positions 0 to 5
     * are all on screen, size is 6 and the result is false. The count uses totalCount from the
     * server, not groups.size().
     */
    private boolean hasHiddenItems() {
        int size = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return size != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    /**
     * The footer is shown only when the list overflows the screen, so a short list never shows a
     * loading row under its last item.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (hasHiddenItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only changes the text, icon and spinner; the overlay stays visible or hidden as it was
     * before.
     */
    private void showEmptyState() {
        showNoContentHint();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentHint() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void showFooterNoMoreData() {
        if (footerContainer != null) {
            if (hasHiddenItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if(footerProgressBar != null){
            footerProgressBar.setVisibility(View.GONE);
        }

        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * Stops the swipe spinner right away rather than when the response arrives, so the overlay or
     * footer is the only progress shown.
     */
    private void reload() {
        stopRefreshing();
        pageNum = 1;
        requestStudyTalkGroups();
    }

    /**
     * pageNum is advanced before the request is sent, so the success handler sees a page number
     * other than 1 and appends instead of replacing.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        requestStudyTalkGroups();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are ignored but still reported to the analytics tracker.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                // Retries the current pageNum instead of resetting to page 1.
                requestStudyTalkGroups();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The full-screen loading overlay is used only when nothing is listed yet; later pages show
     * progress in the footer instead.
     */
    private void requestStudyTalkGroups() {
        if (groups == null || groups.size() == 0) {
            showLoading();
        }

        // Without an HTTP client nothing is sent, and the loading overlay shown above stays up.
        if (httpClient == null) {
            return;
        }

        RequestParams params = new RequestParams();
        final int requestedPage = pageNum;
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // Both headers are added to the shared client again before every request.
        httpClient.addHeader("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getStudyCommunicationGroupsUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The response can arrive after the activity has closed; touching its views then
                // would act on a dead screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (requestedPage != pageNum) {
                    return;
                }
                try {
                    // Decodes the body with the platform default charset.
                    String json = new String(response);
                    totalCount = ResponseParser.parseTotalCount(json);
                    List<StudyTalkGroup> groupsTemp = ResponseParser.parseStudyTalkGroups(json);
                    // An empty page shows the no-content text, hides the footer and returns early,
                    // so the list is left as it was.
                    if (groupsTemp == null || groupsTemp.size() == 0) {
                        showEmptyStatic(StudyTalkGroupActivity.this);
                        hideFooterStatic(StudyTalkGroupActivity.this);
                        return;
                    }

                    hideFooterStatic(StudyTalkGroupActivity.this);
                    if (groups != null) {
                        // Page 1 replaces the list and later pages append to it; for example, a
                        // second page of 10 after a first page of 10 leaves 20 rows.
                        if (pageNum == 1) {
                            groups = groupsTemp;
                        } else {
                            groups.addAll(groupsTemp);
                        }
                    }
                    refreshListStatic(StudyTalkGroupActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestedPage > 1 && pageNum == requestedPage) {
                        pageNum--;
                    }
                    showLoadFailedStatic(StudyTalkGroupActivity.this);
                    hideFooterStatic(StudyTalkGroupActivity.this);
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                try {
                    showLoadFailedStatic(StudyTalkGroupActivity.this);
                    hideFooterStatic(StudyTalkGroupActivity.this);
                } catch (Exception e) {
                    return;
                }
            }
        });

    }

    /**
     * These static helpers just forward to the instance methods on the given activity.
     */
    private static void refreshListStatic(StudyTalkGroupActivity c) {
        c.refreshList();
    }
    private static void showLoadFailedStatic(StudyTalkGroupActivity c) {
        c.showLoadFailed();
    }
    private static void hideFooterStatic(StudyTalkGroupActivity c) {
        c.hideFooter();
    }
    private static void hideEmptyContainerStatic(StudyTalkGroupActivity c) {
        c.hideEmptyContainer();
    }

    private static void showEmptyStatic(StudyTalkGroupActivity c) {
        c.showEmptyState();
    }
    private static void updateFooterNoMoreStatic(StudyTalkGroupActivity c) {
        c.showFooterNoMoreData();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) return;
        // The holder position includes header rows; this converts it to an index into groups.
        position = position - adapter.getHeaderCount();
        StudyTalkGroup group = groups.get(position);
        if (group == null) return;

        Intent intent = new Intent(this, StudentGroupHtml5Activity.class);
        // The extra carries the integer string-resource id, not the text itself.
        intent.putExtra("Events", R.string.classmate_group);
        // The class id is stored as a string; Long.parseLong throws NumberFormatException if it is
        // not a number.
        intent.putExtra("classID", Long.parseLong(group.getClassId()));
        startActivity(intent);
    }

    /**
     * Does the same steps as reload: it stops the spinner at once and requests page 1, which
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestStudyTalkGroups();
    }
}
