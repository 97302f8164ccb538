/*
 * Turns a list of ProjectWjxList questionnaires into RecyclerView rows through the ItemBinder
 * methods that RecyclerViewHeaderFooterAdapter calls. Each row shows the questionnaire name with a
 * status badge chosen by getState(). A tap on a row is passed to the OnItemClickListener together
 * with the holder's position. The list is held by reference, so the caller and this binder share
 * one list object until setProjects swaps in another.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxList;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import span.RoundBackgroundSpan;

import callback.OnItemClickListener;

/**
 * 类描述： 项目问卷列表
 */
public class ProjectWjxIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<ProjectWjxIntermediary.CourseLessonViewHolder> {

    /**
     * Read at click time by every holder, so it may be set after holders already exist; while it
     * is null, taps are only tracked and not forwarded.
     */
    public OnItemClickListener listener;
    public Context context;
    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    public List<ProjectWjxList> projects;

    public ProjectWjxIntermediary(Context context, List<ProjectWjxList> projects){
        this.context = context;
        this.projects = projects;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Empties the shared list in place, so the caller's list becomes empty too; a null or already
     * empty list is left as it is.
     */
    public void clearProjects() {
        if (projects != null && projects.size() > 0) {
            projects.clear();
        }
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, matching the single view type returned by getItemViewType.
        View convertView = LayoutInflater.from(context).inflate(R.layout.project_wjx_item_layout, null);
        CourseLessonViewHolder viewHolder = new CourseLessonViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {

        ProjectWjxList project = projects.get(position);
        //问卷标题
        String title = project.getName();

        // State 1 gets the color_e2241d badge with the participating_not text; every other value,
        // including unknown states, gets the color_07cb99 badge with the participated text.
        if(project.getState()==1){//未参与
            String message = context.getString(R.string.participating_not);
            final RoundBackgroundSpan span = new RoundBackgroundSpan(context,context.getResources().getColor(R.color.color_e2241d),context.getResources().getColor(R.color.white), message);
            span.setTextSize(context.getResources().getDimension(R.dimen.dp_20));
            //背景方形宽度
            span.setPadding(5);
            // The leading "1" is only a placeholder: the span on range 0 to 1 covers it and
            // carries the status message, so the real title starts at index 1. For example, the
            // name "Survey" becomes "1Survey" with the span over the "1".
            SpannableString spannableString = new SpannableString("1" + title);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleTextView.setText(spannableString);
        }else{
            String message = context.getString(R.string.participated);
            final RoundBackgroundSpan span = new RoundBackgroundSpan(context,context.getResources().getColor(R.color.color_07cb99),context.getResources().getColor(R.color.white), message);
            span.setTextSize(context.getResources().getDimension(R.dimen.dp_20));
            //背景方形宽度
            span.setPadding(5);
            SpannableString spannableString = new SpannableString("1" + title);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleTextView.setText(spannableString);
        }

    }

    public void setProjects(List<ProjectWjxList> projects) {
        this.projects = projects;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row reports view type 0, so any holder can be reused for any questionnaire.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Declared non-static so its click handler can read the outer listener field.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_wjx_title)
        public TextView titleTextView;

        public CourseLessonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // getPosition is the holder's position in the RecyclerView's adapter,
                        // which counts header rows; the activity subtracts the header count before
                        // it indexes its list.
                        listener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
