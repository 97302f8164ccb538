/*
 * The rows of a face-to-face class's course schedule: the course's name, time, place and teacher,
 * with its study, homework and assessment-requirement buttons; a tap on a button or on the row
 * goes to the listener that FaceMyCourseListFragment registers, with the row's data.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class FaceMyCourseListAdapter(context: Context, dataList: MutableList<CourseListData>) :
    BaseFooterAdapter<CourseListData>(context, dataList, true) {

    private var listener: OnItemViewClickListener? = null

    fun setOnItemViewClickListener(listener: OnItemViewClickListener) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_face_my_course_list, parent, false)) {}

    override fun bindItem(data: CourseListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView
        row.findViewById<TextView>(R.id.tvCourseName).text = data?.courseName ?: ""
        val start = data?.startTime ?: 0L
        val end = data?.endTime ?: 0L
        row.findViewById<TextView>(R.id.tvCourseTime).text =
            if (start > 0 && end > 0) CommonUtils.formatDateTime(start) + " - " + CommonUtils.formatTime(end) else ""
        row.findViewById<TextView>(R.id.tvAddress).text = data?.address ?: ""
        row.findViewById<TextView>(R.id.tvTeacher).text = data?.teacherName ?: ""
        // Only an offline course (teachWay 1) is studied from its row.
        row.findViewById<View>(R.id.tvItemStudy).visibility = if (data?.teachWay == 1) View.VISIBLE else View.GONE
        for (id in intArrayOf(R.id.tvItemStudy, R.id.tvItemHomework, R.id.tvCreditHoursPrompt, R.id.constraint_layout)) {
            row.findViewById<View>(id).setOnClickListener { listener?.onItemViewClick(it, data, position) }
        }
    }

    interface OnItemViewClickListener {
        fun onItemViewClick(view: View?, data: CourseListData?, i: Int)
    }
}
