/*
 * Shows a list of dictionary entries as rows with their name and, in FIX mode, a selection icon
 * that reflects each entry's selected flag. The base adapter calls onCreateItemViewHolder to
 * inflate rows and onBindItemView to fill them. In FIX mode, taps are throttled and passed to the
 * listener set through setOnItemClickListener. LOOK mode hides the icon and attaches no click
 * handler.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * flag decides for every row whether it can be selected, and nothing shown reassigns it after
 * construction.
 */
class TrainQualityAdapter(context: CommonBaseActivity, datas: List<DicsAllChildrenResponseData?>?,private var flag: FLAG,) :
    BaseFooterAdapter<DicsAllChildrenResponseData?>(context, datas, false) {

    private var itemClickListener: OnItemClickListener? = null

    private var activity: CommonBaseActivity
    init {
        this.activity = context
    }

    enum class FLAG {
        FIX, LOOK
    }
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = inflater.inflate(
            R.layout.item_train_quality, parent, false
        )
        return TrainQualityViewHolder(itemView)
    }

    override fun bindItem(
        data: DicsAllChildrenResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only holders built by onCreateItemViewHolder are filled, and any other holder type
        // passed here is left as it is.
        if (holder is TrainQualityViewHolder) {

            val itemView: View = holder.itemView

            val tvText: TextView = itemView.findViewById(R.id.tvText)
            tvText.text = data?.name


            val ivSelect: ImageView = itemView.findViewById(R.id.ivSelect)
            if (flag == FLAG.FIX ){
                ivSelect.visibility = View.VISIBLE

                // A null data or a null or false selected shows the unselected icon. The adapter
                // never flips selected itself, so the icon only changes when the listener updates
                // the data and the row is bound again.
                if (data?.selected == true){
                    ivSelect.setImageResource(R.drawable.ic_train_experience_select)
                }else{
                    ivSelect.setImageResource(R.drawable.ic_train_experience_unselect)
                }
                val clickInterval = 800L
                // A new listener object is made on every bind, so lastClickTime starts again at 0
                // and the first tap after a rebind always passes. For example, taps at 1000 and
                // 1500 ms leave only the first, since 500 is not over 800, while a tap at 1900
                // passes because 900 is over 800.
                itemView.setOnClickListener(object : View.OnClickListener {
                    // Clicks that come within clickInterval ms of the last accepted one are ignored
                    private var lastClickTime = 0L

                    override fun onClick(v: View?) {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime > clickInterval) {
                            lastClickTime = now
                            // position is the value captured at bind time. If no listener is set,
                            // the accepted tap does nothing.
                            itemClickListener?.onItemClick(itemView,data,position)
                        }
                    }
                })
            }else{
                ivSelect.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces any earlier listener. Rows already bound read the field at tap time, so they use
     * the new one too.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            studyRecordCategoryResponseData: DicsAllChildrenResponseData?,
            position: Int
        )
    }


    class TrainQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
