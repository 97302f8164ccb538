/*
 * Handles the result of one page request for ChooseStudyEnrollListViewModel. On failure it steps
 * the model's pageIndex back and publishes a message. On success it derives projectState for each
 * item by comparing extra.ct with the item's start and end times, then publishes the whole
 * response.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class ChooseStudyEnrollObserver(
    errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE,
    private val model: ChooseStudyEnrollListViewModel, private val page: Int,
    state: BaseNetUIState
) : BaseObserver<ChooseStudyEnrollResponseBean>(state, errorModel, loadingStyle) {

    override fun onFailure(bean: ChooseStudyEnrollResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        // Only pages after the first roll back, so a failed next page is requested again with the
        // same number: if page 3 fails, pageIndex returns to 2 and the next loadNextPage asks for
        // 3.
        if (page > 1 && model.pageIndex == page) {
            model.pageIndex--
        }
        // The bean's failMessage is preferred, then the exception's message, then an empty string.
        val error = if (bean != null) {
            bean.failMessage()
        } else if (e != null) {
            e.message
        } else {
            ""
        }
        model._messageLiveData.value = error
    }

    override fun onSuccess(response: ChooseStudyEnrollResponseBean) {
        super.onSuccess(response)
        
        //项目状态 0:未开始 1:进行中 2:已结束
        val extra = response.extra
        // A missing extra or ct gives 0, which sends every item to the state-3 branch below.
        val chooseTime = extra?.ct ?: 0L

        val list = response.data ?: emptyList()
        if (!list.isEmpty()) {
            for (ct in list) {
                val startTime = ct.projectStartTime ?: 0L
                val endTime = ct.projectEndTime ?: 0L
                // With no reference time, every item is set to 3 and its own times are not
                // checked.
                if (chooseTime == 0L) {
                    ct.projectState = 3
                } else if (endTime == 0L) {
                    // 结束时间不存在，只判断是否超过开始时间
                    if (chooseTime < startTime) { //未开始
                        ct.projectState=0
                    } else {  //进行中
                        ct.projectState=1
                    }
                } else {
                    // Both bounds are inclusive for the in-progress state: with start 100 and end
                    // 200, ct 99 gives 0, ct 200 gives 1 and ct 201 gives 2.
                    if (chooseTime < startTime) { //未开始
                        ct.projectState=0
                    } else if (chooseTime > endTime) { //已结束
                        ct.projectState=2
                    } else { //进行中
                        ct.projectState=1
                    }
                }
            }
        }

        // Published only after the loop, so observers always receive items whose projectState is
        // already filled in.
        model._dataLiveData.value = response
    }
}
