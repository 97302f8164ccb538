/*
 * Loads one page of second-level replies under a single reply of a post. Unlike the like list, it
 * keeps no paging state of its own: the caller passes the URL, ids, page number and size on every
 * call. A success is posted on listLiveData as a PagedResult, and a failure message on
 * messageLiveData. Both pass through BaseObserver with toast errors and a loading dialog.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.PageInfo
import api.PagedResult
import api.RemoteApi

class CommunicationDescReply2ListViewModel : BaseNetViewModel() {

    private val _listLiveData = MutableLiveData<PagedResult<CommunicationReplyTwoListData>?>()
    private val _messageLiveData = MutableLiveData<String?>()

    val listLiveData: LiveData<PagedResult<CommunicationReplyTwoListData>?>
        get() = _listLiveData
    val messageLiveData: LiveData<String?>
        get() = _messageLiveData

    fun requestReply2ListData(url:String,bbsId:String, replyId:String, pageNo:Int, pageSize:Int) {
        val disposable = RemoteApi.getCommunicationReplyTwoList(url,bbsId, replyId, pageNo, pageSize,
                object : BaseObserver<CommunicationReplyTwoListBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                    override fun onFailure(t: CommunicationReplyTwoListBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        // The bean's failure message comes first, then the throwable's message,
                        // then an empty string. No page counter needs rolling back, because the
                        // caller owns paging.
                        _messageLiveData.value = if (t != null) t.failMessage() else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: CommunicationReplyTwoListBean) {
                        super.onSuccess(t)
                        // The page size and total count come from the response's page block, and
                        // both are null when that block is missing.
                        val pageInfo = PageInfo(t.page?.pageSize, t.page?.totalCount)
                        _listLiveData.value = PagedResult(pageInfo = pageInfo, list = t.data)
                    }
                })
        // Tracking the disposable lets the base view model cancel this request along with any
        // others it holds.
        addDisposable(disposable)
    }
}
