/*
 * Keeps two pieces of screen-wide state beside the record list: the record info with its way
 * dictionary, and the flag for showing the way. Setting either rebinds every row, so rows already
 * on screen pick up the change. The list itself is replaced or extended through setDataList and
 * appendDataList, which hand off to BaseFooterAdapter's setData and addData.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The study-hour records of one declaration type: each row shows the project, its year and hours
 * and, once the project way is shown, the way's name looked up in the record info's dictionary.
 * The header (declaration type 1) shows the total hours of the record info.
 */
class StudyRecordListAdapter(
    context: CommonBaseActivity,
    datas: MutableList<StudyRecordListResponseData>,
    private val declareType: Int
) : BaseFooterAdapter<StudyRecordListResponseData>(context, datas) {

    interface OnItemClickListener {
        fun onItemClick(v: View?, data: StudyRecordListResponseData?, position: Int)
    }

    private var listener: OnItemClickListener? = null
    private var recordInfo: StudyRecordInfoResponseInfo? = null
    private var showProjectWay = false

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setRecordInfo(info: StudyRecordInfoResponseInfo?) {
        recordInfo = info
        // The header may be absent, hence the safe calls; a null info or missing hours shows 0.
        headerView?.findViewById<TextView>(R.id.tvTotalHours)?.text = info?.hours ?: "0"
        notifyDataSetChanged()
    }

    fun setShowProjectWay(show: Boolean) {
        showProjectWay = show
        notifyDataSetChanged()
    }

    fun setDataList(list: List<StudyRecordListResponseData>?) {
        setData(list?.toMutableList())
    }

    fun appendDataList(list: List<StudyRecordListResponseData>?) {
        addData(list)
    }

    fun dataSize(): Int = dataList.size

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_study_record, parent, false)) {}

    override fun bindItem(item: StudyRecordListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvRecordName).text = item?.projectName ?: "--"
        view.findViewById<TextView>(R.id.tvRecordYear).text = item?.trainingYear ?: "--"
        // Missing hours are formatted into study_record_hours as 0.
        view.findViewById<TextView>(R.id.tvRecordHours).text =
            view.context.getString(R.string.study_record_hours, item?.studyHours ?: "0")
        val way = view.findViewById<TextView>(R.id.tvRecordWay)
        // Both conditions are needed: for any other declareType the way stays hidden, whatever
        // setShowProjectWay was given.
        if (declareType == 1 && showProjectWay) {
            way.visibility = View.VISIBLE
            // Takes the first dictionary entry whose dictId equals the record's projectWay. No
            // info, no dictionary or no match all show --.
            way.text = recordInfo?.data?.firstOrNull { it.dictId == item?.projectWay }?.name ?: "--"
        } else {
            // Set explicitly because rows are reused and an earlier bind may have made the way
            // visible.
            way.visibility = View.GONE
        }
        view.setOnClickListener { listener?.onItemClick(it, item, position) }
    }
}
