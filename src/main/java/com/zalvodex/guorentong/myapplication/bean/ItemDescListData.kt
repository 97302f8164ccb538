package com.zalvodex.guorentong.myapplication.bean

/**
 * One record of an assessment item's study list.
 */
class ItemDescListData
