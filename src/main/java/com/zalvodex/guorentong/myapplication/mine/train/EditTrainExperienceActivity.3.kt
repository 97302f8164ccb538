/*
 * Collects the training-experience form into one flat parameter map and hands it to
 * submitTrainExperience, either as a final submission (mode 0) or as a cached draft (mode 1).
 * saveForm reads the on-screen fields by id through findCachedViewById. Selector rows keep a key
 * in the view tag, and selectedValues turns that key into the value that is sent. When declareType
 * is 1, the fixed fields are checked and written into dictNameMap, and the dictionary choices are
 * gathered into a JSON array under businessDict; any other declareType sends customDictIdMap and
 * fileJsonList instead. The maps, lists and engName fields are filled elsewhere and must be in
 * place before saveForm runs, and dictNameMap keeps its keys between calls.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import org.json.JSONArray
import org.json.JSONObject
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.DateFormatUtils

class EditTrainExperienceActivity : CommonBaseActivity() {

    /**
     * Log tag used only by the custom-form branch of saveForm.
     */
    var TAG: String = "EditTrainExperienceActivity"

    /**
     * Sent as the reportType parameter; null or blank becomes an empty string.
     */
    var declareId: String? = null
    /**
     * A value of 1 selects the fixed training form in saveForm; any other value selects the
     * custom-field form.
     */
    var declareType: Int = 1
    /**
     * Sent as the id parameter; null or blank becomes an empty string.
     */
    var experienceContent: String? = null
    /**
     * Quality options: every entry whose selected flag is set adds its own businessDict entry, so
     * several can be sent at once.
     */
    var dicsAllChildren: MutableList<DicsAllChildrenResponseData> = mutableListOf()
    var selectedText: String? = null

    /**
     * Request parameters built by saveForm. Because this is a field and not a local, a key written
     * by an earlier call stays until a later call overwrites it.
     */
    var dictNameMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Custom-form answers keyed by engName; each pair becomes one businessDict entry with content
     * and engName.
     */
    var customDictIdMap: MutableMap<String, String> = mutableMapOf()
    lateinit var customAdapter: EditTrainExperienceCustomAdapter

    /**
     * Certificate image paths, joined with commas into certificateImagePath.
     */
    var picPaths: MutableList<String> = mutableListOf()
    /**
     * Attachment records, serialized with Gson into fileJson in the custom-form branch.
     */
    var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = mutableListOf()

    /**
     * engName values written beside each selector's content in businessDict; channelEngName serves
     * both channel levels.
     */
    var functionEngName: String? = null
    var modeEngName: String? = null
    var levelEngName: String? = null
    var channelEngName: String? = null
    var categoryEngName: String? = null
    var contentEngName: String? = null

    /**
     * Maps the key stored in a selector view's tag to the content that is submitted; a key that is
     * missing yields null content.
     */
    val selectedValues = mutableMapOf<String, String>()

    /**
     * 提交申报
     * 0提交    1缓存
     */
    private fun saveForm(i: Int, customClick: Boolean) {

        // id and reportType are written on every call and in both modes, before any validation.
        // This means an early return still leaves them updated in dictNameMap.
        if (!experienceContent.isNullOrBlank()) {
            dictNameMap["id"] = experienceContent!!
        } else {
            dictNameMap["id"] = ""
        }

        if (!declareId.isNullOrBlank()) {
            dictNameMap["reportType"] = declareId!!
        } else {
            dictNameMap["reportType"] = ""
        }

        // One entry per chosen dictionary selector, in the order the form is read; it becomes
        // businessDict in the fixed-form branch.
        val jsonArray = JSONArray()

        // In mode 0, each required check below shows a toast, scrolls nsvEte to the top of the
        // offending row and returns without submitting, so only the first missing field is
        // reported. In mode 1 the checks are skipped and blanks are carried forward.
        if (declareType == 1) {
            var jsonObject: JSONObject? = null

            // 项目名称
            var projectName: String? = null
            // Project name is required only when submitting; when caching, a blank leaves
            // projectName null, and the cached map then gets an empty string for it.
            if (!(findCachedViewById(R.id.etProjectValue) as EditText).text.toString().isBlank()) {
                projectName = (findCachedViewById(R.id.etProjectValue) as EditText).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_project_name))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llProject) as LinearLayout).top)
                    return
                }
            }
            // 培训年份
            var trainingYear: String? = null
            // Training year is read from the displayed text itself, not from a tag lookup.
            if (!(findCachedViewById(R.id.tvYearValue) as TextView).text.toString().isBlank()) {
                trainingYear = (findCachedViewById(R.id.tvYearValue) as TextView).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_year))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llYear) as LinearLayout).top)
                    return
                }
            }

            // 教育形式
            var formContent: String? = null
            // A non-blank selector requires a String tag on the value view; a null tag would make
            // the cast below throw.
            if (!(findCachedViewById(R.id.tvFormValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvFormValue) as TextView).text.toString()
                formContent = (findCachedViewById(R.id.tvFormValue) as TextView).tag as String

                // formContent switches from the tag key to the mapped value. For example, tag "k1"
                // with selectedValues {"k1" to "v1"} gives "v1", and that value feeds both this
                // entry and trainingType.
                formContent = selectedValues[formContent]

                jsonObject = JSONObject()
                // With org.json, putting a null value removes the key, so an unmapped tag produces
                // an entry without content.
                jsonObject.put("content", formContent)
                jsonObject.put("engName", modeEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvFormKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.tvFormTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(this, "请选择" + (findCachedViewById(R.id.tvFormKey) as TextView).text)
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llForm) as LinearLayout).top)
                        return
                    }
                }
            }

            // 教育层次
            if (!(findCachedViewById(R.id.tvLevelValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvLevelValue) as TextView).text.toString()
                // Same tag-to-value lookup as the form selector, but the result is used only
                // inside businessDict and not as a top-level parameter.
                val levelTag: String = (findCachedViewById(R.id.tvLevelValue) as TextView).tag as String

                val levelContent = selectedValues[levelTag]

                jsonObject = JSONObject()
                jsonObject.put("content", levelContent)
                jsonObject.put("engName", levelEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvLevelKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llLevel) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvLevelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(this, "请选择" + (findCachedViewById(R.id.tvLevelKey) as TextView).text)
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llLevel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 主办单位
            var trainingWorkUnit: String? = null
            // Sponsor unit is required only when submitting and has no visibility condition.
            if (!(findCachedViewById(R.id.etSponsorValue) as EditText).text.toString().isBlank()) {
                trainingWorkUnit = (findCachedViewById(R.id.etSponsorValue) as EditText).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_sponsor))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llSponsor) as LinearLayout).top)
                    return
                }
            }

            // 培训功能
            if (!(findCachedViewById(R.id.tvTrainFunctionValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvTrainFunctionValue) as TextView).text.toString()
                // Training function follows the same tag lookup and visibility-gated requirement
                // as the level selector.
                val trainFunction: String = (findCachedViewById(R.id.tvTrainFunctionValue) as TextView).tag as String

                val functionContent = selectedValues[trainFunction]

                jsonObject = JSONObject()
                jsonObject.put("content", functionContent)
                jsonObject.put("engName", functionEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvTrainFunctionKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llTrainFunction) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainFunctionTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findCachedViewById(R.id.tvTrainFunctionKey) as TextView).text
                        )
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainFunction) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训类别
            if (!(findCachedViewById(R.id.tvTrainCategoryValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvTrainCategoryValue) as TextView).text.toString()
                // Training category uses the same tag lookup and the same visibility-gated
                // requirement.
                val trainCategory: String = (findCachedViewById(R.id.tvTrainCategoryValue) as TextView).tag as String

                val categoryContent = selectedValues[trainCategory]

                jsonObject = JSONObject()
                jsonObject.put("content", categoryContent)
                jsonObject.put("engName", categoryEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvTrainCategoryKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llTrainCategory) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainCategoryTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findCachedViewById(R.id.tvTrainCategoryKey) as TextView).text
                        )
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainCategory) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训内容
            if (!(findCachedViewById(R.id.tvTrainContentValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvTrainContentValue) as TextView).text.toString()
                // The mapped value sent for training content is a dictionary id taken from
                // selectedValues.
                val trainContent: String = (findCachedViewById(R.id.tvTrainContentValue) as TextView).tag as String

                val contentDictId = selectedValues[trainContent]

                jsonObject = JSONObject()
                jsonObject.put("content", contentDictId)
                jsonObject.put("engName", contentEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvTrainContentKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llTrainContent) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainContentTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findCachedViewById(R.id.tvTrainContentKey) as TextView).text
                        )
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainContent) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训质量
            var isSelectQuality: Boolean = false
            // Each selected option adds an entry with its own dictId and engName; all of them
            // share the quality title as description. Two selected options give two entries.
            for (qualityBean1 in dicsAllChildren) {
                if(qualityBean1.selected) {
                    jsonObject = JSONObject()
                    jsonObject.put("content", qualityBean1.dictId)
                    jsonObject.put("engName", qualityBean1.engName)
                    jsonObject.put("description", (findCachedViewById(R.id.tvTrainQualityTitle) as TextView).text)
                    jsonArray.put(jsonObject)
                    isSelectQuality = true
                }
            }
            // 判断必填项
            if(!isSelectQuality && i == 0) {
                if ((findCachedViewById(R.id.llTrainQuality) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainQualityTag) as TextView).visibility == View.VISIBLE) {
                    CommonUtils.showToast(
                        this,
                        "请选择" + (findCachedViewById(R.id.tvTrainQualityTitle) as TextView).text
                    )
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainQuality) as LinearLayout).top)
                    return
                }
            }

            // 培训渠道一级渠道
            if (!(findCachedViewById(R.id.tvTrainChannelOneValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvTrainChannelOneValue) as TextView).text.toString()
                // The first-level channel uses channelEngName and the channel title.
                val trainChannelId: String = (findCachedViewById(R.id.tvTrainChannelOneValue) as TextView).tag as String
                val channelOneContent = selectedValues[trainChannelId]

                jsonObject = JSONObject()
                jsonObject.put("content", channelOneContent)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvTrainChannelTitle) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llTrainChannel) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainChannelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findCachedViewById(R.id.tvTrainChannelTitle) as TextView).text
                        )
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainChannel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训渠道二级渠道
            if (!(findCachedViewById(R.id.tvTrainChannelTwoValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvTrainChannelTwoValue) as TextView).text.toString()
                // The second-level channel reuses channelEngName and the same title, so the two
                // channel entries differ only in content and in their order within the array.
                val trainChannelId: String = (findCachedViewById(R.id.tvTrainChannelTwoValue) as TextView).tag as String
                val channelTwoContent = selectedValues[trainChannelId]

                jsonObject = JSONObject()
                jsonObject.put("content", channelTwoContent)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description", (findCachedViewById(R.id.tvTrainChannelTitle) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(i == 0) {
                    // 判断必填项
                    if ((findCachedViewById(R.id.llTrainChannel) as LinearLayout).visibility == View.VISIBLE && (findCachedViewById(R.id.tvTrainChannelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findCachedViewById(R.id.tvTrainChannelTitle) as TextView).text
                        )
                        (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llTrainChannel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训地点
            val trainingPlace: String = if (!(findCachedViewById(R.id.etTrainPlaceValue) as EditText).text.toString().isBlank()) {
                (findCachedViewById(R.id.etTrainPlaceValue) as EditText).text.toString()
            } else {
                ""
            }

            // 开始时间
            var trainingStartTime: String? = null
            // Start and end times stay as display strings in the map; they are turned into
            // timestamps only for the order check.
            if (!(findCachedViewById(R.id.tvStartTimeValue) as TextView).text.toString().isBlank()) {
                trainingStartTime = (findCachedViewById(R.id.tvStartTimeValue) as TextView).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_start_time))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llStartTime) as LinearLayout).top)
                    return
                }
            }
            // 结束时间
            var trainingEndTime: String? = null
            if (!(findCachedViewById(R.id.tvEndTimeValue) as TextView).text.toString().isBlank()) {
                trainingEndTime = (findCachedViewById(R.id.tvEndTimeValue) as TextView).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_end_time))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llEndTime) as LinearLayout).top)
                    return
                }
            }
            // A missing date counts as 0, and the order check runs in both modes. When caching
            // with a start date but no end date, mEndTime is 0, so saving stops here whenever the
            // start timestamp is positive.
            val mStartTime: Long = if (trainingStartTime != null) CommonUtils.parseDateToMillis(trainingStartTime) else 0
            val mEndTime: Long = if (trainingEndTime != null) CommonUtils.parseDateToMillis(trainingEndTime) else 0
            // 验证 结束时间 不能小于 开始时间
            if (mEndTime < mStartTime) {
                CommonUtils.showToast(this, getString(R.string.not_startDate_endDate))
                (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llStartTime) as LinearLayout).top)
                return
            }

            // 培训学时
            var studyHours: String? = null
            // Study hours are sent as typed text, without any numeric parsing.
            if (!(findCachedViewById(R.id.etClassHourValue) as EditText).text.toString().isBlank()) {
                studyHours = (findCachedViewById(R.id.etClassHourValue) as EditText).text.toString()
            } else {
                if(i == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_train_study_hour))
                    (findCachedViewById(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findCachedViewById(R.id.llClassHour) as LinearLayout).top)
                    return
                }
            }
            // 学习成绩
            val score: String? = if (!(findCachedViewById(R.id.etClassScoreValue) as EditText).text.toString().isBlank()) {
                (findCachedViewById(R.id.etClassScoreValue) as EditText).text.toString()
            } else {
                // Optional fields become null when blank, so the matching keys are simply not
                // written later.
                null
            }
            // 证书编号
            val certificateNumber: String? = if (!(findCachedViewById(R.id.etCertificateNumValue) as EditText).text.toString().isBlank()) {
                (findCachedViewById(R.id.etCertificateNumValue) as EditText).text.toString()
            } else {
                null
            }
            // 发证日期
            val mCertificationTime: String? = if (!(findCachedViewById(R.id.tvCertificationTimeValue) as TextView).text.toString().isBlank()) {
                (findCachedViewById(R.id.tvCertificationTimeValue) as TextView).text.toString()
            } else {
                null
            }

            // 证书图片
            var imagesPathValue: String? = ""
            // Joins paths with commas, for example ["a.jpg","b.jpg"] gives "a.jpg,b.jpg". Inside
            // the loop, the index i shadows the saveForm parameter i.
            if (!picPaths.isNullOrEmpty()) {
                for (i in picPaths.indices) {
                    val imagePath = picPaths[i]
                    if (i == 0) {
                        imagesPathValue = imagePath
                    } else {
                        imagesPathValue += ",$imagePath"
                    }
                }
            }

            // 备注
            val remark: String = if (!(findCachedViewById(R.id.etRemarkContent) as EditText).text.toString().isBlank()) {
                (findCachedViewById(R.id.etRemarkContent) as EditText).text.toString()
            } else {
                ""
            }


            // Required fields are written when present. When blank they get "" only in mode 1,
            // because in mode 0 the validation above has already returned.
            if (projectName != null && !projectName.isBlank()) {
                dictNameMap["projectName"] = projectName
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["projectName"] = ""
                }
            }
            if (trainingWorkUnit != null && !trainingWorkUnit.isBlank()) {
                dictNameMap["trainingWorkUnit"] = trainingWorkUnit
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["trainingWorkUnit"] = ""
                }
            }
            if (trainingYear != null && !trainingYear.isBlank()) {
                dictNameMap["trainingYear"] = trainingYear
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["trainingYear"] = ""
                }
            }
            if (trainingStartTime != null && !trainingStartTime.isBlank()) {
                dictNameMap["trainingStartTime"] = trainingStartTime
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["trainingStartTime"] = ""
                }
            }
            if (trainingEndTime != null && !trainingEndTime.isBlank()) {
                dictNameMap["trainingEndTime"] = trainingEndTime
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["trainingEndTime"] = ""
                }
            }
            if (studyHours != null && !studyHours.isBlank()) {
                dictNameMap["studyHours"] = studyHours
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["studyHours"] = ""
                }
            }
            // Optional keys are added only when non-blank and are never cleared here, so a value
            // from an earlier call remains in the shared map.
            if (score != null && !score.isBlank()) {
                dictNameMap["studyScore"] = score
            }
            if (!trainingPlace.isBlank()) {
                dictNameMap["trainingPlace"] = trainingPlace
            }
            if (!remark.isBlank()) {
                dictNameMap["remark"] = remark
            }
            if (certificateNumber != null && !certificateNumber.isBlank()) {
                dictNameMap["certificateNumber"] = certificateNumber
            }
            if (mCertificationTime != null && !mCertificationTime.isBlank()) {
                dictNameMap["certificateTime"] = mCertificationTime
            }
            // trainingType carries the looked-up form value, not the text shown on screen.
            if (formContent != null && !formContent.isBlank()) {
                dictNameMap["trainingType"] = formContent
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["trainingType"] = ""
                }
            }
            if (imagesPathValue != null && !imagesPathValue.isBlank()) {
                dictNameMap["certificateImagePath"] = imagesPathValue
            }

            // JSONArray.toString() always yields at least "[]", so businessDict is always written
            // in this branch.
            val jsonString: String = jsonArray.toString()
            LogUtils2.e("TAG", "jsonString-----$jsonString")

            if (!jsonString.isBlank()) {
                dictNameMap["businessDict"] = jsonString
            }
        } else {

            // When customClick is true, validation is skipped entirely. On failure, the adapter is
            // told to show required-field errors and nothing is submitted.
            if(!customClick && !validateForm(true)) {
                customAdapter.setShowRequiredError(true)
                return
            }

            // An empty attachment list is omitted on submit but sent as "" when caching.
            if (fileJsonList.isNotEmpty()) {
                val jsonString = Gson().toJson(fileJsonList)

                dictNameMap["fileJson"] = jsonString
            } else {
                if (i == 1) {  // 暂存需要传
                    dictNameMap["fileJson"] = ""
                }
            }

            // Each custom answer becomes {content: value, engName: key}, in the iteration order of
            // customDictIdMap.
            val mJsonArrayCustom = JSONArray()

            for ((key, value) in customDictIdMap) {
                val jsonObject = JSONObject()
                jsonObject.put("content", value)
                jsonObject.put("engName", key)
                mJsonArrayCustom.put(jsonObject)
            }

            val jsonArrayCustom: String = mJsonArrayCustom.toString()
            // The serialized array is never blank (an empty map gives "[]"), so businessDict
            // receives the array.
            if (!jsonArrayCustom.isBlank()) {
                dictNameMap["businessDict"] = jsonArrayCustom
            } else {
                dictNameMap["businessDict"] = ""
            }

            LogUtils2.e(TAG, "---jsonArrayCustom----$jsonArrayCustom")
        }
        // A customClick call only refreshes dictNameMap; submission happens only otherwise, with
        // saveType set to "0" or "1" and the same mode passed to submitTrainExperience.
        if(!customClick) {
            dictNameMap["saveType"] = i.toString()
            // 保存 or 缓存
            submitTrainExperience(dictNameMap, i)
        }
    }
}
