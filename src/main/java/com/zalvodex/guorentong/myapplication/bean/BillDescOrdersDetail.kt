package com.zalvodex.guorentong.myapplication.bean

/**
 * One row of the bill detail list: type 0 is an order group (ordersDetailVo), type 1 one order of
 * it (order).
 */
data class BillDescOrdersDetail(
        var type: Int = 0,
        var ordersDetailVo: BillDescResponseOrdersDetailVo? = null,
        var order: BillDescResponseOrder? = null
)
