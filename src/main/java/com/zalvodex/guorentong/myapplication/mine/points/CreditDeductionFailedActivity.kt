/*
 * Shows the screen for a failed credit deduction; both of its buttons only close it, so control
 * returns to whichever screen started it. Other code opens it through Launcher.start, which passes
 * no extras.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.setOnSingleClickListener
import kotlinx.android.synthetic.main.activity_credit_deduction_failed.*

class CreditDeductionFailedActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_deduction_failed)
    }

    override fun initView() {
    }

    override fun initData() {
    }

    // Refresh does not retry anything here; like Cancel, it just finishes the activity.
    override fun initListener() {
        tvRefresh.setOnSingleClickListener {
            finish()
        }
        tvCancel.setOnSingleClickListener {
            finish()
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            Intent(context, CreditDeductionFailedActivity::class.java).apply {
                context.startActivity(this)
            }
        }

    }
}
