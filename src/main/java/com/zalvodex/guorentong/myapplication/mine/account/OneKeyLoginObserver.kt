/*
 * Handles the backend reply to a one-key login request. On failure it closes the loading indicator
 * and toasts a message. That message comes from the response bean, or from the throwable when no
 * bean arrived. On success it either hands the returned credentials to saveLoginAndEnter, or
 * stores them in User, opens the set-password screen and closes the verification page.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import api.ErrorMessages

import app.util.CommonUtils

class OneKeyLoginObserver : BaseObserver<OneKeyLoginResponseBean> {

    private val context: Context

    /**
     * Only the context is kept; it is used for storing user data, for toasts and for starting the
     * next screen.
     */
    constructor(context: Context, model: BaseObserver.ERROR_MODEL?, loadingStyle: BaseObserver.LOADING_STYLE) : super(null, model, loadingStyle) {
        this.context = context
    }

    override fun onFailure(bean: OneKeyLoginResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        CommonUtils.dismissLoading()
        // Stays empty when both bean and e are null, so an empty toast is shown in that case.
        var message: String = ""
        if (bean != null) {
            message = getSmsErrorMessage(bean.resultCode, bean.message) ?: ""
        } else if (e != null) {
            message = ErrorMessages.getErrorMessage(e)
        }
        CommonUtils.showToast(context, message)
    }

    override fun onSuccess(t: OneKeyLoginResponseBean) {
        super.onSuccess(t)
        val data = t.data
        val preLoginTime = data.preLoginTime
        // A null or non-positive preLoginTime, for example 0, takes the else branch and goes to
        // the set-password screen.
        if (preLoginTime != null && preLoginTime > 0L) {
            val activity: Activity = MyApplication.getCurrentActivity()
            saveLoginAndEnter(activity, data.userId, data.account, data.token, 2)
        } else {
            CommonUtils.dismissLoading()
            val user = User.getInstance()
            // A missing userId is stored as the text "-1".
            user.storeID(context, (data.userId ?: -1L).toString())
            user.storeAccount(context, data.account)
            user.setToken(data.token)
            user.storeUserToken(context, data.token)

            FirstLoginSetPasswordActivity.start(context, data.password ?: "")

            JVerificationInterface.dismissLoginAuthActivity()
        }
    }
}
