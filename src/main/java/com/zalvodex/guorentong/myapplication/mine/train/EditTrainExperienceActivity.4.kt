/*
 * Hosts a screen that edits training-experience entries shown as rows of a RecyclerView, with
 * state fields for the record, category rows, input mode and picked files, plus activity-scoped
 * view models for loading, uploading and submitting. initAnnexes builds the row adapter from
 * categoryDataList and adapterMode and attaches it to the list. It then routes each row event by
 * its type code either to onItemClicked, to onCustomFieldChanged, or into the map from
 * getInputValues keyed by the row's engName. After each stored value, and once at setup, the
 * submit button's enabled state is reset from hasUserInput.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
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

class EditTrainExperienceActivity : CommonBaseActivity() {
    companion object {
        /**
         * Starting value of adapterMode, so rows are built in mode 2 unless adapterMode is changed
         * before initAnnexes runs.
         */
        const val DEFAULT_ROW_TYPE = 2
    }

    private var experienceContent: String? = null
    private var studyRecordId: String? = null
    private var studentInfo: GetStudentInfoResponseUser? = null
    private var categoryId: String? = null
    /**
     * Assigned only in initAnnexes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customAdapter: EditTrainExperienceCustomAdapter
    private var filePath: String? = null
    private var picPath: String? = null
    private var categoryDataList = mutableListOf<StudyRecordCategoryCustomResponseData>()
    private val selectedValues = mutableMapOf<String, String>()
    private var adapterMode: Int = DEFAULT_ROW_TYPE
    private var requestType: Int = 1
    private var dicsAllChildrenMap = mutableMapOf<String, DicsAllChildrenResponseBean>()
    private var videoDialog: CustomBVideoDialog? = null
    /**
     * Each delegate creates its view model on first access, tied to this activity so it outlives
     * configuration changes.
     */
    private val applyExperienceDescViewModel by viewModels<ApplyTrainExperienceDescViewModel>()
    private val applyCustomDescViewModel by viewModels<ApplyTrainCustomExperienceDescViewModel>()
    private val mTrainUserInfoViewModel by viewModels<TrainUserInfoViewModel>()
    private val dicsAllChildrenViewModel by viewModels<DicsAllChildrenViewModel>()
    private val mStudyRecordCategoryViewModel by viewModels<StudyRecordCategoryViewModel>()
    private val studyRecordCategoryCustomViewModel by viewModels<StudyRecordCategoryCustomViewModel>()
    private val submitTrainExperienceViewModel by viewModels<SubmitTrainExperienceViewModel>()
    private val updatePicViewModel by viewModels<UpdatePicViewModel>()
    private val updateFileViewModel by viewModels<UpdateFileViewModel>()

    private fun initAnnexes() {
        customAdapter =
                EditTrainExperienceCustomAdapter(this, categoryDataList, adapterMode).apply {
                    setHeaderLayout(R.layout.edit_train_experience_head_layout)
                }
        findViewById<RecyclerView>(R.id.rlEte).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlEte).adapter = customAdapter
        // Type codes 111, 222 and 6 go to onItemClicked with the same code, 1 and 4 store raw
        // text, 5 stores formatted text, and 0 goes to onCustomFieldChanged; any other code is
        // ignored.
        customAdapter.setOnItemClickListener { view, s, data, position, type ->
            data ?: return@setOnItemClickListener
            LogUtils2.e(getTag2(this), "点击")
            when (type) {
                111 -> onItemClicked(this, view, data, position, 111)
                222 -> onItemClicked(this, view, data, position, 222)
                // The also block runs even when engName or s is null, so the button state is
                // refreshed on every type 4 event.
                4 -> data.engName?.let { engName -> s?.let { getInputValues(this)[engName] = it } }.also {
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasUserInput())
                }
                1 ->
                    data.engName?.let { engName ->
                        s?.let { getInputValues(this)[engName] = it }
                    }.also { findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasUserInput()) }
                5 -> {
                    data.engName?.let { engName ->
                        s?.let {
                            getInputValues(this)[engName] =
                                    CommonUtils.formatDecimal(it, data.dictFormat?.toInt() ?: 0)
                        }
                    }
                    findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasUserInput())
                }
                6 -> onItemClicked(this, view, data, position, 6)
                0 -> onCustomFieldChanged(this, data, data.dictId)
            }
        }
        // Sets the button state before any row event arrives, so it matches whatever input is
        // already present.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasUserInput())
    }

}
