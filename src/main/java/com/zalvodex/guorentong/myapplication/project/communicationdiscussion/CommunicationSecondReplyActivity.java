/*
 * Shows one forum reply at the top of a scrolling screen and pages through its second-level
 * replies below it. onCreate reads the intent extras, sets up the header button, scroll listener,
 * footer and RecyclerView adapter, and then initData fills in the header and calls loadPage(7).
 * Every list fetch goes through requestReplies, whose requestType decides which loading UI appears
 * and whether the returned page replaces replyList or is appended to it. pageNum, totalCount,
 * loadingMore and replyList are shared by the scroll listener, the request callbacks and the
 * footer helpers. Publishing through CommunicationDialogFragment or deleting through the confirm
 * dialog both end with a reload from page 1.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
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
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import comment.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.DateFormatUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Description:活动Activity
 * 交流论坛 ----次回复
 */
public class CommunicationSecondReplyActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Toolbar title from the "title" extra; when it is empty, initView hides the title text.
     */
    public String title;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Kept in a field so that showDeleteDialog can dismiss an earlier confirm dialog before it
     * builds a new one.
     */
    public CustomBVideoDialog dialog;
    /**
     * Read from the "fromTag" extra with default 44; requestReplies uses it to pick the list URL,
     * and it is also passed to the intermediary and the reply composer.
     */
    public int fromTag;
    /**
     * The reply shown in the header, read from the "communicationDiscussReply" parcelable; when it
     * is null, bbsId and replyId stay null for every request.
     */
    public CommunicationReplyListBean.DataBean replyData;
    public int floorFlag;
    /**
     * itemId and segId default to 0 when absent and are only forwarded to
     * CommunicationDialogFragment.
     */
    public long itemId;
    public long segId;
    @BindView(R.id.view_header)
    public RelativeLayout viewHeader;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.iv_avatar)
    public CircleImageView ivAvatar;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.nsv)
    public NestedScrollView nsv;
    public String headerUrl;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_name)
    public TextView tvName;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_floor)
    public TextView tvFloor;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_content)
    public TextView tvContent;

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.rv_reply)
    public RecyclerView rvReply;
    @BindView(R.id.fl_communication_content)
    public FrameLayout flCommunicationContent;
    public LinearLayoutManager layoutManager;
    public CommunicationSecondReplyIntermediary intermediary;
    public RecyclerViewHeaderFooterAdapter adapter;
    public View footerView;
    public TextView footerText;
    public ProgressBar footerProgress;
    public RelativeLayout footerLayout;
    /**
     * Backing list shown by the intermediary. Reload types assign the server's list object to this
     * field, while type 9 appends to it, so refreshList must hand the current reference back with
     * setData.
     */
    public List<CommunicationReplyListBean.DataBean> replyList = new ArrayList<>();
    /**
     * 1-based page index: loadPage resets it to 1, and loadNextPage increments it before
     * requesting.
     */
    public int pageNum = 1;
    public static final int PAGE_SIZE = 10;
    public String bbsId;
    public String replyId;
    /**
     * Blocks duplicate next-page requests. The scroll listener sets it, and resetFooter clears it
     * after any response.
     */
    public boolean loadingMore = false;
    /**
     * Total reply count reported by the server; an empty count string stores 0.
     */
    public int totalCount;//列表总数
    public String replyCount;
    public int adminReply;
    /**
     * Running sum of scroll deltas, so it follows scrollY from the first scroll event onward.
     */
    public int scrollOffset;
    /**
     * When true, refreshList scrolls past the header after the list updates. requestReplies clears
     * it for every type except 11.
     */
    public boolean scrollToBottom = false;//评论后滚动到回复列表


    /**
     * 初始化View
     */

    private void initView() {
        // An empty title hides the toolbar title instead of showing blank text.
        if (CommonUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        // The save layout is visible but its text starts GONE; the scroll listener reveals it only
        // once the header has scrolled away.
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText("我来回复");
        rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);
        // getDimension returns pixels for the dp resources, truncated to int for setPadding.
        int padding = (int) getResources().getDimension(R.dimen.dp_7);
        int paddingV = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(padding, paddingV, padding, paddingV);
        rightTopText.setTextColor(getResources().getColor(R.color.white));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTopText.setCompoundDrawables(null, null, null, null);
        rightTopText.setVisibility(View.GONE);
        tvReplyCount.setText(replyCount);
        tvReplyCount.setText("我来回复");
        tvReplyCount.setBackgroundResource(R.drawable.bg_submit_order_pay);
        tvReplyCount.setPadding(padding, paddingV, padding, paddingV);
        tvReplyCount.setTextColor(getResources().getColor(R.color.white));
        tvReplyCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvReplyCount.setCompoundDrawables(null, null, null, null);
        // tvReplyCount works as the in-page reply button and is dispatched through onClick.
        tvReplyCount.setOnClickListener(this);
        ImageLoader.getInstance().loadImage(this, headerUrl, ivAvatar, 4);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Summing deltas reproduces the absolute offset: scrolling 0→120 and then 120→80
                // gives 120 + (−40) = 80.
                scrollOffset +=

                        scrollY - oldScrollY;
                // Read on every scroll event, so the threshold follows the header's current
                // laid-out height.
                int viewHeaderBottom = viewHeader.getBottom();

                //滚动距离超过header底部时显示右上角按钮
                if (scrollOffset <= viewHeaderBottom) {
                    // INVISIBLE keeps the button's space in the toolbar. Disabling saveLayout
                    // stops onRightClick while the inline reply button is still on screen.
                    rightTopText.setVisibility(View.INVISIBLE);
                    saveLayout.setEnabled(false);
                } else {
                    saveLayout.setEnabled(true);
                    rightTopText.setVisibility(View.VISIBLE);
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not affect other views that share the same background.
                    rightTopText.getBackground().mutate().setAlpha(255);
                    rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);
                }
                //加载更多
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() &&
                        !loadingMore && totalCount > replyList.size() && replyList.size() > 0) {
                    // Reached only when scrollY equals content height minus viewport height (for
                    // example 3000 − 1800 = 1200), no load is running, the server has more rows,
                    // and the list is not empty. Setting the flag first stops later bottom events
                    // from firing a second request.
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == replyList.size()) {
                    // Once every row is loaded, the footer switches to the no-more-data text.
                    showFooterNoMore();//没有更多数据
                }
            }

        });
    }

    /**
     * 请求数据
     **/
    private void loadPage(int requestType) {
        // Every non-paging load restarts from page 1; requestType only controls loading UI and
        // replace-versus-append.
        pageNum = 1;
        requestReplies(requestType);
    }

    /**
     * 加载下一页回复内容
     */
    private void loadNextPage() {
        // The page number moves forward before the request, so requestReplies sends the next page
        // index.
        pageNum++;
        showFooterLoading();
        // Type 9 appends the results and, on failure, keeps the current list instead of showing
        // the full fail view.
        requestReplies(9);
    }

    /**
     * 添加FooterView
     */
    private void initFooterView() {
        // The footer views are looked up once here; the footer helpers null-check them because
        // they may run before this call.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        // The intermediary gets the same list reference and fromTag; later updates go through
        // setData.
        intermediary = new CommunicationSecondReplyIntermediary(this, replyList, fromTag);
        rvReply.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // The footer must be added before the adapter is attached so the wrapper counts it from
        // the first layout.
        adapter.addFooterView(footerView);
        rvReply.setAdapter(adapter);

        intermediary.setDeleteListener(new CommunicationSecondReplyIntermediary.OnDeleteClickListener() {
            @Override
            public void onDelete(View view, CommunicationReplyListBean.DataBean dataBean, int position) {
                // Rapid repeat taps are dropped, so only one confirm dialog opens.
                if (ClickUtils.isFastClick())
                    return;
                // Only the delete icon is handled; clicks from other views passed to onDelete are
                // ignored.
                switch (view.getId()) {
                    case R.id.iv_delete:
                        showDeleteDialog(position, dataBean);
                        break;
                }
            }

        });
    }

    private boolean canLoadMore() {
        //第一个完全可见项position
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        //最后一个可见项position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Counts the rows currently visible. With a first fully visible row of 0 and a last
        // visible row of 11, the count is 12.
        int visibleItemCount = lastVisibleItemPosition - firstCompletelyVisibleItemPosition + 1;

        // If the visible rows equal all data rows plus header and footer rows (for example 10 + 0
        // + 1 = 11), the whole list fits, so the footer is not needed.
        if (visibleItemCount == totalCount + adapter.getHeaderCount() + adapter.getFooterCount()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_second_reply;
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // Retry reloads page 1 with the full-screen loading view (type 7).
        loadPage(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();

        // Back in the toolbar behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The toolbar reply button opens the composer for this reply. On success it sets
        // scrollToBottom before reloading, so the new reply list comes into view.
        CommunicationDialogFragment dialogFragment = new CommunicationDialogFragment(fromTag, CommunicationDialogFragment.maxCount,
                httpClient, segId, itemId, bbsId, replyId,"2",new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the screen is closing, so UI updates are skipped
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String back = new String(responseBody);
                    // A body that fails to parse lands in the empty catch, and no toast is shown.
                    CommunicationReplyBean replyBean = new Gson().fromJson(back, CommunicationReplyBean.class);
                    if (replyBean.isSuccess()) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                        scrollToBottom = true;
                        loadPage(11);
                    } else {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The failure body is parsed as BaseBean to show the server's own message. A
                    // missing or unparsable body makes the catch show the generic network message.
                    String back = new String(responseBody);
                    //让服务器告诉错误信息
                    BaseBean bean = new Gson().fromJson(back, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.net_abnormal));
                }
            }
        });
        dialogFragment.show(fragmentManager, "CommunicationDialogFragment");
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // Pull-to-refresh uses type 8, which replaces the list and stops the refresh indicator
        // even when the request fails.
        loadPage(8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 查询回复列表
     */
    private void requestReplies(final int requestType) {
        // Type 7 (first load and retry) uses the full-screen loader. Types 10 (after delete) and
        // 11 (after publish) use a dialog. Type 11 alone keeps scrollToBottom.
        if (requestType == 7) {
            scrollToBottom = false;
            showLoading();
        } else if (requestType == 10) {
            showLoadingDialog();
            scrollToBottom = false;
        } else if (requestType == 11) {
            showLoadingDialog();
        } else {
            scrollToBottom = false;
        }

        // The token header is set on the shared client before every request, so it uses the user's
        // current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        // The server pages with pageNum and PAGE_SIZE; for example, page 3 asks for rows 21–30.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("bbsId", bbsId);
        params.put("replyId", replyId);
        String url = "";
        // fromTag 44 selects the journal list and 47 the discussion list.
        if (fromTag == 44) {
            url = UrlConfig.getInstance().getDailySecondReplyListUrl(this);
        } else if (fromTag == 47) {
            url = UrlConfig.getInstance().getCommunicationSecondReplyListUrl(this);
        }

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Both loaders are hidden whichever one the request type showed.
                    hideLoading();
                    //隐藏加载对话框
                    dismissLoadingDialog();
                    CommunicationReplyListBean replyListBean = JsonParser.fromJson(new String(bytes), CommunicationReplyListBean.class);
                    // A missing page object or a non-numeric count throws into the catch, which
                    // leaves replyList and the footer state as they were.
                    String totalCountStr = replyListBean.getPage().getTotalCount();
                    LogUtils2.e("totalCountStr", "onSuccess: totalCountStr----" + totalCountStr);
                    if (!CommonUtils.isEmpty(totalCountStr)) {
                        totalCount = Integer.parseInt(totalCountStr);
                    } else {
                        totalCount = 0;
                    }
                    stopRefresh();
                    List<CommunicationReplyListBean.DataBean> list = replyListBean.getData();
                    // Clears loadingMore and hides the footer before the list changes.
                    resetFooter();//刷新完成
                    // An empty or missing data list keeps the shown rows for a next page and
                    // clears the list for every reload.
                    if (null == list || list.size() == 0) {
                        if (requestType == 9) {
                            return;
                        }
                        list = new ArrayList<>();
                    }
                    if (replyList != null) {
                        // Types 7, 8, 10 and 11 replace the list with the returned page; type 9
                        // appends. After loading pages 1 and 2 of 10 rows each, replyList holds 20
                        // items.
                        if (requestType == 8 || requestType == 7
                                || requestType == 10 || requestType == 11) {
                            replyList = list;
                        } else {
                            replyList.addAll(list);
                        }

                    }
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Only pull-to-refresh has an indicator to stop.
                    if (requestType == 8) {
                        stopRefresh();
                    }
                    // A failed next page keeps the rows already shown and steps pageNum back;
                    // every other failure shows the fail view.
                    if (requestType != 9) {
                        showNetFailView();
                    } else {
                        pageNum--;
                    }
                    dismissLoadingDialog();
                    // Clears loadingMore so that scrolling to the bottom can try the next page
                    // again.
                    resetFooter();//刷新完成
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shared by success and failure paths, so a new page load is never left blocked.
     */
    private void resetFooter() {
        loadingMore = false;
        if (null != footerLayout) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新列表信息
     */
    private void refreshList() {
        if (replyList != null) {
            hideLoading();
            // setData is needed because replyList may now be a different list object from the one
            // the intermediary was built with.
            intermediary.setData(replyList);
            adapter.notifyDataSetChanged();
            if (scrollToBottom) {
                // The header bottom is read before posting; the runnable waits until the view has
                // processed the layout caused by notifyDataSetChanged before scrolling.
                final int bottom = viewHeader.getBottom();
                nsv.post(new Runnable() {
                    @Override
                    public void run() {
                        nsv.fling(0);
                        nsv.smoothScrollTo(0, bottom);
                    }
                });

            }
        } else {
            // A null list shows the error view instead of clearing the adapter.
            showNetFailView();
        }
    }

    //删除回复后，重新加载数据
    private void deleteReply(int position, CommunicationReplyListBean.DataBean replyListBean) {
        // The dialog stays up until one of the callbacks dismisses it.
        showLoadingDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("bbsId", bbsId);
        params.put("level", 2);
        // The reply's id is formatted into the delete URL template, while bbsId and level go in
        // the body.
        String url = String.format(UrlConfig.getInstance().getDeleteDiaryReplyUrl(this), replyListBean.getId());
        httpClient.post(url, params,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] o, Throwable throwable) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        try {
                            dismissLoadingDialog();
                            String json = new String(o);
                            // The server message from the failure body is shown if present,
                            // otherwise a fixed failure text; the list is reloaded either way.
                            BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                            }
                            restartLoading();
                        } catch (Exception e) {
                            // A body that cannot be parsed skips the reload and only shows the
                            // fixed failure text.
                            dismissLoadingDialog();
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                        }
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] o) {
                        if (isFinishing() || isDestroyed())
                            return;

                        try {
                            dismissLoadingDialog();
                            String json = new String(o);
                            BaseBean2 baseBean = JsonParser.fromJson(json, BaseBean2.class);
                            // A success status with an unsuccessful flag shows the failure toast,
                            // and the list is still reloaded to match the server.
                            if (!baseBean.isSuccess()) {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                            }
                            restartLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                        }
                    }
                });
    }

    private void restartLoading() {
        // Type 10 shows a loading dialog and replaces the whole list from page 1.
        loadPage(10);
    }

    /**
     * 刷新footer
     */
    private void showFooterLoading() {

        if (null != footerLayout) {
            // The footer appears only when the list does not fit entirely on screen (see
            // canLoadMore); otherwise it stays INVISIBLE.
            if (canLoadMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (null != footerText) {
            footerText.setText(R.string.loading);
        }
        if (null != footerProgress) {
            footerProgress.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 刷新footer
     */
    private void showFooterNoMore() {

        if (null != footerLayout) {
            // Uses the same visibility rule as showFooterLoading, but hides the spinner and shows
            // the no-more-data text.
            if (canLoadMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (null != footerProgress) {
            footerProgress.setVisibility(View.GONE);
        }
        if (null != footerText) {
            footerText.setText(R.string.no_more_data);
        }
    }


    private void showDeleteDialog(int position, CommunicationReplyListBean.DataBean replyListBean) {
        // Closes any confirm dialog still open, so only one exists at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(getString(R.string.confirm_delete_daily_comment));
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The click's dialog parameter shadows the field, so this dismisses the dialog
                // that was clicked.
                deleteReply(position, replyListBean);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.create(0);
        // Touching outside cannot dismiss the dialog, so it closes only through confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @SuppressLint("StringFormatMatches")
    private void initData() {
        if (null != replyData) {
            bbsId = replyData.getBbsId();
            replyId = replyData.getId();
            headerUrl = replyData.getHeaderUrl();
            replyCount = replyData.getReplyCount();
            adminReply = replyData.getAdminReply();
            String memberName = replyData.getMemberName();
            String memberId = replyData.getMemberId();
            // Uses the member id as the display name when the name is empty.
            if (CommonUtils.isEmpty(memberName)) {
                memberName = memberId;
            }
            tvName.setText(memberName);

            //判断是否是管理员回复
            if (adminReply == 0) {
                // The floor label is shown only when adminReply is non-zero.
                tvFloor.setVisibility(View.GONE);
            } else {
                tvFloor.setVisibility(View.VISIBLE);
            }

            tvContent.setText(replyData.getContent());
            // The reply time is formatted by DateFormatUtils with the given pattern before
            // display.
            tvTime.setText(DateFormatUtils.formatDate(replyData.getReplyTime(), "yyyy-MM-dd HH:mm"));
            ImageLoader.getInstance().loadImage(this, replyData.getHeaderUrl(), ivAvatar, 4);
            // When getSfDiary() returns 0, the name shown is "我" instead of the member name set
            // above.
            if (replyData.getSfDiary() == 0) {
                tvName.setText("我");
            } else {
                tvName.setText(memberName);
            }

        }

        // The first list load starts only after the header fields, including bbsId and replyId,
        // have been taken from replyData.
        loadPage(7);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSkipLoadingViews(true);
        super.onCreate(savedInstanceState);
        addLoadingViews(flCommunicationContent);
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra has a default, so a missing value gives fromTag 44 and 0 for the numeric
            // ids.
            fromTag = intent.getIntExtra("fromTag", 44);
            //被回复的评论
            replyData = intent.getParcelableExtra("communicationDiscussReply");
            floorFlag = intent.getIntExtra("floorFlag", 0);
            itemId = intent.getLongExtra("itemId", 0);
            segId = intent.getLongExtra("segId", 0);
            title = intent.getStringExtra("title");
        }
        // Order matters: the footer must exist before initAdapter adds it, and the adapter and
        // intermediary must exist before initData starts the first request.
        initView();
        initFooterView();
        initAdapter();
        initData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are still reported to analytics but do nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            case R.id.tv_reply_count:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Opens the same composer as onRightClick; unlike that path, the success handler
                // leaves scrollToBottom unchanged before reloading with type 11.
                CommunicationDialogFragment dialogFragment = new CommunicationDialogFragment(fromTag,
                        CommunicationDialogFragment.maxCount, httpClient, segId, itemId,
                        bbsId, replyId,"2",new ApiCallback() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String back = new String(responseBody);
                            CommunicationReplyBean replyBean = new Gson().fromJson(back, CommunicationReplyBean.class);
                            if (replyBean.isSuccess()) {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                                loadPage(11);
                            } else {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String back = new String(responseBody);
                            //让服务器告诉错误信息
                            BaseBean bean = new Gson().fromJson(back, BaseBean.class);
                            if (!bean.isSuccess()) {
                                CommonUtils.showToast(CommunicationSecondReplyActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.net_abnormal));
                        }
                    }
                });
                dialogFragment.show(fragmentManager, "CommunicationDialogFragment");
                break;
        }
        // Every handled click is reported to analytics after the action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
