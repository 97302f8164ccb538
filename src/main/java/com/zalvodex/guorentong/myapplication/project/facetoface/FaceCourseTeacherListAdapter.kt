/*
 * Binds each teacher row's photo, name and description, and lets the description switch between a
 * short folded text and the full text. onBindItem reads the item's expandFlag and calls one of the
 * show methods. Each show method sets the text and visibility of the same four views: the folded
 * text, its expand row, the expanded text and its collapse row. Click listeners are created again
 * on every bind. They change only the views and never write expandFlag, so the next bind shows
 * whatever state the flag names.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * Items are nullable, and every bind path accepts a null item by falling back to "--" or "".
 */
class FaceCourseTeacherListAdapter(context: Activity, datas: MutableList<FaceProjectTeacherListResponseData?>) : BaseFooterAdapter<FaceProjectTeacherListResponseData?>(context, datas, true) {

     /**
      * Kept as the context passed to ImageLoader in onBindItem.
      */
     private var activity: Activity = context

     /**
      * Callback shape for a row click, giving the clicked view, the item and its adapter position.
      */
     interface OnItemClickListener {
         fun onItemClick(view: View?, data: FaceProjectTeacherListResponseData?, position: Int)
     }

     /**
      * Set only through setOnItemClickListener; a later call replaces the earlier listener.
      */
     private var itemClickListener: OnItemClickListener? = null

     /**
      * Holds no view references, so every bind and show method looks up its views by id through
      * itemView.
      */
     class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


     /**
      * Lays out the text with the view's paint, measured width, font padding and line spacing, so
      * the line count matches what the TextView would show. API 23 and above use
      * StaticLayout.Builder, and older versions use the constructor below.
      */
     private fun <T : CharSequence> createStaticLayout(view: TextView, source: T): Layout {
         return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             StaticLayout.Builder.obtain(source, 0, source.length, view.paint, view.measuredWidth)
                 .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                 .setIncludePad(view.includeFontPadding)
                 .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                 .build()
         } else {
             StaticLayout(
                 source, view.paint, view.measuredWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier,
                 view.lineSpacingExtra, view.includeFontPadding
             )
         }
     }


    /**
     * Used when expandFlag is not 0, 1 or 2, which includes a null item: it shows "--" in the
     * folded view and hides both toggle rows and the expanded view.
     */
    private fun showPlaceholder(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).text = "--"
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }

    /**
     * Shows the full text with the collapse row (llExpandClick) and hides the folded view; a null
     * item shows "--".
     */
    private fun showExpandText(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).text = data?.expandText ?: "--"
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.VISIBLE
    }

    /**
     * Shows the shortened foldText with the expand row (llFoldClick) and hides the expanded view.
     */
    private fun showFoldText(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).text = data?.foldText ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }

    /**
     * Puts the full expandText in the folded view with no toggle rows, the same result as the flag
     * 0 branch of onBindItem.
     */
    private fun showExpandPreview(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).text = data?.expandText ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }



    /**
     * Attached to tvFoldClick; a click switches the row to the full text. The holder and item are
     * captured at bind time.
     */
    class FoldClickListener(view: View, interval: Long,val adapter: FaceCourseTeacherListAdapter, val viewHolder: RecyclerView.ViewHolder, val
    item:
    FaceProjectTeacherListResponseData?, val position: Int)
        : OnMultiClickListener(view, interval) {
        override fun onMultiClick(v: View?) {
            // The holder is typed as the base ViewHolder, so only this adapter's item holders
            // react.
            if (viewHolder is FaceCourseTeacherListAdapter.FaceMyCourseListViewHolder) {
                //展开全文
                adapter.showExpandText(viewHolder , item)
            }
        }
    }


    /**
     * Attached to tvExpandClick; a click returns the row to the folded text.
     */
    class ExpandClickListener(view: View, interval: Long,val adapter: FaceCourseTeacherListAdapter, val viewHolder: RecyclerView.ViewHolder, val
    item:
    FaceProjectTeacherListResponseData?, val position: Int)
        : OnMultiClickListener(view, interval) {
        override fun onMultiClick(v: View?) {
            if (viewHolder is FaceCourseTeacherListAdapter.FaceMyCourseListViewHolder) {
                //收起
                adapter.showFoldText(viewHolder , item)
            }
        }
    }


    /**
     * Every item row uses one layout; attachToRoot is false so that RecyclerView does the
     * attaching.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val view: View = inflater.inflate(R.layout.item_face_project_teacher_list, parent, false)
         return FaceMyCourseListViewHolder(view)
     }

     fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
         this.itemClickListener = itemClickListener
     }

     /**
      * Binds the photo and name first, then picks the description state from expandFlag, then
      * replaces both click listeners.
      */
     override fun bindItem(data: FaceProjectTeacherListResponseData?, baseHolder: RecyclerView.ViewHolder, position: Int) {
         if (baseHolder is FaceMyCourseListViewHolder) {
             ImageLoader.getInstance().loadImage(
                 activity,
                 data?.photo ?: "",
                 baseHolder.itemView.findViewById<CircleImageView>(R.id.civPhoto),
                 11
             )
             baseHolder.itemView.findViewById<TextView>(R.id.tvName).text = data?.teacherName ?: ""

             // The flags come from the fragment's calculateFoldText: 0 means the text fits with no
             // toggle, 2 means it is folded, and 1 means it is expanded.
             if (data?.expandFlag == 0) {//无需展开或者收起
                 baseHolder.itemView.findViewById<TextView>(R.id.tvFoldDesc).text = data?.expandText ?: ""
                 baseHolder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.VISIBLE
                 baseHolder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
                 baseHolder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
                 baseHolder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
             } else if (data?.expandFlag == 1) {//展开状态
                 showExpandText(baseHolder , data)
             } else if (data?.expandFlag == 2) {//收起状态
                 showFoldText(baseHolder , data)
             } else {//未设置展开或者收起
                 showPlaceholder(baseHolder , data)
             }

             // New listeners are made on every bind, so a recycled holder acts on its current item
             // and not on the one bound to it before.
             var tvFoldClick = baseHolder.itemView.findViewById<TextView>(R.id.tvFoldClick)
             tvFoldClick.setOnClickListener(FoldClickListener(tvFoldClick , 800 , this , baseHolder , data , position))

             var tvExpandClick = baseHolder.itemView.findViewById<TextView>(R.id.tvExpandClick)
             tvExpandClick.setOnClickListener(ExpandClickListener(tvExpandClick , 800 , this , baseHolder , data , position))

         }
     }


}
