/*
 * The rows of a face-to-face homework list: the first row of each course shows the course's name
 * (type 0), then each homework its time and state, with its operator buttons: open (do or view),
 * the reason a returned homework was sent back, withdraw an unreviewed submission, and the
 * class-hour rule of a project's homework (task type 1). Taps go to the screen's listener.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * taskType is kept as a string and only compared with "1", which decides whether the class-hour
 * button appears.
 */
class FaceHomeworkListAdapter(
    context: Context,
    private val taskType: String,
    dataList: MutableList<TeamProjectHomeworkListResponseData>
) : BaseFooterAdapter<TeamProjectHomeworkListResponseData>(context, dataList, true) {

    /**
     * Null until set; while null, taps on the operators do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The holder caches no views, so bindItem finds every view by id on each bind.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_face_homework_list, parent, false)) {}

    /**
     * data may be null: then the course name is empty and hidden, the time is empty, reviewStatus
     * is -1 and homeworkState null, so the state reads face_homework_not_submitted, the big button
     * reads face_homework_do and the other three buttons are hidden.
     */
    override fun bindItem(data: TeamProjectHomeworkListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView
        val context = row.context
        val courseName = row.findViewById<TextView>(R.id.tvCourseName)
        courseName.text = data?.courseName ?: ""
        courseName.visibility = if (data?.type == 0) View.VISIBLE else View.GONE
        // Times arrive as strings; if either is missing or not a number, the time line is left
        // empty rather than half filled.
        val start = data?.startTime?.toLongOrNull()
        val end = data?.endTime?.toLongOrNull()
        row.findViewById<TextView>(R.id.tvHomeworkTime).text =
            if (start != null && end != null) CommonUtils.formatDateTime(start) + " 至 " + CommonUtils.formatDateTime(end) else ""
        val submitted = data?.submitStatus == 1
        // -1 stands for no review status, so none of the review branches below match.
        val reviewStatus = data?.reviewStatus ?: -1
        // Branch order matters: any submitted homework shows its review state, even when
        // homeworkState is 2, and only unsubmitted ones reach the not-begun and ended checks.
        // Example: submitted with reviewStatus 0 gives face_homework_submitted.
        row.findViewById<TextView>(R.id.tvHomeworkState).text = context.getString(when {
            submitted && reviewStatus == 1 -> R.string.face_homework_reviewed
            submitted && reviewStatus == 2 -> R.string.face_homework_returned
            submitted -> R.string.face_homework_submitted
            data?.homeworkState == 0 -> R.string.face_homework_not_begun
            data?.homeworkState == 2 -> R.string.face_homework_ended
            else -> R.string.face_homework_not_submitted
        })
        // A returned homework (reviewStatus 2) offers face_homework_do again, like an unsubmitted
        // one; other submitted ones offer face_homework_view.
        row.findViewById<TextView>(R.id.tvBigOperator).setText(
            if (submitted && reviewStatus != 2) R.string.face_homework_view else R.string.face_homework_do)
        // Depends only on reviewStatus being 2, not on submitStatus.
        row.findViewById<View>(R.id.tvSmallOperator).visibility = if (reviewStatus == 2) View.VISIBLE else View.GONE
        row.findViewById<View>(R.id.tvWithdraw).visibility = if (submitted && reviewStatus == 0) View.VISIBLE else View.GONE
        // Shown only on type 0 rows, and only when taskType is "1".
        row.findViewById<View>(R.id.tvClassHour).visibility = if (taskType == "1" && data?.type == 0) View.VISIBLE else View.GONE
        // All four buttons share one callback; the listener tells them apart by the view, and it
        // gets the position passed to this bind, not one read at tap time.
        for (id in intArrayOf(R.id.tvBigOperator, R.id.tvSmallOperator, R.id.tvWithdraw, R.id.tvClassHour)) {
            row.findViewById<View>(id).setOnClickListener { listener?.onItemClick(it, data, position) }
        }
    }

    interface OnItemClickListener {
        /**
         * v is the tapped button; data can be null, just as bindItem receives it.
         */
        fun onItemClick(v: View?, data: TeamProjectHomeworkListResponseData?, position: Int)
    }
}
