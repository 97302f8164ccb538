package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the types a training can be declared under.
 */
data class DeclareTypeListBean(
        var data: List<DeclareTypeListData>? = null
) : ApiResponse()

data class DeclareTypeListData(
        var id: String? = null,
        var name: String? = null,
        var aliasName: String? = null,
        var type: Int = 1
)
