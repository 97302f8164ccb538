/*
 * Shows the phone number the user is binding and the account it was previously bound to, both read
 * back from the launching intent, along with a tips text and a title bar whose action opens a help
 * page. The companion `start` writes the "mobile" and "account" extras that `initData` reads, so
 * the two sets of keys must stay identical.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import app.util.CommonUtils

class ActiveMobileBindInfoActivity : CommonBaseActivity() {
    override fun initListener() {

    }

    /**
     * Both fields stay null when the matching extra is absent, and the string templates below then
     * render the literal text "null" in the labels.
     */
    private var mobileNumber: String? = null
    private var accountName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_mobile_bind_info)

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // If the read throws, `finish()` is called, but execution still continues into the label
        // assignments after the catch.
        try {
            mobileNumber = intent.getStringExtra("mobile")
            accountName = intent.getStringExtra("account")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        // These lookups need the layout that `onCreate` sets, so `initData` must run after
        // `setContentView`.
        findViewById<TextView>(R.id.tvMobile).text = "手机号：$mobileNumber"
        findViewById<TextView>(R.id.tvAccount).text = "（原绑定账号：$accountName）"

    }

    override fun initView() {
        initTitleBar(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            callBack = {
                val intent = Intent(
                    this@ActiveMobileBindInfoActivity,
                    Html5CurrencyActivity::class.java
                )
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })
        // The full tips string, the highlight colour and the keyword string go to
        // `CommonUtils.highlightKeyword`, and its result is assigned directly as the `tvTips`
        // text.
        val warmTips = getString(R.string.unbind_account_warm_tips)
        val highlightColor = resources.getColor(R.color.color_3e7efe)
        val keyword = getString(R.string.warm_tips)
        val warmTipsTex = CommonUtils.highlight(warmTips, highlightColor, keyword)
        findViewById<TextView>(R.id.tvTips).text = warmTipsTex
    }

    companion object {
        /**
         * @param mobileString 绑定手机号；accountString 原绑定账号
         */
        fun start(context: Context, mobileString: String, accountString: String) {
            // The extra keys here must match the ones `initData` reads.
            val intent = Intent(context, ActiveMobileBindInfoActivity::class.java)
            intent.putExtra("mobile", mobileString)
            intent.putExtra("account", accountString)
            context.startActivity(intent)
        }
    }

}
