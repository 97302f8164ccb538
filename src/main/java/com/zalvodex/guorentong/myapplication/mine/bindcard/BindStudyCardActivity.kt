/*
 * Binds a study card to the signed-in user: the mine tab's study-card row opens it
 * (StudyCardBindClickListener). The card number is sent to the bind path; the server answers with
 * the project the card opens, shown on the bind result screen, or refuses an unknown or taken card
 * with its message.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import api.ErrorMessages
import api.RemoteApi
import app.util.CommonUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class BindStudyCardActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindStudyCardActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_study_card)
    }

    override fun initView() {
        initTitleBar(getString(R.string.bind_card_study))
    }

    override fun initListener() {
        val button = findViewById<LoadingButton>(R.id.lbBindCard)
        button.setOnLoadingClickListener {
            val cardNo = findViewById<EditText>(R.id.etCardNo).text.toString().trim()
            if (cardNo.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.bind_card_input))
            } else {
                button.startLoading()
                getCompositeDisposable().add(RemoteApi.bindCardByPhone(UrlConfig.getInstance().getBindStudyCardUrl(this), cardNo,
                    object : BaseObserver<BindCardResponseBean>(null, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                        override fun onSuccess(t: BindCardResponseBean) {
                            super.onSuccess(t)
                            button.stopLoading()
                            BindStudyResultActivity.start(this@BindStudyCardActivity, t.data?.projectId, 1, false, 2)
                            finish()
                        }

                        override fun onFailure(t: BindCardResponseBean?, e: Throwable?) {
                            button.stopLoading()
                            CommonUtils.showToast(this@BindStudyCardActivity, ErrorMessages.getErrorMessage(e))
                        }
                    }))
            }
        }
    }
}
