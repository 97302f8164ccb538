/*
 * Uploads a local image file to a signed URL and publishes either the server's response or an
 * error text through LiveData. requestUpdateFile builds a sign from the user id and account, then
 * runs an Rx chain in which the path's extension decides whether the file is compressed, passed
 * through unchanged or rejected. The chosen file then goes to RemoteApi.uploadFile. The
 * subscription is registered in the view model's composite disposable, and a BaseObserver turns
 * the outcome into either result or message for the UI to observe.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import ad.SignUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import app.util.BitmapUtil
import app.util.FileUtils
import app.util.LogUtils2

class UpdateFileViewModel : BaseNetViewModel() {

    companion object {
        const val MODE_NONE = 0
        const val MODE_ACTIVE = 1
    }


    /**删除缓存的图片*/
    fun deleteCachedPart(partName: String) {
        val rootPath = FileUtils.rootPath
        FileUtils.findFilesByName(rootPath, partName)
    }

    /**更新文件*/
    fun requestUpdateFile(url: String, account: String, userId: String, filePath: String) {
        // The sign input joins userId and account with '#'. For example, userId 42 and account abc
        // give 42#abc, which SignUtils.encrypt turns into the value later put into url.
        val sign = SignUtils.encrypt(userId + "#" + account, "YOUR_16BYTE_KEY!")
        // subscribeOn only moves the emission of the path to the io scheduler; observeOn keeps the
        // extension check and any compression on the io scheduler, and the result is switched to
        // the main thread after the upload.
        Observable
            .just(filePath)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { file ->
                when (FileUtils.getExtensionWithDot(file).lowercase(Locale.ROOT)) {
                    ".jpg", ".png", ".jpeg", ".bmp" -> {
                        val fileSize = FileUtils.getFileSize(file)
                        val fileSizeM = FileUtils.formatFileSize(fileSize, 3)
                        LogUtils2.e("requestUpdateFile", "fileSize-kb--$fileSizeM")
                        // Only files whose formatFileSize result exceeds 1 go through
                        // BitmapUtil.compress. For example, a result of 1.25 is compressed, while
                        // 0.8 or exactly 1 is uploaded as is.
                        if (fileSizeM > 1) {
                            val afterFile = BitmapUtil.compress(java.io.File(file)).path
                            Observable.just(afterFile)
                        } else {
                            Observable.just(file)
                        }
                    }
                    ".gif" -> {
                        // GIFs are uploaded unchanged whatever their size.
                        Observable.just(file)
                    }
                    else -> {
                        // Throwing inside flatMap makes Rx end the stream with this error, so no
                        // upload happens and the observer's failure path gets it.
                        throw GrtException(",不支持该格式图片")
                    }
                }
            }
            .flatMap {
                // url needs a format specifier such as %s where the sign is inserted;
                // String.format ignores the extra argument if url has none.
                RemoteApi.uploadFile(
                    String.format(url, sign),
                    it,
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Adding the Disposable here disposes the upload together with the view model's
                // other subscriptions.
                getCompositeDisposable().add(it)
            }
            .subscribe(object : BaseObserver<UpdateFileResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: UpdateFileResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The server's message wins over the throwable's message; with neither, an
                    // empty string is posted so observers still get a value.
                    val text = if (bean != null) {
                        bean.message
                    } else if (error != null) {
                        error.message
                    } else {
                        ""
                    }
                    // Assigned through value, not postValue, so this callback has to run on the
                    // main thread.
                    _message.value = text
                }

                override fun onSuccess(t: UpdateFileResponseBean) {
                    super.onSuccess(t)
                    _result.value = t
                }
            })
    }

    private val _result = MutableLiveData<UpdateFileResponseBean>()
    val result: LiveData<UpdateFileResponseBean>
        get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message
}
