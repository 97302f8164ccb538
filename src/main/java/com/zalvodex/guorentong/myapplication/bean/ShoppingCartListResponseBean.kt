/*
 * One page of the user's cart, grouped by seller.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class ShoppingCartListResponseBean(
    var page: PageInfo? = null,
    var data: List<ShoppingCartListResponseData>? = null
) : ApiResponse()
