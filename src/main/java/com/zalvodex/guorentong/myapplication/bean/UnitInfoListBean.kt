/*
 * One entry of the unit section of the personal centre: its title and icon.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UnitInfoListBean(
    var title: String? = null,
    var iconResId: Int = 0
)
