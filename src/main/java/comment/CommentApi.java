/*
 * Wraps two GET requests for comment data behind a lazily created process-wide instance. Each
 * method builds its URL from UrlConfig and the stored User values and issues the request on the
 * caller's AsyncHttpClient. The result is forwarded to an ApiCallback only while the calling
 * activity is still alive. Exceptions thrown by the caller's callback are caught and printed, so
 * they never reach the HTTP client's handler.
 */
package comment;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.UrlConfig;

/**
 * 评论的API接口
 */
public class CommentApi {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object; the
     * second null check inside the lock stops two threads that both passed the first check from
     * creating two instances.
     */
    public static volatile CommentApi instance;

    public static CommentApi getInstance() {
        if (instance == null) {
            synchronized (CommentApi.class) {
                if (instance == null) {
                    instance = new CommentApi();
                }
            }
        }
        return instance;
    }

    /**
     * 加载当前单元的课程评论
     */
    public void loadComments(final Activity activity, AsyncHttpClient client, long type, long segId, final ApiCallback callback) {

        // addHeader stores the token on the client itself, so later requests sent through the same
        // client object also carry it.
        client.addHeader("u-token", User.getInstance().getUserToken(activity));

        String url = UrlConfig.getInstance().getStageDetailUrl(activity,
                                             User.getInstance().getProjectID(activity), segId);

        RequestParams getParams = new RequestParams();
        // The type is sent as a query parameter; the project and segment ids reach the server only
        // through the URL built above.
        getParams.put("type", type);
        client.get(url, getParams, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A result that arrives after the activity is finishing or destroyed is dropped,
                // so the callback is not called for a screen that is going away.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onFailure(statusCode, headers, responseBody, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * 开启评论成功获取数据
             * @param statusCode http返回的状态码
             * @param headers http头
             * @param responseBody http返回的body
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onSuccess(statusCode, headers, responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 班级沟通
     */
    public void loadCommentsByClass(final Activity activity, AsyncHttpClient client, String stageCode, int segId, final ApiCallback callback){
        String url = UrlConfig.getInstance().getStageListUrl(activity,
                User.getInstance().getProjectID(activity),
                stageCode, User.getInstance().getClassID(activity));

        // No query parameters are sent: the project, stage code and class id all travel in the
        // URL, and no token header is added here.
        client.get(url, null, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onFailure(statusCode, headers, responseBody, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onSuccess(statusCode, headers, responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
