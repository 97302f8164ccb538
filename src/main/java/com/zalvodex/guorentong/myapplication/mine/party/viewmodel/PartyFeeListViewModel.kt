/*
 * Loads a year's party fee list page by page and publishes each response, or a message text,
 * through LiveData. loadFirstPage stores the url, year and page that loadNextPage later reuses. It
 * must run first, or reading the lateinit partyFeeListUrl throws. The load type only decides which
 * loading style a nested observer gets. That observer writes results back into this view model,
 * and bindRecyclerData then pushes a response's rows into a SwipeRecyclerView.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

import api.RemoteApi

class PartyFeeListViewModel : BaseNetViewModel() {
    var page = 1

    var year = ""

    private val result = MutableLiveData<PartyFeeListResponseBean>()
    val getResult: LiveData<PartyFeeListResponseBean>
        get() = result

    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage

    /**
     * 1 marks a first-page load and 2 a next-page load. The value only selects the observer's
     * loading style, and the last call's value is kept here.
     */
    private var loadType = 1

    lateinit var partyFeeListUrl: String

    fun loadFirstPage(
        url: String, year: String,
        page: Int
    ) {
        this.partyFeeListUrl = url
        loadType = 1
        this.year = year
        this.page = page
        requestPartyFeeList(year, page, url, loadType)
    }

    fun loadNextPage() {
        loadType = 2
        // Sends the year, page and url exactly as loadFirstPage saved them. Nothing here changes
        // them.
        requestPartyFeeList(this.year, this.page, this.partyFeeListUrl, loadType)
    }

    fun requestPartyFeeList(
        year: String,
        page: Int,
        url: String?,
        loadType: Int = 1
    ) {
        var errorModelType = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
        // Both branches keep layout error display. Type 1 uses a layout loading state and type 2
        // uses none, so a next-page load shows no loading indicator. Any other value keeps the
        // layout defaults set above.
        when (loadType) {
            1 -> {
                errorModelType = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModelType = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }
        val disposable = RemoteApi.getPartyFeeList(
            url,
            year,
            page,
            ListObserver(
                errorModelType,
                loadingStyle, this,
                getUiState()
            )
        )
        addDisposable(disposable)
    }

    fun bindRecyclerData(
        swipeRecyclerView: SwipeRecyclerView,
        res: PartyFeeListResponseBean,
    ) {
        // A null data list is passed with a count of 0. A response holding 20 rows passes those
        // rows and 20.
        swipeRecyclerView.setFirstData(
            res.data,
            res.data?.size ?: 0
        )
    }


    private class ListObserver constructor(
        errorModel: BaseObserver.ERROR_MODEL?,
        actionTypeLayout: BaseObserver.LOADING_STYLE?,
        val model: PartyFeeListViewModel,
        state: BaseNetUIState
    ) : BaseObserver<PartyFeeListResponseBean>(state, errorModel, actionTypeLayout) {

        @Throws(GrtException::class)
        override fun onSuccess(t: PartyFeeListResponseBean) {
            super.onSuccess(t)
            val data = t.data
            model.result.value = t
        }

        override fun isEmptyResult(t: PartyFeeListResponseBean): Boolean {
            // True only when data is present and empty, for example an empty page. A null list
            // yields false.
            return t.data?.isEmpty() == true
        }

        override fun onFailure(
            t: PartyFeeListResponseBean?,
            e: Throwable?
        ) {
            super.onFailure(t, e)
            // Falls back from the response's failMessage to the throwable's message, then to an
            // empty string when both are null.
            model.errorMessage.value = if (t != null) t.failMessage() else if (e != null) e!!.message else ""
        }

    }


}
