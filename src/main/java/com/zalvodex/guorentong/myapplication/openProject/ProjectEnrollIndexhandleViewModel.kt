/*
 * Holds the reply to a project's enroll check (ProjectEnrollIndexhandleResponseBean) and its
 * failure message for a screen that observes them.
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class ProjectEnrollIndexhandleViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<ProjectEnrollIndexhandleResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val resultData: LiveData<ProjectEnrollIndexhandleResponseBean>
        get() = resultLiveData

    val messageData: LiveData<String>
        get() = messageLiveData
}
