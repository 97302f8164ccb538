/*
 * Turns the outcome of the create request into updates on SaveFaceHomeworkViewModel's LiveData,
 * always after the BaseObserver handlers have run. It keeps the submitStatus the request was sent
 * with so the success text can say submitted or saved.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import api.ApiResponse

class CreateObserver(private val submitStatus: Int, private val viewModel: SaveFaceHomeworkViewModel, baseNetUIState: BaseNetUIState, error_model: BaseObserver.ERROR_MODEL, loading_style: BaseObserver.LOADING_STYLE) : BaseObserver<ApiResponse>(baseNetUIState, error_model, loading_style) {

    override fun onFailure(t: ApiResponse?, e: Throwable?) {
        super.onFailure(t, e)
        // A server response is forwarded as is. A bare throwable is wrapped in a new ApiResponse
        // with resultCode -100 and success false, so observers always receive one type. When both
        // are null, nothing is posted.
        if (t != null) {
            val errorMessage = t.message
            viewModel.errorResult.value = t
        } else if(e != null) {
            val errorMessage = if (e is GrtException) e.message else ""
            viewModel.errorResult.value = ApiResponse().apply { this.message = errorMessage;this.resultCode = -100;this.isSuccess = false }
        }
    }

    override fun onSuccess(t: ApiResponse) {
        super.onSuccess(t)
        // Status 1 gets the submitted-successfully text; any other value, including 0, gets the
        // saved-successfully text. Either way, the server's message is overwritten.
        if(submitStatus == 1) {
            t.message = "作业提交成功"
        }else {
            t.message = "作业保存成功"
        }
        viewModel.saveResult.value = t
    }
}
