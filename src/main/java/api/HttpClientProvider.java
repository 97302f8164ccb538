package api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.bean.User;

/**
 * The loopj client that the older screens send their requests with: one shared client, or a new
 * one for a screen that sets its own timeouts.
 */
public class HttpClientProvider {
    private static HttpClientProvider instance;
    private final AsyncHttpClient client = new AsyncHttpClient();
    private Context context;

    private HttpClientProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HttpClientProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientProvider(context);
        }
        // The token is read from the asking app's preferences (a test run holds one app after another).
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The shared client, carrying the signed-in user's token (refreshed on each call). */
    public AsyncHttpClient getClient() {
        client.addHeader("u-token", User.getInstance().getUserToken(context));
        return client;
    }

    public AsyncHttpClient newClient() {
        return new AsyncHttpClient();
    }
}
