/*
 * Each row works on its category object directly. A text edit writes the new text into that
 * object's contents, so the list handed to setData always holds the current input. A tap only
 * reports the view and a type code to the listener, and the screen writes the chosen value back
 * itself. Rows are recycled, so bindItem resets visibility, listeners and the text watcher every
 * time. setShowRequiredError() redraws all rows, and the required check reads the same fields that
 * the edits update.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The rows of a custom declaration form, one per category, by its dictType: 0 a single choice and
 * 6 a date (a tap, reported with type 0 / 6 and the value view, tagged with the category's dictId),
 * 1 a line of text, 4 a longer text and 5 a number (each edit reported with its dictType and the
 * text), 7 a date range (taps on its start and end reported as 111 and 222). The header shows the
 * student and the declaration type. In view mode (AnnexAdapter.FLAG_VIEW) nothing is editable.
 */
class EditTrainExperienceCustomAdapter(
    context: CommonBaseActivity,
    datas: List<StudyRecordCategoryCustomResponseData>,
    private val mode: Int
) : BaseFooterAdapter<StudyRecordCategoryCustomResponseData>(context, datas, false) {

    /**
     * The listener receives the view, the text (only for edits, null for taps), the item, its
     * position and a type code: the dictType, or 111 or 222 for the two ends of a range.
     */
    private var listener: ((View?, String?, StudyRecordCategoryCustomResponseData?, Int, Int) -> Unit)? = null
    private var showRequiredError = false

    fun setOnItemClickListener(listener: (View?, String?, StudyRecordCategoryCustomResponseData?, Int, Int) -> Unit) {
        this.listener = listener
    }

    /** Marks the required rows still empty. */
    fun setShowRequiredError(show: Boolean) {
        showRequiredError = show
        notifyDataSetChanged()
    }

    fun setStudentInfo(user: GetStudentInfoResponseUser?, declareName: String?) {
        // Without a header view nothing is filled in.
        val header = headerView ?: return
        header.findViewById<TextView>(R.id.tvHeadName).text = if (user?.realname.isNullOrBlank()) "--" else user?.realname
        header.findViewById<TextView>(R.id.tvHeadIdCard).text = if (user?.identity.isNullOrBlank()) "--" else user?.identity
        header.findViewById<TextView>(R.id.tvHeadUnit).text = if (user?.unitName.isNullOrBlank()) "--" else user?.unitName
        header.findViewById<TextView>(R.id.tvHeadType).text = if (declareName.isNullOrBlank()) "--" else declareName
    }

    fun setDataList(list: List<StudyRecordCategoryCustomResponseData>?) {
        setData(list)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_edit_train_experience_custom, parent, false)) {}

    override fun bindItem(item: StudyRecordCategoryCustomResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val data = item ?: return
        val view = holder.itemView
        val editable = mode != AnnexAdapter.FLAG_VIEW
        // Required rows get a "*" before their name.
        view.findViewById<TextView>(R.id.tvName).text = if (data.isRequired == 1) "*${data.name ?: ""}" else data.name
        val tvValue = view.findViewById<TextView>(R.id.tvValue)
        val etValue = view.findViewById<EditText>(R.id.etValue)
        val llRange = view.findViewById<View>(R.id.llRange)
        val tvStartTime = view.findViewById<TextView>(R.id.tvStartTime)
        val tvEndTime = view.findViewById<TextView>(R.id.tvEndTime)
        (etValue.tag as? TextWatcher)?.let { etValue.removeTextChangedListener(it) }
        // Taps hand tvValue back to the caller, and this tag lets the caller tell which category
        // the tapped view belongs to.
        tvValue.tag = data.dictId
        // All three value views are hidden first, so a recycled row shows only the one that its
        // dictType needs.
        tvValue.visibility = View.GONE
        etValue.visibility = View.GONE
        llRange.visibility = View.GONE
        when (data.dictType) {
            0, 6 -> {
                tvValue.visibility = View.VISIBLE
                tvValue.text = data.contents
                // A null dictType is reported as 0.
                tvValue.setOnClickListener(if (editable) View.OnClickListener { listener?.invoke(tvValue, null, data, position, data.dictType ?: 0) } else null)
            }
            7 -> {
                llRange.visibility = View.VISIBLE
                tvStartTime.text = data.startTime
                tvEndTime.text = data.endTime
                tvStartTime.setOnClickListener(if (editable) View.OnClickListener { listener?.invoke(tvStartTime, null, data, position, 111) } else null)
                tvEndTime.setOnClickListener(if (editable) View.OnClickListener { listener?.invoke(tvEndTime, null, data, position, 222) } else null)
            }
            else -> {
                etValue.visibility = View.VISIBLE
                etValue.isEnabled = editable
                // The text is set before the new watcher is added, so filling the row neither
                // reports an edit nor rewrites contents.
                etValue.setText(data.contents)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        data.contents = s?.toString()
                        // A null dictType is reported as 1.
                        listener?.invoke(etValue, data.contents, data, position, data.dictType ?: 1)
                    }
                }
                etValue.addTextChangedListener(watcher)
                // The watcher is kept in the tag so the next bind can remove it.
                etValue.tag = watcher
            }
        }
        // A range counts as empty when either end is missing. Any other row is empty when its
        // contents are null or "".
        val empty = if (data.dictType == 7) data.startTime.isNullOrEmpty() || data.endTime.isNullOrEmpty() else data.contents.isNullOrEmpty()
        view.findViewById<TextView>(R.id.tvRequiredError).visibility =
            if (showRequiredError && data.isRequired == 1 && empty) View.VISIBLE else View.GONE
    }
}
