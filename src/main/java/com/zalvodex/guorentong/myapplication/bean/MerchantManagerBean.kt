/*
 * The merchants the user manages.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MerchantManagerBean(
    var data: List<MerchantManagerData>? = null
) : ApiResponse()
