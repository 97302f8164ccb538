/*
 * Supplies rows of finished invoice records to a RecyclerViewHeaderFooterAdapter: the adapter asks
 * for the count, creates holders from item_mine_bill_finish and binds each position. Binding fills
 * in seller, invoice title, amount and creation time, then picks one of four layouts from the
 * invoice status by showing or hiding labels, groups and action views. Taps on the invoice image,
 * reason, both bill-info texts and re-invoice text all go to the single InvoiceClickListener with
 * the row's item and position, after a fast-click check. A tap on the whole row goes to
 * itemClickListener. The items list is read by reference on each count and bind, so changes to it
 * appear at the next count and bind.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;

import app.util.DateFormatUtils;

public class MineBillFinishIntermediary
        implements RecyclerViewHeaderFooterAdapter.ItemBinder<MineBillFinishIntermediary.MineBillFinishViewHolder> {

    public Context context;
    /**
     * Backing list, held by reference; getItemCount and onBindViewHolder read it directly, so it
     * must be non-null whenever the adapter counts or binds rows.
     */
    public List<MineInvoiceFinishListBean.DataBean> items;
    public int selectedPosition;
    /**
     * Receives whole-row taps from the holder's root view; may be null, in which case the tap is
     * only tracked.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Receives taps on every action view in a row; may be null, in which case those taps are only
     * tracked.
     */
    public InvoiceClickListener invoiceClickListener;
    public OnItemClickListener pendingItemClickListener;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.VideoDialogBuilder videoDialogListener;

    public MineBillFinishIntermediary(Context context, List<MineInvoiceFinishListBean.DataBean> items) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int adaptivePosition) {
        // Every row uses a single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    /**
     * Empties the list in place, so any other holder of the same list reference also sees it
     * empty; a null or already empty list is left alone.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * Replaces the entry in place; position must lie between 0 and size-1, or List.set throws.
     */
    public void setItem(MineInvoiceFinishListBean.DataBean order, int position) {
        items.set(position, order);
    }

    @Override
    public MineBillFinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_bill_finish, parent, false);
        return new MineBillFinishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineBillFinishViewHolder holder, int position) {
        MineInvoiceFinishListBean.DataBean item = items.get(position);

        String title = item.getSellerName();
        // Fallback text from the empty_str resource, used for the seller name, invoice title and
        // amount when they are empty.
        String content = context.getString(R.string.empty_str);
        // Both branches set the text, so a recycled holder never keeps the previous row's seller
        // name.
        if (!CommonUtils.isEmpty(title)) {
            holder.mTvTitle.setText(title);
        } else {
            holder.mTvTitle.setText(content);
        }

        // 发票抬头
        String platformTitle = item.getInvoiceTitle();
        if (!CommonUtils.isEmpty(platformTitle)) {
            holder.mTvTitleValue.setText(platformTitle);
        } else {
            holder.mTvTitleValue.setText(content);
        }

        // 发票金额
        String amount = item.getAmount();
        if (!CommonUtils.isEmpty(amount))  {
            // Prefixes the stored amount string with the yuan sign and no number parsing, e.g.
            // "12.50" shows as ￥12.50.
            holder.mTvPriceValue.setText(String.format("￥%s", amount));
        } else {
            holder.mTvPriceValue.setText(content);
        }

        // 1-申请中 2-已开票 3-已开票（机构开票） 其他-开票失败
        int invoiceStatus = item.getInvoiceStatus();
        if (invoiceStatus == 1) { // 申请中
            holder.mTvInvoiceStateValue.setText("申请中");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_ff8c00));
            holder.mTvApplyTips.setVisibility(View.VISIBLE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mGroupBillInfo.setVisibility(View.VISIBLE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);
        } else if (invoiceStatus == 2) { // 已开票
            holder.mTvInvoiceStateValue.setText("已开票");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_08cc15));
            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.VISIBLE);
            holder.mGroupBillInfo.setVisibility(View.VISIBLE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);
        } else if (invoiceStatus == 3) {
            String text = "已开票（机构开票）";
            int color = context.getResources().getColor(R.color.color_333333);
            // The bracketed suffix is passed to CommonUtils.highlight with color_333333 so it can
            // be styled apart from the rest, which takes the green text color set on the next
            // line.
            SpannableString invoiceText = CommonUtils.highlight(text, color, "（机构开票）");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_08cc15));
            holder.mTvInvoiceStateValue.setText(invoiceText);
            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.VISIBLE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mGroupBillInfo.setVisibility(View.GONE);
            holder.mTvBillInfo2.setVisibility(View.VISIBLE);
            holder.mGroupTitle.setVisibility(View.GONE);
        } else { // 开票失败
            holder.mTvInvoiceStateValue.setText("开票失败");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_ff3200));
            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.VISIBLE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.VISIBLE);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mGroupBillInfo.setVisibility(View.GONE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);
        }

        // 创建时间
        String createTimeStr = DateFormatUtils.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm");
        holder.mTvTimeValue.setText(createTimeStr);

        // Listeners are replaced on every bind, so a recycled holder reports the current item. The
        // item and position are captured at bind time, so a row that moves without being rebound
        // still reports its old position.
        holder.mIvInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // When ClickUtils.isFastClick reports a rapid repeat, only tracking runs and the
                // listener is skipped, which keeps one double tap from firing the callback twice.
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(v, item, position);
                }
                // Tracking runs on both the skipped path and the normal path, so every tap is
                // tracked once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same guard and callback as the invoice image; the view passed to the callback is the
        // only thing that tells these taps apart.
        holder.mTvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same guard and callback as above; this text is hidden under statuses 3 and failure.
        holder.mTvBillInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same guard and callback; this second bill-info text is visible only under status 3.
        holder.mTvBillInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same guard and callback; the re-invoice text is visible only in the failure branch.
        holder.mTvInvoicingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Swaps the backing list by reference; later changes to the old list no longer reach this
     * binder.
     */
    public void setItems(List<MineInvoiceFinishListBean.DataBean> orders) {
        this.items = orders;
        this.selectedPosition = selectedPosition;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setInvoiceClickListener(InvoiceClickListener invoiceClickListener) {
        this.invoiceClickListener = invoiceClickListener;
    }


    /**
     * Per-row action callback; status is the bound row's data item, and position is the adapter
     * position captured at bind time.
     */
    public interface InvoiceClickListener {
        void onInvoiceClick(View view, MineInvoiceFinishListBean.DataBean status, int position);
    }

    /**
     * An inner class, so its row click reads the outer itemClickListener when tapped, and a
     * listener set after binding still takes effect.
     */
    public class MineBillFinishViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvTitle)
        public TextView mTvTitle;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.clTitle)
        public ConstraintLayout mClTitle;
        @BindView(R.id.tvTitleKey)
        public TextView mTvTitleKey;
        @BindView(R.id.tvTitleValue)
        public TextView mTvTitleValue;
        @BindView(R.id.tv_bill_info)
        public TextView mTvBillInfo;
        @BindView(R.id.tvPriceKey)
        public TextView mTvPriceKey;
        @BindView(R.id.tvPriceValue)
        public TextView mTvPriceValue;
        @BindView(R.id.tvInvoiceStateKey)
        public TextView mTvInvoiceStateKey;
        @BindView(R.id.tvInvoiceStateValue)
        public TextView mTvInvoiceStateValue;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvReason)
        public TextView mTvReason;
        @BindView(R.id.tvInvoiceStateTips)
        public TextView mTvInvoiceStateTips;
        @BindView(R.id.tvTimeKey)
        public TextView mTvTimeKey;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvTimeValue)
        public TextView mTvTimeValue;
        @BindView(R.id.ivInvoice)
        public ImageView mIvInvoice;
        @BindView(R.id.clContent)
        public ConstraintLayout mClContent;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.clBaseInfo)
        public ConstraintLayout mClBaseInfo;
        @BindView(R.id.tvApplyTips)
        public TextView mTvApplyTips;
        @BindView(R.id.tvInvoicingAgain)
        public TextView mTvInvoicingAgain;
        @BindView(R.id.tv_bill_info2)
        public TextView mTvBillInfo2;
        @BindView(R.id.groupTitle)
        public Group mGroupTitle;
        @BindView(R.id.groupBillInfo)
        public Group mGroupBillInfo;

        public MineBillFinishViewHolder(View v) {
            super(v);
            // Fills the annotated fields through the matching binding class; this must happen
            // before onBindViewHolder touches any field.
            ButterKnife.bind(this, v);
            // The root listener reads itemClickListener at tap time and, unlike the action views,
            // has no fast-click check.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
