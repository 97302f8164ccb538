package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a face-to-face project needs the complete-info form; only the envelope is
 * read.
 */
class FaceProjectCheckNeedInfoResponseBean : ApiResponse()
