package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.UrlRouter;

/**
 * Opens the screen that a link the app was started with points at: a project's detail page for a
 * link with projectId, a web-page action for a "haleyaction://" link other than the app's own
 * (host HALEY_APP_ID, as a WeChat message's), else the main screen with the link as its data.
 */
public class LinkRouter {

    private static final String PROJECT_DETAIL = "com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity";
    private static final String MAIN = "com.zalvodex.guorentong.myapplication.MainActivity";
    private final Context context;

    private LinkRouter(Context context) {
        this.context = context;
    }

    public static LinkRouter get(Context context) {
        return new LinkRouter(context);
    }

    public void route(Uri link) {
        String projectId = link.isHierarchical() ? link.getQueryParameter("projectId") : null;
        if (projectId != null && !projectId.isEmpty()) {
            context.startActivity(new Intent().setClassName(context, PROJECT_DETAIL).putExtra("openProjectId", projectId));
        } else if (link.toString().startsWith(UrlRouter.SCHEME) && !"HALEY_APP_ID".equals(link.getHost()) && context instanceof Activity) {
            UrlRouter.getInstance().route(null, link.toString(), (Activity) context);
        } else {
            context.startActivity(new Intent().setClassName(context, MAIN).setData(link));
        }
    }
}
