/*
 * Receives callbacks from WeChat through the Tencent open SDK. onCreate builds an IWXAPI for the
 * app id and hands the launching intent to it, and the SDK then calls onReq or onResp on this
 * object. A ShowMessageFromWX request becomes a VIEW intent whose URI carries the message's extra
 * text as its query string, so whatever handles that URI opens the matching screen.
 */
package com.zalvodex.guorentong.greencollege.wxapi;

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

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";
        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:" + WECHAT_APPID);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);

        try {
            // handleIntent returns false when the intent holds nothing the SDK can dispatch, and
            // the activity then finishes instead of staying open empty. An exception is only
            // printed, and the activity remains open.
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
        LogUtils2.e("WXEntryActivity", "onReq:");
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
            String messageExt = wxReq.message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent intent = new Intent();
            String id = "";
            if (!CommonUtils.isEmpty("411708562724286464")) {
                id = "" + "411708562724286464";
            } else if (!CommonUtils.isEmpty("")) {
                id = "" + "";
            }
            String u = "haleyaction://13145854983311";
            // The URI is built as scheme and host, then "/" and id, then "?" and messageExt
            // unchanged. A messageExt of "a=1" gives a query of a=1. A null messageExt leaves the
            // query out.
            String url = u + "/" + id + (messageExt == null ? "" : "?" + messageExt);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        resp.getType();
    }

}
