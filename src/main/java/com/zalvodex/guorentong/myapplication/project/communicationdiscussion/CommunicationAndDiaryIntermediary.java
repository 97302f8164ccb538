/*
 * Binds a list of CommunicationDiscussAndJournal entries to rows of a recycler view that supports
 * headers and footers. Each row shows a title and a one-line summary whose fields depend on the
 * entry's type string. The list is held by reference, so clearList and setJournalList change what
 * getItemCount and onBindViewHolder see. Row taps go from the holder to an optional
 * OnItemClickListener, along with the row position.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.text.TextUtils;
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
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

/**
 * 微讨论界面的适配器
 */

public class CommunicationAndDiaryIntermediary implements RecyclerViewHeaderFooterAdapter
        .ItemBinder<CommunicationAndDiaryIntermediary.CourseLessonViewHolder>{
    public Context context;
    public List<CommunicationDiscussAndJournal> journalList;
    public OnItemClickListener itemClickListener;

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list show up in
     * the rows.
     */
    public CommunicationAndDiaryIntermediary(Context contexts, List<CommunicationDiscussAndJournal> journalListstring){
        this.context =  contexts;
        this.journalList = journalListstring;
    }

    @Override
    public int getItemCount() {
        int list_size = journalList.size();
        return list_size;
    }

    /**
     * Empties the held list in place, which is the same list object the caller passed in. A null
     * or already-empty list is left as is.
     */
    public void clearList(){
        if (null != journalList && journalList.size()>0){
            journalList.clear();
        }
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int pType) {
        // Inflated with no parent, so the layout parameters on the row's XML root are not resolved
        // against the recycler.
        View view = LayoutInflater.from(context).inflate(R.layout.communicationdiary_list_layout,null);
        CourseLessonViewHolder holder = new CourseLessonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder courseLessonViewHolder, int i) {

        CommunicationDiscussAndJournal communicationDiscussAndJournal = journalList.get(i);

        String type = communicationDiscussAndJournal.getType();
        String title = communicationDiscussAndJournal.getTitle();
        long createTime = communicationDiscussAndJournal.getCreateTime();
        String replyCount = communicationDiscussAndJournal.getReplyCount();
        String memberName = communicationDiscussAndJournal.getMemberName();
        String categoryName = communicationDiscussAndJournal.getCategoryName();

        // A create time of 0 is shown as an empty time instead of being formatted.
        String createTimeStr = "";
        if (createTime != 0) {
            createTimeStr = CommonUtils.formatTime(createTime);
        }
        // The title is always set. Discussion rows then show time, reply count and poster; diary
        // rows show time, category (falling back to "默认分类" when empty) and author. Any other type
        // keeps the status text the recycled view already had.
        courseLessonViewHolder.titleName.setText(title);
        //微讨论
        if("CommunicationBBS_type".equals(type)){
            courseLessonViewHolder.com_diary_status_textView.setText("时间: "+createTimeStr + " / 回帖数: "
                    + replyCount
                    + " / 发表人: " + memberName);
        }else if("Journal_type".equals(type)){ //日志
            courseLessonViewHolder.com_diary_status_textView.setText("时间: "+createTimeStr + " / 分类: "
                    + (TextUtils.isEmpty(categoryName) ? "默认分类" : categoryName)
                    + " / 作者: " + memberName);
        }
    }

    /**
     * Binds the two text views with ButterKnife and installs one click listener on the row view
     * when the holder is created.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.titleName)
        public TextView titleName;

        @BindView(R.id.com_diary_status)
        public TextView com_diary_status_textView;

        public CourseLessonViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the rows
                    // exist still receives clicks. getPosition supplies the row's position.
                    if (null != itemClickListener){
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setJournalList(List<CommunicationDiscussAndJournal> journalListstring){
        this.journalList=journalListstring;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every row uses the same layout, so the view type is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns null for every position; entry data is read only through journalList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
}
