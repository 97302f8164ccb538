/*
 * Shows the declaration-material files of a training experience as item_annex_info rows. Each row
 * shows the file name. A title tap, and a delete tap when delete is allowed, go to one listener
 * with the item and its position. Callers tell the two taps apart by the view passed. Both click
 * paths use the same 800 ms per-view debounce.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * 我的培训经历的申报材料适配器
 */
class AnnexAdapter(
    private var context: CommonBaseActivity,
    datas: MutableList<TrainExperienceDescResponseFileJson>?,
    private var editFlag: Int,
    private var declareFlag: Int
) : BaseFooterAdapter<TrainExperienceDescResponseFileJson>(context, datas, false) {
    /**
     * Read without a check on every click, so setOnItemClickListener must be called before any row
     * is tapped.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * Values compared against editFlag and declareFlag. Any value other than FLAG_EDIT, such as
     * FLAG_VIEW, counts as view-only.
     */
    companion object {
        const val FLAG_VIEW = 1
        const val FLAG_EDIT = 2
    }

    override fun bindItem(item: TrainExperienceDescResponseFileJson?, holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is AnnexViewHolder) {
            // The name may be null when the item is null, which leaves the title empty.
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item?.fileName
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
            tvTitle.setOnClickListener {
                // 防止800毫秒内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks on the same view less than 800 ms apart are dropped. For example, a tap
                // at 1000 followed by one at 1500 is ignored because 500 is not greater than 800,
                // while a tap at 1900 is accepted. Views that are Checkable skip the gate.
                if (currentTimeMillis - tvTitle.lastClickTime > 800L || tvTitle is Checkable) {
                    tvTitle.lastClickTime = currentTimeMillis
                    onItemClickListener.onItemClick(tvTitle, item, i)
                }
            }

            // Deleting needs both flags set to FLAG_EDIT. With editFlag 2 and declareFlag 1, the
            // delete icon is hidden and gets no listener.
            if (declareFlag == FLAG_EDIT && editFlag == FLAG_EDIT) {
                val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
                ivDelete.setOnClickListener {
                    // 防止800毫秒内重复点击
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - ivDelete.lastClickTime > 800L || ivDelete is Checkable) {
                        ivDelete.lastClickTime = currentTimeMillis
                        holder.itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                        onItemClickListener.onItemClick(ivDelete, item, i)
                    }
                }
            } else
                holder.itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_annex_info, parent, false)
        return AnnexViewHolder(view)
    }

    /**
     * Replacing the list is handed straight to the base class's setData.
     */
    override fun replaceData(list: MutableList<TrainExperienceDescResponseFileJson>?) {
        setData(list)
    }

    /**
     * 设置监听器
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Holds no view references, so every bind looks its views up again with findViewById.
     */
    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 监听器接口
     */
    interface OnItemClickListener {
        /**
         * 点击事件
         */
        fun onItemClick(view: View?, item: TrainExperienceDescResponseFileJson?, i: Int)
    }
}
