/*
 * The information form of a face-to-face project (FaceProjectCompleteInfoActivity): loads the
 * form with the student's id, its remote dictionaries and the level units, tells whether the
 * required fields are filled, and sends the form. Each request publishes its reply or its failure
 * text; the form's fields travel as id -> value (and "<id>Id" -> valueId for choices).
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class FaceProjectCompleteInfoViewModel : BaseNetViewModel() {

    private val studentRequiredData = MutableLiveData<FaceProjectCompleteInfoResponseBean.StudentRequired?>()
    private val studentRequiredError = MutableLiveData<String>()
    private val dicsData = MutableLiveData<CompleteInfoDicsResponseBean>()
    private val dicsError = MutableLiveData<String>()
    private val levelUnitListData = MutableLiveData<LevelUnitListResponseBean>()
    private val levelUnitListError = MutableLiveData<String>()
    private val updateData = MutableLiveData<ApiResponse>()
    private val updateError = MutableLiveData<String>()

    fun getStudentRequiredData(): LiveData<FaceProjectCompleteInfoResponseBean.StudentRequired?> = studentRequiredData
    fun getStudentRequiredError(): LiveData<String> = studentRequiredError
    fun getDicsData(): LiveData<CompleteInfoDicsResponseBean> = dicsData
    fun getDicsError(): LiveData<String> = dicsError
    fun getLevelUnitListData(): LiveData<LevelUnitListResponseBean> = levelUnitListData
    fun getLevelUnitListError(): LiveData<String> = levelUnitListError
    fun getUpdateData(): LiveData<ApiResponse> = updateData
    fun getUpdateError(): LiveData<String> = updateError

    private fun <T : ApiResponse, R> observer(result: MutableLiveData<R>, error: MutableLiveData<String>,
                                              loading: BaseObserver.LOADING_STYLE, reply: (T) -> R) =
        object : BaseObserver<T>(getUiState(), BaseObserver.ERROR_MODEL.NONE, loading) {
            override fun onSuccess(t: T) {
                super.onSuccess(t)
                result.value = reply(t)
            }

            override fun onFailure(t: T?, e: Throwable?) {
                super.onFailure(t, e)
                error.value = t?.failMessage() ?: e?.message ?: ""
            }
        }

    /** The project's form for the logged-in user (projectId is the face-to-face project's sub-id). */
    fun submitInfo(url: String, projectId: String, attestState: Int, realName: String, idCard: String,
                   loginUserId: String, rootSelId: String, pageIndex: Int) {
        addDisposable(RemoteApi.getFaceProjectCompleteInfo(url, projectId, loginUserId, rootSelId,
            observer(studentRequiredData, studentRequiredError, BaseObserver.LOADING_STYLE.DIALOG) { t: FaceProjectCompleteInfoResponseBean -> t.data }))
    }

    /** One dictionary; workType tells the reply which one it is. */
    fun requestDics(url: String, workType: Int) {
        addDisposable(RemoteApi.getCompleteInfoDics(url, null, workType,
            observer(dicsData, dicsError, BaseObserver.LOADING_STYLE.NONE) { t: CompleteInfoDicsResponseBean -> t.also { it.workType = workType } }))
    }

    fun requestLevelUnits(url: String) {
        addDisposable(RemoteApi.getLevelUnitList(url, null,
            observer(levelUnitListData, levelUnitListError, BaseObserver.LOADING_STYLE.NONE) { t: LevelUnitListResponseBean -> t }))
    }

    fun submitUpdate(url: String, subId: String, studentId: String, list: MutableList<FaceProjectCompleteInfoResponseRequired>) {
        addDisposable(RemoteApi.postMapWithExtra(url, subId, studentId, formFields(list), null,
            observer(updateData, updateError, BaseObserver.LOADING_STYLE.DIALOG) { t: ApiResponse -> t }))
    }

    /** The subject dictionary's first level, and its second level by parent id. */
    fun buildSubjectDics(bean: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        val all = bean.data ?: emptyList()
        val sons: Map<String, List<CompleteInfoDicsResponseData>> =
            all.filter { !it.parentId.isNullOrBlank() }.groupBy { it.parentId!! }
        return CompleteInfoSubjectDicsBean(all.filter { it.parentId.isNullOrBlank() }, sons)
    }

    /** What the form shows now, to tell later whether the user changed anything. */
    fun buildFormValues(list: MutableList<FaceProjectCompleteInfoResponseRequired>): Map<String, String> =
        list.associate { (it.id ?: "") to "${it.value}|${it.firstValue}|${it.secondValue}" }

    /** The chosen ids and shown rows, the other half of that comparison. */
    fun buildStateText(list: MutableList<FaceProjectCompleteInfoResponseRequired>): String =
        list.joinToString(";") { "${it.id}:${it.valueId}|${it.firstValueId}|${it.secondValueId}|${it.showFlag}|${it.secondShowFlag}" }

    /** Every required field that shows holds a value. */
    fun checkDataComplete(list: MutableList<FaceProjectCompleteInfoResponseRequired>,
                          childrenMap: MutableMap<String, DicsAllChildrenResponseBean>): Boolean =
        checkRequired(list, childrenMap).isEmpty()

    /**
     * Why the form can't be sent: the first required field that is empty, or a cascade whose
     * second level shows, has children of the first choice and is empty, as "请填写…"; empty when
     * the form can be sent.
     */
    fun checkRequired(list: MutableList<FaceProjectCompleteInfoResponseRequired>,
                      childrenMap: MutableMap<String, DicsAllChildrenResponseBean>): String {
        for (field in list) {
            if (!isRequired(field)) continue
            val secondNeeded = field.flag == 4 && field.secondShowFlag == 1
                    && !childrenMap[field.firstValueId]?.data.isNullOrEmpty()
            if (field.value.isNullOrBlank() || (secondNeeded && field.secondValue.isNullOrBlank())) {
                return "请填写${field.showName ?: ""}"
            }
        }
        return ""
    }

    private fun isRequired(field: FaceProjectCompleteInfoResponseRequired) =
        field.mustEdit == true && field.showFlag != 2 && field.flag != 0

    private fun formFields(list: List<FaceProjectCompleteInfoResponseRequired>): Map<String, String> {
        val fields = LinkedHashMap<String, String>()
        for (field in list) {
            val id = field.id ?: continue
            if (field.flag == 0) continue
            fields[id] = field.value ?: ""
            if (!field.valueId.isNullOrBlank()) fields[id + "Id"] = field.valueId!!
        }
        return fields
    }
}
