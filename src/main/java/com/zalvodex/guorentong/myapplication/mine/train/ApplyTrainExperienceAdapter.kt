/*
 * Lists the user's training-experience applications as item_train_experience rows. Each row shows
 * the project name, the formatted apply time and an audit-state label. A tap on the edit icon or
 * on the whole row goes to one listener, which tells them apart by the view it receives. Both taps
 * are debounced to one per 800 ms per view. The listener must be set before the first tap.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.CommonUtils

/**
 * 申请培训经历的适配器文件
 */
class ApplyTrainExperienceAdapter(private var context: CommonBaseActivity, datas: MutableList<TrainExperienceListResponseData>) :
    BaseFooterAdapter<TrainExperienceListResponseData>(context, datas, true) {
    /**
     * Accessed without an initialization check inside the click lambdas. Calling
     * setOnItemClickListener is therefore required before clicks arrive.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun bindItem(item: TrainExperienceListResponseData?, holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ApplyTrainExperienceViewHolder) {
            // isNullOrEmpty covers both a null item and a blank name, so either case shows "--".
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                if (item?.projectName.isNullOrEmpty()) "--" else item?.projectName
            // createTime is formatted with CommonUtils.formatDate only when present, otherwise
            // "--" is used. The result is inserted into the unit_apply_time_colon format string.
            holder.itemView.findViewById<TextView>(R.id.tvApplyTime).text =
                String.format(holder.itemView.context.getString(R.string.unit_apply_time_colon), item?.createTime?.run { CommonUtils.formatDate(this) } ?: "--")
            // Audit state sets the label, its color and whether editing is offered. 0 is under
            // review and 1 is passed, and both hide the edit icon. 2 is rejected and 3 is not
            // submitted, and both show it. Any other value, including a null item, hides the
            // label.
            when (item?.auditState) {
                0 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvState).text = "审核中"
                    holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColor(R.color.color_ff8c00))
                    holder.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
                }
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvState).text = "已通过"
                    holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColor(R.color.color_08cc15))
                    holder.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
                }
                // Rejected entries keep the edit icon so the user can revise and resubmit.
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvState).text = "未通过"
                    holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColor(R.color.color_ff3200))
                    holder.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
                }
                3 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvState).text = "未提交"
                    holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColor(R.color.color_9b9b9b))
                    holder.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.tvState).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
                }
            }

            // The listener receives the edit icon view, which separates this tap from a row tap.
            val ivEdit = holder.itemView.findViewById<ImageView>(R.id.ivEdit)
            ivEdit.setOnClickListener {
                // 防止800毫秒内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Same 800 ms gate as the row. A second tap 300 ms after the first is dropped,
                // while one 900 ms later goes through.
                if (currentTimeMillis - ivEdit.lastClickTime > 800L || ivEdit is Checkable) {
                    ivEdit.lastClickTime = currentTimeMillis
                    onItemClickListener.onItemClick(holder.itemView.findViewById<ImageView>(R.id.ivEdit), item, i)
                }
            }
            // A tap anywhere on the row comes here, and the listener gets the ConstraintLayout as
            // its view.
            val clItem = holder.itemView.findViewById<ConstraintLayout>(R.id.clItem)
            clItem.setOnClickListener {
                // 防止800毫秒内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // The timestamp is stored on clItem itself, so row and edit taps are debounced
                // separately.
                if (currentTimeMillis - clItem.lastClickTime > 800L || clItem is Checkable) {
                    clItem.lastClickTime = currentTimeMillis
                    onItemClickListener.onItemClick(holder.itemView.findViewById<ConstraintLayout>(R.id.clItem), item, i)
                }
            }
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_train_experience, parent, false)
        return ApplyTrainExperienceViewHolder(view)
    }

    /**
     * 设置监听器
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    class ApplyTrainExperienceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 监听器接口
     */
    interface OnItemClickListener {
        /**
         * 点击事件
         */
        fun onItemClick(view: View?, item: TrainExperienceListResponseData?, i: Int)
    }
}
