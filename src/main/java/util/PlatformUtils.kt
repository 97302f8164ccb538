package util

import android.content.Context

/**
 * Marks a page of the content platform as opened from the Android app: the page reads the
 * platform from its query to lay itself out for the app.
 */
object PlatformUtils {

    @JvmStatic
    fun getPlatformHtml(context: Context, url: String): String {
        if (url.contains("platform=android")) return url
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}platform=android"
    }
}
