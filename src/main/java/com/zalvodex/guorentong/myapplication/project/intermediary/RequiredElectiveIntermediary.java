/*
 * Binds course rows for a RecyclerViewHeaderFooterAdapter. getItemCount and getItem read courses,
 * onCreateViewHolder inflates the course row, and onBindViewHolder fills it. Selection is kept in
 * the static RequiredElectiveCourseActivity.selectedCourseList rather than here: each bind reads
 * it and clearSelection empties it, so every instance shares one selection. setData, setEditMode
 * and clearSelection change state without notifying the adapter, so the caller rebinds afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

/**
 * The course rows of a stage item's required or elective list: name, length and how far the user
 * got. In edit mode a row also shows whether it is among the courses chosen for removal
 * (RequiredElectiveCourseActivity.selectedCourseList). A tap goes to the listener with the row's
 * adapter position.
 */
public class RequiredElectiveIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<RequiredElectiveIntermediary.CourseViewHolder> {
    public Context context;
    public List<RequiredElectiveCourse> courses;
    /**
     * False by default; it only decides whether the selection marker is visible.
     */
    public boolean editMode;
    public OnItemClickListener listener;

    public RequiredElectiveIntermediary(Context context, List<RequiredElectiveCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setData(List<RequiredElectiveCourse> courses) {
        this.courses = courses;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Forgets the courses chosen for removal. */
    public void clearSelection() {
        // Empties the shared static list for every reader and rebinds nothing, so marks on screen
        // stay until the rows are bound again.
        RequiredElectiveCourseActivity.selectedCourseList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getItem and onBindViewHolder still index it directly.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_required_elective_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        RequiredElectiveCourse course = courses.get(position);
        holder.nameText.setText(course.getName());
        String duration = course.getDuration();
        // A null or empty duration leaves the text blank rather than formatting nothing into the
        // string.
        holder.durationText.setText(duration == null || duration.isEmpty() ? "" : context.getString(R.string.course_duration_minutes, duration));
        // Progress is taken as a fraction and scaled to a whole percent: 0.456 gives
        // Math.round(45.6) = 46.
        holder.progressText.setText(context.getString(R.string.course_progress_percent, Math.round(course.getProgress() * 100)));
        holder.selectText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // contains uses the course's equals, so a row is marked only when an equal object is in
        // the shared list. The text is set even outside edit mode, where it is hidden.
        holder.selectText.setText(RequiredElectiveCourseActivity.selectedCourseList.contains(course) ? R.string.course_selected : R.string.course_unselected);
        // A fresh listener on each bind. The holder's position is read at tap time, so it stays
        // right after moves but can be -1 during a removal.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Static, since it needs no outer state; the click wiring happens in onBindViewHolder.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView selectText;
        public TextView nameText;
        public TextView durationText;
        public TextView progressText;

        public CourseViewHolder(View itemView) {
            super(itemView);
            selectText = itemView.findViewById(R.id.tv_course_select);
            nameText = itemView.findViewById(R.id.tv_course_name);
            durationText = itemView.findViewById(R.id.tv_course_duration);
            progressText = itemView.findViewById(R.id.tv_course_progress);
        }
    }
}
