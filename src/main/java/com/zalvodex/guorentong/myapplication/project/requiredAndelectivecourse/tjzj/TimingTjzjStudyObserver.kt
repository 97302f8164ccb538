/*
 * Observer for study-time report calls that passes no UI state to BaseObserver and forwards both
 * callbacks unchanged. The caller picks the error model and loading style.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 学时上报用的Observer，不处理返回结果
 */
class TimingTjzjStudyObserver(
    errorModel: BaseObserver.ERROR_MODEL?,
    style: BaseObserver.LOADING_STYLE?
): BaseObserver<StudyTimingResponseBean>(null, errorModel, style) {

    override fun  onSuccess(t: StudyTimingResponseBean) {
        super.onSuccess(t)
    }

    override fun onFailure(t: StudyTimingResponseBean?, e: Throwable?) {
        super.onFailure(t, e)
    }
}
