/*
 * Receives WeChat callbacks. On creation it builds an IWXAPI client for WECHAT_APPID and hands it
 * the launching intent, and the SDK routes that intent to onReq or onResp on this object. A
 * ShowMessageFromWX request becomes a haleyaction URI, with the message extension as its query,
 * which is started through ACTION_VIEW. Responses are only logged.
 */
package com.zalvodex.guorentong.bbmg.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.CommonUtils;
import app.util.LogUtils2;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils2.e(TAG, "WECHAT_APPID:" + WECHAT_APPID);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);

        try {
            // A false result means the intent held no WeChat callback, so the activity closes
            // itself. A thrown exception is only printed, and the activity remains open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils2.e(TAG, "onReq:");
        // Only ShowMessageFromWX requests lead anywhere; every other request type is just logged.
        if (req instanceof ShowMessageFromWX.Req) {
            goToShowMsg((ShowMessageFromWX.Req) req);
        }
    }

    // Opens the app's own deep link with the message extension passed from WeChat
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        String messageExt = showReq.message.messageExt;
        LogUtils2.e(TAG, "onReq:messageExt:" + messageExt);
        Intent intent = new Intent();

        String sessionId = "";
        if(!CommonUtils.isEmpty("411708562724286464")) {
            sessionId = "" + "411708562724286464";
        }else if (!CommonUtils.isEmpty("")) {
            sessionId = "" + "";
        }

        messageExt = "haleyaction://" + "13145854983311" + "/" + sessionId + (messageExt == null ? "" : "?" + messageExt);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(messageExt));
        startActivity(intent);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e(TAG, "onResp:");

        resp.getType();
    }
}
