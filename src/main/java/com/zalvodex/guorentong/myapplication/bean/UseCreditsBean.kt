/*
 * The points order made to pay at a merchant: its id and the QR code the merchant scans.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class UseCreditsBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var id: String = "",
        var qrCode: String = ""
    )
}
