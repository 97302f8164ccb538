/*
 * Lets the user view and edit a student's list of business info fields that arrive in the
 * launching intent, then save them through a view model. Each item is drawn by
 * BusinessInfoAdapter, and its dictType and the adapter's childrenType decide how it is edited:
 * free text, a single date, a start/end date range, or a two-level dictionary cascade whose
 * options are fetched on demand and cached in childrenByPid. Every edit writes into valueMap,
 * which is the single source for the save-button colour, required-field checks, validation,
 * submission and the unsaved-changes check. A successful save returns result code 11 and closes
 * the screen, and back navigation compares valueMap with the untouched copies in allBusinessInfos.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import app.util.DateFormatUtils
import app.keyboard.SoftKeyboardListener
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import java.util.Calendar

class BusinessInfoActivity : CommonBaseActivity() {
    /**
     * Rebuilt on every showExitConfirmDialog call, so no builder state carries over between
     * dialogs.
     */
    private lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * Kept so a dialog that is already showing can be dismissed before a new one is created.
     */
    private var customDialog: CustomBVideoDialog? = null
    private lateinit var businessInfoAdapter: BusinessInfoAdapter
    /**
     * Copies of each item, taken before any edit, used as the unchanged baseline for
     * hasChangedFields.
     */
    private var allBusinessInfos: MutableList<BusinessInfoResponseData> = mutableListOf()
    private lateinit var studentId: String
    /**
     * Holds the same instances as businessInfoList (not copies) for items with isRequired == 1, so
     * edits to those items show up here too.
     */
    private var requiredBusinessInfos: MutableList<BusinessInfoResponseData> = mutableListOf()
    private var businessInfoList: MutableList<BusinessInfoResponseData> = mutableListOf()
    /**
     * Dictionary children responses keyed by their pid; a key that is present means the fetch has
     * finished, even when its data list is empty.
     */
    private var childrenByPid = mutableMapOf<String, DicsAllChildrenResponseBean>()
    /**
     * Current values for saving. Text, date and range fields are keyed by dictId, while dictionary
     * choices are keyed by the chosen option id with an empty string. Keys may be null because the
     * single-date branch of showTimePicker stores under a nullable dictId.
     */
    private val valueMap = mutableMapOf<String?, String?>()
    /**
     * Built with NewInstanceFactory, so the view model needs a no-arg constructor; it stays scoped
     * to this activity.
     */
    private val dicsAllChildrenViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            DicsAllChildrenViewModel::class.java
        )
    }

    private val updateBusinessInfoViewModel: UpdateBusinessInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            UpdateBusinessInfoViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_info)
    }

    /**
     * 未选中
     */
    private var selectedPosition = -1


    /**
     * When the soft keyboard hides, the selection marker is cleared so no row stays highlighted.
     */
    override fun initListener() {
        SoftKeyboardListener.setListener(this, object : SoftKeyboardListener.OnSoftKeyboardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                selectedPosition = -1
                businessInfoAdapter.index = selectedPosition
            }
        })
    }

    /**
     * Every exit path, whether save success, back or dialog confirm, goes through here, so the
     * slide-out animation always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun initView() {
        initStatusBar()
        initTitleBar()
        // The right-side "保存" text starts grey and refreshSaveButton recolours it. A click does
        // nothing until all required fields are filled. After that, validateFields returns an
        // error message, and a blank message means the data may be submitted.
        initTitleBar(
            resources.getString(R.string.business_info_title),
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_999999),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightTextBold = false,
            showRightView = true,
            callBack = {
                if (updateBusinessInfoViewModel.areRequiredFieldsFilled(
                        valueMap,
                        requiredBusinessInfos
                    )
                ) {
                    val validationResult =
                        updateBusinessInfoViewModel.validateFields(valueMap, businessInfoList)
                    if (validationResult.isBlank()) {
                        updateBusinessInfoViewModel.submitBusinessInfo(
                            UrlConfig.getInstance().getUpdateBusinessUrl(this), studentId, valueMap,
                            businessInfoList
                        )
                    } else {
                        CommonUtils.showToast(this, validationResult)
                    }
                }
            })
        // A missing extra becomes an empty id rather than null.
        studentId = intent.getStringExtra("studentId") ?: ""
        val businessInfoListBean =
            intent.getParcelableArrayListExtra<BusinessInfoResponseData>("businessInfoListBean")
        // With no items, the method stops here, so the adapter, RecyclerView setup and valueMap
        // seeding are all skipped.
        if (businessInfoListBean.isNullOrEmpty()) {
            return
        }
        // The list itself is new, but its elements are the same objects as in the intent extra, so
        // the edits below mutate them.
        businessInfoList = businessInfoListBean.toMutableList()
        businessInfoList.forEach {
            allBusinessInfos.add(it.copy())
            if (it.isRequired == 1) {
                requiredBusinessInfos.add(it)
            }
        }
        // A first item of dictType 1 starts as the selected row; otherwise nothing is selected
        // (-1).
        if (businessInfoList.size > 0 && businessInfoList[0].dictType == 1) {
            selectedPosition = 0
        }
        businessInfoAdapter =
            BusinessInfoAdapter(this, businessInfoList, selectedPosition)
        businessInfoAdapter.onItemFixListener = object : BusinessInfoAdapter.OnItemFixListener {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onValueChanged(
                v: View?,
                value: String?,
                data: BusinessInfoResponseData?,
                fatherIndex: Int,
                childrenType: Int
            ) {
                if (data == null) return
                LogUtils2.e("BusinessInfoActivity", "点击")
                // childrenType comes from the adapter row. 0 means a dictionary cascade, 1/4/5
                // text input, 2/6 a single date, and 7 a date range.
                when (childrenType) {
                    0 -> {
                        if (v != null) {
                            when (v.id) {
                                // The second level lists the children of the option chosen at the
                                // first level, so it is keyed by firstValueId. When these are not
                                // cached, only a fetch is started, because the result observer
                                // caches them but does not open the picker, and a later tap then
                                // opens it.
                                R.id.cetSecondSelect -> {
                                    data.firstValueId?.let {
                                        run {
                                            if (childrenByPid[it] == null) {
                                                //未请求到二级字典的数据
                                                val url =
                                                    UrlConfig.getInstance().getDicsAllChildrenByIdUrl(
                                                        this@BusinessInfoActivity,
                                                        it
                                                    )
                                                dicsAllChildrenViewModel.requestDicsAllChildren(url, it, true, 2)
                                            } else {
                                                showOptionsPicker(v, data, it, 2)
                                            }
                                        }
                                    }
                                }

                                // The first level lists the children of the field's own dictId,
                                // fetched at level 1 when they are not cached yet.
                                R.id.cetSelect -> {
                                    data.dictId?.let {
                                        run {
                                            if (childrenByPid[it] == null) {
                                                //未请求到一级字典的数据
                                                val url =
                                                    UrlConfig.getInstance().getDicsAllChildrenByIdUrl(
                                                        this@BusinessInfoActivity,
                                                        it
                                                    )
                                                dicsAllChildrenViewModel.requestDicsAllChildren(url, it, true, 1)
                                            } else {
                                                showOptionsPicker(v, data, it, 1)
                                            }
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                    }


                    // The typed text is stored both on the item and in valueMap; a null value
                    // updates the item but leaves the previous map entry in place.
                    1, 4, 5 -> {
                        data.value = value
                        value?.let { valueMap[data.dictId] = it }
                    }

                    2, 6 -> {
                        v?.let { showTimePicker(it, data) }
                    }

                    // The tapped view id picks which end of the range is edited: type 1 is the
                    // start and type 2 the end.
                    7 -> {
                        when (v?.id) {
                            R.id.cetCascadeFirstSelect -> {
                                v?.let { showTimePicker(it, data, 1) }
                            }

                            R.id.cetCascadeSecondSelect -> {
                                v?.let { showTimePicker(it, data, 2) }
                            }
                        }

                    }
                }
                // This runs after every branch, including those that only open a picker; the
                // picker callbacks call refreshSaveButton again once a value is chosen.
                selectedPosition = -1
                businessInfoAdapter.index = selectedPosition
                refreshSaveButton()
            }

            override fun onItemUpdated(
                data: BusinessInfoResponseData?,
                fatherIndex: Int,
                parentList: List<BusinessInfoResponseData>?
            ) {

            }

        }

        findViewById<RecyclerView>(R.id.rvBusiness).apply {
            layoutManager = LinearLayoutManager(this@BusinessInfoActivity)
            adapter = businessInfoAdapter
            addItemDecoration(
                LinearItemDecoration(this@BusinessInfoActivity)
                    .setColor(resources.getColor(R.color.color_f0f0f0))
                    .setHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
                    .setMargin(
                        resources.getDimensionPixelSize(R.dimen.dp_16),
                        resources.getDimensionPixelSize(R.dimen.dp_16)
                    ).setShowLastLine(false)
            )
        }
        // Prefetches dictionary options so pickers can open at once: level 1 children of each
        // cascade field's dictId, and level 2 children of an option that is already chosen.
        // isFirst is false for these preloads.
        businessInfoList.forEachIndexed { index, item ->
            if (item.dictType == 0) {
                dicsAllChildrenViewModel.requestDicsAllChildren(
                    UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, item.dictId),
                    item.dictId ?: "",
                    isFirst = false,
                    level = 1
                )
                if (!item.firstValueId.isNullOrEmpty()) {
                    dicsAllChildrenViewModel.requestDicsAllChildren(
                        UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, item.firstValueId),
                        item.firstValueId ?: "",
                        isFirst = false,
                        level = 2
                    )
                }

            }
            // Seeds valueMap from the incoming values so that required checks and change detection
            // start from the saved state.
            item.dictId?.let { dictId ->
                val type = item.dictType
                if (!dictId.isBlank()) {
                    when (type) {
                        0 -> {
                            // Cascade fields record their chosen option ids with empty values
                            // rather than their dictId.
                            item.firstValueId?.let { valueMap.put(it, "") }
                            item.secondValueId?.let { valueMap.put(it, "") }
                        }

                        1, 4, 5, 2, 6 -> {
                            valueMap.put(dictId, item.value)
                        }

                        7 -> {
                            // A range is rebuilt as "start/end", and "--" stands for a missing or
                            // unformattable end.
                            val startTime = item.dateTime?.let { DateFormatUtils.formatDate(it) } ?: "--"
                            val endTime =
                                item.endTime?.let { DateFormatUtils.formatDate(it) ?: "--" } ?: "--"
                            // An optional range with only a start becomes "start/--". A required
                            // range missing either timestamp gets an empty value, so it does not
                            // count as filled.
                            if (item.isRequired != 1) {
                                item.value = "$startTime/$endTime"
                            } else {
                                item.value = if (item.dateTime != null && item.endTime != null) {
                                    "$startTime/$endTime"
                                } else {
                                    ""
                                }
                            }
                            valueMap.put(dictId, item.value)
                        }
                    }
                }
            }
        }
        // Colours the save text to match the seeded values before any edit.
        refreshSaveButton()
    }

    /**
     * Opens a single-column picker over the cached children of id; type 1 fills the first cascade
     * level and type 2 the second. Nothing happens if id is not cached, and an empty option list
     * only shows a toast.
     */
    private fun showOptionsPicker(
        view: View,
        data: BusinessInfoResponseData,
        id: String,
        type: Int = 1
    ) {
        // Moving focus to the title's right text and hiding the keyboard first stops a focused
        // ClearEditText from keeping input while the picker is open.
        findViewById<TextView>(R.id.rightTv).isFocusable = true
        findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.rightTv).requestFocus()
        //取消焦点
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val dicsAllChildrenResponseBean = childrenByPid[id]
        dicsAllChildrenResponseBean?.let { bean ->
            if (bean.data.isNullOrEmpty()) {
                CommonUtils.showToast(this, "暂无选项内容，不可点击")
                return@let
            }
            // 初始化选项选择器
            val selectOptions = OptionsPickerBuilder(
                this
            ) { options1: Int, _: Int, _: Int, _: View? ->
                if (view is ClearEditText) {
                    // options1 indexes bean.data, which is the same list handed to setPicker, so
                    // the index always matches a shown option.
                    val choose = bean.data!![options1].name
                    val chooseId = bean.data!![options1].dictId
                    if (type == 1) {
                        data.firstValue = choose
                        data.firstValueId = chooseId
                        // Choosing a first-level option prefetches its children at level 2
                        // (isFirst = true), so the second-level picker has data on its next tap.
                        if (childrenByPid[chooseId] == null) {
                            //未请求到二级字典的数据
                            dicsAllChildrenViewModel.requestDicsAllChildren(
                                UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, chooseId),
                                chooseId!!,
                                isFirst = true,
                                level = 2
                            )
                        }
                    } else {
                        data.secondValue = choose
                        data.secondValueId = chooseId
                    }
                    view.setShowText(choose)
                    // The chosen option id is marked in valueMap with an empty value, in the same
                    // way as the seeding in initView.
                    chooseId?.let {
                        valueMap[it] = ""
                    }
                    refreshSaveButton()
                }
            }.setEllipsizeFlag(false).build<Any>()
            // 添加数据到选择器
            selectOptions.setPicker(bean.data)
            // 显示选择器
            selectOptions.show()
        }
    }

    private fun showOptionsForDict(
        id: String
    ) {
        findViewById<TextView>(R.id.rightTv).isFocusable = true
        findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.rightTv).requestFocus()
        //取消焦点
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val dicsAllChildrenResponseBean = childrenByPid[id]
        dicsAllChildrenResponseBean?.let { bean ->
            if (bean.data.isNullOrEmpty()) {
                CommonUtils.showToast(this, "暂无选项内容，不可点击")
                return@let
            }
            // 初始化选项选择器
            val selectOptions = OptionsPickerBuilder(
                this
            ) { options1: Int, _: Int, _: Int, _: View? ->

                val view =
                    findViewById<RecyclerView>(R.id.rvBusiness).findViewWithTag<TextView>(id)
                val choose = bean.data?.get(options1)?.name
                view.text = choose
                bean.data?.get(options1)?.id?.let { valueMap[id] = it }

                refreshSaveButton()
            }.setEllipsizeFlag(false).build<Any>()
            // 添加数据到选择器
            selectOptions.setPicker(bean.data)
            // 显示选择器
            selectOptions.show()
        }
    }


    /**
     * The save text is highlighted only when areRequiredFieldsFilled accepts valueMap; otherwise
     * it uses the same grey it starts with.
     */
    private fun refreshSaveButton() {
        if (updateBusinessInfoViewModel.areRequiredFieldsFilled(valueMap, requiredBusinessInfos)) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    override fun initData() {
        // Dictionary responses are cached by pid, with a null pid stored under "". This observer
        // does not open any picker; it only caches and updates flags.
        dicsAllChildrenViewModel.getUiState().bind(this, this)
        dicsAllChildrenViewModel.resultLiveData().observe(this, Observer {
            if (it == null) return@Observer else {
                val pid = it.pid ?: ""
                childrenByPid[pid] = it
                // For a level 2 response with options, items whose chosen first option is this pid
                // get second = true, and the adapter receives the list again for each match. In
                // the required and baseline lists, items are matched by dictId instead.
                if (it.level == 2) {
                    if (!it.data.isNullOrEmpty()) {
                        for (business in businessInfoList) {
                            if (business.firstValueId == pid) {
                                business.isSecond = true
                                businessInfoAdapter.setData(businessInfoList)
                            }
                        }
                        for (business in requiredBusinessInfos) {
                            if (business.dictId == pid) {
                                business.isSecond = true
                            }
                        }
                        for (business in allBusinessInfos) {
                            if (business.dictId == pid) {
                                business.isSecond = true
                            }
                        }
                    }
                }
            }
        })
        updateBusinessInfoViewModel.getUiState().bind(this, this)
        // Any non-null save result counts as success: a toast, result code 11 for startForResult
        // callers, then finish.
        updateBusinessInfoViewModel.result.observe(this, Observer {
            if (it == null) return@Observer
            CommonUtils.showToast(this, "保存成功")
            setResult(11)
            finish()
        })
    }

    /**
     * Confirming leaves without saving and cancelling only closes the dialog; tapping outside
     * cannot dismiss it.
     */
    private fun showExitConfirmDialog() {
        customDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder.setMessage(getString(R.string.confirm_choose_save_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialogInterface, _ ->
            dialogInterface.dismiss()
            finish()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        customDialog = dialogBuilder.create(0)
        customDialog?.setCanceledOnTouchOutside(false)
        customDialog?.show()
    }

    /**
     * The title bar back action goes through the same unsaved-changes check as the system back
     * key.
     */
    override fun onBack() {
        onBackPressed() // 调用 onBackPressed 方法
    }

    override fun onBackPressed() {
        // Compares the original copies with current valueMap entries; the screen closes at once
        // only when the view model reports no change.
        if (!updateBusinessInfoViewModel.hasChangedFields(allBusinessInfos, valueMap)) {
            // 用户没有修改，直接退出
            finish()
        } else {
            // 提示用户选择保存或放弃
            showExitConfirmDialog()
        }
    }

    /**
     * Opens a year-month-day picker. type -1 sets a single date, and types 1 and 2 set the start
     * and end of a range. formatDate turns the picked Date into the string that is stored, shown
     * and compared through parseDateToMillis.
     */
    private fun showTimePicker(
        view: View,
        data: BusinessInfoResponseData,
        type: Int = -1
    ) {
        findViewById<TextView>(R.id.rightTv).isFocusable = true
        findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.rightTv).requestFocus()
        //取消焦点
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val timePickerView =
            TimePickerBuilder(
                this
            ) { date, _ ->
                val selectedTimestamp = DateFormatUtils.formatDate(date)

                if (view is ClearEditText) {
                    when (type) {
                        1 -> {
                            // Picking a start when an end already exists: a start later than the
                            // end is rejected with a toast and nothing changes. Otherwise value
                            // and valueMap become "start/end".
                            if (!data.secondValue.isNullOrEmpty()) {
                                //第一个选择器
                                if (CommonUtils.parseDateToMillis(selectedTimestamp) > CommonUtils.parseDateToMillis(data.secondValue)) {
                                    //不满足条件
                                    CommonUtils.showToast(this, "结束时间必须大于或等于开始时间")
                                    return@TimePickerBuilder
                                }
                                val compositeValue = "${selectedTimestamp}/${data.secondValue}"
                                data.value = compositeValue
                                data.firstValue = selectedTimestamp
                                data.dictId?.let { valueMap[it] = compositeValue }
                            } else {
                                // With no end yet, a required range only remembers firstValue and
                                // leaves valueMap alone, so it stays unfilled until the end is
                                // chosen. An optional range stores "start/--" straight away.
                                if (data.isRequired != 0) {
                                    data.firstValue = selectedTimestamp
                                } else {
                                    val compositeValue = "$selectedTimestamp/--"
                                    data.value = compositeValue
                                    data.firstValue = selectedTimestamp
                                    data.dictId?.let { valueMap[it] = compositeValue }
                                }
                            }
                        }

                        2 -> {
                            // This mirrors the start branch: an end earlier than firstValue is
                            // rejected, and equal dates are allowed.
                            if (!data.firstValue.isNullOrEmpty()) {
                                if (CommonUtils.parseDateToMillis(data.firstValue) > CommonUtils.parseDateToMillis(
                                        selectedTimestamp
                                    )
                                ) {
                                    //不满足条件
                                    CommonUtils.showToast(this, "结束时间必须大于或等于开始时间")
                                    return@TimePickerBuilder
                                }
                                val compositeValue =
                                    "${data.firstValue}/$selectedTimestamp"
                                data.value = compositeValue
                                data.secondValue = selectedTimestamp
                                data.dictId?.let { valueMap[it] = compositeValue }
                            } else {
                                // A required range that has no start only keeps secondValue; an
                                // optional one stores "--/end".
                                if (data.isRequired != 0) {
                                    data.secondValue = selectedTimestamp
                                } else {
                                    val compositeValue = "--/$selectedTimestamp"
                                    data.value = compositeValue
                                    data.secondValue = selectedTimestamp
                                    data.dictId?.let { valueMap[it] = compositeValue }
                                }
                            }
                        }

                        else -> {
                            // A single-date field stores the plain formatted date under its
                            // dictId.
                            data.value = selectedTimestamp
                            valueMap[data.dictId] = selectedTimestamp
                        }
                    }
                    // The field shows only the picked date, even for ranges, while value and
                    // valueMap hold the composite string.
                    view.setShowText(selectedTimestamp)
                }
                refreshSaveButton()
            }
                .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
                .build()

        // The picker always opens on today, not on the field's current value.
        val calendar = Calendar.getInstance()
        timePickerView.setDate(calendar)

        timePickerView.show()
    }

    companion object {
        /**
         * Sends the items as a parcelable list extra; the slide-in here pairs with the slide-out
         * in finish.
         */
        fun start(
            context: AppCompatActivity, studentId: String,
            businessInfoListBean: List<BusinessInfoResponseData>?
        ) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            intent.putParcelableArrayListExtra(
                "businessInfoListBean",
                businessInfoListBean as ArrayList<BusinessInfoResponseData>
            )
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Same launch as start, but the caller gets result code 11 through onActivityResult after
         * a successful save.
         */
        fun startForResult(
            context: AppCompatActivity, studentId: String,
            businessInfoListBean: List<BusinessInfoResponseData>?, requestCode: Int
        ) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            intent.putParcelableArrayListExtra(
                "businessInfoListBean",
                businessInfoListBean as ArrayList<BusinessInfoResponseData>
            )
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

}
