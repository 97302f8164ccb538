/*
 * Loads one page of the team study list for a url, page number and page size. The page is exposed
 * through teamStudyList and any failure text through message. Errors appear as a toast, and a
 * loading dialog is shown during the request.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class TeamMyProjectListViewModel : BaseNetViewModel() {

    private val _teamStudyList = MutableLiveData<GetTeamStudyListResponse>()
    val teamStudyList: LiveData<GetTeamStudyListResponse>
        get() = _teamStudyList

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?>
        get() = _message

    /**
     * Pages are not accumulated here. Each response replaces the previous value, so any appending
     * of pages has to be done by whatever observes teamStudyList.
     */
    fun teamStudyList(pageNum: Int, pageSize: Int,url:String){
        addDisposable(
            RemoteApi.getTeamStudyList(pageNum,
                pageSize,
                url,
                object :
                    BaseObserver<GetTeamStudyListResponse>(
                        getUiState(),
                        ERROR_MODEL.TOAST,
                        LOADING_STYLE.DIALOG
                    ) {
                    override fun onSuccess(t: GetTeamStudyListResponse) {
                        super.onSuccess(t)
                        _teamStudyList.value = t
                    }

                    override fun onFailure(t: GetTeamStudyListResponse?, e: Throwable?) {
                        super.onFailure(t, e)
                        // The response message wins over the throwable's message. An empty string
                        // appears only when both t and e are null; otherwise the value may still
                        // be null.
                        _message.value = if (t != null) t.message else if (e != null) e.message else ""
                    }
                })
        )
    }
}
