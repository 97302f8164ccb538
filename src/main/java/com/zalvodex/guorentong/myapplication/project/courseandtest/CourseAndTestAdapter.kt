/*
 * Adapts a list it shares with its caller. setData clears and refills that list, addData appends
 * to it, and both redraw everything with notifyDataSetChanged. Each row shows a course's name and
 * progress percentage. Taps on the course area and the test area both go to one listener with the
 * row's data. The load state is only stored here; CourseAndTestListViewModel sets it after each
 * page and the page reads it back.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean

/**
 * The rows of the course-and-test page: each course (clCourse: its name and progress) with its
 * post-course test (clTest). A tap on either part goes to the listener with that part's view, so
 * the page can tell them apart by id. getLoadState says whether more pages may follow.
 */
class CourseAndTestAdapter(private val context: Context, private val rows: MutableList<CourseAndTestCourseListBean>) :
    RecyclerView.Adapter<CourseAndTestAdapter.RowHolder>() {

    interface OnItemClickListener {
        fun onItemClick(v: View?, courseAndTestCourseListBean: CourseAndTestCourseListBean?, position: Int)
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private var listener: OnItemClickListener? = null
    private var loadState = STATE_IDLE

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getLoadState(): Int = loadState

    fun setLoadState(loadState: Int) {
        this.loadState = loadState
    }

    fun setData(list: List<CourseAndTestCourseListBean>) {
        // rows is the list object passed in, so clearing it also empties the caller's reference to
        // that list.
        rows.clear()
        rows.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<CourseAndTestCourseListBean>) {
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_course_and_test, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.name.text = row.courseName
        // courseProgress is parsed as a whole number: "45" shows 45, while "45.5", "abc" or null
        // show 0.
        holder.progress.text = context.getString(R.string.course_progress_percent, row.courseProgress?.toIntOrNull() ?: 0)
        // adapterPosition is read at tap time, so it follows later moves. It is
        // RecyclerView.NO_POSITION (-1) if the row has since been removed.
        holder.course.setOnClickListener { listener?.onItemClick(it, row, holder.adapterPosition) }
        holder.test.setOnClickListener { listener?.onItemClick(it, row, holder.adapterPosition) }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val course: View = view.findViewById(R.id.clCourse)
        val test: View = view.findViewById(R.id.clTest)
        val name: TextView = view.findViewById(R.id.tv_course_name)
        val progress: TextView = view.findViewById(R.id.tv_course_progress)
    }

    companion object {
        const val STATE_IDLE = 0
        /**
         * STATE_ALL_LOADED marks that the last page has arrived; STATE_IDLE means more may follow.
         */
        const val STATE_ALL_LOADED = 2
    }
}
