/*
 * Builds the partner log-in form and posts it with the shared loopj client to the address that
 * UrlConfig gives for this activity. The answer goes to the caller's ApiCallback unchanged, except
 * that a missing failure body is replaced. The class keeps no state, so the single instance can
 * serve any number of calls.
 */
package request;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import api.HttpClientProvider;
import app.util.UrlConfig;
import comment.ApiCallback;

/** Account requests of the partner platforms: the log-in that a partner app hands over. */
public final class AccountRequest {
    private static final AccountRequest INSTANCE = new AccountRequest();

    public static AccountRequest getInstance() {
        return INSTANCE;
    }

    /** Logs in with the partner's signed hand-over (p, ak, ct, r) and its access token. */
    public void thirdPartyLogin(Activity activity, String p, String ak, long ct, long r, String thirdType,
                                String accessToken, final ApiCallback callback) {
        // p and ak are sent as given, while ct and r are sent as decimal strings, so 1700 becomes
        // "1700".
        RequestParams params = new RequestParams();
        params.put("p", p);
        params.put("ak", ak);
        params.put("ct", String.valueOf(ct));
        params.put("r", String.valueOf(r));
        params.put("type", thirdType);
        params.put("accessToken", accessToken);
        params.put("platformId", "13145854983311");
        // loopj delivers the result to the handler on its own schedule, and this method returns
        // before the request ends.
        HttpClientProvider.getInstance(activity).getClient().post(UrlConfig.getInstance().getRelationLoginUrl(activity),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The success body goes on as received, and it may be null.
                        callback.onSuccess(statusCode, headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure, a null body becomes an empty array, so the callback can read
                        // its length without a null check.
                        callback.onFailure(statusCode, headers, responseBody == null ? new byte[0] : responseBody, error);
                    }
                });
    }
}
