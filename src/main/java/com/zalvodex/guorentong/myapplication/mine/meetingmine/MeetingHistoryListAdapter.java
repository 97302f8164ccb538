/*
 * Flattens day groups into one row index so a single RecyclerView shows each date followed by its
 * meetings: setData builds rows, getItemCount and getItemViewType read it, and onBindViewHolder
 * maps a position back through rows into groups. The footer is not stored in rows; it is one extra
 * position after them, present only while setLoadMoreState has shown it. rows is rebuilt only in
 * setData, which does not notify the view, so new data reaches the screen only once the caller
 * notifies the adapter.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingHistoryListBean;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

/**
 * The past meetings grouped by day: each group's date, then its meetings (name and time), and a
 * last row that says whether more are loading or all are shown. A tap on a meeting reports its
 * group's position and the meeting.
 */
public class MeetingHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * blockPosition is the group index taken from rows, not the adapter position of the tapped
     * row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int blockPosition, MeetingCourseBean.DataDTO courseItem);
    }

    private static final int TYPE_DATE = 0;
    private static final int TYPE_MEETING = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private List<MeetingHistoryListBean> groups;
    /** Each row: {group index, meeting index or -1 for the date row}. */
    private final List<int[]> rows = new ArrayList<>();
    private ItemClickListener listener;
    private boolean footerShown;
    private boolean footerLoading;

    public MeetingHistoryListAdapter(Context context, List<MeetingHistoryListBean> groups) {
        this.context = context;
        setData(groups);
    }

    /**
     * Rebuilds rows from scratch: two groups, the first with two meetings and the second with
     * none, give {0,-1},{0,0},{0,1},{1,-1}, so an empty group still shows its date. A null
     * meetings list is treated like an empty one; a null groups list throws a
     * NullPointerException.
     */
    public void setData(List<MeetingHistoryListBean> groups) {
        this.groups = groups;
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            rows.add(new int[]{g, -1});
            List<MeetingCourseBean.DataDTO> meetings = groups.get(g).getMeetings();
            for (int m = 0; meetings != null && m < meetings.size(); m++) {
                rows.add(new int[]{g, m});
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** show: whether the last row shows; loading: "loading" rather than "no more". */
    public void setLoadMoreState(boolean show, boolean loading) {
        // notifyDataSetChanged is needed here because showing or hiding the footer changes the
        // item count by one.
        footerShown = show;
        footerLoading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past rows is the footer: with 4 rows and the footer shown, position 4 is
        // the footer.
        if (position >= rows.size()) {
            return TYPE_FOOTER;
        }
        return rows.get(position)[1] < 0 ? TYPE_DATE : TYPE_MEETING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Date and footer rows share item_meeting_history_date, and onBindViewHolder casts that
        // root view to TextView, so the layout's root must stay a TextView.
        int layout = viewType == TYPE_MEETING ? R.layout.item_meeting_history : R.layout.item_meeting_history_date;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerLoading ? R.string.loading : R.string.no_more_data);
            return;
        }
        final int[] row = rows.get(position);
        MeetingHistoryListBean group = groups.get(row[0]);
        if (type == TYPE_DATE) {
            ((TextView) holder.itemView).setText(group.getDate());
            return;
        }
        // getMeetings() is non-null here because setData added meeting rows only for a non-null
        // list; the list must not shrink after setData or this index fails.
        final MeetingCourseBean.DataDTO meeting = group.getMeetings().get(row[1]);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(meeting.getMeetName());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(
                CommonUtils.formatTime(meeting.getStartTime()) + " - " + CommonUtils.formatTime(meeting.getEndTime()));
        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, row[0], meeting);
                }
            }
        });
    }
}
