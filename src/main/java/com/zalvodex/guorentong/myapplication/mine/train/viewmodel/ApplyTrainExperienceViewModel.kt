/*
 * Loads a paged list of training experience records from a caller-given URL and publishes each
 * page and a result message through LiveData. refresh stores the URL that loadMore and reload
 * reuse, so it is the call that starts a list. page is shared state: loadMore advances it, and
 * ApplyObserver can move it back. The screen passes each published page to bindList, which either
 * replaces or appends rows depending on page.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyTrainExperienceViewModel : BaseNetViewModel() {
    /**
     * Current 1-based page number. refresh and reload reset it, loadMore increments it before
     * requesting, and bindList reads it to choose between replacing and appending.
     */
    var page = 1

    var pageSize = 10

    private var loadType = 1 // 1:首次加载 2:重新加载 3:加载更多

    private var url: String? = ""

    private val listData = MutableLiveData<TrainExperienceListResponseBean>()
    fun getListLiveData(): LiveData<TrainExperienceListResponseBean> {
        return listData
    }

    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> {
        return messageData
    }

    /**
     * Starts over from page 1 with the default load type, so both the loading indicator and errors
     * use the LAYOUT style.
     */
    fun refresh(url: String) {
        this.url = url
        loadType = 1
        page = 1
        loadPage(page, url)
    }

    /**
     * Example: after refresh, page is 1; loadMore sets it to 2 and requests page 2 with no loading
     * or error UI. Nothing is sent while the stored URL is null.
     */
    fun loadMore() {
        loadType = 3
        page += 1
        url?.let {
            loadPage(page, it, loadType)
        }
    }

    /**
     * Like refresh, but it reuses the stored URL and shows no loading indicator while still
     * showing errors in the layout.
     */
    fun reload() {
        loadType = 2
        page = 1
        url?.let {
            loadPage(page, it, loadType)
        }
    }

    /**
     * Nothing is bound when the response has no page info or no totalCount. Page 1 replaces the
     * list and any later page appends to it. For example, with page 3 this calls setLoadMoreData
     * with totalCount converted by toInt.
     */
    fun bindList(
        swipeRecyclerView: SwipeRecyclerView,
        res: TrainExperienceListResponseBean
    ) {
        res.page?.totalCount?.let {
            val total = it.toInt()
            if (page == 1) swipeRecyclerView.setFirstData(res.data, total)
            else swipeRecyclerView.setLoadMoreData(res.data, total)
        }
    }

    /**
     * Maps the load type to observer styles. Type 1 and unknown types use LAYOUT for both loading
     * and errors, type 2 uses LAYOUT errors with no loading, and type 3 uses neither. The
     * subscription is then handed to the base model's disposables.
     */
    private fun loadPage(page: Int, url: String, type: Int = 1) {
        val errorStyle: BaseObserver.ERROR_MODEL
        val loadingStyle: BaseObserver.LOADING_STYLE
        when (type) {
            1 -> {
                errorStyle = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorStyle = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3 -> {
                errorStyle = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            else -> {
                errorStyle = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
        }
        val disposable = RemoteApi.getTrainExperienceList(
            url,
            page,
            pageSize,
            ApplyObserver(
                getUiState(),
                errorStyle,
                loadingStyle,
                this,
                page
            )
        )
        addDisposable(disposable)
    }

    /**
     * Holds the page number it was created with, so its rollback check uses the requested page
     * even if the model's page has changed since.
     */
    private class ApplyObserver(
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE,
        private val model: ApplyTrainExperienceViewModel,
        private val page: Int
    ) : BaseObserver<TrainExperienceListResponseBean>(state, errorModel, style) {
        override fun onSuccess(t: TrainExperienceListResponseBean) {
            super.onSuccess(t)
            model.listData.value = t
        }

        override fun onFailure(
            bean: TrainExperienceListResponseBean?,
            e: Throwable?
        ) {
            super.onFailure(bean, e)
            // a failed load-more request rolls the page back
            if (page > 1 && model.page == page) model.page -= 1
            // Uses the response's failMessage when a body arrived, otherwise the exception's
            // message, and otherwise an empty string.
            val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
            model.messageData.value = msg
        }
    }
}
