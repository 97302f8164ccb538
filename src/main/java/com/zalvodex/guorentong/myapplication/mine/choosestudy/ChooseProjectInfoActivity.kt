/*
 * Shows a training project's detail page in a swipe-to-refresh web view with an enroll button, and
 * decides from a sign-up config response whether enrolling needs a server validation step first.
 * initView reads the intent extras, requests the config and loads the detail page. initData wires
 * observers so the config response sets the flags the button click reads, and a validation
 * response opens the enroll-info screen. Event type 10 is posted when leaving by back and, when
 * received, hides the enroll button.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.UrlConfig
import app.util.UrlRouter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 项目信息页
 */
@BindEventBus
class ChooseProjectInfoActivity : CommonBaseActivity() {
    /**
     * Set in initView from extras; a missing extra becomes an empty string, but reading these
     * before initView runs throws.
     */
    private lateinit var projectId: String
    private lateinit var subid: String
    private lateinit var rootSelId: String
    /**
     * Copied from the config's data.belongsToEnt: true sends a click through validation, false
     * opens the enroll-info screen directly.
     */
    private var belongsToEnt = false
    /**
     * Becomes true on any non-null config response, even one whose data is null.
     */
    private var signUpConfigLoaded = false
    /**
     * Replaced by the extra in initView and cleared by onEvent.
     */
    private var showEnrollBtn = true

    companion object {
        /**
         * The extra keys written here must match the ones initView reads.
         */
        fun start(
            context: Activity,
            projectId: String,
            subid: String,
            rootSelId: String,
            showEnrollBtn: Boolean = true
        ) {
            val intent = Intent(context, ChooseProjectInfoActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subid)
            intent.putExtra("rootSelId", rootSelId)
            intent.putExtra("showEnrollBtn", showEnrollBtn)
            context.startActivity(intent)
            // Slides in from the right; finish plays the matching slide-out.
            context.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.no_anim
            )
        }
    }

    /**
     * NewInstanceFactory builds the view model with its no-argument constructor, scoped to this
     * activity.
     */
    private val mSignUpValidateViewModel: SignUpValidateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SignUpValidateViewModel::class.java]
    }
    private val mChooseProjectSignupConfigViewModel: ChooseProjectSignupConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[ChooseProjectSignupConfigViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_project_info)
    }

    override fun onBackPressed() {
        // Posts the same event type that onEvent handles, before the activity closes.
        EventBusUtils.postEvent(EventMessage<String>(10))
        super.onBackPressed()
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun hideLoading() {
        super.hideLoading()
        // The enroll button's spinner follows the activity's loading state.
        findViewById<LoadingButton>(R.id.lbEnroll).stopLoading()
    }

    override fun showLoading() {
        super.showLoading()
        findViewById<LoadingButton>(R.id.lbEnroll).startLoading()
    }

    override fun initView() {
        projectId = intent.getStringExtra("projectId").orEmpty()
        subid = intent.getStringExtra("subid").orEmpty()
        // Unlike the other extras, a missing rootSelId defaults to "-1" rather than an empty
        // string.
        rootSelId = intent.getStringExtra("rootSelId") ?: "-1"
        showEnrollBtn = intent.getBooleanExtra("showEnrollBtn", true)
        initTitleBar(
            resources.getString(R.string.training_program),
            showDivider = false)
        // The response arrives through the observer registered in initData and lands in
        // applySignUpConfig.
        mChooseProjectSignupConfigViewModel.requestSignupConfig(
            UrlConfig.getInstance().getProjectSignupConfigUrl(this, projectId),
            rootSelId
        )

        if (showEnrollBtn) {
            findViewById<LoadingButton>(R.id.lbEnroll).setVisibility(View.VISIBLE)
        } else {
            findViewById<LoadingButton>(R.id.lbEnroll).setVisibility(View.GONE)
        }
        findViewById<SwipeWebView>(R.id.swv).loadUrl(
            UrlConfig.getInstance().getTrainDetailH5Url(this, subid)
        )
        // Enabled regardless of whether the config has arrived; the click handler checks
        // signUpConfigLoaded instead.
        findViewById<LoadingButton>(R.id.lbEnroll).setmBtnEnabled(true)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun initListener() {

        findViewById<SwipeWebView>(R.id.swv).setOnSwipeWebViewListener(object : SwipeWebView.OnSwipeWebViewListener {
            override fun onPageStarted(view: WebView?, url: String?) {
            }

            // Every intercepted URL is logged and handed to UrlRouter, with the detail page URL as
            // the first argument.
            override fun onInterceptUrl(webView: WebView?, url: String?) {
                LogUtils2.e("ChooseProjectInfoActivity", "interceptUrl---$url")
                val target = UrlConfig.getInstance()
                    .getTrainDetailH5Url(this@ChooseProjectInfoActivity, subid)
                UrlRouter.getInstance()
                    .route(target, url, this@ChooseProjectInfoActivity)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                LogUtils2.e("ChooseProjectInfoActivity", "interceptUrl---$url")
            }
        })

        findViewById<SwipeWebView>(R.id.swv).setOnWebViewLoadingStateListener(object :
            SwipeWebView.OnWebViewLoadingStateListener {
            // Pull-to-refresh reloads the same subid-based detail URL that initView loaded.
            override fun onRefresh() {
                // 下拉刷新网页
                findViewById<SwipeWebView>(R.id.swv).loadUrl(
                    UrlConfig.getInstance().getTrainDetailH5Url(this@ChooseProjectInfoActivity, subid)
                )
            }

            override fun onPageLoaded() {
            }

            override fun showLoading() {
            }

            override fun hideLoading() {
            }
        })

        findViewById<LoadingButton>(R.id.lbEnroll).setOnLoadingClickListener {
            // belongsToEnt stays false until the sign-up config response arrives, so a click
            // before then requests the config again and opens nothing.
            if (!signUpConfigLoaded) {
                // Clears the button's loading state before retrying the config request.
                hideLoading()
                mChooseProjectSignupConfigViewModel.requestSignupConfig(
                    UrlConfig.getInstance().getProjectSignupConfigUrl(this, projectId),
                    rootSelId
                )
            } else if (belongsToEnt) {
                // 校验
                mSignUpValidateViewModel.requestSignUpValidate(
                    UrlConfig.getInstance().getChooseSignupValidateUrl(this),
                    projectId,
                    subid,
                    loadingStyle = BaseObserver.LOADING_STYLE.CUSTOMIZE
                )
            } else {
                // A project outside the enterprise case skips validation and opens the enroll-info
                // screen directly.
                ChooseStudyEnrollInfoActivity.start(
                    this,
                    projectId,
                    subid,
                    rootSelId
                )
            }
        }
    }

    override fun initData() {
        // Binds the validation view model's UI state to this activity.
        mSignUpValidateViewModel.getUiState().bind(this, this)
        mSignUpValidateViewModel.responseData.observe(this) { response ->
            proceedToEnrollInfo(
                response
            )
        }
        mChooseProjectSignupConfigViewModel.getConfigLiveData().observe(this) { response ->
            applySignUpConfig(
                response
            )
        }
    }

    private fun applySignUpConfig(response: StudentSignUpConfigResponseBean?) {
        // A null response leaves signUpConfigLoaded false, so the next click requests the config
        // again.
        val responseBean = response ?: return
        signUpConfigLoaded = true
        // If data is null, belongsToEnt keeps its previous value. If data exists but its flag is
        // null, belongsToEnt becomes false; for example, data with belongsToEnt = true makes the
        // next click validate first.
        responseBean.data?.let { belongsToEnt = it.belongsToEnt ?: false }
    }

    private fun proceedToEnrollInfo(response: Any?) {
        // On a null validation response nothing opens, and hideLoading is not called here.
        response ?: return
        ChooseStudyEnrollInfoActivity.start(
            this,
            projectId,
            subid,
            rootSelId
        )
        hideLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Only event type 10 is handled; all other types are ignored.
        when (msg.eventType) {
            10 -> {
                // Keeps showEnrollBtn in step with the now hidden button.
                showEnrollBtn = false
                findViewById<LoadingButton>(R.id.lbEnroll).setVisibility(View.GONE)
            }
        }
    }
}
