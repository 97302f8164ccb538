/*
 * One attachment of a training record; the app adds uploaded files with their fileId and
 * fileName and sends the list back as JSON.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseFileJson(
    var id: Int = 0,
    var fileType: String? = null,
    var fileId: String? = null,
    var fileName: String? = null,
    var fileSize: String? = null
)
