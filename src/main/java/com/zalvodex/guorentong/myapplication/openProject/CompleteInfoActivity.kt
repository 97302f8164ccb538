/*
 * Collects the fields a project needs for enrollment or for completing a student's info, shows
 * them in a RecyclerView under a header, and sends them to the server. initData reads the intent
 * extras and subscribes to the ViewModels, and initView builds the adapter and starts the first
 * load. Each load result replaces requiredList and calls bindDicData, which fills option lists
 * from assets or requests them from the server; each arriving list is matched back onto the stored
 * values by name. Pickers and the adapter listener write into the same requiredList items in
 * place. On submit, the code either enrolls (from == 1) and then creates an order or cart entry,
 * or posts the info.
 */
package com.zalvodex.guorentong.myapplication.openProject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiResponse
import app.util.DateFormatUtils
import app.util.PhotoPicker
import app.util.AreaDataRepository
import app.util.CommonUtils
import config.AssetJsonUtils
import app.util.FileUtils
import app.util.IdCardUtils
import app.util.LogUtils2
import app.util.UrlConfig
import com.bigkoo.pickerview.bean.AreaDataBean
import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.openProject.adapter.CompleteInfoAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import comment.CommentNavigator
import java.util.Calendar

/**
 * Screen that shows and edits a project's required-info items; behaviour depends on the from and
 * fixFlag values it is started with or later derives.
 */
class CompleteInfoActivity : CommonBaseActivity() {

    companion object {
        /**
         * Default request code of startForResult. onActivityResult treats this code as "reload the
         * form" and passes every other code to the photo picker.
         */
        const val REQUEST_CODE_ENROLL_INFO = 1
        /**
         * Result code set only when from == 2 after a successful post, so the launching instance
         * knows to reload.
         */
        const val RESULT_INFO_SAVED = 2

        /**
         * Extra keys written here must match the keys initData reads, e.g. "immediatePaymentState"
         * for immediatePayment.
         */
        private fun buildIntent(
            context: Activity,
            projectId: String,
            from: Int,
            payType: Int,
            fixFlag: Int,
            taxFlag: Int,
            immediatePayment: Boolean,
            tenantId: String
        ): Intent {
            val intent = Intent(context, CompleteInfoActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("from", from)
            intent.putExtra("payType", payType)
            intent.putExtra("fixFlag", fixFlag)
            intent.putExtra("taxFlag", taxFlag)
            intent.putExtra("immediatePaymentState", immediatePayment)
            intent.putExtra("tenantId", tenantId)
            return intent
        }

        /**
         * Always passes taxFlag 2, immediatePayment false and an empty tenantId.
         */
        fun start(context: Activity, projectId: String, from: Int = 1, payType: Int, fixFlag: Int = 2) {
            context.startActivity(buildIntent(context, projectId, from, payType, fixFlag, 2, false, ""))
        }

        /**
         * Same fixed extras as start; the title-bar edit action uses this to open a second
         * instance with from = 2.
         */
        fun startForResult(context: Activity, projectId: String, from: Int = 1, payType: Int, fixFlag: Int = 2, requestCode: Int = REQUEST_CODE_ENROLL_INFO) {
            context.startActivityForResult(buildIntent(context, projectId, from, payType, fixFlag, 2, false, ""), requestCode)
        }

        /**
         * Only entry point that lets the caller set taxFlag, immediate payment and tenant id,
         * which showEnrollResultMessage uses to pick between ordering and adding to the cart.
         */
        fun startWithTenant(context: Activity, projectId: String, from: Int = 1, payType: Int, fixFlag: Int = 2, taxFlag: Int = 2, immediatePayment: Boolean = false, tenantId: String = "") {
            context.startActivity(buildIntent(context, projectId, from, payType, fixFlag, taxFlag, immediatePayment, tenantId))
        }
    }
    /**
     * Each ViewModel is created on first use with NewInstanceFactory, so it needs a no-argument
     * constructor, and it lives in this activity's ViewModel store.
     */
    private val completeInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CompleteInfoViewModel::class.java)
    }
    private val generateOrderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java)
    }
    private val updatePicViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdatePicViewModel::class.java)
    }
    private val cartAddCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel::class.java)
    }
    private var payType: Int=0
    /**
     * 1 takes the enroll path (getEnrollInfo and enrollProject), 2 marks an instance opened for
     * editing, 0 registers the activity with MyApplication; any other value loads via
     * getCompleteInfo.
     */
    private var from: Int=1
    private var attestState: Int=0
    private var projectId: String=""
    private var taxFlag: Int=0
    /**
     * Drives the title-bar action: 2 shows the submit label and the header, 3 shows the edit
     * label, any other value hides the action.
     */
    private var fixFlag: Int=2
    private var realName: String=""
    private var idCard: String=""
    /**
     * Created in initView, so calls made through adapter?. before then do nothing.
     */
    private var adapter: CompleteInfoAdapter?=null
    private var headerView: View?=null
    private var tipsView: TextView?=null
    private var attentionView: TextView?=null
    private var isNewEnroll = true
    private var exitDialog: CustomBVideoDialog? = null
    private var changeDialog: CustomBVideoDialog? = null
    private lateinit var exitDialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    private lateinit var changeDialogBuilder: CustomBVideoDialog.VideoDialogBuilder
    private lateinit var orgId: String
    private lateinit var recordId: String
    /**
     * Parent option id for item "16"; showPickerForRequired needs it as the key into sonDicsMap
     * before it can open the second-level picker.
     */
    private var selectedParentId: String ? = null
    /**
     * Replaced by each load result and then changed in place by pickers and the adapter listener;
     * indexes into it are offset by the adapter header count.
     */
    private var requiredList:MutableList<CompleteInfoResponseRequired> = mutableListOf()
    private lateinit var studentRequired: CompleteInfoResponseStudentRequired
    private var subjectDicsBean:CompleteInfoSubjectDicsBean ? = null
    private var subjectDics: List<CompleteInfoDicsResponseData> ? = null
    /**
     * Children of item "16" keyed by parent option id, built by splitSubjectDics from the workType
     * 3 response.
     */
    private var sonDicsMap: Map<String, List<CompleteInfoDicsResponseData>> ? = null
    private var fatherDicsList: List<CompleteInfoDicsResponseData> ? = null
    private var levelUnitList: List<LevelUnitListResponseData> ? = null
    private var secondaryDics: List<CompleteInfoDicsResponseData> ? = null
    private var primaryDics: List<CompleteInfoDicsResponseData> ? = null
    private var unitPropertyDics: List<CompleteInfoDicsResponseData> ? = null
    private var studentIdentityDics: List<CompleteInfoDicsResponseData> ? = null
    private var genderDics: List<DicBean.DataBean> ? = null
    private var certificateDics: List<DicBean.DataBean> ? = null
    private var ethnicityDics: List<DicBean.DataBean> ? = null
    private var politicalStatusDics: List<DicBean.DataBean> ? = null
    private var diplomaDics: List<DicBean.DataBean> ? = null
    private var degreeDics: List<DicBean.DataBean> ? = null
    private var selectedId: String ? = null
    /**
     * Recomputed by updateSubmitButtonColor; the title-bar callback does nothing while it is
     * false.
     */
    private var canSubmit : Boolean = false
    // Snapshot of the entered values, compared on back press to detect unsaved changes
    private var taxFlagValues: Map<String, String> ? = mutableMapOf()
    /**
     * Explanation text from the server shown in the bottom sheet; when it is empty the tips view
     * stays hidden.
     */
    private var infoDesc: String = ""
    private var immediatePayment: Boolean = false
    private var tenantId: String = ""
    /**
     * File name of the most recently picked photo, used to delete the cached upload part after
     * success or failure.
     */
    private var tempPicPath: String?=null
    /**
     * Index in requiredList of the photo item being edited; onPicUploaded writes the uploaded path
     * there.
     */
    private var photoItemIndex: Int = 0
    /**
     * Set when a photo row is tapped (flag 5), before the picker opens; onPicUploaded assumes both
     * views are already set.
     */
    private lateinit var showPhotoView: View
    private lateinit var addPhotoView: View
    private var photoPicker: PhotoPicker?=null

    override fun onBack() {
        onBackPressed()
    }

    /**
     * When from is 0 the activity joins MyApplication's activity list, so exitOrFinish can later
     * close the whole group.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_info)
        if (from==0){
            (application as MyApplication).addActivity(this)
        }
    }

    override fun onDestroy() {
        // Removal is by class, not by instance.
        super.onDestroy()
        (application as MyApplication).removeActivity(CompleteInfoActivity::class.java)
    }

    override fun initData() {
        // The defaults here apply only when an extra is missing; every builder in the companion
        // writes all seven extras.
        projectId = intent.getStringExtra("projectID") ?: ""
        from = intent.getIntExtra("from", 1)
        payType= intent.getIntExtra("payType", 0)
        fixFlag = intent.getIntExtra("fixFlag", 2)
        taxFlag = intent.getIntExtra("taxFlag",0)
        immediatePayment = intent.getBooleanExtra("immediatePaymentState", false)
        tenantId = intent.getStringExtra("tenantId") ?: ""

        // Each pair below connects one request's result and error LiveData to a callback; null
        // emissions are ignored inside the callbacks.
        completeInfoViewModel.getUiState().bind(this, this)
        completeInfoViewModel.getEnrollInfoResult().observe(this) { this.onStudentRequiredLoaded(it) }
        completeInfoViewModel.getEnrollInfoError().observe(this) { this.onSubmitError(it) }
        completeInfoViewModel.getCompleteInfoResult().observe(this) { this.onStudentRequiredRefreshed(it) }
        completeInfoViewModel.getCompleteInfoError().observe(this) { this.onRightTvMessage(it) }
        completeInfoViewModel.getDicsResult().observe(this) { this.onDicsLoaded(it) }
        completeInfoViewModel.getDicsError().observe(this) { this.onDicsError(it) }
        completeInfoViewModel.getLevelUnitListResult().observe(this) { this.onLevelUnitsLoaded(it) }
        completeInfoViewModel.getLevelUnitListError().observe(this) { this.onLevelUnitsError(it) }
        updatePicViewModel.getUiState().bind(this, this)
        updatePicViewModel.result.observe(this) { this.onPicUploaded(it) }
        updatePicViewModel.message.observe(this) { this.onPicUploadFailed(it) }
        completeInfoViewModel.getEnrollProjectResult().observe(this) { this.onEnrollProjectResult(it) }
        completeInfoViewModel.getEnrollProjectError().observe(this) { this.onEnrollFailed(it) }
        completeInfoViewModel.getPostCompleteInfoResult().observe(this) { this.onCompleteInfoSubmitted(it) }
        completeInfoViewModel.getPostCompleteInfoError().observe(this) { this.onToastMessage(it) }
        cartAddCommodityViewModel.getUiState().bind(this, this)
        cartAddCommodityViewModel.resultData.observe(this) { this.openShoppingCart(it) }
        cartAddCommodityViewModel.messageData.observe(this) { this.onCartError(it) }
        generateOrderViewModel.resultData.observe(this) { this.onOrderGenerated(it) }
        generateOrderViewModel.messageData.observe(this) { this.onOrderError(it) }
    }
    /**
     * Error path of getCompleteInfo: hides the title-bar action, since no form was loaded, and
     * shows the message.
     */
    private fun onRightTvMessage(it: String?){
        if (it == null) return
        this.findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        CommonUtils.showToast(this@CompleteInfoActivity, it)
    }
    /**
     * Routes a dictionary response by workType into the matching field; workType 3 is also split
     * into parent and child lists for the cascade item "16". Values outside 1, 2, 3, 8 and 9 store
     * nothing, but the sync and snapshot below still run.
     */
    private fun onDicsLoaded(it: CompleteInfoDicsResponseBean?){
        if (it == null) return
        when (it.workType) {
            1 -> primaryDics = it.data
            2 -> secondaryDics = it.data
            3 -> {
                subjectDics = it.data
                subjectDicsBean = completeInfoViewModel.splitSubjectDics(it)
                fatherDicsList = subjectDicsBean?.completeInfosDicsFatherList
                sonDicsMap = subjectDicsBean?.completeInfosDicsSonList
            }
            8 -> unitPropertyDics = it.data
            9 -> studentIdentityDics = it.data
        }
        // Dictionaries arrive separately and in any order, so each arrival matches the stored
        // names to ids again.
        syncDicSelections()
        // Takes a new snapshot after the sync so that filling in ids counts as the saved state and
        // does not trigger the exit prompt.
        taxFlagValues = completeInfoViewModel.collectValues(requiredList)
    }
    private fun onDicsError(it: String?){ }
    /**
     * Stores the level/unit list for item "20", then syncs and takes a new snapshot in the same
     * way as onDicsLoaded.
     */
    private fun onLevelUnitsLoaded(it: LevelUnitListResponseBean?){
        if (it == null) return
        levelUnitList = it.data
        syncDicSelections()
        taxFlagValues = completeInfoViewModel.collectValues(requiredList)
    }
    private fun onLevelUnitsError(it: String?){ }
    /**
     * Picker callback: remembers the picked file name for cache cleanup and uploads the file with
     * the user's account and id. path must be non-null here.
     */
    private fun onPhotoPicked(bitmap: Bitmap?, path: String?){
        LogUtils2.e("editTrain", path)
        val account = User.getInstance().getAccount(this@CompleteInfoActivity)
        val id = User.getInstance().getId(this@CompleteInfoActivity)
        val fileName = FileUtils.getFileName(path)
        // A blank or null name keeps the previous tempPicPath.
        if (fileName!=null && !fileName.isBlank()){
            tempPicPath = fileName
        }
        updatePicViewModel.requestUpdatePic(UrlConfig.getInstance().getUpdatePicUrl(this@CompleteInfoActivity), account, id, path!!)
    }
    /**
     * On a successful upload, the returned filePath is shown in the captured image view and stored
     * as both value and firstValue of the photo item. The row is then refreshed and the submit
     * state recomputed.
     */
    private fun onPicUploaded(it: UpdatePicResponseBean?){
        if (it == null) return
        LogUtils2.e("TAG", "deletePartName---------$tempPicPath")
        if (tempPicPath !=null){
            // The cached part is deleted whether or not the response contains a path.
            updatePicViewModel.deleteCachedPart(tempPicPath!!)
        }
        val picPath = it.data?.filePath
        if (picPath != null) {
            ImageLoader.getInstance().loadImage(this@CompleteInfoActivity, picPath, this@CompleteInfoActivity.showPhotoView as ImageView, 10)
            this@CompleteInfoActivity.requiredList[this@CompleteInfoActivity.photoItemIndex].value = picPath
            this@CompleteInfoActivity.requiredList[this@CompleteInfoActivity.photoItemIndex].firstValue = picPath
            this@CompleteInfoActivity.addPhotoView.visibility = View.GONE
            adapter?.let {
                // Adapter positions include the header; for example photoItemIndex 3 with one
                // header refreshes adapter position 4.
                it.notifyItemChanged(this@CompleteInfoActivity.photoItemIndex + it.getHeaderCount())
            }
            updateSubmitButtonColor()
        }
    }
    /**
     * Upload error: shows a fixed toast and deletes the cached part in the same way as the success
     * path.
     */
    private fun onPicUploadFailed(it: String?){
        if (it == null) return
        CommonUtils.showToast(this@CompleteInfoActivity, "上传失败")
        if (tempPicPath !=null){
            updatePicViewModel.deleteCachedPart(tempPicPath!!)
        }
    }
    private fun onEnrollProjectResult(it: EnrollProjectResponseBean?){
        if (it == null) return
        showEnrollResultMessage(it)
    }
    private fun onEnrollFailed(it: String?){
        if (it == null) return
        CommonUtils.showToast(this@CompleteInfoActivity, getString(R.string.enroll_fail))
    }
    /**
     * Posting info succeeded; when from == 2 the result lets the calling instance reload through
     * onActivityResult before this one finishes.
     */
    private fun onCompleteInfoSubmitted(it: PostCompleteInfoResponseBean?){
        if (it == null) return
        CommonUtils.showToast(this@CompleteInfoActivity, "提交成功")
        if (from==2){
            setResult(RESULT_INFO_SAVED)
        }
        finish()
    }
    private fun onToastMessage(it: String?){
        if (it == null) return
        CommonUtils.showToast(this@CompleteInfoActivity, it)
    }
    /**
     * The response body is not read; any emission opens the cart.
     */
    private fun openShoppingCart(it: ApiResponse?){
        ShoppingCartActivity.start(this@CompleteInfoActivity)
    }
    private fun onCartError(it: String?){ }
    /**
     * Goes on only when data.msg is 0 and immediatePayment is true. tradeStatus 1 opens pay
     * success with dataIds; any other status opens order payment only when dataIds and the order
     * id are both non-blank.
     */
    private fun onOrderGenerated(it: GenerateOrderResponseBean?){
        if (it == null) return
        val m: Int?= it.data?.msg
        if (m !=null && m == 0){
            val dataIds: String? = it.data?.dataIds
            val orderId: String?= it.data?.orderId
            val orderNo: String?= it.data?.orderId
            val tradeStatus: Int?= it.data?.tradeStatus
            if (immediatePayment){
                if (tradeStatus !=null && tradeStatus == 1){
                    if (dataIds !=null){
                        CommentNavigator.openPaySuccess(this@CompleteInfoActivity, dataIds)
                    }
                }else{
                    if (dataIds !=null && !dataIds.isBlank() && orderNo !=null && !orderNo.isBlank()){
                        CommonUtils.openOrderPay(this@CompleteInfoActivity, orderId, immediatePayment)
                    }
                }
            }
        }
    }
    private fun onOrderError(it: String?){
        if (it == null) return
        CommonUtils.showToast(this@CompleteInfoActivity, it)
    }
    /**
     * Enroll-path load: stores the record, forces fixFlag to 2 so the submit action and header
     * show, and fills dictionaries through bindDicData.
     */
    private fun onStudentRequiredLoaded(it: CompleteInfoResponseStudentRequired?){
        if (it != null) {
            studentRequired = it
            infoDesc = it.infoDesc
            requiredList = it.requiredList?.toMutableList() ?: mutableListOf()
            orgId = it.orgId
            recordId = it.id
            // Forcing 2 here means the fixFlag passed in the intent does not affect the enroll
            // path after loading.
            fixFlag = 2
            updateFooterState()
            if (fixFlag==2){
                if (studentRequired.onlyInvoiceInfo && taxFlag==1){
                    tipsView?.visibility =View.GONE
                }else{
                    tipsView?.visibility =View.VISIBLE
                }
            }
            this@CompleteInfoActivity.bindDicData()
            // The tips view's final visibility is set here; the sheet opens automatically only
            // when there is explanation text and the record is not invoice-only.
            if (!CommonUtils.isEmpty(infoDesc) && fixFlag == 2 && !studentRequired.onlyInvoiceInfo) {
                tipsView?.visibility = View.VISIBLE
                showInfoExplainSheet()
            } else {
                tipsView?.visibility = View.GONE
            }
        }
    }
    /**
     * Error path of getEnrollInfo: hides the title-bar action and shows the message.
     */
    private fun onSubmitError(it: String?){
        if (it == null) return
        this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        CommonUtils.showToast(this@CompleteInfoActivity , it)
    }
    /**
     * Complete-info load: same bookkeeping as onStudentRequiredLoaded, but fixFlag is derived from
     * the record instead of forced.
     */
    private fun onStudentRequiredRefreshed(it: CompleteInfoResponseStudentRequired?){
        if (it != null) {
            studentRequired = it
            requiredList = it.requiredList?.toMutableList() ?: mutableListOf()
            infoDesc = studentRequired.infoDesc
            orgId = it.orgId
            recordId = it.id
            // Skipped for editing instances (from == 2) and once fixFlag is already 3. For example
            // perfect false with fillState 1 gives 3 (edit label); fillState null gives 1, which
            // hides the action.
            if (from != 2 && fixFlag != 3) {
                fixFlag = when {
                    it.perfect == true -> 2
                    it.fillState == null || it.fillState != 1 -> 1
                    else -> 3
                }
            }
            updateFooterState()
            this@CompleteInfoActivity.bindDicData()
            if (!CommonUtils.isEmpty(infoDesc) && fixFlag == 2 && !studentRequired.onlyInvoiceInfo) {
                tipsView?.visibility = View.VISIBLE
                showInfoExplainSheet()
            } else {
                tipsView?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets up the title bar whose right text acts as submit or edit, then creates the adapter with
     * its header and starts the first load.
     */
    override fun initView() {
        initTitleBar(getString(R.string.join_train_info), rightText = "提交",
            rightTextColor = this@CompleteInfoActivity.resources.getColor(R.color.color_61000000), rightTextSize = this@CompleteInfoActivity.resources.getDimension(R.dimen.sp_14), isLoadingRightText = false, isEnableRightText = true, callBack = {
                if (canSubmit){
                    // Any non-blank reason from checkRequired is shown as a toast and nothing is
                    // sent.
                    val reason = completeInfoViewModel.checkRequired(requiredList, sonDicsMap)
                    if (!reason.isBlank()) {
                        CommonUtils.showToast(this@CompleteInfoActivity, reason)
                    } else if (from == 1) {
                        // Enroll path; the response is handled by onEnrollProjectResult and then
                        // showEnrollResultMessage.
                        completeInfoViewModel.enrollProject(UrlConfig.getInstance().getProjectEnrollV2Url(this@CompleteInfoActivity), projectId, orgId, requiredList)
                    } else {
                        when (fixFlag) {
                            2 -> {
                                val reason2 = completeInfoViewModel.checkRequired(requiredList, sonDicsMap)
                                if (!reason2.isBlank()) {
                                    CommonUtils.showToast(this@CompleteInfoActivity, reason2)
                                } else {
                                    completeInfoViewModel.postCompleteInfo(UrlConfig.getInstance().getProjectCompleteInfoUrl(this@CompleteInfoActivity), projectId, orgId, requiredList)
                                }
                            }
                            3 -> {
                                // Edit mode: opens another instance with from 2, payType 2,
                                // fixFlag 2 and request code 1, which equals
                                // REQUEST_CODE_ENROLL_INFO, so a save there reloads this screen.
                                startForResult(this@CompleteInfoActivity, projectId, 2, 2, 2, 1)
                            }
                        }
                    }
                }
            })

        // Kept hidden until a load result decides fixFlag.
        this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).visibility = View.GONE

        // The adapter does not exist yet, so this call only sets the title-bar text visibility.
        updateFooterState()
        attestState = User.getInstance().getAttestState(this@CompleteInfoActivity)
        realName = User.getInstance().getRealName(this@CompleteInfoActivity)
        idCard = User.getInstance().getIdCard(this@CompleteInfoActivity)
        // The adapter is built from the list instance as it is now; later loads replace
        // requiredList, so bindDicData passes the new list with setData.
        adapter = CompleteInfoAdapter(this@CompleteInfoActivity, requiredList, attestState, fixFlag)
        this@CompleteInfoActivity.findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager = LinearLayoutManager(this@CompleteInfoActivity)
        // Inflated with attachToRoot false, because the adapter owns the header view and adds or
        // removes it.
        headerView = LayoutInflater.from(this@CompleteInfoActivity).inflate(R.layout.header_complete_info, findViewById<RecyclerView>(R.id.rvCompleteInfo), false)
        tipsView = headerView!!.findViewById<TextView>(R.id.tvTips)
        tipsView?.visibility =View.GONE
        attentionView = headerView!!.findViewById<TextView>(R.id.tvAttention)
        adapter?.setHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = adapter
        loadCompleteInfo(attestState, realName, idCard)

    }

    /**
     * Applies fixFlag to the title-bar text and the header. Removing the header changes
     * getHeaderCount, which the row-refresh offsets depend on. The adapter also gets the same
     * fixFlag.
     */
    private fun updateFooterState() {
        when (fixFlag) {
            2 -> {
                this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).text = "提交"
                adapter?.setHeaderView(headerView)
            }
            3 -> {
                this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                 this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).text = "编辑"
                 adapter?.setHeaderView(null)
            }
            else -> {
                 this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                 adapter?.setHeaderView(null)
            }
        }
        adapter?.fixFlag = fixFlag
    }

    /**
     * Builds a new sheet each time, tagged with the class's simple name.
     */
    private fun showInfoExplainSheet() {
        val sheet = EnrollInfoInputExplainBottomSheetDialogFragment.newInstance(infoDesc)
        sheet.show(supportFragmentManager, EnrollInfoInputExplainBottomSheetDialogFragment::class.simpleName)
    }

    /**
     * Connects row events from the adapter to pickers and value writes; it runs only if the
     * adapter already exists.
     */
    override fun initListener() {
        adapter?.setOnItemFixListener(object : CompleteInfoAdapter.OnItemFixListener {
            override fun onItemChanged(item: CompleteInfoResponseRequired?, position: Int, items: MutableList<CompleteInfoResponseRequired>?) {
                // Any row change recomputes canSubmit and the action colour.
                updateSubmitButtonColor()
            }

            // flag: 1 text input, 2 option select, 3 date, 4 cascade select, 5 photo, 6 select with edit
            override fun onItemTextChanged(view: View?, text: String?, item: CompleteInfoResponseRequired?, position: Int, flag: Int) {
                // Non-editable items ignore every event, so no picker opens for them.
                if (item == null) return
                if (!item.editable) return
                val id = item.id
                when (flag) {
                    1 -> item.value = text
                    2 -> {
                        // Items "1" and "4" open no option picker through this flag.
                        if (id != "1" && id != "4") {
                            view?.let { showPickerForRequired(it, item) }
                        }
                    }
                    3 -> view?.let {
                        showDatePicker(it, item)
                    }
                    // The first-level cascade picker gets the row position so it can refresh the
                    // row; the second level does not.
                    4 -> {
                        view?.let {
                            when (it.id) {
                                R.id.cetCascadeFirstSelect -> {
                                    showPickerForRequired(it, item, 1, position)
                                }
                                R.id.cetCascadeSecondSelect -> {
                                    showPickerForRequired(it, item, 2)
                                }
                            }
                        }
                    }
                    // Records the row's image views and the item index for onPicUploaded, then
                    // creates a new picker with crop enabled. Items "8" and "19" get fixed aspect
                    // ratios and output sizes; other items keep the picker's defaults.
                    5 -> {
                        view?.let {
                            CommonUtils.hideKeyboard(this@CompleteInfoActivity.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
                            showPhotoView = it.findViewById<View>(R.id.ivPhoto)
                            addPhotoView = it.findViewById<View>(R.id.ivAddPhoto)
                            photoItemIndex = position
                            photoPicker = PhotoPicker.create(this@CompleteInfoActivity)
                            photoPicker?.let { p ->
                                p.setEnableCrop(true)
                                when (item.id) {
                                    "8" -> { p.setAspectRatio(295, 413); p.setOutputSize(295, 413) }
                                    "19" -> { p.setAspectRatio(413, 626); p.setOutputSize(413, 626) }
                                }
                            }
                            photoPicker?.show(it, Gravity.BOTTOM)
                        }
                    }
                    6 -> {
                        view?.let {
                            when (it.id) {
                                R.id.cetSelectEditFirstSelect -> {
                                    // Items "7" and "9" pick an address; other items use the
                                    // dictionary picker.
                                    if ((id == "7") || (id == "9")) {
                                        showAddressPicker(it, item)
                                    } else {
                                        showPickerForRequired(it, item)
                                    }
                                }
                                R.id.cetSelectEditSecondEdit -> {
                                    item.secondValue = text
                                    // The stored value joins both parts with "$"; for example
                                    // firstValue "A" and secondValue "123" give "A$123".
                                    item.value = item.firstValue + "$" + item.secondValue
                                    // When the chosen type id starts with "1", the typed number is
                                    // also used to fill the items derived from the ID card.
                                    if (item.firstValueId.startsWith("1")) {
                                        applyIdCardFields(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        })
        // Taps on the tips text reopen the explanation sheet, at most once per 800 ms.
        tipsView?.let { tips ->
            tips.setOnClickListener(object : DebouncedClickListener(tips, 800, this) {
                override fun onDebounceClick(v: View?) {
                    showInfoExplainSheet()
                }
            })
        }

    }

    /**
     * Passes a click to onDebounceClick only when at least interval ms have passed since the last
     * accepted click. With 800 ms, clicks at t and t+500 let only the first through, and a click
     * at t+900 is accepted again. The first click always passes, since lastClickTime starts at 0.
     */
    private abstract inner class DebouncedClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: Activity
    ) : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                onDebounceClick(v)
            }
        }

        abstract fun onDebounceClick(v: View?)
    }

    /**
     * Retry from the base activity repeats the initial load with the user data cached in initView.
     */
    override fun onReload() {
        loadCompleteInfo(attestState, realName, idCard)
    }

    fun hideSoftKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Reads an 18-character ID number from secondValue and overwrites items "2" and "3" with the
     * gender and birthday that IdCardUtils derives from it. Any other length changes nothing. The
     * whole list is then given to the adapter again.
     */
    private fun applyIdCardFields(data: CompleteInfoResponseRequired) {
        val identityCard = data.secondValue
        if (identityCard != null && identityCard.length == 18) {
            val count = requiredList.size
            for (i in 0 until count) {
                val item = requiredList[i]
                when (item.id) {
                    "2" -> {
                        val gender = IdCardUtils.getGender(identityCard)
                        item.value = gender
                        item.firstValue = gender
                        item.secondValue = gender
                        // Gender maps to option id "1" when IdCardUtils returns this exact string
                        // and to "0" for every other result.
                        if ("男" == gender) {
                            item.valueId = "1"
                            item.firstValueId = "1"
                        } else {
                            item.valueId = "0"
                            item.firstValueId = "0"
                        }
                    }
                    "3" -> {
                        val birthday = IdCardUtils.getBirthday(identityCard)
                        item.value = birthday
                        item.firstValue = birthday
                        item.secondValue = birthday
                    }
                }
            }
            adapter?.setData(requiredList)
            hideSoftKeyboard(this, findViewById<RecyclerView>(R.id.rvCompleteInfo))
        }
    }

    /**
     * Chooses the option source by item id. Ids not listed open nothing, and a missing list leads
     * to the "no options" toast inside the picker methods.
     */
    private fun showPickerForRequired(view: View, data: CompleteInfoResponseRequired, firstOrSecond: Int = 1, position: Int = -1) {
        when (data.id) {
            "20" -> showLevelPicker(view, data, levelUnitList?.toMutableList(), -1, position)
            "26" -> showDicPickerWithCascade(view, data, unitPropertyDics?.toMutableList(), -1, position, "1")
            "14" -> showDicPickerWithCascade(view, data, primaryDics?.toMutableList(), -1, position, "1")
            "15" -> showDicPickerWithCascade(view, data, secondaryDics?.toMutableList(), -1, position, "1")
            "16" -> {
                // Item "16" is two-level: the first level lists parents, and the second lists the
                // children of selectedParentId. The second level does nothing until a parent is
                // known.
                if (firstOrSecond == 1) {
                    showDicPickerWithCascade(view, data, fatherDicsList, 1, position, data.id)
                } else {
                    val parentId = selectedParentId
                    if (parentId != null) {
                        val key: String = parentId
                        showDicPickerWithCascade(view, data, sonDicsMap?.get(key), 2, position, data.id)
                    }
                }
            }
            "28" -> showDicPickerWithCascade(view, data, studentIdentityDics?.toMutableList(), -1, position, "1")
            "4" -> showDicPicker(view, data, certificateDics, 1, position)
            "2" -> showDicPicker(view, data, genderDics, -1, position)
            "21" -> showDicPicker(view, data, ethnicityDics, -1, position)
            "22" -> showDicPicker(view, data, politicalStatusDics, -1, position)
            "23" -> showDicPicker(view, data, diplomaDics, -1, position)
            "24" -> showDicPicker(view, data, degreeDics, -1, position)
        }
    }

    /**
     * Single-level picker over local asset dictionaries. fetch 1 and the default branch both write
     * the chosen name and id into value and firstValue; fetch 1 also fills ID-card fields when
     * item "4" gets an id starting with "1".
     */
    private fun showDicPicker(
        text: View,
        data: CompleteInfoResponseRequired,
        dics: List<DicBean.DataBean>?,
        fetch: Int = 1,
        position: Int = -1
    ) {
        CommonUtils.hideKeyboard(this.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
        // A null or empty list only shows a toast, so the picker never opens with no options.
        if (dics == null || dics.isEmpty()) {
            CommonUtils.showToast(this@CompleteInfoActivity, "暂无选项内容，不可点击")
        } else {
            val pvOptions = OptionsPickerBuilder(
                this@CompleteInfoActivity
            ) { options1, options2, options3, v ->
                when (fetch) {
                    1 -> {
                        data.value = dics[options1].pickerViewText
                        data.valueId = dics[options1].id
                        data.firstValue = dics[options1].pickerViewText
                        data.firstValueId = dics[options1].id
                        if (data.id == "4" && data.firstValueId.startsWith("1")) {
                            applyIdCardFields(data)
                        }
                    }
                    2 -> {
                        data.secondValue = dics[options1].pickerViewText
                        data.secondValue = dics[options1].id
                    }
                    else -> {
                        data.value = dics[options1].pickerViewText
                        data.valueId = dics[options1].id
                        data.firstValue = dics[options1].pickerViewText
                        data.firstValueId = dics[options1].id
                    }
                }
                if (text is ClearEditText) {
                    text.setShowText(dics[options1].pickerViewText)
                    // selectedId is updated only for ClearEditText views and only when fetch is 1.
                    if (fetch == 1) selectedId = dics[options1].id
                }
            }
                .setEllipsizeFlag(false)
                .build<DicBean.DataBean>()
            pvOptions.setPicker(dics)
            pvOptions.show()
        }
    }

    /**
     * Picker over server dictionaries. firstOrSecond 1 sets the first level and clears the second;
     * 2 sets only the second level. Any other value, for example -1 as used for items "26", "14",
     * "15" and "28", stores scCode instead of id in firstValueId.
     */
    private fun showDicPickerWithCascade(
        text: View,
        data: CompleteInfoResponseRequired,
        dics: List<CompleteInfoDicsResponseData>?,
        firstOrSecond: Int = 1,
        position: Int = -1,
        id: String = "1"
    ) {
        CommonUtils.hideKeyboard(this.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
        if (dics == null || dics.isEmpty()) {
            CommonUtils.showToast(this@CompleteInfoActivity, "暂无选项内容，不可点击")
        } else {
            val pvOptions = OptionsPickerBuilder(
                this@CompleteInfoActivity
            ) { options1, options2, options3, v ->
                if (text is ClearEditText) {
                    when(firstOrSecond){
                        1 -> {
                            data.value = dics[options1].pickerViewText
                            data.valueId = dics[options1].id
                            when (dics[options1].id) {
                                data.firstValueId -> {
                                    data.firstValue = dics[options1].pickerViewText
                                    data.firstValueId = dics[options1].id
                                    data.secondValue = ""
                                    data.secondValueId = ""
                                }
                                else -> {
                                    data.firstValue = dics[options1].pickerViewText
                                    data.firstValueId = dics[options1].id
                                    data.secondValue = ""
                                    data.secondValueId = ""
                                }
                            }
                            selectedId = dics[options1].id
                            // For item "16", the picked parent becomes selectedParentId, and
                            // secondShowFlag is 0 when that parent has no children, 1 otherwise.
                            if (id == "16") {
                                val parentId = dics[options1].id
                                selectedParentId = parentId
                                if (sonDicsMap?.get(parentId)
                                        .isNullOrEmpty()
                                ) data.secondShowFlag = 0 else data.secondShowFlag = 1
                            }
                            adapter?.let {
                                // The row refresh adds the header count to position, in the same
                                // way as onPicUploaded.
                                it.notifyItemChanged(position + it.getHeaderCount())
                            }
                        }
                        2 -> {
                            data.secondValue = dics[options1].pickerViewText
                            data.secondValueId = dics[options1].id
                        }
                        else -> {
                            data.value = dics[options1].pickerViewText
                            data.valueId = dics[options1].id
                            data.firstValue = dics[options1].pickerViewText
                            data.firstValueId = dics[options1].scCode
                            selectedId = dics[options1].id
                        }
                    }
                    text.setShowText(dics[options1].pickerViewText)
                }
            }.setEllipsizeFlag(false).build<CompleteInfoDicsResponseData>()
            pvOptions.setPicker(dics)
            pvOptions.show()
        }
    }

    /**
     * Level/unit picker for item "20": stores the option's name and id in both value and first
     * value. The text view is updated only when it is a ClearEditText.
     */
    private fun showLevelPicker(
        text: View,
        data: CompleteInfoResponseRequired,
        dics: List<LevelUnitListResponseData>?,
        fetch: Int = 1,
        position: Int = -1
    ) {
        CommonUtils.hideKeyboard(this.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
        if (dics == null || dics.isEmpty()) {
            CommonUtils.showToast(this@CompleteInfoActivity, "暂无选项内容，不可点击")
        } else {
            val pvOptions = OptionsPickerBuilder(
                this@CompleteInfoActivity
            ) { options1, options2, options3, v ->
                data.value = dics[options1].pickerViewText
                data.valueId = dics[options1].id
                data.firstValue = dics[options1].pickerViewText
                data.firstValueId = dics[options1].id
                if (text is ClearEditText) {
                    text.setShowText(dics[options1].pickerViewText)
                }
            }.setEllipsizeFlag(false).build<LevelUnitListResponseData>()
            pvOptions.setPicker(dics)
            pvOptions.show()
        }
    }


    /**
     * Province/city/district picker; returns silently when AreaDataRepository has no areas.
     */
    private fun showAddressPicker(text: View, data: CompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(this.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
        val options1Items = (AreaDataRepository.getAreas()) ?: emptyList()
        if (options1Items.isEmpty()) return
        val pvOptions = AddressPickerBuilder(
            this@CompleteInfoActivity
        ) { options1, options2, options3, options4 ->
            val one = if (options1 >= 0) options1Items[options1].name else ""
            // A negative index means that level was not chosen, so its name is empty and it is
            // left out of the joined text.
            val two = if (options2 >= 0) options1Items[options1].children[options2].name else ""
            val three = if (options3 >= 0) options1Items[options1].children[options2].children[options3].name else ""
            var result = ""
            if (one.isNotEmpty()) result += one
            if (two.isNotEmpty()) result += "/$two"
            // Levels are joined with "/", e.g. "P/C/D" or just "P"; only value and firstValue
            // change, no ids.
            if (three.isNotEmpty()) result += "/$three"
            if (text is ClearEditText) {
                text.setShowText(result)
            }
            data.value = result
            data.firstValue = result
        }.build<AreaDataBean.AreaDataDTO>()
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }

    /**
     * Date-only picker limited to the range from startDate to now. It starts at today and writes
     * the formatted date into value only.
     */
    private fun showDatePicker(text: View, data: CompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(this.findViewById<ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)
        val startDate = Calendar.getInstance()
        startDate.set(1900, 1, 1)
        val pvOptions = TimePickerBuilder(
            this@CompleteInfoActivity
        ) { date, v ->
            val formattedDate = DateFormatUtils.formatDate(date)
            data.value = formattedDate
            if (text is ClearEditText) {
                text.setShowText(formattedDate)
            }
        }
            .setRangDate(startDate, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvOptions.setDate(Calendar.getInstance())
        pvOptions.show()
    }

    override fun onStop() {
        super.onStop()
        // PhotoPicker.release is called on the class, not on the photoPicker field.
        PhotoPicker.release()
    }

    /**
     * canSubmit comes from isRequiredFilled and gates the title-bar callback; the colour change
     * only mirrors it.
     */
    private fun updateSubmitButtonColor() {
        canSubmit =  completeInfoViewModel.isRequiredFilled(requiredList, sonDicsMap)
        LogUtils2.e("CompleteInfoActivity", "judgeDataNull---${canSubmit}")
        if (canSubmit){
            this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv)
                .setTextColor(this@CompleteInfoActivity.resources.getColor(R.color.color_3b70ff))
        }else{
            this@CompleteInfoActivity.findViewById<TextView>(R.id.rightTv)
                .setTextColor(this@CompleteInfoActivity.resources.getColor(R.color.color_61000000))
        }
    }
    /**
     * If MyApplication has no registered activities only this one finishes; otherwise every
     * registered activity is finished together.
     */
    private fun exitOrFinish() {
        val activityList = (application as MyApplication).getActivities()
        if (activityList.isNullOrEmpty()) {
            finish()
        } else {
            (application as MyApplication).finishActivities()
        }
    }

    /**
     * Dismisses any earlier exit dialog and builds a new one; confirming leaves through
     * exitOrFinish, and cancelling only closes the dialog.
     */
    private fun showExitDialog() {
        exitDialog?.dismiss()
        exitDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this@CompleteInfoActivity)
        exitDialogBuilder.setMessage(getString(R.string.confirm_choose_save_back))
        exitDialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            exitOrFinish()
        }
        exitDialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        exitDialog = exitDialogBuilder.create(0)
        exitDialog?.setCanceledOnTouchOutside(false)
        exitDialog?.show()
    }
    /**
     * Compares the string form of the current values with the last snapshot; when they are equal
     * it leaves at once, otherwise it asks first.
     */
    override fun onBackPressed() {
        if (completeInfoViewModel.collectValues(requiredList)
                .toString() == taxFlagValues.toString()
        ) exitOrFinish() else showExitDialog()
    }

    /**
     * For each item, server dictionaries are requested (results arrive later in onDicsLoaded or
     * onLevelUnitsLoaded), while asset dictionaries are read at once and stored for the pickers.
     * Items "4" and "2" hold ids and are matched by id; items "21" to "24" are matched by name.
     * One request is sent per matching item.
     */
    private fun bindDicData(){
        for (i in requiredList){
            when(i.id){
                "20" -> completeInfoViewModel.getLevelUnitList(UrlConfig.getInstance().getProjectLevelUnitListUrl(this@CompleteInfoActivity), orgId)
                "26" -> completeInfoViewModel.getDics(UrlConfig.getInstance().getPROJECT_ENROLL_CODES_INFO_URL(this@CompleteInfoActivity), orgId, 8)
                "28" ->completeInfoViewModel.getDics(UrlConfig.getInstance().getSTUDENT_IDENTITY_INFO_URL(this@CompleteInfoActivity), orgId, 9)
                "14" -> completeInfoViewModel.getDics(UrlConfig.getInstance().getPROJECT_ENROLL_CODES_INFO_URL(this@CompleteInfoActivity), orgId, 1)
                "15" -> completeInfoViewModel.getDics(UrlConfig.getInstance().getPROJECT_ENROLL_CODES_INFO_URL(this@CompleteInfoActivity), orgId, 2)
                "16" -> completeInfoViewModel.getDics(UrlConfig.getInstance().getPROJECT_ENROLL_CODES_INFO_URL(this@CompleteInfoActivity), orgId, 3)
                "4" -> fillCertificateValue(i, AssetJsonUtils.readDicList(this, "certificate.json").also { certificateDics = it })
                "2" -> fillCertificateValue(i,  AssetJsonUtils.readDicList(this, "gender.json").also { genderDics = it })
                "21" -> fillDicValueByName(i, AssetJsonUtils.readDicList(this, "ethnicities.json").also { ethnicityDics = it })
                "22" -> fillDicValueByName(i, AssetJsonUtils.readDicList(this, "politicalStatus.json").also { politicalStatusDics = it })
                "23" -> fillDicValueByName(i, AssetJsonUtils.readDicList(this, "diploma.json").also { diplomaDics = it })
                "24" -> fillDicValueByName(i, AssetJsonUtils.readDicList(this, "degree.json").also { degreeDics = it })
            }
        }
        adapter?.setData(requiredList)
        updateSubmitButtonColor()
        // Takes the first snapshot after asset matching; later dictionary arrivals take new
        // snapshots.
        taxFlagValues = completeInfoViewModel.collectValues(requiredList)
    }

    /**
     * Matches each item's stored display text against the loaded dictionary and copies in the
     * matching id. For example value "X" with an entry scCodeName "X" and id "7" gives valueId
     * "7". Items with no match keep their ids, and if several entries share a name the last one
     * wins.
     */
    private fun syncDicSelections() {
        for (i in requiredList.indices) {
            when (requiredList[i].id) {
                "20" -> {
                    levelUnitList?.let {
                        for (data in it) {
                            if (requiredList[i].value == data.name) {
                                requiredList[i].value = data.name
                                requiredList[i].valueId = data.id
                            }
                        }
                    }
                }
                "26" -> {
                    unitPropertyDics?.let {
                        for (data in it) {
                            if (requiredList[i].value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                                // For "26" and "28", firstValueId gets scCode, in line with what
                                // the cascade picker's default branch stores.
                                requiredList[i].firstValueId = data.scCode
                            }
                        }
                    }
                }
                "14" -> {
                    primaryDics?.let {
                        for (data in it) {
                            if (requiredList[i].value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                            }
                        }
                    }
                }
                "15" -> {
                    secondaryDics?.let {
                        for (data in it) {
                            if (requiredList[i].value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                            }
                        }
                    }
                }
                "16" -> {
                    // Item "16" matches its first and second levels separately against the full
                    // subject list; a parent match also sets selectedParentId so the second-level
                    // picker works without a new first pick.
                    subjectDics?.let {
                        for (data in it) {
                            if (requiredList[i].firstValue == data.scCodeName) {
                                requiredList[i].firstValue = data.scCodeName
                                requiredList[i].firstValueId = data.id
                                selectedParentId = data.id
                                selectedId = data.id
                            }
                            if (requiredList[i].secondValue == data.scCodeName) {
                                requiredList[i].secondValue = data.scCodeName
                                requiredList[i].secondValueId = data.id
                            }
                        }
                    }
                }
                "28" -> {
                    studentIdentityDics?.let {
                        for (data in it) {
                            if (requiredList[i].value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                                requiredList[i].firstValueId = data.scCode
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces a stored id with its display name. For item "4" the id is in firstValue and value
     * becomes the name followed directly by secondValue, e.g. name "N" and secondValue "123" give
     * "N123". Other items keep the id in value and get all four fields filled.
     */
    private fun fillCertificateValue(i: CompleteInfoResponseRequired, dics: List<DicBean.DataBean>?) {
        dics?.let {
            for (dataBean in it) {
                if (i.id == "4") {
                    if (i.firstValue == dataBean.id) {
                        i.firstValue = dataBean.name
                        i.firstValueId = dataBean.id
                        i.value = "${i.firstValue}${i.secondValue}"
                    }
                } else {
                    if (i.value == dataBean.id) {
                        i.value = dataBean.name
                        i.valueId = dataBean.id
                        i.firstValue = dataBean.name
                        i.firstValueId = dataBean.id
                    }
                }
            }
        }
    }

    /**
     * Values already stored as names only gain the matching id; text that matches no entry stays
     * as it is.
     */
    private fun fillDicValueByName(i: CompleteInfoResponseRequired, dics: List<DicBean.DataBean>?) {
        dics?.let {
            for (dataBean in it) {
                if (i.value == dataBean.name) {
                    i.value = dataBean.name
                    i.valueId = dataBean.id
                }
            }
        }
    }

    /**
     * msg "22" or the text "null" counts as enrolled and continues to order creation
     * (immediatePayment) or adding to the cart. Any other code shows its message and finishes. A
     * null msg does nothing.
     */
    private fun showEnrollResultMessage(it: EnrollProjectResponseBean) {
        val msg = it.data.msg
        if (msg != null) {
            if (!CommonUtils.isEqual(msg, "22") && !CommonUtils.isEqual(msg, "null")) {
                val toast = when (msg) {
                    "0" -> getString(R.string.items_deleted)
                    "2" -> getString(R.string.dont_again_join_this_project)
                    "4" -> getString(R.string.fill_in_correct_enroll_info)
                    "5" -> getString(R.string.item_enroll_no_start)
                    "6" -> getString(R.string.item_end)
                    "7" -> getString(R.string.item_enroll_no_open)
                    "8" -> getString(R.string.enroll_people_max)
                    "9" -> getString(R.string.user_no_exist)
                    "10" -> getString(R.string.card_no_exist)
                    "13", "16" -> getString(R.string.enroll_card_used)
                    "14" -> getString(R.string.dont_join_item)
                    "15" -> getString(R.string.user_no_exist)
                    "1", "21" -> getString(R.string.upload_success_wait_audit)
                    "3" -> getString(R.string.enroll_success)
                    "11" -> getString(R.string.fill_in_correct_enroll_info)
                    "12" -> getString(R.string.fill_in_correct_enroll_info)
                    "20" -> getString(R.string.enroll_enroll_end)
                    "22" -> getString(R.string.adjust_charge)
                    "23" -> getString(R.string.adjust_free)
                    "24" -> getString(R.string.project_under_carriage)
                    "26" -> getString(R.string.fill_in_select_unit_Property)
                    "27" -> getString(R.string.fill_in_correct_social_credit_code)
                    "28" -> getString(R.string.fill_in_select_Student_identity)
                    else -> getString(R.string.enroll_fail)
                }
                // The activity finishes only after a non-empty message has been shown.
                if (!CommonUtils.isEmpty(toast)){
                    CommonUtils.showToast(this@CompleteInfoActivity, toast)
                    finish()
                }
            } else if (immediatePayment){
                val generateOrderUrl = UrlConfig.getInstance().getProductContinueOrderUrl(this@CompleteInfoActivity)
                // The order is created from tenantId and projectId with -1 as the last argument.
                generateOrderViewModel.requestGenerateOrder(generateOrderUrl, tenantId, projectId+"", -1)
            }else{
                cartAddCommodityViewModel.requestCartAddCommodity(UrlConfig.getInstance().getShoppingCartUrl(this@CompleteInfoActivity),projectId)
            }
        }
    }

    /**
     * Request code 1 with RESULT_INFO_SAVED reloads the form. Any other request code goes to the
     * current photo picker, and if none exists the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ENROLL_INFO) {
            if (resultCode == RESULT_INFO_SAVED) {
                loadCompleteInfo(attestState, realName, idCard)
            }
        } else {
            photoPicker?.handleActivityResult(requestCode, resultCode, data) { bitmap, path ->
                onPhotoPicked(bitmap, path)
            }
        }
    }

    /**
     * The enroll path sends isNewEnroll and taxFlag and is answered through
     * onStudentRequiredLoaded; the other path sends fixFlag and from and is answered through
     * onStudentRequiredRefreshed.
     */
    private fun loadCompleteInfo(attestState: Int, realName: String, idCard: String) {
        if (from == 1) {
            completeInfoViewModel.getEnrollInfo(UrlConfig.getInstance().getProjectEnrollInfoUrl(this@CompleteInfoActivity), projectId, attestState, realName, idCard, isNewEnroll, taxFlag)
        } else {
            completeInfoViewModel.getCompleteInfo(UrlConfig.getInstance().getProjectCompleteInfoUrl(this@CompleteInfoActivity), projectId, attestState, realName, idCard, fixFlag, from)
        }
    }

    /**
     * Dismisses any previous change dialog and shows content with one button that only closes the
     * dialog.
     */
    private fun showReenrollDialog(content: String) {
        if (changeDialog != null) changeDialog?.dismiss()
        changeDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this@CompleteInfoActivity)
        changeDialogBuilder.setMessage(content)
        changeDialogBuilder.setPositiveButton(getString(R.string.enroll_again)) { dialog, _ -> dialog.dismiss() }
        changeDialog = exitDialogBuilder.create(1)
        changeDialog?.setCanceledOnTouchOutside(false)
        changeDialog?.show()
    }
}
