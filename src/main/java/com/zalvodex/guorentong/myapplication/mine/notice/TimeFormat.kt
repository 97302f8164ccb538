/*
 * The date text of a message list row: a time in milliseconds as yyyy-MM-dd.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import app.util.DateFormatUtils

fun Long.formatDate(): String = DateFormatUtils.formatDate(this)
