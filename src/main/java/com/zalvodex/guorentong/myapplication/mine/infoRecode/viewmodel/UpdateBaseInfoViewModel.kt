/*
 * Checks the basic-information form of BaseInfoActivity and saves it: the student id and every
 * form field go to the server as form fields; a saved form is published on updateResultLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import api.RemoteApi
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import utils.isValidEmail
import utils.isValidName

class UpdateBaseInfoViewModel : BaseNetViewModel() {
    private val updateResult = MutableLiveData<ApiResponse>()
    val updateResultLiveData: LiveData<ApiResponse>
        get() = updateResult

    /**
     * The first fault of the form as the text to show, or "" when it may be saved. A name that was
     * empty before (not taken from a certification) must also be a plain name.
     */
    fun checkParams(formValues: Map<String, String>, nameWasEmpty: Boolean): String {
        val realname = formValues["realname"] ?: ""
        if (realname.isBlank()) return "请填写姓名"
        if (nameWasEmpty && !isValidName(realname)) return "姓名格式不正确"
        val email = formValues["email"] ?: ""
        if (email.isNotEmpty() && (email.length > 50 || !isValidEmail(email))) return "邮箱格式不正确"
        if ((formValues["postalAddress"] ?: "").length > 100) return "通讯地址最多100个字"
        return ""
    }

    fun updateBaseInfo(url: String, studentId: String, formValues: Map<String, String>) {
        addDisposable(RemoteApi.postMapWithUser(url, studentId, formValues,
            object : BaseObserver<ApiResponse>(getUiState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: ApiResponse) {
                    super.onSuccess(t)
                    updateResult.value = t
                }
            }))
    }
}
