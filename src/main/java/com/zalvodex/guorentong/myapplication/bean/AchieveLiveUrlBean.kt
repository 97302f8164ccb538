package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply that carries the address of a project's live room.
 */
data class AchieveLiveUrlBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var url: String? = null
    )
}
