/*
 * Supplies the group rows to RecyclerViewHeaderFooterAdapter. It creates the row holders, fills
 * each one with the group's logo, name, member count and last-message time, and reports the row
 * count from groups. It holds a reference to the activity's list rather than a copy, and the
 * activity swaps that reference through setGroups after a page-1 response. A row tap passes the
 * holder's adapter position to the listener, which is the activity; the activity removes the
 * header offset itself.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;

public class StudyTalkGroupIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<StudyTalkGroupIntermediary.CourseLessonViewHolder> {

    /**
     * The same list object the activity owns, so clearData also empties the activity's groups.
     */
    public List<StudyTalkGroup> groups;
    public Context context;
    public OnItemClickListener listener;

    public StudyTalkGroupIntermediary(Context context, List<StudyTalkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setGroups(List<StudyTalkGroup> groups){
        this.groups = groups;
    }

    public void clearData(){
        if (null != groups && groups.size() > 0) groups.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so a single view type is always returned.
        return 0;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's layout params come from the RecyclerView rather
        // than from the root attributes in the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.study_talk_group_listlayout, null);
        return new CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {

        // 展示头像、群名称以及学员数。
        StudyTalkGroup studyTalkGroup = groups.get(position);
        String projectLogoImgSrc = studyTalkGroup.getProjectLogoImage();
        String name = studyTalkGroup.getClassName();
        int personnum = studyTalkGroup.getClassStudentCount();
        long timecount = studyTalkGroup.getLastMessageTime();

        holder.imageView.setAdjustViewBounds(true);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, projectLogoImgSrc,  holder.imageView, 3);
        holder.titleTextView.setText(name);
        holder.personCountTextView.setText(String.valueOf(personnum) + context.getString(R.string.people_unit));
        // A time of 0 clears the time text instead of formatting it.
        if(0 != timecount){
            holder.time_TextView.setText(CommonUtils.formatTime(timecount));
        } else {
            holder.time_TextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Drives how many content rows the adapter places before the footer.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot get a group through this method.
        return null;
    }

    /**
     * A non-static inner class, so each holder reads the listener set on its intermediary at the
     * moment of the click.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.study_talk_imageviewid)
        public ImageView imageView;
        @BindView(R.id.study_talk_name)
        public TextView titleTextView;
        @BindView(R.id.study_talk_personnum)
        public TextView personCountTextView;
        @BindView(R.id.study_talk_time)
        public TextView time_TextView;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (listener != null) {
                        // getPosition is the position within the header/footer adapter, header
                        // rows included.
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置Item点击监听器
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds image options that decode in RGB_565, show the default drawable for an empty or
     * failed URI, and cache images in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

}
