package util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Registers the app with the SDKs that need it once consent is given: WeChat (share, log-in, pay). */
public class SdkManager {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final SdkManager INSTANCE = new SdkManager();
    private IWXAPI wechat;

    public static SdkManager get() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (wechat == null) {
            wechat = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_APP_ID, true);
            wechat.registerApp(WECHAT_APP_ID);
        }
    }
}
