/*
 * Fetches the points summary through RemoteApi and publishes it through two read-only LiveData. A
 * success stores the bean in pointsData, and a failure stores a message in pointsMessage. The
 * subscription is handed to addDisposable on the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 积分数据
 * */
class PointsDataViewModel: BaseNetViewModel() {
    private val pointsData = MutableLiveData<PointsDataBean>()
    private val pointsMessage=MutableLiveData<String>()
    fun getPointsData(): LiveData<PointsDataBean> {
        return pointsData
    }
    fun getMessage(): LiveData<String> {
        return pointsMessage
    }
    /**
     * Each call starts a new request, and the result goes to whichever LiveData matches the
     * outcome.
     */
    fun requestPointsData(url: String, tenantId: String?,userId: String?) {
        val disposable: Disposable = RemoteApi.getPointsData(
            url, tenantId,userId,
            object :
                BaseObserver<PointsDataBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE
                ) {

                // The lint warning is suppressed because message can be null when the bean's
                // message is null.
                @SuppressLint("NullSafeMutableLiveData")
                override fun onFailure(t: PointsDataBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The bean's own message comes first, then a GrtException's message. Any other
                    // throwable, or none at all, gives an empty string.
                    val message: String? = if (t != null) {
                        t.message
                    } else if (e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    pointsMessage.value = message
                }
                override fun onSuccess(t: PointsDataBean) {
                    super.onSuccess(t)
                    //积分数据
                    pointsData.value=t
                }
            }
        )
        addDisposable(disposable)
    }
}
