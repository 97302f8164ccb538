/*
 * Shows the signed-in user's order list for one trade-status tab, one page at a time, and handles
 * every action started from an order row. loadOrders sends a GET request and puts the result in
 * dataList, and MineOrderIntermediary draws those rows through an adapter that adds a footer.
 * Pull-to-refresh, visibility changes, retry taps and dialog results all start again at page 1,
 * and scrolling to the bottom fetches the next page. Row taps lead to cancel or delete
 * confirmations, a check before payment, course or project state checks, an invoice lookup and
 * refund dialogs. Four ViewModels are created in onCreateView so that onActivityCreated can
 * observe their results, and one dialog field is shared, so only one confirmation dialog is open
 * at a time.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CancelOrderBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.OrderValidBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 订单列表
 */
public class OrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.Callback {
    /**
     * Sent as pageSize on every list request, together with pageNum; for example, pageNum 3 asks
     * for the third block of 10 orders.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.recycle_view_layoutid)
    public RelativeLayout rl_content;
    @BindView(R.id.srl_order)
    public SwipeRefreshLayout srlOrder;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rv_order)
    public RecyclerView rvOrder;
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Inflated once in initFooterView and given to the adapter as its footer, so initFooterView
     * must run before initRecyclerView.
     */
    public View footerContainer;
    /**
     * Draws the order rows; refreshList hands it dataList again each time, because loading page 1
     * replaces the list reference it was built with.
     */
    public MineOrderIntermediary intermediary;
    /**
     * Tab value read from the arguments; 19, 20 and 21 map to tradeStatusFilter -1, 0 and 1, and
     * any other value falls back to -1.
     */
    public int orderTag = 19;
    /**
     * Holds every page loaded so far. Page 1 replaces the reference and later pages are appended,
     * and the positions passed by row callbacks index into this list.
     */
    public List<MineOrderListBean.DataBean> dataList = new ArrayList<>();
    public MineOrderListBean orderListBean;
    /**
     * Total number of orders across all pages, as reported by the server; it is compared with
     * dataList.size() to decide whether another page exists.
     */
    public int totalCount;
    public TextView footerText;
    public ProgressBar footerProgress;
    public RelativeLayout footerView;
    /**
     * Set when a next-page request starts and cleared in hideFooterView, so repeated idle scroll
     * events at the bottom cannot start a second request while one is still running.
     */
    public boolean loading = false;
    /**
     * Page index starting at 1 and sent with the list request; onRefresh and reloadData reset it
     * to 1, and only loadNextPage increments it.
     */
    public int pageNum = 1;
    /**
     * -1 means the tradeStatus parameter is left out and the server returns orders of every
     * status; any other value is sent as tradeStatus.
     */
    public int tradeStatusFilter = -1;
    public GenerateOrderViewModel generateOrderViewModel;
    public CartAddCommodityViewModel cartViewModel;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Shared by showOrderActionDialog and showInvalidGoodsDialog; each dismisses the previous
     * dialog before building a new one.
     */
    public CustomBVideoDialog dialog;
    public PopupWindow popupWindow;
    public OrderItemInvoiceInfoViewModel invoiceViewModel;
    public ApplyRefundDescViewModel refundViewModel;

    /**
     * Puts the tab value into the arguments bundle instead of a field, so it survives the
     * framework recreating the fragment; onActivityCreated reads it back with 19 as the default.
     */
    public static OrderFragment newInstance(int orderTag) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("orderTag", orderTag);
        orderFragment.setArguments(arguments);
        return orderFragment;
    }

    /**
     * Any result reported by a child dialog that has this fragment as its listener (the bill
     * dialog, the refund application dialog) reloads the list from page 1, so changed order or
     * refund states appear.
     */
    @Override
    public void onDialogResult(BaseDialogFragment dialog, int result) {
        onRefresh();
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {
    }

    /**
     * A retry tap on the network-failure view starts loading again from page 1.
     */
    @Override
    public void onNetFreshClick(View view) {
        reloadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断Arguments-传递数据
        Bundle arguments = getArguments();
        // Without arguments the default tab 19 stays, which means all statuses.
        if (arguments != null) {
            orderTag = arguments.getInt("orderTag", 19);
        }
        // For example, a fragment created with newInstance(20) sends tradeStatus=0 with every list
        // request, while 19 or an unknown tag sends no tradeStatus at all.
        switch (orderTag) {
            case 19:
                tradeStatusFilter = -1;
                break;
            case 20:
                tradeStatusFilter = 0;
                break;
            case 21:
                tradeStatusFilter = 1;
                break;
            default:
                tradeStatusFilter = -1;
                break;
        }
        // Handles the order created by the "pay valid goods" button in showInvalidGoodsDialog. A
        // null bean, or a response without dataIds or orderId, is ignored.
        generateOrderViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<GenerateOrderResponseBean>() {
            @Override
            public void onChanged(@Nullable GenerateOrderResponseBean bean) {
                if (bean == null) {
                    return;
                }
                // Both ids are required. A trade status of 1 opens OrderResultActivity, and any
                // other status sends the user to the payment page for orderId.
                String dataIds = bean.getData().getDataIds();
                String orderId = bean.getData().getOrderId();
                if (CommonUtils.isEmpty(dataIds) || CommonUtils.isEmpty(orderId)) {
                    return;
                }
                //已支付
                if (bean.getData().getTradeStatus() == 1) {
                    //可能带有dataIds
                    //判断本地的dataIds数量,
                    //如果是单商品订单,可以关联商品类型
                    //如果是非单商品订单,那么无法关联商品类型
                    if (!CommonUtils.isEmpty(dataIds) && !dataIds.contains(",")) {
                        //确认下,DataBean中是否也只有一件商品?
                        MineOrderListBean.DataBean.OrderListBean orderListBean = null;
                        // Single-product case: dataIds has no comma, since empty values already
                        // returned above. The loop looks for the listed order with the same id
                        // that holds exactly one item. With dataIds "a" and a matching one-item
                        // order of productType 0, the result page opens as start(activity, "a", 1,
                        // 0); if no such order is found, it opens in mode 2 with type -1.
                        if (dataList != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                MineOrderListBean.DataBean dataBean = dataList.get(i);
                                if (CommonUtils.isEqual(orderId, dataBean.getId())) {
                                    List<MineOrderListBean.DataBean.OrderListBean> dataBeanOrderList = dataBean.getOrderList();
                                    if (dataBeanOrderList != null && dataBeanOrderList.size() == 1) {
                                        orderListBean = dataBeanOrderList.get(0);
                                    }
                                }
                            }
                        }
                        //单商品订单页面
                        //查看商品时,是否是课程/项目
                        if (orderListBean != null) {
                            // The product type comes from the one matched item, so the result page
                            // can tell a course from a project.
                            int productType = orderListBean.getProductType();
                            OrderResultActivity.start(getActivity(), dataIds, 1, productType);
                        } else {
                            OrderResultActivity.start(getActivity(), dataIds, 2, -1);
                        }
                    } else {
                        // Comma-separated dataIds mean several products, so no single product type
                        // can be passed.
                        OrderResultActivity.start(getActivity(), dataIds, 2, -1);
                    }
                } else {
                    //未支付,跳转到待支付页面
                    CommonUtils.openOrderPay(getActivity(), orderId, false);
                }
            }
        });
        // Error messages from order generation are observed but produce no feedback here.
        generateOrderViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });
        //加入购物车的结果
        cartViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                // Every cart result, even a null one, closes the progress dialog and opens the
                // shopping cart. The cart requests come from the two paths in
                // showInvalidGoodsDialog.
                dismissProgressDialog();
                //跳转到购物车
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });
        // On a cart error only the progress dialog closes, so the user stays on this list.
        cartViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                dismissProgressDialog();
            }
        });
        invoiceViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean data) {
                // Opens BillBottomDialog in mode 3 with the returned invoice data. This fragment
                // is its listener, so a result it reports reloads the list through onDialogResult.
                dismissProgressDialog();
                //查看发票详情
                BaseDialogFragment dialogFragment = BillBottomDialog.newInstance(3, data);
                dialogFragment.setListener(OrderFragment.this);
                dialogFragment.show(getChildFragmentManager(), BillBottomDialog.TAG);
            }
        });
        invoiceViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // An invoice lookup error only closes the progress dialog.
                dismissProgressDialog();
            }
        });
        //申请退款详情
        refundViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<ApplyRefundDescResponseBean>() {
            @Override
            public void onChanged(@Nullable ApplyRefundDescResponseBean bean) {
                // Shows the state of the refund whose details were requested in onCommodityClick
                // for refundState 2, 3 or 4.
                dismissProgressDialog();
                ApplyRefundStateDialog dialog = ApplyRefundStateDialog.newInstance(bean.getData().getData());
                dialog.show(getChildFragmentManager(), "ApplyRefundStateDialog");
            }
        });
        refundViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // A refund detail error only closes the progress dialog.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 25 from a started activity reloads the list; any other result leaves it
        // unchanged.
        if (resultCode == 25) {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below use flNetState, rvOrder, srlOrder and the inherited state views, so they
        // depend on the base onCreateView having built the layout first.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        addStateViews();
        // The ViewModels are scoped to this fragment and must exist before onActivityCreated
        // registers its observers on them.
        generateOrderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        invoiceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        refundViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);
        // Order matters: initRecyclerView adds the footer built here to the adapter, and
        // initListeners uses the adapter and layoutManager that initRecyclerView creates.
        initFooterView();
        initRecyclerView();
        initListeners();
        // The state container stays hidden until the first load decides whether to show loading,
        // empty or error.
        hideNetStateView();
        return superView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_order;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once instead of when the response arrives; the only visible
        // progress comes from the loading state that loadOrders shows when the list is empty.
        stopRefreshing();
        pageNum = 1;
        loadOrders();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds a confirmation whose title and OK action depend on tradeStatus: 0 cancels the order,
     * while 2 and 3 delete it. For any other status no title is set and OK only closes the dialog.
     * position is passed on so that a successful cancel can update that row.
     */
    private void showOrderActionDialog(final String orderId, final int tradeStatus, final int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(getActivity());
        if (tradeStatus == 0) {
            //取消订单
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_cancel_order));
        } else if (tradeStatus == 2) {
            //删除订单
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        } else if (tradeStatus == 3) {
            //已关闭的订单
            //是否要删除订单
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        }
        // The listener's dialog parameter hides the field of the same name, so dismiss acts on the
        // dialog that was clicked.
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (tradeStatus == 0) {
                    //取消订单
                    cancelOrder(orderId, position);
                } else if (tradeStatus == 2) {
                    //删除订单
                    deleteOrder(orderId, position);
                } else if (tradeStatus == 3) {
                    //已关闭的订单
                    //是否要删除订单
                    deleteOrder(orderId, position);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(0);
        // 设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onLazyVisibilityChanged(boolean isVisibleToUser) {
        super.onLazyVisibilityChanged(isVisibleToUser);
        reloadData();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        //中介类
        intermediary = new MineOrderIntermediary(getActivity(), dataList, orderTag);
        if (rvOrder != null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        intermediary.setActionListener(new MineOrderIntermediary.OrderActionListener() {
            @Override
            public void onOrderAction(View view, MineOrderListBean.DataBean order, int position) {
                // Quick repeated taps are dropped before any dialog or request starts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int viewId = view.getId();
                // Cancel and delete share one path. handleOrderAction chooses between them by the
                // order's tradeStatus, not by which button was tapped.
                if (viewId == R.id.tv_cancel_order || viewId == R.id.tv_delete_order) {
                    //它包含取消订单或删除订单
                    String orderId = order.getId();
                    handleOrderAction(order, position, orderId);
                } else if (viewId == R.id.tv_pay_order) {
                    // The pay button first asks the server whether the order can still be paid;
                    // validateOrder opens payment only if the answer is 0.
                    validateOrder(order, position);
                }
            }

            @Override
            public void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean bean, int mainItemPosition, int position) {
                int viewId = view.getId();
                // A tap on an item's body is routed by productType: 0 checks the course and 1
                // checks the project before opening its detail page, while 2, 3 and unknown types
                // only show a toast.
                if (viewId == com.zalvodex.guorentong.buildingedu.R.id.clDesc) {
                    int productType = bean.getProductType();
                    String dataId = bean.getDataId();
                    if (productType == 0) {
                        //课程
                        checkCourseState(dataId);
                    } else if (productType == 1) {
                        //项目
                        checkProjectState(dataId);
                    } else if (productType == 2) {
                        //证书
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_certification));
                    } else if (productType == 3) {
                        //党费
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_party_fee));
                    } else {
                        //未知
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look));
                    }
                } else if (viewId == com.zalvodex.guorentong.buildingedu.R.id.llInvoiceInfo) {
                    //查看开票信息
                    String commodityId = bean.getId();
                    // Looks up the invoice by the item's own id; the reply arrives in the
                    // invoiceViewModel observer, which opens the bill dialog.
                    invoiceViewModel.loadInvoiceInfo(UrlConfig.getInstance().getOrderItemInvoiceInfoUrl(getContext()), commodityId);
                } else if (viewId == com.zalvodex.guorentong.buildingedu.R.id.tvApplyRefund) {
                    // refundState 1 opens the refund application dialog, and 2, 3 or 4 fetch the
                    // state of the existing refund; any other value does nothing. The application
                    // dialog needs the parent order's number, taken from dataList at
                    // mainItemPosition.
                    int refundState = bean.getRefundState();
                    if (refundState == 1) {
                        //申请退款
                        AddApplyRefundBottomDialog dialog = AddApplyRefundBottomDialog.newInstance(bean, dataList.get(mainItemPosition).getOrderNo(), mainItemPosition);
                        dialog.setListener(OrderFragment.this);
                        dialog.show(getChildFragmentManager(), "AddApplyRefundBottomDialog");
                    } else if (refundState == 2 || refundState == 3 || refundState == 4) {
                        //查看申请退款状态
                        showProgressDialog();
                        refundViewModel.requestApplyRefundDesc(UrlConfig.getInstance().getApplyRefundDescUrl(getActivity(), bean.getId()));
                    }
                }
            }
        });
        // The adapter wraps the intermediary and adds headers and footers around its rows. Only
        // the footer is added here, so getFooterCount includes it in isListFull and in the scroll
        // check.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        //设置Footer
        if (adapter != null) {
            adapter.addFooterView(footerContainer);
        }
        if (rvOrder != null) {
            rvOrder.setAdapter(adapter);
        }
        //设置下拉刷新的色调
        if (srlOrder != null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 页面刷新
     */
    private void refreshList() {
        // Passing dataList to the intermediary again matters because loading page 1 replaces the
        // list reference it was built with; notifyDataSetChanged then redraws every row.
        if (dataList != null) {
            flNetState.setVisibility(View.GONE);
            intermediary.setData(dataList, orderTag);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * 添加状态视图
     */
    private void addStateViews() {
        // The three inherited state views share one FrameLayout. The show methods below switch
        // them so that exactly one is visible while the container is shown.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }

    /**
     * 空视图
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 失败视图
     */
    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 加载视图
     */
    private void showLoadingState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏失败,加载视图
     */
    private void hideNetStateView() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 初始化Footer视图
     */
    private void initFooterView() {
        // Inflated without a parent; the adapter attaches it later as the list footer, and the
        // three lookups keep its parts for the footer-state methods.
        footerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerText = footerContainer.findViewById(R.id.tv_foot_message);
        footerProgress = footerContainer.findViewById(R.id.pb_foot_loader);
        footerView = footerContainer.findViewById(R.id.footer_view);
    }

    /**
     * 展示没有更多状态
     */
    private void showNoMoreFooter() {
        if (footerView != null) {
            // The footer becomes visible only when the list reaches past one screen. Otherwise
            // INVISIBLE keeps its space but hides the "no more data" text under a short list.
            if (isListFull()) {
                //可多拉一页
                footerView.setVisibility(View.VISIBLE);
            } else {
                //做透明
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * 展示正在加载中的Footer
     */
    private void showLoadingFooter() {
        // Same visibility rule as showNoMoreFooter, but with the loading text and a spinner.
        if (footerView != null) {
            if (isListFull()) {
                //可多拉一页
                footerView.setVisibility(View.VISIBLE);
            } else {
                //做透明
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏Footer
     */
    private void hideFooterView() {
        // Clearing loading here lets the next-page trigger in the scroll listener fire again after
        // a response or a failure.
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 可见的item数量不等于 header+data+footer 时,列表已超过一屏
     *
     * @return
     */
    private boolean isListFull() {
        // Counts the rows on screen and compares them with all rows. With totalCount 3, no header
        // and one footer, all is 4; if positions 0 to 3 are visible, i is 4 and the result is
        // false. With totalCount 25 and positions 0 to 5 visible, 6 differs from 26 and the result
        // is true.
        int i = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int all = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return i != all;
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Same steps as onRefresh; used by retry taps, visibility changes and after a cancel or
        // delete succeeds.
        stopRefreshing();
        pageNum = 1;
        loadOrders();
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // The loading view appears only when nothing is listed yet, so a refresh or next-page
        // request keeps the current rows visible.
        if (dataList == null || dataList.size() == 0) {
            //此时是加载中状态
            showLoadingState();
        }
        // httpClient comes from the base class; if it is null, nothing is requested and a loading
        // view shown above stays.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        //分页参数
        final int page = pageNum; // the page this request asks for, as its answer is read
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        // For example, the "all" tab sends only pageNum and pageSize, while a filter of 1 also
        // sends tradeStatus=1.
        if (tradeStatusFilter != -1) {
            //不传该参数时,是查询全部
            params.put("tradeStatus", tradeStatusFilter);
        }
        // The token header is set again from the current user before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(UrlConfig.getInstance().getOrderMemListUrl(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response can arrive after the fragment has left its activity; isAdded stops
                // any view access in that case.
                if (!isAdded()) {
                    return;
                }
                // The error view appears even if rows are already loaded. A failed next page takes
                // pageNum back, and clearing the footer also clears loading, so a later scroll
                // requests the same page again.
                if (pageNum > 1) {
                    pageNum--;
                }
                showErrorState();
                hideFooterView();
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String json = new String(paramAnonymousArrayOfByte);
                    rl_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    orderListBean = gson.fromJson(json, MineOrderListBean.class);
                    // A non-numeric total or a parse error jumps to the catch below, which leaves
                    // dataList unchanged and then only hides the state view.
                    totalCount = Integer.parseInt(orderListBean.getPage().getTotalCount());
                    List<MineOrderListBean.DataBean> data = orderListBean.getData();
                    // An empty data array, on any page, shows the empty view. Returning here skips
                    // the hideNetStateView call at the end, so the empty view stays on screen.
                    if (data == null || data.size() == 0) {
                        showEmptyView();
                        return;
                    }
                    hideFooterView();
                    if (dataList != null) {
                        // An answer to page 1 replaces the list and later pages are appended. For
                        // example, with totalCount 25, after pages 1 and 2 dataList holds 20 orders
                        // and the scroll listener may ask for page 3.
                        if (page == 1) {
                            dataList = data;
                        } else {
                            dataList.addAll(data);
                        }
                    }
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //隐藏加载视图
                hideNetStateView();
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // pageNum moves forward before the request, and the footer shows its spinner until the
        // response hides it.
        pageNum++;
        showLoadingFooter();
        loadOrders();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // Both listeners need the views bound by the base class and the adapter and layoutManager
        // set up in initRecyclerView.
        srlOrder.setOnRefreshListener(this);
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A next page is requested only when scrolling stops with the last row or the
                // footer in view, no request is running, and more orders exist. For example, with
                // 10 orders loaded and no header, itemCount is 10; a last visible position of 9 or
                // 10 with totalCount 25 starts page 2. Once totalCount equals the list size, any
                // scroll-state change shows the no-more footer instead.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= itemCount - 1 && !loading &&
                        totalCount > dataList.size() && dataList.size() > 0) {
                    //上拉加载更多
                    //请求数据
                    loading = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    //没有下一页了
                    showNoMoreFooter();
                }
            }
        });
    }

    /**
     * 更改状态
     */
    private void updateOrderStatus(int position, int state) {
        // Changes the order object in dataList directly and then redraws only that row. position
        // must still point to the same order in the current dataList.
        MineOrderListBean.DataBean curOrder = dataList.get(position);
        curOrder.setTradeStatus(state);
        intermediary.updateItem(curOrder, orderTag, position);
        adapter.notifyItemChanged(position);
    }

    /**
     * 处理订单的操作
     * @param position
     * @param orderId
     */
    private void handleOrderAction(MineOrderListBean.DataBean order, int position, String orderId) {
        // An order without an id has nothing to cancel or delete, so no dialog opens.
        if (CommonUtils.isEmpty(orderId)) {
            //这里不用考虑没订单的取消或删除
            return;
        }
        // The order's tradeStatus, not the button tapped, decides whether the dialog cancels or
        // deletes.
        int tradeStatus = order.getTradeStatus();
        showOrderActionDialog(orderId, tradeStatus, position);
    }

    /**
     * 订单取消
     * @param orderId
     * @param position
     */
    private void cancelOrder(final String orderId, final int position) {
        // The progress dialog closes in both callbacks. A failure shows the server's message when
        // its body parses as a failed BaseBean, or the network-error text when it does not parse.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(UrlConfig.getInstance().getCancelOrderUrl(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte, Throwable paramAnonymousThrowable) {
                if (!isAdded()) {
                    return;
                }
                // A null or non-JSON body throws here, and the catch shows the generic
                // network-error toast.
                try {
                    String data = new String(paramAnonymousArrayOfByte);
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                if (!isAdded()) {
                    return;
                }
                // The dialog closes before parsing, so it closes even if parsing throws.
                dismissProgressDialog();
                try {
                    String con = new String(paramAnonymousArrayOfByte);
                    CancelOrderBean body = new Gson().fromJson(con, CancelOrderBean.class);
                    if (body.isSuccess()) {
                        // A count of 1 counts as success and marks the row with status 2 at once.
                        // In both count cases reloadData then fetches page 1 again, which replaces
                        // the change made by hand.
                        if (body.getData().getCount() == 1) {
                            //取消成功
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_cancelled));
                            updateOrderStatus(position, 2);
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                        }
                        reloadData();
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                }
            }
        });
    }

    /**
     * 订单删除
     * @param orderId
     * @param position
     */
    private void deleteOrder(final String orderId, final int position) {
        // Same request flow as cancelOrder, but a success only shows a toast and reloads the list
        // from page 1, with no change to the row first.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(UrlConfig.getInstance().getDeleteOrderUrl(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte, Throwable paramAnonymousThrowable) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String data = new String(paramAnonymousArrayOfByte);
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                if (!isAdded()) {
                    return;
                }
                // The progress dialog closes before parsing; a parse exception here is only
                // logged, with no toast.
                dismissProgressDialog();
                try {
                    String con = new String(paramAnonymousArrayOfByte);
                    BaseBean body = new Gson().fromJson(con, BaseBean.class);
                    if (body.isSuccess()) {
                        //删除成功
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_success));
                        reloadData();
                    } else {
                        //失败
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下单前,项目先判定是否已经是删除状态
     * @param projectId
     */
    private void checkProjectState(final String projectId) {
        // The loading view covers the list until either callback hides it.
        showLoadingState();
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(getActivity()), projectId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte, Throwable paramAnonymousThrowable) {
                // On failure the state view is hidden first; then any non-empty message parsed
                // from the body is shown, and parse errors are ignored.
                if (!isAdded()) {
                    return;
                }
                //隐藏加载视图
                hideNetStateView();
                try {
                    String data = new String(paramAnonymousArrayOfByte);
                    String message = ResponseParser.parseMessage(data);
                    if (message != null && !message.isEmpty()) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    String con = new String(paramAnonymousArrayOfByte);
                    ProjectEntranceStateBean body = new Gson().fromJson(con, ProjectEntranceStateBean.class);
                    // Type 6 shows the deleted toast and type 7 the off-shelf toast; any other
                    // type opens the project detail. A response without data opens nothing.
                    if (body.getData() != null) {
                        int type = body.getData().getType();
                        //6删除-7下架
                        if (type == 6) {
                            //已删除
                            CommonUtils.showToast(getActivity(), getString(R.string.item_delete));
                        } else if (type == 7) {
                            //已下架
                            CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                        } else {
                            //可以进入项目详情后,判定报名状态
                            openProjectDetail(projectId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //隐藏加载视图
                hideNetStateView();
            }
        });
    }

    /**
     * 打开项目详情页面
     * @param projectId
     */
    private void openProjectDetail(String projectId) {
        // The detail activity receives the project id under the extra key "openProjectId".
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        startActivity(intent);
    }

    /**
     * 下单前,判定订单的商品是否有效
     * @param order
     * @param position
     */
    private void validateOrder(final MineOrderListBean.DataBean order, final int position) {
        // Asks the order-pay endpoint, with orderId inserted into its URL, whether the order can
        // be paid; the loading view covers the list meanwhile.
        String orderId = order.getId();
        showLoadingState();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = String.format(UrlConfig.getInstance().getOrderPayUrl(getActivity()), orderId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte, Throwable paramAnonymousThrowable) {
                if (!isAdded()) {
                    return;
                }
                // A failure shows the server's message when the body parses, or the network-error
                // text when it does not.
                try {
                    String data = new String(paramAnonymousArrayOfByte);
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    CommonUtils.showToast(getActivity(), bean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                //隐藏加载视图
                hideNetStateView();
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                if (!isAdded()) {
                    return;
                }
                //隐藏加载视图
                hideNetStateView();
                //0：去提交订单，其它：刷新列表
                int msg = -1;
                // msg starts at -1, so a parse failure counts as non-zero and the list is
                // refreshed below.
                try {
                    String con = new String(paramAnonymousArrayOfByte);
                    //显示订单页面
                    rl_content.setVisibility(View.VISIBLE);
                    OrderValidBean bean = new Gson().fromJson(con, OrderValidBean.class);
                    msg = bean.getData().getMsg();
                    // Only 0 opens the payment page for the order id the server returns. 15 and 16
                    // open the invalid-goods dialog, and every other code shows a toast. 6 and
                    // unlisted codes fall to the data-error toast.
                    switch (msg) {
                        default:
                            //其它未知
                            CommonUtils.showToast(getActivity(), getString(R.string.data_error));
                            break;
                        case 0:
                            // 订单校验成功
                            CommonUtils.openOrderPay(getActivity(), bean.getData().getOrderId(), false);
                            break;
                        case 1:
                            //下架或删除
                            CommonUtils.showToast(getActivity(), getString(R.string.goods_undercarriage_delete));
                            break;
                        case 2:
                            //报名结束
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_time_end));
                            break;
                        case 3:
                            //最大报名人数
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_people_num_max));
                            break;
                        case 4:
                            //已参与
                            CommonUtils.showToast(getActivity(), getString(R.string.project_joined_in));
                            break;
                        case 5:
                            //已参与
                            CommonUtils.showToast(getActivity(), getString(R.string.course_joined_in));
                            break;
                        case 7:
                            CommonUtils.showToast(getActivity(), "订单已过期自动关闭");
                            break;
                        case 8:
                            CommonUtils.showToast(getActivity(), getString(R.string.order_invalid));
                            break;
                        case 9:
                            //还未报名
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_time_not_start));
                            break;
                        case 10:
                            //不在报名时间内
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_not_open));
                            break;
                        case 11:
                            //订单已支付成功
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_payed_success));
                            break;
                        case 12:
                            //下单失败，请重新下单
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_invalid_purchase_again));
                            break;
                        case 13:
                            CommonUtils.showToast(getActivity(), "商品已被机构移除");
                            break;
                        case 14:
                            //学习已结束
                            CommonUtils.showToast(getActivity(), getString(R.string.study_end));
                            break;
                        case 15:
                            //部分商品被机构移除
                            showInvalidGoodsDialog(0, order.getTenantId(), bean.getData().getIds());
                            break;
                        case 16:
                            //全部商品被机构移除
                            showInvalidGoodsDialog(1, order.getTenantId(), bean.getData().getIds());
                            break;
                        case 17:
                            //商品非同一商家
                            CommonUtils.showToast(getActivity(), "商品非同一商家");
                            break;
                        case 18:
                            //订单已取消
                            CommonUtils.showToast(getActivity(), "订单已取消");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every result except 0 reloads page 1, so a row whose state changed on the server
                // is redrawn. For example, msg 3 shows the full-enrolment toast and then
                // refreshes.
                if (msg != 0) {
                    onRefresh();
                }
            }
        });
    }

    /**
     * pageType 0 means some goods are invalid: it offers paying for the rest or adding them back
     * to the cart. pageType 1 means all goods are invalid and offers only the cart. Any other
     * value shows just the title, and its positive button only closes the dialog.
     */
    private void showInvalidGoodsDialog(int pageType, final String organizationId, final String ids) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(getActivity());
        // Default label for the positive button, which pageType 1 and other values keep.
        String actionName = "返回购物车";
        if (pageType == 0) {
            //部分商品被机构移除
            dialogBuilder.setTitle("部分商品已失效");
            //商品查看 返回购物车
            SpannableString highSpan = CommonUtils.buildClickableText("商品查看 返回购物车",
                    getResources().getColor(R.color.color_3b70ff), actionName, new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            //返回购物车
                            cartViewModel.requestCartAddCommodity(UrlConfig.getInstance().getShoppingCartUrl(getActivity()), ids);
                            dialog.dismiss();
                            return null;
                        }
                    });
            // The text's tap callback adds ids to the cart and closes the dialog; the cart
            // observer then opens ShoppingCartActivity.
            dialogBuilder.setMessage(highSpan);
            dialogBuilder.setContentClickable(true);
            // Changed only after the span is built, so the span keeps the cart action text while
            // the positive button gets the "pay valid goods" label.
            actionName = "支付有效商品";
        } else if (pageType == 1) {
            //全部商品被机构移除
            dialogBuilder.setTitle("全部商品已失效");
            // pageType 1 sets no text, leaving only the title and buttons.
            dialogBuilder.setMessage(null);
        } else {
            dialogBuilder.setTitle("全部商品已失效");
        }
        dialogBuilder.setPositiveButton(actionName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // pageType 0 generates a new order from ids for organizationId, and the
                // generateOrderViewModel observer then routes to the result or payment page.
                // pageType 1 adds ids to the cart. Other values only close the dialog.
                if (pageType == 0) {
                    //支付有效商品
                    generateOrderViewModel.requestGenerateOrder(UrlConfig.getInstance().getProductContinueOrderUrl(getActivity()),
                            organizationId, ids, -1);
                } else if (pageType == 1) {
                    //返回购物车
                    cartViewModel.requestCartAddCommodity(UrlConfig.getInstance().getShoppingCartUrl(getActivity()), ids);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(0);
        // 设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下单前,课程判定是否已下架
     * @param courseId
     */
    private void checkCourseState(final String courseId) {
        // The loading view covers the list until a callback hides it; both callbacks hide it
        // before doing anything else.
        showLoadingState();
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = UrlConfig.getInstance().getTrainLessonDetailUrl(getActivity(), courseId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte, Throwable paramAnonymousThrowable) {
                if (!isAdded()) {
                    return;
                }
                //隐藏加载视图
                hideNetStateView();
                try {
                    String data = new String(paramAnonymousArrayOfByte);
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    // Shows the server's message from a failure body, or the network-error text
                    // when the body does not parse.
                    CommonUtils.showToast(getActivity(), bean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int paramAnonymousInt, Header[] paramAnonymousArrayOfHeader, byte[] paramAnonymousArrayOfByte) {
                if (!isAdded()) {
                    return;
                }
                //隐藏加载视图
                hideNetStateView();
                try {
                    String con = new String(paramAnonymousArrayOfByte);
                    TrainLessonDetailBean body = new Gson().fromJson(con, TrainLessonDetailBean.class);
                    // Course state 1 only shows the suspended-class toast, and any other state
                    // opens the course detail. A response without data or course throws into the
                    // catch, which logs it and opens nothing.
                    if (body.getData().getCourse().getState() == 1) {
                        //待开始(暂停上课)
                        CommonUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                    } else {
                        //可以进入课程详情
                        openCourseDetail(courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openCourseDetail(final String courseId) {
        // Opens the course description screen for the given course id.
        OpenCourseDescActivity.Companion.start(getActivity(), courseId);
    }

    /**
     * 打开发票链接
     * @param invoiceNoOrUrl
     */
    private void openInvoiceUrl(String invoiceNoOrUrl) {
        // Any non-empty string is parsed as a Uri and opened with ACTION_VIEW; an empty value only
        // shows the view-invoice-failed toast.
        if (!CommonUtils.isEmpty(invoiceNoOrUrl)) {
            //打开网页
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(invoiceNoOrUrl));
            startActivity(intent);
        } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }
    }
}
