/*
 * Binds offline class records into rows for a RecyclerView adapter that supports headers and
 * footers. The list passed to the constructor or to setData is kept by reference, and clear
 * empties it in place. Each bind turns a record's millisecond start and end times into a readable
 * range, shows its location, hours and name, and maps its member and course states to a status
 * label and color. A tap on a whole row goes to itemClickListener with the adapter position, and
 * taps on the leave or sign-in buttons go to childClickListener with the record and its position;
 * either listener may be unset.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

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
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import callback.OnItemClickListener;

public class OfflineClassesIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<OfflineClassesIntermediary.DailyRecordViewHolder>
{
    public Context context;
    public List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> items;
    public String filter;

    public OfflineClassesIntermediary(Context context, List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; rows read their record straight from items in
        // onBindViewHolder.
        return null;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every row uses the same view type.
        return 0;
    }

    public void clear()
    {
        // Clears the list in place, so the caller's list object is emptied as well; a null list is
        // left untouched.
        if (null != items && items.size() > 0)
        {
            items.clear();
        }
    }

    @Override
    public DailyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated against the parent without attaching, so the layout parameters of
        // its XML root are applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline_classes, parent, false);
        return new DailyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, int position)
    {
        final OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO item = items.get(position);

        // Both times are strings of epoch milliseconds; a non-numeric value makes parseLong throw
        // during binding.
        long startTimeStamp = Long.parseLong(item.getStartTime());
        long endTimeStamp = Long.parseLong(item.getEndTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startDate = simpleDateFormat.format(new Date(startTimeStamp));
        String endDate = simpleDateFormat.format(new Date(endTimeStamp));
        // 创建 Calendar 对象并设置时间戳为开始时间和结束时间
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimeStamp);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimeStamp);

        // Compares year, month and day in the device's default time zone, which the formatters
        // also use.
        boolean isSameDay = (
                startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) &&
                        startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) &&
                        startCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH));


        String showDate = "";
        // A class from 09:00 to 11:30 on one day shows the full start followed by "至11:30"; a
        // class that ends on a later day shows both full date-times.
        if (isSameDay)
        {
            SimpleDateFormat simpleDateFormatOnlyTime = new SimpleDateFormat("HH:mm");
            String endTime = simpleDateFormatOnlyTime.format(new Date(endTimeStamp));
            showDate = startDate + "至" + endTime;
        } else
        {
            showDate = startDate + "至" + endDate;
        }

        holder.tvItemTime.setText(showDate);
        holder.tvPosition.setText(item.getLocation());
        holder.tvLearningHours.setText(item.getPeriod() + "学时");
        String name = item.getName();
        holder.tvItemTitle.setText(name);
        int memberState = item.getMemberState();
        int courseState = item.getCourseState();

        // Member state 1 shows normal in gray, 3 shows missing punch in red, and 4 shows on leave
        // in orange. State 2 and any unmatched value keep the default absence label in red.
        String state = "缺勤";
        int color = R.color.color_FF3200;
        switch (memberState)
        {
            case 1:
                state = "正常";
                color = R.color.gray_66;
                break;
            case 2:
                break;
            case 3:
                state = "缺卡";
                break;
            case 4:
                state = "已请假";
                color = R.color.color_FF8C00;
                break;
        }
        // The initial 0 equals View.VISIBLE, so the label shows unless courseState is 0 or 1.
        int showState = 0;
        if (courseState == 0 || courseState == 1)
        {
            showState = View.GONE;
        }
        holder.tvState.setTextColor(context.getResources().getColor(color));
        holder.tvState.setText(state);
        holder.tvState.setVisibility(showState);

        // The leave button is always hidden here, but it still gets a listener.
        holder.tvAskforleave.setVisibility(View.GONE);
        holder.tvAskforleave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Uses the position captured at bind time, whereas the row click reads the
                // holder's position when the tap happens.
                if (childClickListener != null)
                {
                    childClickListener.onChildClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvSignIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if (childClickListener != null)
                {
                    childClickListener.onChildClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Holds the row's seven text views, bound by ButterKnife from the item view, and sends taps on
     * the whole row to itemClickListener.
     */
    public class DailyRecordViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvItemTitle)
        public TextView tvItemTitle;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvItemTime)
        public TextView tvItemTime;
        @BindView(R.id.tvPosition)
        public TextView tvPosition;
        @BindView(R.id.tvLearningHours)
        public TextView tvLearningHours;
        @BindView(R.id.tvAskforleave)
        public TextView tvAskforleave;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvSignIn)
        public TextView tvSignIn;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tvState)
        public TextView tvState;

        public DailyRecordViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Only swaps the list reference and filter; nothing here notifies the adapter of the change.
     */
    public void setData(List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> items, String filter)
    {
        this.items = items;
        this.filter = filter;
    }

    public interface ItemChildClickListener
    {
        void onChildClick(View view, OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO item, int position);
    }


    public OnItemClickListener itemClickListener;
    public ItemChildClickListener childClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(ItemChildClickListener itemClickListener)
    {
        this.childClickListener = itemClickListener;
    }
}
