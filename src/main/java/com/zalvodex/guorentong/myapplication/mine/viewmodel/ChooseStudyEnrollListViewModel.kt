/*
 * Drives a paged list of study-enrollment projects that a SwipeRecyclerView shows. loadList sets
 * the url and filters and fetches page 1. loadNextPage and reloadFirstPage reuse those saved
 * values, so loadList must run first. requestPage turns loadMode into error and loading styles and
 * hands the request to a ChooseStudyEnrollObserver, which fills _dataLiveData or _messageLiveData
 * and rolls pageIndex back on failure. The UI then passes each response to bindPage, which reads
 * pageIndex to choose between replacing the list and appending to it.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ChooseStudyEnrollListViewModel: BaseNetViewModel() {
    /**
     * Internal so that ChooseStudyEnrollObserver, in the same module, can publish into it
     * directly.
     */
    internal val _dataLiveData = MutableLiveData<ChooseStudyEnrollResponseBean?>()
    val dataLiveData: LiveData<ChooseStudyEnrollResponseBean?> = _dataLiveData

    internal val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    private lateinit var chooseStudyEnrollListUrl: String
    /**
     * 1 is the first load, 2 reloads page 1 and 3 loads the next page; requestPage maps each value
     * to an error style and a loading style.
     */
    private var loadMode = 1
    var keyword: String? = null
    var typeId: Int? = null
    var pageIndex = 1
    var pageSize = 10

    /**
     * Must be called before loadNextPage or reloadFirstPage, because the lateinit url is only
     * assigned here and reading it earlier throws UninitializedPropertyAccessException.
     */
    fun loadList(url: String, keyword: String? = null, typeId: Int? = null) {
        this.chooseStudyEnrollListUrl = url
        loadMode = 1
        pageIndex = 1
        this.keyword = keyword
        this.typeId = typeId
        requestPage(pageIndex, keyword, typeId, url, loadMode)
    }

    fun loadNextPage() {
        loadMode = 3
        // The pre-increment advances pageIndex before the request, so after page 1 this asks for
        // page 2; the observer decrements it again if that page fails.
        requestPage(++pageIndex, keyword, typeId, chooseStudyEnrollListUrl, loadMode)
    }

    fun reloadFirstPage() {
        loadMode = 2
        pageIndex = 1
        requestPage(pageIndex, keyword, typeId, chooseStudyEnrollListUrl, loadMode)
    }

    fun requestPage(
        page: Int, keyword: String? = null, typeId: Int? = null,
        url: String?, loadMode: Int = 1
    ) {
        // Any loadMode outside 1 to 3 keeps these LAYOUT defaults.
        var errorModel = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
        when (loadMode) {
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3 -> {
                // Loading more appends below content that is already shown, so neither an error
                // layout nor a loading indicator is used.
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }

        // 使用统一的状态管理
        val state = getUiState()
        val disposable = RemoteApi.getChooseStudyEnroll(
            url, page, pageSize, keyword, typeId,
            ChooseStudyEnrollObserver(
                errorModel,
                loadingStyle,
                this,
                page,
                state
            )
        );
        addDisposable(disposable)
    }

    /**
     * Chooses first-page or load-more binding from the view model's pageIndex, not from the
     * response; if page or totalCount is null, nothing is bound.
     */
    fun bindPage(swipeRecyclerView: SwipeRecyclerView, response: ChooseStudyEnrollResponseBean) {
        val page = response.page
        if (page != null) {
            val totalCount = page.totalCount
            if (totalCount != null) {
                val total = totalCount.toInt()
                if (pageIndex == 1) {
                    swipeRecyclerView.setFirstData(response.data, total)
                } else {
                    swipeRecyclerView.setLoadMoreData(response.data, total)
                }
            }
        }
    }
}
