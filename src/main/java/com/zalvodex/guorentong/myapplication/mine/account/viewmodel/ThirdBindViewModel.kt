/*
 * Binds a third-party platform account, identified by a unionid, to the user whose login data is
 * passed in. thirdBind builds a timestamp, a signature derived from it and an encrypted JSON
 * payload, then sends these with the login token. ThirdBindObserver handles the reply and packs
 * the response together with the login data into a ThirdPlatformBindBean. Errors appear as a
 * toast, and a loading dialog is shown.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import ad.SignUtils
import security.PasswordEncryptor

class ThirdBindViewModel : BaseNetViewModel() {

    private val _thirdBindResult = MutableLiveData<ThirdPlatformBindBean>()
    val thirdBindResult: LiveData<ThirdPlatformBindBean>
        get() = _thirdBindResult

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?>
        get() = _message

    fun thirdBind(data: MobileLoginResponseData?,type:Int, unionid:String,url:String) {
        // One timestamp string is both sent to the server and mixed into signValue, so the two
        // stay consistent within a request.
        val timeStamp = System.currentTimeMillis().toString()
        val signValue = PasswordEncryptor.encrypt("YOUR_TOKEN_SALT$timeStamp")
        // Builds a one-field JSON object by hand; for example, unionid abc gives
        // {"unionid":"abc"}. This text is then encrypted into sign.
        val original = "{\"unionid\":\""+unionid+"\"}"
        val sign = SignUtils.encrypt(original, "YOUR_AES_KEY")

        // A null data gives a null token, which is still passed to the request.
        val access_token = data?.token
        addDisposable(
            RemoteApi.submitTypedRecord(access_token,
                type,
                timeStamp,
                signValue,
                sign,
                url,
                ThirdBindObserver(
                    data,
                    getUiState(),
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.DIALOG
                ))
        )
    }

    /**
     * It is an inner class so it can write the view model's LiveData. It keeps data so the login
     * information can travel with a successful reply.
     */
    inner class ThirdBindObserver(
        private val data: MobileLoginResponseData?,baseNetUIState: BaseNetUIState,
        errorModel: ERROR_MODEL,
        loadingStyle: LOADING_STYLE
    ) : BaseObserver<ApiResponse>(baseNetUIState, errorModel, loadingStyle) {
        override fun onSuccess(t: ApiResponse) {
            super.onSuccess(t)
            // When data is null, thirdBindResult receives null instead of a bean, so observers
            // must accept a null value.
            _thirdBindResult.value =data?.let { ThirdPlatformBindBean(t.isSuccess,t.resultCode,t.message,it) }
        }

        override fun onFailure(t: ApiResponse?, e: Throwable?) {
            super.onFailure(t, e)
            _message.value = if (t != null) t.message else if (e != null) e.message else ""
        }
    }

}
