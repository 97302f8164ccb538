package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the face recognition settings of exams; only the envelope is read.
 */
class ExamFaceRecognizedConfigResponseBean : ApiResponse()
