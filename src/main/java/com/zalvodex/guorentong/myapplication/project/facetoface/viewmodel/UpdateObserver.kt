/*
 * Handles the update request in the same way that CreateObserver handles creation. After the
 * BaseObserver handlers run, it posts failures to errorResult and successes to saveResult on the
 * owning SaveFaceHomeworkViewModel, so the screen treats both outcomes alike.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import api.ApiResponse

class UpdateObserver(private val submitStatus: Int, val viewModel: SaveFaceHomeworkViewModel, baseNetUIState: BaseNetUIState, error_model: BaseObserver.ERROR_MODEL, loading_style: BaseObserver.LOADING_STYLE) : BaseObserver<ApiResponse>(baseNetUIState, error_model, loading_style) {

    override fun onFailure(t: ApiResponse?, e: Throwable?) {
        super.onFailure(t, e)
        // A failure body from the server takes priority and is posted unchanged.
        if (t != null) {
            val errorMessage = t.message
            viewModel.errorResult.value = t
        } else if(e != null) {
            // For a throwable, only GrtException text survives; other types produce an empty
            // message in the synthetic response built on the next line.
            val errorMessage = if (e is GrtException) e.message else ""
            viewModel.errorResult.value = ApiResponse().apply { this.message = errorMessage;this.resultCode = -100;this.isSuccess = false }
        }
    }

    override fun onSuccess(t: ApiResponse) {
        super.onSuccess(t)
        // The message depends only on the submitStatus captured at construction, not on anything
        // in the server reply, so an update with status 1 always reports a submission.
        if (submitStatus == 1) {
            t.message = "作业提交成功"
        } else {
            t.message = "作业保存成功"
        }
        viewModel.saveResult.value = t
    }
}
