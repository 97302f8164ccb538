/*
 * Holds picture-upload result state for observers: an UpdatePicResponseBean stream exposed as
 * picResponse and a message stream exposed as picMessage, each backed by a private
 * MutableLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class SegmentDescViewModel : BaseNetViewModel() {

    private val _picResponse: MutableLiveData<UpdatePicResponseBean> =
        MutableLiveData<UpdatePicResponseBean>()

    /**
     * This getter reads _picMessage, declared further down; it resolves because it runs only on
     * access.
     */
    val picMessage : LiveData<String>
        get() = _picMessage


    val picResponse : LiveData<UpdatePicResponseBean>
        get() = _picResponse


    private val _picMessage: MutableLiveData<String> = MutableLiveData<String>()

    fun uploadPicture(
        url: String,
        fileBody: String?
    ) {
    }


}
