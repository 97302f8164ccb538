package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/** Account management from the settings: leads to the account-cancellation conditions. */
class AccountManagerActivity : CommonBaseActivity() {

    companion object {
        /** isMerchant: the settings of a merchant account; the page is the same. */
        @JvmStatic
        fun start(context: Context, isMerchant: Boolean) {
            context.startActivity(Intent(context, AccountManagerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manager)
    }

    override fun initView() {
        initTitleBar(getString(R.string.account_manager))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvLogOutAccount).setOnClickListener { LogOutConditionActivity.start(this) }
    }
}
