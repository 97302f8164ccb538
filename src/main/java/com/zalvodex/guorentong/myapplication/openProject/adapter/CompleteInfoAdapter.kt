/*
 * Drives a RecyclerView form in which each CompleteInfoResponseRequired row appears as a header,
 * text field, picker, pair of cascading pickers, photo slot, picker plus text field, or two-option
 * radio group. getItemType maps each row's flag to a view type, onCreateItemHolder inflates the
 * matching layout, and onBindItemHolder fills it from the row's value, firstValue, secondValue,
 * editable, mustEdit and showFlag. Taps on pickers and photos only record selectedPosition.
 * Typing, clearing and picker text changes are reported to the listener along with the row, its
 * position and the whole list. The radio group rewrites the show flags of every type 2000 row and
 * rebinds the list, so it decides which of those rows are visible.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import filter.ChineseInputFilter
import filter.DictInputFilter
import filter.NumberInputFilter
import filter.LengthInputFilter
import filter.SymbolInputFilter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * fixFlag is a public var that controls the required markers. A value of 2 shows them for mustEdit
 * rows and hides them for the rest, and any other value removes them. For picker ids 1 and 4, it
 * also hides the tips when it is 1 or 3.
 */
class CompleteInfoAdapter(context: CommonBaseActivity, datas: MutableList<CompleteInfoResponseRequired>, private var certificateFlag: Int, var fixFlag: Int) : BaseFooterAdapter<CompleteInfoResponseRequired>(context, datas, false) {
    /**
     * Kept with its CommonBaseActivity type so the input filters and resource lookups below
     * receive the activity itself.
     */
    private val activity = context
    /**
     * Every debounced click handler writes the position captured at bind time here, so it names
     * the row whose control was tapped most recently. It stays NO_POSITION until the first tap.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * A single DictInputFilter instance is placed first in every text field's filter array and is
     * shared by all rows.
     */
    private val spaceFilter = DictInputFilter(context)
    /**
     * ItemTextWatcher and ClearListener copy this value when a row is bound, while the anonymous
     * text watchers read the field at the moment they fire.
     */
    private var onItemFixListener: OnItemFixListener? = null

    /**
     * View type codes returned by getItemType. Most equal the row flag they come from. TYPE_OTHER
     * is the fallback for any unlisted flag, so flag 3 also lands there.
     */
    companion object {
        /**
         * 头部标题
         */
        const val TYPE_HEADER = 0
        /**
         * 编辑框类型
         */
        const val TYPE_EDIT = 1
        /**
         * 选择框类型
         */
        const val TYPE_SELECT = 2
        /**
         * 其他
         */
        const val TYPE_OTHER = 3
        /**
         * 级联
         */
        const val TYPE_CASCADE = 4
        /**
         * 照片
         */
        const val TYPE_PHOTO = 5
        /**
         * 下拉选择+编辑框
         */
        const val TYPE_SELECT_EDIT = 6
        /**
         * 第二层下拉选择
         */
        const val TYPE_SELECT_SECONDARY = 7
        /**
         * 单选组
         */
        const val TYPE_RADIO_GROUP = 8
    }

    /**
     * TYPE_SELECT_SECONDARY and every unlisted type, TYPE_OTHER included, reuse the plain picker
     * layout and holder. They are therefore bound by the picker branch of onBindItemHolder.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> CompleteInfoItemHeaderViewHolder(inflater.inflate(R.layout.item_header_complete_info, parent, false))
            TYPE_EDIT -> CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
            TYPE_SELECT -> CompleteInfoSelectViewHolder(inflater.inflate(R.layout.item_select_complete_info, parent, false))
            TYPE_CASCADE -> CompleteInfoCascadeViewHolder(inflater.inflate(R.layout.item_cascade_complete_info, parent, false))
            TYPE_PHOTO -> CompleteInfoPhotoViewHolder(inflater.inflate(R.layout.item_photo_complete_info, parent, false))
            TYPE_SELECT_EDIT -> CompleteInfoSelectEditViewHolder(inflater.inflate(R.layout.item_select_edit_complete_info, parent, false))
            TYPE_SELECT_SECONDARY -> CompleteInfoSelectViewHolder(inflater.inflate(R.layout.item_select_complete_info, parent, false))
            TYPE_RADIO_GROUP -> CompleteInfoRadioGroupViewHolder(inflater.inflate(R.layout.item_radio_group, parent, false))
            else -> CompleteInfoSelectViewHolder(inflater.inflate(R.layout.item_select_complete_info, parent, false))
        }
    }

    /**
     * Dispatch is by holder class rather than by view type, so every type sharing
     * CompleteInfoSelectViewHolder takes the same branch. Branches that find showFlag 2 hide their
     * main view and return early, skipping text, filters and listeners for that row.
     */
    override fun bindItem(item: CompleteInfoResponseRequired?, holder: RecyclerView.ViewHolder, position: Int) {
        // A null item or a null editable both count as read-only. This turns missing values into
        // the "--" placeholder below and hides the picker arrows.
        val editable = item?.editable ?: false
        when (holder) {
            is CompleteInfoItemHeaderViewHolder -> {
                // Header rows only show showName; no other field of the row is read.
                holder.itemView.findViewById<TextView>(R.id.tvHeaderName).text = item?.showName
            }
            // 编辑框类型
            is CompleteInfoEditViewHolder -> {
                val itemView = holder.itemView
                // showFlag 2 hides the field and returns before any filter, text or listener is
                // set. Any other value, null included, shows it.
                if (item?.showFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetEdit).visibility = View.GONE
                    return
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetEdit).visibility = View.VISIBLE
                }
                // Both helpers are built on every bind. They capture the row, the position, the
                // list and the listener as they are at this moment.
                val textWatcher = ItemTextWatcher(item, itemView.findViewById<ClearEditText>(R.id.cetEdit), position, dataList, onItemFixListener)
                val clearListener = ClearListener(item, itemView.findViewById<ClearEditText>(R.id.cetEdit), position, dataList, onItemFixListener)
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setShowKey(item?.showName)
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setEditable(editable)
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setArrowVisiable(false)
                // With fixFlag 2, the tag argument follows mustEdit: 0 for required rows and 1 for
                // optional ones. Any other fixFlag passes 2.
                if (fixFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(0)
                    if (item?.mustEdit == true) {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(0)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(1)
                    }
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetEdit).setTagVisibility(2)
                }
                // Plain text fields always pass 2 for tips. The picker passes 0 for ids 1 and 4 in
                // some modes.
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setTipsVisibility(2)
                // Reset to plain text on every bind because a recycled view may still carry the
                // phone or email type set for another row. Only ids 2003 and 3003 change it
                // afterwards.
                itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.inputType = InputType.TYPE_CLASS_TEXT
                // Each id gets its own filter array, which replaces the one the recycled field
                // had. The shared space filter always comes first and LengthInputFilter sets the
                // cap. For example, ids 1, 11, 12 and 13 allow 15 characters, id 17 allows 50, ids
                // 25 and 29 allow 20, id 27 allows 18, and any unlisted id allows 100.
                when (item?.id) {
                    "1", "11", "12", "13" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 15), ChineseInputFilter(activity))
                    }

                    "17" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50), ChineseInputFilter(activity))
                    }

                    "2001" -> {
                        // Adds SymbolInputFilter to the usual chain and passes a dedicated string
                        // as the length message.
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50, itemView.context.getString(R.string.tax_num_max_50)), ChineseInputFilter(activity), SymbolInputFilter(activity))
                    }

                    "25" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 20), ChineseInputFilter(activity))
                    }

                    "27" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 18), ChineseInputFilter(activity))
                    }

                    "29" -> {
                        // Uses NumberInputFilter in place of ChineseInputFilter; it is the only
                        // text id here that does.
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 20), NumberInputFilter(activity))
                    }

                    "2002" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50), ChineseInputFilter(activity))
                    }

                    "2003" -> {
                        // 移动电话
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.inputType = InputType.TYPE_CLASS_PHONE
                        // Pairs the phone keyboard with NumberInputFilter on top of the usual
                        // filters, capped at 20 characters.
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 20), ChineseInputFilter(activity), NumberInputFilter(activity))
                    }

                    "2004" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50), ChineseInputFilter(activity))
                    }

                    "2005" -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 25), ChineseInputFilter(activity))
                    }
                    // 纳税人名称
                    "3002" -> {
                        // Same 50-character cap as ids 2002, 2004 and 3003, but with its own
                        // length message string.
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50, itemView.context.getString(R.string.tax_title_max_50)), ChineseInputFilter(activity))

                    }

                    "3003" -> {
                        // 邮箱
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50), ChineseInputFilter(activity))
                    }

                    else -> {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 100), ChineseInputFilter(activity))
                    }
                }
                // Null, empty or whitespace-only values become "--" for read-only rows and an
                // empty string for editable ones. An editable field therefore starts empty rather
                // than showing the placeholder.
                var value = item?.value
                if (value.isNullOrEmpty() || value.isNullOrBlank()) {
                    value = if (!editable) {
                        "--"
                    } else ""
                }
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setShowText(value)
                itemView.findViewById<ClearEditText>(R.id.cetEdit).setClearTextListener(clearListener)
                // The watcher sits on the field only while it has focus. Text set by binding or by
                // ClearListener while unfocused is therefore not reported as typing. Setting a new
                // focus listener replaces the one a recycled view carried.
                itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.addTextChangedListener(textWatcher)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.removeTextChangedListener(textWatcher)
                    }
                }

            }
            // 选择框
            is CompleteInfoSelectViewHolder -> {
                val itemView = holder.itemView
                holder.textWatcher?.let { itemView.findViewById<ClearEditText>(R.id.cetSelect).tvText?.removeTextChangedListener(it) }
                // The required marker in this layout depends only on mustEdit. It is set before
                // the showFlag check, so it updates even when the row is then hidden.
                if (item?.mustEdit==true){
                    itemView.findViewById<TextView>(R.id.tvClearTag).visibility=View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tvClearTag).visibility=View.INVISIBLE
                }
                // showFlag 2 hides the picker and returns before its text, tips or listeners are
                // set.
                if (item?.showFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).visibility = View.GONE
                    return
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).visibility = View.VISIBLE
                }
                // The arrow appears only for editable rows.
                if (editable) {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setArrowVisiable(true)
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setArrowVisiable(false)

                }
                // Same tag rule as the text field: 0 or 1 by mustEdit when fixFlag is 2, otherwise
                // 2.
                if (fixFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(0)
                    if (item?.mustEdit == true) {
                        itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(0)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(1)
                    }
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setTagVisibility(2)
                }
                // Both values get the same placeholder rule as the text field. secondValue is only
                // displayed for id 4.
                var secondValue = item?.secondValue
                if (secondValue.isNullOrEmpty() || secondValue.isNullOrBlank()) {
                    secondValue = if (!editable) {
                        "--"
                    } else ""
                }

                var firstValue = item?.value
                if (firstValue.isNullOrEmpty() || firstValue.isNullOrBlank()) {
                    firstValue = if (!editable) {
                        "--"
                    } else ""
                }

                // Id 4 shows secondValue as the text under firstValue as the label, while every
                // other id shows value under showName. For example, a read-only id 4 row with a
                // blank secondValue shows "--" under its firstValue.
                if (item?.id == "4") {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setShowText(secondValue)
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setShowKey(item.firstValue)
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setShowText(firstValue)
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setShowKey(item?.showName)
                }
                // Tips get 0 only for ids 1 and 4 when fixFlag is neither 1 nor 3, as with fixFlag
                // 2. Every other case passes 2.
                if (item?.id == "1" || item?.id == "4") {
                    if (fixFlag == 1 || fixFlag == 3) {
                        itemView.findViewById<ClearEditText>(R.id.cetSelect).setTipsVisibility(2)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetSelect).setTipsVisibility(0)
                    }
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelect).setTipsVisibility(2)
                }

                // Tapping only stores this row's position. A second tap within 800 ms of the last
                // accepted one is dropped.
                itemView.findViewById<ClearEditText>(R.id.cetSelect).setOnClickListener(object : DebounceClickListener(800) {
                    override fun onSingleClick(view: View) {
                        selectedPosition = position
                    }
                })
                // 设置文本变化监听
                val selectWatcher = object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    // Reports that the row changed but not the new text. The watcher is added
                    // after setShowText, so the text set by this bind does not trigger it.
                    override fun afterTextChanged(text: Editable?) {
                        onItemFixListener?.onItemChanged(item, position, dataList)
                    }

                }
                holder.textWatcher = selectWatcher
                itemView.findViewById<ClearEditText>(R.id.cetSelect).tvText?.addTextChangedListener(selectWatcher)
            }


            is CompleteInfoCascadeViewHolder -> {
                val itemView = holder.itemView
                holder.firstTextWatcher?.let { itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText?.removeTextChangedListener(it) }
                holder.secondTextWatcher?.let { itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText?.removeTextChangedListener(it) }
                // showFlag 2 hides both pickers and returns before any text or listener is set.
                if (item?.showFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).visibility = View.GONE
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.GONE
                    return
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).visibility = View.VISIBLE
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
                }
                itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setShowKey(item?.showName)

                // firstValue sets the second picker's starting visibility. An empty value makes it
                // INVISIBLE, which keeps its space, and a present value makes it VISIBLE. The
                // secondShowFlag check at the end of this branch has the final say.
                var firstValue = item?.firstValue
                val secondValue = item?.secondValue
                if (firstValue.isNullOrEmpty() || firstValue.isNullOrBlank()) {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.INVISIBLE
                    firstValue = if (!editable) {
                        "--"
                    } else ""
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
                }

                // With fixFlag 2, the second picker always gets 1 and the first follows mustEdit
                // (0 if required, 1 if not). Otherwise both get 2.
                if (fixFlag == 2) {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(0)
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setTagVisibility(1)
                    if (item?.mustEdit == true) {
                        itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(0)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(1)
                    }
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setTagVisibility(2)
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setTagVisibility(2)
                }
                itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setShowText(firstValue)
                // secondValue gets the same placeholder rule, applied inline.
                itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setShowText(if (secondValue.isNullOrEmpty() || secondValue.isNullOrBlank()) {
                    if (!editable) {
                        "--"
                    } else ""
                } else secondValue)
                // Arrows on both pickers follow editable together.
                if (editable) {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setArrowVisiable(true)
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setArrowVisiable(true)
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setArrowVisiable(false)
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setArrowVisiable(false)
                }
                // Both pickers store the same row position, so selectedPosition alone does not say
                // which of the two was tapped.
                itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setOnClickListener(object : DebounceClickListener(800) {
                    override fun onSingleClick(view: View) {
                        selectedPosition = position
                    }
                })

                itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect)
                        .setOnClickListener(object : DebounceClickListener(800) {
                            override fun onSingleClick(view: View) {
                                selectedPosition = position
                            }
                        })
                // A text change in either picker reports the whole row. These watchers are
                // attached after both texts are set, so this bind's values are not reported.
                val firstWatcher = object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(text: Editable?) {
                        onItemFixListener?.onItemChanged(item, position, dataList)
                    }

                }
                holder.firstTextWatcher = firstWatcher
                itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText?.addTextChangedListener(firstWatcher)
                val secondWatcher = object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(text: Editable?) {
                        onItemFixListener?.onItemChanged(item, position, dataList)
                    }

                }
                holder.secondTextWatcher = secondWatcher
                itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText?.addTextChangedListener(secondWatcher)
                // Only secondShowFlag 1 shows the second picker. Any other value, null included,
                // removes it with GONE, overriding the visibility chosen from firstValue above.
                // The radio group sets this flag to 1 or 2 on type 2000 rows.
                if (item?.secondShowFlag == 1) {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.GONE
                }
            }

            is CompleteInfoPhotoViewHolder -> {
                val itemView = holder.itemView
                // Photo rows ignore showFlag and editable, so they are always fully bound.
                itemView.findViewById<TextView>(R.id.tvPhotoLab).text = item?.showName
                // Ids 8 and 19 each format their own two numbers into photo_condition_2 and get
                // their own thumbnail dimensions. Every other id uses the plain photo_condition
                // text at dp_89 by dp_134.
                if (item?.id == "8") {
                    itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = String.format(activity.resources.getString(R.string.photo_condition_2), 295, 413)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_96)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)

                } else if (item?.id == "19") {
                    itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = String.format(activity.resources.getString(R.string.photo_condition_2), 413, 626)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_100)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_150)
                } else {
                    itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = activity.resources.getString(R.string.photo_condition)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_89)
                    itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)
                }

                // With fixFlag 2, the tag is VISIBLE for mustEdit rows and INVISIBLE, keeping its
                // space, for others. Any other mode removes it with GONE.
                if (fixFlag == 2) {
                    itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.VISIBLE
                    if (item?.mustEdit == true) {
                        itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.INVISIBLE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.GONE
                }

                // An empty value loads the add-photo drawable and shows the add icon. Otherwise
                // value is handed to loadRoundImage as the image source, with 10 as its last
                // argument, and the add icon is hidden.
                val value = item?.value
                if (value.isNullOrEmpty() || value.isNullOrBlank()) {
                    ImageLoader.getInstance().loadDrawable(activity, R.drawable.bg_add_photo_f8f8f8, itemView.findViewById<ImageView>(R.id.ivPhoto))
                    itemView.findViewById<ImageView>(R.id.ivAddPhoto).visibility = View.VISIBLE
                } else {
                    ImageLoader.getInstance().loadRoundImage(activity, item.value, itemView.findViewById<ImageView>(R.id.ivPhoto), 10)
                    itemView.findViewById<ImageView>(R.id.ivAddPhoto).visibility = View.GONE
                }
                // The whole frame is the tap target. Like the pickers, it only records the
                // position.
                itemView.findViewById<FrameLayout>(R.id.flPhoto).setOnClickListener(object : DebounceClickListener(800) {
                    override fun onSingleClick(view: View) {
                        selectedPosition = position
                    }
                })
            }


            // 下拉选择+输入框
            is CompleteInfoSelectEditViewHolder -> {
                val itemView = holder.itemView
                holder.textWatcher?.let { itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText?.removeTextChangedListener(it) }

                // showFlag 2 hides the whole row container and returns before anything else is
                // bound.
                if (item?.showFlag == 2) {
                    itemView.findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).visibility = View.GONE
                    return
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).visibility = View.VISIBLE
                }
                // Only the second, text part gets the typing watcher and the clear handler. The
                // first part is a picker whose changes reach the listener through its text watcher
                // below.
                val textWatcher = ItemTextWatcher(item, itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit), position, dataList, onItemFixListener)
                val clearListener = ClearListener(item, itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit), position, dataList, onItemFixListener)
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setClearTextListener(clearListener)
                itemView.findViewById<TextView>(R.id.tvSelectEditLab).text = item?.showName
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setEditable(editable)

                // firstValue fills the picker side with the same placeholder rule as elsewhere.
                val firstValue = item?.firstValue
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setShowText(if (firstValue.isNullOrEmpty() || firstValue.isNullOrBlank()) {
                    if (!editable) {
                        "--"
                    } else ""
                } else firstValue)

                // With fixFlag 2, the label tag follows mustEdit (VISIBLE or INVISIBLE) and both
                // inner fields get 1. Otherwise the label tag is GONE and both fields get 2.
                if (fixFlag == 2) {
                    itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.VISIBLE
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setTagVisibility(1)
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setTagVisibility(1)
                    if (item?.mustEdit == true) {
                        itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.INVISIBLE

                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.GONE
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setTagVisibility(2)
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setTagVisibility(2)
                }
                if (editable) {
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setArrowVisiable(true)
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setArrowVisiable(true)
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setArrowVisiable(false)
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setArrowVisiable(false)
                }
                // The text part allows 30 characters for ids 1 and 4 and 50 for every other id,
                // always after the shared space filter.
                if (item?.id == "1" || item?.id == "4") {
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 30), ChineseInputFilter(activity))
                } else {
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.filters = arrayOf(spaceFilter, LengthInputFilter(activity, 50), ChineseInputFilter(activity))
                }
                // Only the picker side records selectedPosition; the text side has no click
                // handler.
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setOnClickListener(object : DebounceClickListener(800) {
                    override fun onSingleClick(view: View) {
                        selectedPosition = position
                    }
                })
                // 设置文本变化监听
                val selectWatcher = object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(text: Editable?) {
                        onItemFixListener?.onItemChanged(item, position, dataList)
                    }

                }
                holder.textWatcher = selectWatcher
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText?.addTextChangedListener(selectWatcher)
                // As in the plain text field, typing is watched only while the text part has
                // focus.
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.addTextChangedListener(textWatcher)
                    } else {
                        itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.removeTextChangedListener(textWatcher)
                    }
                }
                // The text part is filled after its listeners are set. It shows secondValue, or
                // "--" or empty text when that is missing.
                itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).setShowText(if (item?.secondValue.isNullOrEmpty() || item?.secondValue.isNullOrBlank()) {
                    if (!editable) {
                        "--"
                    } else ""
                } else item?.secondValue)
            }

            is CompleteInfoRadioGroupViewHolder -> {
                val itemView = holder.itemView
                // showFlag 2 hides the radio group container and returns.
                if (item?.showFlag == 2) {
                    itemView.findViewById<LinearLayout>(R.id.llRadioGroup).visibility = View.GONE
                    return
                } else {
                    itemView.findViewById<LinearLayout>(R.id.llRadioGroup).visibility = View.VISIBLE
                }
                // Unlike the picker, the required marker here is set only for visible rows.
                if (item?.mustEdit==true){
                    itemView.findViewById<TextView>(R.id.tvClearTag).visibility=View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tvClearTag).visibility=View.INVISIBLE
                }
                // valueId 为 "1" 时选中第一项，否则选中第二项
                itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(null)
                if (item?.valueId == "1") {
                    itemView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbFirst)
                } else {
                    itemView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbSecond)
                }
                // Choosing the first option sets showFlag, firstShowFlag and secondShowFlag to 1
                // on every type 2000 row. The second option sets them to 2, which the binders
                // treat as hidden. The bound row's valueId then becomes "1" or "0" so later binds
                // check the matching button. notifyDataSetChanged makes every row rebind with the
                // new flags, and finally the listener receives the radio row.
                itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup, checkedId ->
                    when (checkedId) {
                        R.id.rbFirst -> {
                            val list = dataList!!
                            // The valueId assignment after the loop targets the radio row itself.
                            for (row in list) {
                                if (row.type == 2000) {
                                    row.showFlag = 1
                                    // 选中第一项时显示类型为2000的项
                                    row.firstShowFlag = 1
                                    row.secondShowFlag = 1
                                }
                            }
                            item?.valueId = "1"
                            notifyDataSetChanged()
                            onItemFixListener?.onItemChanged(item, position, dataList)
                        }

                        R.id.rbSecond -> {
                            val list = dataList!!
                            for (row in list) {
                                if (row.type == 2000) {
                                    row.showFlag = 2
                                    row.firstShowFlag = 2
                                    row.secondShowFlag = 2
                                }
                            }
                            item?.valueId = "0"
                            notifyDataSetChanged()
                            onItemFixListener?.onItemChanged(item, position, dataList)
                        }
                    }
                }

            }

            else -> {
                // Holders of any other class are left untouched.
                holder.itemView
            }
        }
    }

    /**
     * Must be called before rows are bound for ItemTextWatcher and ClearListener to receive the
     * listener, because they copy it at bind time.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    // 表单项内容变化的回调
    interface OnItemFixListener {
        /**
         * Receives the row, its adapter position and the whole list after any change, including
         * radio choices and picker text updates.
         */
        fun onItemChanged(item: CompleteInfoResponseRequired?, position: Int, items: MutableList<CompleteInfoResponseRequired>?)
        /**
         * text is null when the field was cleared or holds only whitespace. flag is the row's
         * flag, or 1 when the row or its flag is null.
         */
        fun onItemTextChanged(view: View?, text: String?, item: CompleteInfoResponseRequired?, position: Int, flag: Int)
    }

    /**
     * position counts leading header rows, so headerCount is subtracted to index dataList. For
     * example, with one header, position 3 reads datas[2]. A null or empty list falls back to the
     * base type.
     */
    override fun getItemType(position: Int): Int {
        val datas = dataList
        if (datas.isNullOrEmpty()) {
            return super.getItemType(position)
        }
        return when (datas[position - headerCount].flag) {
            // 头部
            0 -> TYPE_HEADER
            // 编辑框
            1 -> TYPE_EDIT
            // 选择框
            2 -> TYPE_SELECT
            // 级联
            4 -> TYPE_CASCADE
            // 照片
            5 -> TYPE_PHOTO
            // 下拉选择+输入框
            6 -> TYPE_SELECT_EDIT
            // 二次选择框
            7 -> TYPE_SELECT_SECONDARY
            // 单选组
            8->TYPE_RADIO_GROUP
            else -> TYPE_OTHER
        }
    }

    // 编辑框
    class CompleteInfoEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // 选择框
    class CompleteInfoSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textWatcher: TextWatcher? = null
    }


    // 级联
    class CompleteInfoCascadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var firstTextWatcher: TextWatcher? = null
        var secondTextWatcher: TextWatcher? = null
    }


    // 照片
    class CompleteInfoPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // 下拉选择+编辑框
    class CompleteInfoSelectEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textWatcher: TextWatcher? = null
    }


    // 头部
    class CompleteInfoItemHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // 单选组
    class CompleteInfoRadioGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // 编辑框input 监听器
    class ItemTextWatcher(private var item: CompleteInfoResponseRequired?, private var editText: ClearEditText?, private var position: Int, private var items: MutableList<CompleteInfoResponseRequired>?, private var listener: OnItemFixListener?) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Compares the full new text with the row's stored value and does nothing when they match,
         * so typing back the saved value is not reported. Otherwise it reports the text first, as
         * null when empty or blank, and then the row change. It never writes item.value itself, so
         * the comparison keeps using the value the row was bound with.
         */
        override fun afterTextChanged(editable: Editable?) {
            val text = editable.toString()
            if (text != (item?.value)) {
                if (editable.isNullOrEmpty() || editable.isNullOrBlank()) {
                    listener?.onItemTextChanged(editText, null, item, position, item?.flag ?: 1)
                } else {
                    listener?.onItemTextChanged(editText, text, item, position, item?.flag ?: 1)
                }
                listener?.onItemChanged(item, position, items)
            }
        }
    }

    // 清空监听
    class ClearListener(private var item: CompleteInfoResponseRequired?, private var editText: ClearEditText?, private var position: Int, private var items: MutableList<CompleteInfoResponseRequired>?, private var listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        /**
         * Clears the shown text and hides the clear icon, then reports null text followed by the
         * row change. This is the same order ItemTextWatcher uses.
         */
        override fun onClear() {
            editText?.setShowText(null)
            editText?.ivClear?.visibility = View.GONE

            listener?.onItemTextChanged(editText, null, item, position, item?.flag ?: 1)
            listener?.onItemChanged(item, position, items)
        }
    }

    // 防重复点击：距上次点击不足 interval 毫秒时忽略本次点击
    private abstract class DebounceClickListener(private val interval: Long) : View.OnClickListener {
        /**
         * Starts at 0, so the first click always passes: currentTimeMillis is far larger than the
         * 800 ms interval used here.
         */
        private var lastClickTime = 0L

        /**
         * Example with interval 800: clicks arrive at 10000, 10500 and 10900 ms. The first runs.
         * 10500 is only 500 ms later and is dropped. 10900 is 900 ms after the last accepted click
         * and runs. Dropped clicks do not move lastClickTime.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                onSingleClick(view)
            }
        }

        /**
         * Each bind creates new listener objects, so the timing starts over whenever a row is
         * rebound.
         */
        abstract fun onSingleClick(view: View)
    }



}
