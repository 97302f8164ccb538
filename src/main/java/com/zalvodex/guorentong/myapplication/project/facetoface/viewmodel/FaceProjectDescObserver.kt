/*
 * Handles the project-detail reply outside the view model. onResult writes the message text and
 * onSuccess publishes the bean, both through the view model's internal LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class FaceProjectDescObserver(
    errorModel: BaseObserver.ERROR_MODEL,
    loadingStyle: BaseObserver.LOADING_STYLE,
    private val viewModel: FaceProjectViewModel,
    state: BaseNetUIState,
) : BaseObserver<FaceProjectDescBean>(state, errorModel, loadingStyle) {

    /**
     * Picks the text in this order: the reply's message, then a GrtException's message, otherwise
     * an empty string.
     */
    override fun onFailure(data: FaceProjectDescBean?, e: Throwable?) {
        super.onFailure(data, e)
        val msg = when {
            data != null -> data.message
            e is GrtException -> e.message
            else -> ""
        }
        viewModel._message.value =  msg
    }

    override fun onSuccess(data: FaceProjectDescBean) {
        super.onSuccess(data)
        // Stores the reply unchanged; assigning value directly requires the main thread.
        viewModel._projectDesc.value = data
    }
}
