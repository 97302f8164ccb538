/*
 * The detail reply of a project live; no caller reads a field of it.
 */
package com.zalvodex.guorentong.myapplication.bean

class ProjectLiveDescBean
