// Stand-in for the JShare SDK's UserInfo (cn.jiguang.share): a platform user's answer.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private final String openid;
    private final String name;
    private final String imageUrl;

    public UserInfo(String openid, String originData, String name, String imageUrl) {
        super(originData);
        this.openid = openid;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpenid() {
        return openid;
    }
}
