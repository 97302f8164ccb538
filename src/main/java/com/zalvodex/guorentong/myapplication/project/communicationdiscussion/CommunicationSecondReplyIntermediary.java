/*
 * Supplies second-level reply rows to a header/footer RecyclerView adapter. Each bind fills the
 * content, an admin marker, the reply time and the author name. When pageType is 44, a delete icon
 * appears only on the current user's own replies. Row clicks go to the item listener, and
 * delete-icon clicks go to the delete listener with the bound reply and its position. setData and
 * clearData change the shared reply list without redrawing, so the adapter must be notified
 * afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

/**
 * 二级评论
 */
public class CommunicationSecondReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<CommunicationSecondReplyIntermediary.DiscussReplyViewHolder> {
    /**
     * Must be non-null whenever the adapter asks for the count or a row.
     */
    public List<CommunicationReplyListBean.DataBean> data;

    public Context context;
    public OnItemClickListener itemClickListener;
    public OnDeleteClickListener deleteListener;
    /**
     * Chooses the naming and delete rules in onBindViewHolder. Values 44 and 47 get the "我" label
     * and the name-or-id fallback; any other value shows the raw member name.
     */
    public final int pageType;

    public CommunicationSecondReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> data, int pageType) {
        this.pageType = pageType;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void clearData() {
        // Empties the caller's list object in place.
        if (data != null && data.size() > 0) {
            data.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_second_reply, null);
        return new DiscussReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussReplyViewHolder holder, final int position) {
        final CommunicationReplyListBean.DataBean dataBean = data.get(position);
        holder.tvContent.setText(dataBean.getContent());
        // Visibility is set in both branches because holders are reused across rows.
        if(dataBean.getAdminReply()==0){
            //普通用户回复
            holder.tvFloor.setVisibility(View.GONE);
        }else{
            //管理员回复
            holder.tvFloor.setVisibility(View.VISIBLE);
        }
        //默认显示评论时间
        long time = dataBean.getReplyTime();
        // A reply time of 0 hides the time view instead of showing a formatted zero.
        if (time != 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(time));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        //其他人 和 我的自己评论 默认显示 名字（或者ID）
        String memberName = dataBean.getMemberName();
        String memberId = dataBean.getMemberId();
        // Falls back to the member id when CommonUtils.isEmpty reports the name as empty.
        String finalName = CommonUtils.isEmpty(memberName) ? memberId : memberName;

        // A value of 0 marks the reply as the current user's own.
        int sfDiary = dataBean.getSfDiary();//0 表示自己
        // On page 44, the delete icon is shown only when sfDiary is 0.
        if (pageType == 44) {
            if (sfDiary == 0) {//自己
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvName.setText(finalName);
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else if (pageType == 47) {
            holder.ivDelete.setVisibility(View.GONE);

            if (sfDiary == 0) {//自己
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(finalName);
            }
        } else {
            // Other pages show the member name with no id fallback.
            holder.tvName.setText(dataBean.getMemberName());
            holder.ivDelete.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this row's bean and position at bind
        // time. A click therefore reports the row as it was last bound.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The holder's click handler reads itemClickListener when clicked, reports the holder's
     * position, then records the click with the analytics helper.
     */
    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_name)
        public TextView tvName;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
        public TextView tvTime;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_floor)
        public TextView tvFloor;

        public DiscussReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Replaces the list reference without notifying; the adapter must be refreshed to show the new
     * list.
     */
    public void setData(List<CommunicationReplyListBean.DataBean> data) {
        this.data = data;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Callback that receives the clicked icon, the reply bean and the position captured when the
     * row was bound.
     */
    public interface OnDeleteClickListener {
        void onDelete(View view, CommunicationReplyListBean.DataBean deleteBean, int position);
    }

}
