package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a questionnaire is pending; only the envelope is read.
 */
class CheckQuestionnaireBean : ApiResponse()
