/*
 * One saved search: the text searched for and the kind of search (type), stored by greenDAO in
 * SearchHistoryBeanDao's table; id is the row id, given on insert.
 */
package com.zalvodex.guorentong.myapplication.bean

import org.greenrobot.greendao.annotation.Entity
import org.greenrobot.greendao.annotation.Id

@Entity
data class SearchHistoryBean(
    @Id(autoincrement = true)
    var id: Long? = null,
    var searchName: String? = null,
    var type: Int = 0
)
