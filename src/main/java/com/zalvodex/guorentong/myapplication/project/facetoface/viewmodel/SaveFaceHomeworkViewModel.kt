/*
 * Creates or updates a face-to-face homework answer through RemoteApi and reports the outcome
 * through saveResult and errorResult. Both entry points serialize the attachment list to JSON,
 * build the request, and register it with addDisposable. Each request gets a CreateObserver or an
 * UpdateObserver that carries submitStatus and this view model. Those observers write the LiveData
 * fields directly, which is why the fields are internal rather than private; screens read them
 * through the getters. Create and update share one pair of streams, so their results arrive in the
 * same place.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import api.ApiResponse
import api.RemoteApi
import app.util.JsonParser
import app.util.LogUtils2

class SaveFaceHomeworkViewModel : BaseNetViewModel() {

    /**
     * Set by both observers on success, after they replace the response message with a submit or
     * save text chosen from submitStatus.
     */
    internal val saveResult = MutableLiveData<ApiResponse>()

    fun getSaveResult(): LiveData<ApiResponse> = saveResult

    /**
     * Receives either the server's failure response or a locally built one with resultCode -100
     * when only a throwable is available.
     */
    internal val errorResult = MutableLiveData<ApiResponse>()

    fun getErrorResult(): LiveData<ApiResponse> = errorResult

    /**
     * @param memberAnswer 回答内容
     * @param taskTemplateId 作业模板数据Id
     * @param submitStatus 提交状态 1:提交 其他:保存
     * @param memberId 成员id
     * @param taskName 作业名称
     * @param projectId 项目id
     * @param memberName 成员名称
     * @param account 成员账户
     * @param mobile 成员手机号
     * @param courseId 课程id
     * @param courseName 课程名称
     * @param classId 班级id
     * @param className 班级名称
     * @param attachment 附件id
     * @param attachmentName 作业附件名称
     * @param answerFiles 作业附件信息
     */
    fun createFaceHomework(url: String,
                           classCourseId: String,
                           memberAnswer: String?,
                           taskTemplateId: String,
                           submitStatus: Int,
                           memberId: String,
                           taskName: String,
                           projectId: String,
                           memberName: String,
                           account: String,
                           mobile: String,
                           courseId: String,
                           courseName: String,
                           classId: String,
                           className: String,
                           attachment: String?,
                           attachmentName: String?,
                           score: String,
                           title: String,
                           answerFiles: List<FaceHomeworkAttachmentInfo>?,
                           reviewStatus: Int
    ) {
        // A null or empty list becomes the empty string rather than "[]". A non-empty list is
        // serialized with JsonParser and logged before use.
        val answerFileInfoStr = if (answerFiles != null && answerFiles.isNotEmpty()) {
            val result = JsonParser.toJson(answerFiles)
            LogUtils2.e("SaveFaceHomeworkViewModel", "answerFileInfoStr:$result")
            result
        } else {
            ""
        }

        // LinkedHashMap keeps insertion order, so postMapRecord receives the fields in the order
        // they are written below.
        val formMap = LinkedHashMap<String, String>()
        formMap["classCourseId"] = classCourseId
        formMap["memberAnswer"] = memberAnswer ?: ""
        formMap["taskTemplateId"] = taskTemplateId
        // Sent as decimal text, for example 1 becomes "1".
        formMap["submitStatus"] = "" + submitStatus
        formMap["memberId"] = memberId
        formMap["taskName"] = taskName
        formMap["projectId"] = projectId
        formMap["memberName"] = memberName
        formMap["account"] = account
        formMap["mobile"] = mobile
        formMap["courseId"] = courseId
        formMap["courseName"] = courseName
        formMap["classId"] = classId
        formMap["className"] = className
        // Only reviewStatus 2 adds this field, and it is sent as "3"; any other value leaves
        // reviewStatus out of the form entirely.
        if(reviewStatus == 2) formMap["reviewStatus"] = "3"
        // Blank or null attachment values are omitted rather than sent empty, whereas
        // attachmentInfo and title are always present, possibly as empty strings.
        if(!attachment.isNullOrBlank()) formMap["attachment"] = attachment
        if(!attachmentName.isNullOrBlank()) formMap["attachmentName"] = attachmentName
        formMap["attachmentInfo"] = answerFileInfoStr
        // score is non-nullable here, so the only case handled is blank, which drops the field.
        if(!score.isBlank()) formMap["score"] = score
        formMap["title"] = title

        addDisposable(RemoteApi.postMapRecord(url, formMap, CreateObserver(submitStatus, this, getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG)))
    }

    /**
     * @param memberAnswer 回答内容
     * @param submitStatus 提交状态 1:提交 其他:保存
     * @param memberAnswerId 作业id
     * @param attachment 附件id
     * @param attachmentName 作业附件名称
     * @param answerFiles 作业附件信息
     */
    fun updateFaceHomework(url: String,
                           memberAnswer: String?,
                           submitStatus: Int,
                           attachment: String?,
                           memberAnswerId: String,
                           attachmentName: String?,
                           answerFiles: List<FaceHomeworkAttachmentInfo>?,
                           reviewStatus: Int
    ) {

        val answerFileInfoStr = if (answerFiles != null && answerFiles.isNotEmpty()) {
            val result = JsonParser.toJson(answerFiles)
            LogUtils2.e("SaveFaceHomeworkViewModel", "answerFileInfoStr:$result")
            result
        } else {
            ""
        }

        // The update passes its fields as separate arguments. reviewStatus 2 again maps to "3",
        // but any other value passes an empty string instead of omitting the field as create does.
        addDisposable(RemoteApi.commitTypedRecord(url, memberAnswer, submitStatus, attachment, memberAnswerId, attachmentName, answerFileInfoStr, if(reviewStatus == 2) "3" else "", UpdateObserver(submitStatus, this, getUiState(), BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG)))
    }
}
