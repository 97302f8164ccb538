/*
 * Supplies the rows of a discussion-topic list to a header/footer RecyclerView adapter. It
 * inflates one row layout, then for each position fills the title, the time or author, and the
 * like, reply and view counts from the list of DataBean. Pinned topics get a rounded tag drawn
 * before the title, and a search keyword found in the title is colored. The list, keyword and view
 * mode are shared fields that updateData swaps, and the adapter needs a refresh afterwards. Row
 * clicks go to the listener set with setItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import span.RoundBackgroundSpan;

import callback.OnItemClickListener;

import app.util.CommonUtils;
import app.util.DateFormatUtils;

public class CommunicationDiscussIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<CommunicationDiscussIntermediary.CommunicationDiscussViewHolder> {
    /**
     * Built once in the constructor and reused as the tag on every pinned row. Its label comes
     * from the top string resource, with a 20dp height and a corner radius of 5.
     */
    public final RoundBackgroundSpan topTagSpan;
    /**
     * Shared highlight span, used only for pinned titles; unpinned titles get a fresh span on each
     * bind.
     */
    public final ForegroundColorSpan highlightSpan;
    /**
     * Compared with "2" in onBindViewHolder to decide which of two text views shows the member
     * name and which shows the date.
     */
    public String viewMode;
    public OnItemClickListener itemClickListener;
    public Context context;

    public List<CommunicationDiscussListBean.DataBean> data;
    public String keyword;

    public CommunicationDiscussIntermediary(Context context, List<CommunicationDiscussListBean.DataBean> data, String keyword, String viewMode) {
        this.context = context;
        this.data = data;
        this.keyword = keyword;
        this.viewMode = viewMode;

        String topStr = context.getString(R.string.top);
        topTagSpan = new RoundBackgroundSpan(context, context.getResources().getColor(R.color.color_fff2f5fd), context.getResources().getColor(R.color.color_ff488afe), topStr);
        topTagSpan.setHeight(context.getResources().getDimension(R.dimen.dp_20));
        topTagSpan.setCornerRadius(5);
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, since its size is read directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Empties the list in place, so the caller's list object passed to the constructor or
     * updateData is emptied too.
     */
    public void clearData() {
        if (data != null && data.size() > 0) {
            data.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CommunicationDiscussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss, null);
        return new CommunicationDiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunicationDiscussViewHolder holder, int position) {
        CommunicationDiscussListBean.DataBean dataBean = data.get(position);

        String title = dataBean.getTitle();
        String top = dataBean.getTop();

        String likeCount = dataBean.getLikeCount();
        // A missing like count shows as "0"; reply and view counts go to their text views as they
        // come.
        if (likeCount == null || likeCount.isEmpty()) {
            likeCount = "0";
        }

        // A top value of "0" takes the pinned path.
        if (CommonUtils.isEqual(top, "0")) {//被置顶
            StringBuilder str = new StringBuilder();
            // One placeholder character at index 0 carries the tag span, so the title starts at
            // index 1 of the spannable text.
            str.append(1);// 给用于占位
            str.append(title);
            SpannableString spannableStr = new SpannableString(str.toString());
            spannableStr.setSpan(topTagSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置高亮
            if (!CommonUtils.isEmpty(keyword)) {
                // Only the first occurrence of the keyword is highlighted, and the match is
                // case-sensitive.
                int startIndex = title.indexOf(keyword);
                // Offsets found in the title are shifted by one for the placeholder. For title
                // "Safety rules" and keyword "rules", indexOf gives 7 and the text "1Safety rules"
                // has length 13. Since 7 + 5 = 12 fits, the span covers 8 to 13, exactly "rules".
                if (startIndex != -1 && (startIndex + keyword.length() <= str.length())) {
                    spannableStr.setSpan(highlightSpan, startIndex + 1, startIndex + keyword.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第三个参数 得加1
                }
            }
            holder.tvTitle.setText(spannableStr);
        } else {
            //设置高亮
            if (!CommonUtils.isEmpty(keyword)) {
                int startIndex = title.indexOf(keyword);
                //highlight the search keyword
                if (startIndex != -1 && (startIndex + keyword.length() <= title.length())) {
                    // No shift is needed here: title "Safety rules" with keyword "rules" is
                    // colored from 7 to 12.
                    SpannableString spannableStr = new SpannableString(title);
                    spannableStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvTitle.setText(spannableStr);
                } else {
                    holder.tvTitle.setText(title);
                }
            } else {
                holder.tvTitle.setText(title);
            }
        }

        // In mode "2" the author view is shown with the date in lighter grey, and the time view
        // holds the member name in darker grey. In any other mode the author view is hidden and
        // the time view holds the date.
        if (CommonUtils.isEqual(viewMode, "2")) {
            holder.tvAuthor.setVisibility(View.VISIBLE);
            //此处将评论人替换为MemberName字段
            holder.tvTime.setText(dataBean.getMemberName());
            holder.tvAuthor.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_555555));
            holder.tvAuthor.setText(DateFormatUtils.formatDate(dataBean.getCreateTime(),"yyyy-MM-dd HH:mm"));
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
            // The color is set in both branches because holders are reused across rows and would
            // otherwise keep the previous row's color.
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvTime.setText(DateFormatUtils.formatDate(dataBean.getCreateTime(),"yyyy-MM-dd HH:mm"));
        }

        holder.tvLikeNum.setText(likeCount);
        holder.tvReplyeNum.setText(dataBean.getReplyCount());
        holder.tvBrowseNum.setText(dataBean.getBrowseCount());
    }

    /**
     * Replaces the references only; nothing is redrawn until the adapter is notified.
     */
    public void updateData(List<CommunicationDiscussListBean.DataBean> data, String keyword, String viewMode) {
        this.data = data;
        this.keyword = keyword;
        this.viewMode = viewMode;
    }

    /**
     * Holder for one row. Its click handler reads the enclosing instance's listener at click time,
     * so a listener set after rows exist still receives clicks.
     */
    public class CommunicationDiscussViewHolder extends RecyclerView.ViewHolder {

        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_replye_num)
        public TextView tvReplyeNum;
        @BindView(R.id.tv_browse_num)
        public TextView tvBrowseNum;
        @BindView(R.id.tv_like_num)
        public TextView tvLikeNum;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;

        public CommunicationDiscussViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the position the holder reports when clicked. The click is then
                        // recorded by the analytics helper whether or not a listener is set.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
