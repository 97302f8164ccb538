/*
 * Loads a paged list of enrollable projects for one project and root selection. It derives a
 * display state for every item and publishes the response or an error message through LiveData.
 * loadFirstPage stores the url, projectId and rootSelId, which loadNextPage and refresh reuse, so
 * it must be called first. Each request builds an EnrollListObserver that remembers its page: on
 * failure it rolls pageNo back, and on success it writes meProjectState on every item before
 * publishing. bindResponse is then called by the screen to fill the adapter and set its footer.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectEnrollAdapter
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class ChooseProjectEnrollListViewModel : BaseNetViewModel() {

    private val responseLiveData = MutableLiveData<ChooseProjectEnrollListResponseBean>()
    private val errorLiveData = MutableLiveData<String>()

    fun getResponseLiveData(): LiveData<ChooseProjectEnrollListResponseBean> = responseLiveData

    fun getErrorLiveData(): LiveData<String> = errorLiveData

    private lateinit var chooseStudyEnrollListUrl: String
    /**
     * Starts at 1. It is raised before a next-page request and lowered again if that request
     * fails.
     */
    var pageNo: Int = 1
    /**
     * Sent with every request; nothing here changes it from Int.MAX_VALUE.
     */
    var maxPage: Int = Int.MAX_VALUE
    var projectId: String = ""
    var rootSelId: String = ""
    private var loadMode: Int = 1 // 1-第一次加载 2-刷新 3-上拉加载更多

    fun loadFirstPage(
        url: String,
        projectId: String,
        rootSelId: String
    ) {
        this.chooseStudyEnrollListUrl = url
        this.loadMode = 1
        this.pageNo = 1
        this.projectId = projectId
        this.rootSelId = rootSelId
        requestList(
            pageNo,
            projectId,
            rootSelId,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    /**
     * The page is raised before the call, so from pageNo 1 this requests page 2. If that fails,
     * the observer puts pageNo back to 1.
     */
    fun loadNextPage() {
        loadMode = 3
        pageNo += 1
        requestList(
            pageNo,
            projectId,
            rootSelId,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    fun refresh() {
        loadMode = 2
        pageNo = 1
        requestList(
            pageNo,
            projectId,
            rootSelId,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    /**
     * Uses only its arguments and never updates the stored fields. The subscription is registered
     * with addDisposable.
     */
    fun requestList(
        pNo: Int,
        projectId: String,
        rootSelId: String,
        url: String?,
        loadMode: Int = 1
    ) {
        // Built with the NONE error and loading styles; failures reach the screen through
        // errorLiveData.
        val observer =
            EnrollListObserver(
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE,
                this,
                pNo,
                this.getUiState()
            )
        val disp = RemoteApi.getChooseProjectEnrollList(
            url, pNo, maxPage, projectId, rootSelId, observer
        )
        addDisposable(disp)
    }

    class EnrollListObserver(
        error_model: BaseObserver.ERROR_MODEL,
        loading_style: BaseObserver.LOADING_STYLE,
        private val model: ChooseProjectEnrollListViewModel,
        private val page: Int,
        baseNetUIState: BaseNetUIState,
    ) : BaseObserver<ChooseProjectEnrollListResponseBean>(
        baseNetUIState,
        error_model,
        loading_style
    ) {
        /**
         * Only an empty data list on page 1 counts as empty. A null list, or an empty later page,
         * does not.
         */
        override fun isEmptyResult(t: ChooseProjectEnrollListResponseBean): Boolean =
            if (page == 1) t.data?.isEmpty() == true else false

        override fun onFailure(
            bean: ChooseProjectEnrollListResponseBean?,
            error: Throwable?
        ) {
            super.onFailure(bean, error)
            // Undoes the increment from loadNextPage, so a retry asks for the same page again.
            if (page > 1 && model.pageNo == page) {
                model.pageNo -= 1
            }
            // The message comes from the response's failMessage if a body exists, otherwise from
            // the throwable, otherwise it is empty.
            model.errorLiveData.value =
                if (bean != null) bean.failMessage() else if (error != null) error.message else ""
        }

        override fun onSuccess(t: ChooseProjectEnrollListResponseBean) {
            super.onSuccess(t)
            // Missing numeric fields default to 0 and a missing blacklist flag to false before the
            // state is worked out.
            t.data?.forEach { item ->
                val maxCount = item.maxCount ?: 0
                val realUserCount = item.realUserCount ?: 0
                val signState = item.signState ?: 0
                val failType = item.failType ?: 0
                val checkState = item.checkState ?: 0
                val haveSignup = item.haveSignup ?: 0
                val failTypeProject = item.failTypeProject ?: 0
                val inBlacklist = item.inBlacklist ?: false
                val signupOnce = item.signupedOnce
                val ct = t.extra?.ct
                val signupStartTime = item.signupStartTime
                val signupEndTime = item.signupEndTime
                // 判断当前报名方式
                val signupState: Int =
                    if (signupStartTime != null && ct != null && signupStartTime > ct) {
                        0 // 未开始
                    } else 1

                // A window check that gives 2 when the end is before ct, 0 when the start is after
                // ct, and 1 otherwise; the end check wins. For example, start 100, end 200 and ct
                // 250 give 2, while ct 50 gives 0. A null ct or null time skips that check.
                val signupWindowState: Int = if (signupEndTime != null
                    && ct != null && signupEndTime < ct
                ) 2 else signupState
                // 已结束报名
                var meProjectState = 0
                // Not signed up. With failType 0, no blacklist and an open window, the result is
                // 1, or 2 when checkState is 3.
                if (haveSignup == 0
                ) { // 未报名
                    if (failType == 0 && !inBlacklist
                        && signupWindowState == 1
                    ) { // 可报名
                        meProjectState = if (checkState != 3) 1 else 2
                    } else { // 不可以报名
                        // If failType is not 1 and the window is open but the item is still
                        // blocked (for example failType 2), meProjectState stays 0.
                        if (failType != 1) {
                            if (signupWindowState == 0) { // 未到报名时间
                                meProjectState = 3
                            } else if (signupWindowState == 2) { // 已结束报名
                                meProjectState = 4
                            }
                        } else {
                            if (inBlacklist) { // 有学员被拉黑
                                meProjectState = 10
                            } else {
                                meProjectState = 2
                            }
                        }
                    }
                } else {
                    // checkState 2 gives 5, 1 gives 6 and 3 gives 10. Any other value falls
                    // through to the signState checks below.
                    if (haveSignup == 1) { // 已报名
                        if (checkState == 2) {
                            meProjectState = 5
                        } else if (checkState == 1) {
                            meProjectState = 6
                        } else if (checkState != 3) {
                            // signState 2 gives 7. signState 0 or failTypeProject 0 without a
                            // blacklist gives 8, and anything else gives 10.
                            if (signState == 2) {
                                meProjectState = 7
                            } else if ((signState == 0
                                        || failTypeProject == 0) && !inBlacklist
                            ) {
                                meProjectState = 8
                            } else {
                                meProjectState = 10
                            }
                        } else {
                            meProjectState = 10
                        }
                    } else {
                        // For any other haveSignup value, the window decides first. Then failType
                        // 2 or a blacklist gives 9; otherwise the state stays 0.
                        if (signupWindowState == 0) { // 未到报名时间
                            meProjectState = 3
                        } else if (signupWindowState == 2) { // 已结束报名
                            meProjectState = 4
                        } else if (failType == 2 || inBlacklist) {
                            meProjectState = 9
                        }
                    }
                }
                item.meProjectState = meProjectState
            }
            // setValue must run on the main thread, so this relies on the observer being called
            // there.
            model.responseLiveData.value = t
        }
    }

    /**
     * Returns without touching the adapter when the response has no page or totalCount. The footer
     * is 1 once the adapter holds at least totalCount rows, and 2 otherwise: for example,
     * totalCount 25 with 10 rows gives 2. Page 1 replaces the rows and a later page is appended.
     */
    fun bindResponse(
        rv: RecyclerView,
        mAdapter: ChooseProjectEnrollAdapter,
        res: ChooseProjectEnrollListResponseBean
    ) {
        val dataList = res.data
        val rowCount = res.page?.totalCount ?: return
        val totalCount = rowCount.toInt()

        //设置数据
        if (pageNo == 1) mAdapter.setData(dataList) else mAdapter.addData(dataList)
        val size = dataList?.size ?: 0
        if (totalCount <= mAdapter.getDataCount()) {
            mAdapter.setFooterState(1)
        } else {
            mAdapter.setFooterState(2)
        }
    }
}
