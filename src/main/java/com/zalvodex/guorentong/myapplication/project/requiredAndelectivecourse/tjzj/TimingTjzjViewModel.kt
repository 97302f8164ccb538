/*
 * Reports video study time for a course and publishes the server's replies through LiveData.
 * requestProjectTiming builds one field map, then either calls requestStudyTiming directly when no
 * study-hour URL is given, or first uploads a record and, on success, picks between
 * requestStudyTiming and the fire-and-forget subscribeTiming. requestStudyTiming runs a token
 * check before the signed timing call. On success it posts video progress on the event bus, raises
 * the time-limit flag once per instance, attaches clock-in data and sets studyTiming. Failures go
 * to message, errorResponse or toastMessage depending on which request failed and how.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel

import api.ApiResponse
import api.RemoteApi

import app.util.LogUtils2
import app.util.EventBusUtils

import ad.SignUtils
import app.util.CommonUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.net.URLEncoder

/**
 * 计时上报的ViewModel
 */
class TimingTjzjViewModel : BaseNetViewModel() {

    private val studyTiming = MutableLiveData<StudyTimingResponseBean?>()
    /**
     * Receives failure text from requestStudyTiming, except for GrtException codes other than
     * 2000.
     */
    private val message = MutableLiveData<String?>()
    /**
     * Receives code and message of GrtException failures other than 2000, including the
     * token-check codes 1100 to 1104 and -1.
     */
    private val errorResponse = MutableLiveData<ApiResponse?>()
    private val tag = TimingTjzjViewModel::class.java.simpleName
    /**
     * Set after the first response that raises the time-limit flag and never reset, so the flag is
     * raised at most once per view model instance.
     */
    private var timeLimitShown = false
    /**
     * Receives every upload-record response, successful or not, before any timing request follows.
     */
    private val requestResponse = MutableLiveData<ApiResponse?>()
    /**
     * Receives failure text from the upload-record request only.
     */
    private val toastMessage = MutableLiveData<String?>()

    val getMessage: LiveData<String?>
        get() = message
    val getStudyTiming: LiveData<StudyTimingResponseBean?>
        get() = studyTiming
    val getErrorResponse: LiveData<ApiResponse?>
        get() = errorResponse
    val getToastMessage: LiveData<String?>
        get() = toastMessage
    val getRequestResponse: LiveData<ApiResponse?>
        get() = requestResponse


    /**
     * 请求定时接口
     */
    fun requestProjectTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        tjzjStudyHourUrl: String,
        courseId: String,
        itemId: String,
        segId: String,
        videoId: String,
        isFinish: Boolean,
        playProgress: Long,
        sourceId: String,
        timeLimit: Int,
        eventType: String,
        dotTime: Long,
        countDown: Int,
        chapterId: String,
        orgId: String,
        verify: Boolean = true
    ) {

        // Shared by every timing path; courseId, videoId and timeLimit are read back from it later
        // for signing, the progress event and the time-limit check.
        val fieldMaps = mutableMapOf<String, Any>().apply{
            put("courseId", courseId)
            put("itemId", itemId)
            put("segId", segId)
            put("videoId", videoId)
            put("isFinish", isFinish)
            put("playProgress", playProgress)
            put("sourceId", sourceId)
            put("timeLimit", timeLimit)
            put("eventType", eventType)
            // -1 marks an absent clock-in dot or rule, so the key is left out: countDown 5 adds
            // clockInRule=5, countDown -1 adds nothing.
            if(dotTime != -1L) put("clockInDot", dotTime)
            if(countDown != -1) put("clockInRule", countDown)
        }

        //没有学时上报地址时直接请求计时
        if(tjzjStudyHourUrl.isEmpty()){
            requestStudyTiming(tokenCheckUrl, timingUrl, fieldMaps, verify)
        }else{

            // The timing call only follows an upload whose isSuccess is true; false or null stops
            // after requestResponse is set.
            addDisposable(
                RemoteApi.uploadRecord(
                    tjzjStudyHourUrl,
                    courseId,
                    chapterId,
                    sourceId,
                    playProgress,
                    orgId,
                    object:BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG){
                        override fun onSuccess(t: ApiResponse) {
                            super.onSuccess(t)
                            requestResponse.value = t
                            if (t.isSuccess == true) {

                                // When eventType equals TimingViewModel.getStudyEvent(), the token
                                // is checked and the reply is parsed; any other event reports
                                // without handling the result.
                                val isLimit = eventType == TimingViewModel.getStudyEvent()
                                if (isLimit) {
                                    requestStudyTiming(tokenCheckUrl, timingUrl, fieldMaps, verify)
                                } else {
                                    subscribeTiming(timingUrl, fieldMaps)
                                }

                            }
                        }

                        override fun onFailure(result: ApiResponse?,  e: Throwable?) {
                            super.onFailure(result, e)

                            // A server response's message wins; a GrtException keeps its own
                            // message and any other throwable gets a fixed network-unavailable
                            // text.
                            val msg = when {
                                result != null -> result.message
                                e != null -> {
                                    when (e) {
                                        is GrtException -> e.message
                                        else -> "当前网络不可用，请检查你的网络"
                                    }
                                }

                                else -> ""
                            }

                            toastMessage.value = msg
                        }
                    }
                )
            )

        }

        LogUtils2.e(tag, "requestProjectTiming-----")
    }

    /**
     * 上报学时，不处理返回结果
     */
    fun subscribeTiming(timingUrl: String, fieldMaps: Map<String, Any?>) {
        // Any exception while signing, encoding or subscribing is swallowed and the report is
        // skipped.
        try {
            // The signed value is the current time in milliseconds followed by courseId, e.g. time
            // 123 and course 42 give 12342.
            val timeStamp = System.currentTimeMillis() .toString()+ "" + fieldMaps["courseId"]
            val encode: String? = SignUtils.encrypt(timeStamp, "")
            val encodeUTF8: String = URLEncoder.encode(encode, "utf-8")
            // Verification is added to a copy made by toMutableMap, so the caller's map is left
            // unchanged.
            val observable = RemoteApi.observeStudyTiming(
                timingUrl,
                fieldMaps.toMutableMap().apply {
                    put("verification", CommonUtils.buildVerification(encodeUTF8))
                }
            ).doOnSubscribe {
            }

            // The result goes only to TimingTjzjStudyObserver with NONE error model and loading
            // style, so none of this view model's LiveData is updated.
            observable.subscribe(
                TimingTjzjStudyObserver(
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                )
            )
        } catch (ignored: Exception) {
            return
        }
    }

    /**
     * 校验token后请求学时
     */
    fun requestStudyTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        fieldMaps: Map<String, Any?>,
        verify: Boolean = true
    ) {
        // The token check runs first, and its result code decides whether the timing request is
        // made at all.
        val observable = RemoteApi.observeRecord(tokenCheckUrl)
            .flatMap { t ->
                LogUtils2.e(tag, "tokencheckthread:" + Thread.currentThread().name)

                // Code 0 proceeds; 1100 through 1104 raise a GrtException with that code, e.g.
                // 1102; any other code, null included, raises code -1, and each exception reaches
                // onFailure.
                if (t.resultCode == 0) {
                    val dk: String? = ""
                    // With verify false the inner observable completes without emitting, so
                    // onSuccess never runs and no timing request is sent.
                    return@flatMap if (verify) {
                        try {
                            val timeStamp =
                                System.currentTimeMillis().toString() + "" + fieldMaps["courseId"]
                            val encode: String? = SignUtils.encrypt(timeStamp, dk)
                            val encodeUTF8: String = URLEncoder.encode(encode, "utf-8")
                            RemoteApi.observeStudyTiming(
                                timingUrl,
                                fieldMaps.toMutableMap().apply {
                                    put("verification", CommonUtils.buildVerification(encodeUTF8))
                                }
                            )
                        } catch (ignored: Exception) {
                            // A signing or encoding failure becomes a GrtException with the
                            // token-check code, which is 0 in this branch.
                            throw GrtException(t.resultCode!!, "")
                        }
                    } else {
                        Observable.create<StudyTimingResponseBean> { emitter: ObservableEmitter<StudyTimingResponseBean> -> emitter.onComplete() }
                    }
                } else if (t.resultCode != null && t.resultCode!! >= 1100 && t.resultCode!! <= 1104) {
                    throw GrtException(t.resultCode!!, "")
                } else {
                    throw GrtException(-1, "")
                }
            }.doOnSubscribe {
                // Adding the subscription lets the base view model dispose it along with its other
                // requests.
                getCompositeDisposable().add(it)
            }

        //不展示Loading
        val observer: BaseObserver<StudyTimingResponseBean> = object : BaseObserver<StudyTimingResponseBean>(
            getUiState(),
            BaseObserver.ERROR_MODEL.TOAST,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onSuccess(t: StudyTimingResponseBean) {
                super.onSuccess(t)
                LogUtils2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                LogUtils2.e(tag, "success:t:$t")

                //学时更新
                val videoProgress: Long? = t.data?.videoProgress?.let{
                    it.toLong()
                }
                // Progress is posted only when videoProgress is present and non-negative; a
                // missing progress string counts as 0.
                if(videoProgress != null && videoProgress >= 0){
                    val videoId = fieldMaps["videoId"].toString()
                    val progress = (t.data.progress ?: "0").toDouble()
                    val videoProgressChangedBean = VideoProgressChangeBean(videoId, videoProgress, progress)

                    // The event carries the videoId from the field map together with both progress
                    // values.
                    EventBusUtils.postEvent(
                        EventMessage(
                                15,
                                videoProgressChangedBean
                        )
                    )
                }

                //有时间限制且进度有效时，只标记一次
                if (fieldMaps["timeLimit"] != -1 && t.data?.validProgress?.let { it == 1 } == true &&
                    !timeLimitShown) {

                    // Only the first valid-progress response with a timeLimit other than -1 is
                    // flagged; it returns early, so that response gets no clock-in data.
                    t.data?.showTimeLimitFlag = true
                    timeLimitShown = true
                    studyTiming.value = t
                    return
                }

                // Clock-in data is attached only for a non-blank id; countDown is multiplied by
                // 60, e.g. 3 gives 180, and a missing countDown or type becomes -1.
                if (!t.data?.id.isNullOrBlank()) {
                    //打卡数据
                    val clockInBean = ClockInBean()
                    clockInBean.setmClockInType(t.data?.clockinType ?: -1)
                    clockInBean.setmClockInCountDown((t.data?.countDown)?.times(60) ?: -1)
                    t.data?.clockInBean = clockInBean
                }

                studyTiming.value = t

            }

            override fun onFailure(t: StudyTimingResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                LogUtils2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                LogUtils2.e(tag, "error:t:$t")
                LogUtils2.e(tag, "error:e:$e")
                val msgValue = when {
                    t != null -> t.message
                    e != null -> {
                        when (e) {
                            is GrtException -> {
                                // A GrtException with any code but 2000 goes to errorResponse and
                                // returns before message is set; code 2000 and every other error
                                // set message.
                                if (e.code != 2000) {
                                    val result = ApiResponse().apply {
                                        resultCode = e.code
                                        message = e.message
                                    }
                                    errorResponse.value = result
                                    return
                                } else {
                                    e.message
                                }
                            }

                            else -> e.message
                        }
                    }

                    else -> ""
                }

                message.value = msgValue
            }
        }


        observable.subscribe(observer)
    }

    companion object{
        //eventType 的取值
        val STUDY = "study"
        val STUDY_BEGIN = "studyBegin"
        val STUDY_PAUSE = "studyPause"
        val STUDY_END = "studyEnd"
        val CLOCK_BEGIN = "clockBegin"
        val CLOCK_END = "clockEnd"
    }

}
