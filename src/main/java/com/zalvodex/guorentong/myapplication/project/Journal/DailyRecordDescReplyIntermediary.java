/*
 * Supplies the rows of a reply list under a diary entry to a RecyclerViewHeaderFooterAdapter as an
 * ItemBinder. onBindViewHolder fills each row from dataList and chooses the name, the floor label
 * and the delete button from replyType and the reply's own flags. Row taps go to the item click
 * listener and delete taps go to the delete listener. Both listeners are read at click time, so
 * setting them after binding still works. addReply and clearReplies change the list in place and
 * notify nobody, so the caller must refresh the adapter.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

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

/**
 * 日记评论列表对应的回复的中介类
 */

public class DailyRecordDescReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<DailyRecordDescReplyIntermediary.DiscussReplyViewHolder> {

    /**
     * Backing list shared with the caller: setDataList swaps the reference, while addReply and
     * clearReplies mutate it in place.
     */
    public List<CommunicationReplyListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    public OnDeleteListener deleteListener;
    /**
     * Fixed at construction. onBindViewHolder compares it with 44 and 47; any other value only
     * sets the name.
     */
    public final int replyType;
    public Context context;

    public DailyRecordDescReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> dataList, int replyType) {
        this.context = context;
        this.dataList = dataList;
        this.replyType = replyType;
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params on the row's XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_record_reply, null);
        return new DiscussReplyViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read from dataList by position instead.
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(DiscussReplyViewHolder holder, int position) {
        final CommunicationReplyListBean.DataBean reply = dataList.get(position);
        holder.tvReplyCount.setText(reply.getReplyCount());

        holder.tvContent.setText(reply.getContent());

        String name = reply.getMemberName();
        String id = reply.getMemberId();
        // A blank member name falls back to the member id; for example, an empty name with id
        // "1024" shows "1024".
        if (CommonUtils.isEmpty(name)) {
            name = id;
        }
        long time = reply.getReplyTime();
        // A reply time of 0 hides the time label instead of formatting it.
        if (time != 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(time));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadImage(context, reply.getHeaderUrl(), holder.ivAvatar, 3);

        int sfDiary = reply.getSfDiary();//为 0 时是自己的评论
        int adminReply = reply.getAdminReply();//是否是管理员回复(0：否)
        // For 44, the floor label is hidden and delete shows only on the user's own replies
        // (sfDiary 0), which read 我. For 47, delete is hidden and the floor label shows only when
        // adminReply is nonzero. Other values leave both views as the last bound row left them.
        if (replyType == 44) {
            holder.tvFloor.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvName.setText(name);
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else if (replyType == 47) {
            holder.ivDelete.setVisibility(View.GONE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(name);
            }
            if (adminReply == 0) {
                holder.tvFloor.setVisibility(View.GONE);
            } else {
                holder.tvFloor.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvName.setText(name);
        }

        // A new listener is attached on every bind so that it captures this row's reply and
        // position; with no delete listener set, the click is only tracked.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (DailyRecordDescReplyIntermediary.getDeleteListener(DailyRecordDescReplyIntermediary.this) != null) {
                    DailyRecordDescReplyIntermediary.getDeleteListener(DailyRecordDescReplyIntermediary.this).onDelete(view, reply, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    public void setDataList(List<CommunicationReplyListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static OnItemClickListener getItemClickListener(DailyRecordDescReplyIntermediary intermediary) {
        return intermediary.itemClickListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public static OnDeleteListener getDeleteListener(DailyRecordDescReplyIntermediary intermediary) {
        return intermediary.deleteListener;
    }

    /**
     * Position must lie within 0..size or the list throws; the adapter is not told about the
     * insert.
     */
    public void addReply(int position, @NonNull CommunicationReplyListBean.DataBean dataBean) {
        dataList.add(position, dataBean);
    }

    public void clearReplies() {
        // Skips a null or empty list, so calling this before a list exists does not throw.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The position is read from the holder when the row is tapped, not captured at
                    // bind time.
                    if (DailyRecordDescReplyIntermediary.getItemClickListener(DailyRecordDescReplyIntermediary.this) != null) {
                        DailyRecordDescReplyIntermediary.getItemClickListener(DailyRecordDescReplyIntermediary.this).onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Receives the tapped view, the reply bound to that row and the position captured when the row
     * was bound.
     */
    public interface OnDeleteListener {
        void onDelete(View view, CommunicationReplyListBean.DataBean dataBean, int position);
    }
}
