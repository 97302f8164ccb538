/*
 * Completes an English-name request for its owning EngNameViewModel. It posts the result message
 * on every result and, on success, stamps the requested name and click flag onto the response
 * before publishing it. Observers can then tell which input and which trigger produced each
 * response.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class EngNameObserver(
    state: BaseNetUIState,
    errorModel: ERROR_MODEL,
    style: LOADING_STYLE,
    private val owner: EngNameViewModel,
    private val engName: String,
    private val clickFlag: Boolean,
) :
    BaseObserver<EngNameResponseBean>(
        state,
        errorModel,
        style
    ) {

    override fun onFailure(bean: EngNameResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        val message = if (bean != null) bean.message else if (e != null) e.message else ""
        owner.messageLiveData.value = message
    }

    override fun onSuccess(t: EngNameResponseBean) {
        super.onSuccess(t)
        // Both values are stamped before posting, so observers never receive the bean without
        // them.
        t.setEngName(engName)
        t.setClickFlag(clickFlag)
        owner.responseLiveData.value = t
    }
}
