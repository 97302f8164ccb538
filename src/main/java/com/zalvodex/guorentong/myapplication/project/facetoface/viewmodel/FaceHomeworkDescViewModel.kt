/*
 * Loads face-to-face homework details from one of three endpoints and republishes each reply as a
 * single FaceHomeworkDescData on descData, with status text on message. requestHomework picks the
 * template endpoint or the member endpoint depending on whether homeworkUserId is blank, while
 * requestSubmitDesc is called directly. Each request builds an anonymous BaseObserver whose
 * onResult records a message and whose onSuccess splits the attachment list by bizType and maps
 * the reply fields onto the shared data class. All three paths write the same two LiveData, so a
 * later reply overwrites an earlier one, whichever request produced it.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkSubmitDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Holds no request state beyond the two LiveData pairs; every request method can be called
 * repeatedly, and each call starts a new RemoteApi call with its own observer.
 */
class FaceHomeworkDescViewModel : BaseNetViewModel() {

    /**
     * Private mutable holder written only by the observers in this class; the screen reads the
     * read-only descData view below.
     */
    private val _descData = MutableLiveData<FaceHomeworkDescData>()
    val descData: LiveData<FaceHomeworkDescData> = _descData


    /**
     * Receives the reply's own message, a GrtException's message, an empty string, or the fixed
     * data-error text when the payload is missing.
     */
    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message


    /**
     * Only homeworkUserId decides the route, and a whitespace-only id counts as blank. For
     * example, homeworkUserId = "  " calls requestTemplateDesc with the template, project and
     * class course ids. A value of "42" instead calls requestUserDesc, and the template URL and
     * ids are ignored.
     */
    fun requestHomework(faceHomeworkTemplateDescUrl: String,
                        faceHomeworkUserDescUrl: String,
                        taskType:Int,
                        homeworkUserId: String,
                        homeworkTemplateId: String,
                        projectId: String,
                        classCourseId: String){

        if (homeworkUserId.isBlank()){
           //没有学员作业id时请求模板详情
            requestTemplateDesc(faceHomeworkTemplateDescUrl,homeworkTemplateId,projectId,classCourseId)
        }else{
            //否则请求学员作业详情
            requestUserDesc(faceHomeworkUserDescUrl,homeworkUserId)
        }

    }

    /**
     * 请求作业详情（提交）
     */
    fun requestSubmitDesc(url: String,taskId: String?){
        // Passes ERROR_MODEL.NONE with LOADING_STYLE.DIALOG, whereas the two other detail requests
        // here pass LAYOUT. taskId may be null and is forwarded as is.
        addDisposable(RemoteApi.getFaceHomeworkSubmitDesc(
            url,
            taskId,
            object : BaseObserver<FaceHomeworkSubmitDescResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                // Runs the base handling first, then picks the text. A non-null reply's message
                // wins over any exception, and an error that is not a GrtException yields an empty
                // string rather than its own text.
                override fun onFailure(
                    data: FaceHomeworkSubmitDescResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(data, e)
                    val msg = when {
                        data != null -> data.message
                        e is GrtException -> e.message
                        else -> ""
                    }
                    // Assigning value directly is only allowed on the main thread, so this
                    // callback must be delivered there.
                    _message.value = msg
                }

                // Only one data level is unwrapped here, whereas the template and member replies
                // nest the payload under data.data.
                override fun onSuccess(data: FaceHomeworkSubmitDescResponseBean) {
                    super.onSuccess(data)
                    data.data?.let {
                        // zyList keeps every attachment, including those whose bizType is neither
                        // 0 nor 1. The two lists below receive only those two types.
                        var zyList = it.attachmentInfoList
                        var homeworkZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                         var answerZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                            // A null or empty list leaves both split lists empty rather than null.
                            // For example, bizTypes [0, 1, 1, 3] give one homework item and two
                            // student items. The type-3 item appears only in attachmentInfoList.
                            if (zyList!=null && zyList.isNotEmpty()){
                                zyList.forEach {
                                    //如果是1 就是学员答案 ；如果是 0 就是模板语
                                    if (it.bizType == 0){
                                        homeworkZyList.add(it)
                                    }else if(it.bizType == 1){
                                        answerZyList.add(it)
                                    }
                                }
                            }
                        // Null submitStatus and reviewStatus become -1, so the screen always gets
                        // an Int. Fields this reply does not carry keep the data class defaults.
                        _descData.value = FaceHomeworkDescData(
                                memberName = it.memberName,
                                account = it.account,
                                memberId = it.memberId,
                                submitTime = it.submitTime,
                                reviewTime = it.reviewTime,
                                score = it.score,
                                reviewResult = it.reviewResult,
                                title = it.title,
                            attachment = it.attachment,
                            templateAnswer = it.templateAnswer,
                            memberAnswer = it.memberAnswer,
                            comment = it.comment,
                            analysis = it.analysis,
                            submitStatus = it.submitStatus?:-1,
                            reviewStatus = it.reviewStatus?:-1,
                            taskReviewLogVOList = it.taskReviewLogVOList,
                            attachmentInfoList = zyList,
                                homeworkAnswerList = homeworkZyList,
                                studentAnswerList = answerZyList
                            )
                    }?:run {
                        // Reached when the reply has no data object. This write and the one in
                        // onResult both target message, so observers see whichever runs later.
                        _message.value = "数据异常"
                    }
                }
            }
        ))
    }
    /**
     * 请求作业详情（模板）
     */
     fun requestTemplateDesc(url: String,
                             taskTemplateId: String,
                             projectId: String,
                             classCourseId: String){

        // Passes ERROR_MODEL.NONE with LOADING_STYLE.LAYOUT, the same styles as the member
        // request.
        addDisposable(RemoteApi.getFaceHomeworkTemplateDesc(
            url,
            taskTemplateId,
            projectId,
            classCourseId,
            object : BaseObserver<FaceHomeworkTemplateDescResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                // Applies the same message rule as the submit request: the reply's message first,
                // then the GrtException text, otherwise an empty string.
                override fun onFailure(
                    data: FaceHomeworkTemplateDescResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(data, e)
                    val msg = when {
                        data != null -> data.message
                        e is GrtException -> e.message
                        else -> ""
                    }
                    _message.value = msg
                }

                override fun onSuccess(data: FaceHomeworkTemplateDescResponseBean) {
                    super.onSuccess(data)
                    // Both data levels must be present; a null at either level falls through to
                    // the data-error message.
                    data.data?.data?.let {
                        var zyList = it.attachmentInfoList
                        var homeworkZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                        var answerZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                        // Uses the same bizType split as the other two requests: 0 goes to
                        // homeworkAnswerList and 1 goes to studentAnswerList.
                        if (zyList!=null && zyList.isNotEmpty()){
                            zyList.forEach {
                                //如果是1 就是学员答案 ；如果是 0 就是模板语
                                if (it.bizType == 0){
                                    homeworkZyList.add(it)
                                }else if(it.bizType == 1){
                                   answerZyList.add(it)
                                }
                            }
                        }
                        // On this path submitStatus is always 0, whatever the reply holds, and
                        // null taskType and reviewType fall back to -1. The class course id is
                        // stored under classCourseId, taken from it.classCourseId, and hoemworkId
                        // takes the template's own id.
                        _descData.value = FaceHomeworkDescData(
                            title = it.title,
                            templateAnswer = it.templateAnswer,
                            analysis = it.analysis,
                            submitStatus = 0,
                            taskName = it.taskName,
                            taskType = it.taskType?:-1,
                            hoemworkId = it.id,
                            startTime = it.startTime,
                            endTime = it.endTime,
                            classId = it.classId,
                            className = it.className,
                            courseId = it.courseId,
                            courseName = it.courseName,
                            classCourseId = it.classCourseId,
                            score = it.score,
                            reviewType = it.reviewType?:-1,
                            commonKeyword = it.commonKeyword,
                            coreKeyword = it.coreKeyword,
                            mobile = it.mobile,
                            memberId = it.memberId,
                            memberName = it.memberName,
                            account = it.account,
                            grade = it.grade,
                            attachmentInfoList = zyList,
                            homeworkAnswerList = homeworkZyList,
                            studentAnswerList = answerZyList
                        )
                    }?:run {
                        _message.value = "数据异常"
                    }

                }
            }
        ))
    }

    /**
     * 请求作业详情（学员）
     */
    fun requestUserDesc(url: String, homeworkUserId: String?) {
        // homeworkUserId is nullable here, although requestHomework only calls this with a
        // non-blank value.
        addDisposable(RemoteApi.getFaceHomeworkUserDesc(
            url,
            homeworkUserId,
            object : BaseObserver<FaceHomeworkUserDescResponseBean>(
                getUiState(),
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun onFailure(
                    data: FaceHomeworkUserDescResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(data, e)
                    val msg = when {
                        data != null -> data.message
                        e is GrtException -> e.message
                        else -> ""
                    }
                    _message.value = msg
                }

                override fun onSuccess(data: FaceHomeworkUserDescResponseBean) {
                    super.onSuccess(data)
                    // Unwraps two data levels like the template request; a missing level triggers
                    // the data-error message instead.
                    data.data?.data?.let {
                        var zyList = it.attachmentInfoList
                        var homeworkZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                        var answerZyList =   ArrayList<FaceHomeworkAttachmentInfo>()
                        if (zyList!=null && zyList.isNotEmpty()){
                            zyList.forEach {
                                //如果是1 就是学员答案 ；如果是 0 就是模板语
                                if (it.bizType == 0){
                                    homeworkZyList.add(it)
                                }else if(it.bizType == 1){
                                    answerZyList.add(it)
                                }
                            }
                        }
                        // hoemworkId comes from the requested homeworkUserId rather than the
                        // reply, while taskTemplateId comes from the reply, so the screen holds
                        // both ids. Null submitStatus, reviewStatus and reviewType become -1.
                        _descData.value = FaceHomeworkDescData(
                            memberName = it.memberName,
                            account = it.account,
                            memberId = it.memberId,
                            submitTime = it.submitTime,
                            reviewTime = it.reviewTime,
                            score = it.score,
                            reviewResult = it.reviewResult,
                            title = it.title,
                            attachment = it.attachment,
                            templateAnswer = it.templateAnswer,
                            memberAnswer = it.memberAnswer,
                            comment = it.comment,
                            analysis = it.analysis,
                            submitStatus = it.submitStatus?:-1,
                            reviewStatus = it.reviewStatus?:-1,
                            taskName =it.taskName,
                            reviewType = it.reviewType?:-1,
                            grade = it.grade,
                            mobile = it.mobile,
                            returnReason = it.returnReason,
                            attachmentName = it.attachmentName,
                            taskReviewLogVOList = it.taskReviewLogVOList,
                            attachmentInfoList = zyList,
                            homeworkAnswerList = homeworkZyList,
                            studentAnswerList = answerZyList,
                            hoemworkId = homeworkUserId,
                            taskTemplateId = it.taskTemplateId
                        )
                    }?:run {
                        // Uses the same fallback as the other requests; the fixed text replaces
                        // whatever onResult set if this runs later.
                        _message.value = "数据异常"
                    }
                }
            }
        ))
    }
}
