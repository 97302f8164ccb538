/*
 * The member part of the person detail reply; no caller reads a field of it.
 */
package com.zalvodex.guorentong.myapplication.bean

class MemVo
