/*
 * Declares a function object whose invoke does nothing when called.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

object ProjectCourseStudyTJZJActivityHeartBeat2 : () -> Unit {
    override fun invoke() {
    }
}
