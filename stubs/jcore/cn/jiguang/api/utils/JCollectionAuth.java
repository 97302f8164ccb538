// Stand-in for JCore's JCollectionAuth (cn.jiguang.api): the analytics data-collection switch;
// remembers whether collection is allowed, collects nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
