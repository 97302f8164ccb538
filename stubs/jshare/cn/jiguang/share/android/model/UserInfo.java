// Stand-in for the JShare SDK's UserInfo (cn.jiguang.share): a platform user's answer.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private final String openid;

    public UserInfo(String openid, String originData) {
        super(originData);
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
