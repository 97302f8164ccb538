/*
 * Sends study-timing reports to the server and publishes the results to the UI through LiveData.
 * Most reports go through requestWithToken. It first calls a token-check URL and posts the signed
 * timing request only when that check returns code 0. Non-"study" events from requestStudyTiming
 * skip the check through requestTimingDirect, and their result reaches only a StudyTimingObserver,
 * never this view model's LiveData. Every timing request carries a "verification" field derived
 * from the current time and courseId. timeLimitShown is shared by all calls on one instance, so
 * the time-limit flag is set on one response at most.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import ad.SignUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.ApiConstants
import app.util.EventBusUtils
import app.util.LogUtils2
import api.ApiResponse
import api.RemoteApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URLEncoder
import app.util.CommonUtils

class TimingViewModel: BaseNetViewModel() {
    private val tag = "TimingViewModel"

    /**
     * Set only in requestWithToken's onSuccess and never reset here, so it lasts as long as this
     * view model.
     */
    private var timeLimitShown = false//是否提示过时长限制提示 弹过一次就不再弹

    fun getErrorLiveData(): LiveData<StudyTimingResponseBean> {
        return errorLiveData
    }

    fun getSuccessLiveData(): LiveData<StudyTimingResponseBean> {
        return successLiveData
    }

    /**
     * Receives the response of a token-checked request that succeeded, with either the time-limit
     * flag or a ClockInBean possibly attached.
     */
    private val successLiveData: MutableLiveData<StudyTimingResponseBean> = MutableLiveData()

    /**
     * Set on failure with the response body, which is null when the failure came from an exception
     * alone.
     */
    private val errorLiveData: MutableLiveData<StudyTimingResponseBean> = MutableLiveData()

    fun getErrorMessageLiveData(): LiveData<ApiResponse> {
        return errorMessageLiveData
    }

    /**
     * Gets the code and message of any GrtException whose code is not 2000, including the
     * 1100..1104 and -1 codes raised by the token check.
     */
    private val errorMessageLiveData: MutableLiveData<ApiResponse> = MutableLiveData()

    //学习埋点直接请求 无需验证
    fun requestTimingDirect(timingUrl: String, fieldMaps: Map<String, Any?>) {
        try {
            // The current millis and courseId are encrypted with SignUtils, URL-encoded as UTF-8
            // and passed to CommonUtils.buildVerification, the same steps requestWithToken uses.
            val key = CommonUtils.buildVerification(URLEncoder.encode(
                SignUtils.encrypt("${System.currentTimeMillis()}" +
                        "" +fieldMaps["courseId"], ""), "utf-8"))
            // Copies the map so the caller's map does not gain the verification entry.
            val params = fieldMaps.toMutableMap()
            params["verification"] = key


            // The disposable goes to ignoreDisposable, which does nothing, so unlike
            // requestWithToken it is not added to getCompositeDisposable().
            RemoteApi.observeStudyTiming(timingUrl, params).doOnSubscribe {
                ignoreDisposable(it)
            }.subscribe(
                StudyTimingObserver(BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE)
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Sends courseId, sourceId, itemId and sourceType (under the key ApiConstants.sourceTypeA)
     * through the token check with valid set to true.
     */
    fun requestProjectTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        sourceId: String,
        sourceType: String,
        itemId: String
    ) {
        val fieldMaps = mutableMapOf<String, Any?>()
        fieldMaps["courseId"] = courseId
        fieldMaps["sourceId"] = sourceId
        fieldMaps[ApiConstants.sourceTypeA] = sourceType
        fieldMaps["itemId"] = itemId
        requestWithToken(tokenCheckUrl, timingUrl, fieldMaps, true)
    }


    /**
     * Builds a video report with type "2" and passes it to requestWithToken with valid set to
     * true.
     */
    fun requestVideoTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        segId: String,
        videoId: String,
        isFinish: Boolean,
        playProgress: Long,
        sourceId: String,
        valid: Boolean = true
    ) {

        val fieldMaps = mutableMapOf<String, Any?>()
        fieldMaps["courseId"] = courseId
        fieldMaps["segId"] = segId
        fieldMaps["videoId"] = videoId
        fieldMaps["type"] = "2"
        fieldMaps["isFinish"] = isFinish
        fieldMaps["playProgress"] = playProgress
        fieldMaps["sourceId"] = sourceId

        requestWithToken(tokenCheckUrl, timingUrl, fieldMaps, true)
    }

    /**
     * @param valid 仅在 eventType 为 study 时生效，true 时 token 校验通过后提交计时，false 时不提交
     */
    fun requestStudyTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        itemId: String,
        segId: String,
        videoId: String,
        isClick: Boolean,
        rate: Long,
        sourceId: String,
        dwellTime: Int,
        eventType: String,
        clockInDot: Long,
        clockInRule: Int,
        valid: Boolean = true
    ) {
        val fieldMaps = mutableMapOf<String, Any?>()
        fieldMaps["courseId"] = courseId
        fieldMaps["itemId"] = itemId
        fieldMaps["segId"] = segId
        fieldMaps["videoId"] = videoId
        // isClick is sent under the key isFinish.
        fieldMaps["isFinish"] = isClick
        //观看进度
        fieldMaps["playProgress"] = rate
        fieldMaps["sourceId"] = sourceId
        // dwellTime is sent as timeLimit, and requestWithToken's onSuccess reads this entry back;
        // a value of -1 skips its time-limit check.
        fieldMaps["timeLimit"] = dwellTime
        fieldMaps["eventType"] = eventType
        // A value of -1 marks clockInDot or clockInRule as absent, so the key is left out of the
        // request rather than sent as -1.
        if (clockInDot != -1L) {
            fieldMaps["clockInDot"] = clockInDot
        }
        if (clockInRule != -1) {
            fieldMaps["clockInRule"] = clockInRule
        }
        // Only eventType "study" is token-checked and can update LiveData. Other events, such as
        // "studyBegin" or "clockEnd", are posted directly.
        if (eventType == studyEvent) {
            requestWithToken(tokenCheckUrl, timingUrl, fieldMaps, valid)
        } else {
            requestTimingDirect(timingUrl, fieldMaps)
        }
        LogUtils2.e(tag + ":", "requestProjectTiming-----eventType--${eventType}")
    }


    fun requestWithToken(
        tokenCheckUrl: String,
        timingUrl: String,
        fieldMaps: Map<String, Any?>,
        valid: Boolean = true
    ) {
        // The token result picks the next step. Code 0 with valid set sends the timing request.
        // Code 0 without valid yields an Observable that completes with no response. Codes
        // 1100..1104 become a GrtException with that code, and any other code becomes
        // GrtException(-1).
        RemoteApi.observeRecord(tokenCheckUrl).flatMap {
            LogUtils2.e(tag, "tokencheckthread:" + Thread.currentThread().name)
            val resultCode = it.getResultCode()
            when (resultCode) {
                0 -> {
                    if (valid) {
                        // A failure while building the signature is rethrown as GrtException with
                        // code 0, so it reaches errorMessageLiveData with code 0 and an empty
                        // message.
                        try {
                            val key = URLEncoder.encode(
                                SignUtils.encrypt("${System.currentTimeMillis()}" +
                                        "" + fieldMaps["courseId"], ""), "utf-8")
                            val params = fieldMaps.toMutableMap()
                            params["verification"] = CommonUtils.buildVerification(key)
                            RemoteApi.observeStudyTiming(timingUrl, params)
                        } catch (e: Exception) {
                            throw GrtException(resultCode!!, "")
                        }
                    } else {
                        Observable.create<StudyTimingResponseBean> { emitter ->
                            emitter.onComplete()
                        }
                    }
                }
                in 1100..1104 -> {
                    throw GrtException(resultCode!!, "")
                }
                else -> {
                    throw GrtException(-1, "")
                }
            }
        }.doOnSubscribe { d ->
            getCompositeDisposable().add(d)
        }.subscribe(
            object :
                BaseObserver<StudyTimingResponseBean>(getUiState(),
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                override fun onSuccess(t: StudyTimingResponseBean) {
                    super.onSuccess(t)
                    LogUtils2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    LogUtils2.e(tag, "success:t:$t")
                    // Only a non-negative videoProgress is broadcast, as event code 15. The
                    // server's progress string is parsed as a Double and defaults to "0". For
                    // example, videoProgress 120 with progress "0.5" yields
                    // VideoProgressChangeBean(videoId, 120, 0.5).
                    t.getData()?.videoProgress?.toLong()?.let { videoProgress ->
                        if (videoProgress >= 0) {
                            val videoId = "${fieldMaps["videoId"]}"
                            EventBusUtils.postEvent(
                                EventMessage(
                                    15,
                                    VideoProgressChangeBean(
                                        videoId,
                                        videoProgress,
                                        (t.getData().progress ?: "0").toDouble()
                                    )
                                )
                            )
                        }
                    }
                    // Project and video requests have no timeLimit key, so the lookup gives null,
                    // which is not -1, and the check still runs for them.
                    if (fieldMaps["timeLimit"] != -1) {
                        // The first response with validProgress 1 gets the show flag, is published
                        // and returns early without a ClockInBean. Later responses skip this
                        // branch because timeLimitShown is now true.
                        if (t.getData() != null && t.getData().validProgress == 1&&!timeLimitShown) {
                            //是否弹窗
                            t.getData().setShowTimeLimitFlag(true)
                            timeLimitShown = true
                            successLiveData.value = t
                            return
                        }
                    }

                    // Clock-in data is attached only when the response id is non-blank. Missing
                    // values become -1, and the countdown is multiplied by 60, so 5 becomes 300.
                    if (!t.getData()?.getId().isNullOrBlank()) {
                        val clockInBean = ClockInBean()
                        clockInBean.setmClockInType(t.getData()?.clockinType ?: -1)
                        clockInBean.setmClockInCountDown(
                            t.getData()?.getCountDown()?.times(60) ?: -1
                        )
                        t.getData()?.clockInBean = clockInBean
                    }
                    successLiveData.value = t
                }

                override fun onFailure(
                    t: StudyTimingResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    LogUtils2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    LogUtils2.e(tag, "error:t:$t")
                    LogUtils2.e(tag, "error:e:$e")
                    if (t != null) {
                        t.getMessage()
                    } else if (e != null) {
                        if (e is GrtException) {
                            val grtException = e
                            // A GrtException whose code is not 2000 goes to errorMessageLiveData
                            // and returns. Code 2000 and other throwables fall through, so
                            // errorLiveData receives null here.
                            if (grtException.getCode() != 2000) {
                                errorMessageLiveData.value = ApiResponse().also {
                                    it.setResultCode(grtException.getCode())
                                    it.setMessage(grtException.message)
                                }
                                return
                            }
                        }
                        e.message
                    }
                    errorLiveData.value = t
                }
            }
        )
    }


    //主动埋点callback
    class StudyTimingObserver(model: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE) :
        BaseObserver<StudyTimingResponseBean>(null, model, style) {
        /**
         * Passes null as the UI state, unlike requestWithToken's observer, which uses
         * getUiState(). Both overrides only delegate to BaseObserver.
         */
        override fun onSuccess(t: StudyTimingResponseBean) {
            super.onSuccess(t)
        }

        override fun onFailure(
            t: StudyTimingResponseBean?,
            e: Throwable?
        ) {
            super.onFailure(t, e)
        }
    }


    /**
     * Event names used by requestStudyTiming; only studyEvent is compared inside this class, and
     * callers read the others through the getters.
     */
    companion object {
        private fun ignoreDisposable(it: Disposable){}
        private val studyEvent = "study"
        private val studyBeginEvent = "studyBegin"
        private val studyPauseEvent = "studyPause"
        private val studyEndEvent = "studyEnd"

        private val clockBeginEvent = "clockBegin"
        private val clockEndEvent = "clockEnd"

        fun getClockBeginEvent(): String {
            return clockBeginEvent
        }

        fun getClockEndEvent(): String {
            return clockEndEvent
        }
        fun getStudyEvent(): String {
            return studyEvent
        }

        fun getStudyBeginEvent(): String {
            return studyBeginEvent
        }

        fun getStudyEndEvent(): String {
            return studyEndEvent
        }

        fun getStudyPauseEvent(): String {
            return studyPauseEvent
        }


    }
}
