/*
 * Shows a successful credit deduction with the points figure passed in by Launcher.start under the
 * "pointsNum" extra. initData copies the extra into pointsNum and initView puts that field on
 * tvCredit, so the text matches the extra only if initData has already run.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.setOnSingleClickListener
import kotlinx.android.synthetic.main.activity_credit_deduction_success.*

class CreditDeductionSuccessActivity : CommonBaseActivity() {

    private var pointsNum: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_deduction_success)
    }

    override fun initView() {
        tvCredit.text = pointsNum
    }

    override fun initData() {
        // A missing extra falls back to "0", the same as the field's starting value.
        pointsNum = intent.getStringExtra("pointsNum") ?: "0"
    }

    override fun initListener() {
        tvComplete.setOnSingleClickListener {
            finish()
        }
    }


    companion object Launcher {
        fun start(context: Context, pointsNum: String) {
            Intent(context, CreditDeductionSuccessActivity::class.java).apply {
                putExtra("pointsNum", pointsNum)
                context.startActivity(this)
            }
        }

    }
}
