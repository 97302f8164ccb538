/*
 * Binds a list of enrollment form fields to RecyclerView rows, picking each row's layout from the
 * item's dictType: free text, multi-line text, numeric text, single or two-level select, time
 * select, or cascade select. getContentItemViewType maps dictType to a view type.
 * onCreateContentViewHolder inflates the matching layout into an empty holder class, and
 * onBindContentViewHolder dispatches on the holder's class to fill labels, required markers, input
 * filters and hints. User edits flow back through the watchers and callbacks to one
 * OnItemFixListener, which gets the new value through onValueChanged and a whole-list notice
 * through onDataChanged. Until setOnItemFixListener is called, every such notification is dropped.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import filter.ChineseInputFilter
import filter.DecimalInputFilter
import filter.DictInputFilter
import filter.LengthInputFilter

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import kotlinx.android.synthetic.main.item_cascade_complete_info.view.cetCascadeFirstSelect
import kotlinx.android.synthetic.main.item_cascade_complete_info.view.cetCascadeSecondSelect
import kotlinx.android.synthetic.main.item_cascade_complete_time_info.view.cetTimeSelect
import kotlinx.android.synthetic.main.item_edit_complete_info.view.cetEdit
import kotlinx.android.synthetic.main.item_many_edit_complete_info.view.etRemarkContents
import kotlinx.android.synthetic.main.item_many_edit_complete_info.view.tvMulitTextKey
import kotlinx.android.synthetic.main.item_many_edit_complete_info.view.tvMulitTextTag
import kotlinx.android.synthetic.main.item_select_complete_info.view.cetSecondSelect
import kotlinx.android.synthetic.main.item_select_complete_info.view.cetSelect

class ClooseStudyEnrollInfoAdapter(context: CommonBaseActivity, datas: List<SignupconfigSstudentData>) : BaseFooterAdapter<SignupconfigSstudentData>(context, datas, false) {
    /**
     * View type constants. Each equals the dictType value that getContentItemViewType maps to it,
     * so for dictType 0 to 7 the mapping is the identity.
     */
    companion object {
        const val TYPE_SELECT = 0
        const val TYPE_EDIT = 1
        const val TYPE_TIME = 2
        const val TYPE_DICT_3 = 3
        const val TYPE_MANY_EDIT = 4
        const val TYPE_DICT_5 = 5 //数字
        const val TYPE_TIME_SELECT = 6 //时间选择

        const val TYPE_CASCADE = 7;//级联select
    }

    /**
     * Kept so the length and Chinese filters built on each bind get the activity as their context.
     */
    private var activity: CommonBaseActivity = context;
    /**
     * Receives all value and data change notifications. It stays null, and notifications are
     * skipped, until setOnItemFixListener runs.
     */
    internal var onItemFixListener: OnItemFixListener? = null
    /**
     * One filter instance is shared by every single-line and multi-line row rather than built per
     * bind.
     */
    private var dictFilter: DictInputFilter = DictInputFilter(context);

    /**
     * Dispatches on the concrete holder class created in onCreateContentViewHolder, and a holder
     * of any other class is left untouched. In the select, time and cascade branches the display
     * text is set before the text watchers are added, so the binding's own text setting does not
     * fire the watchers added here.
     */
    override fun bindItem(data: SignupconfigSstudentData?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is CompleteInfoEditViewHolder) {
            // The watcher and the clear callback both capture this row's data and position, so
            // later edits report against the item bound here.
            val watcher = ClearEditTextWatcher(data, viewHolder.itemView.cetEdit, position, dataList, onItemFixListener)
            val callback = ClearCallback(data, viewHolder.itemView.cetEdit, position, dataList, onItemFixListener)
            viewHolder.itemView.cetEdit.setShowKey(data?.name?:"")
            replaceTextWatcher(viewHolder.itemView.cetEdit.etValue, null)
            viewHolder.itemView.cetEdit.setShowText(data?.value?:"")
            // The required tag shows only when isRequired() returns 1. Any other result, including
            // a null row, takes the else branch.
            if(data?.isRequired() == 1) {
                viewHolder.itemView.cetEdit.setTagVisibility(View.VISIBLE)
            } else {
                viewHolder.itemView.cetEdit.setTagVisibility(1)
            }

            // dictType 1 is plain text. Filters run in array order, with the length filter capped
            // at dictLength and the hint showing that cap, e.g. dictLength 50 gives 最多可输入50个字.
            // Other dictType values that reach this holder, such as 3, skip both branches and get
            // no filters or hint set here.
            if (data?.dictType == 1) {
                val minLength = data?.minValue
                val dicLength = data?.dictLength

                val dicFormat = data?.dicFormat

                viewHolder.itemView.cetEdit.etValue?.setFilters(arrayOf<InputFilter>(
                    dictFilter,
                    LengthInputFilter(
                        activity,
                        dicLength ?: 0
                    ), ChineseInputFilter(activity)))
                viewHolder.itemView.cetEdit.setHintText("最多可输入"
                        + dicLength + "个字")
            } else if(data?.dictType == 5){
                //数字输入，提示为最小值至最大值，小数位=0时没有小数
                val minLength = data?.minValue
                val dicLength = data?.dictLength
                val dicFormat = data?.dicFormat
                // dictType 5 is numeric. The keyboard takes digits and a decimal point, and
                // DecimalInputFilter gets dicFormat as the allowed number of decimal places, on
                // top of the same three filters.
                viewHolder.itemView.cetEdit.etValue?.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                viewHolder.itemView.cetEdit.etValue?.setFilters(arrayOf<InputFilter>(
                    dictFilter,
                    LengthInputFilter(
                        activity,
                        dicLength ?: 0
                    ), ChineseInputFilter(activity),
                    DecimalInputFilter(dicFormat ?: 0)//小数位
                    ))
                // The hint joins minValue and dictLength as a range and adds the decimal limit
                // only when dicFormat is non-zero. For example, minValue 0, dictLength 100 and
                // dicFormat 2 show 0至100，最多2位小数, while dicFormat 0 shows 0至100.
                if(dicFormat == 0 ) {
                    viewHolder.itemView.cetEdit.setHintText(
                        "${data?.minValue}至${data?.dictLength}"
                    )
                } else {
                    viewHolder.itemView.cetEdit.setHintText(
                        "${data?.minValue}至${data?.dictLength}，最多${data?.dicFormat}位小数"
                    )
                }
            }

            // Tapping clear goes through ClearCallback, which empties the field and reports a null
            // value.
            viewHolder.itemView.cetEdit.setClearTextListener(callback)
            // The watcher is attached only while the field has focus and is removed when focus
            // leaves. So text set while the field is unfocused, such as setShowText during a later
            // bind, does not reach it. setOnFocusChangeListener replaces any earlier focus
            // listener on a recycled view.
            viewHolder.itemView.cetEdit.etValue?.setOnFocusChangeListener { view, hasFocus ->
                if(hasFocus){
                    replaceTextWatcher(viewHolder.itemView.cetEdit.etValue, watcher)
                }else{
                    viewHolder.itemView.cetEdit.etValue?.removeTextChangedListener(watcher)
                }
            }
            if (viewHolder.itemView.cetEdit.etValue?.hasFocus() == true) {
                replaceTextWatcher(viewHolder.itemView.cetEdit.etValue, watcher)
            }
        } else if (viewHolder is CompleteInfoManyEditViewHolder) {
            // Multi-line remarks use the EditText variants of the watcher and callback, which take
            // a plain EditText instead of a ClearEditText.
            val watcher = EditTextWatcher(data, viewHolder.itemView.etRemarkContents, position, dataList, onItemFixListener)
            val callback = EditCallback(data, viewHolder.itemView.etRemarkContents, position, dataList, onItemFixListener)
            viewHolder.itemView.tvMulitTextKey.setText(data?.name?:"")
            viewHolder.itemView.etRemarkContents.setText(data?.value?:"")
            if(data?.isRequired() == 1) {
                viewHolder.itemView.tvMulitTextTag.setVisibility(View.VISIBLE)
            } else {
                // INVISIBLE hides the tag but keeps its space in the layout.
                viewHolder.itemView.tvMulitTextTag.setVisibility(View.INVISIBLE)
            }
            // The filters and hint read dictLength from the row, so they are set only when the row
            // is non-null.
            if (data != null) {
                viewHolder.itemView.etRemarkContents?.setFilters(arrayOf<InputFilter>(
                    dictFilter,
                    LengthInputFilter(
                        activity,
                        data?.dictLength ?: 0
                    ), ChineseInputFilter(activity)))
                viewHolder.itemView.etRemarkContents.setHint("最多可输入" + data?.dictLength + "个字")
            }
            // Same focus-gated watcher as the single-line field: it is attached on focus and
            // removed on blur.
            viewHolder.itemView.etRemarkContents?.setOnFocusChangeListener { view, hasFocus ->
                if(hasFocus){
                    viewHolder.itemView.etRemarkContents.addTextChangedListener(watcher)
                }else{
                    viewHolder.itemView.etRemarkContents.removeTextChangedListener(watcher)
                }
            }
        } else if (viewHolder is CompleteInfoSelectViewHolder) {

            // Select rows show firstValue, not value, as the chosen text.
            replaceTextWatcher(viewHolder.itemView.cetSelect.tvText, null)
            viewHolder.itemView.cetSelect.setShowKey(data?.name?:"")
            viewHolder.itemView.cetSelect.setShowText(data?.firstValue?:"")
            if(data?.isRequired() == 1) {
                viewHolder.itemView.cetSelect.setTagVisibility(View.VISIBLE)
            } else {
                viewHolder.itemView.cetSelect.setTagVisibility(1)
            }
            // The click listener gets this adapter along with the widget, the row view, and the
            // data and position of this bind.
            viewHolder.itemView.cetSelect.setOnClickListener(SelectClickListener(viewHolder.itemView.cetSelect, 800, this, viewHolder.itemView, data, position))
            // Any later change to the shown text reports onDataChanged for this row. Select rows
            // send no onValueChanged from here, and this watcher reads the listener field each
            // time it fires.
            replaceTextWatcher(viewHolder.itemView.cetSelect.tvText, object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener?.onDataChanged(data, position, dataList)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
                }

            })

            // The second selector appears only when secondList has entries. A null or empty list
            // hides it with GONE, so it takes no space.
            replaceTextWatcher(viewHolder.itemView.cetSecondSelect.tvText, null)
            if (data?.secondList.isNullOrEmpty()) {
                viewHolder.itemView.cetSecondSelect.setVisibility(View.GONE)
            } else {
                viewHolder.itemView.cetSecondSelect.setShowText(data?.secondValue?:"")
                viewHolder.itemView.cetSecondSelect.setVisibility(View.VISIBLE)
                viewHolder.itemView.cetSecondSelect.setOnClickListener(SecondSelectClickListener(viewHolder.itemView.cetSecondSelect, 800, this, viewHolder.itemView, data, position))
                replaceTextWatcher(viewHolder.itemView.cetSecondSelect.tvText, object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener?.onDataChanged(data, position, dataList)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
                }

            })

            }
        } else if (viewHolder is CompleteInfoTimeSelectViewHolder) {
            // Time rows, for dictType 2 and 6 alike, show value rather than firstValue and report
            // through the same text-change path as select rows.
            replaceTextWatcher(viewHolder.itemView.cetTimeSelect.tvText, null)
            viewHolder.itemView.cetTimeSelect.setShowKey(data?.name?:"")
            viewHolder.itemView.cetTimeSelect.setShowText(data?.value?:"")
            if(data?.isRequired() == 1) {
                viewHolder.itemView.cetTimeSelect.setTagVisibility(View.VISIBLE)
            } else {
                viewHolder.itemView.cetTimeSelect.setTagVisibility(1)
            }
            viewHolder.itemView.cetTimeSelect.setOnClickListener(TimeSelectClickListener(viewHolder.itemView.cetTimeSelect, 800, this, viewHolder.itemView, data, position))
            replaceTextWatcher(viewHolder.itemView.cetTimeSelect.tvText, object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener?.onDataChanged(data, position, dataList)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
                }

            })

        }else if (viewHolder is CompleteInfoCascadeViewHolder) {

            // In cascade rows only the first selector shows the name and the required tag. Text
            // changes on either selector report onDataChanged.
            replaceTextWatcher(viewHolder.itemView.cetCascadeFirstSelect.tvText, null)
            replaceTextWatcher(viewHolder.itemView.cetCascadeSecondSelect.tvText, null)
            viewHolder.itemView.cetCascadeFirstSelect.setShowKey(data?.name?:"")
            viewHolder.itemView.cetCascadeFirstSelect.setShowText(data?.firstValue?:"")
            viewHolder.itemView.cetCascadeSecondSelect.setShowText(data?.secondValue?:"")

            if(data?.isRequired() == 1) {
                viewHolder.itemView.cetCascadeFirstSelect.setTagVisibility(View.VISIBLE)
            } else {
                viewHolder.itemView.cetCascadeFirstSelect.setTagVisibility(1)
            }
            viewHolder.itemView.cetCascadeFirstSelect.setOnClickListener(CascadeFirstClickListener(viewHolder.itemView.cetCascadeFirstSelect, 800, this, viewHolder.itemView, data, position))
            viewHolder.itemView.cetCascadeSecondSelect.setOnClickListener(CascadeSecondClickListener(viewHolder.itemView.cetCascadeSecondSelect, 800, this, viewHolder.itemView, data, position))

            replaceTextWatcher(viewHolder.itemView.cetCascadeFirstSelect.tvText, object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener?.onDataChanged(data, position, dataList)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
                }

            })
            replaceTextWatcher(viewHolder.itemView.cetCascadeSecondSelect.tvText, object : TextWatcher{
                 override fun afterTextChanged(s: Editable?) {
                     onItemFixListener?.onDataChanged(data, position, dataList)
                 }

                 override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                 }

                 override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {
                 }

             })

        }

    }

    /**
     * Must be called for edits to reach the host. Watchers and clear callbacks built by earlier
     * binds keep the listener they were given, while the select, time and cascade text watchers
     * read this field each time they fire.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    private fun replaceTextWatcher(textView: TextView?, watcher: TextWatcher?) {
        (textView?.getTag(R.id.cetSelect) as? TextWatcher)?.let { textView?.removeTextChangedListener(it) }
        textView?.setTag(R.id.cetSelect, watcher)
        if (watcher != null) textView?.addTextChangedListener(watcher)
    }

    /**
     * Handles the clear button of a single-line field. It empties the text, hides the clear icon,
     * then sends onValueChanged with null before onDataChanged. The type passed falls back to 1
     * when the row is null.
     */
    class ClearCallback(var data: SignupconfigSstudentData?,
                        var editText: ClearEditText?,
                        var position: Int,
                        var datas: List<SignupconfigSstudentData>?,
                        var listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            editText?.setShowText(null)
            editText?.ivClear?.visibility = View.GONE
            listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
            listener?.onDataChanged(data, position, datas)
        }
    }

    /**
     * Reports typing in a single-line field, comparing against the row's stored value so unchanged
     * text sends nothing.
     */
    class ClearEditTextWatcher(var data: SignupconfigSstudentData?,
                               var editText: ClearEditText?,
                               var position: Int,
                               var datas: List<SignupconfigSstudentData>?,
                               var listener: OnItemFixListener?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }


        /**
         * Text equal to data.value sends nothing. Otherwise non-blank text is passed as is and
         * blank text as null, followed by onDataChanged. For example, with value abc, typing abcd
         * sends abcd, and cutting the field down to spaces sends null. A null row has no value to
         * match, so every change is reported.
         */
        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            if (value != data?.value) {
                if(s != null && !s.isBlank()){
                    listener?.onValueChanged(editText, s.toString(), data, position, data?.dictType ?: 1)
                }else{
                    listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
                }
                listener?.onDataChanged(data, position, datas)
            }
        }
    }

    /**
     * Clear handling for the multi-line field. It only reports null and the data change, leaving
     * the field's text untouched.
     */
    class EditCallback(var data: SignupconfigSstudentData?,
                       var editText: EditText?,
                       var position: Int,
                       var datas: List<SignupconfigSstudentData>?,
                       var listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
            listener?.onDataChanged(data, position, datas)
        }
    }

    /**
     * Same comparison and blank-to-null rule as ClearEditTextWatcher, for a plain EditText.
     */
    class EditTextWatcher(var data: SignupconfigSstudentData?,
                          var editText: EditText?,
                          var position: Int,
                          var datas: List<SignupconfigSstudentData>?,
                          var listener: OnItemFixListener?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            if (value != data?.value) {
            if(s != null && !s.isBlank()){
                listener?.onValueChanged(editText, s.toString(), data, position, data?.dictType ?: 1)
                }else{
                listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
                }
                listener?.onDataChanged(data, position, datas)
            }
        }
    }

    /**
     * Host-side hooks. onValueChanged carries the edited view, the new value (null when cleared or
     * blank), the row, its position, and mRType, which is the row's dictType or 1 for a null row.
     * onDataChanged follows with the whole list.
     */
    interface OnItemFixListener {
        //数据值改变时的回调
        fun onValueChanged(editText: View?, value: String?, data: SignupconfigSstudentData?, position: Int, mRType: Int)

        //数据改变时的回调
        fun onDataChanged(data: SignupconfigSstudentData?, position: Int, datas: List<SignupconfigSstudentData>?)
    }

    /**
     * position counts header rows, so headerCount is subtracted to index dataList; with one
     * header, position 3 reads dataList[2]. A null or empty list defers to the base class.
     * dictType 0 to 7 return their matching constant, and any other value falls back to TYPE_EDIT.
     */
    override fun getItemType(position: Int): Int {
        var curPosition = position - headerCount;
        if (dataList == null || dataList!!.isEmpty()) {
            return super.getItemType(position)
        }else {
            val rType = dataList!![curPosition].dictType;
            when (rType) {
                0 -> return TYPE_SELECT
                1 -> return TYPE_EDIT
                2 -> return TYPE_TIME
                3 -> return TYPE_DICT_3
                4 -> return TYPE_MANY_EDIT
                5 -> return TYPE_DICT_5
                6 -> return TYPE_TIME_SELECT
                7 -> return TYPE_CASCADE;
                else -> return TYPE_EDIT
            }
        }
    }

    /**
     * TYPE_TIME and TYPE_TIME_SELECT share the time layout and holder. TYPE_EDIT, TYPE_DICT_3,
     * TYPE_DICT_5 and unknown types all get the single-line edit layout, which
     * onBindContentViewHolder then configures by dictType.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder?
        when (viewType) {
            TYPE_SELECT -> {
                val view = inflater.inflate(R.layout.item_select_complete_info, parent, false);
                viewHolder = CompleteInfoSelectViewHolder(view)
            }
            TYPE_MANY_EDIT -> {
                val view = inflater.inflate(R.layout.item_many_edit_complete_info, parent, false);
                viewHolder = CompleteInfoManyEditViewHolder(view)
            }
            TYPE_TIME -> {
                val view = inflater.inflate(R.layout.item_cascade_complete_time_info, parent, false);
                viewHolder = CompleteInfoTimeSelectViewHolder(view)
            }
            TYPE_TIME_SELECT -> {
                var view = inflater.inflate(R.layout.item_cascade_complete_time_info, parent, false);
                viewHolder = CompleteInfoTimeSelectViewHolder(view)
            }
            TYPE_CASCADE -> {
                var view = inflater.inflate(R.layout.item_cascade_complete_info, parent, false);
                viewHolder = CompleteInfoCascadeViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_edit_complete_info, parent, false);
                viewHolder = CompleteInfoEditViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * The holders carry no fields. Binding reaches child views through the synthetic layout
     * accessors on itemView and picks its branch by holder class.
     */
    class CompleteInfoEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoManyEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoTimeSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoCascadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
