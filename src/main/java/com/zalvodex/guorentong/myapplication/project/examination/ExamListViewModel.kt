/*
 * Fetches the exams of an item through RemoteApi and publishes the result through two LiveData
 * pairs. The private mutable holders are written only by the observer callbacks, and callers get
 * them as read-only LiveData. requestExamList hands a BaseObserver to addDisposable, so the
 * request is tied to this view model's disposables. On success, each row is given a kind by kindOf
 * before the whole response is posted to examList. On failure, a message is posted to
 * errorMessage. kindOf reads only the row and the progressState passed in.
 */
package com.zalvodex.guorentong.myapplication.project.examination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * The exams of one project item. Each row gets its customItemType, the row kind that the exam
 * list (Examination2Activity) switches on, worked out as the older list (ExaminationActivity's
 * assignItemTypes) does: from the page's progress state, the row's exam state, button display,
 * resit rules and view-details mode.
 */
class ExamListViewModel : BaseNetViewModel() {
    private val examList = MutableLiveData<ExamListResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun getExamList(): LiveData<ExamListResponseBean> = examList

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun requestExamList(url: String, projectId: String?, itemId: String?, classId: String?, progressState: Int,
                        loadingStyle: BaseObserver.LOADING_STYLE) {
        addDisposable(RemoteApi.getExamList(url, projectId, itemId, classId,
            object : BaseObserver<ExamListResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, loadingStyle) {
                override fun onSuccess(t: ExamListResponseBean) {
                    super.onSuccess(t)
                    // Kinds are assigned before examList.value, so observers never see a row
                    // without its kind. A null data or inner list skips the loop, but the response
                    // is still posted.
                    t.data?.data?.forEach { it.customItemType = kindOf(it, progressState) }
                    examList.value = t
                }

                override fun onFailure(t: ExamListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The response's own message comes first, then a GrtException's message. Any
                    // other throwable, or none, gives an empty string.
                    errorMessage.value = t?.message ?: (e as? GrtException)?.message ?: ""
                }
            }))
    }

    companion object {
        /** viewDetailsMode 0 allows the details, 1 shows them as not allowed; any other value is 22. */
        private fun byView(viewMode: Int?, allowed: Int, notAllowed: Int): Int =
            when (viewMode) { 0 -> allowed; 1 -> notAllowed; else -> 22 }

        fun kindOf(row: ExamListResponseDataX, progressState: Int): Int {
            val state = row.examState
            val mode = row.btnDisplay
            val view = row.viewDetailsMode
            // Exams with examType 2 ignore progressState entirely. An examState outside 0..2 keeps
            // whatever customItemType the row already had.
            if (row.examType == 2) {
                return when (state) {
                    0 -> when (mode) { -1, 0 -> 15; 2, 5 -> byView(view, 24, 23); else -> 22 }
                    // In state 1, only resitState 1 looks at btnDisplay. For example, state 1,
                    // resitState 0 and mode 4 gives 16.
                    1 -> if (row.resitState == 1) when (mode) { 4 -> byView(view, 18, 17); 5 -> byView(view, 20, 19); else -> 16 } else 16
                    2 -> when (mode) {
                        0 -> 21
                        2 -> byView(view, 25, 26)
                        4 -> byView(view, 18, 17)
                        5 -> if (row.resitState == 1) byView(view, 20, 19) else byView(view, 25, 26)
                        else -> 22
                    }
                    else -> row.customItemType
                }
            }
            // For every other examType, progressState 0 makes every row kind 0, whatever its
            // state.
            return when (progressState) {
                0 -> 0
                1 -> when (state) {
                    0 -> 1
                    1 -> when (mode) {
                        0 -> 2
                        1 -> byView(view, 3, 4)
                        2 -> {
                            val pass = row.finalScore >= (row.passScore?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0)
                            when {
                                row.resitMode == 0 && pass -> byView(view, 6, 5)
                                row.resitMode == 0 || row.resitMode == 1 -> resit(row, mode, view)
                                else -> 22
                            }
                        }
                        else -> row.customItemType
                    }
                    2 -> when (mode) { 0 -> 9; 1 -> byView(view, 11, 10); 2 -> byView(view, 12, 13); else -> 22 }
                    else -> 22
                }
                // progressState 2 ignores examState. For example, mode 1 with viewDetailsMode 0
                // gives 11.
                2 -> when (mode) { -1, 0 -> 14; 1 -> byView(view, 11, 10); 2 -> byView(view, 12, 13); else -> 22 }
                else -> 22
            }
        }

        /** Attempts left (examNum above memberNum) offer a retake; none left shows the final result. */
        private fun resit(row: ExamListResponseDataX, mode: Int, view: Int?): Int =
            if (row.examNum > row.memberNum) when (mode) { 0, 2 -> byView(view, 8, 7); 1 -> byView(view, 3, 4); else -> 22 }
            else byView(view, 6, 5)
    }
}
