/*
 * Keeps one client on UrlConfig.storageHost, made by the first getInstance call, with the host
 * read on first use.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.util.UrlConfig

/** The client of the file-upload host. */
class TempRetrofitUtil private constructor() : RetrofitClient({ UrlConfig.storageHost }) {
    companion object {
        private val shared by lazy { TempRetrofitUtil() }
        fun getInstance(): TempRetrofitUtil = shared
    }
}
