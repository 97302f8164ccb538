/*
 * Shows the detail of one daily record, with its attached files and a paged list of replies,
 * seeded from a record passed in the launching intent and then refreshed from the server. Every
 * full load goes through requestReplies, which resets to page one and calls loadDetail. Only after
 * the detail request succeeds does loadDetail chain into fetchReplies with the same load type.
 * Paging past page one calls fetchReplies directly and appends to replyList. The load type number
 * decides which spinner or dialog is shown and whether results replace or extend the list.
 * Deleting or posting a reply triggers a full reload with its own load type, and shared fields
 * such as pageNum, totalCount, loadingMoreFlag and scrollToTopOnLoad carry state between scroll
 * callbacks and network callbacks.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescFileIntermediary;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescReplyIntermediary;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationSecondReplyActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import comment.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.DateFormatUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Acts as its own click listener for the reply and file views, and as the item listener for reply
 * rows, which open a second-level reply screen.
 */
public class DailyRecordDescActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Sent as pageSize on every reply-list request; paging arithmetic relies on the server
     * honouring it.
     */
    public static final int PAGE_SIZE = 10;
    public static final int REQUEST_CODE = 200;

    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.fl_desc)
    public FrameLayout flDesc;
    @BindView(R.id.fl_main)
    public FrameLayout flMain;

    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.main_content)
    public CoordinatorLayout mainContent;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.nsv)
    public NestedScrollView nsv;

    @BindView(R.id.rl_file)
    public RelativeLayout rlFile;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.rv_reply)
    public RecyclerView rvReply;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    @BindView(R.id.tv_communication_title)
    public TextView tvCommunicationTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_file)
    public TextView tvFile;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_name)
    public TextView tvName;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_reply)
    public TextView tvReply;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
    public TextView tvTime;
    /**
     * Seeded from the intent record so the header shows something before the detail request
     * returns.
     */
    public long createTime;
    public CustomBVideoDialog.VideoDialogBuilder deleteDialogBuilder;

    public RecyclerViewHeaderFooterAdapter fileAdapter;
    public CommunicationDescFileIntermediary fileIntermediary;
    public LinearLayoutManager fileLayoutManager;
    public String intentTitle;
    public View popupView;
    public PopupWindow loadingMore;
    public String memberName;
    public String sourceId;
    public String sourceTitle;
    /**
     * Server-reported total number of replies, parsed from the page block of each reply-list
     * response. It stays 0 when the server sends an empty count.
     */
    public int totalCount;
    public int fromTag;
    public String bbsId;
    public CommunicationDiscussListBean.DataBean discussData = null;
    public CommunicationDescReplyIntermediary replyIntermediary = null;
    public LinearLayoutManager replyLayoutManager = null;
    public RecyclerViewHeaderFooterAdapter replyAdapter = null;
    public boolean replyLoaded = false;
    /**
     * True while a next-page request is pending. It is cleared only by hideLoadingOverlay, so it
     * blocks duplicate page loads from repeated scroll-idle events.
     */
    public boolean loadingMoreFlag = false;
    public TextView popupText = null;
    public ProgressBar popupProgress = null;
    public int unusedCount;
    /**
     * Replaced wholesale on full loads and appended to on page loads. The reply intermediary
     * receives the current reference through setReplies each time the content is refreshed.
     */
    public List<CommunicationReplyListBean.DataBean> replyList = new ArrayList<>();
    public RelativeLayout footerContainer = null;
    public TextView footerMessage = null;
    public ProgressBar footerProgress = null;
    public View footerView = null;
    public long loadPage;
    public long itemId;
    /**
     * One-based page index. requestReplies resets it to 1 and loadNextPage increments it before
     * requesting.
     */
    public int pageNum = 1;
    public String fileUrl;
    public InputMethodManager inputMethodManager = null;
    public DailyRecordListBean.DataBean dailyRecord = null;
    public DailyDescBean dailyDesc = null;
    public String memberId;
    /**
     * Starts as an empty list handed to the file intermediary, then is replaced by the server's
     * list in loadDetail.
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFileList = new ArrayList();
    public List<CommunicationDescBean.DataBean.VoBean.FileListBean> communicationFileList = new ArrayList();
    public String communicationTitle;
    public String commentNumber;
    /**
     * Set to true only after a reply is posted, so the reload that follows (load type 11) scrolls
     * the reply list back to the top. Every other load type clears it in fetchReplies.
     */
    public boolean scrollToTopOnLoad = false;
    public CustomBVideoDialog deleteDialog = null;
    public List<CommentDataBean> commentDataList;
    public CommunicationDescBean communicationDesc = null;
    public CommunicationDescBean.DataBean.VoBean communicationVo = null;

    /**
     * Despite its name, reloads the whole page after a delete attempt: it resets paging and
     * refetches detail and replies with load type 10, which shows a modal loading dialog.
     */
    private void reloadFiles() {
        requestReplies(10);
    }

    /**
     * Passes the current file list references to the intermediary, which is needed because
     * loadDetail swaps dailyFileList for a new list object. It then redraws the file RecyclerView.
     */
    private void refreshFileListContent() {
        if (this.dailyFileList != null || this.communicationFileList != null) {
            this.fileIntermediary.setFiles(this.dailyFileList, this.communicationFileList);
            this.fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes replyList into the reply adapter after a successful page, and hides the loading view
     * and the nsv overlay (8 is View.GONE). If the list is null, it shows the error view and makes
     * nsv visible (0 is View.VISIBLE) instead.
     */
    private void refreshReplyListContent() {
        List<CommunicationReplyListBean.DataBean> list = this.replyList;
        if (list != null) {
            hideLoading();
            this.nsv.setVisibility(View.GONE);
            this.replyIntermediary.setReplies(this.replyList);
            this.replyAdapter.notifyDataSetChanged();
            // scrollToTopOnLoad is true only for the reload after posting a reply, so a new reply
            // becomes visible at the top.
            if (this.scrollToTopOnLoad) {
                this.rvReply.smoothScrollToPosition(0);
                return;
            }
            return;
        }
        showNetFailView();
        this.nsv.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header from intent values before any network call, so the screen is not blank
     * while loading. It also wires up click handlers and the app bar listener that gates
     * pull-to-refresh.
     */
    private void initView() {
        if (CommonUtils.isEmpty(this.intentTitle)) {
            this.titleText.setVisibility(View.GONE);
        } else {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(this.intentTitle);
        }
        this.tvCommunicationTitle.setText(this.communicationTitle);
        // Falls back to the member id when the intent record carries no member name.
        if (!CommonUtils.isEmpty(this.memberName)) {
            this.tvName.setText(this.memberName);
        } else {
            this.tvName.setText(this.memberId);
        }
        this.tvTime.setText(DateFormatUtils.formatDate(this.createTime, "yyyy-MM-dd HH:mm"));
        this.tvReplyCount.setText(this.commentNumber);
        this.tvDesc.setText("");
        this.tvReply.setOnClickListener(this);
        this.tvFile.setOnClickListener(this);
        // The file section starts hidden and is shown by loadDetail only when the server returns
        // at least one file.
        this.rlFile.setVisibility(View.GONE);
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A vertical offset of 0 means the app bar is fully expanded, so pull-to-refresh
                // is allowed. While it is collapsing, refresh stays enabled only if one is already
                // running, so an in-progress refresh isn't cut off.
                if (verticalOffset >= 0) {
                    DailyRecordDescActivity.this.swipeRefreshLayout.setEnabled(true);
                } else if (DailyRecordDescActivity.this.swipeRefreshLayout.isRefreshing()) {
                    DailyRecordDescActivity.this.swipeRefreshLayout.setEnabled(true);
                } else {
                    DailyRecordDescActivity.this.swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Ends a page load: clears loadingMoreFlag so the next scroll to the end can request another
     * page. It hides the footer with INVISIBLE, which keeps its layout space.
     */
    private void hideLoadingOverlay() {
        this.loadingMoreFlag = false;
        RelativeLayout relativeLayout = this.footerContainer;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the attachment list. Taps are debounced, and the adapter position minus the header
     * count is used as the index into dailyFileList before that file's URL is opened.
     */
    private void initFileList() {
        this.fileLayoutManager = new LinearLayoutManager(this);
        this.fileIntermediary = new CommunicationDescFileIntermediary(this, this.dailyFileList, this.communicationFileList, this.fromTag);
        this.rvFile.setLayoutManager(this.fileLayoutManager);
        this.fileAdapter = new RecyclerViewHeaderFooterAdapter(this.fileLayoutManager, this.fileIntermediary);
        this.rvFile.setAdapter(this.fileAdapter);
        this.fileIntermediary.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    DailyDescBean.DataBean.EntityBean.FileListBean bean = DailyRecordDescActivity.this.dailyFileList.get(position - DailyRecordDescActivity.this.fileAdapter.getHeaderCount());
                    DailyRecordDescActivity.this.openUrl(bean.getFileUrl());
                }
            }
        });
    }

    /**
     * Inflates the loading and no-more-data row without a parent and keeps references to its
     * container, message and spinner. It must run before initReplyList, which registers this view
     * with the reply adapter.
     */
    private void initFooterView() {
        this.footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        this.footerContainer = (RelativeLayout) this.footerView.findViewById(R.id.footer_view);
        this.footerMessage = (TextView) this.footerView.findViewById(R.id.tv_foot_message);
        this.footerProgress = (ProgressBar) this.footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Builds the reply list and its scroll logic, which coordinates nested scrolling with the app
     * bar and swipe refresh and triggers paging when scrolling stops at the end of the list.
     */
    private void initReplyList() {
        this.replyLayoutManager = new LinearLayoutManager(this);
        this.replyIntermediary = new CommunicationDescReplyIntermediary(this, this.replyList, this.fromTag);
        this.rvReply.setLayoutManager(this.replyLayoutManager);
        this.replyAdapter = new RecyclerViewHeaderFooterAdapter(this.replyLayoutManager, this.replyIntermediary);
        // footerView is registered through addFooterView, so it counts in getFooterCount and
        // sits below the reply rows.
        this.replyAdapter.addFooterView(this.footerView);
        this.rvReply.setAdapter(this.replyAdapter);
        this.rvReply.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // When the first row has scrolled above the list's top edge, nested scrolling is
                // turned off so the list scrolls by itself. Back at the top, it is turned on again
                // so the app bar can expand, and refresh is re-enabled once the app bar offset is
                // 0.
                if (rv.getChildCount() != 0 && rv.getChildAt(0).getTop() < 0) {
                    rv.setNestedScrollingEnabled(false);
                } else {
                    rv.setNestedScrollingEnabled(true);
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) DailyRecordDescActivity.this.appBar.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                        if (appBarBehavior.getTopAndBottomOffset() == 0) {
                            DailyRecordDescActivity.this.swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging check: the scroll state must be idle (0), the last visible position must
                // be at or past the last adapter row, no page may be loading, and fewer replies
                // than totalCount may be loaded. Example: no header, 10 loaded and totalCount 25
                // gives 10 rows, so reaching position 9 loads page 2.
                int lastVisibleItemPos = DailyRecordDescActivity.this.replyLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = DailyRecordDescActivity.this.replyAdapter.getContentItemCount() + DailyRecordDescActivity.this.replyAdapter.getHeaderCount();
                // The replyList.size() > 0 test stops paging before the first page has arrived.
                if (newState == 0 && lastVisibleItemPos >= visibleItemCount - 1 && !DailyRecordDescActivity.this.loadingMoreFlag && DailyRecordDescActivity.this.totalCount > DailyRecordDescActivity.this.replyList.size() && DailyRecordDescActivity.this.replyList.size() > 0) {
                    DailyRecordDescActivity.this.loadingMoreFlag = true;
                    DailyRecordDescActivity.this.loadNextPage();
                } else if (DailyRecordDescActivity.this.totalCount == DailyRecordDescActivity.this.replyList.size()) {
                    DailyRecordDescActivity.this.showNoMoreData();
                }
            }
        });
        this.replyIntermediary.setItemClickListener(this);
        // Only taps on the delete icon inside a reply row are handled here. Row taps go to this
        // activity's onItemClick.
        this.replyIntermediary.setReplyClickListener(new CommunicationDescReplyIntermediary.ReplyItemClickListener() {
            @Override
            public void onItemClick(View view, CommunicationReplyListBean.DataBean bean, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.iv_delete) {
                    DailyRecordDescActivity.this.showDeleteDialog(position, bean);
                }
            }
        });
    }

    /**
     * Returns true when the rows on screen (last visible minus first completely visible plus one)
     * differ from all rows (totalCount plus headers plus footers). Example: 3 replies, no header
     * and 1 footer give 4; if positions 0 to 3 all fit, the result is false and the footer row is
     * hidden.
     */
    private boolean canLoadMore() {
        return this.replyLayoutManager.findLastVisibleItemPosition() - this.replyLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 != this.totalCount + this.replyAdapter.getHeaderCount() + this.replyAdapter.getFooterCount();
    }

    /**
     * Requests the next page of replies only, skipping the detail request. The page number is
     * advanced before the request so fetchReplies sends the new value.
     */
    private void loadNextPage() {
        this.pageNum++;
        showFooterLoading();
        if (this.httpClient == null) {
            return;
        }
        fetchReplies(9);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent so another app handles it. An empty URL shows a
     * toast instead of starting anything.
     */
    private void openUrl(String url) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return;
        }
        CommonUtils.showToast(this, getString(R.string.look_document_fault));
    }

    /**
     * Toggles the soft keyboard through the system input method service, using the reply view's
     * context.
     */
    private void showKeyboard() {
        this.inputMethodManager = (InputMethodManager) this.tvReply.getContext().getSystemService("input_method");
        this.inputMethodManager.toggleSoftInput(0, 2);
    }

    /**
     * Every full reload enters here: paging restarts at page 1, and the detail request runs first,
     * then replies load from its success callback.
     */
    private void requestReplies(int loadType) {
        this.pageNum = 1;
        loadDetail(loadType);
    }

    // loadType: 7 first load, 8 pull to refresh, 9 next page, 10 after a delete, 11 after a new reply
    private void fetchReplies(final int loadType) {
        // Type 7 shows the full-screen loading view; types 10 and 11 show a modal dialog. Every
        // type except 11 clears scrollToTopOnLoad, so only a new reply scrolls the list to the
        // top.
        if (loadType == 7) {
            this.scrollToTopOnLoad = false;
            showLoading();
            this.nsv.setVisibility(View.VISIBLE);
        } else if (loadType == 10) {
            this.scrollToTopOnLoad = false;
            showLoadingDialog();
        } else if (loadType == 11) {
            showLoadingDialog();
        } else {
            this.scrollToTopOnLoad = false;
        }
        // The user token header is added to the shared client on every request rather than once,
        // so each call carries the token current at request time.
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("pageNum", this.pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("bbsId", this.bbsId);
        final String url = UrlConfig.getInstance().getDailyReplyListUrl(this);
        this.httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                // Responses may arrive after the user has left the screen. Touching views of a
                // finishing or destroyed activity is skipped.
                if (DailyRecordDescActivity.this.isDestroyed() || DailyRecordDescActivity.this.isFinishing()) {
                    return;
                }
                try {
                    if (loadType == 8) {
                        DailyRecordDescActivity.this.stopRefresh();
                    }
                    if (loadType == 10 || loadType == 11) {
                        DailyRecordDescActivity.this.dismissLoadingDialog();
                    }
                    // A failed next page (type 9) keeps the replies already shown. Every other
                    // type replaces the content with the network-failure view.
                    if (loadType != 9) {
                        DailyRecordDescActivity.this.showNetFailView();
                        DailyRecordDescActivity.this.nsv.setVisibility(View.VISIBLE);
                    } else {
                        DailyRecordDescActivity.this.pageNum--;
                    }
                    // Always clears the paging flag, so a failed next page can be retried by
                    // scrolling again.
                    DailyRecordDescActivity.this.hideLoadingOverlay();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                // Same lifecycle guard as the failure path. Parsing errors below, such as a
                // non-numeric total, end in the catch, which leaves the current list untouched
                // and ends the load through onFailure.
                if (DailyRecordDescActivity.this.isFinishing() || DailyRecordDescActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    DailyRecordDescActivity.this.hideLoading();
                    DailyRecordDescActivity.this.nsv.setVisibility(View.GONE);
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                    String result = new String(responseString);
                    CommunicationReplyListBean replyListBean = JsonParser.fromJson(result, CommunicationReplyListBean.class);
                    // totalCount arrives as a string, and an empty value is treated as 0, which
                    // also stops further paging in the scroll listener.
                    String count = replyListBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(count)) {
                        DailyRecordDescActivity.this.totalCount = Integer.parseInt(count);
                    } else {
                        DailyRecordDescActivity.this.totalCount = 0;
                    }
                    DailyRecordDescActivity.this.stopRefresh();
                    List<CommunicationReplyListBean.DataBean> dataBeen = replyListBean.getData();
                    // A full load with no replies shows the empty or error view over the list,
                    // while an empty next page keeps the loaded replies. Both return without
                    // touching replyList.
                    if (dataBeen == null || dataBeen.size() == 0) {
                        DailyRecordDescActivity.this.hideLoadingOverlay();
                        if (loadType != 9) {
                            DailyRecordDescActivity.this.showNetFailView();
                            DailyRecordDescActivity.this.nsv.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    DailyRecordDescActivity.this.hideLoadingOverlay();
                    if (DailyRecordDescActivity.this.replyList != null) {
                        // Only next-page loads (type 9) append. Types 7, 8, 10 and 11 replace the
                        // list with the response. Example: page 2 returning 10 items after page
                        // 1's 10 gives 20 rows.
                        if (loadType != 8 && loadType != 7 && loadType != 10 && loadType != 11) {
                            DailyRecordDescActivity.this.replyList.addAll(dataBeen);
                        } else {
                            DailyRecordDescActivity.this.replyList = dataBeen;
                        }
                    }
                    DailyRecordDescActivity.this.refreshReplyListContent();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        });
    }

    /**
     * Fetches the record detail, fills the header and file section from it, then starts the reply
     * request with the same load type. If this request fails, the replies are never requested.
     */
    private void loadDetail(final int loadType) {
        // Loading indicators are chosen here, and fetchReplies shows them again for the same type
        // when it runs.
        if (loadType == 7) {
            this.nsv.setVisibility(View.VISIBLE);
            showLoading();
        } else if (loadType == 10 || loadType == 11) {
            showLoadingDialog();
        }
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getDailyReplyDescUrl(this, this.bbsId);
        this.httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                if (DailyRecordDescActivity.this.isDestroyed() || DailyRecordDescActivity.this.isFinishing()) {
                    return;
                }
                try {
                    if (loadType == 8) {
                        DailyRecordDescActivity.this.stopRefresh();
                    }
                    if (loadType == 10 || loadType == 11) {
                        DailyRecordDescActivity.this.dismissLoadingDialog();
                    }
                    // The failure body is expected to be JSON carrying a message, which replaces
                    // the main content with the abnormal layout. A body that is null or not
                    // parseable lands in the catch, which shows a toast and the generic failure
                    // view.
                    String res = new String(responseString);
                    BaseBean baseBean = new Gson().fromJson(res, BaseBean.class);
                    DailyRecordDescActivity.this.layoutAbnormal.setVisibility(View.VISIBLE);
                    DailyRecordDescActivity.this.mainContent.setVisibility(View.GONE);
                    DailyRecordDescActivity.this.tvAbnormal.setText(baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(DailyRecordDescActivity.this, DailyRecordDescActivity.this.getString(R.string.net_abnormal));
                    if (loadType != 9) {
                        DailyRecordDescActivity.this.showNetFailView();
                        DailyRecordDescActivity.this.nsv.setVisibility(View.VISIBLE);
                    }
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                if (DailyRecordDescActivity.this.isFinishing() || DailyRecordDescActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    // A successful detail restores the main content in case an earlier failure had
                    // swapped in the abnormal layout.
                    DailyRecordDescActivity.this.mainContent.setVisibility(View.VISIBLE);
                    DailyRecordDescActivity.this.layoutAbnormal.setVisibility(View.GONE);
                    String resp = new String(responseString);
                    DailyRecordDescActivity.this.dailyDesc = JsonParser.fromJson(resp, DailyDescBean.class);
                    // Server values overwrite the header values seeded from the intent in
                    // initView.
                    DailyDescBean.DataBean.EntityBean entityBean = DailyRecordDescActivity.this.dailyDesc.getData().getEntity();
                    DailyRecordDescActivity.this.tvCommunicationTitle.setText(entityBean.getTitle());
                    DailyRecordDescActivity.this.tvName.setText(entityBean.getMemberName());
                    DailyRecordDescActivity.this.tvTime.setText(DateFormatUtils.formatDate(entityBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    // An empty comment count shows "0" rather than a blank.
                    if (CommonUtils.isEmpty(entityBean.getCommentNumber())) {
                        DailyRecordDescActivity.this.tvReplyCount.setText("0");
                    } else {
                        DailyRecordDescActivity.this.tvReplyCount.setText(entityBean.getCommentNumber());
                    }
                    if (CommonUtils.isEmpty(entityBean.getContent())) {
                        DailyRecordDescActivity.this.tvDesc.setVisibility(View.GONE);
                    } else {
                        DailyRecordDescActivity.this.tvDesc.setVisibility(View.VISIBLE);
                        DailyRecordDescActivity.this.tvDesc.setText(entityBean.getContent());
                    }
                    // The field now points to the server's list, which refreshFileListContent
                    // hands to the file intermediary. If the list is null or empty, the whole file
                    // section is hidden.
                    DailyRecordDescActivity.this.dailyFileList = entityBean.getFileList();
                    if (DailyRecordDescActivity.this.dailyFileList != null && DailyRecordDescActivity.this.dailyFileList.size() > 0) {
                        DailyRecordDescActivity.this.rlFile.setVisibility(View.VISIBLE);
                        DailyRecordDescActivity.this.rvFile.setVisibility(View.VISIBLE);
                        DailyRecordDescActivity.this.refreshFileListContent();
                    } else {
                        DailyRecordDescActivity.this.rlFile.setVisibility(View.GONE);
                    }
                    // Chains the reply request only after the detail succeeded, passing the load
                    // type through so the reply callbacks choose the matching spinner cleanup and
                    // replace-versus-append behaviour.
                    DailyRecordDescActivity.this.fetchReplies(loadType);
                } catch (Exception e) {
                    e.printStackTrace();
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                    DailyRecordDescActivity.this.hideLoading();
                    DailyRecordDescActivity.this.stopRefresh();
                    DailyRecordDescActivity.this.showNetFailView();
                    DailyRecordDescActivity.this.nsv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Dismisses any earlier delete dialog before building a new one, so two confirmations cannot
     * stack. The confirm button starts the delete, and touching outside does not cancel.
     */
    private void showDeleteDialog(final int position, final CommunicationReplyListBean.DataBean dataBean) {
        Dialog dialog = this.deleteDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.deleteDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        this.deleteDialogBuilder.setMessage(getString(R.string.confirm_delete_daily_comment));
        this.deleteDialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                DailyRecordDescActivity.this.deleteReplyAsync(position, dataBean);
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        this.deleteDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        this.deleteDialog = this.deleteDialogBuilder.create(0);
        this.deleteDialog.setCanceledOnTouchOutside(false);
        this.deleteDialog.show();
    }

    /**
     * Posts a delete for one reply. The reply id is substituted into the URL template, and bbsId
     * and level 1 go as form parameters. Both success and failure end in a full reload with type
     * 10, so the list always matches the server afterwards.
     */
    private void deleteReplyAsync(int position, CommunicationReplyListBean.DataBean dataBean) {
        showLoadingDialog();
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams requestParams = new RequestParams();
        requestParams.put("bbsId", this.bbsId);
        requestParams.put("level", 1);
        this.httpClient.post(String.format(UrlConfig.getInstance().getDeleteDiaryReplyUrl(this), dataBean.getId()), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                if (DailyRecordDescActivity.this.isFinishing() || DailyRecordDescActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                    String result = new String(responseString);
                    BaseBean2 baseBean = JsonParser.fromJson(result, BaseBean2.class);
                    // A response that arrives but reports failure still shows the failure toast
                    // and reloads.
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                    }
                    DailyRecordDescActivity.this.reloadFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                if (DailyRecordDescActivity.this.isDestroyed() || DailyRecordDescActivity.this.isFinishing()) {
                    return;
                }
                try {
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                    // Shows the server's own message when the failure body carries one, otherwise
                    // the fixed failure text.
                    String response = new String(responseString);
                    BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
                    if (!CommonUtils.isEmpty(bean.getMessage())) {
                        CommonUtils.showToast(DailyRecordDescActivity.this, bean.getMessage());
                    } else {
                        CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                    }
                    DailyRecordDescActivity.this.reloadFiles();
                } catch (Exception e) {
                    DailyRecordDescActivity.this.dismissLoadingDialog();
                    CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * Puts the footer into its loading state. It is shown only when canLoadMore reports that the
     * list is longer than the screen, and hidden with INVISIBLE otherwise.
     */
    private void showFooterLoading() {
        RelativeLayout relativeLayout = this.footerContainer;
        if (relativeLayout != null) {
            if (canLoadMore()) {
                this.footerContainer.setVisibility(View.VISIBLE);
            } else {
                this.footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        TextView messageView = this.footerMessage;
        if (messageView != null) {
            messageView.setText(R.string.loading);
        }
        ProgressBar progressBar = this.footerProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer state once everything is loaded: the spinner is hidden and the no-more-data text is
     * shown. Visibility follows the same canLoadMore rule as the loading state.
     */
    private void showNoMoreData() {
        RelativeLayout relativeLayout = this.footerContainer;
        if (relativeLayout != null) {
            if (canLoadMore()) {
                this.footerContainer.setVisibility(View.VISIBLE);
            } else {
                this.footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        ProgressBar progressBar = this.footerProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        TextView messageView = this.footerMessage;
        if (messageView != null) {
            messageView.setText(R.string.no_more_data);
        }
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        requestReplies(7);
    }

    /**
     * Sets the window-wide alpha, where 1 is opaque and smaller values dim the whole activity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        requestReplies(8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // The file view opens fileUrl only when it is non-empty. The reply view opens the
        // reply-composing dialog fragment.
        if (id != R.id.tv_file) {
            if (id == com.zalvodex.guorentong.buildingedu.R.id.tv_reply) {
                FragmentManager fm = getSupportFragmentManager();
                // bbsId is passed twice, and "1" is the level value also used by the delete
                // request. On success the callback sets scrollToTopOnLoad and reloads with type
                // 11, so the new reply shows at the top.
                CommunicationDialogFragment mDialogFragment = new CommunicationDialogFragment(this.fromTag, CommunicationDialogFragment.maxCount, this.httpClient, this.loadPage, this.itemId, this.bbsId, this.bbsId, "1", new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBytes) {
                        String responseStr = new String(responseBytes);
                        CommunicationReplyBean replyBean = new Gson().fromJson(responseStr, CommunicationReplyBean.class);
                        if (replyBean.isSuccess()) {
                            CommonUtils.showToast(DailyRecordDescActivity.this, DailyRecordDescActivity.this.getString(R.string.publish_success));
                            DailyRecordDescActivity.this.scrollToTopOnLoad = true;
                            DailyRecordDescActivity.this.requestReplies(11);
                            return;
                        }
                        CommonUtils.showToast(DailyRecordDescActivity.this, DailyRecordDescActivity.this.getString(R.string.publish_fail));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArray, byte[] responseBytes, Throwable throwable) {
                        // A failure body that is not JSON throws here. Nothing in this callback
                        // checks whether the activity is still alive.
                        String responseStr = new String(responseBytes);
                        BaseBean baseBean = new Gson().fromJson(responseStr, BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(DailyRecordDescActivity.this, baseBean.getMessage());
                        }
                    }
                });
                mDialogFragment.show(fm, "CommunicationDialogFragment");
            }
        } else if (!CommonUtils.isEmpty(this.fileUrl)) {
            openUrl(this.fileUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the screen from the "dailyDiscuss" record in the intent, then requests detail and
     * replies. The record is required, because its id becomes bbsId for every request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity reads it during its own setup. The
        // loading views are then attached to flDesc instead.
        setSkipLoadingViews(true);
        super.onCreate(savedInstanceState);
        addLoadingViews(this.flDesc);
        this.nsv.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // fromTag defaults to 44, and segId and itemId default to -1 when absent. segId is
            // stored as loadPage and forwarded to the reply dialog and the second-level screen.
            this.fromTag = intent.getIntExtra("fromTag", 44);
            this.dailyRecord = (DailyRecordListBean.DataBean) intent.getParcelableExtra("dailyDiscuss");
            this.bbsId = this.dailyRecord.getId();
            this.communicationTitle = this.dailyRecord.getTitle();
            this.memberName = this.dailyRecord.getMemberName();
            this.memberId = this.dailyRecord.getMemberId();
            this.createTime = this.dailyRecord.getCreateTime();
            this.commentNumber = this.dailyRecord.getCommentNumber();
            this.loadPage = intent.getLongExtra("segId", -1L);
            this.itemId = intent.getLongExtra("itemId", -1L);
            this.intentTitle = intent.getStringExtra("title");
        }
        // Order matters: the footer view must exist before initReplyList adds it to the adapter,
        // and both lists must exist before requestReplies fills them.
        initFooterView();
        initView();
        initFileList();
        initReplyList();
        requestReplies(7);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_daily_record;
    }

    /**
     * Opens the second-level reply screen for the tapped reply. The adapter position minus the
     * header count gives the index into replyList, which is also sent as floorFlag.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        CommunicationReplyListBean.DataBean discussReplyBean = this.replyList.get(position - this.replyAdapter.getHeaderCount());
        Intent intent = new Intent(this, CommunicationSecondReplyActivity.class);
        // fromTag is always sent as 44 here, whatever value this activity received.
        intent.putExtra("fromTag", 44);
        intent.putExtra("communicationDiscussReply", discussReplyBean);
        intent.putExtra("itemId", this.itemId);
        intent.putExtra("segId", this.loadPage);
        intent.putExtra("floorFlag", position - this.replyAdapter.getHeaderCount());
        intent.putExtra("title", this.intentTitle);
        startActivity(intent);
    }
}
