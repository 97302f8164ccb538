/*
 * What a web page's screen does when the page's video asks for full screen: it shows the video's
 * view in place of the page, and puts the page back when the video leaves full screen.
 */
package video;

import android.view.View;
import android.webkit.WebChromeClient;

public interface CustomViewHandler {
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
