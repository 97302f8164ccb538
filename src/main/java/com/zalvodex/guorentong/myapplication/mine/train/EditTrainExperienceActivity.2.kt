/*
 * Lets the user edit a training-experience record: it fills the form from a loaded record,
 * collects the year and custom dates through pickers, and sends the result as a draft or a
 * submission. fillForm copies the fields of train into the views and matches its mode and level
 * against businessDicts. The pickers write their choices into the views, into categoryDataList and
 * into customDictIdMap, then refresh the submit button. submitTrainExperience hands a field map to
 * the view model, picking the draft or submit endpoint by saveType.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel

import app.util.CommonUtils
import app.util.UrlConfig
import dialog.PickerDialog
import app.util.DateFormatUtils

import kotlinx.android.synthetic.main.activity_edit_train_experience.*

import java.util.Date

class EditTrainExperienceActivity : CommonBaseActivity() {

    private var TAG = "EditTrainExperienceActivity"
    private var train: TrainExperienceDescResponseTrain? = null
    private var businessDicts: List<DicsAllChildrenResponseData>? = null
    private var modeEngName: String? = null
    private var channelEngName: String? = null
    private var channelOneDictId: String? = null
    private var contentDictId: String? = null
    /**
     * onDateSelected indexes this list by the adapter position, so it must hold an entry for every
     * row that can open a date picker.
     */
    private var categoryDataList: List<StudyRecordCategoryCustomResponseData> = mutableListOf()
    private var dicsChildrenList: List<DicsAllChildrenResponseData> = mutableListOf()
    private lateinit var picker: PickerDialog
    private lateinit var yearList: List<Int>
    private val selectedValues = mutableMapOf<String, String>()
    private var declareType: Int = 1
    private var selectedYearIndex: Int = 1
    private var dicsBeanMap = mutableMapOf<String, DicsAllChildrenResponseBean>()
    private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter
    /**
     * Maps each custom row's engName to either one date or a "start|end" range.
     */
    private var customDictIdMap = mutableMapOf<String, String>()
    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    private val submitExperienceViewModel: SubmitTrainExperienceViewModel by lazy {
        ViewModelProvider(this).get(SubmitTrainExperienceViewModel::class.java)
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
            else -> data.engName?.let { customDictIdMap[it] = time }
        }
        // Redraws the rows so they show the new times, then recomputes whether the submit button
        // is enabled.
        editTrainExperienceCustomAdapter.notifyDataSetChanged()
        lbSubmit.setmBtnEnabled(checkInputComplete())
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

    private fun onYearSelected(
        options1: Int, options2: Int, options3: Int, v: View?,
    ) {
        // options1 is the chosen row, so the shown year is read back from yearList.
        tvYearValue.text = yearList[options1].toString()
        lbSubmit.setmBtnEnabled(canSubmit())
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

    companion object {
        private const val DEFAULT_ROW_TYPE = 2
    }
}
