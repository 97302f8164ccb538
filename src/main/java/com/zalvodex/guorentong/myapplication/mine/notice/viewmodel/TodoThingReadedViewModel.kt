/*
 * Marks a to-do read on the server (msgId); the list has already greyed the row, so the answer
 * changes nothing.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil

class TodoThingReadedViewModel : BaseNetViewModel() {
    fun markReaded(url: String, id: String) {
        val retrofit = XuanXueRetrofitUtil.getInstance()
        addDisposable(retrofit.subscribe(retrofit.getApiService().markMessageRead(url, id, null),
            object : BaseObserver<ApiResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {}))
    }
}
