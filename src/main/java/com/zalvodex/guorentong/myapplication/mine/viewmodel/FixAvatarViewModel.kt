/*
 * Uploads a new user avatar. It decodes the image at bitmapPath, re-encodes it as PNG, converts it
 * to Base64 and sends the string through RemoteApi.saveRecord. The response goes to
 * resultLiveData. On failure, messageLiveData gets a text mapped from the result code or the
 * exception. Encoding runs synchronously on the calling thread before the request starts.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.ErrorMessages
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import java.io.ByteArrayOutputStream

class FixAvatarViewModel : BaseNetViewModel() {
    private val _resultLiveData = MutableLiveData<ApiResponse>()
    val resultLiveData: LiveData<ApiResponse> = _resultLiveData

    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    /**
     * 用户头像修改
     */
    fun requestFixAvatar(url: String, bitmapPath: String) {

        // Base64，提交时用
        var pictureSign = ""
        // If decoding or compressing fails, the exception is caught, an error message is posted
        // and no request is sent to the server.
        try {
            val baos = ByteArrayOutputStream()
            // BitmapFactory.decodeFile returns null for an unreadable or missing file; the
            // compress call below then throws a NullPointerException, which lands in the catch
            // block.
            val bitmap = BitmapFactory.decodeFile(bitmapPath, null)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            baos.close()

            // 转换为字节数组
            val byteArray = baos.toByteArray()
            // 转换为字符串
            pictureSign = Base64.encodeToString(byteArray, 0, byteArray.size, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            pictureSign = ""
            _messageLiveData.setValue(ErrorMessages.getErrorMessage(e))
            return
        }

        // 使用统一的状态管理
        val state = getUiState()
        val disposable = RemoteApi.saveRecord(url, pictureSign,
            object : BaseObserver<ApiResponse>(state, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    _resultLiveData.setValue(t)
                }

                override fun onFailure(bean: ApiResponse?, exception: Throwable?) {
                    super.onFailure(bean, exception)
                    var err: String? = ""
                    if (bean != null) {
                        // A server response is mapped through getSmsErrorMessage from its
                        // resultCode and message; a transport failure is mapped by ErrorMessages
                        // from the exception.
                        err = getSmsErrorMessage(bean.resultCode, bean.message)
                    } else if (exception != null) {
                        err = ErrorMessages.getErrorMessage(exception)
                    }
                    _messageLiveData.setValue(err)
                }
            })
        addDisposable(disposable)
    }
}
