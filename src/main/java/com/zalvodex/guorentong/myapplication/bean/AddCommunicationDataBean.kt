package com.zalvodex.guorentong.myapplication.bean

/**
 * A locally stored draft of a discussion post or journal entry (table ADD_COMMUNICATION_DATA_BEAN,
 * see AddCommunicationDataBeanDao), keyed by user, type, project, segment and item.
 */
data class AddCommunicationDataBean(
        @JvmField var id: Long? = null,
        @JvmField var userName: String? = null,
        @JvmField var title: String? = null,
        @JvmField var content: String? = null,
        @JvmField var type: Int = 0,
        @JvmField var categoryId: String? = null,
        @JvmField var projectId: String? = null,
        @JvmField var segId: String? = null,
        @JvmField var itemId: String? = null
) {
    constructor(userName: String?, title: String?, content: String?, type: Int, categoryId: String?,
                projectId: String?, segId: String?, itemId: String?)
            : this(null, userName, title, content, type, categoryId, projectId, segId, itemId)

    constructor(userName: String?, title: String?, content: String?, type: Int,
                projectId: String?, segId: String?, itemId: String?)
            : this(null, userName, title, content, type, null, projectId, segId, itemId)
}
