/*
 * Fetches study-situation data from the given url and republishes it: the response bean goes to
 * studySituation and any failure text goes to message. The observer shows errors as a toast and
 * displays no loading indicator.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class StudySituationViewModel : BaseNetViewModel() {

    private val _studySituation = MutableLiveData<StudySituationResponseBean>()
    val studySituation: LiveData<StudySituationResponseBean>
        get() = _studySituation

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?>
        get() = _message

    /**
     * Each call starts an independent request. Whichever response finishes last overwrites the
     * LiveData value.
     */
    fun requestStudySituation(url:String){
        addDisposable(
            RemoteApi.getStudySituation(url,
                object : BaseObserver<StudySituationResponseBean>(
                    getUiState(),
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.NONE
                ) {
                    override fun onSuccess(t: StudySituationResponseBean) {
                        super.onSuccess(t)
                        _studySituation.value = t
                    }

                    override fun onFailure(t: StudySituationResponseBean?, e: Throwable?) {
                        super.onFailure(t, e)
                        // The response message takes priority over the throwable's message, and
                        // either may itself be null, which message allows. An empty string is
                        // posted only when both t and e are null.
                        _message.value = if (t != null) t.message else if (e != null) e.message else ""
                    }
                })
        )
    }
}
