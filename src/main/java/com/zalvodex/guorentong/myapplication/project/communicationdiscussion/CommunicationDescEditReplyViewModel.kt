/*
 * Submits a reply to a discussion and reports back through two LiveData streams. On success,
 * handleSuccess posts the raw response to replyResult. handleResult always posts text to
 * replyMessage. That text comes from getSmsErrorMessage on the response's resultCode and message,
 * or from ErrorMessages for a throwable. When both are absent, the text is an empty string.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi

class CommunicationDescEditReplyViewModel : BaseNetViewModel() {
  private val replyResult =MutableLiveData<ApiResponse>()
  private val replyMessage =MutableLiveData<String>()

  fun getReplyMessage() :LiveData<String> = replyMessage
  fun getReplyResult() : LiveData<ApiResponse> = replyResult

  /**
   * 讨论回复
   */
  fun submitReply(url:String,id:String,menberId:Long,bbsId:String,content:String){
    // The subscription is registered with addDisposable so the base ViewModel owns it.
    addDisposable(RemoteApi.submitTimestampedRecord(url,id,menberId,bbsId,content, object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE){
      @Throws(GrtException::class)
      override fun onSuccess(t: ApiResponse) {
        super.onSuccess(t)
        replyResult.value =t
      }

      override fun onFailure(
          t: ApiResponse?,
          e: Throwable?
      ) {
        super.onFailure(t, e)
        // A response takes priority over a throwable when both are passed in.
        replyMessage.value = if (t!=null){
          getSmsErrorMessage(t.resultCode, t.message)
        }else{
          if (e!=null){
            ErrorMessages.getErrorMessage(e)
          }else{
            ""
          }
        }
      }
    }))
  }
}
