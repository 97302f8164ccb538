/*
 * Person detail payload whose single field holds a MemVo record.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PersonDetailResponseData(
        val memVo: MemVo
)
