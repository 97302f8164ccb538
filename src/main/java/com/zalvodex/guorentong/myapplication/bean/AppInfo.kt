package com.zalvodex.guorentong.myapplication.bean

/**
 * What is known of an installed app.
 */
data class AppInfo(
        var versionCode: Int = 0
)
