package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData

/**
 * The rows of a course's lesson menu: a chapter shows its name, a lesson (type "3") also its
 * length and how far the user got; the lesson being played is drawn in blue. mode 1 is an
 * audition list, whose lessons with free time say so; events is the menu's mode (12 and 13 open
 * courses, where only members see their progress, 14 a project course).
 */
class CourseMenuAdapter(
    data: List<LessonMenuListResponseData>?,
    private val context: Context?,
    private val mode: Int,
    private val events: Int
) : BaseQuickAdapter<LessonMenuListResponseData, BaseViewHolder>(R.layout.item_course_menu, data) {

    private var selectedPosition = -1
    private var courseMember = 0

    fun setCourseMember(courseMember: Int) {
        this.courseMember = courseMember
        notifyDataSetChanged()
    }

    /** Marks the row at position of the shown list as the one playing. */
    fun setSelectedPosition(position: Int, list: List<LessonMenuListResponseData>?) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LessonMenuListResponseData) {
        val lesson = item.type == "3"
        val name = helper.getView<TextView>(R.id.tv_menu_name)
        name.text = if (lesson) "    " + (item.name ?: "") else item.name
        name.setTextColor(if (helper.adapterPosition == selectedPosition) Color.parseColor("#3B70FF") else Color.parseColor("#222222"))
        val state = helper.getView<TextView>(R.id.tv_menu_state)
        if (!lesson) {
            state.visibility = View.GONE
            return
        }
        val parts = ArrayList<String>()
        item.duration?.toLongOrNull()?.let { parts.add("时长" + it / 60 + "分钟") }
        if (item.coursewareType == 1) {
            parts.add("文档")
        }
        if (mode == 1 && (item.opencourseFreetime ?: 0) > 0) {
            parts.add("试听")
        }
        val showProgress = events == 14 || (events == 12 && courseMember != 0)
        if (showProgress && item.progress != null) {
            parts.add("已学" + Math.round(item.progress!! * 100) + "%")
        }
        state.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
        state.text = parts.joinToString("  ")
    }
}
