/*
 * Runs a real-name check in three chained network stages. The confirm button submits the name and
 * ID number for a check; a non-null result requests a face-verification token; and that token
 * starts the RPVerify face scan once camera permission is available. When the scan finishes, its
 * outcome is reported to the update-state endpoint, and a non-null update result stores the ID
 * number and attest state 1 on the `User` singleton and then closes the screen. The stages are
 * linked only through the LiveData observers registered in `initData`. The intent extras read in
 * `initView` are passed through to the final update request.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Checkable
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.AliTokenViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CertificationViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.UpdateCertificationStateViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.CommonUtils
import io.reactivex.rxjava3.functions.Consumer
import permission.PermissionRequester
import app.util.ConfirmDialog
import app.util.LogUtils2
import app.util.UrlConfig


class CertificationActivity : CommonBaseActivity() {
    /**
     * Set only when a token arrives; until then `startTask` does nothing, because it checks this
     * for null.
     */
    private var permissionHelper: PermissionRequester? = null
    /**
     * Taken from the `User` singleton in `initView`; an empty string is sent in its place whenever
     * it is null.
     */
    private var userBizId: String? = null

    private var source = 0
    private var workId: String = ""
    private var orgId: String = ""
    private var projectId: String = ""
    /**
     * The default of 2 matches both the `start` parameter default and the fallback in
     * `getIntExtra`.
     */
    private var deviceType = 2

    /**
     * Each model is created lazily through `NewInstanceFactory` and scoped to this activity's
     * ViewModelStore, so repeated access returns the same instance.
     */
    private val updateCertificationStateModel: UpdateCertificationStateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            UpdateCertificationStateViewModel::class.java
        )
    }

    private val certificationModel: CertificationViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(CertificationViewModel::class.java)
    }

    private val aliTokenModel: AliTokenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(AliTokenViewModel::class.java)
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initListener() {
        // Both fields share one lambda, so editing either of them re-evaluates whether the confirm
        // button is enabled.
        val textListener = { updateConfirmButton() }
        findViewById<EditText>(R.id.etUsername).bindClearIcon(
            ivClear = findViewById<ImageView>(R.id.ivUsernameClear),
            listener = textListener
        )
        //身份证号，清除文字监听
        findViewById<EditText>(R.id.etIDnum).bindClearIcon(
            ivClear = findViewById<ImageView>(R.id.ivClearIDnum),
            listener = textListener
        )
        val btnConfirm = findViewById<Button>(R.id.btnConfirm)
        // The 800 ms window drops repeat taps before a second check request can be sent.
        btnConfirm.setOnClickListener(DebouncedClickListener(btnConfirm, 800, this))
    }

    private fun startTask(verifyToken: String) {
        // The request runs only after a token exists; a denied permission shows a toast, and a
        // stream error is only logged, so the flow stops silently there.
        val observable = permissionHelper?.request(Manifest.permission.CAMERA)
        if (observable != null) {
            observable.subscribe(Consumer<Boolean> { hasPermissions ->
                if (hasPermissions) {
                    // `init` is called before `start` each time a token is used.
                    RPVerify.init(this)
                    RPVerify.start(this, verifyToken, object : RPEventListener {

                        // 刷脸结束
                        override fun onFinish(
                            rpResult: RPResult, code: String,
                            message: String
                        ) {
                            //无论是否成功都需要调用后台更新认证状态接口
                            if (rpResult != RPResult.AUDIT_PASS) {
                                // Only non-pass results show a toast; either way control falls
                                // through to the update request.
                                CommonUtils.showToast(this@CertificationActivity, rpResult.message)
                            }
                            val updateCertificationStateUrl =
                                UrlConfig.getInstance().getUpdateCertificationStateUrl(this@CertificationActivity)
                            // Name and ID are read from the fields at scan-finish time, not from
                            // what was originally submitted.
                            updateCertificationStateModel.requestUpdateCertificationState(
                                findViewById<EditText>(R.id.etUsername).text.toString(),
                                findViewById<EditText>(R.id.etIDnum).text.toString(),
                                userBizId ?: "",
                                source,
                                deviceType, orgId,
                                projectId,
                                updateCertificationStateUrl
                            )
                        }
                    })
                } else {
                    CommonUtils.showToast(
                        this,
                        resources.getString(R.string.system_setting_open_permission)
                    )
                }
            }, Consumer<Throwable> { throwable ->
                LogUtils2.e(
                    "CertificationActivity",
                    "accept: " + throwable.message
                )
            })
        }
    }

    override fun initData() {
        // Stage one: the check result only triggers the token request when it is non-null.
        certificationModel.getUiState().bind(this, this)
        certificationModel.resultData.observe(this) {
            it?.let {
                CommonUtils.showToast(this, "验证通过")
                val aliTokenUrl = UrlConfig.getInstance().getAliAuthTokenUrl(this)
                // The token request reuses the current field contents and the same `userBizId`
                // fallback of an empty string.
                aliTokenModel.requestAliToken(
                    findViewById<EditText>(R.id.etUsername).text.toString(),
                    findViewById<EditText>(R.id.etIDnum).text.toString(),
                    userBizId ?: "",
                    aliTokenUrl
                )
            }
        }
        certificationModel.messageData.observe(this) {
            CommonUtils.showToast(this, it)
        }
        aliTokenModel.getUiState().bind(this, this)
        aliTokenModel.tokenData.observe(this) {
            it?.let {
                val verifyToken = it.data.verifyToke
                // A new helper is created for every token received, replacing any earlier one.
                permissionHelper = PermissionRequester(this)
                // If the permission is already granted, the scan starts at once; otherwise the
                // dialog's confirm callback calls `startTask`, which then asks for the permission.
                if (permissionHelper?.isGranted(Manifest.permission.CAMERA) == true) {
                    startTask(verifyToken)
                } else {
                    ConfirmDialog.show(this, getString(R.string.camera_permission_description),
                        getString(R.string.camera_permissions_description),
                        { startTask(verifyToken) })
                }
            }
        }
        aliTokenModel.messageData.observe(this) {
        }
        //更新证式状态
        updateCertificationStateModel.getUiState().bind(this, this)
        // Final stage: a non-null result persists the ID number currently in the field and marks
        // the attest state as 1 before finishing.
        updateCertificationStateModel.certificationResult.observe(this) {
            it?.let {
                CommonUtils.showToast(this, "认证通过")
                User.getInstance().storeIDCard(
                    this,
                    findViewById<EditText>(R.id.etIDnum).text.toString()
                )
                User.getInstance().storeAttestState(this, 1)
                finish()
            }
        }
        updateCertificationStateModel.message.observe(this) {
        }
    }

    override fun initView() {
        initTitleBar(
            title = null,
            isRightImage = false,
            callBack = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })
        userBizId = User.getInstance().getUserBizId(this@CertificationActivity)
        source = intent.getIntExtra("source", 0)
        orgId = intent.getStringExtra("orgId") ?: ""
        workId = intent.getStringExtra("workId") ?: ""
        // The key "projectID" is written in that exact case by `start`, so both sides must change
        // together.
        projectId = intent.getStringExtra("projectID") ?: ""
        deviceType = intent.getIntExtra("deviceType", 2)
        setStatusBarDarkMode(false)
        initStatusBar()
        findViewById<EditText>(R.id.etUsername).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            CommonUtils.showSoftInput(this, true, this@CertificationActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
    }

    companion object {
        fun start(
            context: Context, source: Int, orgId: String, workId: String, projectId: String,
            deviceType: Int = 2
        ) {
            val intent = Intent(context, CertificationActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("orgId", orgId)
            intent.putExtra("workId", workId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The button and progress bar are reset here, so returning to this screen always shows the
        // enabled-state check and a visible button.
        updateConfirmButton()
        findViewById<EditText>(R.id.etUsername).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            CommonUtils.showSoftInput(this, true, this@CertificationActivity)
        }
        findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // All three models are cancelled whenever the activity stops, which aborts any request
        // still pending at that moment.
        updateCertificationStateModel.release()
        aliTokenModel.release()
        certificationModel.release()
    }

    /**
     * 检查输入内容并更新确定按钮
     */
    private fun updateConfirmButton() {
        // `isBlank` treats whitespace-only text as empty; for example, "  " in the name field
        // keeps the button disabled.
        findViewById<Button>(R.id.btnConfirm).isEnabled =
            !findViewById<EditText>(R.id.etUsername).text.isBlank()
                    && !findViewById<EditText>(R.id.etIDnum).text.toString().isBlank()
    }

    /**
     * Keeps the activity reference so it can read the fields and reach the private
     * `certificationModel` directly.
     */
    private class DebouncedClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val activity: CertificationActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // The last accepted click time is stored on the view itself through the tag helpers.
            val lastClickTime = targetView.lastClickTime
            // For example, with a last click at 1000 ms, a tap at 1500 ms gives 500, which is not
            // over 800, so it is ignored; a tap at 1900 ms gives 900 and passes. `Checkable` views
            // skip this check.
            if (currentTime - lastClickTime > intervalMillis || targetView is Checkable) {
                // 更新点击时间
                targetView.lastClickTime = currentTime
                // 执行实际的点击逻辑
                if (!activity.findViewById<EditText>(R.id.etUsername).text.toString().isBlank()
                    && !activity.findViewById<EditText>(R.id.etIDnum).text.toString().isBlank()
                    && CommonUtils.isValidIdCard(activity.findViewById<EditText>(R.id.etIDnum).text.toString())
                ) {
                    val url = UrlConfig.getInstance().getCertificationStateCheckUrl(activity)
                    activity.certificationModel.certifyUser(
                        activity.findViewById<EditText>(R.id.etUsername).text.toString(),
                        activity.findViewById<EditText>(R.id.etIDnum).text.toString(), url
                    )
                } else {
                    CommonUtils.showToast(
                        activity,
                        "身份证号格式错误"
                    )
                }
            }
            // Tracking runs on every tap, including ones the debounce ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The button is hidden while loading, which also blocks resubmission; unlike `hideLoading`,
     * this does not call the superclass.
     */
    override fun showLoading() {
        findViewById<Button>(R.id.btnConfirm).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.GONE
    }
}
