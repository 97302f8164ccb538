/*
 * One unit to choose when signing up: its id and name.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UnitListData(
    var id: String = "",
    var partName: String? = null
)
