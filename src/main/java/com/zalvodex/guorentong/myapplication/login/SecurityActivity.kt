/*
 * Shows the account security screen; the password row opens the password change, and a tap on
 * the phone-binding row goes to one of two screens, chosen by the mobileState string the caller
 * passed in. start puts that string into the
 * intent, initData reads it back into mobileState, and the click handler compares it to "1" only
 * when the tap happens, so initData must run before the first tap. Views are found through
 * findCachedView, which keeps each view it finds, keyed by id.
 */
package com.zalvodex.guorentong.myapplication.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.BindMobileActivity
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class SecurityActivity : CommonBaseActivity() {

    /**
     * Null until initData runs, or when the intent has no such extra; any value other than "1",
     * null included, opens MobileBindInfoActivity.
     */
    private var mobileState: String? = null

    companion object {
        fun start(context: Context, mobileState: String) {
            val intent = Intent(context, SecurityActivity::class.java)
            intent.putExtra("mobileState", mobileState)
            context.startActivity(intent)
        }
    }

    override fun initListener() {
        (findCachedView(R.id.ll_update_password) as LinearLayout).setOnClickListener {
            // The password is changed as the mine page's password row changes it.
            startActivity(Intent(this, FixPasswordActivity::class.java).putExtra("passwordPage", 1))
        }
        val phoneBindingLayout = findCachedView(R.id.ll_phone_number_binding) as LinearLayout
        phoneBindingLayout.setOnClickListener {
            // A tap 500 ms after the last accepted one fails the 800 ms test and is dropped; a tap
            // 900 ms later passes and becomes the new reference time.
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (currentTimeMillis - phoneBindingLayout.lastClickTime > 800L || phoneBindingLayout is Checkable) {
                phoneBindingLayout.lastClickTime = currentTimeMillis
                if (mobileState == "1") {
                    BindMobileActivity.start(this)
                } else {
                    MobileBindInfoActivity.start(this)
                }
            }
        }
    }

    override fun initData() {
        mobileState = intent.getStringExtra("mobileState")
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.apply_security), showRightView = false, showBackButton = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
