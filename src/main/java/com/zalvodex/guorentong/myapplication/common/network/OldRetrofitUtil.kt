package com.zalvodex.guorentong.myapplication.common.network

import app.util.UrlConfig

/** The client of the older site host. */
class OldRetrofitUtil private constructor() : RetrofitClient({ UrlConfig.siteHost }) {
    companion object {
        private val shared by lazy { OldRetrofitUtil() }
        fun getInstance(): OldRetrofitUtil = shared
    }
}
