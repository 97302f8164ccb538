/*
 * Binds a list of BusinessInfoResponseData form fields into a RecyclerView, choosing a row layout
 * from each item's dictType and reporting every edit, clear or picker tap to one
 * OnItemFixListener. getItemViewType maps dictType to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the label, current value, required tag, input
 * filters and hint, then attaches listeners. Typed fields report through the watcher classes,
 * which are attached only while the field has focus. Picker fields hand taps to the debounced
 * click listener classes, which call back through this adapter's onItemFixListener. Every typed or
 * cleared value calls onValueChanged before onItemUpdated.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.WeakHashMap

import filter.ChineseInputFilter
import filter.DecimalInputFilter
import filter.DictInputFilter
import filter.LengthInputFilter

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.ClearEditText.ClearTextListener
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The index constructor argument is not stored directly; the init block at the end copies it into
 * the index property.
 */
class BusinessInfoAdapter(
    val activity: CommonBaseActivity,
    datas: MutableList<BusinessInfoResponseData>,
    index: Int
) :
    BaseFooterAdapter<BusinessInfoResponseData>(activity, datas, false) {
    var index = -1
    /**
     * Must be assigned before the first bind or tap, because every watcher, text listener and
     * click listener built here reads it, and Kotlin throws when an unset lateinit property is
     * read.
     */
    lateinit var onItemFixListener: OnItemFixListener

    /**
     * These values serve both as item dictType codes and as RecyclerView view types. DICT_3 has no
     * branch of its own in onCreateViewHolder, so it falls back to the single-line edit row.
     */
    companion object {
        const val DICT_SELECT = 0 // 选择
        const val DICT_EDIT = 1 // 输入
        const val DICT_TIME = 2 // 日期
        const val DICT_3 = 3
        const val DICT_MANY_EDIT = 4 // 多行文本
        const val DICT_5 = 5 // 数值输入（可带小数）
        const val DICT_CASCADE_TIME = 6 // 日期 级联时间
        const val DICT_CASCADE = 7 // 级联
    }

    /**
     * One filter instance is shared by the filter arrays of every single-line and multi-line edit
     * row.
     */
    private val dictFilter = DictInputFilter(activity)

    private val boundWatchers = WeakHashMap<TextView, TextWatcher>()

    private fun replaceWatcher(view: TextView?, watcher: TextWatcher) {
        if (view == null) return
        boundWatchers[view]?.let { view.removeTextChangedListener(it) }
        view.addTextChangedListener(watcher)
        boundWatchers[view] = watcher
    }

    /**
     * Branches on the holder's class, which onCreateViewHolder chose from the view type, so each
     * branch looks up only the views that its layout contains.
     */
    override fun bindItem(data: BusinessInfoResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompleteInfoEditViewHolder) {
            // The watcher and the clear listener capture this row's data and position at bind
            // time, so each reports against the item the holder was bound to in this call.
            val clearEditTextWatcher =
                ClearEditTextWatcher(data, holder.itemView.findViewById(R.id.cetEdit), position, dataList, onItemFixListener)
            val clearEditTextClearListener =
                ClearEditTextClearListener(data, holder.itemView.findViewById(R.id.cetEdit), position, dataList, onItemFixListener)
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setShowKey(data?.name?:"")
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setShowText(data?.value?:"")
            if (data?.isRequired == 1) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(1)
            }
            // Only DICT_EDIT and DICT_5 rows get filters and hints here. Other dictTypes that map
            // to this holder, such as DICT_3, keep whatever filters and hint the field already
            // has.
            val dictType = data?.dictType
            if (dictType == DICT_EDIT) {
                val dictExtract = data?.minValue
                val type = data?.dicFormat
                val number = data?.dictLength
                // The number!! call requires non-null data, because the safe call makes number
                // null when data is null. For a dictLength of 50, the length filter gets 50 and
                // the hint reads 最多可输入50个字.
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.filters = arrayOf<InputFilter>(
                    dictFilter,
                    LengthInputFilter(activity, number!!),
                    ChineseInputFilter(activity)
                )
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit)
                    .setHintText("最多可输入" + number + "个字")
            } else if (dictType == DICT_5) {
                val dictExtract = data!!.minValue
                val type = data.dicFormat
                val number = data.dictLength
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // dictLength goes to the length filter and also serves as the upper bound in the
                // hint. dicFormat is passed to DecimalInputFilter as its type.
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.filters =
                    arrayOf<InputFilter>(
                        dictFilter,
                        LengthInputFilter(activity, number),
                        ChineseInputFilter(activity),
                        DecimalInputFilter(type)
                    )

                // A dicFormat of 0 drops the decimal part of the hint. With minValue 0 and
                // dictLength 100 the hint is 0至100, while a dicFormat of 2 gives 0至100，最多2位小数.
                if (type == 0) {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit)
                        .setHintText(data.minValue.toString() + "至" + data.dictLength)
                } else {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setHintText(
                        (data.minValue.toString() + "至" + data.dictLength) + "，最多" + data.dicFormat + "位小数"
                    )
                }
            }
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).setClearTextListener(clearEditTextClearListener)
            // The watcher is added when the inner EditText gains focus and removed when focus
            // leaves. Text set while the field is unfocused, such as by setShowText during
            // binding, is therefore not reported; only edits made during focus reach the listener.
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.onFocusChangeListener =
                View.OnFocusChangeListener { view: View?, b: Boolean ->
                    if (b) {
                        holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.addTextChangedListener(clearEditTextWatcher)
                    } else {
                        holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).getEtValue()?.removeTextChangedListener(clearEditTextWatcher)
                    }
                }
        } else if (holder is CompleteInfoManyEditViewHolder) {
            val editTextWatcher =
                EditTextWatcher(data, holder.itemView.findViewById(R.id.etRemarkContents), position, dataList, onItemFixListener)
            val editTextClearListener =
                EditTextClearListener(data, holder.itemView.findViewById(R.id.etRemarkContents), position, dataList, onItemFixListener)
            holder.itemView.findViewById<TextView>(R.id.tvMulitTextKey).text = data?.name?:""
            holder.itemView.findViewById<EditText>(R.id.etRemarkContents).setText(data?.value?:"")
            if (data?.isRequired == 1) {
                holder.itemView.findViewById<TextView>(R.id.tvMulitTextTag).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvMulitTextTag).visibility = View.INVISIBLE
            }
            // Filters and hint are applied only when data is present. With null data, the field
            // keeps what it already had.
            if (data != null) {
                val number = data.dictLength
                holder.itemView.findViewById<EditText>(R.id.etRemarkContents).filters = arrayOf<InputFilter>(
                    dictFilter,
                    LengthInputFilter(activity, number),
                    ChineseInputFilter(activity)
                )
                holder.itemView.findViewById<EditText>(R.id.etRemarkContents)
                    .hint = "最多可输入" + data.dictLength + "个字"
            }
            // This uses the same focus-gated attach and detach as the single-line row, so only
            // edits made while the multi-line field is focused are reported.
            holder.itemView.findViewById<EditText>(R.id.etRemarkContents)
                .onFocusChangeListener = View.OnFocusChangeListener { view: View?, b: Boolean ->
                if (b) {
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContents).addTextChangedListener(editTextWatcher)
                } else {
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContents).removeTextChangedListener(editTextWatcher)
                }
            }
        } else if (holder is CompleteInfoSelectViewHolder) {
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelect)
                .setShowKey(data?.name?:"")
            // Select rows display firstValue rather than value.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelect)
                .setShowText(data?.firstValue?:"")
            if (data?.isRequired == 1) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(1)
            }
            // Taps are debounced at 800 ms, and accepted taps are forwarded to onValueChanged with
            // this row's data and position.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).setOnClickListener(SelectClickListener(holder.itemView.findViewById<ClearEditText>(R.id.cetSelect), 800, this, holder.itemView,data,position))
            // Any change to the displayed text reports onItemUpdated with the adapter's datas
            // list. This applies however the text changed, with no focus check.
            replaceWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tvText, object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    onItemFixListener.onItemUpdated(data, position, dataList)
                }
            })
            // The second selector appears only when isSecond is true. Otherwise it is set to GONE,
            // so it takes no space in the row.
            if (data?.isSecond==true) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect).setShowText(data.secondValue?:"")
                holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect).visibility = View.VISIBLE
                holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect).setOnClickListener(SecondSelectClickListener(holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect), 800, this, holder.itemView,data,position))
                replaceWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect).tvText, object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(editable: Editable?) {
                        onItemFixListener.onItemUpdated(data, position, dataList)
                    }
                })
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSecondSelect).visibility = View.GONE
            }
        } else if (holder is CompleteInfoTimeSelectViewHolder) {
            holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).setShowKey(data?.name?:"")
            holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).setShowText(data?.value?:"")
            if (data?.isRequired == 1) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).setTagVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).setTagVisibility(1)
            }
            // This holder serves both DICT_TIME and DICT_CASCADE_TIME rows. The click listener
            // forwards data's own dictType, so the host can still tell 2 from 6.
            holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).setOnClickListener(TimeSelectClickListener(holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect), 800, this, holder.itemView,data,position))
            replaceWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetTimeSelect).tvText, object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    onItemFixListener.onItemUpdated(data, position, dataList)
                }
            })
        } else if (holder is CompleteInfoCascadeViewHolder) {
            // Both cascade selectors show their values, but only the first carries the row label
            // and the required tag.
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect)
                .setShowKey(data?.name?:"")
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect)
                .setShowText(data?.firstValue?:"")
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect)
                .setShowText(data?.secondValue?:"")
            if (data?.isRequired == 1) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(1)
            }
            // Both cascade click listeners report DICT_CASCADE, whatever data's dictType is, and
            // they are told apart only by the view they pass.
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setOnClickListener(CascadeFirstClickListener(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect), 800, this, holder.itemView,data,position))
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setOnClickListener(CascadeSecondClickListener(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect), 800, this, holder.itemView,data,position))
            replaceWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    onItemFixListener.onItemUpdated(data, position, dataList)
                }
            })
            replaceWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    onItemFixListener.onItemUpdated(data, position, dataList)
                }
            })
        }
    }

    /**
     * Reports typed edits for single-line rows. Text equal to data.contents is ignored, blank text
     * is reported as null and anything else as the string itself. Each report is followed by
     * onItemUpdated with the list captured at bind time.
     */
    class ClearEditTextWatcher(
        val data: BusinessInfoResponseData?,
        val editText: ClearEditText?,
        val position: Int,
        val list: List<BusinessInfoResponseData>?,
        var listener: OnItemFixListener?
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (editable.toString() != data?.contents) {
                if (!editable.isNullOrBlank()) {
                    // When data is null, the dictType falls back to 1, which is DICT_EDIT.
                    listener?.onValueChanged(editText, editable.toString(), data, position, data?.dictType?:1)
                } else {
                    listener?.onValueChanged(editText, null, data, position, data?.dictType?:1)
                }
                listener?.onItemUpdated(data, position, list)
            }
        }
    }

    /**
     * Handles the clear button. It empties the shown text and hides the clear icon before
     * reporting a null value, then reports the update.
     */
    class ClearEditTextClearListener(
        val data: BusinessInfoResponseData?,
        val editText: ClearEditText?,
        val position: Int,
        val list: List<BusinessInfoResponseData>?,
        var listener: OnItemFixListener?
    ) : ClearTextListener {
        override fun onClear() {
            editText?.setShowText(null)
            editText?.ivClear?.visibility = View.GONE
            listener?.onValueChanged(editText, null, data, position, data?.dictType?:1)
            listener?.onItemUpdated(data, position, list)
        }
    }

    /**
     * Follows the same rules as ClearEditTextWatcher, applied to the multi-line field. For
     * example, with contents "a", typing to "ab" reports "ab", while deleting down to spaces
     * reports null.
     */
    class EditTextWatcher(
        val data: BusinessInfoResponseData?,
        val editText: EditText?,
        val position: Int,
        val list: List<BusinessInfoResponseData>?,
        var listener: OnItemFixListener?
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (editable.toString() != data?.contents) {
                if (!editable.isNullOrBlank()) {
                    listener?.onValueChanged(editText, editable.toString(), data, position, data?.dictType?:1)
                } else {
                    listener?.onValueChanged(editText, null, data, position, data?.dictType?:1)
                }
                listener?.onItemUpdated(data, position, list)
            }
        }
    }

    /**
     * Reports a null value followed by an update. It never changes the EditText's text itself.
     */
    class EditTextClearListener(
        val data: BusinessInfoResponseData?,
        val editText: EditText?,
        val position: Int,
        val list: List<BusinessInfoResponseData>?,
        var listener: OnItemFixListener?
    ) : ClearTextListener {
        override fun onClear() {
            listener?.onValueChanged(editText, null, data, position, data?.dictType?:1)
            listener?.onItemUpdated(data, position, list)
        }
    }

    /**
     * item更改动态监听
     */
    interface OnItemFixListener {
        /**
         * Called after every value report from the watchers and clear listeners. It is also called
         * after any text change on a selector field, with the row's data, position and list.
         */
        fun onItemUpdated(data: BusinessInfoResponseData?, position: Int, list: List<BusinessInfoResponseData>?)
        /**
         * editText is the field view involved. s carries the new text, or null for blank, cleared
         * or tapped fields. dictType tells the host which kind of row the call came from.
         */
        fun onValueChanged(
            editText: View?,
            s: String?,
            data: BusinessInfoResponseData?,
            position: Int,
            dictType: Int
        )
    }

    /**
     * headerCount is subtracted so that datas is indexed by item rather than by adapter position;
     * with one header, adapter position 3 reads datas[2]. An unknown dictType such as 9 falls back
     * to DICT_EDIT, and a null or empty list defers to the base class.
     */
    override fun getItemType(position: Int): Int {
        val datasPosition = position - headerCount
        val datas = dataList
        return if (datas == null || datas.isEmpty()) {
            super.getItemType(position)
        } else {
            when (datas[datasPosition].dictType) {
                DICT_SELECT -> DICT_SELECT
                DICT_EDIT -> DICT_EDIT
                DICT_TIME -> DICT_TIME
                DICT_3 -> DICT_3
                DICT_MANY_EDIT -> DICT_MANY_EDIT
                DICT_5 -> DICT_5
                DICT_CASCADE_TIME -> DICT_CASCADE_TIME
                DICT_CASCADE -> DICT_CASCADE
                else -> DICT_EDIT
            }
        }
    }

    /**
     * DICT_EDIT, DICT_5, DICT_3 and every unlisted type share the single-line edit layout.
     * DICT_TIME and DICT_CASCADE_TIME share the time layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DICT_SELECT -> CompleteInfoSelectViewHolder(
                inflater.inflate(
                    R.layout.item_select_complete_info,
                    parent,
                    false
                )
            )
            DICT_EDIT -> CompleteInfoEditViewHolder(
                inflater.inflate(
                    R.layout.item_edit_complete_info,
                    parent,
                    false
                )
            )
            DICT_TIME -> CompleteInfoTimeSelectViewHolder(
                inflater.inflate(
                    R.layout.item_cascade_complete_time_info,
                    parent,
                    false
                )
            )
            DICT_5 -> CompleteInfoEditViewHolder(
                inflater.inflate(
                    R.layout.item_edit_complete_info,
                    parent,
                    false
                )
            )
            DICT_MANY_EDIT -> CompleteInfoManyEditViewHolder(
                inflater.inflate(
                    R.layout.item_many_edit_complete_info,
                    parent,
                    false
                )
            )
            DICT_CASCADE_TIME -> CompleteInfoTimeSelectViewHolder(
                inflater
                    .inflate(
                        R.layout.item_cascade_complete_time_info,
                        parent,
                        false
                    )
            )
            DICT_CASCADE -> CompleteInfoCascadeViewHolder(
                inflater
                    .inflate(
                        R.layout.item_cascade_complete_info,
                        parent,
                        false
                    )
            )
            else -> CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
        }
    }

    /**
     * The holders carry no state of their own; onBindViewHolder only checks their class to decide
     * how to fill the row.
     */
    class CompleteInfoSelectViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    class CompleteInfoEditViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    class CompleteInfoManyEditViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    class CompleteInfoTimeSelectViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    class CompleteInfoCascadeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * after index = -1 above and the constructor's index is the value that remains.
     */
    init {
        this.index = index
    }
}
