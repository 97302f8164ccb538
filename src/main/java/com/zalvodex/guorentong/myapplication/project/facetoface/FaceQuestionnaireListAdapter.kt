/*
 * Binds questionnaire rows for a footer-capable list, with one item layout per row. Each row shows
 * the title, target name and an optional date range. It also has an answer-sheet button whose
 * style and label depend on answerFlag. Button clicks are debounced and passed to the listener
 * that FaceQuestionnaireFragment registers.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.CommonUtils

class FaceQuestionnaireListAdapter(var context: Context, dataList: List<FaceQuestionnaireListResponseData>?) :
    BaseFooterAdapter<FaceQuestionnaireListResponseData>(context, dataList, true) {

    /**
     * A click before setOnItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    class FaceMyCourseListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_face_questionnaire_list, parent, false)
        return FaceMyCourseListViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(data: FaceQuestionnaireListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaceMyCourseListViewHolder) {
            val holderView = holder.itemView
            holderView.findViewById<TextView>(R.id.tvTitle).text = data?.naireName ?: ""
            holderView.findViewById<TextView>(R.id.tvCourseName).text =
                data?.surveryGoalName ?: ""

            // Missing times default to 0, and the range is shown only when both are positive. A
            // start time with an end of 0 hides the field.
            val startTime = data?.startTime ?: 0L
            val endTime = data?.endTime ?: 0L
            if (startTime>0&&endTime>0) {
                holderView.findViewById<TextView>(R.id.tvTime).visibility =
                    View.VISIBLE
                holderView.findViewById<TextView>(R.id.tvTime).text =
                    CommonUtils.formatDate(startTime) + " 至 " + CommonUtils.formatDate(
                        endTime
                    )
            } else {
                holderView.findViewById<TextView>(R.id.tvTime).visibility =
                    View.GONE
            }


            // Both branches set the background, color and text, because a recycled row keeps
            // whatever the previous bind left on it.
            if (data?.answerFlag != null && data.answerFlag) {
                holderView.findViewById<TextView>(R.id.tvAnswerSheet)
                    .background = context.resources.getDrawable(R.drawable.bg_rect_round_stroke_3_3b70ff)
                holderView.findViewById<TextView>(R.id.tvAnswerSheet)
                    .setTextColor(context.resources.getColor(R.color.color_3b70ff))
                holderView.findViewById<TextView>(R.id.tvAnswerSheet).text = "查看答卷"
            } else {
                holderView.findViewById<TextView>(R.id.tvAnswerSheet)
                    .background = context.resources.getDrawable(R.drawable.bg_rect_round_solid_3_3b70ff)
                holderView.findViewById<TextView>(R.id.tvAnswerSheet)
                    .setTextColor(context.resources.getColor(R.color.white))
                holderView.findViewById<TextView>(R.id.tvAnswerSheet).text = "答卷"
            }

            // The listener is replaced on every bind so it captures the current row's data and
            // position.
            val answerSheetView = holderView.findViewById<TextView>(R.id.tvAnswerSheet)
            // Ignore repeated clicks within 800 ms
            answerSheetView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // The last click time is stored on the view, so it survives rebinding. With the
                // last click at 500, a click at 1000 is dropped (500 ≤ 800) and a click at 1400
                // passes (900). A Checkable view skips the check.
                if (currentTimeMillis - answerSheetView.lastClickTime > 800L || answerSheetView is Checkable) {
                    answerSheetView.lastClickTime = currentTimeMillis
                    onItemClickListener.onItemClick(answerSheetView, data, position)
                }
            }
        }
    }

    /**
     * The fragment implements this to receive the clicked view, the row data and its adapter
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: FaceQuestionnaireListResponseData?, position: Int)
    }


}
