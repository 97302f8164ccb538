package api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The loopj client that the older screens send their requests with: one shared client, or a new
 * one for a screen that sets its own timeouts.
 */
public class HttpClientProvider {
    private static HttpClientProvider instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized HttpClientProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    public AsyncHttpClient newClient() {
        return new AsyncHttpClient();
    }
}
