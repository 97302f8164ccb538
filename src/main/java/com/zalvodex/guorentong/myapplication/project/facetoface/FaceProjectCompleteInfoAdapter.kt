/*
 * Binds form rows of FaceProjectCompleteInfoResponseRequired to a RecyclerView using eight
 * layouts. getItemType maps each row's flag to a view type, onCreateItemViewHolder inflates the
 * matching layout, and bindItem fills it with the label, shown value, required tag, input filters
 * and arrows. User actions are reported through OnItemFixListener: selector, cascade and photo
 * taps go through the throttled click listener classes to onItemInput, and typed or cleared text
 * goes through ItemTextWatcher and ClearListener. Text and radio changes call onItemChanged with
 * the whole list. The radio row rewrites showFlag on type-2000 rows and rebinds everything, which
 * shows or hides those rows.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import filter.DictInputFilter
import filter.ChineseInputFilter
import filter.LengthInputFilter
import kotlinx.android.synthetic.main.item_cascade_complete_info.view.*
import kotlinx.android.synthetic.main.item_edit_complete_info.view.*
import kotlinx.android.synthetic.main.item_header_complete_info.view.*
import kotlinx.android.synthetic.main.item_multi_text_complete_info.view.*
import kotlinx.android.synthetic.main.item_photo_complete_info.view.*
import kotlinx.android.synthetic.main.item_radio_group.view.*
import kotlinx.android.synthetic.main.item_select_complete_info.view.*
import kotlinx.android.synthetic.main.item_select_complete_info.view.tvClearTag
import kotlinx.android.synthetic.main.item_select_edit_complete_info.view.*

class FaceProjectCompleteInfoAdapter(
    context: CommonBaseActivity,
    datas: List<FaceProjectCompleteInfoResponseRequired>,
    private val certificateFlag: Int
) : BaseFooterAdapter<FaceProjectCompleteInfoResponseRequired>(context, datas, false) {

    // Kept for reading resources and for building the per-row input filters.
    private var activity = context

    var selectedPosition = -1

    // One DictInputFilter is shared by the filter array of every text field, while the length and
    // Chinese filters are created fresh on each bind.
    private var contextFilter: DictInputFilter = DictInputFilter(context)
    // The click listener classes and the anonymous watchers read this when an event happens.
    // ItemTextWatcher and ClearListener copy it at bind time, so rows bound before
    // setOnItemFixListener is called keep a null listener until they are rebound.
    var onItemFixListener: OnItemFixListener? = null
        private set

    // Called for each data row with positionInner, the index into the data list, and dispatches on
    // the holder class made by onCreateItemViewHolder. Holders are recycled, so the branches reset
    // visibility, filters, text and listeners on each bind rather than relying on what a previous
    // row left behind.
    override fun bindItem(
        data: FaceProjectCompleteInfoResponseRequired?,
        holder: RecyclerView.ViewHolder,
        positionInner: Int
    ) {
        // A null row or a null editable flag is treated as read-only.
        var editable = data?.editable ?: false

        when (holder) {
            is CompleteInfoItemHeaderViewHolder -> {
                val itemView = holder.itemView
                itemView.tvHeaderName.text = data?.showName
            }
            is CompleteInfoEditViewHolder -> {
                val itemView = holder.itemView
                // showFlag 2 hides the field, and any other value, including null, shows it.
                if (data?.showFlag == 2) {
                    itemView.cetEdit.visibility = View.GONE
                } else {
                    itemView.cetEdit.visibility = View.VISIBLE

                    // A new watcher and clear listener are made on every bind, each holding this
                    // row's data, index and the current list.
                    val itemTextWatcher =
                        ItemTextWatcher(data, itemView.cetEdit, positionInner, getDataList(), onItemFixListener)
                    val clearListener =
                        ClearListener(data, itemView.cetEdit, positionInner, getDataList(), onItemFixListener)

                    itemView.cetEdit.showKey = data?.showName

                    itemView.cetEdit.setEditable(editable)
                    itemView.cetEdit.setArrowVisiable(false)

                    itemView.cetEdit.setTagVisibility(View.VISIBLE)
                    if (data?.mustEdit == true) {
                        itemView.cetEdit.setTagVisibility(View.VISIBLE)
                    } else {
                        itemView.cetEdit.setTagVisibility(1)
                    }

                    itemView.cetEdit.setTipsVisibility(2)

                    // The input type and filters are set on every bind because a recycled holder
                    // would otherwise keep the settings of the previous row.
                    itemView.cetEdit.etValue?.inputType = InputType.TYPE_CLASS_TEXT

                    // The row id picks the length cap: ids 1 and 11 allow 15, id 4 allows 30, id
                    // 17 allows 50 and id 25 allows 20. Other ids use dictLength when present and
                    // 100 otherwise. Ids 1 and 4 also show tips only when certificateFlag is 1.
                    when (data?.id) {
                        "1" -> {
                            if (certificateFlag == 1) {
                                itemView.cetEdit.setTipsVisibility(View.VISIBLE)
                            } else {
                                itemView.cetEdit.setTipsVisibility(2)
                            }
                            itemView.cetEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 15),
                                ChineseInputFilter(activity)
                            )
                        }
                        "4" -> {
                            if (certificateFlag == 1) {
                                itemView.cetEdit.setTipsVisibility(View.VISIBLE)
                            } else {
                                itemView.cetEdit.setTipsVisibility(2)
                            }
                            itemView.cetEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 30),
                                ChineseInputFilter(activity)
                            )
                        }
                        "11" -> {
                            itemView.cetEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 15),
                                ChineseInputFilter(activity)
                            )
                        }
                        "17" -> {
                            itemView.cetEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 50),
                                ChineseInputFilter(activity)
                            )
                        }
                        "25" -> {
                            itemView.cetEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 20),
                                ChineseInputFilter(activity)
                            )
                        }
                        else -> {
                            // Example: a dictLength of 8 gives a cap of 8, and a null dictLength
                            // goes to the branch below with a cap of 100.
                            if (data?.dictLength != null) {
                                itemView.cetEdit.etValue?.filters = arrayOf(
                                    contextFilter, LengthInputFilter(
                                        activity,
                                        data.dictLength ?: 1
                                    ), ChineseInputFilter(activity)
                                )
                            } else {
                                itemView.cetEdit.etValue?.filters = arrayOf(
                                    contextFilter,
                                    LengthInputFilter(activity, 100),
                                    ChineseInputFilter(activity)
                                )
                            }
                        }
                    }

                    // A blank value shows as an empty field when the row is editable and as --
                    // when it is read-only, so a null value on a read-only row displays --.
                    var value = data?.value
                    if (value.isNullOrBlank()) {
                        value = if (editable) "" else "--"
                    }
                    itemView.cetEdit.showText = value

                    // The clear listener is replaced on every bind, so a clear always reports
                    // against the row now shown.
                    itemView.cetEdit.setClearTextListener(clearListener)

                    // The watcher is attached only while the inner field has focus, so onItemInput
                    // reports only text changes that happen while the field is focused.
                    itemView.cetEdit.etValue?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            //获取焦点
                            itemView.cetEdit.etValue?.addTextChangedListener(itemTextWatcher)
                        } else {
                            //失去焦点
                            itemView.cetEdit.etValue?.removeTextChangedListener(itemTextWatcher)
                        }
                    }
                }
            }
            is CompleteInfoSelectViewHolder -> {
                val itemView = holder.itemView
                // This required marker is a view separate from the selector's own tag, and it is
                // set even when the selector is hidden below.
                if (data?.mustEdit == true) {
                    itemView.tvClearTag.visibility = View.VISIBLE
                } else {
                    itemView.tvClearTag.visibility = View.INVISIBLE
                }

                if (data?.showFlag == 2) {
                    itemView.cetSelect.visibility = View.GONE
                } else {
                    itemView.cetSelect.visibility = View.VISIBLE

                    if (editable) {
                        itemView.cetSelect.setArrowVisiable(true)
                    } else {
                        itemView.cetSelect.setArrowVisiable(false)
                    }

                    itemView.cetSelect.setTagVisibility(View.VISIBLE)
                    if (data?.mustEdit == true) {
                        itemView.cetSelect.setTagVisibility(View.VISIBLE)
                    } else {
                        itemView.cetSelect.setTagVisibility(1)
                    }

                    var value = data?.secondValue
                    if (value.isNullOrBlank()) {

                    } else {

                    }

                    var value2 = data?.value
                    if (value2.isNullOrBlank()) {
                        value2 = if (editable) "" else "--"
                    }
                    itemView.cetSelect.showText = value2

                    itemView.cetSelect.showKey = data?.showName

                    // Tips show only for ids 1 and 4, without the certificateFlag check that the
                    // edit rows use.
                    when (data?.id) {
                        "1" -> {
                            itemView.cetSelect.setTipsVisibility(View.VISIBLE)
                        }
                        "4" -> {
                            itemView.cetSelect.setTipsVisibility(View.VISIBLE)
                        }
                        else -> {
                            itemView.cetSelect.setTipsVisibility(2)
                        }
                    }

                    // SelectClickListener drops taps that come within 800 ms of the last accepted
                    // tap on this view.
                    itemView.cetSelect.setOnClickListener(
                        SelectClickListener(
                            itemView.cetSelect,
                            800L,
                            this,
                            itemView,
                            data,
                            positionInner
                        )
                    )
                    // Detach the watcher left by this holder's previous bind before adding a new
                    // one. Without this, a recycled holder would report each change for both the
                    // old row's data and position and the new row's.
                    holder.textWatcher?.let { itemView.cetSelect.tvText?.removeTextChangedListener(it) }
                    val selectWatcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Reads the adapter's listener at the moment the text changes and
                            // passes the whole list so the receiver can reconsider other rows.
                            onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                        }
                    }
                    holder.textWatcher = selectWatcher
                    itemView.cetSelect.tvText?.addTextChangedListener(selectWatcher)
                }
            }
            is CompleteInfoCascadeViewHolder -> {
                val itemView = holder.itemView
                if (data?.showFlag == 2) {
                    itemView.cetCascadeFirstSelect.visibility = View.GONE
                    itemView.cetCascadeSecondSelect.visibility = View.GONE
                } else {
                    itemView.cetCascadeFirstSelect.visibility = View.VISIBLE
                    itemView.cetCascadeSecondSelect.visibility = View.VISIBLE

                    itemView.cetCascadeFirstSelect.showKey = data?.showName

                    // An empty first value makes the second selector INVISIBLE here. The
                    // secondShowFlag check at the end of this branch runs later, so it decides the
                    // final visibility.
                    var value = data?.firstValue
                    if (value.isNullOrBlank()) {
                        itemView.cetCascadeSecondSelect.visibility = View.INVISIBLE //无数据则第二个不展示

                        value = if (editable) "" else "--"
                    } else {
                        itemView.cetCascadeSecondSelect.visibility = View.VISIBLE
                    }

                    itemView.cetCascadeFirstSelect.setTagVisibility(View.VISIBLE)
                    // The second selector's tag always gets the argument 1, and only the first
                    // selector's tag follows mustEdit.
                    itemView.cetCascadeSecondSelect.setTagVisibility(1)

                    if (data?.mustEdit == true) {
                        itemView.cetCascadeFirstSelect.setTagVisibility(View.VISIBLE)
                    } else {
                        itemView.cetCascadeFirstSelect.setTagVisibility(1)
                    }

                    itemView.cetCascadeFirstSelect.showText = value

                    var value2 = data?.secondValue
                    if (value2.isNullOrBlank()) {
                        value2 = if (editable) "" else "--"
                    }
                    itemView.cetCascadeSecondSelect.showText = value2

                    if (editable) {
                        itemView.cetCascadeFirstSelect.setArrowVisiable(true)
                        itemView.cetCascadeSecondSelect.setArrowVisiable(true)
                    } else {
                        itemView.cetCascadeFirstSelect.setArrowVisiable(false)
                        itemView.cetCascadeSecondSelect.setArrowVisiable(false)
                    }

                    // Both cascade selectors use the same 800 ms throttle and report type 4.
                    itemView.cetCascadeFirstSelect.setOnClickListener(
                        CascadeFirstClickListener(
                            itemView.cetCascadeFirstSelect,
                            800L,
                            this,
                            itemView,
                            data,
                            positionInner
                        )
                    )
                    itemView.cetCascadeSecondSelect.setOnClickListener(
                        CascadeSecondClickListener(
                            itemView.cetCascadeSecondSelect,
                            800L,
                            this,
                            itemView,
                            data,
                            positionInner
                        )
                    )

                    // Both previous watchers are detached before new ones are added, for the same
                    // recycling reason as in the select row.
                    holder.firstWatcher?.let { itemView.cetCascadeFirstSelect.tvText?.removeTextChangedListener(it) }
                    holder.secondWatcher?.let { itemView.cetCascadeSecondSelect.tvText?.removeTextChangedListener(it) }
                    val firstWatcher = object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                        }
                    }
                    holder.firstWatcher = firstWatcher
                    itemView.cetCascadeFirstSelect.tvText?.addTextChangedListener(firstWatcher)
                    val secondWatcher = object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                        }
                    }
                    holder.secondWatcher = secondWatcher
                    itemView.cetCascadeSecondSelect.tvText?.addTextChangedListener(secondWatcher)

                    // Example: secondShowFlag 1 makes the second selector VISIBLE even when
                    // firstValue is blank, while 2 or null makes it GONE.
                    if (data?.secondShowFlag == 1) {
                        itemView.cetCascadeSecondSelect.visibility = View.VISIBLE
                    } else {
                        itemView.cetCascadeSecondSelect.visibility = View.GONE
                    }
                }
            }
            is CompleteInfoPhotoViewHolder -> {
                val itemView = holder.itemView

                itemView.tvPhotoLab.text = data?.showName

                // Ids 8 and 19 each format photo_condition_2 with their own pair of numbers and
                // get their own image size, and any other id uses photo_condition at dp_89 by
                // dp_134. The size is written into the layout params on every bind so a recycled
                // holder does not keep another row's size.
                when (data?.id) {
                    "8" -> {
                        itemView.tvPhotoCondition.text =
                            String.format(activity.resources.getString(R.string.photo_condition_2), 295, 413)
                        itemView.ivPhoto.layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_96)
                        itemView.ivPhoto.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)
                    }
                    "19" -> {
                        itemView.tvPhotoCondition.text =
                            String.format(activity.resources.getString(R.string.photo_condition_2), 413, 626)
                        itemView.ivPhoto.layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_100)
                        itemView.ivPhoto.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_150)
                    }
                    else -> {
                        itemView.tvPhotoCondition.text = activity.resources.getString(R.string.photo_condition)
                        itemView.ivPhoto.layoutParams.width = activity.resources.getDimensionPixelSize(R.dimen.dp_89)
                        itemView.ivPhoto.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)
                    }
                }

                itemView.tvPhotoTag.visibility = View.VISIBLE
                if (data?.mustEdit == true) {
                    itemView.tvPhotoTag.visibility = View.VISIBLE
                } else {
                    itemView.tvPhotoTag.visibility = View.INVISIBLE
                }

                // A blank value shows the add-photo placeholder and icon. Otherwise the value is
                // loaded as a rounded image with the argument 10, and the icon is hidden.
                if (data?.value.isNullOrBlank()) {
                    ImageLoader.getInstance().loadDrawable(activity,R.drawable.bg_add_photo_f8f8f8,itemView.ivPhoto)
                    itemView.ivAddPhoto.visibility = View.VISIBLE
                } else {
                    ImageLoader.getInstance().loadRoundImage(activity,data?.value,itemView.ivPhoto,10)
                    itemView.ivAddPhoto.visibility = View.GONE
                }

                // Taps on the photo frame go through PhotoClickListener, which reports type 5.
                itemView.flPhoto.setOnClickListener(
                    PhotoClickListener(
                        itemView.flPhoto,
                        800L,
                        this,
                        itemView,
                        data,
                        positionInner
                    )
                )
            }
            is CompleteInfoSelectEditViewHolder -> {
                val itemView = holder.itemView

                // In this row, showFlag 2 hides the whole container rather than a single field.
                if (data?.showFlag == 2) {
                    itemView.clSelectEditCompleteInfo.visibility = View.GONE
                } else {
                    itemView.clSelectEditCompleteInfo.visibility = View.VISIBLE

                    // The watcher and clear listener apply only to the second, editable part,
                    // because the first part is a selector.
                    val itemTextWatcher = ItemTextWatcher(
                        data,
                        itemView.cetSelectEditSecondEdit,
                        positionInner,
                        getDataList(),
                        onItemFixListener
                    )
                    val clearListener = ClearListener(
                        data,
                        itemView.cetSelectEditSecondEdit,
                        positionInner,
                        getDataList(),
                        onItemFixListener
                    )
                    itemView.cetSelectEditSecondEdit.setClearTextListener(clearListener)

                    itemView.tvSelectEditLab.text = data?.showName

                    itemView.cetSelectEditSecondEdit.setEditable(editable)

                    var value = data?.firstValue
                    if (value.isNullOrBlank()) {
                        value = if (editable) "" else "--"
                    }
                    itemView.cetSelectEditFirstSelect.showText = value

                    itemView.tvSelectEditTag.setVisibility(View.VISIBLE)

                    itemView.cetSelectEditFirstSelect.setTagVisibility(1)
                    itemView.cetSelectEditSecondEdit.setTagVisibility(1)

                    if (data?.mustEdit == true) {
                        itemView.tvSelectEditTag.setVisibility(View.VISIBLE)
                    } else {
                        itemView.tvSelectEditTag.setVisibility(View.INVISIBLE)
                    }

                    if (editable) {
                        itemView.cetSelectEditFirstSelect.setArrowVisiable(true)
                        itemView.cetSelectEditSecondEdit.setArrowVisiable(true)
                    } else {
                        itemView.cetSelectEditFirstSelect.setArrowVisiable(false)
                        itemView.cetSelectEditSecondEdit.setArrowVisiable(false)
                    }

                    // Ids 1 and 4 cap the second field at 30 characters and every other id at 50.
                    // This branch does not use dictLength.
                    when (data?.id) {
                        "1" -> {
                            itemView.cetSelectEditSecondEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 30),
                                ChineseInputFilter(activity)
                            )
                        }
                        "4" -> {
                            itemView.cetSelectEditSecondEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 30),
                                ChineseInputFilter(activity)
                            )
                        }
                        else -> {
                            itemView.cetSelectEditSecondEdit.etValue?.filters = arrayOf(
                                contextFilter,
                                LengthInputFilter(activity, 50),
                                ChineseInputFilter(activity)
                            )
                        }
                    }

                    // The selector half reports type 6 through SelectEditClickListener.
                    itemView.cetSelectEditFirstSelect.setOnClickListener(
                        SelectEditClickListener(
                            itemView.cetSelectEditFirstSelect,
                            800L,
                            this,
                            itemView,
                            data,
                            positionInner
                        )
                    )

                    // Detach the previous bind's watcher from the first selector for the same
                    // recycling reason as in the select row.
                    holder.textWatcher?.let { itemView.cetSelectEditFirstSelect.tvText?.removeTextChangedListener(it) }
                    val selectEditWatcher = object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                        }
                    }
                    holder.textWatcher = selectEditWatcher
                    itemView.cetSelectEditFirstSelect.tvText?.addTextChangedListener(selectEditWatcher)

                    // As in the edit row, typed text is reported only while the second field has
                    // focus.
                    itemView.cetSelectEditSecondEdit.etValue?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            //获取焦点
                            itemView.cetSelectEditSecondEdit.etValue?.addTextChangedListener(
                                itemTextWatcher
                            )
                        } else {
                            //失去焦点
                            itemView.cetSelectEditSecondEdit.etValue?.removeTextChangedListener(
                                itemTextWatcher
                            )
                        }
                    }

                    var value2 = data?.secondValue
                    if (value2.isNullOrBlank()) {
                        value2 = if (editable) "" else "--"
                    }
                    itemView.cetSelectEditSecondEdit.showText = value2
                }
            }
            is CompleteInfoRadioGroupViewHolder -> {
                val itemView = holder.itemView
                if (data?.showFlag == 2) {
                    itemView.llRadioGroup.visibility = View.GONE
                } else {
                    itemView.llRadioGroup.visibility = View.VISIBLE

                    if (data?.mustEdit == true) {
                        itemView.tvClearTag.visibility = View.VISIBLE
                    } else {
                        itemView.tvClearTag.visibility = View.INVISIBLE
                    }

                    // The listener is cleared before check() because RadioGroup.check notifies the
                    // current OnCheckedChangeListener. Without this, every bind would rewrite the
                    // list and call notifyDataSetChanged from inside binding.
                    itemView.radioGroup.setOnCheckedChangeListener(null)
                    // A valueId of "1" selects the first button, and any other value, including
                    // null, selects the second.
                    if (data?.valueId == "1") {
                        itemView.radioGroup.check(R.id.rbFirst)
                    } else {
                        itemView.radioGroup.check(R.id.rbSecond)
                    }
                    // Choosing a button rewrites the three show flags of every type-2000 row, to 1
                    // for the first button and 2 for the second. It then stores valueId and
                    // rebinds the whole list so the showFlag == 2 checks of those rows hide or
                    // show them. getDataList() must not be null here, or the !! throws.
                    itemView.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.rbFirst -> {
                                getDataList()!!.forEach {
                                    // Only rows of type 2000 change; every other row, including
                                    // this radio row, keeps its flags.
                                    if (it.type == 2000) {
                                        it.showFlag = 1
                                        it.firstShowFlag = 1
                                        it.secondShowFlag = 1
                                    }
                                }

                                // valueId is written before notifyDataSetChanged so the rebind
                                // checks the button that was just chosen.
                                data?.valueId = "1"
                                notifyDataSetChanged()

                                onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                            }
                            R.id.rbSecond -> {
                                getDataList()!!.forEach {
                                    if (it.type == 2000) {
                                        it.showFlag = 2
                                        it.firstShowFlag = 2
                                        it.secondShowFlag = 2
                                    }
                                }

                                data?.valueId = "0"
                                notifyDataSetChanged()

                                onItemFixListener?.onItemChanged(data, positionInner, getDataList())
                            }
                        }
                    }
                }
            }
            is CompleteInfoMultiTextViewHolder -> {
                val itemView = holder.itemView
                if (data?.showFlag == 2) {
                    itemView.cetMultiTextEdit.visibility = View.GONE
                } else {
                    itemView.cetMultiTextEdit.visibility = View.VISIBLE

                    val itemTextWatcher =
                        ItemTextWatcher(data, itemView.cetMultiTextEdit, positionInner, getDataList(), onItemFixListener)
                    val clearListener =
                        ClearListener(data, itemView.cetMultiTextEdit, positionInner, getDataList(), onItemFixListener)

                    itemView.tvMultiTextLab.text = data?.showName

                    // Every multi-text row gets the same fixed settings: multi-line mode, no
                    // arrow, tag argument 1 and tips argument 2.
                    itemView.cetMultiTextEdit.setMultiLines()

                    itemView.cetMultiTextEdit.setEditable(editable)

                    itemView.cetMultiTextEdit.setArrowVisiable(false)

                    itemView.cetMultiTextEdit.setTagVisibility(1)

                    itemView.cetMultiTextEdit.setTipsVisibility(2)

                    // Multi-line rows use dictLength as the cap when it is present and 9999
                    // otherwise.
                    if (data?.dictLength != null) {
                        itemView.cetMultiTextEdit.etValue?.filters = arrayOf(
                            contextFilter, LengthInputFilter(
                                activity,
                                data.dictLength ?: 1
                            ), ChineseInputFilter(activity)
                        )
                    } else {
                        itemView.cetMultiTextEdit.etValue?.filters = arrayOf(
                            contextFilter,
                            LengthInputFilter(activity, 9999),
                            ChineseInputFilter(activity)
                        )
                    }

                    var value = data?.value
                    if (value.isNullOrBlank()) {
                        value = if (editable) "" else "--"
                    }
                    itemView.cetMultiTextEdit.showText = value

                    itemView.cetMultiTextEdit.setClearTextListener(clearListener)

                    // The same focus rule as the edit row: changes are reported only while the
                    // field is focused.
                    itemView.cetMultiTextEdit.etValue?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            //获取焦点
                            itemView.cetMultiTextEdit.etValue?.addTextChangedListener(itemTextWatcher)
                        } else {
                            //失去焦点
                            itemView.cetMultiTextEdit.etValue?.removeTextChangedListener(itemTextWatcher)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    // Converts an adapter position to a data index by subtracting the header rows, then maps that
    // row's flag to a view type. Example: with one header, position 3 reads list index 2. Flags 0,
    // 1, 2 and 4 to 9 map to the constant with the same number, and flag 3 or any unknown flag
    // maps to TYPE_SELECT_OTHER.
    override fun getItemType(position: Int): Int {
        val positionInner = position - getHeaderCount()

        // With no data, the base class decides the type.
        if (getDataList().isNullOrEmpty()) {
            return super.getItemType(position)
        }

        return when (getDataList()!![positionInner].flag) {
            0 -> TYPE_HEADER
            1 -> TYPE_EDIT
            2 -> TYPE_SELECT
            4 -> TYPE_CASCADE
            5 -> TYPE_PHOTO
            6 -> TYPE_SELECT_EDIT
            7 -> TYPE_SELECT_EXTRA
            8 -> TYPE_RADIO_GROUP
            9 -> TYPE_MULTI_TEXT
            else -> TYPE_SELECT_OTHER
        }
    }

    // TYPE_SELECT, TYPE_SELECT_OTHER, TYPE_SELECT_EXTRA and any unknown type all inflate the
    // select layout and share CompleteInfoSelectViewHolder, so one branch of bindItem binds all of
    // them.
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val itemView = getInflater().inflate(R.layout.item_header_complete_info, parent, false)
                return CompleteInfoItemHeaderViewHolder(itemView)
            }
            TYPE_EDIT -> {
                val itemView = getInflater().inflate(R.layout.item_edit_complete_info, parent, false)
                return CompleteInfoEditViewHolder(itemView)
            }
            TYPE_SELECT, TYPE_SELECT_OTHER, TYPE_SELECT_EXTRA -> {
                val itemView = getInflater().inflate(R.layout.item_select_complete_info, parent, false)
                return CompleteInfoSelectViewHolder(itemView)
            }
            TYPE_CASCADE -> {
                val itemView = getInflater().inflate(R.layout.item_cascade_complete_info, parent, false)
                return CompleteInfoCascadeViewHolder(itemView)
            }
            TYPE_PHOTO -> {
                val itemView = getInflater().inflate(R.layout.item_photo_complete_info, parent, false)
                return CompleteInfoPhotoViewHolder(itemView)
            }
            TYPE_SELECT_EDIT -> {
                val itemView = getInflater().inflate(R.layout.item_select_edit_complete_info, parent, false)
                return CompleteInfoSelectEditViewHolder(itemView)
            }
            TYPE_RADIO_GROUP -> {
                val itemView = getInflater().inflate(R.layout.item_radio_group, parent, false)
                return CompleteInfoRadioGroupViewHolder(itemView)
            }
            TYPE_MULTI_TEXT -> {
                val itemView = getInflater().inflate(R.layout.item_multi_text_complete_info, parent, false)
                return CompleteInfoMultiTextViewHolder(itemView)
            }
            else -> {
                val itemView = getInflater().inflate(R.layout.item_select_complete_info, parent, false)
                return CompleteInfoSelectViewHolder(itemView)
            }
        }
    }

    // These view type codes must stay distinct and must match the when branches in getItemType and
    // onCreateItemViewHolder.
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_EDIT = 1
        private const val TYPE_SELECT = 2
        private const val TYPE_SELECT_OTHER = 3
        private const val TYPE_CASCADE = 4
        private const val TYPE_PHOTO = 5
        private const val TYPE_SELECT_EDIT = 6
        private const val TYPE_SELECT_EXTRA = 7
        private const val TYPE_RADIO_GROUP = 8
        private const val TYPE_MULTI_TEXT = 9
    }

    // Reports text typed into one row's ClearEditText to the listener captured when the row was
    // bound.
    private class ItemTextWatcher(
        data: FaceProjectCompleteInfoResponseRequired?,
        private val editText: ClearEditText?,
        position: Int,
        list: List<FaceProjectCompleteInfoResponseRequired>?,
        listener: OnItemFixListener?
    ) : TextWatcher {

        private var item: FaceProjectCompleteInfoResponseRequired? = data
        private var position: Int = position
        private var listener: FaceProjectCompleteInfoAdapter.OnItemFixListener? = listener
        private var items: List<FaceProjectCompleteInfoResponseRequired>? = list

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Example: with item.value "abc" and text "abc", it returns without reporting. Empty or
         * all-space text reports a null value. Any other text is reported with item.flag, or 1
         * when flag is null, and is followed by onItemChanged. This class never assigns
         * item.value, so the early return skips only when something else keeps item.value in step
         * with the text.
         */
        override fun afterTextChanged(text: Editable?) {
            // A null Editable becomes the string "null" here, but the blank check below tests text
            // itself, so a null value is still reported.
            val s = text.toString()

            if (s == item?.value) {
                return
            } else {
                if (text.isNullOrBlank()) {
                    listener?.onItemInput(
                        editText,
                        null,
                        item,
                        position,
                        item?.flag?:1
                    )
                } else {
                    listener?.onItemInput(editText, text.toString(), item, position, item?.flag?:1)
                }

                listener?.onItemChanged(item, position, items)
            }
        }
    }

    // Called by ClearEditText when its clear action fires. It empties the field, hides the clear
    // icon, and reports a null value followed by onItemChanged.
    private class ClearListener(
        data: FaceProjectCompleteInfoResponseRequired?,
        private val editText: ClearEditText?,
        position: Int,
        list: List<FaceProjectCompleteInfoResponseRequired>?,
        listener: OnItemFixListener?
    ) : ClearEditText.ClearTextListener {

        private var item: FaceProjectCompleteInfoResponseRequired? = data
        private var position: Int = position
        private var listener: FaceProjectCompleteInfoAdapter.OnItemFixListener? = listener
        private var items: List<FaceProjectCompleteInfoResponseRequired>? = list

        override fun onClear() {
            editText?.showText = null
            editText?.ivClear?.visibility = View.GONE
            listener?.onItemInput(editText, null, item, position, item?.flag?:1)
            listener?.onItemChanged(item, position, items)
        }
    }


    class CompleteInfoEditViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    // Keeps the watcher last attached to tvText so the next bind of this holder can detach it.
    class CompleteInfoSelectViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var textWatcher: TextWatcher? = null
    }

    // Keeps one watcher for each cascade selector so that a rebind can detach both.
    class CompleteInfoCascadeViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var firstWatcher: TextWatcher? = null
        var secondWatcher: TextWatcher? = null
    }

    class CompleteInfoPhotoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    // Keeps the watcher on the first selector's text so a rebind can detach it.
    class CompleteInfoSelectEditViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var textWatcher: TextWatcher? = null
    }

    class CompleteInfoItemHeaderViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    class CompleteInfoRadioGroupViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    class CompleteInfoMultiTextViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    // The only way to set onItemFixListener from outside, because its setter is private.
    fun setOnItemFixListener(listener: OnItemFixListener) {
        this.onItemFixListener = listener
    }

    // onItemInput carries the view, a value, the row, its data index and a type code. The value is
    // null for taps, clears and blank text. The type code is 4 for cascades, 5 for photos, 6 for
    // the select-edit selector, and the row flag for selects and text fields. onItemChanged
    // follows edits, clears, selector text changes and radio changes, and passes the full list.
    interface OnItemFixListener {
        fun onItemInput(
            view: View?,
            value: String?,
            data: FaceProjectCompleteInfoResponseRequired?,
            position: Int,
            type: Int
        )

        fun onItemChanged(
            data: FaceProjectCompleteInfoResponseRequired?,
            position: Int,
            list: List<FaceProjectCompleteInfoResponseRequired>?
        )
    }


}
