/*
 * Payload of the certification picture reply; no caller reads a field of it.
 */
package com.zalvodex.guorentong.myapplication.bean

class ProjectCertificationPicResponseData
