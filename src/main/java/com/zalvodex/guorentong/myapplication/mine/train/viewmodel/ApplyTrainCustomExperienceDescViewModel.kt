/*
 * Loads the category definitions first, then the experience description, and copies the
 * description's dictionary values into those categories. flatMap chains the two RemoteApi calls so
 * the second starts only after the first has succeeded. The first result is kept in a local var
 * that both the flatMap and the observer capture. Results go out through three LiveData: a message
 * after every completion, and then the description and the categories on success.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import app.util.LogUtils2
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ApplyTrainCustomExperienceDescViewModel : BaseNetViewModel() {
    private val _messageLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    private val _descLiveData:MutableLiveData<TrainExperienceDescResponseBean> = MutableLiveData<TrainExperienceDescResponseBean>()
    val descLiveData: LiveData<TrainExperienceDescResponseBean>
        get() = _descLiveData

    private val _categoryLiveData:MutableLiveData<StudyRecordCategoryCustomResponseBean> = MutableLiveData<StudyRecordCategoryCustomResponseBean>()
    val categoryLiveData: LiveData<StudyRecordCategoryCustomResponseBean>
        get() = _categoryLiveData


    fun loadCustomExperienceDesc(
        infoUrl: String,
        categoryUrl: String,
        industryReportId: String,
    ) {
        // Holds the first response across the chain. It is set only in the flatMap success branch,
        // and onSuccess, which runs after the second request, reads it.
        var categoryResponse: StudyRecordCategoryCustomResponseBean? = null

        RemoteApi
            .observeStudyRecordCategoryCustom(categoryUrl, industryReportId)
            .flatMap { response ->
                response ?:throw GrtException("网络错误")
                // A null response or success == false becomes a GrtException, which ends the chain
                // before the second request. The server message is used unless it is empty. A null
                // success counts as success.
                if (response.isSuccess == false) {
                    if (CommonUtils.isEmpty(response.message)) {
                        throw GrtException("网络错误")
                    } else {
                        throw GrtException(response.message)
                    }
                } else {
                    categoryResponse = response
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
                    // The message comes from the response if there is one, otherwise from the
                    // error, otherwise it is an empty string.
                    val message: String? = if (response != null) {
                        response.message
                    } else if (throwable != null) {
                        throwable.message
                    } else {
                        ""
                    }
                    _messageLiveData.value = message ?: ""
                }

                override fun onSuccess(response: TrainExperienceDescResponseBean) {
                    super.onSuccess(response)
                    val dictBusinessList = response.data?.dictBusinessList
                    val categories = categoryResponse?.data
                    // Every category is compared against every dictionary entry, so the work is
                    // categories × entries. When several entries match, the last match wins.
                    categories?.forEach { category ->

                        dictBusinessList?.forEach{

                            // Categories with dictType 0 match their engName against the entry's
                            // pid and take the entry's name and dictId. All
                            // others need an exact engName match and take its content. For
                            // example, a dictType 1 category with engName "x" and an entry with
                            // engName "x" and content "abc" ends with contents "abc".
                            if ( category.dictType == 0){
                                if (category.engName == it.pid) {
                                    category.contents = it.name
                                    category.singleSelectDictId = it.dictId
                                }
                            }else{
                                if (category.engName == it.engName) {
                                    category.contents = it.content
                                }
                            }

                        }

                    }
                    // The description is set before the categories, so an observer of both sees
                    // the description first. setValue must run on the main thread.
                    _descLiveData.setValue(response)
                    _categoryLiveData.setValue(categoryResponse!!)
                }
            })


    }

}
