/*
 * Binds homework class rows in a list adapter that supports a footer, showing each row's member
 * name. Row clicks go to one registered listener, and a click that comes too soon after the last
 * accepted click on the same view is dropped.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_face_homework_class.view.*

class FaceHomeworClasskListAdapter(context: Activity, datas:MutableList<HomeworkClassListData>):
    BaseFooterAdapter<HomeworkClassListData>(context,datas,true) {
    private val activity: Activity = context
    override fun bindItem(data: HomeworkClassListData?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders made by onCreateItemViewHolder are bound; any other holder type is left
        // untouched.
        if (holder is FaceMyCourseListViewHolder){

            holder.itemView.run {
                this.tvHomework.text = data?.memberName
                this.llHomeworkClass.setOnClickListener {
                   // Ignore repeated clicks within 800 ms
                   val currentTimeMillis = System.currentTimeMillis()
                   // Checkable views skip the throttle. Example: a click is accepted at 1000 ms;
                   // one at 1500 ms gives 500, not over 800, so it is dropped and the stored time
                   // stays 1000; one at 1850 ms gives 850 and passes.
                   if (currentTimeMillis - it.lastClickTime > 800 || it is Checkable){
                       it.lastClickTime = currentTimeMillis
                        // Reports the row container, not the clicked view, along with the data and
                        // position captured when the row was bound.
                        onItemClickListener.onItemClick(this.llHomeworkClass,data,position)
                    }
                }
            }

        }

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FaceMyCourseListViewHolder(inflater.inflate(R.layout.item_face_homework_class,parent,false))
    }

   class FaceMyCourseListViewHolder(view:View): RecyclerView.ViewHolder(view)

    // Must be set through setOnItemClickListener before the first accepted click, or reading this
    // lateinit property throws.
    private lateinit var onItemClickListener :OnItemClickListener
    fun setOnItemClickListener(onitemClickListener: OnItemClickListener){
        this.onItemClickListener = onitemClickListener
    }
    interface OnItemClickListener{
        fun onItemClick(view: View?, data:HomeworkClassListData?,position:Int)
    }
}
