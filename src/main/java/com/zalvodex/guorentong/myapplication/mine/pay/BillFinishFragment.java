/*
 * Shows a paged, pull-to-refresh list of finished invoice records fetched from the server, with a
 * status overlay (empty, network-failure or loading view) in flNetState and a footer row that
 * reports load-more progress. onRefresh, reload and loadNextPage set pageNum and then call
 * requestInvoiceList. Its success handler replaces or extends items, passes the list to the
 * intermediary and notifies the header/footer adapter. The scroll listener asks for the next page
 * when the last row is visible, no page is in flight and totalCount exceeds the loaded count. Row
 * clicks open a reissue dialog, a failure-reason sheet, a detail screen or the invoice image, and
 * a result from the reissue dialog reloads page one.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2;

import api.HttpClientProvider;

import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

/**
 * Registers as its own SwipeRefreshLayout listener and as the BaseDialogFragment callback, so both
 * a pull gesture and a result from BillBottomDialog end in onRefresh.
 */
public class BillFinishFragment extends BaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseDialogFragment.Callback {

    // 列表项目列表
    private List<MineInvoiceFinishListBean.DataBean> items = new ArrayList<>();
    /**
     * Keeps the most recently parsed list response; only its page total and data list are read
     * from it.
     */
    private MineInvoiceFinishListBean invoiceListBean;
    private LinearLayoutManager layoutManager;
    private MineBillFinishIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter; // 适配器
    /**
     * Set to true by the scroll listener just before loadNextPage and cleared by hideFooter, so a
     * second idle scroll event cannot fire another page request while one is pending.
     */
    private boolean isLoadingMore = false; // 是否正在加载

    /**
     * Server-reported total record count, parsed from a string on each successful response and
     * compared with items.size() to decide whether more pages remain.
     */
    private int totalCount; // 列表总数

    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    /**
     * Sent as pageSize; pageNum is 1-based, so page 2 asks for records 11 to 20.
     */
    private static final int PAGE_SIZE = 10;

    private int pageNum = 1;
    private CustomBVideoDialog dialog;
    private CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    private PopupWindow popupWindow;

    /**
     * The default here applies only until onActivityCreated reads the arguments; a missing key
     * falls back to 19 there instead.
     */
    private int orderTag = 22;

    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    @BindView(R.id.fl_net_state)
    FrameLayout flNetState;

    /**
     * Hidden or shown by the layout until the first successful response sets it VISIBLE.
     */
    @BindView(R.id.recycle_view_layoutid)
    RelativeLayout ll_content;

    // 布局资源
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bill_finish;
    }

    /**
     * Puts orderTag in the fragment arguments rather than a field, so the system restores it when
     * it recreates the fragment.
     */
    public static BillFinishFragment newInstance(int orderTag) {
        Bundle args = new Bundle();
        args.putInt("orderTag", orderTag);
        BillFinishFragment fragment = new BillFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, orderTag keeps its field default.
        if (null != bundle) {
            orderTag = bundle.getInt("orderTag", 19);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 25 from a launched screen reloads page one; the request code is not
        // checked.
        if (resultCode == 25) {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getLayoutId(); the steps below dereference flNetState, rvOrder
        // and srlOrder, and initFooterView must run before initRecyclerView because the adapter
        // attaches footerView.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 添加状态视图到流程状态视图中
        addStateViews();

        // 初始化底部视图
        initFooterView();

        // 初始化列表
        initRecyclerView();

        // 设置滚动监听器
        setupScrollListener();

        // 隐藏网络状态
        hideNetState();
        return view;
    }

    /**
     * 添加状态视图
     */
    private void addStateViews() {
        // 初始化状态视图
        flNetState.setVisibility(View.GONE);
        // 添加空视图
        flNetState.addView(emptyView);
        // 添加网络失败视图
        flNetState.addView(netFailView);
        // 添加加载视图
        flNetState.addView(loadingView);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // 创建中介者
        intermediary = new MineBillFinishIntermediary(getActivity(), items);
        if (rvOrder != null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        /**
         * 列表项点击事件
         */
        intermediary.setInvoiceClickListener(new MineBillFinishIntermediary.InvoiceClickListener() {
            @Override
            public void onInvoiceClick(View view, MineInvoiceFinishListBean.DataBean dataBean, int position) {
                // One listener serves several child views of a row, so the clicked view's id
                // selects the action.
                int id = view.getId();
                if (id == R.id.tvInvoicingAgain) {
                    // 重新开票
                    LogUtils2.e("BillFinishFragment", "重新开票");

                    // Reissue flow: fetch the invoice detail for this row, then open
                    // BillBottomDialog in mode 2 with that invoice.
                    showProgressDialog();
                    RequestParams params = new RequestParams();
                    params.put("id", dataBean.getId());
                    HttpClientProvider.getInstance(getActivity()).getClient().get(
                            UrlConfig.getInstance().getInvoiceDetailUrl(getActivity()),
                            params,
                            new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // The response can arrive after the fragment is detached, and
                                    // then getActivity() and getChildFragmentManager() would not
                                    // be usable, so the handler returns early.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // A failed detail request only closes the progress dialog; no
                                    // message is shown.
                                    dismissProgressDialog();
                                }
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    dismissProgressDialog();

                                    try {
                                    String string = new String(response);
                                    InvoiceDescResponseBean responseBean = JsonParser.fromJson(string, InvoiceDescResponseBean.class);
                                    BaseDialogFragment dialogFragment = BillBottomDialog.newInstance(2, responseBean.getData().getInvoice());
                                    // Setting this fragment as the listener routes the dialog
                                    // result to onDialogResult, which reloads the list.
                                    dialogFragment.setListener(BillFinishFragment.this);
                                    dialogFragment.show(getChildFragmentManager(), BillBottomDialog.TAG);
                                    } catch (Exception e) {
                                        // Also catches a null data or invoice in the parsed
                                        // response, not only malformed JSON.
                                        CommonUtils.showToast(getActivity(),"网络异常");
                                    }

                                }
                            });

                } else if (id == com.zalvodex.guorentong.buildingedu.R.id.tvReason) {
                    // 失败原因
                    LogUtils2.e("BillFinishFragment", "失败原因");

                    // Shows the row's errorInfo text in a bottom sheet titled with the
                    // failure-reason label.
                    BackReasonBottomSheetDialogFragment2 backReasonFragment = BackReasonBottomSheetDialogFragment2.newInstance(
                            dataBean.getErrorInfo(), "失败原因");
                    backReasonFragment.show(getChildFragmentManager(), "Dialog");

                } else if (id == R.id.tv_bill_info || id == R.id.tv_bill_info2) {
                    // 发票信息
                    LogUtils2.e("BillFinishFragment", "发票信息");

                    BillDescActivity.Companion.start(getActivity(), dataBean.getId());
                } else if (id == R.id.ivInvoice) {

                    String url = dataBean.getInvoiceUrl();

                    LogUtils2.e("BillFinishFragment", "发票图片----" + url);

                    // An empty invoice URL does nothing; a non-empty one is shown through
                    // CommonUtils.showImage, along with the look_bill_fault string.
                    if (!CommonUtils.isEmpty(url)) {

                        CommonUtils.getInstance().showImage(
                                getActivity(),
                                url, getActivity().getString(R.string.look_bill_fault));

                    }
                }
            }
        });

        // Wraps the intermediary so that header and footer rows sit around the content rows; the
        // footer is added exactly once, here.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (rvOrder != null) {
            rvOrder.setAdapter(adapter);
        }
        // 设置下拉刷新
        if (srlOrder != null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 初始化底部视图
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    // 刷新
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once instead of after the response; progress is then
        // shown by the overlay (when the list is empty) or not at all.
        stopRefreshing();
        pageNum = 1;
        // 重新查询发票列表
        requestInvoiceList();
    }

    // 请求发票列表
    private void requestInvoiceList() {
        // The full-screen loading overlay appears only when no rows are shown yet; on later pages
        // the footer shows progress instead.
        if (items == null || items.size() == 0) {
            showLoadingStateWithList();
        }
        // httpClient is inherited; when it is null no request is sent and any loading overlay
        // stays visible.
        if (httpClient == null) {
            return;
        }
        final int requestedPage = pageNum;
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // The token header is re-added before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(
                UrlConfig.getInstance().getInvoiceFinishListUrl(getActivity()), params, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        if (!isAdded() || requestedPage != pageNum) {
                            return;
                        }
                        // 网络请求失败
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            showLoadingState();
                        }
                        hideFooter();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isAdded() || requestedPage != pageNum) {
                            return;
                        }
                        try {
                            String string = new String(response);
                            ll_content.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            invoiceListBean = gson.fromJson(string, MineInvoiceFinishListBean.class);
                            // A non-numeric total makes parseInt throw, which the catch below
                            // absorbs, leaving the list unchanged.
                            totalCount = Integer.parseInt(invoiceListBean.getPage().getTotalCount());

                            List<MineInvoiceFinishListBean.DataBean> dataBeans = invoiceListBean.getData();
                            // An empty page shows the empty view and returns before hideFooter and
                            // hideNetState run.
                            if (dataBeans == null || dataBeans.size() == 0) {
                                showErrorState();
                                return;
                            }
                            hideFooter();
                            if (items != null) {
                                // Page one swaps in the response list itself so old rows
                                // disappear, and later pages append to it. With totalCount 25 and
                                // 10 per page, after page 3 items.size() is 25 and scrolling
                                // switches to the no-more-data footer.
                                if (pageNum == 1) {
                                    items = dataBeans;
                                } else {
                                    items.addAll(dataBeans);
                                }
                            }
                            refreshList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached after a processed page or a caught exception, hiding the overlay
                        // in both cases.
                        hideNetState();
                    }
                });
    }


    private void refreshList() {
        // Hands the current reference back to the intermediary, because page one may have replaced
        // it.
        if (items != null) {
            hideNetState();
            intermediary.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            showErrorState();
        }
    }

    /**
     * 隐藏底部加载更多视图
     */
    private void hideFooter() {
        // Clearing the flag lets the next idle scroll at the bottom request another page.
        isLoadingMore = false;
        if (footerLayout != null) {
            // INVISIBLE rather than GONE keeps the footer's space in the list.
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void stopRefreshing() {
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    // 网络错误 重试
    @Override
    public void onNetFreshClick(View view) {
        reload();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onLazyVisibilityChanged(boolean visible) {
        super.onLazyVisibilityChanged(visible);
        // Reloads page one on every lazy visibility change, both when the fragment becomes visible
        // and when it is hidden.
        reload();
    }

    // 重新请求数据
    private void reload() {
        stopRefreshing();
        pageNum = 1;
        // 请求发票列表
        requestInvoiceList();
    }

    /**
     * 设置下拉刷新和滚动加载更多监听
     */
    private void setupScrollListener() {
        // rvOrder and srlOrder are used without null checks here, so this must run after view
        // binding.
        srlOrder.setOnRefreshListener(this);
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Compares the last visible adapter position with header plus content count minus
                // one. With no header and 10 rows the total is 10, so the trigger fires once
                // position 9 or the footer at position 10 is visible.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = lastItemPosition;
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        visibleItemCount >= totalItemCount - 1 && // 最后一项处于可见状态时
                        !isLoadingMore && // 并且不是正在加载更多状态时
                        totalCount > items.size() && // 还有更多的数据时
                        items.size() > 0) {
                    // 加载下一页
                    isLoadingMore = true;
                    loadNextPage();
                } else if (totalCount == items.size()) {
                    // 已经加载了全部数据
                    showNoMoreData();
                }
            }
        });
    }

    /**
     * 显示无更多数据视图
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            // The footer appears only when the list overflows the screen; for a short list that
            // fits entirely, it stays invisible.
            if (hasUnseenItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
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
     * 检查是否存在未显示的item
     */
    private boolean hasUnseenItems() {
        // 最后可视位置
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // 第一条可完全可视的位置
        int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // 可视的item数
        int visibleItemCount = lastVisiblePosition - firstCompletelyVisiblePosition + 1;
        // 总共的item数
        int totalItemCount = totalCount + adapter.getHeaderCount() +
                adapter.getFooterCount();

        // Counts positions from the first fully visible one to the last visible one and compares
        // that with totalCount plus header and footer rows. With totalCount 3, no header and one
        // footer the total is 4; if positions 0 to 3 are all visible the count is 4 and the result
        // is false.
        return (visibleItemCount != totalItemCount);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // pageNum advances before the request; requestInvoiceList reads it, and a value above 1
        // makes the success handler append instead of replace.
        pageNum++;

        // 显示加载底部提示视图
        showFooterLoading();
        // 请求发票列表
        requestInvoiceList();
    }

    /**
     * 显示底部加载更多提示视图
     */
    private void showFooterLoading() {

        if (footerLayout != null) {
            if (hasUnseenItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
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
     * Shows the overlay with only the empty view visible; used when a page comes back with no
     * records.
     */
    private void showErrorState() {
        // 显示状态视图
        flNetState.setVisibility(View.VISIBLE);
        // 隐藏网络失败视图
        netFailView.setVisibility(View.GONE);
        // 隐藏加载中视图
        loadingView.setVisibility(View.GONE);
        // 显示空视图
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the overlay with only the network-failure view visible; it runs when a list request
     * fails.
     */
    private void showLoadingState() {
        // 显示状态视图
        flNetState.setVisibility(View.VISIBLE);
        // 显示网络失败视图
        netFailView.setVisibility(View.VISIBLE);
        // 隐藏加载中视图
        loadingView.setVisibility(View.GONE);
        // 隐藏空视图
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay with only the loading view visible.
     */
    private void showLoadingStateWithList() {
        // 显示状态视图
        flNetState.setVisibility(View.VISIBLE);
        // 隐藏网络失败视图
        netFailView.setVisibility(View.GONE);
        // 显示加载中视图
        loadingView.setVisibility(View.VISIBLE);
        // 隐藏空视图
        emptyView.setVisibility(View.GONE);
    }

    private void hideNetState() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 查询课程状态, 未暂停招生则跳转详情
     */
    private void checkCourseState(final String courseId) {
        // The loading overlay shown here is hidden again in both the failure and the success
        // callback.
        showLoadingStateWithList();
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = UrlConfig.getInstance().getTrainLessonDetailUrl(getActivity(), courseId);
        httpClient.get(
                url,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        hideNetState();
                        try {
                            // Tries to read the server message from the error body; a null body or
                            // unparsable JSON falls through to the generic network toast.
                            String string = new String(errorResponse);
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(string, BaseBean.class);
                            CommonUtils.showToast(getActivity(), bean.getMessage());
                        } catch (Exception e1) {
                            CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isAdded()) {
                            return;
                        }
                        hideNetState();
                        try {
                            String string = new String(response);
                            Gson gson = new Gson();
                            TrainLessonDetailBean bean =
                                    gson.fromJson(string, TrainLessonDetailBean.class);
                            // State 1 only shows the suspended-enrollment toast; any other state
                            // opens the course detail screen.
                            if (bean.getData().getCourse().getState() == 1) {
                                // 暂停招生
                                CommonUtils.showToast(getActivity(),
                                        getString(R.string.suspend_classes_dialog_str));
                            } else {
                                // 跳转详情
                                openCourseDesc(courseId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 跳转公开课详情
     */
    private void openCourseDesc(final String courseId) {
        OpenCourseDescActivity.Companion.start(getActivity(), courseId);
    }

    /**
     * 查询项目是否可报名, 可报名则跳转到详情
     */
    private void checkProjectState(final String openProjectId) {
        showLoadingStateWithList();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", openProjectId);
        httpClient.addHeader("u-token",
                User.getInstance().getUserToken(getActivity()));
        // The project id is formatted into the URL template returned by UrlConfig.
        String url = String.format(
                UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(getActivity()), openProjectId);
        httpClient.get(url, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    // A failure toast is shown only when the parsed message is non-empty, and
                    // parsing errors are swallowed with no message.
                    String string = new String(errorResponse);
                    String message = ResponseParser.parseMessage(string);
                    if (message != null && !message.isEmpty()) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e1) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    String string = new String(response);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean bean =
                            gson.fromJson(string, ProjectEntranceStateBean.class);
                    // Type 6 and type 7 show their toasts, any other type opens the detail screen,
                    // and null data does nothing.
                    if (bean.getData() != null) {
                        int type = bean.getData().getType();
                        // 6: 已删除, 7: 已下架
                        if (type == 6) {
                            CommonUtils.showToast(getActivity(), getString(R.string.item_delete));
                        } else if (type == 7) {
                            CommonUtils.showToast(getActivity(),
                                    getString(R.string.project_under_carriage));
                        } else {
                            // 跳转详情
                            jumpToProjectDetail(openProjectId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideNetState();
            }
        });
    }

    /**
     * 跳转详情
     */
    private void jumpToProjectDetail(String planProjectId) {
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        // The detail screen reads the id from the "openProjectId" extra.
        intent.putExtra("openProjectId", planProjectId);
        startActivity(intent);
    }

    private void showResultDialog(String message, final int state, final String targetId) {
        // Any dialog still open from an earlier call is dismissed before a new one is built, so
        // only one dialog is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(getActivity());
        dialogBuilder.setMessage(message);

        String buttonText = null;
        // States 0 and 1 both label the button with the re-enroll text; any other state uses the
        // close text.
        if (state == 0) {
            // 公开课
            buttonText = getString(R.string.afresh_enroll);
        } else if (state == 1) {
            // 班级招生
            buttonText = getString(R.string.afresh_enroll);
        } else {
            // 默认
            buttonText = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Every click refreshes the list first; state 1 then opens project detail,
                        // state 0 opens course detail, and any other state only closes the dialog.
                        dialog.dismiss();
                        onRefresh();
                        if (state == 1) {
                            Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
                            intent.putExtra("openProjectId", targetId);
                            startActivity(intent);
                        } else if (state == 0) {
                            OpenCourseDescActivity.Companion.start(getActivity(), targetId);
                        }
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog = dialogBuilder.create(1);
        // The dialog can be closed only through its button, not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openUrl(String invoiceUrl) {

        // An empty URL shows the look_bill_fault toast; otherwise the URL is handed to whatever
        // app handles ACTION_VIEW.
        if (!CommonUtils.isEmpty(invoiceUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(invoiceUrl);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }


    }

    @Override
    public void onDialogResult(BaseDialogFragment fragment, int resultCode) {
        // Any result code from the dialog reloads page one.
        onRefresh();
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment fragment) {
    }
}
