package com.zalvodex.guorentong.myapplication.bean

/**
 * The state of an app update download: where from (path), where to (localPath), how far
 * (progress, 0 to 100) and which version.
 */
data class DownloadAppInfo(
        var path: String? = null,
        var localPath: String? = null,
        var progress: Float = 0f,
        var versionCode: String? = null,
        var versionName: String? = null
)
