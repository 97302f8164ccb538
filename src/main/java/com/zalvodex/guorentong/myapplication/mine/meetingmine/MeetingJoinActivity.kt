/*
 * Collects a meeting ID and display name, lets the user pre-set the camera and microphone through
 * permission-gated checkboxes, and asks for a meeting password before joining a cloud meeting. The
 * join button checks both text fields and then opens the password dialog. Confirming the dialog
 * asks HwMeetingLoginInfoViewModel for login info, and the token result comes back through the
 * observer registered in initData. onAuthTokenResult then joins straight away when the application
 * flag says the meeting SDK is already initialized, or initializes the SDK first and joins from
 * its success callback. The fields meetingId, meetingName and meetingPassword carry the user's
 * input from the click handlers into that later callback, so they must be set before the request
 * is made.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.huawei.hwmsdk.enums.SDKERR
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingLoginInfoViewModel
import kotlinx.android.synthetic.main.activity_meeting_join.*
import kotlinx.android.synthetic.main.meeting_password_dialog_layout.view.*
import app.conf.menu.HwMeetingUtils
import permission.PermissionRequester
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.LogUtils2
import config.StatusBarUtils
import app.util.UrlConfig

class MeetingJoinActivity : CommonBaseActivity() {

    /**
     * A new requester is created on every checkbox click that leads to a permission request.
     * requestMicrophonePermission dereferences it with !!, and both click paths assign it before
     * that method can run.
     */
    private var rxPermissions: PermissionRequester? = null

    /**
     * Set only when the password dialog is confirmed with non-empty text, and read later when the
     * join call is made.
     */
    private var meetingPassword = ""
    private var meetingId = ""
    private var meetingName = ""

    val cameraPermission = Manifest.permission.CAMERA
    val microphonePermission = Manifest.permission.RECORD_AUDIO

    val permissionRequestCode = 1
    val microphoneRequestCode = 2

    /**
     * Created lazily on first access in initData. NewInstanceFactory builds the view model through
     * its no-argument constructor.
     */
    private val mHwMeetingLoginInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HwMeetingLoginInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_join)
    }

    override fun initView() {
        setupStatusBar()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MeetingJoinActivity::class.java))
        }
    }

    /**
     * Lays content under a translucent status bar, then replaces the title bar's top margin with
     * the status bar height and keeps its other margins. For example, with a 24 px status bar the
     * top margin of clTitle becomes 24, whatever it was before.
     */
    private fun setupStatusBar() {
        StatusBarUtils.setStatusBarDarkTheme(this, false)
        StatusBarUtils.setTranslucentStatus(this)
        // When a light status bar is not supported, a fixed translucent color is set instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000.toInt())
        }
        // These layout flags are applied only from API 23 up. Older versions keep only the
        // translucent status set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        val organizationPadding = CommonUtils.getStatusBarHeight(this)
        val layoutParams = clTitle.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, organizationPadding, layoutParams.rightMargin, layoutParams.bottomMargin)
        clTitle.layoutParams = layoutParams
    }

    override fun initListener() {
        backIv.setOnClickListener {
            finish()
        }

        btnConfirmMeeting.setOnClickListener {
            finish()
        }

        // Hides the keyboard, then copies both inputs into fields. The ID is checked before the
        // name, so when both are empty only the ID toast appears. The password dialog opens only
        // when both are filled.
        btnAddMeeting.setOnClickListener {
            CommonUtils.showSoftInput(etMeetingName, false, this)
            meetingId = etMeetingID.text.toString()
            meetingName = etMeetingName.text.toString()
            if (meetingId.isEmpty()) {
                CommonUtils.showToast(this, "请输入会议ID")
                return@setOnClickListener
            }
            if (meetingName.isEmpty()) {
                CommonUtils.showToast(this, "请输入姓名")
                return@setOnClickListener
            }
            showMeetingPasswordDialog()
        }

        // The "microphone" row toggles the camera checkbox (radiobutton1)
        ll_microphone_checkbox.setOnClickListener {
            // A checked box is just unchecked, with no permission call. An unchecked box becomes
            // checked only after the requested permission is granted.
            if (radiobutton1.isChecked) {
                radiobutton1.isChecked = false
            } else {
                rxPermissions = PermissionRequester(this)
                // When the permission is already granted, the request is made directly. Otherwise
                // an explanatory dialog comes first, and its confirm action makes the request.
                if (rxPermissions!!.isGranted(cameraPermission)) {
                    requestCameraPermission()
                } else {
                    ConfirmDialog.show(this, getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description)) { requestCameraPermission() }
                }
            }
        }

        // The "camera" row toggles the microphone checkbox (radiobutton2)
        ll_camera_checkbox.setOnClickListener {
            if (radiobutton2.isChecked) {
                radiobutton2.isChecked = false
            } else {
                rxPermissions = PermissionRequester(this)
                if (rxPermissions!!.isGranted(microphonePermission)) {
                    requestMicrophonePermission()
                } else {
                    ConfirmDialog.show(this, getString(R.string.microphone_permission_description),
                            getString(R.string.microphone_permissions_description)) { requestMicrophonePermission() }
                }
            }
        }
    }

    override fun initData() {
        // Binds the token result with this activity before observing. Each token result then goes
        // to onAuthTokenResult, and each login error message goes to onLoginInfoChanged.
        mHwMeetingLoginInfoViewModel.getUiState().bind(this, this)
        mHwMeetingLoginInfoViewModel.observeTokenResult().observe(this) { t ->
            onAuthTokenResult(t)
        }

        mHwMeetingLoginInfoViewModel.observeLoginError().observe(this) { t ->
            onLoginInfoChanged(t)
        }
    }

    /**
     * Each time the screen becomes visible, the ID field gets focus and the keyboard opens.
     * Because onStop clears both fields, coming back to the screen always starts with empty
     * inputs.
     */
    override fun onStart() {
        super.onStart()
        etMeetingID.isFocusable = true
        etMeetingID.isFocusableInTouchMode = true
        etMeetingID.requestFocus()
        CommonUtils.showSoftInput(etMeetingID, true, this)
    }

    override fun onStop() {
        super.onStop()
        etMeetingID.text = null
        etMeetingName.text = null
    }

    /**
     * On grant the camera box is checked. On denial a toast points to system settings, and the
     * error callback only logs. If rxPermissions is null, no request is made.
     */
    private fun requestCameraPermission() {
        rxPermissions?.request(cameraPermission)?.subscribe({
            if (it) {
                radiobutton1.isChecked = true
            } else {
                CommonUtils.showToast(this, resources.getString(R.string.system_setting_open_permission))
            }
        }) {
            LogUtils2.e("SelectPhotoActivity", "accept: " + it.message)
        }
    }

    /**
     * Works the same way as requestCameraPermission, but for the microphone box, and it also logs
     * every result.
     */
    private fun requestMicrophonePermission() {
        rxPermissions!!.request(microphonePermission)
            .subscribe({
                LogUtils2.e("SelectPhotoActivity", "accept:aBoolean： $it")
                if (it) {
                    radiobutton2.isChecked = true
                } else {
                    CommonUtils.showToast(this, resources.getString(R.string.system_setting_open_permission))
                }
            }) {
                LogUtils2.e("SelectPhotoActivity", "accept: " + it.message)
            }
    }

    /**
     * Builds a new dialog on each join attempt. Confirming with an empty password does nothing
     * more. A non-empty password is stored and starts the login-info request, whose result arrives
     * through the observer from initData, not here.
     */
    private fun showMeetingPasswordDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.meeting_password_dialog_layout, null)
        builder.setView(dialogView)
        builder.setTitle("会议密码")
        builder.setPositiveButton("确定") { dialog, _ ->
            meetingPassword = dialogView.editText.text.toString()
            if (meetingPassword.isEmpty()) {
                return@setPositiveButton
            }

            mHwMeetingLoginInfoViewModel.requestHwMeetingLoginInfo(
                UrlConfig.getInstance().getHwMeetingLoginInfoUrl(this@MeetingJoinActivity)
            )
        }

        builder.setNegativeButton("取消") { dialog, _ ->
            // 处理取消按钮点击事件
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Returns silently when the bean, its data or its appId is null, so no loading indicator
     * appears in those cases. Otherwise loading is shown, and on both paths the display name,
     * camera flag and mic flag are pushed, in that order, before loginAndJoinConf.
     */
    private fun onAuthTokenResult(bean: AppAuthTokenResponseBean?) {
        if (null == bean) {
            return
        }

        val authData: AppAuthTokenResponseData = bean.data ?: return
        val appId = authData.appId ?: return

        showLoading()
        val app: MyApplication = application as MyApplication
        // When the SDK is already initialized, the join happens at once. When it is not,
        // initialization starts and the join continues in the callback below.
        if (app.hwMeetingSdkInitialized) {
            HwMeetingUtils.getInstance().setDisplayName(meetingName)
            HwMeetingUtils.getInstance().setCameraOnState(radiobutton1.isChecked)
            HwMeetingUtils.getInstance().setMicOnState(radiobutton2.isChecked)
            HwMeetingUtils.getInstance().loginAndJoinConf(this, authData, meetingId, meetingPassword)
        } else {
            val meetingSdkCallback: HwMeetingUtils.MeetingSdkCallback =
                object : HwMeetingUtils.MeetingSdkCallback {
                    // Records success on the application so later joins skip initialization, then
                    // dismisses loading and runs the same join sequence on the UI thread.
                    override fun onInitSuccess(result: Int?) {
                        (application as MyApplication).hwMeetingSdkInitialized = true
                        runOnUiThread {
                            hideLoading()
                            HwMeetingUtils.getInstance().setDisplayName(meetingName)
                            HwMeetingUtils.getInstance().setCameraOnState(radiobutton1.isChecked)
                            HwMeetingUtils.getInstance().setMicOnState(radiobutton2.isChecked)
                            HwMeetingUtils.getInstance().loginAndJoinConf(this@MeetingJoinActivity, authData, meetingId, meetingPassword)
                        }
                    }

                    // Clears the flag so the next attempt initializes again, then dismisses
                    // loading and shows the SDK error description on the UI thread.
                    override fun onFailed(sdkerr: SDKERR) {
                        (application as MyApplication).hwMeetingSdkInitialized = false
                        runOnUiThread {
                            hideLoading()
                            CommonUtils.showToast(this@MeetingJoinActivity, sdkerr.description)
                        }
                    }
                }
            // 初始化，华为云会议sdk，登录，加入会议
            HwMeetingUtils.getInstance().initSdkWithToolbar(application, this, appId, meetingSdkCallback)
        }
    }

    private fun onLoginInfoChanged(msg: String): Unit {
        CommonUtils.showToast(this, msg)
    }

}
