/*
 * Shows a paged, pull-to-refresh list of notice titles in a RecyclerView and opens a web detail
 * screen when one is tapped. The launch extra read in onCreate picks which of three endpoints
 * requestNotices calls and which extras the detail intent carries. Loading goes page by page:
 * reloadFromFirstPage and onRefresh reset pageNum to 1, the scroll listener advances it through
 * loadNextPage, and onSuccess either replaces or extends noticeList before applyNoticeList hands
 * it to the intermediary and adapter. The fields loadingMore, totalCount and pageNum link the
 * scroll listener to the response handlers, and one full-screen container serves as the loading,
 * empty and failure view.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.NoticeBulletinIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class NoticeBulletinListActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, RecyclerView.RecyclerListener {


    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.notice_bulletin_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notice_bulletin_recyclerView)
    public RecyclerView recyclerView;
    //缺省页相关
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;


    /**
     * Backing list shared with noticeIntermediary; a first-page response replaces this reference
     * with the parsed list, so the intermediary only sees new rows after applyNoticeList passes
     * the list again.
     */
    public List<NoticeBulletinTitle> noticeList = new ArrayList<>();//公告列表
    public NoticeBulletinIntermediary noticeIntermediary;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout topLayout;
    public RelativeLayout footerLayout;
    public TextView footerMessageView;
    public ProgressBar footerLoader;

    public View footerView;
    /**
     * Total reported by the last response; compared with noticeList.size() to decide whether
     * another page exists.
     */
    public int totalCount;
    /**
     * One-based page index sent as the pageNum request parameter.
     */
    public int pageNum = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Keeps the scroll listener from starting a second next-page request while one is running; set
     * there and cleared in hideFooterLoading.
     */
    public boolean loadingMore = false;
    public Context context;
    public String courseId;
    /**
     * Launch mode from the notice_from_firstPage extra: 5, 6 and 7 each select an endpoint, and
     * any other value, including the default -1, makes requestNotices return without a request.
     */
    public int noticeFrom;
    public String orgId;

    @Override

    public int getLayoutId() {
        return R.layout.notice_bulletin_layout;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = NoticeBulletinListActivity.this;
        Intent intent = getIntent();
        noticeFrom = intent.getIntExtra("notice_from_firstPage", -1);
        // Mode 6 needs orgId only for the detail intent, mode 7 needs courseId for both the
        // request and the detail, and mode 5 reads nothing extra.
        if (noticeFrom == 5) {
        } else if (noticeFrom == 6) {
            orgId = getIntent().getStringExtra("orgId");
        } else if (noticeFrom == 7) {
            courseId = getIntent().getStringExtra("courseId");
        }
        topLayout = this.findViewById(R.id.notice_bulletin_top);
        layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        layoutParams.setMargins(0,
                CommonUtils.getStatusBarHeight(NoticeBulletinListActivity.this), 0, 0);
        topLayout.setLayoutParams(layoutParams);
        initFooterView();
        initRecyclerView();
        initListeners();
        reloadFromFirstPage();
    }

    private void initFooterView() {
        // Inflated with no parent; the adapter attaches it as a footer row, and the three fields
        // below let the footer states switch its text and spinner.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessageView = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        noticeIntermediary = new NoticeBulletinIntermediary(context, noticeList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // Wraps the intermediary so header and footer rows surround the notice rows; positions the
        // adapter reports include those extra rows.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, noticeIntermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initListeners() {
        courseTitleTextView.setText(R.string.noticebulletin);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling stops at the last content row and more rows
                // exist, e.g. totalCount 45 with 20 loaded and the last visible position at 19 (no
                // header) loads page 2; once 45 rows are loaded, the no-more footer is shown
                // instead.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getHeaderCount() + adapter.getContentItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && (totalCount > noticeList.size() && noticeList.size() > 0)) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == noticeList.size()) {
                    showFooterNoMore();
                }
            }
        });
        noticeIntermediary.setListener(this);

    }

    private boolean shouldShowFooter() {
        // Compares the number of rows on screen with all rows including header and footer, e.g. 5
        // visible rows against 45 notices plus a footer gives true, so the footer is shown.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != adapter.getHeaderCount() + adapter.getFooterCount() + totalCount;
    }

    private void loadNextPage() {
        // pageNum advances before the request; a failed page steps it back so it is asked again.
        pageNum++;
        showFooterLoading();
        requestNotices();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestNotices() {
        // The full-screen loading view appears only while the list is empty; next-page loads rely
        // on the footer spinner.
        if (noticeList == null || noticeList.size() == 0) {
            showLoading();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        String Url = null;
        // Each mode adds its own filter parameters and endpoint; the platformId value is sent
        // exactly as written.
        if (noticeFrom == 5) {
            requestParams.put("platformId", "13145854983311");
            Url = UrlConfig.getInstance().getNoticeBulletinFromFirstPageUrl(context);
        } else if (noticeFrom == 6) {
            requestParams.put("projectId", User.getInstance().getProjectID(context));
            requestParams.put("classId", User.getInstance().getClassID(context));
            Url = UrlConfig.getInstance().getNoticeBulletinUrl(context);
        } else if (noticeFrom == 7) {
            requestParams.put("courseId", courseId);
            Url = UrlConfig.getInstance().getOpenClassNoticeListUrl(context);
        } else {
            // Unknown modes stop here with no request, leaving any loading view already shown in
            // place.
            return;
        }
        // The token header is set on the shared client before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(Url, requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks may arrive while the activity is closing; its views are left untouched
                // then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String content = new String(responseBody);
                    totalCount = ResponseParser.parseTotalCount(content);
                    List<NoticeBulletinTitle> tempList = ResponseParser.parseNoticeBulletinTitles(content);
                    // An empty or missing page ends here with the empty view and skips
                    // hideLoading, so the empty container stays on screen.
                    if (tempList == null || tempList.size() == 0) {
                        hideFooterLoading();
                        showEmptyView();
                        return;
                    }
                    hideFooterLoading();
                    if (noticeList != null) {
                        // Page 1 replaces the list, so a refresh drops old rows; later pages
                        // append, e.g. 20 rows plus 20 after page 2.
                        if (pageNum == 1) {
                            noticeList = tempList;
                        } else {
                            noticeList.addAll(tempList);
                        }
                    }
                    applyNoticeList();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingMore && pageNum > 1) {
                        pageNum--;
                    }
                    showLoadFailed();
                    hideFooterLoading();
                    return;
                }
                // Reached after the list is applied, but not after the empty-page return or a
                // parse exception above.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Turns the empty container into the failure view with a retry button, and hides
                // the footer so load-more can be tried again.
                if (loadingMore && pageNum > 1) {
                    pageNum--;
                }
                showLoadFailed();
                hideFooterLoading();
            }
        });
    }

    /**
     * 设置缺省页面文字
     */
    private void setEmptyText() {
        if (mTvEmpty != null) {
            // Mode 7 gets its own course-specific message; every other mode uses the shared
            // no-content string.
            if (noticeFrom == 7) {
                mTvEmpty.setText("老师没有发布公告");
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.no_content, 0, 0);
            } else {
                mTvEmpty.setText(getString(R.string.no_content_new));
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.no_content, 0, 0);
            }
        }
    }

    /**
     * 显示缺省页，没有内容
     */
    private void showEmptyView() {
        // Does not change the container's visibility; the text only shows if the container is
        // already visible.
        setEmptyText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部加载页面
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
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏底部加载页面
     */
    private void hideFooterLoading() {
        // Also clears loadingMore, so the scroll listener may request again.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示没有更多页面
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            // Hides the footer spinner, leaving only the no-more text.
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }

    }

    /**
     * 处理加载失败
     */
    private void showLoadFailed() {
        if (mTvEmpty != null) {
            // Shows the retry button, whose click runs requestNotices again with the current
            // pageNum.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        // Runs 300 ms later on a Handler for the calling thread's looper; the mTvEmpty check skips
        // view work once the bindings have been cleared to null.
        new Handler().postDelayed(new Runnable() {
            @Override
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
     * 显示加载中页面
     */
    private void showLoading() {
        // Hides the retry button that showLoadFailed may have shown.
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }

    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void reloadFromFirstPage() {
        // Stops the pull-to-refresh spinner at once; progress is shown by the empty container
        // instead.
        stopRefreshing();
        pageNum = 1;
        requestNotices();
    }

    private void applyNoticeList() {
        // Must run after each response, because a page-1 response swaps the list reference the
        // intermediary holds.
        if (noticeList != null) {
            hideEmptyView();
            noticeIntermediary.setTitles(noticeList);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                // Retry keeps pageNum; a failed next-page load has already stepped it back.
                requestNotices();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows; subtracting them gives the noticeList index, e.g.
        // position 3 with one header is item 2.
        position = position - adapter.getHeaderCount();
        NoticeBulletinTitle noticeBulletinTitle = noticeList.get(position);
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        // The Events extra selects the detail title resource; mode 7 also passes noticeFlag and
        // the course id, while mode 6 and any other mode pass orgId.
        if (noticeFrom == 5) {
            intent.putExtra("Events", R.string.noticebulletin_detail);
        } else if (noticeFrom == 7) {
            intent.putExtra("Events", R.string.noticebulletin_detail);
            intent.putExtra("noticeFlag",18);
            intent.putExtra("openClassId",courseId);
        } else {
            intent.putExtra("Events", R.string.noticebulletin_detail_project);
            intent.putExtra("orgId", orgId);
        }
        intent.putExtra("noticeId", noticeBulletinTitle.getId());
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Same steps as reloadFromFirstPage: spinner off, back to page 1, new request.
        stopRefreshing();
        pageNum = 1;
        requestNotices();
    }

    /**
     * Required by RecyclerListener; nothing is released when a row is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
