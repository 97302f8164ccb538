/*
 * Edits a training-experience declaration (实训经历) on one screen, opened through start() with a
 * declaration type (id, name, type), an optional record id and a mode (1 edit a saved record, 2 a
 * new one). declareType 1 shows the standard form: dictionary fields whose rows and dictionaries
 * come from the study-record categories, dates, hours, certificate pictures and attachments;
 * any other type shows the custom form, whose rows (EditTrainExperienceCustomAdapter) come from
 * the declaration type's own categories. Each picker writes the chosen label into its view, the
 * chosen id into selectedValues (standard fields, keyed by the option's pid) or customDictIdMap
 * (custom fields, keyed by the field's engName), and re-checks whether the form may be submitted.
 * saveForm collects the form into dictNameMap and sends it as a draft (title bar "保存") or a
 * submission (the submit button); back asks before leaving a changed form.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import filter.DictInputFilter
import filter.LengthInputFilter
import input.InputWatcher

import ad.SignUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseChildren
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryCustomViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.CustomClickListener
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

import permission.PermissionRequester

import kotlinx.android.synthetic.main.activity_edit_train_experience.*

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import app.util.CommonUtils
import app.util.DateFormatUtils
import app.util.LogUtils2
import app.util.PhotoPicker
import app.util.UrlConfig
import com.zalvodex.guorentong.buildingedu.R as BuildingEduR

/**
 * Screen state lives in mutable fields. Several lists are handed to adapters by reference, so
 * those lists must be changed in place and not reassigned.
 */
class EditTrainExperienceActivity : CommonBaseActivity() {

    /**
     * The extra keys written in start() are the same literal strings that initView reads back, so
     * renaming a key on one side silently drops that value.
     */
    companion object {
        /**
         * The two request codes must stay distinct so that picture and file requests can be told
         * apart.
         */
        const val REQUEST_CODE_PIC = 1
        const val REQUEST_CODE_FILE = 2
        /**
         * Starting value of adapterMode, so rows are built in mode 2 unless adapterMode is changed
         * before initAnnexes runs.
         */
        const val DEFAULT_ROW_TYPE = 2
        const val MODE_VIEW = 1

        /**
         * trainExperienceId may be null. A null extra reads back as null in initView and reaches
         * getTrainExperienceDescUrl unchanged.
         */
        fun start(
            context: Context,
            declareId: String?,
            declareName: String?,
            declareType: Int,
            trainExperienceId: String? = null,
            operateType: Int,
        ) {
            val intent = Intent(context, EditTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", trainExperienceId)
            intent.putExtra("trainExperienceFlag", operateType)
            intent.putExtra("trainExperienceDeclareId", declareId)//id
            intent.putExtra("trainExperienceDeclareName", declareName)//名称
            intent.putExtra("trainExperienceDeclareType", declareType)//类型
            context.startActivity(intent)
        }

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
                if (pid == projectChannelTwoDictid) {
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
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, modeDictId),
                            modeDictId ?: "", false
                        )
                    }
                    if (!levelDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, levelDictId),
                            levelDictId ?: "", false
                        )
                    }
                    if (!functionDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, functionDictId),
                            functionDictId ?: "", false
                        )
                    }
                    if (!categoryDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, categoryDictId),
                            categoryDictId ?: "", false
                        )
                    }
                    if (!contentDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, contentDictId),
                            contentDictId ?: "", false
                        )
                    }
                    // The response to this request fills the training-quality list, because its
                    // pid equals qualityDictId.
                    if (!qualityDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
                            UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, qualityDictId),
                            qualityDictId ?: "", false
                        )
                    }
                    // Only this request uses channelOneDictId. The pid comparison for revealing
                    // the second channel row uses channelDictId instead.
                    if (!channelOneDictId.isNullOrBlank()) {
                        dicsAllChildrenViewModel.requestDicsAllChildren(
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
                    // according to canSubmit().
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
                }
            }
        }

        private fun handleCategoryCustomResult(
            activity: EditTrainExperienceActivity,
            response: StudyRecordCategoryCustomResponseBean?
        ) {
            if (response === null) return
            // A null data list becomes empty, so the button state is still refreshed in the else
            // branch below.
            activity.categoryDataList = response.data ?: mutableListOf()
            if (activity.categoryDataList.isNotEmpty()) {
                activity.editTrainExperienceCustomAdapter.setDataList(activity.categoryDataList)
                activity.editTrainExperienceCustomAdapter.notifyDataSetChanged()
                // Later entries with the same engName overwrite earlier ones in customDictIdMap.
                activity.categoryDataList.forEach {
                    // dictType 0 stores the chosen single-select id; every other type stores its
                    // contents text.
                    if (it.dictType == 0) {
                        val engName = it.engName
                        if (engName != null && it.singleSelectDictId != null) {
                            activity.customDictIdMap[engName] = it.singleSelectDictId ?: ""
                        }
                    } else {
                        val engName = it.engName
                        val contents = it.contents
                        if (engName != null && contents != null) {
                            activity.customDictIdMap[engName] = contents
                        }
                    }
                    // The submit button state is recomputed after each entry, so it reflects the
                    // map as filled so far.
                    activity.lbSubmit.setmBtnEnabled(activity.canSubmit())
                }
            } else {
                activity.lbSubmit.setmBtnEnabled(activity.canSubmit())
            }
        }

        /**
         * 新增上传图片返回
         */
        private fun handleUpdatePicResult(
            activity: EditTrainExperienceActivity,
            response: UpdatePicResponseBean?
        ) {
            // The elvis return leaves when the response, its data or filePath is null, which makes
            // the !! below hold.
            val filePath: String? = response?.data?.filePath ?: return
            activity.picPaths.add(filePath!!)
            //-------------------上传证书相关-----
            if (activity.picPaths.isEmpty()) {
                activity.tvPicTips.visibility = View.VISIBLE
                activity.rvPic.visibility = View.GONE
            } else {
                activity.rvPic.visibility = View.VISIBLE
                activity.tvPicTips.visibility = View.VISIBLE
            }
            activity.certificationPicAdapter?.replaceData(activity.picPaths)
            LogUtils2.e("TAG", "imagePathList---${activity.picPaths}")
            // The first path gets a full refresh; later ones notify one insertion at the position
            // that e() returns.
            if (activity.picPaths.isNotEmpty() && activity.picPaths.size == 1) {
                activity.certificationPicAdapter?.notifyDataSetChanged()
            } else {
                activity.certificationPicAdapter?.let {
                    it.notifyItemInserted(it.itemCount - 1)
                }
            }
        }

        /**
         * 新增上传文件返回
         */
        private fun handleUpdateFileResult(
            activity: EditTrainExperienceActivity,
            response: UpdateFileResponseBean?
        ) {
            if (response === null) return
            response.data?.let {
                // Only fileId and fileName come from the upload; the other fields start as 0 or
                // empty strings.
                val responseFileJson = TrainExperienceDescResponseFileJson(
                    0,
                    "",
                    it.fileId,
                    it.fileName,
                    ""
                )
                activity.fileJsonList.add(responseFileJson)
                if (activity.fileJsonList.isEmpty()) {
                    activity.rvCustomAnnex.visibility = View.GONE
                } else {
                    activity.rvCustomAnnex.visibility = View.VISIBLE
                }
                activity.annexAdapter?.replaceData(activity.fileJsonList)
                LogUtils2.e("TAG", "fileJson---${activity.fileJsonList}")
                // Same refresh rule as pictures: a full refresh for the first entry, an insertion
                // notice after that.
                if (activity.fileJsonList.isNotEmpty() && activity.fileJsonList.size == 1) {
                    activity.annexAdapter?.notifyDataSetChanged()
                } else {
                    activity.annexAdapter?.let {
                        it.notifyItemInserted(it.itemCount - 1)
                    }
                }
                // Adding stops at 10 files: 9 entries keep the add button visible, the 10th hides
                // it.
                if (activity.fileJsonList.size < 10) {
                    activity.ivCustomAddPhoto.visibility = View.VISIBLE
                } else {
                    activity.ivCustomAddPhoto.visibility = View.GONE
                }

            }
        }

        private fun handleTrainDescResult(
            activity: EditTrainExperienceActivity,
            response: TrainExperienceDescResponseBean?
        ) {
            if (response === null) return
            response.data?.let {
                // Replaces the whole list, so annex entries from earlier uploads are dropped.
                activity.fileJsonList = it.train?.fileJson ?: mutableListOf()
                if (activity.fileJsonList.isNotEmpty()) {
                    activity.annexAdapter?.replaceData(activity.fileJsonList)
                    activity.annexAdapter?.notifyDataSetChanged()
                    // The same 10-file limit as uploads; with an empty list the add button keeps
                    // its current visibility.
                    if (activity.fileJsonList.size < 10) {
                        activity.ivCustomAddPhoto.visibility = View.VISIBLE
                    } else {
                        activity.ivCustomAddPhoto.visibility = View.GONE
                    }
                    activity.rvCustomAnnex.visibility = View.VISIBLE
                } else {
                    activity.rvCustomAnnex.visibility = View.GONE
                }
            }
        }

        private fun handleSubmitResult(
            activity: EditTrainExperienceActivity,
            response: SubmitTrainExperienceResponseBean?
        ) {
            if (response === null) return
            // flag 1 means a save rather than a submit; the screen closes in both cases, and a
            // null response leaves it open.
            if (response.flag == 1) {
                CommonUtils.showToast(activity, "保存成功")
            } else {
                CommonUtils.showToast(activity, "提交成功")
            }
            activity.finish()
        }
    }

    var TAG = "EditTrainExperienceActivity"

    /**
     * These defaults match the fallbacks in initView's getIntExtra calls. A declareType of 1
     * selects the standard layout and any other value selects the custom one; declareId is sent as
     * the reportType parameter.
     */
    var declareId: String? = null
    var declareName: String? = null
    var declareType = 1
    /**
     * Holds the trainExperienceId extra, which initView passes to getTrainExperienceDescUrl and
     * saveForm sends as the id parameter.
     */
    var experienceContent: String? = null
    /**
     * In initView, 2 fetches only categories and any other value also fetches the saved
     * description. In onBackPressed, only exactly 1 uses isStandardFormChanged and every other
     * value uses hasUserInput.
     */
    var adapterMode = DEFAULT_ROW_TYPE
    private var studyRecordId: String? = null
    private var categoryId: String? = null
    private var filePath: String? = null
    private var picPath: String? = null
    private var requestType: Int = 1
    private var trainId: String? = null

    /**
     * Parent dictionary node ids of each standard field (the categories' dictIds); they are
     * matched against each business dict entry's pid and become keys in selectedValues.
     */
    var levelDictId: String? = null
    var modeDictId: String? = null
    var functionDictId: String? = null
    var categoryDictId: String? = null
    var qualityDictId: String? = null
    var contentDictId: String? = null
    /**
     * The channel category's dict id: the first-level channel options are its children.
     */
    var channelOneDictId: String? = null
    /**
     * Dict id of the chosen first-level channel entry; the second-level channel options are its
     * children.
     */
    private var projectChannelTwoDictid: String? = null
    var train: TrainExperienceDescResponseTrain? = null
    var businessDicts: List<DicsAllChildrenResponseData>? = null
    var flowApply: TrainExperienceDescResponseFlowApply? = null
    var trainingRecordList: List<TrainExperienceDescResponseTrainingRecord> = ArrayList()

    /**
     * engName values written beside each selector's content in businessDict; channelEngName serves
     * both channel levels.
     */
    var channelEngName: String? = null
    var levelEngName: String? = null
    var modeEngName: String? = null
    var functionEngName: String? = null
    var categoryEngName: String? = null
    var qualityEngName: String? = null
    var contentEngName: String? = null

    /**
     * Overwritten on every non-null student response, including with null when the response
     * carries no user.
     */
    var studentUser: GetStudentInfoResponseUser? = null

    lateinit var length50Filter: LengthInputFilter
    private lateinit var length100Filter: LengthInputFilter
    private lateinit var emojiFilter: DictInputFilter

    /**
     * Assigned only in initAnnexes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter
    /**
     * Built in initView on dicsAllChildren, so quality items must be added or removed in place.
     */
    lateinit var trainQualityAdapter: TrainQualityAdapter
    private var annexAdapter: AnnexAdapter? = null
    private var certificationPicAdapter: CertificationPicAdapter? = null

    //学习途径
    var studyRecordCategories: List<StudyRecordCategoryResponseData> = ArrayList()
    /**
     * The custom form's categories; onDateSelected indexes this list by the row's data position,
     * so it holds an entry for every row that can open a date picker.
     */
    var categoryDataList: List<StudyRecordCategoryCustomResponseData> = ArrayList()

    /**
     * Assigning replaces the contents of the existing list rather than the list object, so any
     * holder of the old reference sees the new entries.
     */
    var dicsChildrenList = mutableListOf<DicsAllChildrenResponseData>()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    /**
     * Same copy-into-place setter as dicsChildrenList; trainQualityAdapter shows this list.
     */
    var dicsAllChildren = mutableListOf<DicsAllChildrenResponseData>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * Maps a parent dict id to the dict id of the chosen child, e.g. mode node "A" with chosen
     * entry "B" stores A to B; a null pid or dictId is stored as an empty string.
     */
    val selectedValues = mutableMapOf<String, String>()

    // 申报类型
    private var selectedYearIndex = 1
    /**
     * Filled in initData with 15 years in descending order.
     */
    lateinit var yearList: MutableList<Int>

    /**
     * certificationPicAdapter shares this list of image paths, and its delete handler removes
     * entries from it directly.
     */
    private var picPaths: MutableList<String> = mutableListOf()

    /**
     * annexAdapter shares this list. The delete handler shows the add button again once the count
     * drops below 10.
     */
    private var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = mutableListOf()

    /**
     * Latest dictionary response per pid; a second response with the same pid replaces the first.
     */
    var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()

    /**
     * Request parameters built by saveForm. Because this is a field and not a local, a key written
     * by an earlier call stays until a later call overwrites it.
     */
    var dictNameMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Custom-form answers keyed by engName: a single-select dict id, a text, one date or a
     * "start|end" range; each pair becomes one businessDict entry with content and engName.
     */
    var customDictIdMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Each ViewModel is created lazily on first access and scoped to this activity through
     * ViewModelProvider(this), so it survives configuration changes and keeps its LiveData.
     */
    private val dicsAllChildrenViewModel by lazy {
        ViewModelProvider(this).get(DicsAllChildrenViewModel::class.java)
    }

    private val applyCustomExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainCustomExperienceDescViewModel::class.java)
    }

    private val applyExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainExperienceDescViewModel::class.java)
    }

    private val trainUserInfoViewModel by lazy {
        ViewModelProvider(this).get(TrainUserInfoViewModel::class.java)
    }

    private val studyRecordCategoryCustomViewModel by lazy {
        ViewModelProvider(this).get(StudyRecordCategoryCustomViewModel::class.java)
    }

    private val studyRecordCategoryViewModel by lazy {
        ViewModelProvider(this).get(StudyRecordCategoryViewModel::class.java)
    }

    private val submitExperienceViewModel by lazy {
        ViewModelProvider(this).get(SubmitTrainExperienceViewModel::class.java)
    }

    private val updatePicViewModel by lazy {
        ViewModelProvider(this).get(UpdatePicViewModel::class.java)
    }

    private val updateFileViewModel by lazy {
        ViewModelProvider(this).get(UpdateFileViewModel::class.java)
    }

    //视频播放
    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * Holds the last confirm-back dialog so that showConfirmBackDialog can dismiss it before
     * building a new one.
     */
    private var videoDialog: CustomBVideoDialog? = null
    /**
     * dialogBuilderHelper is assigned at the start of initView; selectPicPopupWindow is made when
     * a picture is asked for, before onActivityResult is delivered.
     */
    private var selectPicPopupWindow: PhotoPicker? = null
    lateinit var dialogBuilderHelper: PermissionRequester

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_train_experience)
    }

    override fun onDestroy() {
        super.onDestroy()
        // release() is called on the class itself, not on the selectPicPopupWindow instance.
        PhotoPicker.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the picture popup, which calls back with the
        // bitmap and file path that onPicSelected receives.
        selectPicPopupWindow?.handleActivityResult(requestCode, resultCode, data) { bitmap, path ->
            onPicSelected(bitmap, path)
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Also stops the submit button's own spinner, so the button stops together with the base
        // class's loading indicator.
        findViewById<LoadingButton>(R.id.lbSubmit).stopLoading()
    }

    override fun initData() {
        //年份列表：当前年份+5 往前共15年
        val year = Calendar.getInstance().get(Calendar.YEAR) + 5
        yearList = ArrayList()
        for (i in 0 until 15) {
            yearList.add(year - i)
        }
        // Each ViewModel follows the same pattern: its load status is bound to this activity, then
        // its result LiveData goes to a matching handle* method. Observers are tied to this
        // lifecycle, so they stop after onDestroy.
        applyExperienceDescViewModel.getUiState().bind(this, this)
        applyExperienceDescViewModel.descLiveData.observe(this) {
            handleTrainExperienceDescLoaded(it)
        }

        applyCustomExperienceDescViewModel.getUiState().bind(this, this)
        // The custom description ViewModel has two outputs, categories and the description, and
        // each goes to its own handler.
        applyCustomExperienceDescViewModel.categoryLiveData.observe(this) {
            handleCategoryCustomResult(this, it)
        }

        applyCustomExperienceDescViewModel.descLiveData.observe(this) {
            handleTrainDescResult(this, it)
        }

        trainUserInfoViewModel.getUiState().bind(this, this)
        trainUserInfoViewModel.getStudentInfoLiveData().observe(this) {
            handleStudentInfo(this, it)
        }

        dicsAllChildrenViewModel.getUiState().bind(this, this)
        dicsAllChildrenViewModel.resultLiveData().observe(this) {
            handleDicsAllChildren(this, it)
        }

        studyRecordCategoryViewModel.getUiState().bind(this, this)
        studyRecordCategoryViewModel.getResultLiveData().observe(this) {
            handleStudyRecordCategory(this, it)
        }

        studyRecordCategoryCustomViewModel.getUiState().bind(this, this)
        studyRecordCategoryCustomViewModel.getResultLiveData().observe(this) {
            handleStudyRecordCustomCategory(this, it)
        }

        submitExperienceViewModel.getUiState().bind(this, this)
        submitExperienceViewModel.getResultLiveData().observe(this) {
            handleSubmitResult(this, it)
        }

        updatePicViewModel.getUiState().bind(this, this)
        updatePicViewModel.result.observe(this) {
            handleUpdatePicResult(this, it)
        }

        updateFileViewModel.getUiState().bind(this, this)
        updateFileViewModel.result.observe(this) {
            handleUpdateFileResult(this, it)
        }
    }

    override fun initView() {
        setImmersive(false)
        dialogBuilderHelper = PermissionRequester(this)
        try {
            // Missing string extras come back as null. The two int extras fall back to 2 and 1,
            // matching the field defaults.
            experienceContent = intent.getStringExtra("trainExperienceId")
            adapterMode = intent.getIntExtra("trainExperienceFlag", 2)
            declareId = intent.getStringExtra("trainExperienceDeclareId")
            declareName = intent.getStringExtra("trainExperienceDeclareName")
            declareType = intent.getIntExtra("trainExperienceDeclareType", 1)
            LogUtils2.e(
                TAG,
                "declareId---$declareId----declareName---$declareName---trainExperienceFlag---trainExperienceFlag$adapterMode"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // finish() only schedules the activity to close, so the rest of initView still runs
            // afterwards.
            finish()
        }

        // The right-hand "保存" text triggers saveForm(1, false).
        initTitleBar(
            resources.getString(R.string.apply_info),
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_3e7efe),
            isRightImage = false,
            showRightView = true,
            callBack = {
                saveForm(1, false)
            }
        )

        // Making the root focusable and requesting focus lets the container take the initial focus
        // instead of any child view.
        getRootLayout().isFocusable = true
        getRootLayout().isFocusableInTouchMode = true
        getRootLayout().requestFocus()

        certificationPicAdapter =
            CertificationPicAdapter(this@EditTrainExperienceActivity, picPaths, 2)
        findViewById<RecyclerView>(R.id.rvPic).run {
            layoutManager = LinearLayoutManager(
                this@EditTrainExperienceActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = certificationPicAdapter
        }

        // Only the delete icon is handled. Any other view id in a picture item does nothing.
        certificationPicAdapter!!.setOnItemClickListener(object : CertificationPicAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: String?, position: Int) {
                when (view?.id) {
                    BuildingEduR.id.ivDelete -> {
                        // remove(data) drops the first path equal to data, while the notify uses
                        // the clicked position.
                        picPaths.remove(data)
                        certificationPicAdapter?.notifyItemRemoved(position)
                    }
                }
            }
        })

        trainQualityAdapter =
            TrainQualityAdapter(this@EditTrainExperienceActivity, dicsAllChildren, TrainQualityAdapter.FLAG.FIX)
        findViewById<RecyclerView>(R.id.rvQuality).run {
            layoutManager = LinearLayoutManager(this@EditTrainExperienceActivity)
            adapter = trainQualityAdapter
        }
        // Any click in the quality list recomputes canSubmit() and enables or disables the submit
        // button to match.
        trainQualityAdapter.setOnItemClickListener(object : TrainQualityAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: DicsAllChildrenResponseData?, position: Int) {
                data?.let {
                    it.selected = !it.selected
                    trainQualityAdapter.notifyItemChanged(position)
                }
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
            }
        })

        // The adapter gets the shared file list, the literal 2 and declareType. The same adapter
        // goes into exactly one of the two annex RecyclerViews.
        annexAdapter = AnnexAdapter(
            this@EditTrainExperienceActivity,
            fileJsonList,
            2,
            declareType
        )
        if (declareType == 1) {
            findViewById<RecyclerView>(R.id.rvAnnex).run {
                layoutManager = LinearLayoutManager(this@EditTrainExperienceActivity)
                adapter = annexAdapter
            }
        } else {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).run {
                layoutManager = LinearLayoutManager(this@EditTrainExperienceActivity)
                adapter = annexAdapter
            }
        }
        annexAdapter?.setOnItemClickListener(object : AnnexAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: TrainExperienceDescResponseFileJson?, position: Int) {
                // A null item is ignored, which also protects data.fileId further down.
                if (data == null) return
                when (view?.id) {
                    BuildingEduR.id.ivDelete -> {
                        fileJsonList.run {
                            remove(data)
                            annexAdapter?.notifyItemRemoved(position)
                        }
                        // With a limit of 10 attachments, deleting one from a full list (10 → 9)
                        // makes ivCustomAddPhoto visible again. At 10 or more it is left
                        // unchanged.
                        if (fileJsonList.size < 10) findViewById<ImageView>(R.id.ivCustomAddPhoto).visibility =
                            View.VISIBLE
                    }
                    BuildingEduR.id.tvTitle -> {
                        // A null or blank fileId cannot be previewed, so a "文件不存在" toast is shown
                        // and the handler returns.
                        if (data.fileId.isNullOrBlank()) {
                            CommonUtils.showToast(this@EditTrainExperienceActivity, "文件不存在")
                            return
                        }
                        val account = User.getInstance().getAccount(this@EditTrainExperienceActivity)
                        // The sign string has the form "<user id>#<account>". It is encrypted with
                        // SignUtils and passed to getFileUrl as a temporary token for the preview
                        // URL.
                        val tokenSign = "${
                            User.getInstance().getId(this@EditTrainExperienceActivity)
                        }#${account}"
                        val tempToken = SignUtils.encrypt(tokenSign, "PLACEHOLDER_KEY_")
                        val file_url = UrlConfig.getInstance()
                            .getFileUrl(this@EditTrainExperienceActivity, data.fileId, tempToken)
                        CommonUtils.getInstance().openFile(this@EditTrainExperienceActivity, file_url)
                    }
                }
            }
        })

        // initAnnexes runs before any request is sent. The student info request is made for both
        // declaration types.
        initAnnexes()
        trainUserInfoViewModel.requestUserInfo(
            UrlConfig.getInstance().getUserInfoUrl(this),
            User.getInstance().getRootSelId(this)
        )
        // The description URL is built once, before the branch, and used by whichever description
        // request runs below.
        val trainExperienceDescUrl =
            UrlConfig.getInstance().getTrainExperienceDescUrl(
                this,
                experienceContent
            )

        // Type 1 shows nsvEte and hides nsvEteTwo, and it queries the standard category endpoint
        // with the fixed argument 1 and the root sel id.
        if (declareType == 1) {
            findViewById<NestedScrollView>(R.id.nsvEte).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.nsvEteTwo).visibility = View.GONE
            val categoryUrl = UrlConfig.getInstance()
                .getStudyRecordCategoryUrl(this)
            // Mode 2 only needs the category list. Any other mode fetches the saved description
            // together with the category URL.
            if (adapterMode == 2) {
                studyRecordCategoryViewModel.requestCategory(
                    categoryUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            } else {
                applyExperienceDescViewModel.loadExperienceDesc(
                    trainExperienceDescUrl, categoryUrl, 1,
                    User.getInstance().getRootSelId(this)
                )
            }
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
        } else {
            findViewById<NestedScrollView>(R.id.nsvEte).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nsvEteTwo).visibility = View.VISIBLE
            val categoryUrl = UrlConfig.getInstance()
                .getStudyRecordCategoryPlusUrl(this)
            if (adapterMode == 2) {
                // When declareId is null, no category or description request is sent at all.
                if (null != declareId) {
                    studyRecordCategoryCustomViewModel.requestCustomCategory(
                        categoryUrl, declareId!!
                    )
                }
            } else {
                if (null != declareId) {
                    applyCustomExperienceDescViewModel.loadCustomExperienceDesc(
                        trainExperienceDescUrl,
                        categoryUrl,
                        declareId!!
                    )
                }
            }
            // The custom form's submit state comes from canSubmit() and not from
            // the standard checks.
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
        }
    }

    override fun onBackPressed() {
        // saveForm(1, true) runs first, before the change check decides whether to
        // leave at once or show the confirmation dialog.
        saveForm(1, true)
        if (adapterMode == 1) {
            // In mode 1, an unchanged standard form closes immediately. Otherwise
            // showConfirmBackDialog() decides.
            if (!isStandardFormChanged()) {
                super.onBackPressed()
            } else {
                showConfirmBackDialog()
            }
        } else {
            // In every other mode, the check is whether the user has entered anything.
            if (!hasUserInput()) {
                super.onBackPressed()
            } else {
                showConfirmBackDialog()
            }
        }
    }

    /**
     * Sends the base class's back action through the same save-and-confirm path as the system back
     * button.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * 设置监听器
     */
    override fun initListener() {
        // Shared by the six text fields below. Every text change re-runs canSubmit and sets the
        // submit button's enabled state from the result.
        val textListener = {
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
        }
        findViewById<EditText>(R.id.etProjectValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivProjectClear),
            listener = textListener)
        findViewById<EditText>(R.id.etSponsorValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivSponsorClear),
            listener = textListener)
        findViewById<EditText>(R.id.etClassHourValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivClassHourClear),
            listener = textListener)
        findViewById<EditText>(R.id.etClassScoreValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivClassScoreClear),
            listener = textListener)
        findViewById<EditText>(R.id.etCertificateNumValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivCertificateNumClear),
            listener = textListener)

        findViewById<EditText>(R.id.etTrainPlaceValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivTrainPlaceClear),
            listener = textListener)

      // Tapping the blank form area hides the soft keyboard.
      findViewById<LinearLayout>(R.id.llFormValue).setOnClickListener(object :
          CustomClickListener(800  ) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(v, this@EditTrainExperienceActivity)
          }
      })
        // Each field's filters run in array order: the dictionary filter first, then the length
        // cap. Project and place are capped at 100 characters, sponsor at 50 and remark at 200.
        emojiFilter = DictInputFilter(this)
        length100Filter = LengthInputFilter(this, 100, "最多输入100字")
        length50Filter = LengthInputFilter(this, 50, "最多输入50字")
        findViewById<EditText>(R.id.etProjectValue).filters = arrayOf(emojiFilter, length100Filter)
        findViewById<EditText>(R.id.etSponsorValue).filters = arrayOf(emojiFilter, length50Filter)
        findViewById<EditText>(R.id.etTrainPlaceValue).filters = arrayOf(emojiFilter, length100Filter)
        findViewById<EditText>(R.id.etRemarkContent).filters = arrayOf(emojiFilter, LengthInputFilter(this, 200, "最多输入200字"))

        // Class hours and class score get an InputWatcher bound to their own EditText instead of a
        // length filter.
        findViewById<EditText>(R.id.etClassHourValue).addTextChangedListener(InputWatcher(findViewById<EditText>(R.id.etClassHourValue)))
        findViewById<EditText>(R.id.etClassScoreValue).addTextChangedListener(InputWatcher(findViewById<EditText>(R.id.etClassScoreValue)))

      // Each dictionary row opens the picker with a fixed key. The key must match an entry in
      // dicsBeanMap, or the click does nothing.
      findViewById<LinearLayout>(R.id.llLevelValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(levelDictId ?: "")
          }
      })
      findViewById<LinearLayout>(R.id.llTrainFunctionValue).setOnClickListener(object :
          CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(functionDictId ?: "")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainCategoryValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(categoryDictId ?: "")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainContentValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(contentDictId ?: "")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainChannelOneValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(channelOneDictId ?: "")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainChannelTwoValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker(projectChannelTwoDictid ?: "")
          }
      })

      // The three date rows share showTimePickerView and differ only in the TextView they pass in
      // as the target.
      findViewById<LinearLayout>(R.id.llStartTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              showTimePicker(findViewById(R.id.tvStartTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llEndTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              showTimePicker(findViewById(R.id.tvEndTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llCertificationTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              // On this row alone, an exception from hiding the keyboard is caught and ignored, so
              // the date picker still opens.
              try {
                  CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              } catch (e: Exception) {
              }
              showTimePicker(findViewById(R.id.tvCertificationTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llYearValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              showYearPicker()
          }
      })

      // The loading button's click calls submit(0).
      findViewById<LoadingButton>(R.id.lbSubmit).setOnLoadingClickListener { saveForm(0, false) }
      // The upload text and the add-photo icon open the same picture selector. Both route the
      // chosen path through onPicSelected, so selectedYearIndex decides the upload type for either
      // one.
      findViewById<TextView>(R.id.tvUpdatePic).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              selectedYearIndex = 1
              showPictureSelector(v)
          }
      })
      findViewById<ImageView>(R.id.ivCustomAddPhoto).setOnClickListener(object :
          CustomClickListener(800) {
          override fun singleClick(v: View) {
              selectedYearIndex = 2
              showPictureSelector(v)
          }
      })
    }

    private fun initAnnexes() {
        editTrainExperienceCustomAdapter =
                EditTrainExperienceCustomAdapter(this, categoryDataList, adapterMode).apply {
                    setHeaderLayout(R.layout.edit_train_experience_head_layout)
                }
        findViewById<RecyclerView>(R.id.rlEte).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlEte).adapter = editTrainExperienceCustomAdapter
        // Type codes 111, 222 and 6 go to onItemClicked with the same code, 1 and 4 store raw
        // text, 5 stores formatted text, and 0 goes to onCustomFieldChanged; any other code is
        // ignored.
        editTrainExperienceCustomAdapter.setOnItemClickListener { view, s, data, position, type ->
            data ?: return@setOnItemClickListener
            LogUtils2.e(TAG, "点击")
            when (type) {
                111 -> showTimePickerForField(view!!, data, position, 111)
                222 -> showTimePickerForField(view!!, data, position, 222)
                // The also block runs even when engName or s is null, so the button state is
                // refreshed on every type 4 event.
                4 -> data.engName?.let { engName -> s?.let { customDictIdMap[engName] = it } }.also {
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
                }
                1 ->
                    data.engName?.let { engName ->
                        s?.let { customDictIdMap[engName] = it }
                    }.also { findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit()) }
                5 -> {
                    data.engName?.let { engName ->
                        s?.let {
                            customDictIdMap[engName] =
                                    CommonUtils.formatDecimal(it, data.dictFormat?.toInt() ?: 0)
                        }
                    }
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
                }
                6 -> showTimePickerForField(view!!, data, position, 6)
                0 -> showOptionsPicker(data, data.dictId)
            }
        }
        // Sets the button state before any row event arrives, so it matches whatever input is
        // already present.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
    }

    /**
     * Order matters: the dict ids must be set before the matching loop, because each entry is
     * routed by comparing its pid to them, and selectedValues must be filled before the submit
     * button state is computed at the end.
     */
    fun handleTrainExperienceDescLoaded(bean: TrainExperienceDescResponseBean?) {
        // A null response returns at once, leaving every field and view as it was.
        if (bean == null) {
            return
        }


        // A null data block likewise changes nothing, including the submit button.
        bean.data?.also {

            flowApply = it.flowApply
            businessDicts = it.dictBusinessList
            // Copies the record list; a null list becomes an empty one.
            trainingRecordList = it.trainingRecordList?.toList() ?: ArrayList()
            train = it.train
            // fillForm runs after the response parts are stored but before the dict-id fields
            // below are refreshed, so those fields still hold their previous values (null on the
            // first load) while it runs.
            fillForm()


            // These ids and names are copied once here; each field's block below sets its id again
            // right before tagging its view.
            modeDictId = train?.projectMode?.dictId
            levelDictId = train?.projectLevel?.dictId
            functionDictId = train?.projectFunction?.dictId
            categoryDictId = train?.projectCategory?.dictId
            contentDictId = train?.projectContent?.dictId
            qualityDictId = train?.projectQuality?.dictId
            channelOneDictId = train?.projectChannel?.dictId
            modeEngName = train?.projectMode?.engName
            levelEngName = train?.projectLevel?.engName
            functionEngName = train?.projectFunction?.engName
            categoryEngName = train?.projectCategory?.engName
            contentEngName = train?.projectContent?.engName
            qualityEngName = train?.projectQuality?.engName
            channelEngName = train?.projectChannel?.engName
            // Only an isShow of exactly 1 shows the row; 0, any other value, or a null field
            // (through the safe calls) hides it with GONE.
            if (train?.projectMode?.isShow==1){
                findViewById<LinearLayout>(R.id.llForm).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llForm).visibility=View.GONE
            }
            if (train?.projectMode?.isRequired==1){
                findViewById<TextView>(R.id.tvFormTag).visibility=View.VISIBLE
            }else{
                // The required marker uses INVISIBLE rather than GONE, so it keeps its space and
                // the row layout stays the same whether or not the field is required.
                findViewById<TextView>(R.id.tvFormTag).visibility=View.INVISIBLE
            }
            // 模式
            modeDictId = train?.projectMode?.dictId
            // The value view carries the parent dict id as its tag, and its text is filled later
            // by the matching loop.
            findViewById<TextView>(R.id.tvFormValue).tag = modeDictId
            findViewById<TextView>(R.id.tvFormKey).text = train?.projectMode?.name


            if (train?.projectFunction?.isShow==1){
                findViewById<LinearLayout>(R.id.llTrainFunction).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llTrainFunction).visibility=View.GONE
            }
            if (train?.projectFunction?.isRequired==1){
                findViewById<TextView>(R.id.tvTrainFunctionTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvTrainFunctionTag).visibility=View.INVISIBLE
            }
            // 功能
            functionDictId = train?.projectFunction?.dictId
            findViewById<TextView>(R.id.tvTrainFunctionValue).tag = functionDictId
            findViewById<TextView>(R.id.tvTrainFunctionKey).text = train?.projectFunction?.name
            if (train?.projectCategory?.isShow==1){
                findViewById<LinearLayout>(R.id.llTrainCategory).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llTrainCategory).visibility=View.GONE
            }
            if (train?.projectCategory?.isRequired==1){
                findViewById<TextView>(R.id.tvTrainCategoryTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvTrainCategoryTag).visibility=View.INVISIBLE
            }
            // 类别
            categoryDictId = train?.projectCategory?.dictId
            findViewById<TextView>(R.id.tvTrainCategoryValue).tag = categoryDictId
            findViewById<TextView>(R.id.tvTrainCategoryKey).text = train?.projectCategory?.name

            if (train?.projectQuality?.isShow==1){
                findViewById<LinearLayout>(R.id.llTrainQuality).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llTrainQuality).visibility=View.GONE
            }
            if (train?.projectQuality?.isRequired==1){
                findViewById<TextView>(R.id.tvTrainQualityTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvTrainQualityTag).visibility=View.INVISIBLE
            }
            qualityDictId = train?.projectQuality?.dictId

            // Quality gets only its title here; its chosen entries go to the adapter list in the
            // loop below.
            findViewById<TextView>(R.id.tvTrainQualityTitle).text = train?.projectQuality?.name
            if (train?.projectContent?.isShow==1){
                findViewById<LinearLayout>(R.id.llTrainContent).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llTrainContent).visibility=View.GONE
            }
            if (train?.projectContent?.isRequired==1){
                findViewById<TextView>(R.id.tvTrainContentTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvTrainContentTag).visibility=View.INVISIBLE
            }
            contentDictId = train?.projectContent?.dictId

            findViewById<TextView>(R.id.tvTrainContentValue).tag = contentDictId
            findViewById<TextView>(R.id.tvTrainContentKey).text = train?.projectContent?.name
            if (train?.projectChannel?.isShow==1){
                findViewById<LinearLayout>(R.id.llTrainChannel).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llTrainChannel).visibility=View.GONE
            }
            if (train?.projectChannel?.isRequired==1){
                findViewById<TextView>(R.id.tvTrainChannelTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvTrainChannelTag).visibility=View.INVISIBLE
            }
            // 渠道
            channelOneDictId = train?.projectChannel?.dictId

            // The first-level channel value view is tagged with the channel's parent dict id, like
            // the other fields.
            findViewById<TextView>(R.id.tvTrainChannelOneValue).tag = channelOneDictId
            findViewById<TextView>(R.id.tvTrainChannelTitle).text = train?.projectChannel?.name

            // The level row also has a separate view that is shown or hidden together with it.
            if (train?.projectLevel?.isShow==1){
                findViewById<LinearLayout>(R.id.llLevel).visibility=View.VISIBLE
                findViewById<View>(R.id.viewLevel).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llLevel).visibility=View.GONE
                findViewById<View>(R.id.viewLevel).visibility=View.GONE
            }
            if (train?.projectLevel?.isRequired==1){
                findViewById<TextView>(R.id.tvLevelTag).visibility=View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvLevelTag).visibility=View.INVISIBLE
            }
            // 级别
            levelDictId = train?.projectLevel?.dictId
            findViewById<TextView>(R.id.tvLevelValue).tag = levelDictId
            findViewById<TextView>(R.id.tvLevelKey).text = train?.projectLevel?.name

            // dicsChildrenList is emptied on every load; dicsAllChildren is not, so quality
            // entries are appended to whatever it already holds.
            dicsChildrenList.clear()
            // A null or empty business list skips matching, leaving the value views as they were
            // and selectedValues unchanged.
            businessDicts?.takeIf { it.isNotEmpty() }?.forEach {data->
                           when (data.pid) {
                              // Kotlin tries the branches in order and takes only the first match,
                              // so if two fields share a parent id, only the earlier branch
                              // handles the entry. A null pid matches the first branch whose id is
                              // also null. An entry whose pid matches no field is ignored.
                              modeDictId -> {
                                findViewById<TextView>(R.id.tvFormValue).text = data.name ?: "--"
                               selectedValues[data.pid?:""] = data.dictId?:""

                               }
                              levelDictId -> {
                                findViewById<TextView>(R.id.tvLevelValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""

                               }
                            // Quality can hold several chosen entries: each match is flagged
                            // selected and added to the adapter's list, but selectedValues keeps
                            // only the last one for that parent id.
                            qualityDictId -> {
                                data.selected=true
                                dicsAllChildren.add(data)
                                dicsChildrenList.add(data)
                                selectedValues[data.pid?:""] = data.dictId?:""
                            }
                              // Besides filling the first-level value, this records the chosen
                              // channel id so its own children can be found among the same
                              // business entries.
                              channelOneDictId -> {
                                findViewById<TextView>(R.id.tvTrainChannelOneValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                                projectChannelTwoDictid = data.dictId
                                // 查找渠道的二级选项
                                businessDicts?.forEach{
                                    // If several business entries have the chosen channel as their
                                    // pid, each overwrites the last, so the final one in the list
                                    // is shown. If none match, the second-level row's visibility
                                    // is left unchanged.
                                    if (projectChannelTwoDictid == it.pid){
                                        findViewById<TextView>(R.id.tvTrainChannelTwoValue).text=it.name?:"--"
                                        // The second-level view's tag is the first-level channel
                                        // id, i.e. its parent, and selectedValues maps that parent
                                        // to this entry's dict id.
                                        findViewById<TextView>(R.id.tvTrainChannelTwoValue).tag=it.pid
                                        selectedValues[it.pid?:""] = it.dictId?:""
                                        findViewById<LinearLayout>(R.id.llTrainChannelTwo).visibility=View.VISIBLE
                                        findViewById<View>(R.id.viewTrainChannelTwo).visibility=View.VISIBLE
                                    }
                                }

                               }

                              categoryDictId -> {
                                findViewById<TextView>(R.id.tvTrainCategoryValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }
                              contentDictId -> {
                                findViewById<TextView>(R.id.tvTrainContentValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }
                              functionDictId -> {
                                findViewById<TextView>(R.id.tvTrainFunctionValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }

                           }

                       }
            // Called once after the loop so the quality list shows every entry flagged selected
            // above.
            trainQualityAdapter.notifyDataSetChanged()

             // 加载已选字典项的子项
             if (modeDictId?.isNotBlank() == true) {
                 // Each non-blank field id leads to a separate request for that node's children,
                 // sent in the order mode, level, function, category, content, quality, channel;
                 // null or blank ids send nothing.
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, modeDictId),
                         modeDictId ?: "", false)
             }
             if (levelDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, levelDictId), levelDictId ?: "", false)
             }
             if (functionDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, functionDictId),
                         functionDictId ?: "", false)
             }
             if (categoryDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, categoryDictId), categoryDictId?:"", false)
             }
             if (contentDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, contentDictId),
                         contentDictId ?: "", false)
             }
             if (qualityDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, qualityDictId),
                         qualityDictId ?: "", false)
             }
             if (channelOneDictId?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, channelOneDictId),
                         channelOneDictId ?: "", false)
             }
             if (projectChannelTwoDictid?.isNotBlank() == true) {
                 dicsAllChildrenViewModel.requestDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, projectChannelTwoDictid),
                         projectChannelTwoDictid ?: "", false)
             }


            // The button state comes from canSubmit() evaluated after selectedValues and
            // the views were filled above.
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
        }
    }

    private fun fillForm() {
        // Without a loaded record the form is left as it is.
        val train = train ?: return
        etProjectValue.setText(train.projectName)
        // The year goes through toString and toInt, so a number or a numeric string both work.
        // Null or an unparsable value becomes 0, which leaves the year field unchanged; "2021"
        // shows as 2021.
        val year = try {
            train.trainingYear?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        if (year != 0) {
            tvYearValue.text = "$year"
        }
        tvStartTimeValue.text = train.trainingStartTime?.let { DateFormatUtils.formatDate(it) }
        tvEndTimeValue.text = train.trainingEndTime?.let { DateFormatUtils.formatDate(it) }
        etSponsorValue.setText(train.trainingWorkUnit)
        val classHour = try {
            train.studyHours?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        if (classHour != 0) {
            etClassHourValue.setText("$classHour")
        }
        val classScore = try {
            train.studyScore?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        if (classScore != 0) {
            etClassScoreValue.setText("$classScore")
        }
        etCertificateNumValue.setText(train.certificate?.certificateNumber)
        etTrainPlaceValue.setText(train.trainingPlace)
        tvCertificationTimeValue.text = train.certificate?.certificateTime?.let { DateFormatUtils.formatDate(it) }

        val remarkContent = train.remark
        // The remark is always shown in the editable field, even when it is null, and the empty
        // placeholder is hidden.
        tvRemarkContentEmpty.visibility = View.GONE
        etRemarkContent.visibility = View.VISIBLE
        etRemarkContent.setText(remarkContent)

        val modeDictId = train.projectMode?.dictId
        val levelDictId = train.projectLevel?.dictId
        // Each entry whose pid equals the mode's dictId sets the form field's text and its dictId
        // tag. If several entries match, the last one wins. Because of the else-if, an entry that
        // matches the mode is never checked against the level.
        if (!businessDicts.isNullOrEmpty()) {
            for (business in businessDicts ?: emptyList()) {
                if (modeDictId == business.pid) {
                    tvFormValue.text = business.name
                    tvFormValue.tag = business.dictId
                } else if (levelDictId == business.pid) {
                    tvLevelValue.text = business.name
                    tvLevelValue.tag = business.dictId
                }
            }
        }
        refreshAnnexList()
        refreshPicViews()
    }

    private fun showYearPicker() {
        // Hides the soft keyboard first so it does not sit over the picker.
        CommonUtils.hideKeyboard(clRoot, this)
        // A new picker is built on every call; the callback's first option is an index into
        // yearList.
        val yearPicker: OptionsPickerView<Int> = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            onYearSelected(options1, options2, options3, v)
        }.setEllipsizeFlag(false).build()
        yearPicker.setPicker(yearList)
        yearPicker.show()
    }

    private fun onYearSelected(
        options1: Int, options2: Int, options3: Int, v: View?,
    ) {
        // options1 is the chosen row, so the shown year is read back from yearList.
        tvYearValue.text = yearList[options1].toString()
        lbSubmit.setmBtnEnabled(canSubmit())
    }

    /**
     * 显示选择器
     */
    private fun showOptionsPicker(dictId: String) {
        // Hides the keyboard before the picker opens so that it does not cover the picker.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // An unknown key such as a misspelled dictId returns silently, while a known key with no
        // options shows a toast instead.
        val dicsBean = dicsBeanMap[dictId] ?: return
        if (dicsBean.data.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        // The picker passes the selected indexes and the clicked view back to
        // onDicsChannelSelected, together with the dictId and bean it was opened for.
        val pickerView: OptionsPickerView<DicsAllChildrenResponseData> = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
            onDictOptionSelected(
                dictId,
                dicsBean,
                options1,
                options2,
                options3,
                v)
        }).setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
        pickerView.setPicker(dicsBean.data)
        pickerView.show()
    }

    // 字典选项选中后回写文本、标签和选中值，切换一级渠道时重新加载二级渠道
    private fun onDictOptionSelected(
        dictId: String,
        bean: DicsAllChildrenResponseBean,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        // The label view is found by a tag equal to dictId. The next statement replaces that tag
        // with the item's pid, so the text must be written first; after that, a lookup by dictId
        // no longer finds this view.
        findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(dictId).text =
            bean.data?.get(options1)?.name
        findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(dictId).tag =
            bean.data?.get(options1)?.pid
        // Keyed by pid, with dictId as the value. A null pid or dictId is stored as an empty
        // string, so an item lacking both adds the entry "" -> "". A later pick under the same pid
        // overwrites the earlier one.
        selectedValues.put(bean.data?.get(options1)?.pid ?: "", bean.data?.get(options1)?.dictId ?: "")
        // Only the first-level channel field triggers the cascade below; every other dictionary
        // field just records its value.
        if (dictId == channelOneDictId) {
            // The chosen first-level dictId becomes the parent id used to load and tag the
            // second-level field.
            projectChannelTwoDictid = bean.data?.get(options1)?.dictId
            findViewById<TextView>(R.id.tvTrainChannelTwoValue).text = null
            if (!projectChannelTwoDictid.isNullOrBlank()) {
                // Drops any stored selection keyed by the new first-level dictId, so a stale entry
                // does not survive the change of channel.
                selectedValues.remove(projectChannelTwoDictid!!)
            }
            // The second-level label takes the first-level dictId as its tag, so a later selection
            // for that field can find this view by that id.
            findViewById<TextView>(R.id.tvTrainChannelTwoValue).tag = projectChannelTwoDictid
            // Requests the children of the new first-level channel. A null id is passed to the key
            // argument as an empty string.
            dicsAllChildrenViewModel.requestDicsAllChildren(
                UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this, projectChannelTwoDictid),
                projectChannelTwoDictid ?: "",
                false
            )
        }
        // Recomputed after every pick, because a selection, or the clearing of the second level,
        // can change whether the form is complete.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
    }

    // 选择器
    private fun showOptionsPicker(data: StudyRecordCategoryCustomResponseData, key: String?) {
        // Hides the soft keyboard first so the picker is not drawn behind it.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)

        val children = data.childrenList
        // A field with a null or empty option list only shows a toast; no picker opens and nothing
        // is recorded.
        if (children.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        // 创建选项选择器
        val pvOptions = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            // 点击确定回调
            onCustomOptionSelected(key, data, options1, options2, options3, v)
        }
            .setEllipsizeFlag(false) // 关闭文字省略，显示全部
            .build<StudyRecordCategoryCustomResponseChildren>()

        // One list makes a single-column picker. Only options1 is meaningful in the callback;
        // options2 and options3 are passed through unused.
        pvOptions.setPicker(data.childrenList)
        pvOptions.show()
    }

    // 自定义字段选项选中后回写文本并记录 dictId
    private fun onCustomOptionSelected(
        key: String?,
        data: StudyRecordCategoryCustomResponseData,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        // The row's label is found inside the RecyclerView by a tag equal to key, and receives the
        // chosen child's name.
        findViewById<RecyclerView>(R.id.rlEte).findViewWithTag<TextView>(key).text =
            data.childrenList?.get(options1)?.name
        data.contents = data.childrenList?.get(options1)?.name
        // The dictId is recorded only when both the field's engName and the child's dictId are
        // non-null; otherwise the previous entry for that field stays. For example, picking index
        // 2 of a field with engName "a" stores "a" -> children[2].dictId.
        data.engName?.let { engName ->
            data.childrenList[options1].dictId?.let { dictId ->
                customDictIdMap.put(engName, dictId)
            }
        }
        // Re-binds every row so the adapter redraws from its data and not only the one edited
        // view.
        editTrainExperienceCustomAdapter.notifyDataSetChanged()
        // Custom fields are checked with isCustomSubmitEnabled, not with isSubmitEnabled, which
        // the standard fields use.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
    }

    // 时间选择器
    private fun showTimePicker(view: View?) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // The type flags show year, month and day and hide hours, minutes and seconds. The picked
        // date goes back with the originating view, so the handler knows which field to fill.
        val timePicker = TimePickerBuilder(this) { date: Date, v: View ->
            onDateSelected(view, date, v)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // The picker always opens on the current date, not on the value already in the field.
        timePicker.setDate(Calendar.getInstance())
        timePicker.show()
    }

    // 选定日期后写入文本并刷新提交按钮状态
    private fun onDateSelected(view: View?, date: Date, v: View?) {
        (view as TextView).text = DateFormatUtils.formatDate(date)
        // The view passed in is cast to TextView before the formatted date is written, so a view
        // of another type, or null, throws here. The submit state is then re-checked, because the
        // date may complete the form.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
    }

    /**
     * 自定义字段的时间选择器
     */
    private fun showTimePickerForField(
        view: View,
        data: StudyRecordCategoryCustomResponseData,
        index: Int,
        mode: Int
    ) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // Like showTimePicker, but the callback also carries the field's data, its index and the
        // mode, so the date handler can update that custom field.
        val timePicker = TimePickerBuilder(this) { date: Date, v: View ->
            onDateSelected(view, mode, data, index, date)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // This picker also opens on today, whatever date the field already shows.
        timePicker.setDate(Calendar.getInstance())
        timePicker.show()
    }

    private fun onDateSelected(
        view: View?,
        timeType: Int,
        data: StudyRecordCategoryCustomResponseData,
        position: Int,
        date: Date,
    ) {
        // The clicked view is force-cast, so a null view or one that is not a TextView throws
        // here.
        val time = DateFormatUtils.formatDate(date)
        (view!! as TextView).text = time
        // 111 picks the start of a range, 222 its end; any other type is a single date
        when (timeType) {
            111 -> {
                data.startTime = time
                categoryDataList[position].startTime = time
                // A range is written only once both ends exist. For example, picking start A while
                // end B is already set stores "A|B"; picking A with no end yet leaves the map
                // untouched.
                if (!data.endTime.isNullOrEmpty()) {
                    val range = time + "|" + data.endTime
                    data.engName?.let { customDictIdMap[it] = range }
                }
            }
            222 -> {
                data.endTime = time
                categoryDataList[position].endTime = time
                if (!data.startTime.isNullOrEmpty()) {
                    val range = data.startTime + "|" + time
                    data.engName?.let { customDictIdMap[it] = range }
                }
            }
            else -> {
                data.contents = time
                data.engName?.let { customDictIdMap[it] = time }
            }
        }
        // Redraws the rows so they show the new times, then recomputes whether the submit button
        // is enabled.
        editTrainExperienceCustomAdapter.notifyDataSetChanged()
        lbSubmit.setmBtnEnabled(canSubmit())
    }

    // 刷新附件列表
    private fun refreshAnnexList() {
        // Replaces the list with train's list. A null train or null fileJson yields a new empty
        // list.
        fileJsonList = train?.fileJson ?: mutableListOf()
        // With attachments, the adapter gets the new data and the list is shown. Without them,
        // only the empty-state text is shown and the adapter keeps whatever rows it had, hidden.
        if (fileJsonList.isNotEmpty()) {
            annexAdapter?.replaceData(fileJsonList)
            annexAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.GONE
        }
    }

    /**
     * 刷新图片显示
     */
    private fun refreshPicViews() {
        // The !! throws if train is still null.
        val certificate = train!!.certificate
        val picsStr = certificate?.certificateImagePath?.trim()
        // Splits the stored comma-separated image paths, so "a.jpg,b.jpg" becomes two entries. A
        // blank string still splits into one empty entry, which is why the next check also tests
        // picsStr for blankness.
        picPaths = picsStr?.split(",")?.toMutableList() ?: mutableListOf()
        if (!picsStr.isNullOrBlank() && picPaths.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rvPic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPicTips).visibility = View.VISIBLE
            // The adapter receives the new path list, and notifyDataSetChanged redraws the whole list.
            certificationPicAdapter?.replaceData(picPaths)
            certificationPicAdapter?.notifyDataSetChanged()
        } else {
            // The tip text stays visible in both branches; only the picture list is hidden when
            // there are no paths.
            findViewById<TextView>(R.id.tvPicTips).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvPic).visibility = View.GONE
        }
    }

    // 处理文件上传
    private fun onPicSelected(bitmap: Bitmap, path: String) {
        // Receives the path from the picture selector. With selectedYearIndex at its default of 1,
        // the image goes to the picture-upload endpoint; any other value sends it to the
        // file-upload endpoint. Both calls take the stored account and user id.
        LogUtils2.e("editTrain", path)
        val account = User.getInstance().getAccount(this)
        val userId = User.getInstance().getId(this)
        if (selectedYearIndex == 1) {
            updatePicViewModel.requestUpdatePic(UrlConfig.getInstance().getUpdatePicUrl(this), account, userId, path)
        } else {
            updateFileViewModel.requestUpdateFile(UrlConfig.getInstance().getUpdateFileUrl(this), account, userId, path)
        }
    }

    // region 数据处理
    // 检测是否具备下一步的条件（所有必选字段已填写）
    private fun validateForm(showToast: Boolean = false): Boolean {
        // Returns true only if every category passes both checks; the first failure returns false
        // at once. If showToast is false it checks silently, and any exception thrown while
        // checking also yields false.
        try {
            // 检查必填字段
            for (categoryData in categoryDataList) {
            // Only categories flagged isRequired == 1 need a non-empty entry in customDictIdMap.
            // The date rule below applies to every category whose dictType is 7, required or not.
            if (categoryData.isRequired == 1) {
                if (!customDictIdMap.containsKey(categoryData.engName) || customDictIdMap[categoryData.engName].isNullOrEmpty()) {
                    if(showToast)
                        CommonUtils.showToast(this, getString(R.string.required_fields_cannot_be_empty))
                    return false
                }
            }

        // 输入日期，要有起止时间，而且结束时间不能早于开始时间
            val startDate = categoryData.startTime
            val endDate = categoryData.endTime
            if (categoryData.dictType != null && categoryData.dictType == 7) {
                // Fails when exactly one of start and end is filled. When both are empty, both
                // become 0L below and the range check passes, so an optional date range may be
                // left blank.
                if (startDate.isNullOrEmpty() != endDate.isNullOrEmpty()) {
                    if(showToast)
                        CommonUtils.showToast(this, getString(R.string.no_empty))
                    return false
                } else {
                    val startDateLong = CommonUtils.parseDateToMillis(startDate)
                    val endDateLong = CommonUtils.parseDateToMillis(endDate)
                    // Equal start and end pass; only an end strictly earlier than the start is
                    // rejected.
                    if (endDateLong < startDateLong) {
                        if(showToast)
                            CommonUtils.showToast(this, getString(R.string.not_startDate_endDate))
                        return false
                    }
                }
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * 是否有时用户输过
     */
    private fun hasUserInput(): Boolean {
        // Example: {"saveType":"1","remark":""} gives false; adding "projectName":"A" makes it
        // true. The record id, the declaration type and an empty dictionary array are not input.
        return dictNameMap.any { entry ->
            entry.key != "saveType" && entry.key != "id" && entry.key != "reportType" && entry.value.isNotEmpty() && entry.value != "[]"
        }
    }

    /**
     * 标准表单是否改变过
     */
    private fun isStandardFormChanged(): Boolean {
        val train = train ?: return hasUserInput()
        // mutableMapOf keeps insertion order, so keys are checked in the order they were put in
        // and the first difference returns true.
        dictNameMap.forEach { (fillValue, value) ->
            when (fillValue) {
                "trainingYear" -> {
                    // The old year goes through toString, so a null trainingYear compares as the
                    // text "null".
                    if (value != train!!.trainingYear.toString()) return true
                }

                "trainingType" -> {
                    // With no business dicts loaded, any non-blank type value counts as a change.
                    if (businessDicts != null && businessDicts!!.isNotEmpty()) {
                        // a type that matches none of the loaded dicts counts as a change
                        if (businessDicts!!.none { value == it.dictId }) return true
                    } else {
                        if (value.isNotBlank()) return true
                    }
                }

                "trainingPlace" -> {
                    if (value != train!!.trainingPlace) return true
                }

                "studyScore" -> {
                    val studyScore = train!!.studyScore?.toString()
                    if (value != studyScore) return true
                }

                "studyHours" -> {
                    val oldStudyHours = train!!.studyHours?.toString()
                    if (value != oldStudyHours) return true
                }

                "trainingStartTime" -> {
                    // A null old date maps to null, which never equals the map's String value, so
                    // any entry for this key then reports a change.
                    val oldTrainingStartTime = train!!.trainingStartTime?.let {
                        DateFormatUtils.formatDate(it)
                    }
                    if (value != oldTrainingStartTime) return true
                }

                "trainingEndTime" -> {
                    val oldTrainingEndTime = train!!.trainingEndTime?.let {
                        DateFormatUtils.formatDate(it)
                    }
                    if (value != oldTrainingEndTime) return true
                }

                "projectName" -> {
                    if (value != train!!.projectName) return true
                }

                "businessDict" -> {
                    val ids: MutableList<String>?
                    val newSize = if (!value.isNullOrBlank()) {
                        ids = value.split(",") as MutableList<String>
                        ids.size
                    } else {
                        ids = null
                        0
                    }
                    // When no business dicts were loaded, this key can never report a change.
                    if (!businessDicts.isNullOrEmpty()) {
                        // Example: loaded ids [3, 5] with value "3" gives size 1 vs 2, so changed;
                        // value "5,3" passes both checks, so unchanged.
                        if (newSize != businessDicts!!.size) return true
                        if (businessDicts!!.any { ids != null && it.dictId !in ids }) return true
                    }
                }

                "remark" -> {
                    if (value != train!!.remark) return true
                }

                "certificateNumber" -> {
                    val oldNumber = train!!.certificate?.certificateNumber
                    if (value != oldNumber) return true
                }

                "trainingWorkUnit" -> {
                    if (value != train!!.trainingWorkUnit) return true
                }

                "certificateTime" -> {
                    val oldCertTime = train!!.certificate?.certificateTime?.let {
                        DateFormatUtils.formatDate(it)
                    }
                    if (value != oldCertTime) return true
                }

                "certificateImagePath" -> {
                    val oldImagePath = train!!.certificate?.certificateImagePath
                    if (value != oldImagePath) return true
                }
            }
        }
        return false
    }

    /**
     * 表单是否填充完成
     */
    private fun isFormComplete(): Boolean {
        // Project, year and sponsor are always required; the other fields block completion only
        // when both their row and its tag are visible.
        if (etProjectValue.text.toString().isBlank()) return false
        if (tvYearValue.text.toString().isBlank()) return false
        if (tvFormValue.text.toString().isBlank()) {
            if (llForm.visibility == View.VISIBLE && tvFormTag.visibility == View.VISIBLE) return false
        }
        if (tvLevelValue.text.toString().isBlank()) {
            if (llLevel.visibility == View.VISIBLE && tvLevelTag.visibility == View.VISIBLE) return false
        }
        if (etSponsorValue.text.toString().isBlank()) return false
        if (tvTrainFunctionValue.text.toString().isBlank()) {
            if (llTrainFunction.visibility == View.VISIBLE && tvTrainFunctionTag.visibility == View.VISIBLE) return false
        }
        if (tvTrainCategoryValue.text.toString().isBlank()) {
            if (llTrainCategory.visibility == View.VISIBLE && tvTrainCategoryTag.visibility == View.VISIBLE) return false
        }
        if (tvTrainContentValue.text.toString().isBlank()) {
            if (llTrainContent.visibility == View.VISIBLE && tvTrainContentTag.visibility == View.VISIBLE) return false
        }
        // The quality row counts as filled when any child dict in dicsAllChildren is selected.
        var checkedSmallEvidence = false
        dicsAllChildren.forEach {
            if (it.selected) checkedSmallEvidence = true
        }
        if (!checkedSmallEvidence) {
            if (llTrainQuality.visibility == View.VISIBLE && tvTrainQualityTag.visibility == View.VISIBLE) return false
        }
        if (tvTrainChannelOneValue.text.toString().isBlank()) {
            if (llTrainChannel.visibility == View.VISIBLE && tvTrainChannelTag.visibility == View.VISIBLE) return false
        }
        if (tvTrainChannelTwoValue.text.toString().isBlank()) {
            if (llTrainChannel.visibility == View.VISIBLE && tvTrainChannelTag.visibility == View.VISIBLE) return false
        }
        // Both start and end times must be set, and only then is class hours checked; a missing
        // time alone makes the form incomplete.
        if (!tvStartTimeValue.text.toString().isBlank() && !tvEndTimeValue.text.toString().isBlank()) {
            if (etClassHourValue.text.toString().isBlank()) return false
        } else {
            return false
        }
        return true
    }

    /**
     * 提交申报
     * 0提交    1缓存
     */
    private fun saveForm(saveType: Int, customClick: Boolean) {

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
            if (!(findViewById<View>(R.id.etProjectValue) as EditText).text.toString().isBlank()) {
                projectName = (findViewById<View>(R.id.etProjectValue) as EditText).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_project_name))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llProject) as LinearLayout).top)
                    return
                }
            }
            // 培训年份
            var trainingYear: String? = null
            // Training year is read from the displayed text itself, not from a tag lookup.
            if (!(findViewById<View>(R.id.tvYearValue) as TextView).text.toString().isBlank()) {
                trainingYear = (findViewById<View>(R.id.tvYearValue) as TextView).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_year))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llYear) as LinearLayout).top)
                    return
                }
            }

            // 教育形式
            var formContent: String? = null
            // A non-blank selector requires a String tag on the value view; a null tag would make
            // the cast below throw.
            if (!(findViewById<View>(R.id.tvFormValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvFormValue) as TextView).text.toString()
                formContent = (findViewById<View>(R.id.tvFormValue) as TextView).tag as String

                // formContent switches from the tag key to the mapped value. For example, tag "k1"
                // with selectedValues {"k1" to "v1"} gives "v1", and that value feeds both this
                // entry and trainingType.
                formContent = selectedValues[formContent]

                jsonObject = JSONObject()
                // With org.json, putting a null value removes the key, so an unmapped tag produces
                // an entry without content.
                jsonObject.put("content", formContent)
                jsonObject.put("engName", modeEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvFormKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.tvFormTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(this, "请选择" + (findViewById<View>(R.id.tvFormKey) as TextView).text)
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llForm) as LinearLayout).top)
                        return
                    }
                }
            }

            // 教育层次
            if (!(findViewById<View>(R.id.tvLevelValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvLevelValue) as TextView).text.toString()
                // Same tag-to-value lookup as the form selector, but the result is used only
                // inside businessDict and not as a top-level parameter.
                val levelTag: String = (findViewById<View>(R.id.tvLevelValue) as TextView).tag as String

                val levelContent = selectedValues[levelTag]

                jsonObject = JSONObject()
                jsonObject.put("content", levelContent)
                jsonObject.put("engName", levelEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvLevelKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llLevel) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvLevelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(this, "请选择" + (findViewById<View>(R.id.tvLevelKey) as TextView).text)
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llLevel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 主办单位
            var trainingWorkUnit: String? = null
            // Sponsor unit is required only when submitting and has no visibility condition.
            if (!(findViewById<View>(R.id.etSponsorValue) as EditText).text.toString().isBlank()) {
                trainingWorkUnit = (findViewById<View>(R.id.etSponsorValue) as EditText).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_sponsor))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llSponsor) as LinearLayout).top)
                    return
                }
            }

            // 培训功能
            if (!(findViewById<View>(R.id.tvTrainFunctionValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvTrainFunctionValue) as TextView).text.toString()
                // Training function follows the same tag lookup and visibility-gated requirement
                // as the level selector.
                val trainFunction: String = (findViewById<View>(R.id.tvTrainFunctionValue) as TextView).tag as String

                val functionContent = selectedValues[trainFunction]

                jsonObject = JSONObject()
                jsonObject.put("content", functionContent)
                jsonObject.put("engName", functionEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvTrainFunctionKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llTrainFunction) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainFunctionTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findViewById<View>(R.id.tvTrainFunctionKey) as TextView).text
                        )
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainFunction) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训类别
            if (!(findViewById<View>(R.id.tvTrainCategoryValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvTrainCategoryValue) as TextView).text.toString()
                // Training category uses the same tag lookup and the same visibility-gated
                // requirement.
                val trainCategory: String = (findViewById<View>(R.id.tvTrainCategoryValue) as TextView).tag as String

                val categoryContent = selectedValues[trainCategory]

                jsonObject = JSONObject()
                jsonObject.put("content", categoryContent)
                jsonObject.put("engName", categoryEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvTrainCategoryKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llTrainCategory) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainCategoryTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findViewById<View>(R.id.tvTrainCategoryKey) as TextView).text
                        )
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainCategory) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训内容
            if (!(findViewById<View>(R.id.tvTrainContentValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvTrainContentValue) as TextView).text.toString()
                // The mapped value sent for training content is a dictionary id taken from
                // selectedValues.
                val trainContent: String = (findViewById<View>(R.id.tvTrainContentValue) as TextView).tag as String

                val contentDictId = selectedValues[trainContent]

                jsonObject = JSONObject()
                jsonObject.put("content", contentDictId)
                jsonObject.put("engName", contentEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvTrainContentKey) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llTrainContent) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainContentTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findViewById<View>(R.id.tvTrainContentKey) as TextView).text
                        )
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainContent) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训质量
            var isSelectQuality: Boolean = false
            // Each selected option adds an entry with its own dictId and engName; all of them
            // share the quality title as description. Two selected options give two entries.
            for (qualityBean in dicsAllChildren) {
                if(qualityBean.selected) {
                    jsonObject = JSONObject()
                    jsonObject.put("content", qualityBean.dictId)
                    jsonObject.put("engName", qualityBean.engName)
                    jsonObject.put("description", (findViewById<View>(R.id.tvTrainQualityTitle) as TextView).text)
                    jsonArray.put(jsonObject)
                    isSelectQuality = true
                }
            }
            // 判断必填项
            if(!isSelectQuality && saveType == 0) {
                if ((findViewById<View>(R.id.llTrainQuality) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainQualityTag) as TextView).visibility == View.VISIBLE) {
                    CommonUtils.showToast(
                        this,
                        "请选择" + (findViewById<View>(R.id.tvTrainQualityTitle) as TextView).text
                    )
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainQuality) as LinearLayout).top)
                    return
                }
            }

            // 培训渠道一级渠道
            if (!(findViewById<View>(R.id.tvTrainChannelOneValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvTrainChannelOneValue) as TextView).text.toString()
                // The first-level channel uses channelEngName and the channel title.
                val trainChannelId: String = (findViewById<View>(R.id.tvTrainChannelOneValue) as TextView).tag as String
                val channelOneContent = selectedValues[trainChannelId]

                jsonObject = JSONObject()
                jsonObject.put("content", channelOneContent)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvTrainChannelTitle) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llTrainChannel) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainChannelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findViewById<View>(R.id.tvTrainChannelTitle) as TextView).text
                        )
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainChannel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训渠道二级渠道
            if (!(findViewById<View>(R.id.tvTrainChannelTwoValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvTrainChannelTwoValue) as TextView).text.toString()
                // The second-level channel reuses channelEngName and the same title, so the two
                // channel entries differ only in content and in their order within the array.
                val trainChannelId: String = (findViewById<View>(R.id.tvTrainChannelTwoValue) as TextView).tag as String
                val channelTwoContent = selectedValues[trainChannelId]

                jsonObject = JSONObject()
                jsonObject.put("content", channelTwoContent)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description", (findViewById<View>(R.id.tvTrainChannelTitle) as TextView).text)
                jsonArray.put(jsonObject)
            } else {
                if(saveType == 0) {
                    // 判断必填项
                    if ((findViewById<View>(R.id.llTrainChannel) as LinearLayout).visibility == View.VISIBLE && (findViewById<View>(R.id.tvTrainChannelTag) as TextView).visibility == View.VISIBLE) {
                        CommonUtils.showToast(
                            this,
                            "请选择" + (findViewById<View>(R.id.tvTrainChannelTitle) as TextView).text
                        )
                        (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llTrainChannel) as LinearLayout).top)
                        return
                    }
                }
            }

            // 培训地点
            val trainingPlace: String = if (!(findViewById<View>(R.id.etTrainPlaceValue) as EditText).text.toString().isBlank()) {
                (findViewById<View>(R.id.etTrainPlaceValue) as EditText).text.toString()
            } else {
                ""
            }

            // 开始时间
            var trainingStartTime: String? = null
            // Start and end times stay as display strings in the map; they are turned into
            // timestamps only for the order check.
            if (!(findViewById<View>(R.id.tvStartTimeValue) as TextView).text.toString().isBlank()) {
                trainingStartTime = (findViewById<View>(R.id.tvStartTimeValue) as TextView).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_start_time))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llStartTime) as LinearLayout).top)
                    return
                }
            }
            // 结束时间
            var trainingEndTime: String? = null
            if (!(findViewById<View>(R.id.tvEndTimeValue) as TextView).text.toString().isBlank()) {
                trainingEndTime = (findViewById<View>(R.id.tvEndTimeValue) as TextView).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_end_time))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llEndTime) as LinearLayout).top)
                    return
                }
            }
            // A missing date counts as 0, and the order check runs in both modes once an end
            // date is set, so a draft with a start date but no end date can still be saved.
            val mStartTime: Long = if (trainingStartTime != null) CommonUtils.parseDateToMillis(trainingStartTime) else 0
            val mEndTime: Long = if (trainingEndTime != null) CommonUtils.parseDateToMillis(trainingEndTime) else 0
            // 验证 结束时间 不能小于 开始时间
            if (trainingEndTime != null && mEndTime < mStartTime) {
                CommonUtils.showToast(this, getString(R.string.not_startDate_endDate))
                (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llStartTime) as LinearLayout).top)
                return
            }

            // 培训学时
            var studyHours: String? = null
            // Study hours are sent as typed text, without any numeric parsing.
            if (!(findViewById<View>(R.id.etClassHourValue) as EditText).text.toString().isBlank()) {
                studyHours = (findViewById<View>(R.id.etClassHourValue) as EditText).text.toString()
            } else {
                if(saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_train_study_hour))
                    (findViewById<View>(R.id.nsvEte) as NestedScrollView).smoothScrollTo(0, (findViewById<View>(R.id.llClassHour) as LinearLayout).top)
                    return
                }
            }
            // 学习成绩
            val score: String? = if (!(findViewById<View>(R.id.etClassScoreValue) as EditText).text.toString().isBlank()) {
                (findViewById<View>(R.id.etClassScoreValue) as EditText).text.toString()
            } else {
                // Optional fields become null when blank, so the matching keys are simply not
                // written later.
                null
            }
            // 证书编号
            val certificateNumber: String? = if (!(findViewById<View>(R.id.etCertificateNumValue) as EditText).text.toString().isBlank()) {
                (findViewById<View>(R.id.etCertificateNumValue) as EditText).text.toString()
            } else {
                null
            }
            // 发证日期
            val mCertificationTime: String? = if (!(findViewById<View>(R.id.tvCertificationTimeValue) as TextView).text.toString().isBlank()) {
                (findViewById<View>(R.id.tvCertificationTimeValue) as TextView).text.toString()
            } else {
                null
            }

            // 证书图片
            var imagesPathValue: String? = ""
            // Joins paths with commas, for example ["a.jpg","b.jpg"] gives "a.jpg,b.jpg".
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
            val remark: String = if (!(findViewById<View>(R.id.etRemarkContent) as EditText).text.toString().isBlank()) {
                (findViewById<View>(R.id.etRemarkContent) as EditText).text.toString()
            } else {
                ""
            }


            // Required fields are written when present. When blank they get "" only in mode 1,
            // because in mode 0 the validation above has already returned.
            if (projectName != null && !projectName.isBlank()) {
                dictNameMap["projectName"] = projectName
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["projectName"] = ""
                }
            }
            if (trainingWorkUnit != null && !trainingWorkUnit.isBlank()) {
                dictNameMap["trainingWorkUnit"] = trainingWorkUnit
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["trainingWorkUnit"] = ""
                }
            }
            if (trainingYear != null && !trainingYear.isBlank()) {
                dictNameMap["trainingYear"] = trainingYear
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["trainingYear"] = ""
                }
            }
            if (trainingStartTime != null && !trainingStartTime.isBlank()) {
                dictNameMap["trainingStartTime"] = trainingStartTime
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["trainingStartTime"] = ""
                }
            }
            if (trainingEndTime != null && !trainingEndTime.isBlank()) {
                dictNameMap["trainingEndTime"] = trainingEndTime
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["trainingEndTime"] = ""
                }
            }
            if (studyHours != null && !studyHours.isBlank()) {
                dictNameMap["studyHours"] = studyHours
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["studyHours"] = ""
                }
            }
            // Optional keys are added only when non-blank and are removed otherwise, so a value
            // from an earlier call does not remain in the shared map.
            if (score != null && !score.isBlank()) {
                dictNameMap["studyScore"] = score
            } else {
                dictNameMap.remove("studyScore")
            }
            if (!trainingPlace.isBlank()) {
                dictNameMap["trainingPlace"] = trainingPlace
            } else {
                dictNameMap.remove("trainingPlace")
            }
            if (!remark.isBlank()) {
                dictNameMap["remark"] = remark
            } else {
                dictNameMap.remove("remark")
            }
            if (certificateNumber != null && !certificateNumber.isBlank()) {
                dictNameMap["certificateNumber"] = certificateNumber
            } else {
                dictNameMap.remove("certificateNumber")
            }
            if (mCertificationTime != null && !mCertificationTime.isBlank()) {
                dictNameMap["certificateTime"] = mCertificationTime
            } else {
                dictNameMap.remove("certificateTime")
            }
            // trainingType carries the looked-up form value, not the text shown on screen.
            if (formContent != null && !formContent.isBlank()) {
                dictNameMap["trainingType"] = formContent
            } else {
                if (saveType == 1) {  // 暂存需要传
                    dictNameMap["trainingType"] = ""
                }
            }
            if (imagesPathValue != null && !imagesPathValue.isBlank()) {
                dictNameMap["certificateImagePath"] = imagesPathValue
            } else {
                dictNameMap.remove("certificateImagePath")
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
                editTrainExperienceCustomAdapter.setShowRequiredError(true)
                return
            }

            // An empty attachment list is omitted on submit but sent as "" when caching.
            if (fileJsonList.isNotEmpty()) {
                val jsonString = Gson().toJson(fileJsonList)

                dictNameMap["fileJson"] = jsonString
            } else {
                if (saveType == 1) {  // 暂存需要传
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
            dictNameMap["saveType"] = saveType.toString()
            // 保存 or 缓存
            submitTrainExperience(dictNameMap, saveType)
        }
    }

    /**
     * saveType chooses both the endpoint and the trailing flag: 1 means the save URL with flag 1,
     * while any other value, such as 2, means the submit URL with flag 0.
     */
    private fun submitTrainExperience(map: MutableMap<String, String>, saveType: Int) {
        // saveType 1 saves a draft, anything else submits
        submitExperienceViewModel.submit(
            if (saveType == 1) {
                UrlConfig.getInstance().getSaveTrainExperienceUrl(this)
            } else {
                UrlConfig.getInstance().getSubmitTrainExperienceUrl(this)
            },
            User.getInstance().getRootSelId(this),
            map,
            if (saveType == 1) 1 else 0
        )
    }

    /**
     * 显示确认返回对话框
     */
    /**
     * Whether the form may be submitted: the standard form's required fields (isFormComplete) or
     * the custom form's rules (validateForm, silently).
     */
    private fun canSubmit(): Boolean {
        return if (declareType == 1) isFormComplete() else validateForm()
    }

    /**
     * Offers camera or album at the anchor; the cropped picture comes back through
     * onActivityResult to onPicSelected.
     */
    private fun showPictureSelector(anchor: View) {
        selectPicPopupWindow = PhotoPicker.create(this)
        selectPicPopupWindow?.show(anchor, Gravity.BOTTOM)
    }

    private fun showConfirmBackDialog() {
        // Dismisses any dialog still showing so that repeated back presses do not stack dialogs.
        if (videoDialog != null) {
            videoDialog?.dismiss()
        }

        // The builder is rebuilt on every call, which also initializes the lateinit field here.
        builder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setMessage(getString(R.string.confirm_choose_save_back))
        // OK closes the dialog and finishes the activity without saving; Cancel only closes the
        // dialog.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        videoDialog = builder.create(0)
        // Touching outside cannot dismiss the dialog, so the user must choose OK or Cancel.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }
}
