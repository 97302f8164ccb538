/*
 * Fetches a category list, keeps seven categories picked by their code, then fetches the
 * experience description and attaches those categories to its train object before publishing it.
 * flatMap chains the two RemoteApi calls so the description request starts only after the
 * categories are parsed. The seven picks live in local vars that the flatMap writes and the
 * observer's onSuccess reads. messageLiveData gets a message after every completion, and
 * descLiveData gets the merged response on success.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import app.util.LogUtils2
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ApplyTrainExperienceDescViewModel : BaseNetViewModel() {
    private val _messageLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    private val _descLiveData:MutableLiveData<TrainExperienceDescResponseBean> = MutableLiveData<TrainExperienceDescResponseBean>()
    val descLiveData: LiveData<TrainExperienceDescResponseBean>
        get() = _descLiveData


    /**
     * industry defaults to 1 and, with categoryUrl and rootSelId, is used only by the category
     * request. infoUrl drives the second request.
     */
    fun loadExperienceDesc(
        infoUrl: String,
        categoryUrl: String,
        industry: Int = 1,
        rootSelId: String,
    ) {
        // Any code missing from the list leaves its var null. If a code appears twice, the later
        // entry overwrites the earlier one.
        var project_mode: StudyRecordCategoryResponseData? = null
        var project_type: StudyRecordCategoryResponseData? = null
        var project_content: StudyRecordCategoryResponseData? = null
        var project_way: StudyRecordCategoryResponseData? = null
        var project_level: StudyRecordCategoryResponseData? = null
        var project_nature: StudyRecordCategoryResponseData? = null
        var project_channel: StudyRecordCategoryResponseData? = null

        RemoteApi
            .observeStudyRecordCategory(categoryUrl, rootSelId, industry)
            .flatMap { response ->
                response ?:throw GrtException("网络错误")
                // A null response or success == false throws a GrtException that ends the chain,
                // with the server message used unless it is empty. A null success is treated as
                // success.
                if (response.isSuccess == false) {
                    if (CommonUtils.isEmpty(response.message)) {
                        throw GrtException("网络错误")
                    } else {
                        throw GrtException(response.message)
                    }
                } else {
                    // Null data becomes an empty list, so all seven picks stay null.
                    var categories = response.data?: java.util.ArrayList<StudyRecordCategoryResponseData>()
                    // 确保responseData不为空
                    if (!categories.isEmpty()){
                        // Codes are compared for exact, case-sensitive equality, and entries whose
                        // code is not one of the seven are skipped.
                        for (data in categories){
                            // 项目方式
                            if (data.code == "project_way") project_way = data
                            // 项目性质
                            else if (data.code == "project_nature") project_nature = data
                            // 项目内容
                            else if (data.code == "project_content") project_content = data
                            // 项目类型
                            else if (data.code == "project_type") project_type = data
                            // 项目渠道
                            else if (data.code == "project_channel") project_channel = data
                            // 项目模式
                            else if (data.code == "project_mode") project_mode = data
                            // 项目级别
                            else if (data.code == "project_level") project_level = data
                        }
                    }
                    // Returning the second request from flatMap makes it run only after the
                    // category parse has finished.
                    RemoteApi.observeTrainExperienceDesc(infoUrl)
                }
            }.doOnSubscribe { compositeDisposable.add(it) }
            .subscribe(object :
                BaseObserver<TrainExperienceDescResponseBean>(null,BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun onFailure(
                    response: TrainExperienceDescResponseBean?,
                    throwable: Throwable?,
                ) {
                    super.onFailure(response, throwable)
                    LogUtils2.e(
                        "StudyRecordViewModel",
                        "StudyRecordInfoResponseBean$throwable"
                    )
                    // The message comes from the response, else from the error, else it is an
                    // empty string, and it may still be null when posted.
                    val message: String? = if (response != null) {
                        response.message
                    } else if (throwable != null) {
                        throwable.message
                    } else {
                        ""
                    }
                    _messageLiveData.value = message
                }

                override fun onSuccess(response: TrainExperienceDescResponseBean) {
                    super.onSuccess(response)

                    // If data or train is null, the safe calls skip every assignment and the
                    // response is posted without categories. The field names differ from the
                    // codes: project_type goes to projectCategory, project_way to projectFunction
                    // and project_nature to projectQuality.
                    response.data?.train?.projectMode = project_mode
                    response.data?.train?.projectLevel = project_level
                    response.data?.train?.projectCategory = project_type
                    response.data?.train?.projectChannel = project_channel
                    response.data?.train?.projectContent = project_content
                    response.data?.train?.projectFunction = project_way
                    response.data?.train?.projectQuality = project_nature
                    // The response is posted only after the categories are attached, so observers
                    // always see the merged object.
                    _descLiveData.setValue(response)
                }
            })


    }

}
