/*
 * Runs one token-check request and sorts its outcome into three LiveData streams: success,
 * login-error and toast text. handleSuccess sends resultCode 0 to successData and 1100–1104 to
 * errorData, and throws GrtException for any other code. handleResult applies the same sorting and
 * turns other codes or a missing response into toast text.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.ApiResponse
import api.RemoteApi

class TokenCheckViewModel : BaseNetViewModel() {
  private val successData =MutableLiveData<ApiResponse>()
  private val errorData =MutableLiveData<ApiResponse>()
  private val toastData =MutableLiveData<String>()

  fun getToastData():LiveData<String> = toastData
  fun getErrorData():LiveData<ApiResponse> = errorData
  fun getSuccessData():LiveData<ApiResponse> = successData


  fun requestTokenCheck(url:String){
  // The request subscription is handed to addDisposable, so the base ViewModel owns its lifetime.
  addDisposable(RemoteApi.deleteRecordPair(url,"13145854983311",object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE){
    @Throws(GrtException::class)
    override fun onSuccess(t: ApiResponse) {
      super.onSuccess(t)
      // Example: resultCode 1102 goes to errorData, while resultCode 5 throws GrtException(-1,
      // "token异常").
      when(t.resultCode){
        0->{
          //成功
          successData.value = t
        }
        1101,1102,1103,1104,1100->{
          //提示错误
          errorData.value = t
        }
        else->{
          //其他的token  失效就处理错误
          throw GrtException(-1,"token异常")
        }

      }
    }

    override fun onFailure(
        t: ApiResponse?,
        e: Throwable?
    ) {
      super.onFailure(t, e)
      if (t != null) {
        when (t.resultCode) {
          0 -> {
            //成功
            successData.value = t
          }
          1101, 1102, 1103, 1104, 1100 -> {
            //提示错误
            errorData.value = t
          }
          else -> {
            toastData.value ="token异常"
          }
        }
      } else {
        // A throwable with no message posts null to toastData.
        if (e != null) {
          toastData.value = e.message
        }else{
          toastData.value = "token错误"
        }

      }
    }
  }))
  }
}
