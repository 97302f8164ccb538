// Stand-in for the JVerification SDK's RequestCallback (cn.jiguang.verifysdk).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
