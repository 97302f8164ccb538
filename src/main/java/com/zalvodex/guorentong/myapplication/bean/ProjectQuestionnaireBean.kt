/*
 * The questionnaire a project asks the user to fill in (flag true when there is one): its page,
 * whether the user took part, and the ids its URL is built from.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectQuestionnaireBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var flag: Boolean? = null,
        var memWjxInfo: MemWjxInfoBean? = null
    )

    data class MemWjxInfoBean(
        var name: String? = null,
        var content: String? = null,
        var url: String? = null,
        var partakeState: Int? = null,
        var wjId: String? = null,
        var types: Int? = null,
        var itemId: String? = null,
        var scopeType: Int? = null,
        var targetId: String? = null
    )
}
