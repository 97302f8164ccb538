/*
 * The enrolment form of a project (CompleteInfoActivity): loads the form (to enrol, or the one a
 * student saved), its dictionaries and the organisation's units, checks the required fields, and
 * sends the form with an enrolment or as a saved change. Each request publishes its reply or its
 * failure text; the form's fields travel as id -> value (and "<id>Id" -> valueId for choices).
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Every request has its own result and error LiveData pair, exposed read-only through the getters,
 * and every subscription is handed to addDisposable. Form loads, enrolment and posting show a
 * loading dialog; dictionaries and unit lists load without one.
 */
class CompleteInfoViewModel : BaseNetViewModel() {

    /**
     * Holds only the data part of the form reply, not the whole bean; completeInfoResult works the
     * same way.
     */
    private val enrollInfoResult = MutableLiveData<CompleteInfoResponseStudentRequired>()
    private val enrollInfoError = MutableLiveData<String>()
    private val completeInfoResult = MutableLiveData<CompleteInfoResponseStudentRequired>()
    private val completeInfoError = MutableLiveData<String>()
    /**
     * One LiveData serves every dictionary, and LiveData keeps only its newest value, so an
     * observer that is not active while several dictionaries arrive sees only the last one.
     */
    private val dicsResult = MutableLiveData<CompleteInfoDicsResponseBean>()
    private val dicsError = MutableLiveData<String>()
    private val levelUnitListResult = MutableLiveData<LevelUnitListResponseBean>()
    private val levelUnitListError = MutableLiveData<String>()
    private val enrollProjectResult = MutableLiveData<EnrollProjectResponseBean>()
    private val enrollProjectError = MutableLiveData<String>()
    private val postCompleteInfoResult = MutableLiveData<PostCompleteInfoResponseBean>()
    private val postCompleteInfoError = MutableLiveData<String>()

    fun getEnrollInfoResult(): LiveData<CompleteInfoResponseStudentRequired> = enrollInfoResult
    fun getEnrollInfoError(): LiveData<String> = enrollInfoError
    fun getCompleteInfoResult(): LiveData<CompleteInfoResponseStudentRequired> = completeInfoResult
    fun getCompleteInfoError(): LiveData<String> = completeInfoError
    fun getDicsResult(): LiveData<CompleteInfoDicsResponseBean> = dicsResult
    fun getDicsError(): LiveData<String> = dicsError
    fun getLevelUnitListResult(): LiveData<LevelUnitListResponseBean> = levelUnitListResult
    fun getLevelUnitListError(): LiveData<String> = levelUnitListError
    fun getEnrollProjectResult(): LiveData<EnrollProjectResponseBean> = enrollProjectResult
    fun getEnrollProjectError(): LiveData<String> = enrollProjectError
    fun getPostCompleteInfoResult(): LiveData<PostCompleteInfoResponseBean> = postCompleteInfoResult
    fun getPostCompleteInfoError(): LiveData<String> = postCompleteInfoError

    /**
     * Builds an observer that publishes the whole reply on success or a failure text on failure,
     * passing ERROR_MODEL.NONE and the given loading style, none by default, to BaseObserver.
     */
    private fun <T : ApiResponse> observer(result: MutableLiveData<T>, error: MutableLiveData<String>,
                                           loading: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.NONE) =
        object : BaseObserver<T>(getUiState(), BaseObserver.ERROR_MODEL.NONE, loading) {
            override fun onSuccess(t: T) {
                // The base handling runs before the value is published, in both callbacks.
                super.onSuccess(t)
                result.value = t
            }

            override fun onFailure(t: T?, e: Throwable?) {
                super.onFailure(t, e)
                // The reply's own failure message comes first, then the exception's message, then
                // an empty string: a reply whose failMessage() is null with an exception saying
                // "timeout" publishes "timeout".
                error.value = t?.failMessage() ?: e?.message ?: ""
            }
        }

    /**
     * Unlike observer, publishes t.data rather than the reply and always shows the loading dialog;
     * both form loads use it, each with its own pair.
     */
    private fun formObserver(result: MutableLiveData<CompleteInfoResponseStudentRequired>, error: MutableLiveData<String>) =
        object : BaseObserver<CompleteInfoResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onSuccess(t: CompleteInfoResponseBean) {
                super.onSuccess(t)
                result.value = t.data
            }

            override fun onFailure(t: CompleteInfoResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                error.value = t?.failMessage() ?: e?.message ?: ""
            }
        }

    /** The form to enrol with. */
    fun getEnrollInfo(url: String, projectId: String, attestState: Int, realName: String, idCard: String,
                      isNewEnroll: Boolean, taxFlag: Int) {
        // Uses the getCompleteInfo call with PLATFORM_ID and the project, publishing into the
        // enrol pair so the page can tell this form from the saved one.
        addDisposable(RemoteApi.getCompleteInfo(url, PLATFORM_ID, projectId, formObserver(enrollInfoResult, enrollInfoError)))
    }

    /** The form the student saved for the project. */
    fun getCompleteInfo(url: String, projectId: String, attestState: Int, realName: String, idCard: String,
                        fixFlag: Int, from: Int) {
        // The saved form comes from getCompleteInfoByAccount and is published into the
        // complete-info pair.
        addDisposable(RemoteApi.getCompleteInfoByAccount(url, PLATFORM_ID, projectId, formObserver(completeInfoResult, completeInfoError)))
    }

    /** One dictionary; workType tells the reply which one it is. */
    fun getDics(url: String, orgId: String, workType: Int) {
        addDisposable(RemoteApi.getCompleteInfoDics(url, orgId, workType,
            object : BaseObserver<CompleteInfoDicsResponseBean>(getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: CompleteInfoDicsResponseBean) {
                    super.onSuccess(t)
                    // The reply is stamped with the requested workType before it is published, so
                    // observers can sort replies that share dicsResult.
                    t.workType = workType
                    dicsResult.value = t
                }

                override fun onFailure(t: CompleteInfoDicsResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    dicsError.value = t?.failMessage() ?: e?.message ?: ""
                }
            }))
    }

    fun getLevelUnitList(url: String, orgId: String) {
        // The whole unit list reply is published, with no loading dialog.
        addDisposable(RemoteApi.getLevelUnitList(url, orgId, observer(levelUnitListResult, levelUnitListError)))
    }

    fun enrollProject(url: String, projectId: String, orgId: String, list: MutableList<CompleteInfoResponseRequired>) {
        // The fields go through formFields, so fields with flag 0 are left out; this request
        // carries no PLATFORM_ID, unlike the form loads and postCompleteInfo.
        addDisposable(RemoteApi.enrollProject(url, projectId, orgId, formFields(list),
            observer(enrollProjectResult, enrollProjectError, BaseObserver.LOADING_STYLE.DIALOG)))
    }

    fun postCompleteInfo(url: String, projectId: String, orgId: String, list: MutableList<CompleteInfoResponseRequired>) {
        addDisposable(RemoteApi.postCompleteInfo(url, PLATFORM_ID, projectId, orgId, formFields(list),
            observer(postCompleteInfoResult, postCompleteInfoError, BaseObserver.LOADING_STYLE.DIALOG)))
    }

    /** The subject dictionary's first level, and its second level by parent id. */
    fun splitSubjectDics(bean: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        // A null dictionary gives empty results. Example: a (no parent) and b, c (parent "a") give
        // fathers [a] and sons {"a": [b, c]}; a blank parentId counts as first level.
        val all = bean.data ?: emptyList()
        val fathers = all.filter { it.parentId.isNullOrBlank() }
        // The filter leaves only non-blank parentIds, so the !! cannot throw; groupBy keeps the
        // list's order within each parent.
        val sons: Map<String, List<CompleteInfoDicsResponseData>> =
            all.filter { !it.parentId.isNullOrBlank() }.groupBy { it.parentId!! }
        return CompleteInfoSubjectDicsBean(fathers, sons)
    }

    /** What the form holds now, to tell later whether the user changed anything. */
    fun collectValues(list: MutableList<CompleteInfoResponseRequired>): Map<String, String> =
        list.associate { it.id to "${it.value}|${it.firstValue}|${it.secondValue}" }

    /**
     * Why the form can't be sent yet: the first required field that is shown and empty (or whose
     * second level is asked for and empty), as "请填写…"; empty when the form is complete.
     */
    fun checkRequired(list: MutableList<CompleteInfoResponseRequired>, sonDicsMap: Map<String, List<CompleteInfoDicsResponseData>>?): String {
        // Fields are checked in list order and only the first problem is reported.
        for (field in list) {
            // Skipped: fields whose mustEdit is false or null, fields with showFlag 2, and fields
            // with flag 0, which formFields also leaves out.
            if (field.mustEdit != true || field.showFlag == 2 || field.flag == 0) {
                continue
            }
            if (field.value.isNullOrBlank()) {
                // A null showName gives the bare prefix, which is still not blank, so
                // isRequiredFilled stays false.
                return "请填写${field.showName ?: ""}"
            }
            // The second level is required only for flag 4 fields with secondShowFlag 1 whose
            // first choice has children in sonDicsMap; a null map or a choice without children
            // needs none.
            val needsSecond = field.flag == 4 && field.secondShowFlag == 1
                    && !sonDicsMap?.get(field.firstValueId).isNullOrEmpty()
            if (needsSecond && field.secondValue.isNullOrBlank()) {
                return "请填写${field.showName ?: ""}"
            }
        }
        return ""
    }

    /**
     * True only when checkRequired returns a blank string, that is when no required field is
     * missing.
     */
    fun isRequiredFilled(list: MutableList<CompleteInfoResponseRequired>, sonDicsMap: Map<String, List<CompleteInfoDicsResponseData>>?): Boolean =
        checkRequired(list, sonDicsMap).isBlank()

    private fun formFields(list: List<CompleteInfoResponseRequired>): Map<String, String> {
        // LinkedHashMap keeps the fields in list order; an id that repeats, or equals another
        // field's id plus "Id", overwrites the earlier entry.
        val fields = LinkedHashMap<String, String>()
        for (field in list) {
            if (field.flag == 0) continue
            // A null value is sent as an empty string. Example: id "edu", value "College", valueId
            // "3" give "edu" -> "College" and "eduId" -> "3".
            fields[field.id] = field.value ?: ""
            // The "Id" entry is added only when valueId is non-blank, so fields without a chosen
            // id send just their value.
            if (!field.valueId.isNullOrBlank()) {
                fields[field.id + "Id"] = field.valueId!!
            }
        }
        return fields
    }

    companion object {
        /**
         * Sent as the platform argument of both form loads and of postCompleteInfo.
         */
        private const val PLATFORM_ID = "13145854983311"
    }
}
