/*
 * Binds rows of the point-change history for the footer-capable RecyclerView base adapter. Each
 * row is inflated from item_points_list into a holder that keeps no view references, so bindItem
 * finds its TextViews on every bind. change_type selects the label, the sign prefix, the text
 * colour and whether task_name or desc fills the name field, and create_time is formatted for the
 * time column. An item-click listener can be stored through setOnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * 积分数据列表
 * */
class PointsListAdapter(private val context: Context, dataList: List<PointsListData>?) :BaseFooterAdapter<PointsListData>(context, dataList,true)  {
    var itemClickListener: OnItemClickListener? = null

    override fun bindItem(
        data: PointsListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only rows built by onCreateItemViewHolder are filled in; any other holder type is left
        // as it is.
        if (holder is FaceMyCourseListViewHolder) {

            // These defaults apply when data is null or change_type is outside 1 to 5. Type and
            // number then stay blank, and colour 0 makes the number fully transparent.
            var changeNum = ""
            var changeType = ""
            var colorId=0
            if(data!=null){
                // Types 1 and 2 show a "+" prefix in green. Types 3 to 5 show the number as
                // received in red, so a value of -10 shows as "-10".
                when (data.change_type) {
                    1 -> {
                        //+完成学分任务
                        changeNum="+"+data.change_num
                        colorId=holder.itemView.resources.getColor(R.color.green_08CC15)
                        //任务名
                        holder.itemView.findViewById<TextView>(R.id.taskName).text=data.task_name ?: ""
                        changeType="完成学分任务"
                    }
                    2 -> {
                        //+后台发放学分任务
                        changeNum="+"+data.change_num
                        colorId=holder.itemView.resources.getColor(R.color.green_08CC15)
                        //任务名
                        holder.itemView.findViewById<TextView>(R.id.taskName).text=data.desc ?: ""
                        changeType="后台发放学分任务"

                    }
                    3 -> {
                        //-系统回收学分
                        changeNum=""+data.change_num
                        colorId=holder.itemView.resources.getColor(R.color.color_f24724)
                        //任务名
                        holder.itemView.findViewById<TextView>(R.id.taskName).text=data.task_name ?: ""
                        changeType="系统回收学分"
                    }
                    4 -> {
                        //-后台扣减学分
                        changeNum=""+data.change_num
                        colorId=holder.itemView.resources.getColor(R.color.color_f24724)
                        //任务名
                        holder.itemView.findViewById<TextView>(R.id.taskName).text=data.desc ?: ""
                        changeType="后台扣减学分"
                    }
                    5 -> {
                        //-学分消费
                        changeNum=""+data.change_num
                        colorId=holder.itemView.resources.getColor(R.color.color_f24724)
                        //任务名
                        holder.itemView.findViewById<TextView>(R.id.taskName).text=""
                        changeType="学分消费"
                    }
                }
            }
            //积分类型
            holder.itemView.findViewById<TextView>(R.id.tvChangeType).text=changeType
            //增加减少积分变化
            holder.itemView.findViewById<TextView>(R.id.tvChangeNum).text=changeNum
            holder.itemView.findViewById<TextView>(R.id.tvChangeNum).setTextColor(colorId)
            //更新时间
            holder.itemView.findViewById<TextView>(R.id.tvUpdatedTime).text=if(data!=null) CommonUtils.formatTime(data.create_time) else null
        }
    }

    /**
     * 点击监听
     */
    interface OnItemClickListener {
        /**
         * 点击item监听事件
         *
         * @param view     点击的view
         * @param data 数据
         * @param position 点击位置
         */
        fun onItemClick(view: View?, data: PointsListData?, position: Int)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = this.inflater.inflate(R.layout.item_points_list, parent, false)
        return FaceMyCourseListViewHolder(itemView)
    }

    /**
     * Holds no view references, so bindItem looks up each field by id on every bind.
     */
    class FaceMyCourseListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }
}
