/*
 * A project of the user's project list, built from a list reply row; ids are -1 when the reply has
 * none. Serializable, as it is handed to screens in Intents and fragment arguments; obj keeps the
 * row it was built from and is not serialized.
 */
package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

data class Project(
    var id: Long = -1L,
    var courseProjectId: Long = -1L,
    var name: String? = null,
    var orgName: String? = null,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var studyState: String? = null,
    var imagePath: String? = null,
    var giveState: String? = null,
    var resultCode: Int = 0,
    var classId: Long = -1L,
    var publishState: String? = null,
    var maxPersonNum: String? = null,
    var auditState: Int = 0,
    var reason: String? = null,
    var orgId: String? = null
) : Serializable {
    var projectYear: String? = null

    /** 1 for a project taught face to face, which opens its own screen (FaceProjectActivity). */
    var faceTeachingEnableState: Int = 0

    @Transient
    var obj: Any? = null
}
