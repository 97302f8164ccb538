/*
 * Holds the payment configuration entries of a response as a nullable list.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PaymentConfigResponseData(
        val data: List<PaymentConfigDataX>?
)
