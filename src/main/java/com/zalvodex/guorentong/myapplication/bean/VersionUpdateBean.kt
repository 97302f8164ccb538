/*
 * The version check reply: the newest version (vo) when there is one; updateInstall 0 lets the
 * user skip it, other values force it. Parcelled into the update dialog and the downloader.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import api.ApiResponse
import kotlinx.android.parcel.Parcelize

data class VersionUpdateBean(
    var data: DataBean? = null
) : ApiResponse() {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DataBean(
        var vo: VoBean? = null
    ) : Parcelable {
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class VoBean(
            var versionNum: String? = null,
            var versionName: String? = null,
            var versionDesc: String? = null,
            var downloadUrl: String? = null,
            var updateInstall: Int = 0
        ) : Parcelable
    }
}
