/*
 * A singleton no-argument function object whose invoke does nothing.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

internal object HeartBeat2 : Function0<Unit> {
    override fun invoke() {
    }
}
