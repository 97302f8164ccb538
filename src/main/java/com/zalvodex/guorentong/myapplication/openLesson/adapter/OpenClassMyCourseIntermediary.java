/*
 * Rows of the user's own open lessons (item_open_class_course) for a RecyclerViewHeaderFooterAdapter:
 * cover, name, unit and teachers. In the expired (studyState 2) and enrolment (4) lists a row also
 * shows its enrol button (tv_enroll), whose taps go to the OnEnrollClickListener; a tap on the row
 * goes to the OnItemClickListener with the row's adapter position.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

/**
 * Supplies the rows of one section to the header/footer adapter: it counts, fetches and binds from
 * dataList, and every row uses view type 0 and the same layout.
 */
public class OpenClassMyCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<OpenClassMyCourseIntermediary.CourseViewHolder> {

    /**
     * Called with the tapped button and the bean bound to that row, so the handler gets the lesson
     * without looking up a position.
     */
    public interface OnEnrollClickListener {
        void onEnrollClick(View view, MyOpenLessonListBean.DataBean dataBean);
    }

    private final Context context;
    /**
     * May be null, which getItemCount reports as zero rows; the list object itself is kept rather
     * than copied, so edits the caller makes to it appear when rows are next bound.
     */
    private List<MyOpenLessonListBean.DataBean> dataList;
    /**
     * Applies to every row: 2 shows the re-enrol label, 4 shows each row's own audit result, and
     * any other value hides the button.
     */
    private int studyState;
    private OnItemClickListener onItemClickListener;
    private OnEnrollClickListener onEnrollClickListener;

    public OpenClassMyCourseIntermediary(Context context, List<MyOpenLessonListBean.DataBean> dataList, int studyState) {
        this.context = context;
        this.dataList = dataList;
        this.studyState = studyState;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEnrollClickListener(OnEnrollClickListener onEnrollClickListener) {
        this.onEnrollClickListener = onEnrollClickListener;
    }

    /** Takes the list and the state filter it was loaded with; the caller notifies the wrapper. */
    public void setData(List<MyOpenLessonListBean.DataBean> dataList, int studyState) {
        this.dataList = dataList;
        this.studyState = studyState;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here: a position outside 0..size-1 throws
        // IndexOutOfBoundsException, so it must only be asked for positions below getItemCount.
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView without
        // being added to it; RecyclerView attaches the row itself.
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_open_class_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        final MyOpenLessonListBean.DataBean dataBean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, dataBean.getImagePath(), holder.ivImage, 5);
        holder.tvTitle.setText(dataBean.getOpenCourseName());
        // Teachers follow the unit after two spaces only when present: unit "A" and teachers "B"
        // give "A  B", a null unit gives "  B", and both null give an empty line.
        String teachers = dataBean.getTeachers() == null ? "" : "  " + dataBean.getTeachers();
        holder.tvOrg.setText((dataBean.getOrgName() == null ? "" : dataBean.getOrgName()) + teachers);
        if (studyState == 2) {
            holder.tvEnroll.setVisibility(View.VISIBLE);
            holder.tvEnroll.setText(R.string.open_class_reenroll);
        } else if (studyState == 4) {
            holder.tvEnroll.setVisibility(View.VISIBLE);
            // audit 1 shows passed, 2 shows refused, and any other value, 0 included, shows the
            // in-audit label.
            int audit = dataBean.getAuditState();
            holder.tvEnroll.setText(audit == 1 ? R.string.open_class_audit_passed
                    : audit == 2 ? R.string.open_class_audit_refused : R.string.in_audit);
        } else {
            // Hidden rather than left alone, because a recycled holder may still show the button
            // from a bind made while studyState was 2 or 4.
            holder.tvEnroll.setVisibility(View.GONE);
        }
        // Set on every bind, even when the button is hidden, and captures this row's bean; the
        // listener field is read at tap time, so a listener set after binding still gets the tap.
        holder.tvEnroll.setOnClickListener(v -> {
            if (onEnrollClickListener != null) {
                onEnrollClickListener.onEnrollClick(v, dataBean);
            }
        });
        // getAdapterPosition is read when tapped, so it follows later moves of the row, and it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Looks up the four views once when the row is inflated, so binding only sets their content.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvTitle;
        final TextView tvOrg;
        final TextView tvEnroll;

        CourseViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvOrg = itemView.findViewById(R.id.tv_org);
            tvEnroll = itemView.findViewById(R.id.tv_enroll);
        }
    }
}
