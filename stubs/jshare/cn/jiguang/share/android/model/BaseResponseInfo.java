// Stand-in for the JShare SDK's BaseResponseInfo (cn.jiguang.share): the raw answer of a platform.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
