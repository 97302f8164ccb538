package com.zalvodex.guorentong.myapplication.bean

/**
 * Progress of a multi-thread download: bytes done of the total and the percentage.
 */
data class DownloadProgressBean(
        var downloadURL: String? = null,
        var savePath: String? = null,
        var downloadSize: Long = 0,
        var totalSize: Long = 0,
        var progress: Double = 0.0
)
