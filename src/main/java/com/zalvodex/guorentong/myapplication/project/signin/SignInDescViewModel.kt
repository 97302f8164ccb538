/*
 * Loads a project's sign-in info and its sign-in record through RemoteApi, and publishes each
 * outcome on a pair of LiveData: one for the response bean and one for an error string. The record
 * path has an extra step. toSchemeMapObservable turns every punch time into a marked Calendar and
 * stores the map on the bean's data. Only then are results moved to the main thread. Callers read
 * through the read-only getters and start work with loadSignInRecord or loadSignInInfo. Each
 * completed load overwrites the previous value.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar
import app.util.LogUtils2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class SignInDescViewModel : BaseNetViewModel() {
    /**
     * These private mutable holders are exposed only as LiveData through the getters below, so
     * values are set solely inside the load methods.
     */
    private val signInInfo = MutableLiveData<ProjectSignInInfoResponseBean>()
    private val signInInfoError = MutableLiveData<String>()
    private val signInRecord = MutableLiveData<ProjectSignInRecordResponseBean>()
    private val signInRecordError = MutableLiveData<String>()

    /**
     * Each call creates a new Calendar. It is called twice per punch, so the map key and the
     * stored value come from separate instances with identical fields.
     */
    private fun buildCalendar(
        year: Int,
        month: Int,
        day: Int,
        schemeColor: Int,
        scheme: String
    ): Calendar {
        val calendar = Calendar()
        calendar.setYear(year)
        calendar.setMonth(month)
        calendar.setDay(day)
        calendar.schemeColor = schemeColor
        calendar.scheme = scheme
        return calendar
    }

    /**
     * Marks every punch date ("yyyy-M-d") as a signed-in day in the record's scheme map.
     */
    private fun toSchemeMapObservable(
        bean: ProjectSignInRecordResponseBean
    ): ObservableSource<ProjectSignInRecordResponseBean> {
        // A null data or a null punch list leaves recordMap empty, and the empty map is still
        // passed to data below.
        val map = bean.data?.punch
        val recordMap: MutableMap<String, Calendar> = mutableMapOf()
        map?.forEachIndexed { _, projectSignInRecordPunch ->
            projectSignInRecordPunch?.punchTime?.run {
                // punchTime must split on '-' into at least three integer parts, read as year,
                // month and day in that order, as in the "yyyy-M-d" form.
                val split = this.split("-")
                // The key is the toString of a Calendar built from the same fields as the value. A
                // later punch whose key string matches an earlier one replaces that entry rather
                // than adding a second.
                recordMap.put(
                    this@SignInDescViewModel.buildCalendar(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        -0xbf24db,
                        "已签"
                    )
                        .toString(),
                    this@SignInDescViewModel.buildCalendar(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        -0xbf24db,
                        "已签"
                    )
                )
            }
        }
        LogUtils2.e(
            "SignInDescViewModel",
            "flatMap: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
        )

        // This mutates the incoming bean in place, so the object emitted below already carries the
        // map. If data is null, nothing is stored.
        bean.data?.schemeMap = recordMap

        // The bean is wrapped in an Observable that emits it once and then completes, so flatMap
        // forwards exactly one bean per upstream response.
        return Observable.create { recordEmitter ->
            recordEmitter.onNext(bean)
            recordEmitter.onComplete()
        }
    }

    fun getSignInRecordError(): LiveData<String> = signInRecordError

    fun getSignInRecord(): LiveData<ProjectSignInRecordResponseBean> = signInRecord

    fun getSignInInfoError(): LiveData<String> = signInInfoError

    fun getSignInInfo(): LiveData<ProjectSignInInfoResponseBean> = signInInfo

    fun loadSignInRecord(
        url: String,
        projectId: String,
        currentTime: String?
    ) {
        LogUtils2.e(
            "SignInDescViewModel",
            "requestProjectSignInRecord: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
        )
        // The scheme map is built inside flatMap, before observeOn. It therefore runs on whatever
        // thread the upstream emits on, and only the observer callbacks move to the main thread,
        // where LiveData.value may be set.
        RemoteApi.observeProjectSignInRecord(
            url, projectId, currentTime
        ).flatMap(this::toSchemeMapObservable).doOnSubscribe {
            // The subscription is handed to d() as soon as it starts.
            getCompositeDisposable().add(it)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            object :
                BaseObserver<ProjectSignInRecordResponseBean>(
                    getUiState(),
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                override fun onFailure(
                    t: ProjectSignInRecordResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    LogUtils2.e(
                        "SignInDescViewModel",
                        "subscribe:error: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
                    )
                    // A non-null body takes precedence and supplies its message. Otherwise a
                    // throwable yields the fixed network-unavailable text, and with neither the
                    // error becomes an empty string.
                    signInRecordError.value = if (t != null) {
                        t.message
                    } else if (e != null) {
                        "当前网络不可用，请检查你的网络"
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: ProjectSignInRecordResponseBean) {
                    super.onSuccess(t)
                    LogUtils2.e(
                        "SignInDescViewModel",
                        "subscribe:success: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
                    )
                    signInRecord.value = t
                }
            }
        )
    }

    /**
     * Unlike the record load, the observer is passed into RemoteApi, which returns the Disposable
     * that is then given to a(). No scheme-map step runs here, and this observer uses the LAYOUT
     * error and loading styles.
     */
    fun loadSignInInfo(url: String, projectId: String) {
        val disposable = RemoteApi.getProjectSignInInfo(
            url,
            projectId,
            object : BaseObserver<ProjectSignInInfoResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun onFailure(
                    t: ProjectSignInInfoResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    signInInfoError.value = if (t != null) {
                        t.message
                    } else if (e != null) {
                        "当前网络不可用，请检查你的网络"
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: ProjectSignInInfoResponseBean) {
                    super.onSuccess(t)
                    signInInfo.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
