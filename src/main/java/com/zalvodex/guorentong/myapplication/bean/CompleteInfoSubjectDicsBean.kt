package com.zalvodex.guorentong.myapplication.bean

/**
 * The subject dictionary split into its first level and, by parent id, its second level.
 */
data class CompleteInfoSubjectDicsBean(
        var completeInfosDicsFatherList: List<CompleteInfoDicsResponseData>? = null,
        var completeInfosDicsSonList: Map<String, List<CompleteInfoDicsResponseData>>? = null
)
