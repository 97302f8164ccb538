package callback;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The handler of a loopj request whose reply is the server's JSON envelope: the screens override
 * onSuccess(statusCode, headers, body) and onFailure(statusCode, headers, body, error) and parse
 * the body themselves. Replies are read as UTF-8.
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {
    public JsonResponseHandler() {
        setCharset("UTF-8");
    }
}
