/*
 * Turns the exam-info response into display-ready data and publishes it. Each attempt gets a score
 * label from its submit and read states, and a score mode picks either the last attempt or a scan
 * for the highest numeric score.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoMemberScoreListResponseData
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseTestExamInfoObserver(private val courseName:String,private val viewModel:CourseTestExamInfoViewModel,uiState: BaseNetUIState, errorModel: ERROR_MODEL, loadingStyle: LOADING_STYLE):BaseObserver<CourseTestExamInfoResponseBean>(uiState, errorModel, loadingStyle) {
    override fun onFailure(bean: CourseTestExamInfoResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        viewModel.message.value =  if (bean != null) bean.message else if (e != null) e.message else ""
    }

    override fun onSuccess(t: CourseTestExamInfoResponseBean) {
        super.onSuccess(t)
        // The safe calls make this a no-op when data or exam is null.
        t.data?.exam?.courseName = courseName

        //比较:0-取最后一次成绩，1-取最高成绩

        //根据模式，来获取最高分或者最后一次分数

        val sacre= t.data?.exam?.scoreMode
        // A missing scoreMode counts as 0, the last-attempt mode.
        val scoreMode = sacre ?: 0
        // Because it starts at 0.0, only positive scores raise it, and it stays 0.0 when no score
        // parses.
        var max = 0.0

        t.data?.exam?.memberScoreList?.let{
            for (data in it) {
                val submitState = data.submitState
                val readState = data.readState
                val memberScore = data.memberScore

                // 当submitState不为0时，显示--
                if (submitState == null || !submitState.equals(0)) {
                    // A null state fails the equality test too. Example: submitState 0, readState
                    // 0 and memberScore "85" show "85".
                    data.memberScoreStr = "--"
                } else if (readState == null || !readState.equals(0)) {
                    // 当readState不为0时，显示待评阅
                    data.memberScoreStr = "待评阅"
                } else {
                    data.memberScoreStr = memberScore
                }
            }

            // 获取显示分数:比较方式:0-取最后一次成绩，1-取最高成绩
            val item: CourseTestExamInfoMemberScoreListResponseData
            // In mode 0 with an empty list, control reaches the scan, which then finds nothing.
            if (scoreMode == 0 && it.size > 0) {
                item = it[it.size - 1]
            } else {
                // 遍历，取最大值
                for (data in it) {
                    val memberScore = data.memberScore
                    // A null score is skipped. Non-numeric text such as "--" throws
                    // NumberFormatException and is caught, so one bad entry never stops the scan.
                    // Example: "72.5", "abc", "90" leave max at 90.0.
                    try {
                        val memberScoreF = memberScore?.toDouble()
                        if (memberScoreF != null) {
                            if (max < memberScoreF) {
                                max = memberScoreF
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Published after the rewrite, so observers see the filled memberScoreStr and courseName.
        viewModel.examInfo.value = t
    }
}
