/*
 * Supplies order rows to a RecyclerViewHeaderFooterAdapter. Each row shows the order number, date,
 * seller and a selection icon, and hosts a nested RecyclerView of the order's commodities built by
 * MineBillNoStartCommodityAdapter. Taps on the order info area go to
 * OrderClickListener.onOrderClick. Commodity callbacks from the nested adapter are forwarded to
 * onCommodityClick with both the outer order position and the inner commodity position. The orders
 * list is held by reference, so clearOrders and setOrder change the caller's list as well.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class MineBillNoStartIntermediary
        implements RecyclerViewHeaderFooterAdapter.ItemBinder<MineBillNoStartIntermediary.MineOrderViewHolder> {

    public Context context;
    /**
     * Backing list read directly by getItemCount and onBindViewHolder; it must be non-null when
     * the adapter counts or binds rows.
     */
    public List<MineOrderListBean.DataBean> orders;
    /**
     * Not used by this row's own layout; it is only handed unchanged to each nested commodity
     * adapter.
     */
    public int itemType;
    public OnItemClickListener itemClickListener;
    public OrderClickListener orderClickListener;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.VideoDialogBuilder videoDialogListener;

    public MineBillNoStartIntermediary(Context context, List<MineOrderListBean.DataBean> orders, int itemType) {
        this.context = context;
        this.orders = orders;
        this.itemType = itemType;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int adaptivePosition) {
        // A single view type for every row, so onCreateViewHolder ignores viewType.
        return 0;
    }

    /**
     * Empties the shared list in place; a null or empty list is left untouched.
     */
    public void clearOrders() {
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
    }

    /**
     * Replaces in place; position must be within 0 to size-1, or List.set throws.
     */
    public void setOrder(MineOrderListBean.DataBean order, int position) {
        orders.set(position, order);
    }

    @Override
    public MineOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_bill_on_start, parent, false);
        return new MineOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineOrderViewHolder holder, int position) {
        final MineOrderListBean.DataBean data = orders.get(position);
        holder.tvOrderId.setText(data.getOrderNo());

        // A createTime of 0 is treated as no time, and the date view is not written in that case.
        if (data.getCreateTime() != 0L) {
            String content = CommonUtils.formatDate(data.getCreateTime());
            holder.tvOrderDate.setText(content);
        }

        // Both branches set an image, so a recycled row always shows the icon for its own
        // selection flag.
        if (data.isSelected()) {
            holder.ivSelect.setImageResource(R.drawable.ic_train_experience_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.ic_train_experience_unselect);
        }

        holder.tvOrgName.setText(data.getSellerName());
        // A new layout manager and commodity adapter are built on every bind, replacing the
        // previous ones, so the nested list always shows this row's getOrderList().
        holder.rvCommodity.setLayoutManager(new LinearLayoutManager(context));
        MineBillNoStartCommodityAdapter commodityAdapter = new MineBillNoStartCommodityAdapter(context, data.getOrderList(), itemType);
        commodityAdapter.setOnItemFixListener(new MineBillNoStartCommodityAdapter.OnItemFixListener() {
            @Override
            public void onItemFix(@Nullable View v, @Nullable MineOrderListBean.DataBean.OrderListBean commodity, int position1) {
                // position is the outer order row captured at bind and position1 is the
                // commodity's position from the nested adapter; they arrive in that order as
                // position1 and position2 of onCommodityClick.
                if (orderClickListener != null) {
                    orderClickListener.onCommodityClick(v, commodity, position, position1);
                }
            }
        });
        holder.rvCommodity.setAdapter(commodityAdapter);

        // Only the order info area is clickable here; the tap is tracked even when no listener is
        // set.
        holder.llOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (orderClickListener != null) {
                    orderClickListener.onOrderClick(v, data, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOrders(List<MineOrderListBean.DataBean> orders) {
        this.orders = orders;
    }

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    /**
     * Callback for the order header area and for commodities inside the nested list; the two
     * positions identify the order row first and the commodity second.
     */
    public interface OrderClickListener {
        void onOrderClick(View view,  MineOrderListBean.DataBean order, int position);
        void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean commodity, int position1, int position2);
    }

    public class MineOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_commodity)
        public RecyclerView rvCommodity;
        @BindView(R.id.view_top)
        public View viewTop;
        @BindView(R.id.tv_order_id)
        public TextView tvOrderId;
        @BindView(R.id.tv_order_date)
        public TextView tvOrderDate;
        @BindView(R.id.tv_org_name)
        public TextView tvOrgName;
        @BindView(R.id.ll_order_info)
        public ConstraintLayout llOrderInfo;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.ll_order)
        public LinearLayout llOrder;

        public MineOrderViewHolder(View v) {
            super(v);
            // Fills the annotated fields before onBindViewHolder uses them; no root click listener
            // is attached.
            ButterKnife.bind(this, v);
        }
    }
}
