/*
 * Applies server responses to the training-experience edit screen, using static handlers in the
 * companion object that take the activity and a response bean. handleStudyRecordCategory shows or
 * hides each form row by its category code and stores that row's dictionary id. It then requests
 * the dictionary children for every id it found. Each of those responses comes back through
 * handleDicsAllChildren, which caches it in dicsBeanMap under its pid and routes it by comparing
 * that pid with the stored ids. handleStudentInfo fills the personal-info views directly or
 * through the custom adapter, depending on declareType, and handleStudyRecordCustomCategory feeds
 * the custom-category list.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import filter.LengthInputFilter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.UrlConfig

/**
 * 修改培训经历
 */
class EditTrainExperienceActivity : CommonBaseActivity() {
    var declareId: String? = null
    var declareName: String? = null
    /**
     * In handleStudentInfo, 1 selects the fixed personal-info TextViews; any other value routes
     * the student data to editTrainExperienceCustomAdapter instead.
     */
    var declareType: Int = 1

    lateinit var length50Filter: LengthInputFilter

    /**
     * Overwritten on every non-null student response, including with null when the response
     * carries no user.
     */
    var studentUser: GetStudentInfoResponseUser? = null

    /**
     * Built on first use, which is the first dictionary request issued by
     * handleStudyRecordCategory.
     */
    private val dicsAllChildrenViewModel by lazy {
        DicsAllChildrenViewModel()
    }

    /**
     * Must be assigned before handleStudentInfo runs with declareType other than 1, or before
     * handleStudyRecordCustomCategory runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter

    /**
     * Replaced wholesale by each handleStudyRecordCategory response; a null data field becomes an
     * empty list.
     */
    var studyRecordCategories: List<StudyRecordCategoryResponseData> = ArrayList()
    var categoryDataList: List<StudyRecordCategoryCustomResponseData> = ArrayList()

    /**
     * Each dictId/engName pair belongs to one form row. The dictId also serves as the pid that a
     * dictionary response carries back, which is how handleDicsAllChildren tells the rows apart.
     */
    var channelDictId: String? = null
    var channelEngName: String? = null
    var levelDictId: String? = null
    var levelEngName: String? = null
    var modeDictId: String? = null
    var modeEngName: String? = null

    var functionDictId: String? = null
    var functionEngName: String? = null

    var categoryDictId: String? = null
    var categoryEngName: String? = null
    var qualityDictId: String? = null
    var qualityEngName: String? = null
    var contentDictId: String? = null
    var contentEngName: String? = null

    /**
     * Filled from the "project_channel" category. handleDicsAllChildren compares pids against
     * channelDictId, which is a separate field.
     */
    var channelOneDictId: String? = null

    val selectedValues = mutableMapOf<String, String>()
    /**
     * Training-quality items chosen earlier. handleDicsAllChildren matches them by dictId to
     * pre-select entries in dicsAllChildren.
     */
    var dicsChildrenList: MutableList<DicsAllChildrenResponseData> = mutableListOf()

    /**
     * Cleared and refilled from each training-quality dictionary response before
     * trainQualityAdapter is notified.
     */
    var dicsAllChildren: MutableList<DicsAllChildrenResponseData> = mutableListOf()

    lateinit var trainQualityAdapter: TrainQualityAdapter

    /**
     * Latest dictionary response per pid; a second response with the same pid replaces the first.
     */
    var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()

    companion object {
        const val MODE_VIEW = 1
        const val DEFAULT_ROW_TYPE = 2

        @JvmStatic
        fun handleStudentInfo(activity: EditTrainExperienceActivity, response: GetStudentInfoResponse?) {
            if (response == null) {
                return
            }
            with(activity) {
                val user = response.data?.user
                studentUser = user
                if (user != null) {
                    // Every field falls back to "--" when its value is null or blank. For example,
                    // a realname of "  " displays as "--". Gender checks only for null, so a blank
                    // gender value is shown as it is.
                    if (declareType == 1) {
                        findViewById<TextView>(R.id.tvNameValue).text =
                            if (!user.realname.isNullOrBlank()) user.realname else "--"
                        findViewById<TextView>(R.id.tvGenderValue).text = user.gender?.value ?: "--"
                        findViewById<TextView>(R.id.tvIdCardValue).text =
                            if (!user.identity.isNullOrBlank()) user.identity else "--"
                        findViewById<TextView>(R.id.tvDutiesValue).text =
                            if (!user.dutiesName.isNullOrBlank()) user.dutiesName else "--"
                        findViewById<TextView>(R.id.tvRankValue).text =
                            if (!user.rankName.isNullOrBlank()) user.rankName else "--"
                        findViewById<TextView>(R.id.tvUseLevelValue).text =
                            if (!user.categoryName.isNullOrBlank()) user.categoryName else "--"
                        findViewById<TextView>(R.id.tvWorkUnitValue).text =
                            if (!user.unitName.isNullOrBlank()) user.unitName else "--"
                        findViewById<TextView>(R.id.tvTypeValue).text =
                            if (!declareName.isNullOrBlank()) declareName else "--"
                    } else {
                        // Other declare types pass the stored user and declareName to the custom
                        // adapter rather than writing fixed views.
                        if (editTrainExperienceCustomAdapter != null) {
                            editTrainExperienceCustomAdapter.setStudentInfo(studentUser, declareName)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun handleDicsAllChildren(activity: EditTrainExperienceActivity, bean: DicsAllChildrenResponseBean?) {
            if (bean == null) {
                return
            }
            with(activity) {
                val pid = bean.pid ?: ""
                // The bean is cached before any branch runs, so every path, including
                // showOptionsPicker, finds it in dicsBeanMap under its pid. A null pid is stored
                // under an empty-string key.
                dicsBeanMap[pid] = bean
                // The checks run in order: channel, then quality, then clickFlag. A response whose
                // pid equals channelDictId or qualityDictId never reaches the picker, even when
                // its clickFlag is true. For example, if qualityDictId is "q1", a bean with pid
                // "q1" only refreshes the quality list.
                if (pid == channelDictId) {
                    findViewById<View>(R.id.viewTrainChannelTwo).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTrainChannelTwo).visibility = View.VISIBLE
                } else if (pid == qualityDictId) {
                    // Clearing first keeps a repeated quality response from appending duplicate
                    // entries.
                    dicsAllChildren.clear()
                    bean.data?.let {
                        dicsAllChildren.addAll(it)
                        //回显已选中的培训性质
                        for (item in dicsAllChildren) {
                            val dictId = item.dictId
                            for (selected in dicsChildrenList) {
                                if (dictId == selected.dictId) {
                                    item.selected = true
                                }
                            }
                        }
                    }
                    // Runs even when bean.data is null, so the adapter is notified after the clear
                    // and the quality list shows empty.
                    trainQualityAdapter.notifyDataSetChanged()
                } else if (bean.clickFlag == true) {
                    //点击触发的请求，弹出选择框
                    showOptionsPicker(pid)
                }
                // Runs after every branch, so the submit button is re-evaluated with
                // isFormComplete() each time any dictionary response arrives.
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isFormComplete())
            }
        }

        @JvmStatic
        fun handleStudyRecordCategory(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryResponseBean?) {
            if (bean == null) {
                return
            }
            with(activity) {
                studyRecordCategories = bean.data ?: ArrayList()
                if (!studyRecordCategories.isNullOrEmpty()) {
                    for (item in studyRecordCategories) {
                        // Codes not listed here are skipped. If two items share a code, the later
                        // item's names and ids overwrite the earlier one's.
                        when (item.code) {
                            "project_channel" -> {
                                // isShow == 1 makes the row visible and any other value sets it to
                                // GONE. isRequired == 1 shows the required tag; otherwise the tag
                                // is INVISIBLE, which hides it but keeps its layout space.
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llTrainChannel).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llTrainChannel).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvTrainChannelTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvTrainChannelTag).visibility = View.INVISIBLE
                                }
                                channelEngName = item.engName
                                channelOneDictId = item.dictId
                                // The row's dictionary id is stored as the tag of the value
                                // TextView.
                                findViewById<TextView>(R.id.tvTrainChannelOneValue).tag = channelOneDictId
                                findViewById<TextView>(R.id.tvTrainChannelTitle).text = item.name
                            }
                            "project_content" -> {
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llTrainContent).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llTrainContent).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvTrainContentTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvTrainContentTag).visibility = View.INVISIBLE
                                }
                                contentEngName = item.engName
                                contentDictId = item.dictId
                                findViewById<TextView>(R.id.tvTrainContentValue).tag = contentDictId
                                findViewById<TextView>(R.id.tvTrainContentKey).text = item.name
                            }
                            "project_level" -> {
                                // The level row also toggles the separate viewLevel view together
                                // with llLevel.
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llLevel).visibility = View.VISIBLE
                                    findViewById<View>(R.id.viewLevel).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llLevel).visibility = View.GONE
                                    findViewById<View>(R.id.viewLevel).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvLevelTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvLevelTag).visibility = View.INVISIBLE
                                }
                                levelEngName = item.engName
                                levelDictId = item.dictId
                                findViewById<TextView>(R.id.tvLevelValue).tag = levelDictId
                                findViewById<TextView>(R.id.tvLevelKey).text = item.name
                            }
                            "project_way" -> {
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llTrainFunction).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llTrainFunction).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvTrainFunctionTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvTrainFunctionTag).visibility = View.INVISIBLE
                                }
                                functionEngName = item.engName
                                functionDictId = item.dictId
                                findViewById<TextView>(R.id.tvTrainFunctionValue).tag = functionDictId
                                findViewById<TextView>(R.id.tvTrainFunctionKey).text = item.name
                            }
                            "project_nature" -> {
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llTrainQuality).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llTrainQuality).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvTrainQualityTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvTrainQualityTag).visibility = View.INVISIBLE
                                }
                                qualityEngName = item.engName
                                qualityDictId = item.dictId
                                findViewById<TextView>(R.id.tvTrainQualityTitle).text = item.name
                            }
                            "project_mode" -> {
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llForm).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llForm).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvFormTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvFormTag).visibility = View.INVISIBLE
                                }
                                modeEngName = item.engName
                                modeDictId = item.dictId
                                findViewById<TextView>(R.id.tvFormValue).tag = modeDictId
                                findViewById<TextView>(R.id.tvFormKey).text = item.name
                            }
                            "project_type" -> {
                                if (item.isShow == 1) {
                                    findViewById<LinearLayout>(R.id.llTrainCategory).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.llTrainCategory).visibility = View.GONE
                                }
                                if (item.isRequired == 1) {
                                    findViewById<TextView>(R.id.tvTrainCategoryTag).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tvTrainCategoryTag).visibility = View.INVISIBLE
                                }
                                categoryEngName = item.engName
                                categoryDictId = item.dictId
                                findViewById<TextView>(R.id.tvTrainCategoryValue).tag = categoryDictId
                                findViewById<TextView>(R.id.tvTrainCategoryKey).text = item.name
                            }
                        }
                    }

                    //加载各类目的字典选项
                    if (!modeDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, modeDictId),
                            modeDictId ?: "", false
                        )
                    }
                    if (!levelDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, levelDictId),
                            levelDictId ?: "", false
                        )
                    }
                    if (!functionDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, functionDictId),
                            functionDictId ?: "", false
                        )
                    }
                    if (!categoryDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, categoryDictId),
                            categoryDictId ?: "", false
                        )
                    }
                    if (!contentDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, contentDictId),
                            contentDictId ?: "", false
                        )
                    }
                    // The response to this request fills the training-quality list, because its
                    // pid equals qualityDictId.
                    if (!qualityDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, qualityDictId),
                            qualityDictId ?: "", false
                        )
                    }
                    // Only this request uses channelOneDictId. The pid comparison for revealing
                    // the second channel row uses channelDictId instead.
                    if (!channelOneDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.getDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, channelOneDictId),
                            channelOneDictId ?: "", false
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun handleStudyRecordCustomCategory(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryCustomResponseBean?) {
            if (bean == null) {
                return
            }
            with(activity) {
                categoryDataList = bean.data ?: ArrayList()
                if (!categoryDataList.isNullOrEmpty()) {
                    // A non-empty list goes to the custom adapter, which is then refreshed. This
                    // branch leaves the submit button's state as it was.
                    editTrainExperienceCustomAdapter.setDataList(categoryDataList)
                    editTrainExperienceCustomAdapter.notifyDataSetChanged()
                } else {
                    // With no custom categories to show, the submit button is enabled or disabled
                    // according to checkSubmitEnable().
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(checkSubmitEnable())
                }
            }
        }
    }
}
