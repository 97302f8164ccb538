package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Loads the children of a dictionary entry (url names the entry); the answer comes back marked
 * with the parent's id (pid), the level it was asked for, whether a tap asked for it and the form
 * row (position) it is for.
 */
class DicsAllChildrenViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<DicsAllChildrenResponseBean>()

    fun resultLiveData(): LiveData<DicsAllChildrenResponseBean> = result

    fun requestDicsAllChildren(url: String, pid: String?, isFirst: Boolean, level: Int = 1, position: Int = -1) {
        addDisposable(RemoteApi.getDicsAllChildren(url, object : BaseObserver<DicsAllChildrenResponseBean>(
            getUiState(), BaseObserver.ERROR_MODEL.TOAST,
            if (isFirst) BaseObserver.LOADING_STYLE.DIALOG else BaseObserver.LOADING_STYLE.NONE) {
            override fun onSuccess(t: DicsAllChildrenResponseBean) {
                super.onSuccess(t)
                t.pid = pid
                t.level = level
                t.clickFlag = isFirst
                t.position = position
                result.value = t
            }
        }))
    }
}
