/*
 * The rows of SelectedCourseDialogFragment: each ticked elective course with its length and a
 * delete button (a child click).
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;

import java.util.List;

/**
 * Rows come from the given layout, which must contain tv_course_name, tv_course_duration and
 * iv_delete.
 */
public class SelectedCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder> {
    public SelectedCourseAdapter(@LayoutRes int layoutResId, List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectiveCourse.DataBean item) {
        // iv_delete is registered as a child click, so a tap on it goes to the adapter's
        // item-child-click listener instead of the row's item click.
        helper.setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_course_duration, item.getDurationTxt())
                .addOnClickListener(R.id.iv_delete);
    }
}
