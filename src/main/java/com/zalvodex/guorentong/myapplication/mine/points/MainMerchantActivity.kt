/*
 * Merchant home screen: it holds the merchant list handed in by Launcher.start, opens a QR scanner
 * behind camera and storage permissions, and turns a scan result into a redemption details screen.
 * The list is read in initView from the "MerchantManagerData" extra and forwarded unchanged to
 * RedemptionDetailsActivity. Back must be pressed twice within two seconds to quit the app, and
 * the title bar's settings view opens SettingActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Checkable
import com.huawei.hms.ml.scan.HmsScan
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData
import com.zalvodex.guorentong.myapplication.mine.SettingActivity
import com.zalvodex.guorentong.myapplication.util.DefinedActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import kotlinx.android.synthetic.main.activity_main_merchant.*
import permission.PermissionRequester
import app.util.CacheUtils
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.LogUtils2

class MainMerchantActivity : CommonBaseActivity() {
    private var permissionHelper: PermissionRequester? = null
    /**
     * Null until initView reads the intent extra, and still null if the extra is absent.
     */
    private var merchantManagerData: List<MerchantManagerData>? = null
    /**
     * Time of the last back press that only showed the exit hint; 0 means none yet, so the first
     * press always shows the hint.
     */
    private var lastBackPressedTime: Long = 0
    private val tag = "MainMerchantActivity"
    private var scanResult = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_merchant)
    }

    override fun initView() {
        merchantManagerData =
            intent.getParcelableArrayListExtra<MerchantManagerData>("MerchantManagerData")
    }

    override fun initListener() {
        val qrCodeView = tvQRCode
        qrCodeView.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable skip the throttle. With a last click at 1000 ms, a
            // click at 1500 ms is ignored, while one at 1900 ms goes through and resets the stored
            // time.
            if (currentTimeMillis - qrCodeView.lastClickTime > 800L || qrCodeView is Checkable) {
                qrCodeView.lastClickTime = currentTimeMillis
                // The requester is made once, on the first accepted click, and reused;
                // requestPermissions does nothing while it is null.
                if (permissionHelper == null) {
                    permissionHelper = PermissionRequester(this)
                }
                // When both permissions are already held, the request goes straight through;
                // otherwise the explanation dialog comes first, and only its positive button leads
                // on to the request.
                if (permissionHelper?.isGranted(Manifest.permission.CAMERA) == true &&
                    permissionHelper?.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == true) {
                    requestPermissions()
                } else {
                    ConfirmDialog.show(
                        this, getString(R.string.camera_permission_description),
                        getString(R.string.camera_permissions_description),
                        getString(R.string.storage_permission_description),
                        getString(R.string.storage_permissions_description),
                        object : ConfirmDialog.ConfirmListener {
                            override fun onPositiveButtonClick() {
                                requestPermissions()
                            }
                        })
                }
            }
        }

    }

    override fun initData() {
        initTitleBar(
            "首页",
            false,
            showRightView = true,
            rightView = LayoutInflater.from(this).inflate(R.layout.mrechant_setting_view, null),
            callBack = {
                SettingActivity.start(this, true)
            }
        )
    }

    /**
     * Asks for storage and camera in one call; the boolean the subscriber receives goes to
     * onPermissionResult, and an error in the stream is only logged.
     */
    private fun requestPermissions() {
        permissionHelper?.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )?.subscribe({ granted ->
            onPermissionResult(granted)
        }, {
            logPermissionError(it)
        })
    }


    /**
     * Granted opens DefinedActivity; a refusal only shows a toast pointing the user to system
     * settings.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            DefinedActivity.start(this)
        } else {
            CommonUtils.showToast(
                this, resources.getString(R.string.system_setting_open_permission)
            )
        }
    }

    private fun logPermissionError(e: Throwable) {
        LogUtils2.e(
            "PersonCenterFragment", "accept: " + e.message
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only results with request code 273 that carry an HmsScan under "scanResult" are
            // handled; anything else is ignored.
            if (requestCode == DefinedActivity.REQUEST_CODE_SCAN) {
                val hmsScan: HmsScan? = data.getParcelableExtra("scanResult")
                if (hmsScan != null) {
                    scanResult = hmsScan.originalValue
                    LogUtils2.e(tag, "onActivityResult: obj.originalValue:$scanResult")
                    val uri = Uri.parse(scanResult)
                    val host = uri.host
                    val path = uri.path
                    // An empty scan value opens nothing; any other value is passed on with the
                    // merchant list, whatever its host or path.
                    if (scanResult.isNotEmpty()) {
                        RedemptionDetailsActivity.start(this, merchantManagerData, scanResult)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Example: a first press at 10000 ms shows the hint and stores that time; a second press
        // at 11500 ms exits, while one at 12500 ms only shows the hint again.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            CommonUtils.showToast(this, resources.getString(R.string.msg_exit_app))
            lastBackPressedTime = System.currentTimeMillis()
        } else {
            CacheUtils.exitApp()
        }
    }

    companion object Launcher {
        fun start(context: Context, data: List<MerchantManagerData>?) {
            Intent(context, MainMerchantActivity::class.java).apply {
                // The list is copied into an ArrayList so it can go into the intent as a parcelable
                // list extra; a null list leaves the extra null.
                putParcelableArrayListExtra("MerchantManagerData", data?.let { ArrayList(it) })
                context.startActivity(this)
            }
        }

    }
}
