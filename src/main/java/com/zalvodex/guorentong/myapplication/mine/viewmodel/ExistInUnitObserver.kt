/*
 * Completes an ExistInUnitViewModel check. On success it stamps the response with the clickFlag
 * from the request and publishes it. On failure it publishes the bean's message, then the
 * exception's message, or an empty string.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class ExistInUnitObserver(
    private val clickFlag: Int,
    private val model: ExistInUnitViewModel,
    state: BaseNetUIState,
    errorModel: BaseObserver.ERROR_MODEL,
    loadingStyle: BaseObserver.LOADING_STYLE
) : BaseObserver<ExistInSelResponseBean>(state, errorModel, loadingStyle) {

    override fun onFailure(bean: ExistInSelResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        val error = if (bean != null) {
            bean.message
        } else if (e != null) {
            e.message
        } else {
            ""
        }
        model._messageLiveData.value = error
    }

    override fun onSuccess(response: ExistInSelResponseBean) {
        super.onSuccess(response)
        // Stamped before publishing, so any observer of resultLiveData sees the flag of the click
        // that started this request.
        response.setClickFlag(clickFlag)
        model._resultLiveData.value = response
    }
}
