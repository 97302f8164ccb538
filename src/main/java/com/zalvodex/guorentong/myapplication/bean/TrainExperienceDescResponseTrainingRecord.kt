/*
 * One entry of a training record's history; no caller reads a field of it.
 */
package com.zalvodex.guorentong.myapplication.bean

class TrainExperienceDescResponseTrainingRecord
