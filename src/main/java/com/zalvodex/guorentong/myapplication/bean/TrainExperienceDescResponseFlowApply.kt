/*
 * The review flow of a training record; no caller reads a field of it.
 */
package com.zalvodex.guorentong.myapplication.bean

class TrainExperienceDescResponseFlowApply
