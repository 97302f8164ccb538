/*
 * Rows of ItemDescListActivity: each record's name, time and result. assessType is the item's
 * kind (the stage item type); a course (1, 2) shows its result as study progress.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ItemDescListAdapter(
    context: CommonBaseActivity,
    datas: MutableList<ItemDescListData>,
    private val assessType: Int
) : BaseFooterAdapter<ItemDescListData>(context, datas, false) {

    /**
     * Holds only its item view; bindItem looks the three text views up on each bind.
     */
    class ItemViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    /**
     * The row is inflated against parent without attaching it, since RecyclerView adds it itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(inflater.inflate(R.layout.item_item_desc_list, parent, false))

    /**
     * A null item gives an empty name and result, and the time formatted from 0L.
     */
    override fun bindItem(item: ItemDescListData?, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item?.name ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = CommonUtils.formatTime(item?.time ?: 0L)
        val result = item?.result ?: ""
        /**
         * assessType 1 or 2 adds the progress label, so a result of "45%" shows as "学习进度 45%". Any
         * other type, such as 3, shows "45%" unchanged.
         */
        holder.itemView.findViewById<TextView>(R.id.tvResult).text =
            if (assessType == 1 || assessType == 2) "学习进度 $result" else result
    }
}
