/*
 * Replaces the account's mobile number in one request. The request carries the current number with
 * its code and SMS type, and the new number with its own code and SMS type. The response is posted
 * to `resultData` on success, and a mapped message to `messageData` on finish. The observer uses
 * `ERROR_MODEL.TOAST` and a customized loading style, so screens observing `messageData` as well
 * should expect errors from both sources.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class ChangeUserMobileViewModel : BaseNetViewModel() {
    /**
     * Set only from `onSuccess`. It stays unset if every call fails.
     */
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val resultData: LiveData<ApiResponse>
        get() = resultLiveData

    /**
     * The URL comes first here, unlike in the rebind model. The two mobile/code/type groups must
     * not be swapped: they go to `sendTypedFields` by position, with the `src` group before the
     * `desc` group.
     */
    fun changeUserMobile(url:String,unbindMobile:String,unbindCode:String,srcSmsType:Int,bindMobile:String,bindCode:String,descSmsType:Int){
        val disposable =
            RemoteApi.sendTypedFields(url,unbindMobile,unbindCode,srcSmsType,bindMobile,bindCode,descSmsType,
                object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: ApiResponse) {
                        super.onSuccess(t)
                        // `super.onSuccess` runs before publishing, so the base observer sees the
                        // response first.
                        resultLiveData.value = t
                    }

                    override fun onFailure(o: ApiResponse?, e: Throwable?) {
                        super.onFailure(o, e)
                        // A response becomes `getSmsErrorMessage(resultCode, message)`, an
                        // exception becomes `ErrorMessages.getErrorMessage(e)`, and "" is used
                        // when neither is present.
                        val message = if (o != null){
                            getSmsErrorMessage(o.resultCode, o.message)
                        } else if (e != null) {
                            ErrorMessages.getErrorMessage(e)
                        } else {
                            ""
                        }
                        messageLiveData.value = message
                    }
                })
        // The subscription is given to `addDisposable` and not kept in this class.
        addDisposable(disposable)
    }
}
