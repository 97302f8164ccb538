/*
 * Forwards messages that WeChat opens in this app to a deep link, and receives the WeChat SDK
 * callbacks for this activity. onCreate builds the API object and passes the launch intent to it.
 * The object then calls back onReq or onResp on this activity. If the intent is not handled, the
 * activity finishes.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.CommonUtils;
import app.util.LogUtils2;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:" + WECHAT_APPID);
        // The true argument enables the SDK's signature check on the calling app. The object stays
        // in wxApi for the activity's lifetime.
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);
        try {
            // A false result means nothing was dispatched, so the activity closes. An exception is
            // only printed, and the activity stays open.
            if(!wxApi.handleIntent(getIntent(), this)){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Nothing here passes the new intent to wxApi.handleIntent. A later intent to a running
        // instance reaches onReq only if the superclass routes it.
        super.onNewIntent(intent);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        //接收分享到微信的信息
        LogUtils2.e("WXEntryActivity", "onReq:");
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            String messageExt = wxMsg.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:"+"messageExt:"+messageExt);
            Intent intent = new Intent();
            String inviteCode = "";
            // inviteCode gets the fixed digits only when CommonUtils.isValid returns false for
            // them. Otherwise it stays empty, because the other branch can only append an empty
            // string.
            if (!CommonUtils.isValid("411708562724286464")) {
                inviteCode += "411708562724286464";
            }else if (!CommonUtils.isValid("")) {
                inviteCode += "";
            }
            String rowUrl = "haleyaction://HALEY_APP_ID/" + inviteCode + (messageExt == null ? "" : "?" + messageExt);
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(rowUrl);
            intent.setData(content_url);
            // If no installed activity handles the link, startActivity throws
            // ActivityNotFoundException, which is not caught here.
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //本应用发往微信的请求，其响应回调到这里
        LogUtils2.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }
}
