/*
 * Starts the course video on click, and first sends the user to login when the course needs it and
 * they are signed out. playVideo reads the activity's current lesson menu item and appends its
 * token to the URL. It adds the player to the activity lifecycle once, then gives it the URL,
 * title, free time and labels and starts playback.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import cn.jzvd.custom.AGVideo

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils
import app.util.EventBusUtils

/**
 * 播放视频的点击监听器
 */
class PlayVideoClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            // A need-login state of 1 gates playback on login, and any other value plays at once.
            if (activity.getNeedLoginState() == 1) {
                if (!CommonUtils.isLoggedIn(activity)) {
                    val openClassId = activity.getOpenClassId()
                    // The open class id is reported before leaving for login, but only when it is
                    // not null.
                    openClassId?.let { activity.reportResource(it) }
                    CommonUtils.getLoginHelper().goToLogin(activity)
                } else {
                    playVideo()
                }
            } else {
                playVideo()
            }
        }
    }

    private fun playVideo() {
        // Nothing happens when no lesson menu item is set, or when its first URL is null or blank.
        if (activity.getLessonMenuData() != null) {
            activity.findViewById<AGVideo>(R.id.videoView).visibility = View.VISIBLE
            var videoUrl: String? = activity.getLessonMenuData()?.urls?.firstOrNull()?.url
            if (!videoUrl.isNullOrBlank()) {
                // Event 21 carries the menu position and is posted only when there is a usable
                // URL.
                EventBusUtils.postEvent(EventMessage(21, activity.getMenuPosition()))
                //判断播放链接地址是否携带了?
                val isHaveChar = videoUrl.contains("?")
                val token = activity.getLessonMenuData()?.token
                if (!token.isNullOrBlank()) {
                    // The token is added as a further parameter when a query already exists:
                    // "a.mp4?x=1" becomes "a.mp4?x=1&token=T", while "a.mp4" becomes
                    // "a.mp4?token=T".
                    videoUrl = if (isHaveChar) {
                        videoUrl + "&token=" + activity.getLessonMenuData()?.token
                    } else {
                        videoUrl + "?token=" + activity.getLessonMenuData()?.token
                    }
                }
                activity.findViewById<AGVideo>(R.id.videoView).setTinyEnable(false)
                // The started flag keeps the player from being added as a lifecycle observer more
                // than once across clicks.
                if (!activity.isVideoStarted()) {
                    activity.lifecycle.addObserver(activity.findViewById<AGVideo>(R.id.videoView))
                    activity.setVideoStarted(true)
                }
                val labels: LinkedHashMap<String, String> = LinkedHashMap()
                labels["courseId"] = activity.getOpenClassId() ?: ""
                labels["segId"] = activity.getOpenClassId() ?: ""
                labels["videoId"] = activity.getLessonMenuData()?.videoId ?: ""
                labels["projectId"] = "-1"
                // Free time is multiplied by 1000, so 30 becomes 30000, and it is 0 when missing.
                // Video type 0 maps to 1 and every other type to 0. Both courseId and segId above
                // take the open class id.
                activity.findViewById<AGVideo>(R.id.videoView).setExperienceSource(
                    videoUrl,
                    activity.getLessonMenuData()?.name,
                    (activity.getLessonMenuData()?.opencourseFreetime?.toInt()
                        ?: 0) * 1000L,
                    if (activity.getLessonMenuData()?.videoType == 0) 1 else 0,
                    labels
                )
                activity.findViewById<AGVideo>(R.id.videoView).showDots(false)
                activity.findViewById<AGVideo>(R.id.videoView).startVideo()
            }
        }
    }
}
