/*
 * Binds each image path into a row: ImageLoader draws the picture, and editFlag, fixed for the
 * adapter's life, is compared with AnnexAdapter.FLAG_EDIT to decide whether the row offers a
 * delete icon. The adapter never removes a path itself. It only reports the tap and leaves the
 * list change to the listener.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The certificate pictures of a training experience, one image per path. In edit mode
 * (AnnexAdapter.FLAG_EDIT) each picture has a delete icon whose tap goes to the listener with the
 * path and its position.
 */
class CertificationPicAdapter(
    private val context: CommonBaseActivity,
    datas: MutableList<String>,
    private val editFlag: Int
) : BaseFooterAdapter<String>(context, datas, false) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: String?, position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_certification_pic, parent, false)) {}

    override fun bindItem(item: String?, holder: RecyclerView.ViewHolder, position: Int) {
        ImageLoader.getInstance().loadImage(context, item, holder.itemView.findViewById<ImageView>(R.id.ivPic), 0)
        val delete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        // Any editFlag other than FLAG_EDIT hides the icon and sets no click.
        if (editFlag == AnnexAdapter.FLAG_EDIT) {
            delete.visibility = View.VISIBLE
            // The position passed is the one from this bind.
            delete.setOnClickListener { listener?.onItemClick(it, item, position) }
        } else {
            // Hidden explicitly rather than relying on the layout's default.
            delete.visibility = View.GONE
        }
    }
}
