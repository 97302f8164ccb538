/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI for the app id and hands it
 * the launching intent, with this activity as the handler, so the SDK calls back onReq or onResp.
 * For a show-message request, onReq turns the message's messageExt into a deep-link URI and opens
 * it with a VIEW intent. Responses are only logged.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi;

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
            // handleIntent returns false when the intent carries no WeChat data, and the activity
            // then finishes. Any exception is only printed, and the activity stays open.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent that reaches an instance already running is not passed to wxApi.handleIntent
        // here; only WeChatHandleActivity sees it.
        super.onNewIntent(intent);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.e("WXEntryActivity","onReq:");

        // Every other request type is only logged.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMediaMessage = showReq.message;
            String messageExt = wxMediaMessage.messageExt;
            LogUtils2.e("WXEntryActivity","onReq:"+"messageExt:"+messageExt);


// 这里就可以用文本信息包含的参数直接跳转页面咯
            Intent intent = new Intent();
            String activityId = "";
            String recommendId = "411708562724286464";
            // recommendId is a non-empty constant, so this branch is always taken and activityId
            // becomes exactly recommendId.
            if (!StringUtils.isEmpty(recommendId)) {
                activityId = activityId + recommendId;
            } else if (!StringUtils.isEmpty(activityId)) {
                activityId = activityId + activityId;
            }
            String text = "appaction://deeplink.example/" + activityId + (messageExt == null ? "" : "?" + messageExt);
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(text);
            intent.setData(content_url);
            // The VIEW intent is delivered to whichever activity declares a filter matching this
            // scheme and host.
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity","onResp:");
        baseResp.getType();
    }

}
