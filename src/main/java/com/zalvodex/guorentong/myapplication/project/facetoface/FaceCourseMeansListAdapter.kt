/*
 * Binds course-material rows for a face-to-face project list on top of BaseFooterAdapter, which
 * calls createItemViewHolder to inflate each row and bindViewHolder to fill it from one
 * FaceProjectCourseMeansListData. Each bind looks up its TextViews by id, hides the course name
 * unless the item's type is 0, and hides the upload time when it is not positive. Tapping the
 * material area opens the item's file URL through CommonUtils, behind a per-view click throttle.
 * The activity passed in is kept so that opening a document has a context after construction.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.DateFormatUtils
import app.util.CommonUtils

class FaceCourseMeansListAdapter(
    context: Activity,
    datas: MutableList<FaceProjectCourseMeansListData>
) : BaseFooterAdapter<FaceProjectCourseMeansListData>(context, datas, true) {

    companion object {
        const val TYPE_DATA = 0
        const val TYPE_FOOTER = 1
    }

    /********************************列表项点击事件*******************************/
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Callback type for row clicks; its item parameter is the teacher-list data type, not the
     * course-material type this adapter binds.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, item: FaceProjectTeacherListResponseData?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * Kept so the click handler in bindViewHolder can pass an Activity to openDocument.
     */
    private var activity = context

    override fun bindItem(data: FaceProjectCourseMeansListData?, holder: RecyclerView.ViewHolder, i: Int) {
        // Only holders made by createItemViewHolder are filled; any other holder passes through
        // unchanged.
        if (holder is FaceProjectCourseMeansViewHolder) {
            val holderItemView = holder.itemView
            holderItemView.findViewById<TextView>(R.id.tvCourseName).text = data?.courseName ?: ""
            val itemType = data?.type
            // A null item or null type falls into the else branch, so the course name is shown
            // only when type is exactly 0.
            if (itemType == 0) {
                holderItemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.VISIBLE
            } else {
                holderItemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
            }
            holderItemView.findViewById<TextView>(R.id.tvMeans).text = data?.fileName ?: ""
            // A missing uploader name shows the fallback text after the label instead of "null".
            holderItemView.findViewById<TextView>(R.id.tvUploadAuthor).text =
                "上传人:" + (data?.createUserName ?: "无")
            // A null createTime becomes 0, so missing and non-positive times both hide the time
            // view.
            val createTime = data?.createTime ?: 0L
            if (createTime > 0) {
                holderItemView.findViewById<TextView>(R.id.tvUploadTime).visibility = View.VISIBLE
                holderItemView.findViewById<TextView>(R.id.tvUploadTime).text =
                    DateFormatUtils.formatDate(createTime)
            } else {
                holderItemView.findViewById<TextView>(R.id.tvUploadTime).visibility = View.GONE
                holderItemView.findViewById<TextView>(R.id.tvUploadTime).text =
                    DateFormatUtils.formatDate(createTime)
            }
            val llMeans = holderItemView.findViewById<LinearLayout>(R.id.llMeans)
            llMeans.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // The last click time is stored on the view itself, so the 800 ms window applies
                // per row view. For example, a tap at t=1000 after one at t=500 is ignored, and
                // one at t=1400 goes through. Checkable views skip the window.
                if (currentTimeMillis - llMeans.lastClickTime > 800L || llMeans is Checkable) {
                    llMeans.lastClickTime = currentTimeMillis
                    // fileUrl may be null and is passed through as is. The third argument is the
                    // message text handed along for a missing file.
                    CommonUtils.getInstance().openFile(
                        activity,
                        data?.fileUrl, "课程资料不存在"
                    )
                }
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_face_project_course_means_list, parent, false)
        return FaceProjectCourseMeansViewHolder(view)
    }

    class FaceProjectCourseMeansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Lays out text with the TextView's paint, measured width, font padding and line spacing, so
     * lineCount predicts how the view would wrap it. API 23+ uses the builder; older versions use
     * the constructor, whose spacing arguments are multiplier then extra, the reverse of
     * setLineSpacing. The width is 0 until the view has been measured.
     */
    private fun <T : CharSequence> buildStaticLayout(tv: TextView, text: T): Layout {
        val layout: Layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                tv.paint,
                tv.measuredWidth
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(tv.includeFontPadding)
                .setLineSpacing(tv.lineSpacingExtra, tv.lineSpacingMultiplier)
                .build()
        } else {
            layout = StaticLayout(
                text,
                tv.paint,
                tv.measuredWidth,
                Layout.Alignment.ALIGN_NORMAL,
                tv.lineSpacingMultiplier,
                tv.lineSpacingExtra,
                tv.includeFontPadding
            )
        }
        return layout
    }
}
