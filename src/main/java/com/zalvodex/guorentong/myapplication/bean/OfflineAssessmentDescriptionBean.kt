/*
 * The assessment description of an offline item: the envelope and the text.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

class OfflineAssessmentDescriptionBean(
    /** The description text (may hold HTML). */
    var data: String? = null
) : ApiResponse()
