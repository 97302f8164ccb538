/*
 * Reports the outcome of one like request on a reply through two LiveData. submitThumbUp starts
 * RemoteApi.saveRecordExtended with the given ids and hands the subscription to addDisposable. Its
 * observer posts the ApiResponse to resultLiveData on success, or a message string to
 * messageLiveData on failure. Callers see only the read-only LiveData, and the mutable ones stay
 * private.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

/**
 * 点赞ViewModel
 */
class CommunicationThumbUpViewModel : BaseNetViewModel() {

    private val mutableResultLiveData = MutableLiveData<ApiResponse>()
    val resultLiveData: LiveData<ApiResponse> = mutableResultLiveData

    private val mutableMessageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = mutableMessageLiveData

    //点赞回复接口
    fun submitThumbUp(
        url: String,
        projectBbsId: String,
        projectBbsReplyId: String,
        projectBbsReplyLevel: String,
        type: String
    ) {
        // The observer gets getUiState() with ERROR_MODEL.NONE and LOADING_STYLE.CUSTOMIZE.
        addDisposable(
            RemoteApi.saveRecordExtended(
                url,
                projectBbsId,
                projectBbsReplyId,
                projectBbsReplyLevel,
                type,
                object : BaseObserver<ApiResponse>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                    override fun onFailure(response: ApiResponse?, throwable: Throwable?) {
                        super.onFailure(response, throwable)
                        // super.onFailure runs first. The message comes from getSmsErrorMessage
                        // when a response exists, from ErrorMessages when only a throwable exists,
                        // and is an empty string when both are null.
                        val msg = if (response != null) {
                            getSmsErrorMessage(response.resultCode, response.message)
                        } else if (throwable != null) {
                            ErrorMessages.getErrorMessage(throwable)
                        } else {
                            ""
                        }
                        mutableMessageLiveData.value = msg!!
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(response: ApiResponse) {
                        // The response reaches resultLiveData only after super.onSuccess returns.
                        // Setting value directly requires this callback to run on the main thread.
                        super.onSuccess(response)
                        mutableResultLiveData.value = response
                    }

                })
        )
    }


}
