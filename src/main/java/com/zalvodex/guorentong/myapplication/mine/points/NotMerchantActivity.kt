/*
 * Shows a static screen for users who are not merchants. The single button closes it, and repeated
 * taps are debounced.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * 非服务商
 * */
class NotMerchantActivity:CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_merchant)
    }
    override fun initListener() {
        val tvEnterLearning = findViewById<TextView>(R.id.tvEnterLearning)
        tvEnterLearning.setOnClickListener(object : View.OnClickListener {
            // 800 毫秒内的重复点击不响应
            private var lastClickTime = 0L

            // lastClickTime starts at 0, so the first tap always finishes the activity. Example: a
            // second tap 500 ms later is ignored.
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    finish()
                }
            }
        })
    }

    override fun initData() {

    }
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotMerchantActivity::class.java))
        }
    }

    override fun initView() {
        // Title bar with an empty title and no right-hand view.
        initTitleBar("", showRightView = false)
    }
}
