/*
 * Binds a nullable list of UnitInfoListBean rows into item_person_center_unit_info views for a
 * RecyclerView. Each bind sets the title and icon, shows a flag only on one titled row, and
 * attaches a fresh debounced UnitInfoItemClickListener that reports back through
 * onItemClickListener. refreshData swaps in a copy of the new data and redraws every row.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

/**
 * description : person center unit info
 */
class PersonCenterUnitInfoAdapter(
    context: Context,
    var datas: MutableList<UnitInfoListBean>?
) : RecyclerView.Adapter<PersonCenterUnitInfoAdapter.PersonCenterUnitInfoViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Must be set through setOnItemClickListener before any row is clicked, because reading an
     * unassigned lateinit property throws.
     */
    internal lateinit var onItemClickListener: OnItemClickListener

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        val itemView: View = holder.itemView
        val unitInfo = datas?.get(position)

        unitInfo?.let {
            itemView.findViewById<TextView>(R.id.tvUnitInfo).text = it.title
            ImageLoader.getInstance().loadDrawable(itemView.context, it.iconResId, itemView.findViewById<ImageView>(R.id.ivUnitInfo))
            // The flag is matched by comparing the title to a localized string; INVISIBLE keeps
            // its space so row layouts stay aligned.
            if (itemView.context.getString(R.string.apply_teaching_activities) == it.title) {
                itemView.findViewById<TextView>(R.id.tvUnitInfoFlag).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvUnitInfoFlag).visibility = View.INVISIBLE
            }
        }

        // A new listener with an 800 ms window is made on every bind, capturing this bind's bean
        // and position.
        itemView.findViewById<LinearLayout>(R.id.rvll).setOnClickListener(UnitInfoItemClickListener( itemView.findViewById<LinearLayout>(R.id.rvll), 800, this, itemView, unitInfo, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterUnitInfoViewHolder {
        val view: View = inflater.inflate(R.layout.item_person_center_unit_info, parent, false)
        return PersonCenterUnitInfoViewHolder(view)
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: UnitInfoListBean?, position: Int)
    }

    fun refreshData(data: List<UnitInfoListBean>) {
        // Clearing first empties the list datas held, which may be the caller's list; the new data
        // is then copied.
        datas?.clear()
        datas = data.toMutableList()
        notifyDataSetChanged()
    }

    class PersonCenterUnitInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
