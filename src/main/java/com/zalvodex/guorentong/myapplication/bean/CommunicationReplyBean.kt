package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to posting, liking or deleting a reply; only the envelope is read.
 */
class CommunicationReplyBean : ApiResponse()
