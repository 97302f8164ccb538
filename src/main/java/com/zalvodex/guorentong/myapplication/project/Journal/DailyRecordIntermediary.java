/*
 * Supplies diary list rows to a RecyclerViewHeaderFooterAdapter as an ItemBinder. onBindViewHolder
 * fills in the title, creation time, category, comment count and author from dataList. It then
 * shows either the edit and delete buttons or the author line, depending on diaryType and on
 * whether the entry is the user's own. Edit and delete call the same action listener with the
 * tapped view, and row taps go to the item click listener. Both listeners are read at click time,
 * and clearRecords and setDataList change the data without notifying the adapter.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;
import app.util.DateFormatUtils;

/**
 * 日记模块的列表适配器的中介类
 */

public class DailyRecordIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<DailyRecordIntermediary.DailyRecordViewHolder> {

    public OnItemClickListener itemClickListener;
    public OnActionListener actionListener;
    /**
     * Compared as a string with "0" and "2" in onBindViewHolder; a change through setDiaryType
     * affects only rows bound afterwards.
     */
    public String diaryType;
    public Context context;
    public List<DailyRecordListBean.DataBean> dataList;

    public DailyRecordIntermediary(Context context, List<DailyRecordListBean.DataBean> dataList, String diaryType) {
        this.diaryType = diaryType;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public DailyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params on the row's XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialy_record, null);
        return new DailyRecordViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are read from dataList directly.
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, int position) {
        final DailyRecordListBean.DataBean record = dataList.get(position);

        //声明为final类型，提供给下面内部类使用

        holder.tvTitle.setText(record.getTitle());

        // Shown as year-month-day and hour:minute on a 24-hour clock.
        String time = DateFormatUtils.formatDate(record.getCreateTime(), "yyyy-MM-dd HH:mm");
        holder.tvTime.setText(time);


        String category = "分类：" + record.getCategoryName();
        holder.tvCategory.setText(category);

        String name = record.getMemberName();
        String id = record.getMemberId();
        // A blank member name falls back to the member id, which is used only in the author line
        // below.
        if (CommonUtils.isEmpty(name)) {
            name = id;
        }

        String messageNum = record.getCommentNumber();
        // An empty comment count clears the label, so a reused holder does not keep the previous
        // row's number.
        if (!CommonUtils.isEmpty(messageNum)) {
            holder.tvMessageNum.setText(messageNum);
        } else {
            holder.tvMessageNum.setText("");
        }

        int sfDiary = record.getSfDiary();//为 0 时是自己发布的

        // For "2" or "0", edit, delete and author are all hidden whatever sfDiary holds. Otherwise
        // the user's own entries (sfDiary 0) get edit and delete, and other entries get 作者 plus
        // the name. Each path sets all three visibilities because holders are reused.
        if (CommonUtils.isEqual(diaryType, "2") || CommonUtils.isEqual(diaryType, "0")) {
            holder.flEdit.setVisibility(View.GONE);
            holder.flDelete.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.GONE);
        } else {
            if (sfDiary == 0) {
                //自己评论，带删除按钮
                holder.flEdit.setVisibility(View.VISIBLE);
                holder.flDelete.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
            } else {
                //不是自己评论
                holder.flEdit.setVisibility(View.GONE);
                holder.flDelete.setVisibility(View.GONE);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("作者：" + name);
            }
        }

        // Both buttons pass the tapped view, this row's record and the bind-time position; with no
        // action listener set, the click is only tracked.
        holder.flDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (DailyRecordIntermediary.getActionListener(DailyRecordIntermediary.this) != null) {
                    DailyRecordIntermediary.getActionListener(DailyRecordIntermediary.this).onAction(view, record, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.flEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (DailyRecordIntermediary.getActionListener(DailyRecordIntermediary.this) != null) {
                    DailyRecordIntermediary.getActionListener(DailyRecordIntermediary.this).onAction(view, record, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    public void setDataList(List<DailyRecordListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Read through getItemClickListener when a row is tapped, so it can be set after rows are
     * bound.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static OnItemClickListener getItemClickListener(DailyRecordIntermediary intermediary) {
        return intermediary.itemClickListener;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDiaryType(String diaryType) {
        this.diaryType = diaryType;
    }

    public static OnActionListener getActionListener(DailyRecordIntermediary intermediary) {
        return intermediary.actionListener;
    }

    /**
     * 清空集合中的数据
     */
    public void clearRecords() {
        // Does nothing for a null or empty list, so it cannot throw before a list is set.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    public class DailyRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_category)
        public TextView tvCategory;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;
        @BindView(R.id.iv_edit)
        public ImageView ivEdit;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.fl_edit)
        public FrameLayout flEdit;
        @BindView(R.id.fl_delete)
        public FrameLayout flDelete;
        @BindView(R.id.tv_message_num)
        public TextView tvMessageNum;

        public DailyRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Reports the holder's position at click time rather than one captured at bind
                    // time.
                    if (DailyRecordIntermediary.getItemClickListener(DailyRecordIntermediary.this) != null) {
                        DailyRecordIntermediary.getItemClickListener(DailyRecordIntermediary.this).onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Implementations tell edit from delete by checking actionView, since both buttons call this
     * one method.
     */
    public interface OnActionListener {
        void onAction(View actionView, DailyRecordListBean.DataBean dataBean, int position);
    }
}
