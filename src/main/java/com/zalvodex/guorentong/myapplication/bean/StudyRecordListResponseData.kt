/*
 * One study-hour record of the record list; no caller reads a field of it yet.
 */
package com.zalvodex.guorentong.myapplication.bean

class StudyRecordListResponseData
