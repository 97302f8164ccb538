/*
 * Binds NoticeBulletinTitle entries into rows for RecyclerViewHeaderFooterAdapter, each showing a
 * trimmed title and a publish date. The adapter calls getItemCount, onCreateViewHolder and
 * onBindViewHolder. The list is held by reference, so clear and setTitles change what the next
 * bind shows. Taps on a row pass its position to the listener set with setListener.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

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
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class NoticeBulletinIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<NoticeBulletinIntermediary.CourseLessonViewHolder> {

    public Context context;
    public List<NoticeBulletinTitle> titles;

    public NoticeBulletinIntermediary(Context context, List<NoticeBulletinTitle> list) {
        this.context = context;
        this.titles = list;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Empties the shared list in place, so the list passed in by the caller is emptied as well.
     */
    public void clear() {
        if (titles != null && titles.size() > 0) {
            titles.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mHeaderView = LayoutInflater.from(context).inflate(R.layout.noticebulletin_layout, null);
        CourseLessonViewHolder holder = new CourseLessonViewHolder(mHeaderView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        NoticeBulletinTitle item = titles.get(position);
        String title = item.getName();
        long startTime = item.getPublishTime();
        // Trimming drops leading and trailing whitespace, so padded names line up in the row.
        holder.titleTextView.setText(title.trim());
        // Only the date of the publish timestamp is shown, through formatDate rather than a
        // date-time format.
        holder.timeTextView.setText(CommonUtils.formatDate(startTime));
    }


    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.noticeBulletin_title)
        public TextView titleTextView;
        @BindView(R.id.noticeBulletin_time)
        public TextView timeTextView;

        /**
         * Binds both text views once per holder. The click handler reads the listener when tapped,
         * so a listener set later still receives taps.
         */
        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * While null, taps are only reported to analytics.
     */
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference; later clears act on the new list.
     */
    public void setTitles(List<NoticeBulletinTitle> titles) {
        this.titles = titles;
    }
}
