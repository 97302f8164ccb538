/*
 * Shares the current course on click. It builds the share page URL from the open class id and
 * passes the course bean's logo, name and organization name to the share builder.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.UrlConfig

import share.ShareParamsBuilder

class ShareCourseClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            //分享
            val shareH5Url = UrlConfig.getInstance()
                .getOpenDetailShareH5Url(activity, activity.getOpenClassId())
            val courseBean = activity.getCourseBean()
            // With no course bean loaded, the click still updates the throttle time but shares
            // nothing.
            courseBean?.let {
                // The activity is passed as both of the first two arguments of share.
                ShareParamsBuilder.getInstance().share(
                    activity, activity, it.logoPath,
                    1, shareH5Url, it.name,
                    it.orgName
                )
            }
        }
    }
}
