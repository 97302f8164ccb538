/*
 * A choice that can be ticked; answer beans of multiple-choice questions extend it.
 */
package com.zalvodex.guorentong.myapplication.bean

open class MultiSelectBean(
    @get:JvmName("isSelected")
    var selected: Boolean = false
)
