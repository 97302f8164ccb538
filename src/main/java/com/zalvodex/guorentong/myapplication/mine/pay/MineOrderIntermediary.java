/*
 * Binds one row per order in a header/footer RecyclerView adapter. Each row shows the order
 * number, creation date, seller, a trade-status label with either action buttons or a payment
 * block, the sale price, payment method and date, and a nested list of the order's commodities.
 * The owner supplies the list and a commodity type through the constructor or setData, then
 * replaces single rows with updateItem or empties the list with clearData. Row taps go to
 * itemClickListener through the view holder, while pay, cancel, delete and nested commodity taps
 * go to actionListener. Both listeners are read at tap time, so they can be set after binding.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.util.CommonUtils;
import callback.OnItemClickListener;

public class MineOrderIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<MineOrderIntermediary.MineOrderViewHolder> {

    public Context context;
    /**
     * Held by reference: clearData and updateItem change the caller's own list, and setData swaps
     * in a different one.
     */
    public List<MineOrderListBean.DataBean> dataList;
    /**
     * Passed to every nested commodity adapter built in onBindViewHolder, so one value covers all
     * rows.
     */
    public int commodityType;
    public OnItemClickListener itemClickListener;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.VideoDialogBuilder dialogListener;
    public OnItemClickListener secondaryItemClickListener;
    public OrderActionListener actionListener;

    public MineOrderIntermediary(Context context, List<MineOrderListBean.DataBean> dataList, int commodityType) {
        this.context = context;
        this.dataList = dataList;
        this.commodityType = commodityType;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Empties the shared list in place; a null list is left alone and an empty one is skipped. The
     * view is not notified here, so the owner has to refresh the adapter afterwards.
     */
    public void clearData(){
        if (dataList != null && dataList.size() > 0){
            dataList.clear();
        }
    }

    /**
     * Replaces the order at positions and sets commodityType for every row bound afterwards;
     * positions must lie within the list or List.set throws IndexOutOfBoundsException.
     */
    public void updateItem(MineOrderListBean.DataBean item,int commodityType,int positions){
        dataList.set(positions,item);
        this.commodityType = commodityType;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public MineOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_order, null);
        return new MineOrderViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MineOrderViewHolder holder, final int position) {
        final MineOrderListBean.DataBean bean = dataList.get(position);
        holder.tvOrderId.setText(context.getString(R.string.order_num) + bean.getOrderNo());
        // A creation time of zero is treated as absent and nothing is formatted.
        if (bean.getCreateTime() != 0){
            String  formatDate = CommonUtils.formatDateTime(bean.getCreateTime());
            holder.tvOrderDate.setText(formatDate);
        }
        holder.tvOrgName.setText(bean.getSellerName());
        int tradeStatus = bean.getTradeStatus();
        // Made visible before the branches because the fallback branch hides it, and a recycled
        // row would otherwise keep that state.
        holder.tvOrderState.setVisibility(View.VISIBLE);
        // Status 0 shows no_pay in color_f24724 with pay and cancel buttons; 2 and 3 show a
        // color_777777 label with only delete; 1 hides the button row and shows the payment block;
        // any other value hides label, buttons and payment block. Every branch that shows
        // llOperator sets all three buttons, so a recycled row keeps none from its previous order.
        if (tradeStatus == 0) {//订单未支付的特殊处理
            holder.tvOrderState.setText(R.string.no_pay);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_f24724));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.VISIBLE);
            holder.tvCancelOrder.setVisibility(View.VISIBLE);
            holder.tvDeleteOrder.setVisibility(View.GONE);
        } else if (tradeStatus == 1) {
            holder.tvOrderState.setText(R.string.payed);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_00C801));
            holder.llOperator.setVisibility(View.GONE);
            holder.llPay.setVisibility(View.VISIBLE);
        } else if (tradeStatus == 2) {
            holder.tvOrderState.setText(R.string.canceled);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
        } else if (tradeStatus == 3){
            holder.tvOrderState.setText(R.string.auto_close);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
        } else {
            holder.tvOrderState.setVisibility(View.GONE);
            holder.llOperator.setVisibility(View.GONE);
            holder.llPay.setVisibility(View.GONE);
        }

        // Both price views get the same text, built from the sale price's string form; for
        // example, a sale price of 99.5 becomes ¥99.5.
        String sumPrice = String.format("\u00a5%s", bean.getSalePrice());
        holder.tvOperatorSumPrice.setText(sumPrice);
        holder.tvPaySumPrice.setText(sumPrice);

        // 0 shows the wechat_pay icon and 1 the ali_pay icon; any other value hides both the
        // method label and the icon.
        int payforNode = bean.getPayforNode();
        if (payforNode == 0) {
            holder.ivPayMethod.setImageResource(R.drawable.wechat_pay);
            holder.tvPayMethod.setVisibility(View.VISIBLE);
            holder.ivPayMethod.setVisibility(View.VISIBLE);
        } else if (payforNode == 1) {
            holder.ivPayMethod.setImageResource(R.drawable.ali_pay);
            holder.tvPayMethod.setVisibility(View.VISIBLE);
            holder.ivPayMethod.setVisibility(View.VISIBLE);
        } else {
            holder.tvPayMethod.setVisibility(View.GONE);
            holder.ivPayMethod.setVisibility(View.GONE);
        }
        // The pay date appears only when the trade time is nonzero and the method is 0 or 1. For
        // example, tradeTime 0, or payforNode 2 with any trade time, hides it.
        if (bean.getTradeTime() != 0){
            String _payDate = CommonUtils.formatDateTime(bean.getTradeTime());
            holder.tvPayDate.setText(_payDate);
            holder.tvPayDate.setVisibility(View.VISIBLE);
            if (payforNode==0 || payforNode==1){
                holder.tvPayDate.setVisibility(View.VISIBLE);
            }else {
                holder.tvPayDate.setVisibility(View.GONE);
            }
        }else {
            holder.tvPayDate.setVisibility(View.GONE);
        }

        // A new nested adapter is built on every bind, so the inner list always reflects this
        // order's getOrderList and never a recycled row's.
        final MineBillNoStartCommodityAdapter commodityAdapter = new MineBillNoStartCommodityAdapter(context, bean.getOrderList(), commodityType);
        commodityAdapter.setOnItemFixListener(new MineBillNoStartCommodityAdapter.OnItemFixListener() {
            @Override
            public void onItemFix(@Nullable View view, @Nullable MineOrderListBean.DataBean.OrderListBean item, int positions) {
                if (actionListener != null) {
                    actionListener.onCommodityClick(view, item, position, positions);
                }
            }
        });
        holder.rvCommodity.setLayoutManager(new LinearLayoutManager(context));
        holder.rvCommodity.setAdapter(commodityAdapter);

        // Cancel, delete and pay all report through the same onOrderAction call, so the receiver
        // tells them apart by the view it is given. The bean and position are those captured when
        // this row was last bound.
        holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOrderAction(v, bean, position);
                }
                // Tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOrderAction(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOrderAction(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Declared non-static so its click handler can read the enclosing itemClickListener at tap
     * time.
     */
    public class MineOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_top)
        public View viewTop;
        @BindView(R.id.tv_org_name)
        public TextView tvOrgName;
        @BindView(R.id.tv_order_state)
        public TextView tvOrderState;
        @BindView(R.id.ll_order_info)
        public LinearLayout llOrderInfo;
        @BindView(R.id.rv_commodity)
        public RecyclerView rvCommodity;
        @BindView(R.id.ll_operator)
        public LinearLayout llOperator;
        @BindView(R.id.tv_delete_order)
        public TextView tvDeleteOrder;
        @BindView(R.id.tv_cancel_order)
        public TextView tvCancelOrder;
        @BindView(R.id.tv_pay_order)
        public TextView tvPayOrder;
        @BindView(R.id.tv_operator_sum_price)
        public TextView tvOperatorSumPrice;
        @BindView(R.id.rl_pay)
        public RelativeLayout rlPay;
        @BindView(R.id.tv_pay_method)
        public TextView tvPayMethod;
        @BindView(R.id.iv_pay_method)
        public ImageView ivPayMethod;
        @BindView(R.id.tv_pay_date)
        public TextView tvPayDate;
        @BindView(R.id.tv_pay_sum_price)
        public TextView tvPaySumPrice;
        @BindView(R.id.ll_pay)
        public LinearLayout llPay;
        @BindView(R.id.tv_order_id)
        public TextView tvOrderId;
        @BindView(R.id.tv_order_date)
        public TextView tvOrderDate;

        public MineOrderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView; this must happen before
            // onBindViewHolder touches any of them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position comes from the holder when tapped, not from the last bind.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Swaps the list reference and the commodity type without notifying the view; binds after this
     * read the new list.
     */
    public void setData(List<MineOrderListBean.DataBean> mineOrderList,int commodityType) {
        this.dataList = mineOrderList;
        this.commodityType = commodityType;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 订单支付、取消、删除 监听
     */
    public interface OrderActionListener {

        /**
         * view is the tapped button; item and position are the order and its row in this list.
         */
        void onOrderAction(View view, MineOrderListBean.DataBean item, int position);

        /**
         * p is the order's row in this list, and positions is the commodity's index within that
         * order's nested list.
         */
        void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean item, int p, int positions);
    }
}
