/*
 * Points response carrying one PointsDataData record plus an integer total.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PointsDataBean(
        val data: PointsDataData,
        val total: Int
) : ApiResponse()
