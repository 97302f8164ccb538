/*
 * Runs the screen for filling in or editing a training experience record, opened through start()
 * with a declaration id, name and type, an optional record id and a mode flag. initData subscribes
 * to the load status and result of every ViewModel, and the handle* callbacks then receive each
 * reply. initView reads the extras, binds three RecyclerViews to lists that this activity owns,
 * and sends the first requests. declareType chooses between two scroll layouts and two category
 * endpoints, and adapterMode chooses whether to fetch only categories or an existing description
 * as well. The title-bar save and back navigation both go through saveExperience.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.SignUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryCustomViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import permission.PermissionRequester
import kd.SelectPicPopupWindow
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import java.util.ArrayList
import java.util.Calendar
import com.zalvodex.guorentong.buildingedu.R as BuildingEduR

/**
 * Screen state lives in mutable fields. Several lists are handed to adapters by reference, so
 * those lists must be changed in place and not reassigned.
 */
class EditTrainExperienceActivity : com.zalvodex.guorentong.myapplication.base.CommonBaseActivity() {

    /**
     * The extra keys written in start() are the same literal strings that initView reads back, so
     * renaming a key on one side silently drops that value.
     */
    companion object {
        const val DEFAULT_ROW_TYPE = 2
        const val MODE_VIEW = 1

        /**
         * trainExperienceId may be null. A null extra reads back as null in initView and reaches
         * getTrainExperienceDescUrl unchanged.
         */
        fun start(
            context: Context,
            declareId: String,
            declareName: String,
            declareType: Int,
            trainExperienceId: String? = null,
            flag: Int,
        ) {
            val intent = Intent(context, EditTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", trainExperienceId)
            intent.putExtra("trainExperienceFlag", flag)
            intent.putExtra("trainExperienceDeclareId", declareId)//id
            intent.putExtra("trainExperienceDeclareName", declareName)//名称
            intent.putExtra("trainExperienceDeclareType", declareType)//类型
            context.startActivity(intent)
        }
    }

    /**
     * Both adapters are created in initView. Touching either one before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customAdapter: EditTrainExperienceCustomAdapter
    lateinit var trainQualityAdapter: TrainQualityAdapter
    /**
     * These defaults match the fallbacks in initView's getIntExtra calls. A declareType of 1
     * selects the standard layout and any other value selects the custom one.
     */
    var declareType = 1
    var declareName: String? = null
    var declareId: String? = null
    /**
     * Holds the trainExperienceId extra, which initView passes to getTrainExperienceDescUrl.
     */
    var experienceContent: String? = null
    /**
     * In initView, 2 fetches only categories and any other value also fetches the saved
     * description. In onBackPressed, only exactly 1 uses isStandardFormChanged and every other
     * value uses hasUserInput.
     */
    var adapterMode = 2
    var TAG = "EditTrainExperienceActivity"

    //学习途径
    private var studyRecordCategories = mutableListOf<StudyRecordCategoryResponseData>()

    //字典数据
    private var dicsChildrenList = mutableListOf<DicsAllChildrenResponseData>()
    /**
     * trainQualityAdapter is built on this same list instance, so items must be added or removed
     * in place for the list view to see them.
     */
    var dicsAllChildren = mutableListOf<DicsAllChildrenResponseData>()

    val selectedValues = mutableMapOf<String, String>()

    /**
     * annexAdapter shares this list. The delete handler shows the add button again once the count
     * drops below 10.
     */
    private var fileJsonList = mutableListOf<TrainExperienceDescResponseFileJson>()

    private var annexAdapter: AnnexAdapter? = null

    /**
     * certificationPicAdapter shares this list of image paths, and its delete handler removes
     * entries from it directly.
     */
    private var picPaths = mutableListOf<String>()
    private var certificationPicAdapter: CertificationPicAdapter? = null

    private var studentUser: GetStudentInfoResponseUser? = null

    //字典查询的映射
    private var dicsBeanMap = mutableMapOf<String, DicsAllChildrenResponseBean>()

    //字典id和name集合
    var dictNameMap = mutableMapOf<String, String>()

    //自定义认定二级  字典id集合
    var customDictIdMap = mutableMapOf<String, String>()

    var contentDictId: String? = null
    var modeEngName: String? = null
    var channelOneDictId: String? = null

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

    /**
     * These are lateinit. dialogBuilderHelper is assigned at the start of initView, and
     * selectPicPopupWindow must be assigned before onActivityResult is delivered.
     */
    lateinit var selectPicPopupWindow: SelectPicPopupWindow
    lateinit var dialogBuilderHelper: PermissionRequester

    private val updatePicViewModel by lazy {
        ViewModelProvider(this).get(UpdatePicViewModel::class.java)
    }

    private val updateFileViewModel by lazy {
        ViewModelProvider(this).get(UpdateFileViewModel::class.java)
    }

    /**
     * Filled in initData with 15 years in descending order.
     */
    lateinit var yearList: MutableList<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_train_experience)
    }

    override fun onDestroy() {
        super.onDestroy()
        // release() is called on the class itself, not on the selectPicPopupWindow instance.
        SelectPicPopupWindow.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the picture popup, which calls back with the
        // bitmap and file path that onPicSelected receives.
        selectPicPopupWindow.onActivityResult(requestCode, resultCode, data) { bitmap, path ->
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
            handleCategoryCustomResult(it)
        }

        applyCustomExperienceDescViewModel.descLiveData.observe(this) {
            handleTrainDescResult(it)
        }

        trainUserInfoViewModel.getUiState().bind(this, this)
        trainUserInfoViewModel.studentInfoLiveData.observe(this) {
            handleStudentInfo(it)
        }

        dicsAllChildrenViewModel.getUiState().bind(this, this)
        dicsAllChildrenViewModel.resultLiveData.observe(this) {
            handleDicsAllChildren(it)
        }

        studyRecordCategoryViewModel.getUiState().bind(this, this)
        studyRecordCategoryViewModel.resultLiveData.observe(this) {
            handleStudyRecordCategory(it)
        }

        studyRecordCategoryCustomViewModel.getUiState().bind(this, this)
        studyRecordCategoryCustomViewModel.resultLiveData.observe(this) {
            handleStudyRecordCustomCategory(it)
        }

        submitExperienceViewModel.getUiState().bind(this, this)
        submitExperienceViewModel.resultLiveData.observe(this) {
            handleSubmitResult(it)
        }

        updatePicViewModel.getUiState().bind(this, this)
        updatePicViewModel.resultLiveData.observe(this) {
            handleUpdatePicResult(it)
        }

        updateFileViewModel.getUiState().bind(this, this)
        updateFileViewModel.resultLiveData.observe(this) {
            handleUpdateFileResult(it)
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

        // The right-hand "保存" text triggers saveExperience(1).
        initTitleBar(
            resources.getString(R.string.apply_info),
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_3e7efe),
            isRightImage = false,
            showRightView = true,
            callBack = {
                saveExperience(1)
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
        trainUserInfoViewModel.getStudentInfo(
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
                studyRecordCategoryViewModel.getCategory(
                    categoryUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            } else {
                applyExperienceDescViewModel.getExperienceDesc(
                    trainExperienceDescUrl, categoryUrl, 1,
                    User.getInstance().getRootSelId(this)
                )
            }
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isFormIncomplete())
        } else {
            findViewById<NestedScrollView>(R.id.nsvEte).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nsvEteTwo).visibility = View.VISIBLE
            val categoryUrl = UrlConfig.getInstance()
                .getStudyRecordCategoryPlusUrl(this)
            if (adapterMode == 2) {
                // When declareId is null, no category or description request is sent at all.
                if (null != declareId) {
                    studyRecordCategoryCustomViewModel.getCategory(
                        categoryUrl, declareId!!
                    )
                }
            } else {
                if (null != declareId) {
                    applyCustomExperienceDescViewModel.getExperienceDesc(
                        trainExperienceDescUrl,
                        categoryUrl,
                        declareId!!
                    )
                }
            }
            // The custom form's submit state comes from checkCustomSubmitEnabled() and not from
            // the standard checks.
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(checkCustomSubmitEnabled())
        }
    }

    override fun onBackPressed() {
        // saveExperience(isBack = true) runs first, before the change check decides whether to
        // leave at once or show the confirmation dialog.
        saveExperience(isBack = true)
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

}
