/*
 * Backs the screen for editing one training-experience record: current field values sit in
 * dictNameMap under field keys, and these keys drive both the user-input check and the comparison
 * against the loaded train record. isFormComplete reads the on-screen views directly, so it needs
 * the layout to be inflated. The companion handlers take the activity and a response bean that may
 * be null, and fill the picture, annex-file and custom-category lists and their adapters. train
 * must be set before isStandardFormChanged meets any field key, and the custom adapter must be
 * initialised before a non-empty category result arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import app.util.DateFormatUtils
import filter.LengthInputFilter
import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import app.util.CommonUtils
import app.util.LogUtils2

class EditTrainExperienceActivity : CommonBaseActivity() {

    /**
     * Certificate image paths in upload order; each successful picture upload appends one path.
     */
    private var picPaths: MutableList<String> = mutableListOf()

    private var categoryDataList: List<StudyRecordCategoryCustomResponseData> = mutableListOf()
    /**
     * Annex file entries; replaced wholesale by the detail result and appended to by each file
     * upload.
     */
    private var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = mutableListOf()

    private var dicsChildrenList = mutableListOf<DicsAllChildrenResponseData>()
    private var dicsAllChildren = mutableListOf<DicsAllChildrenResponseData>()
    private var dicsBeanMap = mutableMapOf<String, DicsAllChildrenResponseBean>()

    private var annexAdapter: AnnexAdapter? = null
    private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter
    private var certificationPicAdapter: CertificationPicAdapter? = null

    /**
     * Field key to current text value; isStandardFormChanged compares it with train, and
     * hasUserInput scans it ignoring the saveType entry.
     */
    private var dictNameMap: MutableMap<String, String> = mutableMapOf()

    private var channelOneDictId: String? = null
    private var modeEngName: String? = null
    private var businessDicts: List<DicsAllChildrenResponseData>? = null
    private var train: TrainExperienceDescResponseTrain? = null
    private lateinit var length50Filter: LengthInputFilter

    /**
     * Custom category engName mapped to either its single-select dict id or its free contents,
     * filled by handleCategoryCustomResult.
     */
    private var customDictIdMap = mutableMapOf<String, String>()

    /**
     * 是否有时用户输过
     */
    private fun hasUserInput(): Boolean {
        // Example: {"saveType":"1","remark":""} gives false; adding "projectName":"A" makes it
        // true.
        return dictNameMap.any { entry ->
            entry.key != "saveType" && entry.value.isNotEmpty()
        }
    }

    /**
     * 标准表单是否改变过
     */
    private fun isStandardFormChanged(): Boolean {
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
                        // the outcome for the training type ends the whole check
                        return businessDicts!!.none { value == it.dictId }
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

    companion object {
        const val DEFAULT_ROW_TYPE: Int = 2

        private fun handleCategoryCustomResult(
            activity: EditTrainExperienceActivity,
            response: StudyRecordCategoryCustomResponseBean?
        ) {
            if (response === null) return
            // A null data list becomes empty, so the button state is still refreshed in the else
            // branch below.
            activity.categoryDataList = response.data ?: mutableListOf()
            if (activity.categoryDataList.isNotEmpty()) {
                activity.editTrainExperienceCustomAdapter.z(activity.categoryDataList)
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
            activity.certificationPicAdapter?.z(activity.picPaths)
            LogUtils2.e("TAG", "imagePathList---${activity.picPaths}")
            // The first path gets a full refresh; later ones notify one insertion at the position
            // that e() returns.
            if (activity.picPaths.isNotEmpty() && activity.picPaths.size == 1) {
                activity.certificationPicAdapter?.notifyDataSetChanged()
            } else {
                activity.certificationPicAdapter?.let {
                    it.notifyItemInserted(it.e())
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
                activity.annexAdapter?.z(activity.fileJsonList)
                LogUtils2.e("TAG", "fileJson---${activity.fileJsonList}")
                // Same refresh rule as pictures: a full refresh for the first entry, an insertion
                // notice after that.
                if (activity.fileJsonList.isNotEmpty() && activity.fileJsonList.size == 1) {
                    activity.annexAdapter?.notifyDataSetChanged()
                } else {
                    activity.annexAdapter?.let {
                        it.notifyItemInserted(it.e())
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
                    activity.annexAdapter?.z(activity.fileJsonList)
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
}
