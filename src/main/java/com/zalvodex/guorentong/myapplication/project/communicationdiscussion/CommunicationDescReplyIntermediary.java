/*
 * Supplies reply rows to a RecyclerViewHeaderFooterAdapter from a list of
 * CommunicationReplyListBean.DataBean held by reference. onBindViewHolder fills each row with the
 * reply count, content, time, avatar and author name. It then sets whether the delete icon and the
 * floor label are visible, from listType (fixed at construction) and the reply's sfDiary and
 * adminReply values. A tap on a row goes to the OnItemClickListener with its position, and a tap
 * on the delete icon goes to the ReplyItemClickListener with the reply and its position. Both taps
 * are then reported to the Sensors Data tracking helper.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class CommunicationDescReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<CommunicationDescReplyIntermediary.DiscussReplyViewHolder> {

    public Context context;
    /**
     * Must be non-null whenever getItemCount or onBindViewHolder runs, or those calls throw a
     * NullPointerException.
     */
    public List<CommunicationReplyListBean.DataBean> replies;
    public OnItemClickListener itemClickListener;
    public ReplyItemClickListener replyClickListener;
    public final int listType;

    public CommunicationDescReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> replies, int listType) {
        this.context = context;
        this.replies = replies;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void addItem(int position, @NonNull CommunicationReplyListBean.DataBean item) {
        // Inserts into the shared list. Under List.add rules the position must lie between 0 and
        // the current size.
        replies.add(position, item);
    }

    public void clear() {
        // A null or empty list is skipped. Otherwise the same object given to the constructor or
        // setReplies is emptied in place.
        if (replies != null && replies.size() > 0) {
            replies.clear();
        }
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_reply, null);
        return new DiscussReplyViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(DiscussReplyViewHolder viewHolder, final int position) {
        final CommunicationReplyListBean.DataBean reply = replies.get(position);
        viewHolder.tvReplyCount.setText(reply.getReplyCount());
        viewHolder.tvContent.setText(reply.getContent());

        String name = reply.getMemberName();
        String id = reply.getMemberId();
        // The member ID is shown in place of the name when CommonUtils.isEmpty reports the name
        // empty.
        if (CommonUtils.isEmpty(name)) {
            name = id;
        }
        long replyTime = reply.getReplyTime();
        // A replyTime of 0 counts as no time, so the view is set to GONE and takes no space. Both
        // branches set visibility explicitly because a recycled row may still carry the previous
        // reply's state.
        if (replyTime != 0) {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(CommonUtils.formatTime(replyTime));
        } else {
            viewHolder.tvTime.setVisibility(View.GONE);
        }
        // The avatar is loaded through the ImageLoader singleton using the reply's header URL; the
        // final argument is passed through unchanged.
        ImageLoader.getInstance().loadImage(context, reply.getHeaderUrl(), viewHolder.ivAvatar, 3);

        int sfDiary = reply.getSfDiary();
        int adminReply = reply.getAdminReply();
        // For type 44 the floor label is always hidden. Delete is first made visible, and then the
        // sfDiary branch decides: 0 shows "我" and keeps delete, while any other value shows the
        // name and hides delete.
        if (listType == 44) {
            viewHolder.tvFloor.setVisibility(View.GONE);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            if (sfDiary == 0) {
                viewHolder.tvName.setText("我");
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvName.setText(name);
                viewHolder.ivDelete.setVisibility(View.GONE);
            }

        } else if (listType == 47) {
            viewHolder.ivDelete.setVisibility(View.GONE);
            if (sfDiary == 0) {
                viewHolder.tvName.setText("我");
            } else {
                viewHolder.tvName.setText(name);
            }
            if (adminReply == 0) {
                viewHolder.tvFloor.setVisibility(View.GONE);
            } else {
                viewHolder.tvFloor.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type sets only the name, ignoring sfDiary. The delete and floor visibility
            // is left as the layout or an earlier bind set it.
            viewHolder.tvName.setText(name);
        }


        // A new listener is attached on every bind so that it captures this row's reply and
        // position. The position is the one from bind time, not from click time.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(v, reply, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Only swaps the reference; nothing in this method makes the list redraw.
     */
    public void setReplies(List<CommunicationReplyListBean.DataBean> replies) {
        this.replies = replies;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReplyClickListener(ReplyItemClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The first five IDs come from the buildingedu R class and the last two from the app's R.
         * The inflated reply layout must contain all seven.
         */
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.iv_avatar)
        public CircleImageView ivAvatar;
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
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public DiscussReplyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; it must run before onBindViewHolder touches any of them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at click time, and the position comes from getPosition
                    // at that moment.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Called from the delete icon's click handler with the bound reply and its bind-time position.
     */
    public interface ReplyItemClickListener {
        void onItemClick(View v, CommunicationReplyListBean.DataBean replyBean, int position);
    }
}
