/*
 * Supplies studio rows to a header/footer RecyclerView adapter: each bind fills a rounded logo, a
 * title with the search keyword colored, a like-state icon, a joined count and a like count. The
 * list and keyword are held by reference, replaced by updateData or emptied by clearData. Row taps
 * reach itemClickListener with the live adapter position, and taps on the support area reach
 * supportClickListener with the bound item.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class OpenStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<OpenStudioIntermediary.OpenStudioViewHolder> {
    /**
     * Held by reference, not copied, so clearData empties the caller's own list. Neither clearData
     * nor updateData notifies the RecyclerView, and the list must be non-null whenever
     * getItemCount runs.
     */
    public List<OpenStudioListBean.DataBean> dataList;
    public Context context;
    public String keyword;
    public OnItemClickListener itemClickListener;
    public SupportClickListener supportClickListener;

    public OpenStudioIntermediary(Context context, List<OpenStudioListBean.DataBean> dataList,String keyword) {
        this.keyword = keyword;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public OpenStudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_studio_item_layout, null);
        return new OpenStudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenStudioViewHolder holder, int position) {
        // The support listener below captures dataBean and this bind-time position, unlike the row
        // click, which asks getAdapterPosition at tap time.
        OpenStudioListBean.DataBean dataBean = dataList.get(position);
        String imageUrl = dataBean.getLogoPath();
        String title = dataBean.getInsName();
        int supportNum = dataBean.getPraiseNum();
        int stateNum = dataBean.getStudentLikeState();
        int joinNum = dataBean.getStudentNum();
        ImageLoader.getInstance().loadRoundImage(context, imageUrl, holder.ivImage, 5);
        // Highlight the search keyword inside the title
        if (CommonUtils.isEmpty(keyword) || CommonUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        } else {
            SpannableString spannableString = null;
            // Only the first case-sensitive match is colored: title "Math Studio" with keyword
            // "Studio" gives start 5 and a span over [5, 11), while an absent keyword gives -1 and
            // the plain title is shown. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of
            // the span uncolored.
            int start = title.indexOf(keyword);
            if (start != -1 && start + keyword.length() <= title.length()) {
                spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)),
                        start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(spannableString);
            } else {
                holder.tvTitle.setText(title);
            }
        }

        if (stateNum == 0) {
            holder.ivSupport.setBackgroundResource(R.drawable.support);
        } else {
            holder.ivSupport.setBackgroundResource(R.drawable.no_support);
        }

        // Counts of 10000 and above are shown in units of 万
        if (joinNum >= 10000) {
            // Exact multiples print as whole units, so 30000 becomes "3万人已加入". Other values such
            // as 12345 go through CommonUtils.formatDivision(12345, 10000) before 万 is appended.
            // Values below 10000, such as 9999, print as is.
            if (joinNum % 10000 == 0) {
                int k = joinNum / 10000;
                holder.tvJoinInNum.setText(String.format("%s人已加入", k + "万"));
            } else {
                String text = CommonUtils.formatDivision(joinNum, 10000);
                holder.tvJoinInNum.setText(String.format("%s人已加入", text + "万"));
            }
        } else {
            holder.tvJoinInNum.setText(String.format("%s人已加入", joinNum));
        }

        // Zero hides the label. VISIBLE is set again for nonzero counts because a recycled holder
        // may still be hidden from an earlier row. The 万 rule matches the joined count, with the
        // 点赞 suffix.
        if (supportNum == 0) {
            holder.tvSupportNum.setVisibility(View.GONE);
        } else {
            holder.tvSupportNum.setVisibility(View.VISIBLE);
            if (supportNum >= 10000) {
                if (supportNum % 10000 == 0) {
                    int k = supportNum / 10000;
                    holder.tvSupportNum.setText(String.format("%s点赞", k + "万"));
                } else {
                    String text = CommonUtils.formatDivision(supportNum, 10000);
                    holder.tvSupportNum.setText(String.format("%s点赞", text + "万"));
                }
            } else {
                holder.tvSupportNum.setText(String.format("%s点赞", supportNum));
            }
        }

        // A fresh listener replaces the old one on every bind, so a recycled holder never reports
        // its previous row. The tracking call runs on each tap whether or not a listener is set.
        holder.flSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (supportClickListener != null) {
                    supportClickListener.onSupportClick(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void updateData(List<OpenStudioListBean.DataBean> dataList,String keyword) {
        this.keyword = keyword;
        this.dataList = dataList;
    }

    public class OpenStudioViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_main_item)
        public RelativeLayout rlMainItem;
        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_support_num)
        public TextView tvSupportNum;
        @BindView(R.id.iv_support)
        public ImageView ivSupport;
        @BindView(R.id.tv_join_in_num)
        public TextView tvJoinInNum;
        @BindView(R.id.fl_support)
        public FrameLayout flSupport;

        public OpenStudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is
                        // no longer in the adapter, and that value is passed on unchanged.
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SupportClickListener {
        void onSupportClick(View view, OpenStudioListBean.DataBean dataBean, int position);
    }

    public void setSupportClickListener(SupportClickListener supportClickListener) {
        this.supportClickListener = supportClickListener;
    }
}
