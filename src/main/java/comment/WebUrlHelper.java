/*
 * Decides, for a web page of the app (ProjectTrainWebActivity), what happens to a link the page
 * follows: web addresses load in the page itself, any other scheme (tel:, mailto:, an app's own
 * scheme) goes to the app that handles it, and a page's "callback" address closes the page.
 */
package comment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebUrlHelper {
    private final Activity activity;

    public WebUrlHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when the link was handled here, so the web view must not load it. */
    public boolean handleUrl(String url, String projectId, int mode) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }

    /** A callback address ends the page: the screen closes and the link is not loaded. */
    public boolean handleCallback(Uri uri, int mode) {
        activity.finish();
        return true;
    }
}
