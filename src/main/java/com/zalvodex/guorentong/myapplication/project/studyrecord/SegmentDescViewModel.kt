/*
 * Holds picture-upload result state for observers: an UpdatePicResponseBean stream exposed as
 * picResponse3 and a message stream exposed as picMessage, each backed by a private
 * MutableLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class SegmentDescViewModel : BaseNetViewModel() {

    private val picResponse: MutableLiveData<UpdatePicResponseBean> =
        MutableLiveData<UpdatePicResponseBean>()

    /**
     * This getter reads picMessage3, declared further down; it resolves because it runs only on
     * access.
     */
    val picMessage : LiveData<String>
        get() = picMessage3


    val picResponse3 : LiveData<UpdatePicResponseBean>
        get() = picResponse


    private val picMessage3: MutableLiveData<String> = MutableLiveData<String>()

    fun uploadPicture(
        url: String,
        fileBody: String?
    ) {
    }


}
