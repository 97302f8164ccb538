/*
 * Shows a project's description page in a WebView, with a slide-up enrollment list over it where
 * the signed-in user signs up for or cancels a sub-item. Each finished page load fires two
 * requests. Their LiveData results set the sign-up buttons and the two flags, enrollmentLimit and
 * belongsToEnt, that decide how an item's operate button proceeds. Tapping the enroll button loads
 * page one of the list, each list delivery makes the panel visible, and scrolling to the end asks
 * for the next page. Validation, cancellation, sign-up and an EventBus event of type 10 report
 * back through observers registered in initData, which re-query the user state and reload the
 * list. projectId, rootSelId and subId are the shared request parameters, so initData must fill
 * them before any request is built.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.buildingedu.R as BuildingR
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseData
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectEnrollListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseSignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.OrgOrStudentViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpCancelViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.project.TrainLearnDetailActivity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.viewmodel.TrainLearnDetailModel
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import api.ApiResponse

import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig

import kotlinx.android.synthetic.main.activity_choose_project_desc.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ChooseProjectDescActivity : CommonBaseActivity() {
    companion object Launcher {
        /**
         * Opens the screen for a project with request code 10 and a slide-in animation that pairs
         * with the slide-out set in finish. Result code 11 is set only when the screen is left by
         * a system back press with the panel hidden.
         */
        fun start(activity: Activity, projectId: String) {
            val intent = Intent(activity, ChooseProjectDescActivity::class.java)
            intent.putExtra("projectID", projectId)
            activity.startActivityForResult(intent, 10)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Same as start, but also passes rootSelId, which initData prefers over the value stored
         * for the User when it is non-empty.
         */
        fun startWithRootSelId(activity: Activity, projectId: String, rootSelId: String) {
            val intent = Intent(activity, ChooseProjectDescActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("rootSelId", rootSelId)
            activity.startActivityForResult(intent, 10)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private var LOG_TAG = "ChooseProjectDescActivity"

    /**
     * Values compared against userCheckInfo.checkState in updateSignUpButtons to pick the suffix
     * shown on but_cpd; any other value leaves the button text as it was.
     */
    private val CHECK_STATE_NO = 0
    private val CHECK_STATE_AUDITING = 1
    private val CHECK_STATE_AUDITED_SUCCESS = 2
    private val CHECK_STATE_AUDITED_FAIL = 3
    /**
     * Entry that must appear in the project's optional list for the sign-up button and its divider
     * to be shown.
     */
    private val TYPE_SIGNUP = 3


    private var descVpAdapter: ChooseDescVpAdapter? = null
    private var isDescLoaded = false
    private var isSignUpLoaded = false
    private var isRefreshing = false
    private var orgOrStudentInfo: OrgOrStudentResponseInfo? = null

    private var pendingMessage: String = ""
    private var lastTimeMillis: Long? = null
    private var lastTimeMillis2: Long? = null

    /**
     * Reassigned on every refuse-reason tap; a new bottom sheet instance is created each time.
     */
    private var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null

    /**
     * Only one cancel dialog lives at a time, because showCancelDialog dismisses this one before
     * building the next.
     */
    private var videoDialog: CustomBVideoDialog? = null
    /**
     * Assigned only in showCancelDialog, so it must not be read before the first cancel tap.
     */
    private lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder

    //训练请求参数
    lateinit var projectId: String
    /**
     * Resolved in initData from the intent extra, then from the User's stored value, else empty;
     * it is sent with every org/student, config and list request.
     */
    var rootSelId: String = ""
    /**
     * Sub-item id of the last operate-button tap. onValidateSuccess reads it when the response
     * arrives, so it must be set before the validate request is sent.
     */
    var subId: String = ""
    var pageIndex = 0
    /**
     * Set from the signup config. When it is 1, every sign-up tap goes through server validation
     * first, whatever belongsToEnt holds.
     */
    var enrollmentLimit = 0

    //报名列表数据
    var enableState = 0
    /**
     * Created in initView with an empty list; enrollListModel.bindResponse fills it, and its
     * footer state gates paging.
     */
    var enrollAdapter: ChooseProjectEnrollAdapter? = null
    /**
     * Set from the signup config. When true, sign-up taps are validated first even if
     * enrollmentLimit is not 1.
     */
    var belongsToEnt = false

    private val requestParams: MutableMap<String, String> = LinkedHashMap()

    /**
     * Each ViewModel is created on first access and scoped to this activity, so initData's
     * observers and later requests share one instance; NewInstanceFactory needs a no-argument
     * constructor.
     */
    private val orgOrStudentModel: OrgOrStudentViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrgOrStudentViewModel::class.java)
    }

    private val enrollListModel: ChooseProjectEnrollListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ChooseProjectEnrollListViewModel::class.java)
    }

    private val signUpValidateModel: SignUpValidateViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(SignUpValidateViewModel::class.java)
    }

    private val signUpCancelModel: SignUpCancelViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(SignUpCancelViewModel::class.java)
    }

    private val signupConfigModel: ChooseProjectSignupConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ChooseProjectSignupConfigViewModel::class.java)
    }

    private val trainLearnModel: TrainLearnDetailModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TrainLearnDetailModel::class.java)
    }

    //提交报名
    private val chooseSignUpModel: ChooseSignUpViewModel by lazy {
        // Only the response and error streams of this model are observed here. A response
        // re-queries the user state and reloads the list, and an error is toasted.
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ChooseSignUpViewModel::class.java)
    }


    /**
     * Only inflates the layout; the rest of the setup lives in the initView, initData and
     * bindClickListeners overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_project_desc)
    }

    /**
     * Wires the WebView, both refresh layouts and the enrollment RecyclerView, then starts the
     * first page load. loadProjectInfoH5 reads projectId, a lateinit set in initData, so initData
     * has to have run before this reaches that call.
     */
    override fun initView() {

        setTitleVisible(false)

        isDescLoaded = false
        isSignUpLoaded = false
        isRefreshing = false

        //报名
        mwv_cpd.webViewClient = object : WebViewClient() {
            // Runs on every completed load, including pull-to-refresh reloads, so the user state
            // and signup config are re-requested each time. Both requests need projectId and
            // rootSelId already resolved.
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(view, url)

                orgOrStudentModel.requestOrgOrStudent(
                    UrlConfig.getInstance().getOrgOrStudentUrl(this@ChooseProjectDescActivity, projectId),
                    rootSelId
                )
                signupConfigModel.requestSignupConfig(
                    UrlConfig.getInstance().getProjectSignupConfigUrl(this@ChooseProjectDescActivity, projectId),
                    rootSelId
                )

            }
        }


//报名列表-------------------------------------------------------
        sr_cpd.setColorSchemeResources(R.color.colorPrimary)
        // Pulling the description area reloads the H5 page, which in turn re-runs the two requests
        // in onPageFinished.
        sr_cpd.setOnRefreshListener {
            loadProjectInfoH5()
        }
        rv.layoutManager = LinearLayoutManager(this)
        // Starts empty; rows only arrive through onEnrollListLoaded.
        enrollAdapter = ChooseProjectEnrollAdapter(this, emptyList<ChooseProjectEnrollListResponseData>().toMutableList())
        rv.adapter = enrollAdapter

        // Draws a 1dp divider in color_eeeeee, inset 11dp on both sides, and also draws it under
        // the last row.
        val decoration =
            LinearItemDecoration(this).setColor(resources.getColor(R.color.color_eeeeee)).setHeight(
                resources.getDimensionPixelSize(R.dimen.dp_1)
            )
        decoration.setMargin(
            resources.getDimensionPixelSize(R.dimen.dp_11),
            resources.getDimensionPixelSize(R.dimen.dp_11)
        )
        decoration.setShowLastLine(true)
        rv.addItemDecoration(decoration)


        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        // Pull-to-refresh on the list is switched off, so the listener set in bindClickListeners
        // stays idle until the layout is enabled again.
        refreshLayout.setEnabled(false)


        loadProjectInfoH5()
    }

    /**
     * Resolves the request parameters and registers all LiveData observers with this activity as
     * lifecycle owner, so results are delivered only while it is at least started. A missing
     * projectID extra becomes an empty string, and EnrollClickListener then skips loading the
     * list.
     */
    override fun initData() {
        //初始化参数
        projectId = if (null != intent.getStringExtra("projectID")) {
            intent.getStringExtra("projectID")!!
        } else {
            ""
        }

        // Fallback order: a non-empty intent extra wins, then a non-empty stored value, else
        // empty. Example: with the extra absent and a stored value of "A1", rootSelId becomes
        // "A1"; with an extra of "B2", it becomes "B2" whatever is stored.
        val extraId = User.getInstance().getRootSelId(this)
        if (null == intent.getStringExtra("rootSelId")) {
            rootSelId = ""
        } else {
            rootSelId = intent.getStringExtra("rootSelId")!!
        }
        if (rootSelId.length == 0) {
            rootSelId = if (null != extraId && extraId.length > 0) {
                extraId
            } else {
                ""
            }
        }

        //参加报考
        orgOrStudentModel.getUiState().bind(this, this)
        // onOrgOrStudentLoaded ignores a null response, so the buttons keep their last state.
        orgOrStudentModel.responseData.observe(this, Observer {
            onOrgOrStudentLoaded(this, it)
        })

        //报名配置
        signupConfigModel.getConfigLiveData().observe(this, Observer {
            onSignUpConfigLoaded(this, it)
        })

//报名列表-----------------------------------------------
        enrollListModel.getUiState().bind(this, this)
        // Every list delivery passes through onEnrollListLoaded and makes the panel visible,
        // whether it is the first page, a refresh or a next page.
        enrollListModel.getResponseLiveData().observe(this, Observer {
            onEnrollListLoaded(this, it)
        })
        // An error marks the footer with state 3 and toasts the message.
        enrollListModel.getErrorLiveData().observe(this, Observer {
            onLoadMoreState(this, it)
        })

        //提交报名
        signUpValidateModel.getUiState().bind(this, this)
        // A successful validation hides the panel and opens the enrollment info screen for the
        // stored subId.
        signUpValidateModel.responseData.observe(this, Observer {
            onValidateSuccess(this, it)
        })
        signUpCancelModel.getUiState().bind(this, this)
        signUpCancelModel.responseData.observe(this, Observer {
            onCancelSuccess(this, it)
        })

        trainLearnModel.getResponseLiveData().observe( this, Observer {
            onTrainDetailLoaded(this, it)
        })

        trainLearnModel.getErrorLiveData().observe(this, Observer {
            onTrainDetailError(this, it)
        })

        chooseSignUpModel.responseData.observe(this, Observer {
            onSignUpSuccess(this, it)
        })
        chooseSignUpModel.messageData.observe(this, Observer {
            onToastMessage(this, it)
        })
    }

    /**
     * Each button gets its own debounced listener with an 800 ms window; BackClickListener shows
     * how the window is measured.
     */
    override fun initListener() {
        val bt_back: ImageView = ivDescBack
        bt_back.setOnClickListener(BackClickListener(bt_back, 800L, this))
        val bt_enroll: Button = but_cpd
        bt_enroll.setOnClickListener(EnrollClickListener(bt_enroll, 800L, this))
        val bt_enter: Button = but_enter
        bt_enter.setOnClickListener(TrainDetailClickListener(bt_enter, 800L, this))

        val ivClose:ImageView = ivClose
        ivClose.setOnClickListener(CloseClickListener(ivClose,800L,this))
        val bg_view: View = bg_view
        bg_view.setOnClickListener(BgClickListener(bg_view,800L,this))

//报名列表-----------------------------------------------
        enrollAdapter?.setOnItemClickListener(object : ChooseProjectEnrollAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: ChooseProjectEnrollListResponseData?,
                position: Int
            ) {
                // A null row is ignored. The branch is chosen by the id of the child view that was
                // tapped.
                data ?: return
                when (view?.id) {
                    BuildingR.id.clItem -> {
                        LogUtils2.e("onItemClick", "clItem")
                        if(data.projectId!=null&&data.subid!=null){
                            // The last flag is true only when meProjectState is 1 or 2.
                            ChooseProjectInfoActivity.start(
                                this@ChooseProjectDescActivity,
                                data.projectId!!,
                                data.subid!!,
                                rootSelId,
                                data.meProjectState == 1 || data.meProjectState == 2
                            )
                        }
                    }
                    BuildingR.id.btnOperate -> {
                        LogUtils2.e("onItemClick", "btnOperate")
                        // Stored before any request because onValidateSuccess reads subId later. A
                        // null subid stores an empty string, and the check on the next line then
                        // stops there.
                        subId = data.subid ?: ""
                        if(data.projectId!=null&&data.subid!=null){
                            // State 6 asks for confirmation to cancel, and states other than 5 and
                            // 6 sign up. Sign-up is validated by the server when enrollmentLimit
                            // is 1 or belongsToEnt is true; otherwise it opens the enrollment info
                            // screen directly. Example: with enrollmentLimit 0 and belongsToEnt
                            // false, the screen opens with no request.
                            when (data.meProjectState) {
                                5-> {
                                }
                                6 -> {
                                    showCancelDialog(data.projectId!!, data.subid!!)
                                }
                                else -> if (enrollmentLimit == 1) {
                                    signUpValidateModel.requestSignUpValidate(
                                        UrlConfig.getInstance().getChooseSignupValidateUrl(this@ChooseProjectDescActivity),
                                        data.projectId, data.subid
                                    )
                                } else {
                                    if (belongsToEnt) {
                                        signUpValidateModel.requestSignUpValidate(
                                            UrlConfig.getInstance()
                                                .getChooseSignupValidateUrl(this@ChooseProjectDescActivity),
                                            data.projectId, data.subid
                                        )
                                    } else {
                                        // Uses the activity's projectId together with the row's
                                        // subId.
                                        ChooseStudyEnrollInfoActivity.start(
                                            this@ChooseProjectDescActivity,
                                            projectId,
                                            subId,
                                            rootSelId
                                        )
                                    }
                                }
                            }
                        }
                    }
                    BuildingR.id.tvRefuseReason -> {
                        LogUtils2.e("onItemClick", "tvRefuseReason")
                        // Shows the row's failReason in a fresh bottom sheet on each tap.
                        backReasonDialog =
                            BackReasonBottomSheetDialogFragment2.newInstance(
                                data.failReason
                            )
                        backReasonDialog?.show(supportFragmentManager, "Dialog")
                    }
                }
            }

        })


        refreshLayout.setOnRefreshListener {
            refreshEnrollList(this)
        }

        // Loads the next page when scrolling stops and the list cannot scroll further down, unless
        // the footer state is 1. Each idle stop at the bottom with any other footer state asks
        // again.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val canScrollDown = recyclerView.canScrollVertically(1)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown && enrollAdapter != null) {
                    if (enrollAdapter!!.getFooterState() != 1) {
                        enrollListModel.loadNextPage()
                    }
                }
            }

        })


    }

    /**
     * Shows the list spinner before asking the ViewModel to refresh; onEnrollListLoaded turns it
     * off once data arrives.
     */
    private fun refreshEnrollList(projectId: ChooseProjectDescActivity) {
        refreshLayout.setRefreshing(true)
        enrollListModel.refresh()

    }

    /**
     * Asks for confirmation before cancelling a row. The row's own projectId and subId are sent,
     * not the activity's fields.
     */
    private fun showCancelDialog(projectId: String, subId: String) {

        if (videoDialog != null) {
            videoDialog?.dismiss()
        }

        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder.setMessage(getString(R.string.confirm_cancel_choose_signup))

        // The cancel request is sent before the dialog closes, and its result reaches
        // onCancelSuccess.
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { di, _ ->
            signUpCancelModel.requestSignUpCancel(
                UrlConfig.getInstance().getChooseSignupCancelUrl(this), projectId, subId
            )
            di.dismiss()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        videoDialog = dialogBuilder.create(0)

        // A touch outside does not close the dialog; only its two buttons do.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }

    /**
     * Reload hook of the base class: it re-fetches the H5 page, which re-triggers the
     * onPageFinished requests.
     */
    override fun onReload() {
        super.onReload()
        loadProjectInfoH5()
    }

    private fun loadProjectInfoH5() {
        // Stops the description spinner at once instead of waiting for the page to finish loading.
        hideRefreshing()
        val projectInfoH5Url =
            UrlConfig.getInstance().getProjectInfoH5UrlTwo(this, rootSelId, projectId)
        LogUtils2.e(LOG_TAG, "projectInfoH5Url---" + projectInfoH5Url)
        mwv_cpd.loadUrl(projectInfoH5Url)
    }

    private fun hideRefreshing() {
        // Guards against the synthetic view lookup yielding null when the view is absent from the
        // current layout.
        if (null != sr_cpd) {
            sr_cpd.setRefreshing(false)
        }
    }

    /**
     * If the enrollment panel is open, a back press only closes it. Only a back press with the
     * panel hidden sets result 11, returning the launching intent, and leaves.
     */
    override fun onBackPressed() {
        if (ll_project_enroll_dialog.getVisibility() == View.VISIBLE) {
            ll_project_enroll_dialog.setVisibility(View.GONE)
        } else {
            setResult(11, intent)
            super.onBackPressed()
        }
    }


    private fun onOrgOrStudentLoaded(
        activity: ChooseProjectDescActivity,
        orgOrStudentBean: OrgOrStudentResponseBean?
    ) {

        // Nothing changes on a null response.
        orgOrStudentBean ?: return
        activity.updateSignUpButtons(orgOrStudentBean.data)

    }

    /**
     * After a successful submission, both the user state and page one of the list are reloaded, so
     * the buttons and rows show the new state.
     */
    private fun onSignUpSuccess(
        activity: ChooseProjectDescActivity,
        bean: ChooseSignUpResponseBean?
    ) {

        bean ?: return
        CommonUtils.showToast(activity, "提交成功")
        activity.orgOrStudentModel.requestOrgOrStudent(
            UrlConfig.getInstance().getOrgOrStudentUrl(activity, projectId), rootSelId
        )
        activity.enrollListModel.loadFirstPage(
            UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity),
            activity.projectId,
            activity.rootSelId
        )
    }

    private fun onToastMessage(activity: ChooseProjectDescActivity, message: String?) {
        message ?: return
        CommonUtils.showToast(activity, message)
    }


    /**
     * Missing fields fall back to belongsToEnt false and enrollmentLimit 0, which send sign-up
     * taps straight to the enrollment info screen.
     */
    private fun onSignUpConfigLoaded(
        activity: ChooseProjectDescActivity,
        configBean: StudentSignUpConfigResponseBean?
    ) {

        configBean ?: return
        val data = configBean.data ?: return
        activity.belongsToEnt = data.belongsToEnt ?: false
        activity.enrollmentLimit = data.info?.enrollmentLimit ?: 0

    }


    /**
     * Turns off the list spinner, lets the ViewModel merge the response into the adapter, stores
     * extra.enable (0 when absent) and shows the panel.
     */
    private fun onEnrollListLoaded(
        activity: ChooseProjectDescActivity,
        bean: ChooseProjectEnrollListResponseBean?

    ) {

        bean ?: return

        activity.refreshLayout.setRefreshing(false)

        activity.enrollAdapter?.let {
            activity.enrollListModel.bindResponse(activity.rv, it, bean)
        }

        activity.enableState = bean.extra?.enable ?: 0

        activity.ll_project_enroll_dialog.setVisibility(View.VISIBLE)
    }


    private fun onLoadMoreState(
        activity: ChooseProjectDescActivity,
        state: String?
    ) {

        state ?: return
        // Any error sets footer state 3, and the message is shown only when it is not empty.
        activity.enrollAdapter?.setFooterState(3)
        if (!state.isNullOrEmpty()) {
            CommonUtils.showToast(activity, state)
        }


    }

    /**
     * Hides the panel and the loading state, then opens enrollment info with the subId saved by
     * the operate tap.
     */
    private fun onValidateSuccess(activity: ChooseProjectDescActivity, it: ApiResponse?) {
        it ?: return
        ll_project_enroll_dialog.setVisibility(View.GONE)
        hideLoading()

        ChooseStudyEnrollInfoActivity.start(
            activity,
            activity.projectId!!,
            activity.subId,
            activity.rootSelId
        )

    }

    /**
     * Runs the same reload pair as after a sign-up, then shows a success toast.
     */
    private fun onCancelSuccess(activity: ChooseProjectDescActivity, it: ApiResponse?) {
        it ?: return
        orgOrStudentModel.requestOrgOrStudent(
            UrlConfig.getInstance().getOrgOrStudentUrl(activity, activity.projectId), rootSelId
        )
        activity.enrollListModel.loadFirstPage(
            UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity),
            activity.projectId,
            activity.rootSelId
        )
        CommonUtils.showToast(activity, activity.getString(R.string.choose_sign_up_cancel_success))
    }

    /**
     * Sets four views from the user's check state and sign state. Example: optional contains 3,
     * checkState is 1 and signState is 0 → but_cpd is shown with the auditing suffix, but_enter
     * and view_cdp are hidden, and ll_but_cpd is shown. Example: optional lacks 3 and signState is
     * 2 → but_cpd is hidden but its text is still set to the success suffix, but_enter is shown,
     * view_cdp is hidden and ll_but_cpd is shown.
     */
    private fun updateSignUpButtons(data: OrgOrStudentResponseData?) {

        data ?: return

        val optionalArr = data.info?.optional
        // Without userCheckInfo nothing is touched, so every view keeps its previous visibility.
        val userCheckInfo = data.userCheckInfo ?: return

        if (optionalArr != null && optionalArr.contains(TYPE_SIGNUP)) {
            LogUtils2.e(LOG_TAG, "checkState-----" + userCheckInfo.checkState)

            LogUtils2.e(LOG_TAG, "userCheckInfo.checkState-----" + userCheckInfo.checkState)
            if (userCheckInfo.checkState == CHECK_STATE_NO) {
                but_cpd.setText(String.format(getString(R.string.select_project_registration), ""))
            } else if (userCheckInfo.checkState == CHECK_STATE_AUDITING) {
                but_cpd.setText(String.format(getString(R.string.select_project_registration), "(审核中)"))
            } else if (userCheckInfo.checkState == CHECK_STATE_AUDITED_SUCCESS) {
                but_cpd.setText(String.format(getString(R.string.select_project_registration), "(报名成功)"))
            } else if (userCheckInfo.checkState == CHECK_STATE_AUDITED_FAIL) {
                but_cpd.setText(
                    String.format(
                        getString(R.string.select_project_registration),
                        "(审核不通过)"
                    )
                )
            }
            but_cpd.setVisibility(View.VISIBLE)
        } else {
            but_cpd.setVisibility(View.GONE)
        }

        // A positive signState replaces the audit suffix with the success suffix; a null signState
        // counts as 0.
        if ((userCheckInfo.signState ?: 0) > 0) {
            but_enter.setVisibility(View.VISIBLE)
            but_cpd.setText(String.format(getString(R.string.select_project_registration), "(报名成功)"))


        } else {
            but_enter.setVisibility(View.GONE)
        }

        // The divider needs both the sign-up entry and a positive signState.
        if (optionalArr != null && optionalArr.contains(TYPE_SIGNUP)) {
            if ((userCheckInfo.signState ?: 0) > 0) {
                view_cdp.setVisibility(View.VISIBLE)
            } else {
                view_cdp.setVisibility(View.GONE)
            }
        } else {
            view_cdp.setVisibility(View.GONE)
        }

        // The button row shows whenever either of its buttons can show.
        if (optionalArr != null && optionalArr.contains(TYPE_SIGNUP)) {

            ll_but_cpd.setVisibility(View.VISIBLE)
        } else if ((userCheckInfo.signState ?: 0) > 0) {

            ll_but_cpd.setVisibility(View.VISIBLE)
        } else {
            ll_but_cpd.setVisibility(View.GONE)
        }


    }

    /**
     * Pairs with the slide-in animation used in start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }


    /**
     * Event type 10 triggers the same reload of user state and page one of the list as a
     * successful sign-up, and other types are ignored. Delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<String>) {
        if (message.getEventType() == 10) {
            orgOrStudentModel.requestOrgOrStudent(
                UrlConfig.getInstance().getOrgOrStudentUrl(this, projectId), rootSelId
            )
            enrollListModel.loadFirstPage(
                UrlConfig.getInstance().getChooseProjectEnrollListUrl(this),
                projectId,
                rootSelId
            )
        }
    }

    /**
     * 返回点击事件
     */
    class BackClickListener(
        private val targetView: View, intervalMillis: Long,
        private val activity: ChooseProjectDescActivity
    ) : View.OnClickListener {
        private val interval: Long
        /**
         * A click passes when more than interval ms have passed since the time setLastClickTime
         * last stored for this view, and Checkable views always pass. Example: with 1000 stored, a
         * click at 1500 gives 500 ≤ 800 and is dropped, while a click at 1900 gives 900 and
         * passes. The new time is stored only for clicks that pass.
         */
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val elapsedTime = currentClickTime - targetView.lastClickTime
            if (elapsedTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentClickTime
                // Finishes without setting a result, unlike a system back press.
                activity.finish()
            }
        }

        init {
            interval = intervalMillis
        }
    }

    /**
     * 提交报名点击事件
     */
    class EnrollClickListener(
        private val targetView: View, intervalMillis: Long,
        private val activity: ChooseProjectDescActivity
    ) : View.OnClickListener {
        private val interval: Long
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val elapsedTime = currentClickTime - targetView.lastClickTime
            if (elapsedTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentClickTime
                val button: Button = targetView as Button
                // When the user is not signed in, this opens login and stops. The click time is
                // already stored, so a retry within 800 ms is dropped.
                if (!CommonUtils.isLoggedIn(activity)) {
                    CommonUtils.getInstance().goToLogin(activity)
                    return
                }
                val projectID = activity.projectId
                // An empty projectId sends nothing. Otherwise page one is loaded, and the panel
                // opens when it arrives.
                if (projectID.length > 0) {
                    activity.enrollListModel.loadFirstPage(
                        UrlConfig.getInstance().getChooseProjectEnrollListUrl(activity),
                        projectID,
                        activity.rootSelId
                    )
                }
            }
        }

        init {
            interval = intervalMillis
        }
    }

    /**
     * 训练详情点击事件
     */
    class TrainDetailClickListener(
        private val targetView: View, intervalMillis: Long,
        private val activity: ChooseProjectDescActivity
    ) : View.OnClickListener {
        private val interval: Long
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val elapsedTime = currentClickTime - targetView.lastClickTime
            if (elapsedTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentClickTime
                val button: Button = targetView as Button

                if (activity.projectId != null) {
                    val url = UrlConfig.getInstance().getTeamMyProjectDataUrl(
                        activity,
                        activity.projectId!!
                    )

                    // A response opens TrainLearnDetailActivity through onTrainDetailLoaded, and
                    // an error is toasted.
                    activity.trainLearnModel.requestTrainLearnDetail(url);


                }
            }
        }

        init {
            interval = intervalMillis
        }
    }

    /**
     * 关闭报名列表点击事件
     */
    class CloseClickListener(
        private val targetView: View, intervalMillis: Long,
        private val activity: ChooseProjectDescActivity
    ) : View.OnClickListener {
        private val interval: Long
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val elapsedTime = currentClickTime - targetView.lastClickTime
            if (elapsedTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentClickTime
                // Closes the panel without clearing the list; tapping the enroll button again
                // reloads page one.
                activity.ll_project_enroll_dialog.setVisibility(View.GONE)
            }
        }

        init {
            interval = intervalMillis
        }
    }

    /**
     * 报名列表背景点击事件
     */
    class BgClickListener(
        private val targetView: View, intervalMillis: Long,
        private val activity: ChooseProjectDescActivity
    ) : View.OnClickListener {
        private val interval: Long
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            val elapsedTime = currentClickTime - targetView.lastClickTime
            if (elapsedTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentClickTime
                // Tapping the background behind the list closes the panel the same way as the
                // close icon.
                activity.ll_project_enroll_dialog.setVisibility(View.GONE)
            }
        }

        init {
            interval = intervalMillis
        }
    }

    private fun onTrainDetailLoaded(activity: ChooseProjectDescActivity,
                                    bean: TrainLearnDetaiBean?){
        bean ?: return
        // Passes the selId from the response, not rootSelId.
        TrainLearnDetailActivity.start(activity, activity.projectId, bean.data.detail.selId)
    }

    private fun onTrainDetailError(activity: ChooseProjectDescActivity, message: String?){
        message ?: return
        CommonUtils.showToast(activity, message)
    }


}
