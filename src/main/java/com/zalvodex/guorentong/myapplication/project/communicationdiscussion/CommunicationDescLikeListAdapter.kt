/*
 * Adapter for the list of members who liked a discussion post. Each row shows a display name and a
 * round avatar. onBindItem turns null model fields into empty strings. It shows memberName, or
 * memberId when the name is empty. It then loads headerUrl into the avatar through ImageLoader. A
 * row listener can be stored with setOnItemFixListener.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.CommonUtils

class CommunicationDescLikeListAdapter(var context: Context, datas: MutableList<CommunicationLikeListData>) : BaseFooterAdapter<CommunicationLikeListData>(context, datas) {
    /**
     * lateinit means reading this before setOnItemFixListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemFixListener: OnItemFixListener
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = inflater.inflate(R.layout.item_communication_discuss_like, parent, false)
        return MeetingListViewHolder(itemView)
    }

    override fun bindItem(model: CommunicationLikeListData?, holder: RecyclerView.ViewHolder, position: Int) {
        // The holder type is not checked, because onCreateItemViewHolder only creates
        // MeetingListViewHolder.
        val itemView: View = holder.itemView
        val memberName: String?
        val memberId: String?
        val headerUrl: String?
        memberName = model?.memberName ?: "";
        // A null model gives empty strings for all three fields, so the row shows an empty name.
        memberId = model?.memberId ?: "";
        headerUrl = model?.headerUrl ?: "";
        // Example: memberName "" with memberId "42" shows "42". A null or empty name with an empty
        // id leaves the label blank.
        val userName = if (CommonUtils.isEmpty(memberName)) memberId else memberName
        itemView.findViewById<TextView>(R.id.tv_name).text = userName
        // An empty headerUrl is still passed to the image loader.
        ImageLoader.getInstance().loadImage(context, headerUrl, itemView.findViewById<CircleImageView>(R.id.iv_avatar), 11)
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    /**
     * The holder caches no views, so each bind looks the name and avatar views up with
     * findViewById.
     */
    class MeetingListViewHolder  internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    interface OnItemFixListener {
        fun onItemFix(view: View?,model: CommunicationLikeListData?, position: Int)
    }

}
