/*
 * Uploads a picture file to a signed URL and exposes the outcome as LiveData for a screen to
 * observe. requestUpdatePic signs userId#account and checks the file's extension: large static
 * images are compressed, small ones and GIFs pass through unchanged, and anything else ends the
 * chain with an error. The resulting path is sent through RemoteApi.uploadPicture. A BaseObserver
 * then writes either result on success or message on failure, and the subscription is kept in the
 * view model's composite disposable.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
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

class UpdatePicViewModel : BaseNetViewModel() {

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
    fun requestUpdatePic(url: String, account: String, userId: String, filePath: String) {
        // With userId 7 and account abc, the encrypted text is 7#abc; the same sign is computed
        // for every call with that pair.
        val sign = SignUtils.encrypt(userId + "#" + account, "YOUR_16BYTE_KEY!")
        Observable
            .just(filePath)
            .subscribeOn(Schedulers.io())
            .flatMap { file ->
                when (FileUtils.getExtensionWithDot(file).lowercase(Locale.ROOT)) {
                    ".jpg", ".png", ".jpeg", ".bmp" -> {
                        val fileSize = FileUtils.getFileSize(file)
                        val fileSizeM = FileUtils.formatFileSize(fileSize, 3)
                        LogUtils2.e("requestUpdatePic", "fileSize-kb--$fileSizeM")
                        // Compression applies only when formatFileSize returns more than 1. A
                        // result of 2.5 goes through BitmapUtil.compress, and a result of 1.0 does
                        // not.
                        if (fileSizeM > 1) {
                            val afterFile = BitmapUtil.compress(java.io.File(file)).path
                            Observable.just(afterFile)
                        } else {
                            Observable.just(file)
                        }
                    }
                    ".gif" -> {
                        Observable.just(file)
                    }
                    else -> {
                        // An unsupported extension throws inside flatMap, which Rx turns into an
                        // error signal, so uploadPicture is never called.
                        throw GrtException(",不支持该格式图片")
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The sign is substituted into url's format specifier; url must contain one for
                // the sign to be sent.
                RemoteApi.uploadPicture(
                    String.format(url, sign),
                    it
                )
            }
            .doOnSubscribe {
                // The Disposable joins the view model's composite, so it is disposed along with
                // the view model's other work.
                getCompositeDisposable().add(it)
            }
            .subscribe(object : BaseObserver<UpdatePicResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: UpdatePicResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The order of choice is the bean's message, then the error's message, then an
                    // empty string.
                    val text = if (bean != null) {
                        bean.message
                    } else if (error != null) {
                        error.message
                    } else {
                        ""
                    }
                    // LiveData.value must be set on the main thread.
                    _message.value = text
                }

                override fun onSuccess(t: UpdatePicResponseBean) {
                    super.onSuccess(t)
                    _result.value = t
                }
            })
    }

    /**
     * Written only by the observer callbacks; callers read the read-only result.
     */
    private val _result = MutableLiveData<UpdatePicResponseBean>()
    val result: LiveData<UpdatePicResponseBean>
        get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message
}
