package com.zalvodex.guorentong.vocationedu.wxapi;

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

    /**
     * Assigned once in onCreate and never cleared. It is non-null only after onCreate has run.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity","WECHAT_APPID:YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        try {
            // When handleIntent returns false, the activity finishes itself. Exceptions thrown
            // here are only printed, and the activity stays open.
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
        LogUtils2.e("WXEntryActivity","onReq:");
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) req;
            String messageExt=wxReq.message.messageExt;
            LogUtils2.e("WXEntryActivity","onReq:messageExt:"+messageExt);
            Intent intent = new Intent();
            StringBuilder builder = new StringBuilder();
            if (CommonUtils.isEmpty("411708562724286464")) {
                if (CommonUtils.isEmpty("")) {
                    builder.append("").append("");
                } else {
                    builder.append("").append("");
                }
            } else {
                builder.append("").append("411708562724286464");
            }
            // messageExt is concatenated without encoding. A null value leaves the query out.
            String url = "exampleaction://app.example/"
                    + builder.toString() + (messageExt == null ? "" : "?" + messageExt);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e("WXEntryActivity","onResp:");
        resp.getType();
    }
}
