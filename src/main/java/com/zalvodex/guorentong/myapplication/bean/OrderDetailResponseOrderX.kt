/*
 * One of an order's goods; studyTimeConfig is 0 forever, 1 daysExpire days, 2 the period in
 * daysExpire ("start~end").
 */
package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

data class OrderDetailResponseOrderX(
    var dataId: String? = null,
    var productName: String? = null,
    var productType: Int? = null,
    var logo: String? = null,
    var salePrice: String? = null,
    var studyTimeConfig: Int? = null,
    var daysExpire: String? = null
) : Serializable
