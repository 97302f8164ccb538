/*
 * Rows of the training-lesson list (item_open_class_course) for a RecyclerViewHeaderFooterAdapter:
 * cover, name and unit; the searched keyword is highlighted in the name. A tap on a row goes to
 * the OnItemClickListener with the row's adapter position.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

/**
 * The view holder type comes from OpenClassMyCourseIntermediary, so both binders expect its
 * ivImage, tvTitle, tvOrg and tvEnroll views.
 */
public class OpenClassListCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<OpenClassMyCourseIntermediary.CourseViewHolder> {
    private final Context context;
    /**
     * The list is held by reference, so changes that the caller makes to it show up on the next
     * bind.
     */
    private List<OpenClassListBean.DataBean> dataList;
    private String keyword;
    private OnItemClickListener onItemClickListener;

    public OpenClassListCourseIntermediary(Context context, List<OpenClassListBean.DataBean> dataList, String keyword) {
        this.context = context;
        this.dataList = dataList;
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Takes the list and the keyword it was searched with; the caller notifies the wrapper. */
    public void setData(List<OpenClassListBean.DataBean> dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use the single view type 0.
        return 0;
    }

    @Override
    public OpenClassMyCourseIntermediary.CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpenClassMyCourseIntermediary.CourseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_open_class_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final OpenClassMyCourseIntermediary.CourseViewHolder holder, int position) {
        OpenClassListBean.DataBean dataBean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, dataBean.getLogoPath(), holder.ivImage, 5);
        String name = dataBean.getName() == null ? "" : dataBean.getName();
        SpannableString title = new SpannableString(name);
        // Only the first, case-sensitive match is coloured. For example, the name "Safety training
        // basics" with the keyword "training" gives start 7, and the span covers 7 to 15.
        int start = keyword == null || keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)),
                    start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvTitle.setText(title);
        holder.tvOrg.setText(dataBean.getOrgName());
        // This list never shows the enrol label that the shared layout carries.
        holder.tvEnroll.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time rather than at bind time, so it stays right
                // after rows move. It is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
