/*
 * Supplies the row views for a RecyclerView adapter that supports headers and footers, one row per
 * meeting entry in a list the caller owns. onCreateViewHolder inflates a row, and its holder binds
 * the views. onBindViewHolder reads the entry at the given position and fills in the title, date,
 * weekday, time range, separated meeting id and a coloured status, or a cancelled state when the
 * entry has no meeting id. Clicks on a row and on the enter view go to two listeners that are read
 * when the click happens, so they can be set before or after binding.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class MeetingCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<MeetingCourseIntermediary.ProjectLiveViewHolder> {
    public Context context;
    /**
     * The list is held by reference, not copied: clearData empties this same object, and
     * getItemCount calls size() on it, so it must not be null whenever the adapter counts items.
     */
    public List<MeetingCourseBean.DataDTO> dataList;
    public OnItemClickListener itemClickListener;
    public OnMeetingEnterListener meetingEnterListener;

    /**
     * These values are compared with getMeetStatus in onBindViewHolder; any other value matches no
     * case and leaves the status view as the previous bind set it.
     */
    public static final int STATE_ONGOING = 0;      // 进行中
    public static final int STATE_NOT_STARTED = 1;  // 未开始
    public static final int STATE_ENDED = 2;        // 已结束

    public MeetingCourseIntermediary(Context context, List<MeetingCourseBean.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so only one view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries are not handed out through this call; onBindViewHolder reads dataList directly.
        return null;
    }

    public void clearData() {
        // A null list is tolerated, and an empty list is left as it is.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    public void setDataList(List<MeetingCourseBean.DataDTO> dataList) {
        // Only the reference is swapped, so later changes the caller makes to that list show up in
        // getItemCount and in binding.
        this.dataList = dataList;
    }

    @Override
    public ProjectLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root's layout_* attributes are resolved against the RecyclerView without attaching.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_project_meeting, parent, false);
        return new ProjectLiveViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ProjectLiveViewHolder holder, int position) {
        // position must lie within the bounds of dataList, because List.get throws otherwise.
        final MeetingCourseBean.DataDTO dataDTO = dataList.get(position);
        int meetStatus = dataDTO.getMeetStatus();
        String meetName = dataDTO.getMeetName();
        Long startTime = dataDTO.getStartTime();
        Long endTime = dataDTO.getEndTime();
        String conferenceId = dataDTO.getConferenceId();

        holder.tvTitle.setText(meetName);

        // 日期转换
        if (startTime != null) {
            // Date and weekday are set only when startTime is present, otherwise cleared.
            // tvTime needs both times.
            holder.tvDate.setText(CommonUtils.formatDate(startTime));
            holder.tvTimeDay.setText(CommonUtils.formatWeekday(startTime));

            // 时间段转换
            if (endTime != null) {
                // Both ends pass through the same formatter and are joined with a hyphen; if only
                // the start time is set, the range is blanked so a reused row does not keep stale
                // text.
                holder.tvTime.setText(CommonUtils.formatTime(startTime) + "-" +
                        CommonUtils.formatTime(endTime));
            } else {
                holder.tvTime.setText("");
            }
        } else {
            // All three fields are blanked so a reused row never shows the date of another entry.
            holder.tvDate.setText("");
            holder.tvTimeDay.setText("");
            holder.tvTime.setText("");
        }

        // 判断会议状态
        if (conferenceId != null && !conferenceId.isEmpty()) {
            // 格式化会议ID
            holder.tvStudyMeetingId.setText(CommonUtils.insertSeparator(conferenceId, " ", 3));
            // A status of 1 selects STATE_NOT_STARTED and shows the not-started label in its own
            // colour; every known state also makes the enter view visible, which undoes the GONE a
            // cancelled row may have left on this holder.
            switch (meetStatus) {
                case STATE_ONGOING:
                    holder.tvState.setText("进行中");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.color_3B70FF));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);
                    break;
                case STATE_NOT_STARTED:
                    holder.tvState.setText("未开始");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.green_EC9523));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);
                    break;
                case STATE_ENDED:
                    holder.tvState.setText("已结束");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.gray_99));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);
                    break;
            }

            // A new listener is attached on every bind and replaces the previous one; it captures
            // this bind's entry and position, so the callback reports those values even if the
            // list changes later.
            holder.tvMeetingEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (meetingEnterListener != null) {
                        meetingEnterListener.onEnter(v, dataDTO, position);
                    }
                    // The analytics call runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // These two views may have been hidden by the cancelled branch on an earlier bind, so
            // visibility is restored here.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvStudyMeetingId.setVisibility(View.VISIBLE);
        } else {
            // 无会议号，显示已取消
            holder.tvDate.setText("");
            holder.tvTimeDay.setText("");
            holder.tvTime.setVisibility(View.GONE);
            holder.tvStudyMeetingId.setVisibility(View.GONE);
            holder.tvState.setText("已取消");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.green_EC9523));
            // 隐藏会议入口
            holder.tvMeetingEnter.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMeetingEnterListener(OnMeetingEnterListener meetingEnterListener) {
        this.meetingEnterListener = meetingEnterListener;
    }

    /**
     * This is an inner class, so each holder reads the enclosing binder's itemClickListener when
     * it is clicked.
     */
    public class ProjectLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time_day)
        public TextView tvTimeDay;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_date)
        public TextView tvDate;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
        public TextView tvTime;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_study_meeting_id)
        public TextView tvStudyMeetingId;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_state)
        public TextView tvState;
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_meeting_enter)
        public TextView tvMeetingEnter;

        public ProjectLiveViewHolder(View view) {
            super(view);
            // The annotated fields are filled from the view by id, so they are ready before any
            // bind.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read from the holder at click time, unlike the enter
                        // callback, which uses the position captured at bind time.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    // 会议入口点击回调接口
    public interface OnMeetingEnterListener {
        /**
         * Receives the clicked view, the bound entry and the position that entry had when it was
         * bound.
         */
        void onEnter(View view, MeetingCourseBean.DataDTO dataDTO, int position);
    }
}
