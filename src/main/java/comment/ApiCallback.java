package comment;

import org.apache.http.Header;

/**
 * API的回调
 */
public interface ApiCallback {

    /**
     * 接口请求成功的回调
     * @param statusCode http状态码
     * @param headers http头
     * @param responseBody 网络获取的数据流
     */
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * 接口请求失败的回调
     * @param statusCode http状态码
     * @param headers http头
     * @param responseBody 网络获取的数据流
     * @param throwable 接口请求错误相关信息
     */
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
}
