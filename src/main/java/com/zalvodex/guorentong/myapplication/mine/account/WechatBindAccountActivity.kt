/*
 * Shows the screen for binding a third-party login to an account. `start` puts the union id,
 * third-party type, display name and avatar URL into the Intent as extras. `initView` reads them
 * back by the same keys into the two fields and the views. The keys are typed out in both places,
 * so renaming one side silently loses that value. `initListener` attaches the bind and sign-in
 * click handlers, and `initData` does nothing.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

class WechatBindAccountActivity : CommonBaseActivity() {
    /**
     * Holds the union id read in `initView`. It becomes an empty string when the extra is absent,
     * so it is never null.
     */
    var unionId: String = ""
    /**
     * Starts at 1, and `initView` also falls back to 1 when the extra is missing. `start` defaults
     * its parameter to 0 and always writes the extra, so a caller that omits `thirdParty` delivers
     * 0, not 1.
     */
    var thirdParty: Int = 1

    companion object {
        /**
         * `thirdName` and `thirdHeaderUrl` have no defaults and must be passed, even as null. A
         * null is stored as a null extra, which `initView` treats as "leave the view unchanged".
         */
        fun start(context: Context, thirdParty: Int = 0, unionid: String? = "",
                  thirdName:String?, thirdHeaderUrl:String?) {
            val intent = Intent(context, WechatBindAccountActivity::class.java)
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", thirdParty)
            intent.putExtra("thirdName", thirdName)
            intent.putExtra("thirdHraderUrl", thirdHeaderUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
    }

    override fun initData() {
    }

    override fun initListener() {
        // click listeners ignore repeated taps within 800 ms
        findViewById<TextView>(R.id.tvBindAccount).let{
            it.setOnClickListener(BindClickListener(it,
                800L,activity =this))
        }

        // Like the bind button, the sign-in button gets the same 800 ms interval and a reference
        // to this activity.
        findViewById<TextView>(R.id.tvSignInBindAccount).let{
            it.setOnClickListener(SignInClickListener(it,
                800L,activity =this))
        }
    }

    override fun initView() {
        // The title bar shows a right-hand "帮助" text with no icon. Its click lambda opens
        // `Html5CurrencyActivity` and passes the `common_question` resource id, an `Int`, under
        // the "Events" key, not the string's text.
        initTitleBar(null, rightText = "帮助", rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14)){
            val intent = Intent(this,Html5CurrencyActivity::class.java)
            intent.putExtra("Events",R.string.common_question)
            startActivity(intent)
        }
        // These must be read here because `start` is the only writer of these extras. `?:` turns a
        // missing union id into an empty string.
        unionId = intent.getStringExtra("unionId")?:""
        thirdParty = intent.getIntExtra("thirdParty", 1)
        val thirdName = intent.getStringExtra("thirdName")
        val thirdHeaderUrl = intent.getStringExtra("thirdHraderUrl")

        // A null name keeps whatever text the layout already shows.
        if(thirdName!=null){
            findViewById<TextView>(R.id.tvUserName).text = thirdName
        }
        // The avatar loads only when a URL was supplied. `wechat_default_head` is passed as the
        // loader's fallback drawable.
        if(thirdHeaderUrl!=null){
            val ivAvatar = findViewById<ImageView>(R.id.ivAvatar)
            ImageLoader.getInstance().loadImage(this, thirdHeaderUrl, ivAvatar, R.drawable.wechat_default_head)
        }
        // `wechat_bind_tips` is used as a format pattern with the app's version name as its one
        // argument, so the resource must hold a matching placeholder.
        findViewById<TextView>(R.id.tvTips).text = String.format(resources.getString(R.string.wechat_bind_tips),CommonUtils.getAppVersionName(this))
    }


}
