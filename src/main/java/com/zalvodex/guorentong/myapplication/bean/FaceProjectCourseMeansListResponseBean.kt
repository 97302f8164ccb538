/*
 * Maps a paged reply: data holds this page's materials, and page holds the page size and the total
 * count.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of a face-to-face project's course materials.
 */
data class FaceProjectCourseMeansListResponseBean(
        var data: List<FaceProjectCourseMeansListData>? = null,
        var page: FaceProjectCourseMeansListResponsePage? = null
) : ApiResponse()

/**
 * totalCount arrives as text, unlike pageSize, so it must be parsed before any arithmetic.
 */
data class FaceProjectCourseMeansListResponsePage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)
