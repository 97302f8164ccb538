/*
 * The pay page of a payment method that the app cannot hand to an SDK: the jump URL that the
 * server gives for the order, opened in the app's web page (ProjectTrainWebActivity) with no
 * questionnaire URL handling. The checkout asks the order status again when the user comes back.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.content.Context
import android.content.Intent
import com.zalvodex.guorentong.myapplication.project.questionnaire.ProjectTrainWebActivity

class OtherPayActivity : ProjectTrainWebActivity() {
    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // Neither FLAG_NORMAL nor FLAG_CALLBACK: the page's links load as they are.
            intent.putExtra("flag", -1)
            context.startActivity(intent)
        }
    }
}
