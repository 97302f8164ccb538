/*
 * The orders that can still be invoiced (paid, not yet invoiced), as a list of MineBillNoStart
 * rows. Tapping an order ticks it; the bottom bar counts the ticked orders and sums their price,
 * and "invoice" opens BillBottomDialog (mode 1) for them. An item's invoice details and its
 * refund application or refund state open from the item's own views. A result of any dialog
 * reloads the list.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.util.CommonUtils;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * Loads when BaseLazyFragment reports it visible, and also on pull-to-refresh, the network-error
 * retry and any result from a dialog that has this fragment as listener.
 */
public class BillNoStartFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.Callback {

    /**
     * These views are used right after super.onCreateView returns, so they must be assigned by
     * then.
     */
    public RecyclerView rvOrder;
    public SwipeRefreshLayout srlOrder;
    public FrameLayout flNetState;
    public LinearLayout ll_content;
    public LinearLayout llInvoicing;
    public TextView tvOrderNumValue;
    public TextView tvOrderPriceKey;
    public TextView tvOrderPriceValue;

    /**
     * Default used when no argument is given; it is handed to MineBillNoStartIntermediary
     * unchanged.
     */
    private int orderTag = 23;
    /**
     * Ticks are stored on the order beans themselves via setSelected; a successful load replaces
     * the list with new beans, so earlier ticks are not copied over.
     */
    private List<MineOrderListBean.DataBean> orders = new ArrayList<>();
    private MineBillNoStartIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private OrderItemInvoiceInfoViewModel invoiceViewModel;
    private ApplyRefundDescViewModel refundViewModel;

    public static BillNoStartFragment newInstance(int orderTag) {
        BillNoStartFragment fragment = new BillNoStartFragment();
        Bundle args = new Bundle();
        args.putInt("orderTag", orderTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bill_no_start;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // Read before the intermediary below is built, since it takes the tag at construction.
            orderTag = getArguments().getInt("orderTag", 23);
        }
        // The state frame stays hidden until a load fails or comes back empty; emptyView and
        // netFailView are inherited and stacked in it, and each load picks which one shows.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvOrder.setLayoutManager(layoutManager);
        intermediary = new MineBillNoStartIntermediary(getActivity(), orders, orderTag);
        intermediary.setOrderClickListener(new MineBillNoStartIntermediary.OrderClickListener() {
            @Override
            public void onOrderClick(View view, MineOrderListBean.DataBean order, int position) {
                // Toggles the tick in place, redraws the whole list and recomputes the bar; the
                // bean itself is changed, so position is not needed.
                order.setSelected(!order.isSelected());
                adapter.notifyDataSetChanged();
                updateInvoicingBar();
            }

            @Override
            public void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean commodity, int position1, int position2) {
                // Commodity taps go to onItemClick with the order's position, which it uses to
                // look up the order number.
                onItemClick(view, commodity, position1);
            }
        });
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        rvOrder.setAdapter(adapter);
        srlOrder.setOnRefreshListener(this);
        llInvoicing.setOnClickListener(v -> requestInvoice());

        invoiceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        // Observed with the view's lifecycle, so no dialog opens after the view is destroyed; each
        // invoice result opens the mode 3 dialog for that item.
        invoiceViewModel.getResultData().observe(getViewLifecycleOwner(), invoice -> {
            BaseDialogFragment dialog = BillBottomDialog.newInstance(3, invoice);
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
        });
        refundViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);
        // A refund-description result opens the refund state dialog; it gets no listener, so
        // closing it does not reload.
        refundViewModel.getResultData().observe(getViewLifecycleOwner(), bean ->
                ApplyRefundStateDialog.newInstance(bean.getData().getData()).show(getChildFragmentManager(), "ApplyRefundStateDialog"));
        // Initial bar: 0 orders and ¥0.00.
        updateInvoicingBar();
        return view;
    }

    @Override
    public void onLazyVisibilityChanged(boolean visible) {
        super.onLazyVisibilityChanged(visible);
        // Loads whenever the base class reports the page as visible.
        if (visible) {
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, before the response arrives.
        srlOrder.setRefreshing(false);
        loadOrders();
    }

    @Override
    public void onNetFreshClick(View view) {
        loadOrders();
    }

    @Override
    public void onDialogResult(BaseDialogFragment dialog, int result) {
        // The result code is ignored; any dialog result refetches the list, which also drops
        // current ticks.
        loadOrders();
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {
    }

    private void loadOrders() {
        // httpClient comes from the base class; when it is null nothing loads and the screen stays
        // as it is.
        if (httpClient == null) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(UrlConfig.getInstance().getInvoiceNoStartListUrl(getActivity()), new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response can arrive after the fragment is detached; views and resources are
                // left untouched then.
                if (!isAdded()) {
                    return;
                }
                // Failure shows the frame with only the network-error view, leaving the previous
                // orders in the list.
                flNetState.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                netFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                MineOrderListBean bean = new Gson().fromJson(new String(responseBody), MineOrderListBean.class);
                // A null data field becomes an empty list, and the copy keeps the parsed list
                // unshared.
                orders = bean.getData() != null ? new ArrayList<>(bean.getData()) : new ArrayList<>();
                intermediary.setOrders(orders);
                adapter.notifyDataSetChanged();
                boolean empty = orders.isEmpty();
                // The frame shows only for an empty result, and then with the empty view; with
                // data it is hidden.
                flNetState.setVisibility(empty ? View.VISIBLE : View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                netFailView.setVisibility(View.GONE);
                updateInvoicingBar();
            }
        });
    }

    private List<MineOrderListBean.DataBean> selectedOrders() {
        List<MineOrderListBean.DataBean> selected = new ArrayList<>();
        for (MineOrderListBean.DataBean order : orders) {
            if (order.isSelected()) {
                selected.add(order);
            }
        }
        return selected;
    }

    private void updateInvoicingBar() {
        // BigDecimal keeps decimal prices exact; a null price counts as 0, while a price string
        // that is not a number makes new BigDecimal throw NumberFormatException.
        BigDecimal sum = BigDecimal.ZERO;
        List<MineOrderListBean.DataBean> selected = selectedOrders();
        for (MineOrderListBean.DataBean order : selected) {
            sum = sum.add(new BigDecimal(order.getSalePrice() != null ? order.getSalePrice() : "0"));
        }
        tvOrderNumValue.setText(String.valueOf(selected.size()));
        tvOrderPriceKey.setText(R.string.bill_amount);
        // Rounds half up to two places: prices "12.5" and "3.456" sum to 15.956 and show as
        // ¥15.96.
        tvOrderPriceValue.setText("\u00a5" + sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    private void requestInvoice() {
        List<MineOrderListBean.DataBean> selected = selectedOrders();
        // With nothing ticked only a toast shows and no dialog opens.
        if (selected.isEmpty()) {
            CommonUtils.showToast(getActivity(), getString(R.string.bill_choose_order));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (MineOrderListBean.DataBean order : selected) {
            // Joins ids with commas and no leading comma: ticked ids 12 and 15 give "12,15".
            ids.append(ids.length() == 0 ? "" : ",").append(order.getId());
        }
        // Only orderIds is set, so the dialog sends id and itemId as empty strings.
        InvoiceDescResponseBean.DataBean.InvoiceBean invoice = new InvoiceDescResponseBean.DataBean.InvoiceBean();
        invoice.setOrderIds(ids.toString());
        BaseDialogFragment dialog = BillBottomDialog.newInstance(1, invoice);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
    }

    private void onItemClick(View view, MineOrderListBean.DataBean.OrderListBean item, int orderPosition) {
        int id = view.getId();
        // Taps on views other than the invoice-info block and the apply-refund button do nothing.
        if (id == R.id.llInvoiceInfo) {
            invoiceViewModel.loadInvoiceInfo(UrlConfig.getInstance().getOrderItemInvoiceInfoUrl(getActivity()), item.getId());
        } else if (id == R.id.tvApplyRefund) {
            // refundState 1 opens the apply-refund dialog with the order number taken from orders
            // at orderPosition; any other state fetches the refund description, which the observer
            // above then shows.
            if (item.getRefundState() == 1) {
                AddApplyRefundBottomDialog dialog = AddApplyRefundBottomDialog.newInstance(item, orders.get(orderPosition).getOrderNo(), orderPosition);
                dialog.setListener(this);
                dialog.show(getChildFragmentManager(), "AddApplyRefundBottomDialog");
            } else {
                refundViewModel.requestApplyRefundDesc(UrlConfig.getInstance().getApplyRefundDescUrl(getActivity(), item.getId()));
            }
        }
    }
}
