/*
 * Edits a training-experience record on one screen: dictionary fields, custom category fields,
 * dates and an attachment list. Each picker writes the chosen label into a TextView that it finds
 * by tag, records the chosen id in a map, and then re-checks whether the submit button may be
 * enabled. Standard dictionary choices go into selectedValues, keyed by the option's pid.
 * Custom-field choices go into customDictIdMap, keyed by the field's engName. Picking the
 * first-level channel clears the second-level channel and asks DicsAllChildrenViewModel for that
 * channel's children. Attachments are always read again from train.fileJson.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import filter.DictInputFilter
import filter.LengthInputFilter

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseChildren
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

import permission.PermissionRequester

import java.util.Calendar
import java.util.Date

import kd.PickerDialog

import app.util.CommonUtils
import app.util.UrlConfig

import app.util.DateFormatUtils

class EditTrainExperienceActivity : CommonBaseActivity() {

    companion object {
        /**
         * The two request codes must stay distinct so that picture and file requests can be told
         * apart.
         */
        const val REQUEST_CODE_PIC = 1
        const val REQUEST_CODE_FILE = 2
    }

    private var TAG = "EditTrainExperienceActivity"

    private var declareId: String? = null
    private var declareName: String? = null
    private var levelDictId: String? = null
    private var modeDictId: String? = null
    private var businessDicts: MutableList<DicsAllChildrenResponseData>? = null
    private var flowApply: TrainExperienceDescResponseFlowApply? = null

    private var channelEngName: String? = null
    private var levelEngName: String? = null
    private var modeEngName: String? = null
    private var functionEngName: String? = null
    private var categoryEngName: String? = null
    private var qualityEngName: String? = null
    private var contentEngName: String? = null

    private var studentUser: GetStudentInfoResponseUser? = null
    private var experienceContent: String? = null
    private var channelOneDictId: String? = null
    private var projectChannelTwoDictid: String? = null
    private var qualityDictId: String? = null
    private var categoryDictId: String? = null
    private var contentDictId: String? = null
    private var functionDictId: String? = null

    private lateinit var picker: PickerDialog
    private lateinit var length50Filter: LengthInputFilter
    private lateinit var length100Filter: LengthInputFilter
    private lateinit var emojiFilter: DictInputFilter

    private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter
    private lateinit var qualityAdapter: TrainQualityAdapter

    private var annexAdapter: AnnexAdapter? = null
    private var certificationPicAdapter: CertificationPicAdapter? = null

    // 自定义分类数据
    private var studyRecordCategories: MutableList<StudyRecordCategoryResponseData> = mutableListOf()
    private var categoryDataList: MutableList<StudyRecordCategoryCustomResponseData> = mutableListOf()
    private var dicsChildrenList: MutableList<DicsAllChildrenResponseData> = mutableListOf()
    private var dicsAllChildren: MutableList<DicsAllChildrenResponseData> = mutableListOf()

    // 选中的字典项：key = 选项的 pid，value = 选中 dictId
    private val selectedValues = mutableMapOf<String, String>()

    // 当前页面状态
    private var adapterMode = 2

    // 申报类型
    private var declareType = 1
    private var selectedYearIndex = 1
    private lateinit var yearList: MutableList<Int>

    // 图片
    private var picPaths: MutableList<String> = mutableListOf()

    // 附件列表
    private var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = mutableListOf()
    /**
     * Holds the record being edited; refreshAnnexList takes its attachment list from here, so it
     * must be set before that method is called.
     */
    private var train: TrainExperienceDescResponseTrain? = null

    // 培训经历记录
    private var trainingRecordList: MutableList<TrainExperienceDescResponseTrainingRecord> = mutableListOf()

    // 字典选项数据
    private var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()

    private var dictNameMap: MutableMap<String, String> = mutableMapOf()

    // 自定义字段：英文名 -> dictId
    private var customDictIdMap = mutableMapOf<String, String>()

    /**
     * Each view model is built lazily on first access. ViewModelProvider with NewInstanceFactory
     * needs a no-argument constructor and keeps the instance scoped to this activity. All later
     * reads return that same object.
     */
    private val mApplyTrainExperienceDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ApplyTrainExperienceDescViewModel::class.java]
    }
    private val mApplyTrainCustomExperienceDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ApplyTrainCustomExperienceDescViewModel::class.java]
    }
    private val mTrainUserInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TrainUserInfoViewModel::class.java]
    }
    private val mDicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[DicsAllChildrenViewModel::class.java]
    }
    private val mStudyRecordCategoryViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[StudyRecordCategoryViewModel::class.java]
    }
    private val mStudyRecordCategoryCustomViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[StudyRecordCategoryCustomViewModel::class.java]
    }
    private val mSubmitTrainExperienceViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SubmitTrainExperienceViewModel::class.java]
    }
    private val mUpdatePicViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UpdatePicViewModel::class.java]
    }
    private val mUpdateFileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UpdateFileViewModel::class.java]
    }
    //视频播放
    private var videoDialog : CustomBVideoDialog? = null
    private lateinit var dialogBuilderHelper: PermissionRequester
    lateinit var videoDialogListener : CustomBVideoDialog.VideoDialogBuilder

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
            mDicsAllChildrenViewModel.loadDicsAllChildren(
                UrlConfig.getInstance().getDicsAllChildren(this, projectChannelTwoDictid),
                projectChannelTwoDictid ?: "",
                false
            )
        }
        // Recomputed after every pick, because a selection, or the clearing of the second level,
        // can change whether the form is complete.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isSubmitEnabled())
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
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            // 点击确定回调
            onCustomOptionSelected(key, data, options1, option2, options3, v)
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
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isCustomSubmitEnabled())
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
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isSubmitEnabled())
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
            onDateSelected(view, mode, data, index, date, v)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // This picker also opens on today, whatever date the field already shows.
        timePicker.setDate(Calendar.getInstance())
        timePicker.show()
    }

}
