/*
 * Collects a learner's enrolment form for one project and submits it. On start the activity reads
 * three intent extras and requests the project's sign-up config and the role and subject options.
 * The config sets which fixed profile rows are shown, through applyRequiredFields. It may also
 * load extra business fields into dictList, which the RecyclerView adapter renders. Pickers, text
 * watchers, adapter callbacks, the event-bus unit choice and loaded responses all write into
 * fieldValueMap, businessDictMap or dictList entries, and each one then re-runs isSubmittable to
 * enable or disable the confirm button. On confirm, validateAndCollect checks the shown fields and
 * the maps are sent to one of two sign-up URLs chosen by belongsToEnt; a successful response posts
 * event 10 and closes the screen.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseData
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentChildren
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseSignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignupconfigSstudentListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.TrainRoleOrSubjectViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.setOnSingleClickListener
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.UrlConfig
import filter.ChineseInputFilter
import filter.LengthInputFilter
import kotlinx.android.synthetic.main.activity_choose_study_enroll_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.DateFormatUtils
import utils.getBirthdayFromIdCard
import utils.isValidEmail
import utils.isValidIdCard
import utils.isValidName
import java.util.Calendar
import java.util.Collections
import java.util.Date

/**
 * All form state lives in this activity's fields. Network results arrive through LiveData
 * observers that initData registers, and unit choices arrive through the EventBus subscriber
 * courseDetailEvent.
 */
@BindEventBus
class ChooseStudyEnrollInfoActivity : CommonBaseActivity() {
    private lateinit var emojiFilter: ChineseInputFilter
    var ethnicOptions: List<DicBean.DataBean>? = null
    var politicalOptions: List<DicBean.DataBean>? = null
    var degreeOptions: List<DicBean.DataBean>? = null
    var diplomaOptions: List<DicBean.DataBean>? = null
    /**
     * Assigned in initData from the intent extra, or an empty string when the extra is absent.
     * initView reads it to build request URLs, so initData must run before initView or reading
     * this lateinit property throws.
     */
    lateinit var projectId: String
    private lateinit var subid: String
    lateinit var rootSelId: String

    /**
     * Record whether the role and subject rows were shown once their option lists loaded.
     */
    private var roleVisible = false
    private var subjectVisible = false

    /**
     * Each view model is created lazily on first access and scoped to this activity by
     * ViewModelProvider. NewInstanceFactory needs a no-argument constructor.
     */
    private val chooseProjectSignupConfigViewModel: ChooseProjectSignupConfigViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseProjectSignupConfigViewModel::class.java) }
    private val trainRoleOrSubjectViewModel: TrainRoleOrSubjectViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TrainRoleOrSubjectViewModel::class.java) }
    private val chooseSignUpViewModel: ChooseSignUpViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseSignUpViewModel::class.java) }
    val engNameViewModel: EngNameViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EngNameViewModel::class.java) }
    private val trainUserInfoViewModel: TrainUserInfoViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TrainUserInfoViewModel::class.java] }

    /**
     * Read in initView from the stored user. A value of 0 keeps name and ID editable in
     * resetGroupVisibility, and any other value locks both fields. isFormUnchanged also treats a
     * value of 1 specially.
     */
    private var attestState: Int = 0

    /**
     * Filled in initData from the stored user's ID card. resetGroupVisibility pre-fills the ID row
     * with it.
     */
    private lateinit var idCardNum: String

    /**
     * Birthday derived from idCardNum in initData and pre-filled into the birth row. Because it is
     * lateinit, initData must run before resetGroupVisibility.
     */
    private lateinit var birthStr: String

    /**
     * Taken from the sign-up config and false until that config arrives. When true, bindUnitField
     * loads the unit from the student profile and locks the unit row, and confirm uses the first
     * of the two sign-up URLs.
     */
    private var belongsToEnt = false

    /**
     * Dict ids split from the config's comma-separated required business field string. While this
     * is null, onSignupListLoaded adds no fields.
     */
    private var requiredBusinessFieldIds: List<String>? = null
    private val signupStudentListViewModel: SignupconfigSstudentListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SignupconfigSstudentListViewModel::class.java]
    }
    private val dicsAllChildrenViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[DicsAllChildrenViewModel::class.java]
    }

    /**
     * Built in initView over dictList. Every later change to dictList is followed by
     * setData(dictList). initListener attaches the item listener through a safe call, so the
     * listener is set only if initView has already created the adapter.
     */
    private var adapter: ClooseStudyEnrollInfoAdapter? = null


    /**
     * Last loaded profile user, or null when the response carried none.
     */
    private var studentUser: GetStudentInfoResponseUser? = null
    /**
     * Fills the form from the loaded profile. Each setter skips null or blank values, so a missing
     * profile field keeps whatever is already shown, such as the pre-filled name and ID. It then
     * copies saved business values into the matching dictList entries by field type, refreshes the
     * list, and re-checks the confirm button.
     */
    private fun onStudentInfoLoaded(studentInfo: GetStudentInfoResponse?) {
        if (studentInfo == null) return
        val user = studentInfo.data?.user
        studentUser = user
        if (user != null) {
            setEditTextIfPresent(etNameValue, user.realname)
            setEditTextIfPresent(etIDValue, user.identity)
            setEditTextIfPresent(etEmailValue, user.email)
            setEditTextIfPresent(etAddressValue, user.postalAddress)
            setTextIfPresent(tvGenderValue, user.gender?.value)
            setTextIfPresent(tvDiplomaValue, user.diplomaName)
            setTextIfPresent(tvDegreeValue, user.degreeName)
            setTextIfPresent(tvEthnicitiesValue, user.nation)
            setTextIfPresent(tvPoliticalValue, user.politicalStatusName)
            setTextIfPresent(tvPositionValue, user.dutiesName)
            setTextIfPresent(tvJobTitleValue, user.rankName)
            setTextIfPresent(tvUnitValue, user.unitName)
            // Saved business values apply only if dictList is already filled. When belongsToEnt is
            // true, bindUnitField requests this profile from onSignupListLoaded after the list has
            // been added, so the saved entries have fields to match against.
            if (dictList.isNotEmpty() && user.studentDicts?.isNotEmpty() == true) {
                // Saved entries keyed by dictId, so each non-cascade field can look up its own
                // saved value directly.
                val studentDictMap = user.studentDicts.associateBy { it.dictId }
                val studentDictChildMap = user.studentDicts.groupBy { it.pid }
                dictList.forEach {
                    LogUtils2.e("TAG----", it.name)
                    val current = studentDictMap[it.dictId]
                    when (it.dictType) {
                        // Type 0 is a two-level choice. A saved entry whose pid equals this
                        // field's dictId becomes the first level, and a saved entry whose pid
                        // equals that first level's dictId becomes the second. Example: field A,
                        // saved B with pid A and saved C with pid B give first B and second C.
                        // When several entries match, the last one in studentDicts wins.
                        0 -> {
                            user.studentDicts.forEach { parent ->
                                if (it.dictId == parent.pid) {
                                    it.setFirstValue(parent.name)
                                    it.setFirstValueId(parent.dictId)
                                    user.studentDicts.forEach { child ->
                                        if (parent.dictId == child.pid) {
                                            it.setSecondValue(child.name)
                                            it.setSecondValueId(child.dictId)
                                        }
                                    }

                                    //根据firstValueId加载子列表
                                    dicsAllChildrenViewModel.requestDicsAllChildren(UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, parent.dictId), parent.pid, false)
                                }
                            }
                        }

                        // Types 1, 4 and 5 keep their saved text in contents.
                        1, 4, 5 -> {
                            current?.let { st -> it.setValue(st.contents) }
                        }

                        // Types 2 and 6 are single dates; the saved time value is formatted for
                        // display.
                        2, 6 -> {
                            current?.let { st -> it.setValue(st.dateTime?.let { time -> DateFormatUtils.formatDate(time) }) }
                        }

                        // Type 7 is a date range. The first and second values hold start and end,
                        // and the value holds "start/end" with "--" for a missing side. A required
                        // range gets a value only when both ends exist, so isSubmittable keeps
                        // blocking it until then. An optional range always gets a value, for
                        // example "<start>/--" when only the start was saved.
                        7 -> {
                            current?.let { st ->
                                it.setFirstValue(st.dateTime?.let { time -> DateFormatUtils.formatDate(time) })
                                it.setSecondValue(st.endTime?.let { time -> DateFormatUtils.formatDate(time) })
                                val showStartTime = st.dateTime?.let { time -> DateFormatUtils.formatDate(time) } ?: "--"
                                val showEndTime = st.endTime?.let { time -> DateFormatUtils.formatDate(time) } ?: "--"
                                if (it.isRequired() == 1) {
                                    if (st.dateTime?.let { time -> DateFormatUtils.formatDate(time) } != null
                                        && st.endTime?.let { time -> DateFormatUtils.formatDate(time) } != null
                                    ) it.setValue("$showStartTime/$showEndTime")
                                } else {
                                    it.setValue("$showStartTime/$showEndTime")
                                }
                            }
                        }
                    }
                }
            }
            // Refreshes the list even when nothing matched, so the adapter shows the entries as
            // they now stand.
            adapter?.setData(dictList)

            // A null birthday or one of 0 or less keeps the birth date derived from the ID card.
            if (user.birthday != null && user.birthday > 0) {
                setTextIfPresent(tvBirthValue, DateFormatUtils.formatDate(user.birthday))
            }
            // Profile values may have filled required rows, so the button state is recomputed.
            lbConfirm.setmBtnEnabled(isSubmittable())
        }
    }

    /**
     * Adds the business fields returned by the list request, then binds the unit row. Because
     * binding the unit comes after the list is in place, a profile loaded by bindUnitField can
     * copy saved values into these entries.
     */
    private fun onSignupListLoaded(configInfo: SignupconfigSstudentListBean?) {
        if (configInfo == null) return
        configInfo.data.forEach {
            // Keeps only fields that the config named as required business fields and that are
            // marked shown, in the order of the response, and adds none that a retry lists again.
            if (requiredBusinessFieldIds != null && requiredBusinessFieldIds!!.contains(it.dictId) && it.isShow() == 1 && dictList.none { field -> field.dictId == it.dictId }) {
                dictList.add(it)
            }
        }
        // The list is refreshed even when nothing was added.
        adapter?.setData(dictList)
        bindUnitField()
    }

    /**
     * A null message is ignored; any other message still lets the unit row be bound.
     */
    private fun onSignupListError(throwable: String?) {
        if (throwable == null) return
        //当报错信息接口调用失败时，单位字段按照正确逻辑调用（不因为信息接口调用失败就不显示单位了）
        bindUnitField()
    }

    /**
     * Attaches a loaded child list to the dictList entry whose dictId equals the pid echoed by the
     * response. In onStudentInfoLoaded that pid is the field's own dictId, which is guaranteed by
     * the match condition there. A null or empty child list leaves the entry's second list
     * unchanged. showChildOptionPicker has already cleared that list, so the field then needs no
     * second level.
     */
    private fun onDicChildrenLoaded(result: DicsAllChildrenResponseBean?) {
        if (result == null) return
        val pid = result.pid ?: ""
        dictList.forEach {
            if (it.dictId == pid) {
                val childList = result.data
                if (childList != null && childList.isNotEmpty()) {
                    //有子列表则显示父子类联动条目
                    it.setSecondList(result.data)
                    adapter?.setData(dictList)
                }
            }
        }

    }


    /**
     * Handles the config in a fixed order. belongsToEnt is read first, because bindUnitField
     * branches on it whether it runs here or after the business list loads. Next the code binds
     * the unit at once or fetches the business list first. Finally it shows the fixed rows named
     * by the required field string and recomputes the button.
     */
    private fun onSignUpConfigLoaded(config: StudentSignUpConfigResponseBean?) {
        if (config == null) return
        val data = config.data
        if (data != null) {
            belongsToEnt = data.getBelongsToEnt() ?: false
            val requiredBusinessFields = data.info?.getRequiredBusinessFields()
            if (requiredBusinessFields.isNullOrEmpty()) {
                bindUnitField()
            } else {
                // Splits on commas without trimming. Example: "12,15" gives ids "12" and "15", and
                // a space after a comma would become part of the next id.
                requiredBusinessFieldIds = requiredBusinessFields.split(",").toList()
                signupStudentListViewModel.requestSignupconfigSstudentList(UrlConfig.getInstance().getDictSelBusinessListUrl(this), rootSelId)
            }

            // A missing required field string is passed on as an empty string.
            val fields = data.info?.getRequiredFields() ?: ""
            applyRequiredFields(fields)
            lbConfirm.setmBtnEnabled(isSubmittable())
        }
    }

    /**
     * Passed as the type of each role-or-subject request and read back from the response. That is
     * how onRoleOrSubjectLoaded tells the two apart: a type of 1 means roles, and any other type
     * is treated as subjects.
     */
    private val typeTrainRole = 1
    private val typeTrainSubject = 2
    /**
     * An empty or null option list hides its row and adds no key. A non-empty list shows the row
     * and puts key 13 or 14 into both key sets. isSubmittable and validateAndCollect then demand a
     * chosen value. Both key collections are sets, so a reload adds nothing twice.
     */
    private fun onRoleOrSubjectLoaded(config: RoleOrSubjectResponseBean?) {
        if (config == null) return
        if (config.type == typeTrainRole) {
            trainRoleList = config.data
            if (trainRoleList.isNullOrEmpty()) {
                llTrainRole.visibility = View.GONE
                roleVisible = false
            } else {
                llTrainRole.visibility = View.VISIBLE
                roleVisible = true
                requiredFieldKeys.add(trainRoleKey)
                selectedFieldKeys.add(trainRoleKey)
            }
        } else {
            trainSubjectList = config.data
            if (trainSubjectList.isNullOrEmpty()) {
                llTrainSubject.visibility = View.GONE
                subjectVisible = false
            } else {
                llTrainSubject.visibility = View.VISIBLE
                subjectVisible = true
                requiredFieldKeys.add(trainSubjectKey)
                selectedFieldKeys.add(trainSubjectKey)
            }
        }
        lbConfirm.setmBtnEnabled(isSubmittable())
    }

    /**
     * Tells responses apart by getEngName: a value equal to "duties" fills the position options,
     * and any other value fills the job title options. The row taps in initListener request with
     * true as the last argument, while applyRequiredFields and onReload preload with false. When a
     * response's clickFlag is true, the matching picker opens at once.
     */
    private fun onEngNameLoaded(config: EngNameResponseBean?) {
        if (config == null) return
        if (config.getEngName() == dutiesKey) {
            positionOptions = config.data
            positionClickFlag = config.clickFlag ?: false
            if (positionClickFlag) showPositionPicker()
        } else {
            jobTitleOptions = config.data
            jobTitleClickFlag = config.clickFlag ?: false
            if (jobTitleClickFlag) showJobTitlePicker()
        }
    }

    /**
     * Any non-null response counts as success here. Event 10 is posted on the event bus before the
     * screen closes.
     */
    private fun onSignUpSubmitted(config: ChooseSignUpResponseBean?) {
        if (config == null) return
        EventBusUtils.postEvent(EventMessage<Any>(10))
        CommonUtils.showToast(this, "提交成功")
        finish()
    }

    /**
     * Adds every comma-separated key to requiredFieldKeys. It copies into selectedFieldKeys only
     * keys found in allFieldKeys, and in that list's order, then shows the matching rows. Example:
     * "1,5,6" shows name, ID and position and preloads the duty options. An unknown key such as
     * "99" stays in requiredFieldKeys but is never checked.
     */
    private fun applyRequiredFields(requiredFieldList: String) {
        Collections.addAll(requiredFieldKeys, *requiredFieldList.split(",").toTypedArray())
        for (key in allFieldKeys) {
            for (string in requiredFieldKeys) {
                if (key == string) selectedFieldKeys.add(key)
            }
        }
        if (requiredFieldKeys.isNotEmpty()) {
            for (string in requiredFieldKeys) {
                when (string) {
                    nameKey -> groupName.visibility = View.VISIBLE
                    genderKey -> groupGender.visibility = View.VISIBLE
                    birthKey -> groupBirth.visibility = View.VISIBLE
                    diplomaKey -> groupDiploma.visibility = View.VISIBLE
                    idKey -> groupId.visibility = View.VISIBLE
                    positionKey -> {
                        groupPosition.visibility = View.VISIBLE
                        // Position and job title preload their options silently, so a later tap
                        // can open the picker without waiting for a request.
                        engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), dutiesKey, rootSelId, false)
                    }
                    jobTitleKey -> {
                        groupJobTitle.visibility = View.VISIBLE
                        engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), rankKey, rootSelId, false)
                    }
                    degreeKey -> groupDegree.visibility = View.VISIBLE
                    addressKey -> groupAddress.visibility = View.VISIBLE
                    ethnicitiesKey -> groupEthnicities.visibility = View.VISIBLE
                    politicalKey -> groupPolitical.visibility = View.VISIBLE
                    emailKey -> groupEmail.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Opens a single-column picker over jobTitleOptions after hiding the keyboard. The chosen name
     * is shown, and its id is stored under "rank" in fieldValueMap unless that id is null. When
     * there are no options, only a toast is shown.
     */
    fun showJobTitlePicker() {
        CommonUtils.hideKeyboard(clRoot, this)
        if (jobTitleOptions.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            tvJobTitleValue.text = jobTitleOptions!![options1].name
            jobTitleOptions!![options1].id?.let { fieldValueMap[rankKey] = it }
            lbConfirm.setmBtnEnabled(isSubmittable())
        }.setEllipsizeFlag(false)
            .build<EngNameResponseData>()
        pvOptions.setPicker(jobTitleOptions)
        pvOptions.show()
    }

    /**
     * Works like showJobTitlePicker, but over positionOptions, and stores the chosen id under
     * "duties".
     */
    fun showPositionPicker() {
        CommonUtils.hideKeyboard(clRoot, this)
        if (positionOptions.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            tvPositionValue.text = positionOptions!![options1].name
            positionOptions!![options1].id?.let { fieldValueMap[dutiesKey] = it }
            lbConfirm.setmBtnEnabled(isSubmittable())
        }.setEllipsizeFlag(false)
            .build<EngNameResponseData>()
        pvOptions.setPicker(positionOptions)
        pvOptions.show()
    }

    /**
     * Business fields in the order the business list returned them. Each entry carries its own
     * chosen values, which isSubmittable and validateAndCollect read and the adapter displays.
     */
    private var dictList = mutableListOf<SignupconfigSstudentData>()
    /**
     * Picks the first level of a type 0 field from its childrenList. A null or empty list shows a
     * toast instead of opening the picker.
     */
    private fun showChildOptionPicker(view: View, model: SignupconfigSstudentData, dataList: List<SignupconfigSstudentChildren>?, parentPosition: Int = 1) {
        CommonUtils.hideKeyboard(clRoot, this)
        if (dataList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            if (view is ClearEditText) {
                val optionName = dataList[options1].name
                val optionNameId = dataList[options1].dictId
                // A new first level replaces the old one and clears the second level (value, id and
                // options) until the new choice's children load.
                model.firstValueId?.let { businessDictMap.remove(it) }
                model.secondValueId?.let { businessDictMap.remove(it) }
                model.setFirstValue(optionName)
                model.setFirstValueId(optionNameId)
                model.setSecondValue(null)
                model.setSecondValueId(null)
                model.setSecondList(null)
                adapter?.setData(dictList)
                view.setShowText(optionName)
                // The new id is added after both old ids were removed, so the map holds only the
                // current first level of this field.
                businessDictMap[optionNameId] = ""

                //根据firstValueId加载子列表
                dicsAllChildrenViewModel.requestDicsAllChildren(UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, optionNameId), dataList[options1].pid, false)

                // After a new first level the second level is empty. If the child request returns
                // items, isSubmittable blocks the form until a second level is picked.
                lbConfirm.setmBtnEnabled(isSubmittable())
                LogUtils2.e("TAG", dictList.toString())
            }
        }.setEllipsizeFlag(false).build<SignupconfigSstudentChildren>()
        pvOptions.setPicker(dataList)
        pvOptions.show()
    }

    /**
     * Picks the second level of a type 0 field from the child list that onDicChildrenLoaded
     * attached. The previous second-level id leaves businessDictMap and the first level is kept.
     */
    private fun showDicChildPicker(view: View, model: SignupconfigSstudentData, dataList: List<DicsAllChildrenResponseData>?, parentPosition: Int = 1) {
        CommonUtils.hideKeyboard(clRoot, this)
        if (dataList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            if (view is ClearEditText) {
                val optionName = dataList[options1].name
                val optionNameId = dataList[options1].dictId
                model.secondValueId?.let { businessDictMap.remove(it) }
                model.setSecondValue(optionName)
                model.setSecondValueId(optionNameId)
                view.setShowText(dataList[options1].name)
                // A null option id updates the shown value but adds no map entry.
                optionNameId?.let { businessDictMap[it] = "" }
                lbConfirm.setmBtnEnabled(isSubmittable())
                LogUtils2.e("TAG", dictList.toString())
            }
        }.setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
        pvOptions.setPicker(dataList)
        pvOptions.show()
    }

    /**
     * The range runs from the start date set below to today, and the wheels show year, month and
     * day only. The picker opens on today.
     */
    private fun showBirthPicker() {
        CommonUtils.hideKeyboard(clRoot, this)
        val startDate = Calendar.getInstance()
        // Uses Calendar.set(year, month, date), where months count from 0, so month 1 is February
        // and the earliest selectable date is 1 February 1900.
        startDate[1900, 1] = 1
        val pickerView: TimePickerView = TimePickerBuilder(this) { date: Date, v: View? ->
            val formatDate = DateFormatUtils.formatDate(date)
            tvBirthValue.text = formatDate
            lbConfirm.setmBtnEnabled(isSubmittable())
        }.setRangDate(startDate, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pickerView.setDate(Calendar.getInstance())
        pickerView.show()
    }

    /**
     * An index of -1 means a single date (types 2 and 6); 1 means a range start and 2 a range end
     * (type 7). For a range, the combined "start/end" value is written only when the other end
     * exists and the order holds, or when the field is optional, where the missing end shows "--".
     * Example: on an optional field, picking end E first gives "--/E". Picking start S afterwards
     * gives "S/E" once S is no later than E.
     */
    private fun showDatePicker(view: View, model: SignupconfigSstudentData, index: Int = -1) {
        CommonUtils.hideKeyboard(clRoot, this)
        val pickerView: TimePickerView = TimePickerBuilder(this) { date: Date, v: View? ->
            val formatDate = DateFormatUtils.formatDate(date)
            if (view is ClearEditText) {
                if (index == 1) {
                    if (!model.getSecondValue().isNullOrEmpty()) {
                        // A start later than the saved end is rejected before the start, the value
                        // or the shown text is updated. For example, start "2024-03-01" with end
                        // "2024-02-01" shows the toast.
                        if (CommonUtils.parseDateToMillis(formatDate) > CommonUtils.parseDateToMillis(model.getSecondValue())) {
                            CommonUtils.showToast(this, "结束时间必须大于或等于开始时间")
                            return@TimePickerBuilder
                        }
                        val showValue = "$formatDate/${model.getSecondValue()}"
                        model.setValue(showValue)
                        model.dictId?.let {
                            businessDictMap[it] = showValue
                        }
                    } else {
                        if (model.isRequired() == 0) {
                            val showValue = "$formatDate/--"
                            model.setValue(showValue)
                            model.dictId?.let {
                                businessDictMap[it] = showValue
                            }
                        }
                    }
                    // The start is stored even when a required field has no end yet, so picking
                    // the end next can build the combined value. A rejected pick returns before
                    // reaching this point.
                    model.setFirstValue(formatDate)
                } else if (index == 2) {
                    if (!model.getFirstValue().isNullOrEmpty()) {
                        if (CommonUtils.parseDateToMillis(model.getFirstValue()) > CommonUtils.parseDateToMillis(formatDate)) {
                            CommonUtils.showToast(this, "结束时间必须大于或等于开始时间")
                            return@TimePickerBuilder
                        }
                        val showValue = "${model.getFirstValue()}/${formatDate}"
                        model.dictId?.let {
                            model.setValue(showValue)
                            businessDictMap[it] = showValue
                        }
                    } else {
                        if (model.isRequired() == 0) {
                            val showValue = "--/${formatDate}"
                            model.setValue(showValue)
                            model.dictId?.let {
                                businessDictMap[it] = showValue
                            }
                        }
                    }
                    // The end is stored the same way, so a start picked later can be checked
                    // against it.
                    model.setSecondValue(formatDate)
                } else {
                    // A single date is stored both on the field and in businessDictMap under the
                    // field's dictId.
                    model.setValue(formatDate)
                    businessDictMap[model.dictId] = formatDate
                }
                // The shown text follows every accepted pick, even when a required range still has
                // no combined value.
                view.setShowText(formatDate)
                lbConfirm.setmBtnEnabled(isSubmittable())
                LogUtils2.e("TAG", dictList.toString())
            }

        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // Unlike the birth picker, no date range is set here, and the picker opens on today.
        pickerView.setDate(Calendar.getInstance())
        pickerView.show()
    }

    /**
     * Hides every fixed row until the config names it, and sets whether name and ID are editable
     * from attestState. It pre-fills the name from the stored user and the ID and birth from
     * initData, so initData must already have run.
     */
    private fun resetGroupVisibility() {
        groupName.visibility = View.GONE
        groupGender.visibility = View.GONE
        groupBirth.visibility = View.GONE
        groupDiploma.visibility = View.GONE
        groupId.visibility = View.GONE
        groupPosition.visibility = View.GONE
        groupJobTitle.visibility = View.GONE
        groupDegree.visibility = View.GONE
        groupAddress.visibility = View.GONE
        groupEthnicities.visibility = View.GONE
        groupPolitical.visibility = View.GONE
        groupEmail.visibility = View.GONE
        llTrainRole.visibility = View.GONE
        llTrainSubject.visibility = View.GONE
        if (attestState == 0) {
            etNameValue.isEnabled = true
            etIDValue.isEnabled = true
        } else {
            etNameValue.isEnabled = false
            etIDValue.isEnabled = false
        }
        etNameValue.setText(User.getInstance().getRealName(this))
        etIDValue.setText(idCardNum)
        tvBirthValue.setText(birthStr)
    }

    /**
     * selectedFieldKeys are the visible profile fields to check, in form order. requiredFieldKeys
     * is the raw config list plus role and subject. Both hold each key once, however often a retry
     * loads them. fieldValueMap holds the request parameters.
     * businessDictMap maps a dict id to its value and is sent as JSON under "businessDict"; picked
     * cascade, role and subject ids map to "".
     */
    private var selectedFieldKeys = mutableSetOf<String>()
    private var requiredFieldKeys = mutableSetOf<String>()
    /**
     * Keys written by this class: "realname", "idCard", "gender", "dob", "postalAddress", "email",
     * "duties", "rank" and "unitCategoryId". Confirm adds "projectId", "subid" and "businessDict"
     * just before the request.
     */
    val fieldValueMap = mutableMapOf<String, String>()
    private var businessDictMap = mutableMapOf<String, String>()

    /**
     * Numeric keys as they appear in the config's required field string. "duties" and "rank" are
     * instead the name sent with each engName request and the fieldValueMap key for the chosen id.
     */
    private val nameKey = "1"
    private val genderKey = "2"
    private val birthKey = "3"
    private val diplomaKey = "4"
    private val idKey = "5"
    private val positionKey = "6"
    private val jobTitleKey = "7"
    val dutiesKey = "duties"
    val rankKey = "rank"
    private val degreeKey = "8"
    private val addressKey = "9"
    private val ethnicitiesKey = "10"
    private val politicalKey = "11"
    private val emailKey = "12"
    private val trainRoleKey = "13"
    private val trainSubjectKey = "14"
    var trainRoleList: List<RoleOrSubjectResponseData>? = null
    var trainSubjectList: List<RoleOrSubjectResponseData>? = null

    /**
     * Form order of the 14 fixed keys. applyRequiredFields walks this list, so selectedFieldKeys
     * follows this order and validateAndCollect reports the first empty field in it.
     */
    private val allFieldKeys = listOf(
        nameKey, idKey, birthKey, genderKey, diplomaKey,
        degreeKey, ethnicitiesKey, politicalKey, positionKey,
        jobTitleKey, trainRoleKey, trainSubjectKey, emailKey, addressKey
    )

    /**
     * Filled by onEngNameLoaded. A null or empty list makes the matching row tap request the
     * options again.
     */
    var positionOptions: List<EngNameResponseData>? = null
    var jobTitleOptions: List<EngNameResponseData>? = null

    /**
     * The last clickFlag seen for each option list, read only right after it is set.
     */
    private var positionClickFlag = false
    private var jobTitleClickFlag = false

    /**
     * Accepts digits, then optionally a point followed by 0 to scale digits. Example with scale 2:
     * "12.5" and "12." pass, while "12.345", "-1" and ".5" fail. With scale 0 only forms like "12"
     * or "12." pass.
     */
    private fun matchesDecimalFormat(value: String, scale: Int): Boolean {
        val pattern = "^\\d+(\\.\\d{0,$scale})?$"
        return Regex(pattern).matches(value)
    }

    /**
     * Quiet check that drives the confirm button and shows no toasts. It requires a unit,
     * non-blank text in every selected fixed row, and a filled value for every required business
     * field. For type 0 that means a first value, plus a second id when a non-empty child list has
     * loaded; other types need a non-blank value, so a required range needs both ends.
     */
    fun isSubmittable(): Boolean {
        // The unit is always required, whether it was picked through event 59 or loaded from the
        // profile.
        val unitText = tvUnitValue.text.toString()
        if (unitText.isEmpty()) return false
        for (field in selectedFieldKeys) {
            when (field) {
                nameKey -> if (etNameValue.text.toString().isBlank()) return false
                idKey -> if (etIDValue.text.toString().isBlank()) return false
                degreeKey -> if (tvDegreeValue.text.isBlank()) return false
                diplomaKey -> if (tvDiplomaValue.text.isBlank()) return false
                positionKey -> if (tvPositionValue.text.isBlank()) return false
                jobTitleKey -> if (tvJobTitleValue.text.isBlank()) return false
                genderKey -> if (tvGenderValue.text.isBlank()) return false
                politicalKey -> if (tvPoliticalValue.text.isBlank()) return false
                ethnicitiesKey -> if (tvEthnicitiesValue.text.isBlank()) return false
                birthKey -> if (tvBirthValue.text.toString().isBlank()) return false
                emailKey -> if (etEmailValue.text.toString().isBlank()) return false
                trainRoleKey -> if (tvTrainRoleValue.text.isBlank()) return false
                trainSubjectKey -> if (tvTrainSubjectValue.text.isBlank()) return false
                addressKey -> if (etAddressValue.text.toString().isBlank()) return false
            }
        }
        if (dictList.isNotEmpty()) {
            dictList.forEach {
                if (it.isRequired() == 1) {
                    if (it.dictType == 0) {
                        if (it.firstValue.isNullOrBlank()) return false
                        if (it.secondList.isNullOrEmpty().not()) {
                            if (it.secondValueId.isNullOrBlank()) return false
                        }
                    } else {
                        if (it.getValue().isNullOrBlank()) return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns true only when every business field has a non-blank value; an empty dictList also
     * gives true.
     */
    private fun allValuesFilled(): Boolean {
        for (model in dictList) {
            if (model.getValue().isNullOrBlank()) {
                return false
            }
        }
        return true
    }

    /**
     * Decides whether back can close without asking. It returns true when fieldValueMap is empty,
     * or when its only non-empty entry is a realname equal to the stored name. Any other non-empty
     * value counts as a change, including ids stored by the position, job title, gender or unit
     * pickers.
     */
    private fun isFormUnchanged(): Boolean {
        val currentSize = fieldValueMap.size
        val tempList = selectedFieldKeys
        if (attestState == 1) {
            tempList.remove(nameKey)
            tempList.remove(idKey)
        }
        if (currentSize == 0) return true
        fieldValueMap.forEach {
            if (it.key == "realname") {
                if (it.value != User.getInstance().getRealName(this)) {
                    return false
                }
            } else {
                if (it.value.isNotEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Makes the same checks as isSubmittable, but shows a toast for the first failure, adds format
     * checks, and writes each checked value into fieldValueMap or businessDictMap. It returns at
     * the first failure, so the maps may already hold values from fields checked before it.
     */
    private fun validateAndCollect(): Boolean {
        val unitText = tvUnitValue.text.toString()
        if (unitText.isEmpty()) {
            CommonUtils.showToast(this, "请填写单位")
            return false
        }
        for (field in selectedFieldKeys) {
            when (field) {
                nameKey -> {
                    val nameText = etNameValue.text.toString()
                    if (nameText.isBlank()) {
                        CommonUtils.showToast(this, "请填写姓名")
                        return false
                    }
                    // The input filter already caps the name at 15 characters, so in practice
                    // isValidName decides here.
                    if (nameText.length > 15 || !isValidName(nameText)) {
                        CommonUtils.showToast(this, "姓名最多输入15个字，可输入汉字、字母、数字")
                        return false
                    }
                    fieldValueMap["realname"] = nameText
                }

                idKey -> {
                    val idNumber = etIDValue.text.toString()
                    if (idNumber.isBlank()) {
                        CommonUtils.showToast(this, "请填身份证号")
                        return false
                    }
                    if (!isValidIdCard(idNumber)) {
                        CommonUtils.showToast(this, "请输入正确的身份证号")
                        return false
                    }
                    fieldValueMap["idCard"] = idNumber
                }

                genderKey -> {
                    if (tvGenderValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择性别")
                        return false
                    }
                    // Re-derives the gender code from the shown label, in case the label was
                    // filled from the profile rather than from the picker.
                    putGender(tvGenderValue.text.toString())
                }

                birthKey -> {
                    val birthdayText = tvBirthValue.text.toString()
                    if (birthdayText.isBlank()) {
                        CommonUtils.showToast(this, "请选择出生日期")
                        return false
                    }
                    fieldValueMap["dob"] = birthdayText
                }

                // For diploma, degree, ethnicity, political status, position, job title, role and
                // subject, only the shown text is checked here; this loop writes nothing to the
                // maps for them.
                diplomaKey -> {
                    if (tvDiplomaValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择学历")
                        return false
                    }
                }

                degreeKey -> {
                    if (tvDegreeValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择学位")
                        return false
                    }
                }

                ethnicitiesKey -> {
                    if (tvEthnicitiesValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择民族")
                        return false
                    }
                }

                politicalKey -> {
                    if (tvPoliticalValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择政治面貌")
                        return false
                    }
                }

                addressKey -> {
                    val address = etAddressValue.text.toString()
                    if (address.isBlank()) {
                        CommonUtils.showToast(this, "请填写通讯地址")
                        return false
                    }
                    // The filter caps the address at 100 characters, so this limit is reached only
                    // if the text gets past the filter.
                    if (address.length > 100) {
                        CommonUtils.showToast(this, "通讯地址最多100个字")
                        return false
                    }
                    fieldValueMap["postalAddress"] = etAddressValue.text.toString()
                }

                emailKey -> {
                    val email = etEmailValue.text.toString()
                    if (email.isBlank()) {
                        CommonUtils.showToast(this, "请填写邮箱")
                        return false
                    }
                    if (email.length > 50 || !isValidEmail(email)) {
                        CommonUtils.showToast(this, "邮箱格式不正确")
                        return false
                    }
                    fieldValueMap["email"] = etEmailValue.text.toString()
                }

                positionKey -> {
                    if (tvPositionValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择职务")
                        return false
                    }
                }

                jobTitleKey -> {
                    if (tvJobTitleValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择职称")
                        return false
                    }
                }

                trainRoleKey -> {
                    if (tvTrainRoleValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择参训角色")
                        return false
                    }
                }

                trainSubjectKey -> {
                    if (tvTrainSubjectValue.text.isBlank()) {
                        CommonUtils.showToast(this, "请选择参训学科")
                        return false
                    }
                }
            }
        }

        // Runs over every business field, optional ones included, and writes the value of each
        // field that has one.
        dictList.let { dictList ->
            dictList.forEach model@{ model ->
                when (model.dictType) {
                    0 -> {
                        if (model.isRequired() == 1) {
                            if (model.firstValueId.isNullOrBlank()) {
                                CommonUtils.showToast(this, "请选择${model.name}")
                                return false
                            }
                            if (model.secondList.isNullOrEmpty().not()) {
                                if (model.secondValueId.isNullOrBlank()) {
                                    CommonUtils.showToast(this, "请选择${model.name}")
                                    return false
                                }
                            }
                        }
                        //firstValueId提交时value为空
                        model.firstValueId?.let { businessDictMap[it] = "" }
                        model.secondValueId?.let { businessDictMap[it] = "" }
                    }

                    1, 4 -> {
                        if (model.isRequired() == 1) {
                            if (model.getValue().isNullOrBlank()) {
                                CommonUtils.showToast(this, "必填项不能为空")
                                return false
                            }
                        }
                        model.getValue()?.let { businessDictMap[model.dictId] = it }
                    }

                    2, 6 -> {
                        if (model.isRequired() == 1) {
                            if (model.getValue().isNullOrBlank()) {
                                CommonUtils.showToast(this, "请选择${model.name}")
                                return false
                            }
                        }
                        model.getValue()?.let { businessDictMap[model.dictId] = it }
                    }

                    // minValue, dicFormat and dictLength act as the lower bound, the allowed
                    // decimal places and the upper bound. Example with min 0, max 100 and 1 place:
                    // "99.5" passes, "99.55" fails the format, "101" fails the range, and "abc"
                    // throws and shows the invalid-number toast.
                    5 -> {

                        val minV = model.minValue
                        val allowFloat = model.dicFormat
                        val maxV = model.dictLength
                        val value = model.getValue()
                        if (value.isNullOrBlank()) {
                            if (model.isRequired() == 1) {
                                CommonUtils.showToast(this, "必填项不能为空")
                                return false
                            }
                        } else {
                            //数值类型要校验并提示
                            try {
                                val floatValue = value.toDouble()
                                if (floatValue < minV || floatValue > maxV || !matchesDecimalFormat(value, allowFloat)) {
                                    if (allowFloat == 0) {
                                        CommonUtils.showToast(this, "${model.name}：请输入${minV}至${maxV}的数")
                                    } else {
                                        CommonUtils.showToast(this, "${model.name}：请输入${minV}至${maxV}的数，最多$allowFloat" + "位小数")
                                    }
                                    return false
                                }
                            } catch (e: NumberFormatException) {
                                CommonUtils.showToast(this, "${model.name}：输入的不是有效数字")
                                return false
                            }
                        }
                        // Null values are left out, but a blank optional value that is not null is
                        // still sent as it is.
                        model.getValue()?.let { businessDictMap[model.dictId] = it }
                    }

                    // A type 7 value already holds "start/end", built by showDatePicker or from
                    // the profile.
                    7 -> {
                        if (model.isRequired() == 1) {
                            if (model.getValue().isNullOrBlank()) {
                                CommonUtils.showToast(this, "请选择${model.name}")
                                return false
                            }
                        }
                        model.getValue()?.let { businessDictMap[model.dictId] = it }
                    }
                }
            }
        }

        return true
    }

    /**
     * Copies typed name, ID, address and email for keys in requiredFieldKeys without any checks,
     * so isFormUnchanged sees text that was never validated. A blank field leaves any earlier
     * entry in the map.
     */
    private fun collectTextFields() {
        for (field in requiredFieldKeys) {
            when (field) {
                nameKey -> {
                    val nameText = etNameValue.text.toString()
                    if (nameText.isNotBlank()) {
                        fieldValueMap["realname"] = nameText
                    }
                }

                idKey -> {
                    val idNumber = etIDValue.text.toString()
                    if (idNumber.isNotBlank()) {
                        fieldValueMap["idCard"] = idNumber
                    }
                }

                addressKey -> {
                    val address = etAddressValue.text.toString()
                    if (address.isNotBlank()) {
                        fieldValueMap["postalAddress"] = address
                    }
                }

                emailKey -> {
                    val email = etEmailValue.text.toString()
                    if (email.isNotBlank()) {
                        fieldValueMap["email"] = email
                    }
                }
            }
        }
    }

    /**
     * Only the exact male label maps to "1"; any other text, including the other picker option,
     * maps to "0".
     */
    fun putGender(genderText: String) {
        val code = if (genderText == "男") "1" else "0"
        fieldValueMap["gender"] = code
    }

    companion object {
        /**
         * Starts this screen with the three ids that initData reads back and slides it in from the
         * right. finish plays the matching slide out.
         */
        fun start(context: Activity, projectId: String, subid: String, rootSelId: String) {
            val intent = Intent(context, ChooseStudyEnrollInfoActivity::class.java).apply {
                putExtra("projectId", projectId)
                putExtra("subid", subid)
                putExtra("rootSelId", rootSelId)
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    /**
     * Null or blank text leaves the field unchanged, so an empty profile value never clears what
     * is already shown.
     */
    fun setEditTextIfPresent(ed: EditText, text: String?) {
        if (!text.isNullOrBlank()) ed.setText(text)
    }

    /**
     * Same rule as setEditTextIfPresent, applied to label rows.
     */
    fun setTextIfPresent(tv: TextView, text: String?) {
        if (!text.isNullOrBlank()) tv.text = text
    }

    private var dialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * Dismisses any earlier dialog first, so only one is shown at a time. Confirming closes the
     * dialog and finishes the activity, cancelling only closes the dialog, and touching outside it
     * does nothing.
     */
    private fun showExitConfirmDialog() {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder.setMessage(getString(R.string.confirm_choose_signup_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }
        dialog = dialogBuilder.create(0)
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Mirrors the base loading state on the confirm button's spinner; hideLoading stops it.
     */
    override fun showLoading() {
        super.showLoading()
        lbConfirm.startLoading()
    }

    /**
     * Runs on the main thread. Only event type 59 is handled; it carries a UnitListData whose name
     * fills the unit row and whose id is stored under "unitCategoryId".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<UnitListData>) {
        when (msg.getEventType()) {
            59 -> {
                val unitListData = msg.getData() as UnitListData
                tvUnitValue.text = unitListData.partName
                fieldValueMap["unitCategoryId"] = unitListData.id
                lbConfirm.setmBtnEnabled(isSubmittable())
            }
        }
    }

    /**
     * Wires every input to recompute isSubmittable, so the confirm button follows the form as it
     * changes.
     */
    override fun initListener() {
        val updateEnabled = { lbConfirm.setmBtnEnabled(isSubmittable()) }
        etNameValue.bindClearIcon(ivNameClear, listener = updateEnabled)
        etIDValue.bindClearIcon(ivIDValue, listener = updateEnabled)
        etEmailValue.bindClearIcon(ivEmailClear, listener = updateEnabled)
        etAddressValue.bindClearIcon(ivAddressClear, listener = updateEnabled)
        // Focuses the name field and opens the keyboard when the screen starts.
        etNameValue.isFocusable = true
        etNameValue.isFocusableInTouchMode = true
        etNameValue.requestFocus()
        CommonUtils.showSoftInput(etNameValue, true, this)

        // Two fixed labels; the chosen one is shown and turned into the gender code right away.
        llGenderValue.setOnSingleClickListener {
            CommonUtils.hideKeyboard(clRoot, this)
            val genders = listOf("男", "女")
            val pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
                tvGenderValue.text = genders[options1]
                putGender(genders[options1])
                lbConfirm.setmBtnEnabled(isSubmittable())
            }.setEllipsizeFlag(false).build<String>()
            pvOptions.setPicker(genders)
            pvOptions.show()
        }

        // Turns the role options into selector items and stores each option's model as typeId.
        // That typeId, not the option id, becomes the businessDictMap key when an item is picked.
        llTrainRoleValue.setOnSingleClickListener {
            val trainRoleListBean = mutableListOf<SignupconfigSstudentChildren>()
            trainRoleList?.forEach {
                val bean = SignupconfigSstudentChildren()
                bean.dictId = it.id
                bean.dictName = it.name
                bean.dictValue = it.name
                bean.typeId = it.model

                trainRoleListBean.add(bean)
            }

            // With no options the tap does nothing and shows no toast.
            if (trainRoleListBean.isEmpty()) return@setOnSingleClickListener
            SelectorDialogUtil.showTrainRoleSelectorDialog(this, trainRoleListBean) { position, selectedItem ->
                tvTrainRoleValue.text = selectedItem.dictName
                // A second pick replaces the first one.
                trainRoleListBean.forEach { it.typeId?.let { typeId -> businessDictMap.remove(typeId) } }
                selectedItem.typeId?.let { typeId ->
                    businessDictMap[typeId] = ""
                }
                lbConfirm.setmBtnEnabled(isSubmittable())
            }
        }
        // Same as the role row, but over trainSubjectList.
        llTrainSubjectValue.setOnSingleClickListener {
            val trainSubjectListBean = mutableListOf<SignupconfigSstudentChildren>()
            trainSubjectList?.forEach {
                val bean = SignupconfigSstudentChildren()
                bean.dictId = it.id
                bean.dictName = it.name
                bean.dictValue = it.name
                bean.typeId = it.model

                trainSubjectListBean.add(bean)
            }
            if (trainSubjectListBean.isEmpty()) return@setOnSingleClickListener
            SelectorDialogUtil.showTrainRoleSelectorDialog(this, trainSubjectListBean) { position, selectedItem ->
                tvTrainSubjectValue.text = selectedItem.dictName
                // A second pick replaces the first one.
                trainSubjectListBean.forEach { it.typeId?.let { typeId -> businessDictMap.remove(typeId) } }
                selectedItem.typeId?.let { typeId ->
                    businessDictMap[typeId] = ""
                }
                lbConfirm.setmBtnEnabled(isSubmittable())
            }
        }
        llDiplomaValue.setOnClickListener(DiplomaPickerClickListener(llDiplomaValue, 800L, this))
        llDegreeValue.setOnClickListener(DegreePickerClickListener(llDegreeValue, 800L, this))
        llEthnicitiesValue.setOnClickListener(EthnicityPickerClickListener(llEthnicitiesValue, 800L, this))
        llPoliticalValue.setOnClickListener(PoliticalStatusPickerClickListener(llPoliticalValue, 800L, this))
        // When no options are loaded, the tap requests them with clickFlag true, and
        // onEngNameLoaded then opens the picker. Otherwise the picker opens at once.
        llPositionValue.setOnSingleClickListener {
            if (positionOptions.isNullOrEmpty()) {
                engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), dutiesKey, rootSelId, true)
            } else {
                showPositionPicker()
            }
        }
        llJobTitleValue.setOnSingleClickListener {
            if (jobTitleOptions.isNullOrEmpty()) {
                engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), rankKey, rootSelId, true)
            } else {
                showJobTitlePicker()
            }
        }

        tvBirthValue.setOnSingleClickListener {
            showBirthPicker()
        }

        // The order matters. validateAndCollect fills the maps first, then the ids and the JSON of
        // businessDictMap are added. If validation fails, nothing is sent.
        lbConfirm.setOnLoadingClickListener {
            if (!validateAndCollect()) return@setOnLoadingClickListener
            fieldValueMap["projectId"] = projectId
            fieldValueMap["subid"] = subid
            fieldValueMap["businessDict"] = Gson().toJson(businessDictMap)
            LogUtils2.e("ChooseStudyEnrollInfoActivity", "fieldMap---$fieldValueMap")
            // 根据fieldMap信息发起接口请求
            val url = if (belongsToEnt) UrlConfig.getInstance().getChooseSignUpUrl(this) else UrlConfig.getInstance().getChooseSignUpNonPlatformStudentsUrl(this)
            // The response reaches onSignUpSubmitted through the observer that initData
            // registered.
            chooseSignUpViewModel.requestChooseSignUp(url, rootSelId, fieldValueMap)
        }

        // Dispatches on childType, which follows the field's dictType. Type 0 opens the first- or
        // second-level picker by view id; 1, 4 and 5 store typed text at once; 2 and 6 open a
        // single date picker; 7 opens the start or end picker.
        adapter?.setOnItemFixListener(object : ClooseStudyEnrollInfoAdapter.OnItemFixListener {
            override fun onDataChanged(data: SignupconfigSstudentData?, position: Int, dictList: List<SignupconfigSstudentData>?) {

            }

            @RequiresApi(Build.VERSION_CODES.O)
            override fun onValueChanged(view: View?, content: String?, data: SignupconfigSstudentData?, parentPosition: Int, childType: Int) {
                if (data == null) return
                val clickView = view
                when (childType) {
                    0 -> {
                        clickView?.let {
                            when (clickView.id) {
                                com.zalvodex.guorentong.buildingedu.R.id.cetSecondSelect -> {
                                    showDicChildPicker(clickView, data, data.secondList, 2)
                                }

                                com.zalvodex.guorentong.buildingedu.R.id.cetSelect -> {
                                    showChildOptionPicker(clickView, data, data.childrenList, 1)
                                }
                            }
                        }
                    }

                    // Typed text is stored on every change. Null content clears the field's value
                    // but leaves the old map entry in place.
                    1 -> {
                        data.setValue(content)
                        content?.let {
                            businessDictMap[data.dictId] = it
                        }
                        lbConfirm.setmBtnEnabled(isSubmittable())
                        LogUtils2.e("TAG", dictList.toString())
                    }

                    2 -> {
                        clickView?.let {
                            showDatePicker(clickView, data)
                        }
                    }

                    4 -> {
                        data.setValue(content)
                        content?.let {
                            businessDictMap[data.dictId] = it
                        }
                        lbConfirm.setmBtnEnabled(isSubmittable())
                        LogUtils2.e("TAG", dictList.toString())
                    }

                    // Type 5 text is stored unchecked here; range and decimal places are checked
                    // only in validateAndCollect.
                    5 -> {
                        data.setValue(content)
                        content?.let {
                            businessDictMap[data.dictId] = it
                        }
                        lbConfirm.setmBtnEnabled(isSubmittable())
                        LogUtils2.e("TAG", dictList.toString())
                    }

                    6 -> {
                        clickView?.let {
                            showDatePicker(clickView, data)
                        }
                    }

                    7 -> {
                        clickView?.let {
                            when (clickView.id) {
                                com.zalvodex.guorentong.buildingedu.R.id.cetCascadeFirstSelect -> {
                                    showDatePicker(clickView, data, 1)
                                }

                                com.zalvodex.guorentong.buildingedu.R.id.cetCascadeSecondSelect -> {
                                    showDatePicker(clickView, data, 2)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * When belongsToEnt is true, it requests the profile, whose result fills the unit and other
     * rows in onStudentInfoLoaded, and makes the unit row read-only. Otherwise it shows the arrow
     * and lets a tap open the unit selector; event 59 then sets the unit.
     */
    private fun bindUnitField() {
        if (belongsToEnt) {
            trainUserInfoViewModel.requestUserInfo(UrlConfig.getInstance().getUserInfoUrl(this), rootSelId)
            imgUnit.visibility = View.GONE
            tvUnitValue.isClickable = false
        } else {
            imgUnit.visibility = View.VISIBLE
            tvUnitValue.isClickable = true
            tvUnitValue.setOnSingleClickListener {
                SelectorDialogUtil.chooseUnitRange(this, "", CategoryData(rootSelId))
            }
        }
    }

    /**
     * Adds the slide-out to the right, which matches the slide-in used by start.
     */
    override fun finish() {
        super<CommonBaseActivity>.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * Reads the extras, using an empty string when one is missing, and derives the birthday from
     * the stored ID. It then binds each view model's UI state and registers the result observers.
     * LiveData delivers to these observers only while the activity is at least started.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectId") ?: ""
        subid = intent.getStringExtra("subid") ?: ""
        rootSelId = intent.getStringExtra("rootSelId") ?: ""
        idCardNum = User.getInstance().getIdCard(this) ?: ""
        birthStr = getBirthdayFromIdCard(idCardNum)
        chooseProjectSignupConfigViewModel.getUiState().bind(this, this)
        chooseProjectSignupConfigViewModel.getConfigLiveData().observe(this, this::onSignUpConfigLoaded)

        trainRoleOrSubjectViewModel.getUiState().bind(this, this)
        trainRoleOrSubjectViewModel.getRoleOrSubjectData().observe(this, this::onRoleOrSubjectLoaded)

        engNameViewModel.getUiState().bind(this, this)
        engNameViewModel.responseData.observe(this, this::onEngNameLoaded)

        chooseSignUpViewModel.getUiState().bind(this, this)
        chooseSignUpViewModel.responseData.observe(this, this::onSignUpSubmitted)

        trainUserInfoViewModel.getUiState().bind(this, this)
        trainUserInfoViewModel.getStudentInfoLiveData().observe(this, this::onStudentInfoLoaded)

        signupStudentListViewModel.getUiState().bind(this, this)
        signupStudentListViewModel.responseData.observe(this, this::onSignupListLoaded)
        signupStudentListViewModel.messageData.observe(this, this::onSignupListError)

        dicsAllChildrenViewModel.getUiState().bind(this, this)
        dicsAllChildrenViewModel.resultLiveData().observe(this, this::onDicChildrenLoaded)
    }

    /**
     * Reads attestState before resetGroupVisibility uses it, sets the input filters, and fires the
     * config request and the two role/subject requests. The button starts disabled because the
     * unit is still empty.
     */
    override fun initView() {
        val title = resources.getString(R.string.enroll)
        initTitleBar(title, showDivider = true)
        attestState = User.getInstance().getAttestState(this)
        setLoadingEnabled(false)
        getRootLayout().setFocusable(true)
        getRootLayout().setFocusableInTouchMode(true)
        getRootLayout().requestFocus()
        resetGroupVisibility()
        emojiFilter = ChineseInputFilter(this)
        // The caps match the limits that validateAndCollect enforces for name, email and address;
        // the ID is capped at 18 characters.
        etNameValue.setFilters(arrayOf(emojiFilter, LengthInputFilter(this, 15)))
        etIDValue.setFilters(arrayOf(emojiFilter, LengthInputFilter(this, 18)))
        etEmailValue.setFilters(arrayOf(emojiFilter, LengthInputFilter(this, 50)))
        etAddressValue.setFilters(arrayOf(emojiFilter, LengthInputFilter(this, 100)))
        chooseProjectSignupConfigViewModel.requestSignupConfig(UrlConfig.getInstance().getProjectSignupConfigUrl(this, projectId), rootSelId)
        trainRoleOrSubjectViewModel.requestRoleOrSubject(UrlConfig.getInstance().getChooseTrainPropUrl(this, projectId), rootSelId, typeTrainRole)
        trainRoleOrSubjectViewModel.requestRoleOrSubject(UrlConfig.getInstance().getChooseTrainPropUrl(this, projectId), rootSelId, typeTrainSubject)
        lbConfirm.setmBtnEnabled(isSubmittable())
        // The adapter is created after the requests are fired. LiveData delivers their results on
        // the main thread after this method returns, so the adapter exists by the time they call
        // setData.
        adapter = ClooseStudyEnrollInfoAdapter(this, dictList)
        rlView.layoutManager = LinearLayoutManager(this)
        rlView.adapter = adapter
    }

    /**
     * Repeats initView's three requests and preloads the duty options. dictList and both key sets
     * skip entries they already hold, so repeated loads add nothing twice.
     */
    override fun onReload() {
        super.onReload()
        chooseProjectSignupConfigViewModel.requestSignupConfig(UrlConfig.getInstance().getProjectSignupConfigUrl(this, projectId), rootSelId)
        trainRoleOrSubjectViewModel.requestRoleOrSubject(UrlConfig.getInstance().getChooseTrainPropUrl(this, projectId), rootSelId, typeTrainRole)
        trainRoleOrSubjectViewModel.requestRoleOrSubject(UrlConfig.getInstance().getChooseTrainPropUrl(this, projectId), rootSelId, typeTrainSubject)
        val url = UrlConfig.getInstance().getEngNameUrl(this)
        engNameViewModel.requestEngName(url, dutiesKey, rootSelId, false)
    }

    override fun hideLoading() {
        super.hideLoading()
        lbConfirm.stopLoading()
    }

    /**
     * The title bar's back action goes through onBackPressed, so it gets the same unchanged-form
     * check.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Collects typed text first so that isFormUnchanged can see it. An unchanged form closes at
     * once; any other form asks for confirmation first.
     */
    override fun onBackPressed() {
        collectTextFields()
        if (isFormUnchanged()) {
            super.onBackPressed()
        } else {
            showExitConfirmDialog()
        }
    }

    /**
     * The synthetic view properties used throughout this class resolve against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_study_enroll_info)
    }
}
