/*
 * Receives callbacks from the WeChat SDK. onCreate creates an IWXAPI for the app id and passes it
 * the intent that started the activity, with this activity as the handler, so the SDK dispatches
 * to onReq or onResp. A show-message request becomes a deep-link URI built from messageExt and is
 * opened with a VIEW intent. Responses are only logged.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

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

import app.util.LogUtils2;
import util.StringUtils;

/**
 * 微信回调的事件处理
 */
public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity","WECHAT_APPID:"+WECHAT_APPID);
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);

        try {
            // A false result means the intent held nothing for the SDK, so the activity closes.
            // Exceptions are only printed, and the activity is left open.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // A later intent for a running instance is not given to wxApi.handleIntent here; only
        // WeChatHandleActivity receives it.
        super.onNewIntent(intent);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity","onReq:");

        // Requests of any other type are only logged.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMediaMessage = showReq.message;
            String messageExt = wxMediaMessage.messageExt;
            LogUtils2.e("WXEntryActivity","onReq:"+"messageExt:"+messageExt);


// 这里就可以用文本信息包含的参数直接跳转页面咯
            Intent intent = new Intent();
            String activityId = "";
            String recommendId = "411708562724286464";
            // Because recommendId is a non-empty constant, this branch always runs and activityId
            // ends up equal to recommendId.
            if (!StringUtils.isEmpty(recommendId)) {
                activityId = activityId + recommendId;
            } else if (!StringUtils.isEmpty(activityId)) {
                activityId = activityId + activityId;
            }
            String text = "appaction://deeplink.example/" + activityId + (messageExt == null ? "" : "?" + messageExt);
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(text);
            intent.setData(content_url);
            // Whichever activity declares a matching scheme and host filter receives this VIEW
            // intent.
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity","onResp:");
        baseResp.getType();
    }

}
