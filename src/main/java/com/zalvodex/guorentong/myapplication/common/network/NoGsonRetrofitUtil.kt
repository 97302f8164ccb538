/*
 * Keeps one client on UrlConfig.cdnHost, made by the first getInstance call, with the host read on
 * first use.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.util.UrlConfig

/** The client of the static-file host. */
class NoGsonRetrofitUtil private constructor() : RetrofitClient({ UrlConfig.cdnHost }) {
    companion object {
        private val shared by lazy { NoGsonRetrofitUtil() }
        fun getInstance(): NoGsonRetrofitUtil = shared
    }
}
