/*
 * Does nothing when invoked; usable wherever a no-argument Unit callback is required.
 */
package com.zalvodex.guorentong.myapplication.openLesson

internal object HeartBeatAction : () -> Unit {
    override fun invoke() {
        // No-op callback.
    }
}
