/*
 * Shows a form of the fields that a face-to-face project requires from the student, lets the user
 * fill them through text input, option pickers, a date picker, an area picker and a photo picker,
 * and submits them. requestProjectInfo asks the view model for the project's fields, and the
 * studentRequired reply replaces requiredList. loadDictionaries then fills display names from
 * bundled JSON dictionaries and requests remote ones, whose observers call fillDicValues to attach
 * ids. Picker callbacks write straight into the shared FaceProjectCompleteInfoResponseRequired
 * objects that the adapter renders, and the adapter's change callback runs updateSubmitColor,
 * which gates the title-bar submit. Snapshots of the form, taken after loading, let onBackPressed
 * ask for confirmation only when something changed.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.buildingedu.R as BuildingR
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import app.util.DateFormatUtils
import app.util.PhotoPicker
import app.util.AreaDataRepository
import app.util.CommonUtils
import config.AssetJsonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import java.util.Calendar

/**
 * Keeps all form state in fields shared by the observers and picker callbacks. requiredList is the
 * one list that the adapter, the completeness checks and the submission all read, so pickers write
 * into its elements rather than copying them.
 */
class FaceProjectCompleteInfoActivity : CommonBaseActivity() {

    private var spareCount: Int = 0

    /**
     * Filled from the "projectID" extra in initData; it is an empty string when the extra is
     * absent.
     */
    private var projectId = ""

    /**
     * National ID read from User in initView. It is passed with realName and attestState to every
     * project-info request, including the one from reloadData.
     */
    private var idCard: String= ""

    /**
     * Back-confirmation dialog. showBackConfirmDialog dismisses any previous one before creating
     * another, so at most one is on screen.
     */
    private var dialog: CustomBVideoDialog? = null

    /**
     * Builder for the back-confirmation dialog, rebuilt on each showBackConfirmDialog call.
     */
    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder
    //证件类别字典
    private var certificateDics : List<DicBean.DataBean>? = null
    //性别字典
    private var genderDics : List<DicBean.DataBean>? = null
    //民族字典
    private var ethnicityDics: List<DicBean.DataBean>? = null
    //政治面貌字典
    private var politicalStatusDics : List<DicBean.DataBean>? = null
    //学历字典
    private var diplomaDics : List<DicBean.DataBean>? = null
    //学位字典
    private var degreeDics : List<DicBean.DataBean>? = null

    /**
     * Key sent with one of the two engName requests in initData. onEngNameLoaded compares
     * bean.engName with it to route that reply to dutiesEngNames.
     */
    private val dutiesKey = "duties"

    /**
     * Key for the second engName request. onEngNameLoaded sends every reply whose engName differs
     * from dutiesKey to engNameList, so the reply for this key lands there.
     */
    private val rankKey = "rank"

    private var firstLoad = true

    private var changeDialog: CustomBVideoDialog? = null

    private lateinit var changeBuilder: CustomBVideoDialog.VideoDialogBuilder

    /**
     * Level-unit options from getLevelUnitListData. fillDicValues matches field "20" against them
     * by name, and showPickerFor offers them for that field.
     */
    private var levelUnitList: List<LevelUnitListResponseData>? = null

    /**
     * Page number sent with the project-info request; nothing in this class changes it from 1.
     */
    private var pageIndex = 1

    /**
     * Set from the clicked row on each type 5 (photo) click, together with photoView and
     * selectedPosition. Being lateinit, these views hold nothing before the first photo click.
     */
    private lateinit var addPhotoView: View

    private lateinit var photoView: View
    //图片选择器

    private var photoPicker: PhotoPicker? = null

    /**
     * Taken from the "subid" extra in initData and sent with both the project-info request and the
     * update. As a lateinit, it must be assigned before requestProjectInfo or a submit runs.
     */
    private lateinit var subId: String

    private var lastSelectedId: String? = null

    /**
     * Taken from the "rootSelId" extra; sent with both engName requests and with the project-info
     * request.
     */
    private lateinit var rootSelId: String

    /**
     * Maps a first-level subject id to its child options, built by buildSubjectDics from the
     * workType 3 dictionary. showDicsPicker treats an empty or absent entry as a reason to hide
     * the second selector.
     */
    private var secondLevelDics: Map<String, List<CompleteInfoDicsResponseData>>? = null

    /**
     * Id of the chosen first-level subject for field "16". fillDicValues sets it on load and
     * showDicsPicker sets it on a pick; while it is null, the level-2 branch of showPickerFor
     * shows nothing.
     */
    private var selectedSubId: String? = null

    /**
     * First-level subject options offered for field "16" at level 1.
     */
    private var subjectFatherList: List<CompleteInfoDicsResponseData>? = null

    private var subjectDics : CompleteInfoSubjectDicsBean? = null
    //专业分类
    private var subjectList: List<CompleteInfoDicsResponseData>? = null

    /**
     * WorkType 2 dictionary, matched against field "15".
     */
    private var dicsType2List: List<CompleteInfoDicsResponseData>? = null

    private lateinit var studentRequired: CompleteInfoResponseStudentRequired

    /**
     * WorkType 1 dictionary, matched against field "14".
     */
    private var dicsType1List: List<CompleteInfoDicsResponseData>? = null

    /**
     * The workType 8 and 9 dictionaries serve fields "26" and "28". For these fields, firstValueId
     * carries the entry's scCode instead of its id.
     */
    private var dicsType8List : List<CompleteInfoDicsResponseData>? = null

    private var dicsType9List : List<CompleteInfoDicsResponseData>? = null

    /**
     * True only after updateSubmitColor finds every required field filled; the title-bar submit
     * callback does nothing while it is false.
     */
    private var dataComplete = false

    /**
     * Nullable because it is created in initView; initListener and the notify calls reach it
     * through ?. and do nothing while it is null.
     */
    private var infoAdapter: FaceProjectCompleteInfoAdapter? = null

    /**
     * Baselines for onBackPressed. formValues and initialStateText are rebuilt from requiredList
     * after loadDictionaries and after every dictionary reply, so values those steps fill in do
     * not count as user edits.
     */
    private var initialStateText: String? = null

    private var formValues: Map<String, String>? = mutableMapOf()

    /**
     * Student id from the studentRequired reply; submitted as an empty string while it is null.
     */
    private var studentId: String? = null

    /**
     * Options for field "13", filled by the rank engName reply.
     */
    private var engNameList: List<EngNameResponseData>? = null

    /**
     * Options for field "12", filled by the duties engName reply.
     */
    private var dutiesEngNames: List<EngNameResponseData>? = null

    private var level1Index = 0

    companion object {
        const val MODE_SELECT = 1
        const val MODE_CHANGE = 2

        /**
         * Starts the screen with the three extras that initData reads. The keys here and in
         * initData must stay identical, including the "projectID" and "subid" spelling.
         */
        fun launch(context: Activity, projectId: String, subId: String, rootSelId: String) {
            val intent = Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
            }
            context.startActivity(intent)
        }

        /**
         * Uses the same extras as launch. After a successful submit the screen calls setResult(2)
         * and finishes, so the caller receives result code 2 for requestCode.
         */
        fun launchForResult(context: Activity, projectId: String, subId: String, rootSelId: String, requestCode: Int) {
            val intent = Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var tipsView: TextView? = null
    //注意事项
    private var attentionView: TextView? = null

    /**
     * Header holding the tips and attention text. It is added to the adapter in initView and again
     * each time showSubmitButton runs.
     */
    private var headerView: View? = null

    /**
     * Attestation state read from User, passed to the adapter and to project-info requests.
     */
    private var attestState: Int = 0
    //级联字典map
    private val childrenBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = LinkedHashMap()
    //项目所需信息对应有页面常显示的对应集合
    private var requiredList: MutableList<FaceProjectCompleteInfoResponseRequired> = mutableListOf()

    private var realName: String = ""

    private var newStrPref: String? = null

    /**
     * Row index (not counting the header) of the row whose photo picker was opened last.
     */
    private var selectedPosition: Int = 0

    /**
     * Created on first access. ViewModelProvider stores one instance per activity, so every access
     * and every observer in initData share it. NewInstanceFactory needs a no-argument constructor.
     */
    private val mFaceProjectCompleteInfoViewModel: FaceProjectCompleteInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceProjectCompleteInfoViewModel::class.java)
    }

    private val mDicsAllChildrenViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DicsAllChildrenViewModel::class.java)
    }

    private val mEngNameViewModel: EngNameViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EngNameViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here, because every later findViewById, including the title bar's
        // rightTv, depends on it.
        setContentView(R.layout.activity_face_project_complete_info)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Releases picker resources whenever the screen stops. A new PhotoPicker is created on
        // each photo click, so nothing from before this call is reused.
        PhotoPicker.release()
    }


    /**
     * Builds the title bar, adapter and header, reads the user's identity from User, then sends
     * the first project-info request. Its result arrives through the observers registered in
     * initData.
     */
    override fun initView() {
        //顶部标题
        val title = getString(R.string.join_train_info)
        //提交按钮
        val registerText = "提交"
        // Grey for the submit text until updateSubmitColor turns it blue.
        val topBackColor = resources.getColor(R.color.color_61000000)
        val topTvSize = resources.getDimension(R.dimen.sp_14)
        // The right-text callback is the submit action. It runs only when dataComplete is true,
        // then lets checkRequired validate the values: a blank result means valid and the update
        // is sent, while any other string is shown as the error.
        initTitleBar(
            title,
            rightText = registerText,
            rightTextColor = topBackColor,
            rightTextSize = topTvSize,
            isRightImage = false,
        ) {
            //右上角提交
            if (dataComplete) {
                //检验信息是否有错
                val checkRequired = mFaceProjectCompleteInfoViewModel.checkRequired(requiredList, childrenBeanMap)
                if (checkRequired.isBlank()) {
                    // Sends requiredList exactly as the pickers have edited it in place.
                    mFaceProjectCompleteInfoViewModel.submitUpdate(
                        UrlConfig.getInstance().getFaceProjectCompleteInfoUpdateUrl(this@FaceProjectCompleteInfoActivity),
                        subId,
                        studentId ?: "",
                        requiredList
                    )
                }else {
                    CommonUtils.showToast(this@FaceProjectCompleteInfoActivity, checkRequired)
                }
            }
        }

        // Hidden here and made visible again by showSubmitButton on the next line, which also sets
        // the text; the load-error observer hides it again.
        findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        //显示提交按钮
        showSubmitButton()
        // User data is read before the adapter is built because the adapter takes attestState. The
        // adapter first gets the still-empty requiredList and receives the real rows later through
        // refreshData.
        attestState = User.getInstance().getAttestState(this)
        realName = User.getInstance().getRealName(this)
        idCard = User.getInstance().getIdCard(this)

        //adapter配置
        infoAdapter = FaceProjectCompleteInfoAdapter(this, requiredList, attestState)

        //recyclerview基本设置
        findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager = LinearLayoutManager(this)
        //注意事项模块
        headerView = LayoutInflater.from(this)
            .inflate(
                R.layout.header_complete_info,
                findViewById<RecyclerView>(R.id.rvCompleteInfo),
                false
            )
        tipsView = headerView!!.findViewById(BuildingR.id.tvTips)

        attentionView = headerView!!.findViewById(R.id.tvAttention)
        //头行
        infoAdapter?.setHeaderView(headerView)

        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = infoAdapter

        // The reply arrives through getStudentRequiredData or getStudentRequiredError, both
        // observed in initData.
        requestProjectInfo(attestState, realName, idCard)
    }

    override fun initListener() {
        // One listener covers every row: onDataChange rechecks completeness, and onItemClick
        // routes each row type to its input handler.
        infoAdapter?.setOnItemFixListener(object : FaceProjectCompleteInfoAdapter.OnItemFixListener {

            override fun onItemChanged(
                required: FaceProjectCompleteInfoResponseRequired?,
                mode: Int,
                checkRequiredList: List<FaceProjectCompleteInfoResponseRequired>?,
            ) {
                // Recomputes dataComplete and recolours the submit text after any change that the
                // adapter reports.
                updateSubmitColor()
            }

            override fun onItemInput(
                view: View?,
                data: String?,
                required: FaceProjectCompleteInfoResponseRequired?,
                position: Int,
                type: Int,
            ) {
                // Rows without data, or marked not editable, ignore clicks, so fixed fields keep
                // their loaded values.
                if (required == null) return
                if (!required.editable) return

                val requiredId = required.id
                when (type) {
                    //纯输入框
                    1 -> required.value = data
                    //模糊单选
                    2 ->
                        if (requiredId != "1" && requiredId != "4" && view != null)
                            // Fields "1" and "4" never open a picker from a type 2 click; field
                            // "4" reaches its picker through the first selector of a type 6 row
                            // instead.
                            showPickerFor(view, required, position = position)
                    //日历选择
                    3 ->
                        view?.let { openDatePicker(it, required) }
                    //级联选择
                    4 ->
                        if (view != null) when (view.id) {
                            // The first level lists children cached under the field id, loaded in
                            // initData for rows with type 2 and flag 4. If that load has not
                            // arrived, showCascadePicker only shows a toast.
                            BuildingR.id.cetCascadeFirstSelect ->
                                showCascadePicker(
                                    view,
                                    required,
                                    childrenBeanMap[required.id]?.data,
                                    1,
                                    position
                                )
                            // The second level lists children cached under the chosen first-level
                            // id, which showCascadePicker requests after a first-level pick.
                            BuildingR.id.cetCascadeSecondSelect ->
                                showCascadePicker(
                                    view,
                                    required,
                                    childrenBeanMap[required.firstValueId]?.data,
                                    2,
                                    position
                                )
                        }
                    //照片选择
                    5 ->
                        if (view != null) {
                            //隐藏软键盘
                            CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
                            // The clicked row's image views and position are stored in fields so
                            // they outlive this callback.
                            photoView = view.findViewById(BuildingR.id.ivPhoto)
                            addPhotoView = view.findViewById(BuildingR.id.ivAddPhoto)
                            selectedPosition = position
                            photoPicker = PhotoPicker.create(this@FaceProjectCompleteInfoActivity)
                            photoPicker?.run {
                                // Cropping is always on. Only fields "8" and "19" get a fixed
                                // aspect ratio and output size (295x413 and 413x626); other fields
                                // keep the picker's own defaults.
                                setEnableCrop(true)
                                when (required.id) {
                                    "8" -> {
                                        setAspectRatio(295, 413)
                                        setOutputSize(295, 413)
                                    }

                                    "19" -> {
                                        setAspectRatio(413, 626)
                                        setOutputSize(413, 626)
                                    }
                                }
                            }
                            photoPicker?.show(view,80)
                        }
                    //右有输入框-两个选择器
                    6 -> {
                        if (view != null) when (view.id) {
                            BuildingR.id.cetSelectEditFirstSelect -> {
                                // Fields "7" and "9" pick a province/city/district path; other
                                // fields of this row type pick from a dictionary.
                                if (requiredId == "7" || requiredId == "9") {
                                    showAreaPicker(view, required)
                                } else {
                                    showPickerFor(view, required, position = position)
                                }
                            }
                            BuildingR.id.cetSelectEditSecondEdit ->{
                                required.secondValue = data
                                // The value joins both halves with "$": a first half of "A" and a
                                // second half of "123" give "A$123". It is rebuilt each time the
                                // second half is edited.
                                required.value = required.firstValue + "$" + required.secondValue
                            }
                        }

                    }
                    9 -> {
                        // Type 9 stores the raw text, like type 1.
                        required.value = data
                    }
                }

            }
        })
    }

    /**
     * Reads the extras that launch wrote (empty strings if absent), registers an observer for each
     * view-model stream, and ends by requesting the duties and rank option lists.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectID").orEmpty()
        subId = intent.getStringExtra("subid").orEmpty()
        rootSelId = intent.getStringExtra("rootSelId").orEmpty()
        // Each view model's load state is handed to the base activity's observeState, with this
        // activity as both the owner and the handler.
        mDicsAllChildrenViewModel.getUiState().bind(this, this)

        mDicsAllChildrenViewModel.resultLiveData().observe(this) { bean ->
            onChildrenLoaded(bean)
        }

        mEngNameViewModel.getUiState().bind(this, this)

        mEngNameViewModel.responseData.observe(this) {
            onEngNameLoaded(it)
        }

        mFaceProjectCompleteInfoViewModel.getUiState().bind(this, this)

        // Main load path: replaces requiredList, shows submit, fills and requests dictionaries,
        // then asks for the first-level children of every row with type 2 and flag 4. The local
        // requiredList shadows the field, hence this.requiredList.
        mFaceProjectCompleteInfoViewModel.getStudentRequiredData().observe(this) { studentRequired ->
            studentRequired ?: return@observe
            val requiredList = studentRequired.requiredList
            // A null list becomes an empty one, so later loops and the adapter never see null.
            this.requiredList = if (requiredList != null) {
                requiredList.toMutableList()
            } else mutableListOf()
            studentId = studentRequired.studentId
            showSubmitButton()
            loadDictionaries()

            for (item in this.requiredList) {
                if (item.type == 2 && item.flag == 4) {
                    // These are level 1 requests. onChildrenLoaded only caches level 1 replies and
                    // updates rows only for levels above 1.
                    mDicsAllChildrenViewModel.requestDicsAllChildren(
                        UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@FaceProjectCompleteInfoActivity, item.id),
                        item.id ?: "",
                        false,
                        1
                    )
                }
            }
        }

        mFaceProjectCompleteInfoViewModel.getStudentRequiredError().observe(this) { message ->
            message ?: return@observe
            // A failed load hides the submit text, so an empty form cannot be submitted.
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            CommonUtils.showToast(this, message)
        }

        mFaceProjectCompleteInfoViewModel.getDicsData().observe(this) { bean ->
            bean ?: return@observe
            // The reply's workType says which dictionary it is. Each reply triggers a full
            // fillDicValues pass, so the dictionaries may arrive in any order.
            when (bean.workType) {
                1 -> dicsType1List = bean.data
                2 -> dicsType2List = bean.data
                3 -> {
                    subjectList = bean.data
                    // WorkType 3 holds every subject entry. buildSubjectDics splits them into the
                    // first-level list and a map from parent id to children.
                    subjectDics = mFaceProjectCompleteInfoViewModel.buildSubjectDics(bean)
                    subjectFatherList = subjectDics?.completeInfosDicsFatherList
                    secondLevelDics = subjectDics?.completeInfosDicsSonList
                }
                8 -> dicsType8List = bean.data
                //身份类别
                9 -> dicsType9List = bean.data
            }
            fillDicValues()
            // Taking the baseline again after the fill keeps the ids and names added here from
            // making onBackPressed ask for confirmation.
            formValues = mFaceProjectCompleteInfoViewModel.buildFormValues(requiredList)
            initialStateText = mFaceProjectCompleteInfoViewModel.buildStateText(requiredList)
        }

        mFaceProjectCompleteInfoViewModel.getDicsError().observe(this) {
        }

        mFaceProjectCompleteInfoViewModel.getLevelUnitListData().observe(this) { bean ->
            bean ?: return@observe
            levelUnitList = bean.data
            // Level units go through the same fill pass but, unlike the dictionary observer, do
            // not retake the back-press baseline.
            fillDicValues()
        }

        mFaceProjectCompleteInfoViewModel.getLevelUnitListError().observe(this) {
        }

        // On success: a toast, result code 2 for launchForResult callers, then close.
        mFaceProjectCompleteInfoViewModel.getUpdateData().observe(this) { response ->
            response ?: return@observe
            CommonUtils.showToast(this, "提交成功")
            setResult(2)
            finish()
        }

        mFaceProjectCompleteInfoViewModel.getUpdateError().observe(this) { error ->
            error ?: return@observe
            // A failed update only shows a toast; the form stays open with its values so the user
            // can try again.
            CommonUtils.showToast(this, getString(R.string.enroll_fail))
        }
        // Both engName lists are requested with the same URL and rootSelId and differ only in the
        // key; the replies may arrive in either order.
        mEngNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this@FaceProjectCompleteInfoActivity), dutiesKey, rootSelId)
        mEngNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this@FaceProjectCompleteInfoActivity), rankKey, rootSelId)
    }

    override fun onReload() {
        // Repeats the first request with the identity cached in initView.
        requestProjectInfo(attestState, realName, idCard)
    }

    /**
     * Caches every children reply under its pid, or under an empty string when pid is null. For
     * level 2 replies it sets the row's secondShowFlag to 0 when the list is empty and 1
     * otherwise, then redraws the row offset by the header count: position 3 with one header
     * refreshes adapter item 4.
     */
    private fun onChildrenLoaded(bean: DicsAllChildrenResponseBean?) {
        if (bean == null) return
        childrenBeanMap[(bean.pid ?: "")] = bean
        //层级大于1，为二级分类的级联请求回调
        if (bean.level > 1) {
            if (childrenBeanMap[bean.pid]?.data.isNullOrEmpty() && bean.position >= 0) {
                requiredList[bean.position].secondShowFlag = 0
            } else {
                requiredList[bean.position].secondShowFlag = 1
            }
            if (bean.position >= 0)
                infoAdapter?.notifyItemChanged(bean.position + infoAdapter!!.getHeaderCount())
        }
    }

    /**
     * Routes each reply by its engName: the duties key fills dutiesEngNames, and anything else
     * fills engNameList.
     */
    private fun onEngNameLoaded(bean: EngNameResponseBean?) {
        if (bean == null) return
        if (bean.engName == dutiesKey) {
            dutiesEngNames = bean.data
        } else {
            engNameList = bean.data
        }
    }

    /**
     * Sends the title-bar back arrow through the same unsaved-changes check as the system back
     * key.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Rebuilds the two snapshots taken after loading. The maps are compared by their toString
        // text, so equal entries in the same order count as unchanged; any difference opens the
        // confirmation dialog instead of leaving.
        val currentFV = mFaceProjectCompleteInfoViewModel.buildFormValues(requiredList)
        val stateNow = mFaceProjectCompleteInfoViewModel.buildStateText(requiredList)
        if ("$currentFV" == "$formValues" && stateNow == initialStateText) {
            super.onBackPressed()
        } else {
            showBackConfirmDialog()
        }
    }

    private fun exitIfNoActivities() {
        if ((application as MyApplication).getActivities().isNullOrEmpty()) {
            finish()
        } else {
            (application as MyApplication).finishActivities()
        }
    }

    //检验是否有未填项目
    private fun updateSubmitColor() {
        // checkDataComplete decides from requiredList and the cached cascade children. The result
        // both gates submit and picks blue text (complete) or grey text.
        dataComplete = mFaceProjectCompleteInfoViewModel.checkDataComplete(requiredList, childrenBeanMap)
        LogUtils2.e("CompleteInfoActivity", "judgeDataNull---$dataComplete")
        if (dataComplete)
            (findViewById<TextView>(R.id.rightTv)).setTextColor(resources.getColor(R.color.color_3b70ff))
        else
            (findViewById<TextView>(R.id.rightTv)).setTextColor(resources.getColor(R.color.color_61000000))
    }

    /**
     * Sends the user's identity and id together with subId, rootSelId and pageIndex. The reply
     * arrives through getStudentRequiredData or getStudentRequiredError.
     */
    private fun requestProjectInfo(attestState: Int, realName: String, idCard: String) {
        val url = UrlConfig.getInstance().getFaceProjectCompleteInfoUrl(this)
        mFaceProjectCompleteInfoViewModel.submitInfo(url, subId, attestState, realName, idCard, User.getInstance().getId(this), rootSelId, pageIndex )
    }

    //通过获取的codeName与子文件进行统一比较,赋上id和对应中文名称
    private fun fillDicValues() {
        // Runs after each remote dictionary or level-unit reply. Rows hold display names from the
        // server, and each row is matched by name against its own dictionary; on a match it gets
        // that entry's id. If several entries share a name, the last one wins. Rows whose
        // dictionary has not arrived yet are left alone until a later pass.
        val size = requiredList.size
        for (i in 0 until size) {
            val requiredObj = requiredList[i]
            when (requiredObj.id) {
                //选择框
                "14" -> {
                    dicsType1List?.let {
                        for (data in it) {
                            if (requiredObj.value == data.scCodeName) {
                                requiredObj.value = data.scCodeName
                                requiredObj.valueId = data.id
                            }
                        }
                    }
                }

                "15" -> {
                    dicsType2List?.let {
                        for (data in it) {
                            if (requiredObj.value == data.scCodeName) {
                                requiredObj.value = data.scCodeName
                                requiredObj.valueId = data.id
                            }
                        }
                    }
                }
                //选择框
                "16" -> {
                    // Field "16" matches both halves against the one flat subject list. A
                    // firstValue match sets firstValueId, selectedSubId and lastSelectedId; a
                    // secondValue match sets secondValueId.
                    subjectList?.let {
                        for (data in it) {
                            if (requiredObj.firstValue == data.scCodeName) {
                                requiredObj.firstValue = data.scCodeName
                                requiredObj.firstValueId = data.id
                                selectedSubId = data.id
                                lastSelectedId = data.id
                            }
                            if (requiredObj.secondValue == data.scCodeName) {
                                requiredObj.secondValue = data.scCodeName
                                requiredObj.secondValueId = data.id
                            }
                        }
                    }
                }
                //选择框
                "20" -> {
                    levelUnitList?.let {
                        for (data in it) {
                            if (requiredObj.value == data.name) {
                                requiredObj.value = data.name
                                requiredObj.valueId = data.id
                            }
                        }
                    }
                }

                "26" -> {
                    dicsType8List?.let {
                        for (data in it) {
                            if (requiredObj.value == data.scCodeName) {
                                requiredObj.value = data.scCodeName
                                requiredObj.valueId = data.id
                                // For "26" and "28", the scCode rather than the id goes into
                                // firstValueId, matching what the default branch of showDicsPicker
                                // writes.
                                requiredObj.firstValueId = data.scCode
                            }
                        }
                    }
                }

                "28" -> {
                    dicsType9List?.let {
                        for (data in it) {
                            if (requiredObj.value == data.scCodeName) {
                                requiredObj.value = data.scCodeName
                                requiredObj.valueId = data.id
                                requiredObj.firstValueId = data.scCode
                            }
                        }
                    }
                }
            }
        }

    }
    //证件类别、性别
    private fun fillDicItems(requiredObj: FaceProjectCompleteInfoResponseRequired, dics: List<DicBean.DataBean>?) {
        // Used for the bundled gender and certificate dictionaries, where the row arrives holding
        // an id rather than a name. The id is replaced by the matching name and also kept in the
        // id field.
        if (dics == null) return
        for (data in dics) {
            if (requiredObj.id == "4") {
                //即等于证件类别
                if (requiredObj.firstValue == data.id) {
                    requiredObj.firstValue = data.name
                    requiredObj.firstValueId = data.id
                    // Field "4" joins the certificate name and secondValue with no separator: a
                    // name of "N" and a second value of "123" give "N123".
                    requiredObj.value = requiredObj.firstValue + requiredObj.secondValue
                }
            } else {
                // Other fields copy the matched name and id into both the value slots and the
                // first-value slots.
                if (requiredObj.value == data.id) {
                    requiredObj.value = data.name
                    requiredObj.valueId = data.id
                    requiredObj.firstValue = data.name
                    requiredObj.firstValueId = data.id
                }
            }
        }
    }

    //民族、政治面貌、学历、学位等选项
    private fun fillNameMatches(requiredObj: FaceProjectCompleteInfoResponseRequired, dics: List<DicBean.DataBean>?) {
        // Used for bundled dictionaries whose rows arrive holding a name. The name stays and only
        // the matching id is attached; with no match, valueId is left as it was.
        if (dics == null) return
        for (data in dics) {
            if (requiredObj.value == data.name) {
                requiredObj.value = data.name
                requiredObj.valueId = data.id
            }
        }
    }


    private fun openDatePicker(view: View, required: FaceProjectCompleteInfoResponseRequired) {
        // The keyboard is hidden first so it does not cover the picker; every picker method here
        // does the same.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        // The selectable range runs from year 1900 up to the current moment, so future dates
        // cannot be chosen.
        val startDate = Calendar.getInstance().apply { set(1900, 1, 1) }
        val endDate = Calendar.getInstance()

        // Only the year, month and day columns are shown (the first three setType flags). On
        // confirm, the formatted date goes into required.value and, for a ClearEditText, onto the
        // field.
        val pickerView = TimePickerBuilder(
            this
        ) { date, _ ->
            val dateStr: String = DateFormatUtils.formatDate(date)
            required.value = dateStr
            if (view is ClearEditText)
                view.setShowText(dateStr)
        }
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        val calendar = Calendar.getInstance()
        // The picker always opens on today's date rather than on the row's saved date.
        pickerView.setDate(calendar)
        pickerView.show()
    }



    private fun showAreaPicker(view: View, required: FaceProjectCompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        // A null area list is treated as empty, and an empty list makes the click do nothing.
        val areas = AreaDataRepository.getAreas() ?: emptyList()

        if (areas.isEmpty()) return

        val pickerView = AddressPickerBuilder(
            this
        ) { options1, options2, options3, _ ->
            val province = if (options1 >= 0) areas[options1].name else ""
            // An index below 0 means nothing was chosen at that level, which leaves that part of
            // the path empty.
            val city = if (options2 >= 0) areas[options1].children[options2].name else ""
            val district = if (options3 >= 0) areas[options1].children[options2].children[options3].name else ""
            var value = ""
            // Only non-empty parts are joined with "/": province "A", city "B" and district "C"
            // give "A/B/C", and a province alone gives "A".
            if (province.isNotEmpty()) value = province
            if (city.isNotEmpty()) value += "/$city"
            if (district.isNotEmpty()) value += "/$district"
            if (view is ClearEditText)
                view.setShowText(value)
            required.value = value
            // The path is stored in both value and firstValue.
            required.firstValue = value
        }.build<com.bigkoo.pickerview.bean.AreaDataBean.AreaDataDTO>()
        pickerView.setPicker(areas)
        pickerView.show()
    }


    private fun showBackConfirmDialog() {
        dialog?.dismiss()
        // Choosing OK closes the screen without sending anything, discarding the edits; Cancel
        // keeps the user on the form.
        builder = CustomBVideoDialog.VideoDialogBuilder(this).apply {
            setMessage(getString(R.string.confirm_choose_save_back))
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                d.dismiss()
                finish()
            }
            setNegativeButton(getString(R.string.cancel)) { d, _ ->
                d.dismiss()
            }
        }

        dialog = builder.create( 0)
        // Touching outside does not close it, so only one of the two buttons can decide.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Cascade picker for type 4 rows. Level 2 writes only the second half. Level 1 writes the
     * first half and clears the second, then uses the cached children of the new choice or
     * requests them, passing position so onChildrenLoaded can redraw the row. Empty options only
     * show a toast, and fields change only when the clicked view is a ClearEditText.
     */
    private fun showCascadePicker(view: View, required: FaceProjectCompleteInfoResponseRequired, options: List<DicsAllChildrenResponseData>?, level: Int = 1, position: Int = -1, checkOutId: String = "1") {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        if (options.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }

        val pickerView =
            OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                if (view is ClearEditText) {
                    when (level) {
                        2 -> {
                            required.secondValue = options[options1].pickerViewText
                            required.secondValueId = options[options1].id
                        }

                        1 -> {
                            required.value = options[options1].pickerViewText
                            required.valueId = options[options1].id
                            required.firstValue = options[options1].pickerViewText
                            required.firstValueId = options[options1].id
                            required.secondValue = ""
                            required.secondValueId = ""
                            //若保存数据中有二级选择项或有二级选择项数据，则选择二级分类无需进行请求二级分类数据
                            val childrenBean = childrenBeanMap[required.firstValueId]
                            // Flag 0 stays in place until onChildrenLoaded receives a non-empty
                            // reply for this choice and sets it to 1.
                            if (childrenBean?.data.isNullOrEmpty()) {
                                required.secondShowFlag = 0
                                //需要请求二级分类接口
                                val cascadeSecondUrl = UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@FaceProjectCompleteInfoActivity, required.firstValueId)
                                // The true flag and level 2 mark this as a second-level request,
                                // which onChildrenLoaded handles by updating the row at position.
                                mDicsAllChildrenViewModel.requestDicsAllChildren(cascadeSecondUrl, required.firstValueId ?: "", true, 2, position)
                            } else {
                                required.secondShowFlag = 1
                            }
                            if (infoAdapter != null) {
                                // The row index plus the header count gives the adapter position.
                                infoAdapter!!.notifyItemChanged(position + infoAdapter!!.getHeaderCount())
                            }

                        }

                        else -> {
                            required.value = options[options1].pickerViewText
                            required.valueId = options[options1].id
                            required.firstValue = options[options1].pickerViewText
                            required.firstValueId = options[options1].id
                            lastSelectedId = options[options1].id
                        }
                    }
                    view.setShowText(options[options1].pickerViewText)
                }
            }
                .setEllipsizeFlag(false)
                .build<DicsAllChildrenResponseData>()
        pickerView.setPicker(options)
        pickerView.show()
    }

    private fun showPickerFor(view: View, required: FaceProjectCompleteInfoResponseRequired, level: Int = 1, position: Int = -1) {
        // Chooses the option source by field id; fields not listed here get no picker. Passing
        // level -1 writes the same fields as level 1 in showDicPicker, but leaves lastSelectedId
        // alone.
        when (required.id) {
            "2" -> showDicPicker(view, required, genderDics, -1, position)

            "4" -> showDicPicker(view, required, certificateDics, 1, position)

            "13" -> {
                showEngNamePicker(view, required, engNameList?.toMutableList())
            }

            "12" -> {
                showEngNamePicker(view, required, dutiesEngNames?.toMutableList())
            }

            "14" -> {
                showDicsPicker(view, required, dicsType1List?.toMutableList(), level = -1, position = position)
            }
            "15" -> {
                showDicsPicker(view, required, dicsType2List?.toMutableList(), level = -1, position = position)
            }
            "16" -> {
                // Only field "16" uses level: level 1 offers the parent subjects, and any other
                // value offers the children of selectedSubId.
                if (level == 1) {
                    showDicsPicker(view, required, subjectFatherList, "16", 1, position)
                } else {
                    selectedSubId?.let {
                        showDicsPicker(view, required, secondLevelDics?.get(it), "16", 2, position)
                    }
                }
            }
            "20" -> {
                showLevelUnitPicker(view, required, levelUnitList?.toMutableList(), -1, position)
            }
            "21" -> {
                showDicPicker(view, required, ethnicityDics, -1, position)
            }
            "22" -> {
                showDicPicker(view, required, politicalStatusDics, -1, position)
            }
            "23" -> {
                showDicPicker(view, required, diplomaDics, -1, position)
            }
            "24" -> {
                showDicPicker(view, required, degreeDics, -1, position)
            }
            "26" -> {
                showDicsPicker(view, required, dicsType8List?.toMutableList(), level = -1, position = position)
            }

            "28" -> {
                showDicsPicker(view, required, dicsType9List?.toMutableList(), level = -1, position = position)
            }
        }
    }

    /**
     * Options picker for the duties and rank lists. The picked text and id go into both the value
     * slots and the first-value slots, but only when the clicked view is a ClearEditText.
     */
    private fun showEngNamePicker(view: View, required: FaceProjectCompleteInfoResponseRequired, options: List<EngNameResponseData>?) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        if (options.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pickerView =
            OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                if (view is ClearEditText) {
                    required.value = options[options1].pickerViewText
                    required.valueId = options[options1].id
                    required.firstValue = options[options1].pickerViewText
                    required.firstValueId = options[options1].id
                    view.setShowText(options[options1].pickerViewText)
                }
            }
                .setEllipsizeFlag(false)
                .build<EngNameResponseData>()
        pickerView.setPicker(options)
        pickerView.show()
    }

    private fun showChangeDialog(message: String) {
        changeDialog?.dismiss()
        changeBuilder = CustomBVideoDialog.VideoDialogBuilder(this).apply {
            setMessage(message)
            setPositiveButton(getString(R.string.enroll_again)) { d, _ ->
                //关闭弹窗
                d.dismiss()
            }
        }
        changeDialog = builder.create( 1)
        changeDialog?.run {
            setCanceledOnTouchOutside(false)
            show()
        }
    }


    /**
     * Unlike the other option pickers, this one writes the chosen level unit to the row even when
     * the view is not a ClearEditText; only the display update depends on the view type.
     */
    private fun showLevelUnitPicker(view: View, required: FaceProjectCompleteInfoResponseRequired, options: List<LevelUnitListResponseData>?, level: Int = 1, position: Int = -1) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        if (options.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pickerView =
            OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                required.value = options[options1].pickerViewText
                required.valueId = options[options1].id
                required.firstValue = options[options1].pickerViewText
                required.firstValueId = options[options1].id
                if (view is ClearEditText)
                    view.setShowText(options[options1].pickerViewText)
            }
                .setEllipsizeFlag(false)
                .build<LevelUnitListResponseData>()
        pickerView.setPicker(options)
        pickerView.show()
    }

    //level为设置分类选择第几级
    private fun showDicPicker(view: View, required: FaceProjectCompleteInfoResponseRequired, options: List<DicBean.DataBean>?, level: Int = 1, position: Int = -1) {
        // Picker for the bundled DicBean dictionaries. Level 1 and the default branch write the
        // same four fields; only level 1 also records lastSelectedId.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        if (options.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pickerView =
            OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                when (level) {
                    1 -> {
                        required.value = options[options1].pickerViewText
                        required.valueId = options[options1].id
                        required.firstValue = options[options1].pickerViewText
                        required.firstValueId = options[options1].id
                    }

                    2 -> {
                        required.secondValue = options[options1].pickerViewText
                        required.secondValue = options[options1].id
                    }

                    else -> {
                        required.value = options[options1].pickerViewText
                        required.valueId = options[options1].id
                        required.firstValue = options[options1].pickerViewText
                        required.firstValueId = options[options1].id
                    }
                }
                if (view is ClearEditText) {
                    view.setShowText(options[options1].pickerViewText)
                    //仅首级分类时进行父级选择项的选择，此时一级为分类选择级
                    if (level == 1) {
                        lastSelectedId = options[options1].id
                    }
                }
            }
                .setEllipsizeFlag(false)
                .build<DicBean.DataBean>()
        pickerView.setPicker(options)
        pickerView.show()
    }


    //level为设置分类选择第几级
    private fun showDicsPicker(view: View, required: FaceProjectCompleteInfoResponseRequired, options: List<CompleteInfoDicsResponseData>?, scCode: String = "1", level: Int = 1, position: Int = -1) {
        // Picker for remote dictionaries. Level 1 writes the value and first half, always clears
        // the second half and records the choice. For scCode "16" it shows the second selector
        // only when secondLevelDics has children for the choice, then redraws the row. Level 2
        // writes only the second half, and other levels store scCode as firstValueId.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
        if (options.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val pickerView =
            OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                if (view is ClearEditText) {
                    when (level) {
                        1 -> {
                            required.value = options[options1].pickerViewText
                            required.valueId = options[options1].id
                            // Both branches end with the same fields, so picking the same parent
                            // again also clears the second half.
                            if (options[options1].id != required.firstValueId) {
                                required.firstValue = options[options1].pickerViewText
                                required.firstValueId = options[options1].id
                                required.secondValue = ""
                                required.secondValueId = ""
                            } else {
                                required.firstValue = options[options1].pickerViewText
                                required.firstValueId = options[options1].id
                                //更新判断后置空无用的二级数据
                                required.secondValue = ""
                                required.secondValueId = ""
                            }
                            lastSelectedId = options[options1].id
                            if (scCode == "16") {
                                selectedSubId = options[options1].id
                                //需要重新检验是否显示二级选项
                                if (secondLevelDics?.get(selectedSubId!!).isNullOrEmpty()) {
                                    required.secondShowFlag = 0
                                } else {
                                    required.secondShowFlag = 1
                                }
                            }
                            if (infoAdapter != null) {
                                infoAdapter!!.notifyItemChanged(position + infoAdapter!!.getHeaderCount())
                            }
                        }

                        2 -> {
                            required.secondValue = options[options1].pickerViewText
                            required.secondValueId = options[options1].id
                        }

                        else -> {
                            required.value = options[options1].pickerViewText
                            required.valueId = options[options1].id
                            required.firstValue = options[options1].pickerViewText
                            required.firstValueId = options[options1].scCode
                            lastSelectedId = options[options1].id
                        }
                    }
                    view.setShowText(options[options1].pickerViewText)
                }
            }
                .setEllipsizeFlag(false)
                .build<CompleteInfoDicsResponseData>()
        pickerView.setPicker(options)
        pickerView.show()
    }

    /**
     * Makes the submit text visible with its label and adds the header again; called from initView
     * and after every successful load.
     */
    private fun showSubmitButton() {
        findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightTv).text = "提交"
        infoAdapter?.setHeaderView(headerView)
    }

    private fun loadDictionaries() {
        // Bundled dictionaries (fields 2, 4 and 21 to 24) are read from assets and applied at
        // once. The other fields send requests whose replies fillDicValues applies later.
        for (item in requiredList) {
            when (item.id) {
            "2" -> {
                //性别
                    genderDics = AssetJsonUtils.readDicList(this, "gender.json")
                    fillDicItems(item, genderDics)
                }
                "4" -> {
                    //证件类别
                    certificateDics = AssetJsonUtils.readDicList(this, "certificate.json")
                    fillDicItems(item, certificateDics)
                }
                "14" -> {
                    val url = UrlConfig.getInstance().getProjectEnrollCodesInfoUrl(this@FaceProjectCompleteInfoActivity)
                    // One codes URL serves fields 14, 15, 16 and 26. The workType argument selects
                    // the dictionary and comes back in the reply, so the observer can tell the
                    // replies apart.
                    mFaceProjectCompleteInfoViewModel.requestDics(url, 1)
                }

                "15" -> {
                    val url = UrlConfig.getInstance().getProjectEnrollCodesInfoUrl(this@FaceProjectCompleteInfoActivity)
                    mFaceProjectCompleteInfoViewModel.requestDics(url, 2)
                }

                "16" -> {
                    val url = UrlConfig.getInstance().getProjectEnrollCodesInfoUrl(this@FaceProjectCompleteInfoActivity)
                    mFaceProjectCompleteInfoViewModel.requestDics(url, 3)
                }

                "20" -> {
                    val url = UrlConfig.getInstance().getProjectLevelUnitListUrl(this@FaceProjectCompleteInfoActivity)
                    mFaceProjectCompleteInfoViewModel.requestLevelUnits(url)
                }

                "21" -> {
                    //民族
                    ethnicityDics = AssetJsonUtils.readDicList(this, "ethnicities.json")
                    fillNameMatches(item, ethnicityDics)
                }

                "22" -> {
                    //政治面貌
                    politicalStatusDics = AssetJsonUtils.readDicList(this, "politicalStatus.json")
                    fillNameMatches(item, politicalStatusDics)
                }

                "23" -> {
                    //学历
                    diplomaDics = AssetJsonUtils.readDicList(this, "diploma.json")
                    fillNameMatches(item, diplomaDics)
                }

                "24" -> {
                    //学位
                    degreeDics = AssetJsonUtils.readDicList(this, "degree.json")
                    fillNameMatches(item, degreeDics)
                }

                "26" -> {
                    val url = UrlConfig.getInstance().getProjectEnrollCodesInfoUrl(this@FaceProjectCompleteInfoActivity)
                    mFaceProjectCompleteInfoViewModel.requestDics(url, 8)
                }

                "28" -> {
                    //身份类别
                    val url = UrlConfig.getInstance().getStudentIdentityInfoUrl(this@FaceProjectCompleteInfoActivity)
                    // Field "28" uses its own URL but still goes through requestDics and arrives
                    // as workType 9.
                    mFaceProjectCompleteInfoViewModel.requestDics(url, 9)
                }

            }
        }
        // Hands the new list to the adapter, rechecks completeness, then takes the first
        // back-press baseline; remote replies retake it later.
        infoAdapter?.setData(requiredList)
        updateSubmitColor()
        formValues = mFaceProjectCompleteInfoViewModel.buildFormValues(requiredList)
        initialStateText = mFaceProjectCompleteInfoViewModel.buildStateText(requiredList)
    }


}
