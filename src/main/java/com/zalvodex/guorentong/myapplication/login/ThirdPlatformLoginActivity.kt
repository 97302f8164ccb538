package com.zalvodex.guorentong.myapplication.login

import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * Partner-platform log-in when the partner's app can't take it: showVersionCodeFlag 0 says the app
 * is not installed, 1 that the installed version (thirdVersionCode) is too old.
 */
class ThirdPlatformLoginActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_platform_login)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvThirdTips).text = if (intent.getIntExtra("showVersionCodeFlag", 0) == 1) {
            getString(R.string.third_app_version_low, intent.getIntExtra("thirdVersionCode", 0))
        } else {
            getString(R.string.third_app_not_installed)
        }
    }
}
