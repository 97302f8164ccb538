package com.zalvodex.guorentong.myapplication.common.network

import app.util.UrlConfig

/** The client of the learning-records API host (xxApi). */
class XuanXueRetrofitUtil private constructor() : RetrofitClient({ UrlConfig.xxApi }) {
    companion object {
        private val shared by lazy { XuanXueRetrofitUtil() }
        fun getInstance(): XuanXueRetrofitUtil = shared
    }
}
