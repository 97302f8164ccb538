package net;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * The handler of a loopj request whose reply the screen reads as text: onSuccess gets the body as
 * a UTF-8 string, and nothing is delivered once the screen that asked is finishing.
 */
public abstract class StringResponseHandler extends AsyncHttpResponseHandler {
    private final Activity activity;

    public StringResponseHandler(Activity activity) {
        this.activity = activity;
        setCharset("UTF-8");
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        onSuccess(statusCode, headers, responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String response);
}
