/*
 * Receives the sign-up validation result for a SignUpValidateViewModel. It posts the message on
 * every result and the ApiResponse on success into the owner's LiveData. The error and loading
 * modes come from the caller and go straight to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class SignUpValidateObserver(
    errorModel: ERROR_MODEL,
    style: LOADING_STYLE,
    private val owner: SignUpValidateViewModel,
    state: BaseNetUIState
) :
    BaseObserver<ApiResponse>(
        state,
        errorModel,
        style,
    ) {
    override fun onFailure(result: ApiResponse?, e: Throwable?) {
        super.onFailure(result, e)
        // With neither a response nor a throwable, the empty string is posted.
        val message = if (result != null) result.message else if (e != null) e.message else ""
        owner.messageLiveData.value = message
    }

    override fun onSuccess(t: ApiResponse) {
        super.onSuccess(t)
        owner.responseLiveData.value = t
    }
}
