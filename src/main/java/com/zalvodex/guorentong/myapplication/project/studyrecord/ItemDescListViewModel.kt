/*
 * The records of one assessment item for ItemDescListActivity: the item's URL and assessType are
 * asked for through RemoteApi.getItemDescStatistics, which answers all records at once; they are
 * published as one page.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.PageInfo
import api.PagedResult
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ItemDescListViewModel : BaseListViewModel<ItemDescListData>() {

    private val listLiveData = MutableLiveData<PagedResult<ItemDescListData>>()

    fun getListLiveData(): LiveData<PagedResult<ItemDescListData>> = listLiveData

    /** Starts the list of the item at url, for the item's assessType. */
    fun requestList(url: String, assessType: String) {
        setFirstPageNo(0)
        loadData(url, assessType)
    }

    override fun requestList() {
        addDisposable(RemoteApi.getItemDescStatistics(getListUrl(), getListType(),
            object : BaseObserver<ItemDescStatisticsResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: ItemDescStatisticsResponseBean) {
                    super.onSuccess(t)
                    val items = t.data ?: emptyList()
                    listLiveData.value = PagedResult(PageInfo(items.size, items.size.toString()), items, getCurrentPage())
                }
            }))
    }

    fun updateList(view: SwipeRecyclerView, page: PagedResult<ItemDescListData>) {
        handleListResult(view, page)
    }
}
