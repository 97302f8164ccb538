/*
 * Entry point that the WeChat OpenSDK starts when WeChat calls back into the app, built on the
 * JiGuang share WeChatHandleActivity, whose onCreate runs first. onCreate builds an IWXAPI and
 * hands the launch intent to handleIntent, which dispatches to onReq or onResp on this object. A
 * ShowMessageFromWX request is forwarded as a VIEW intent whose URL carries messageExt, and
 * responses are logged.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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

import app.util.LogUtils2;
import app.util.CommonUtils;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate and null until then, so it is usable only after onCreate.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "YOUR_WECHAT_APP_ID";
        LogUtils2.e("WXEntryActivity", "WECHAT_APPID:" + appId);
        api = WXAPIFactory.createWXAPI(this, appId, true);
        // An exception from handleIntent is printed and swallowed, and finish is skipped, so the
        // activity remains open.
        try {
            if (!api.handleIntent(getIntent(), this)) {//这里呢 如果少了这一句，回调不会执行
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
        // Any other request type is logged and nothing is started.
        if (req instanceof ShowMessageFromWX.Req) {
            String messageExt = ((ShowMessageFromWX.Req) req).message.messageExt;
            LogUtils2.e("WXEntryActivity", "onReq:messageExt:" + messageExt);
            Intent jumpToDeep_Intent = new Intent();
            String value;
            if(!CommonUtils.isValid("411708562724286464")){
                value = "" + "411708562724286464";
            }else if(!CommonUtils.isValid("")){
                value = "" + "";
            }else {
                value = "";
            }
            final String jump_router_url = "haleyaction://13145854983311/" + value + (messageExt == null ? "" : "?" + messageExt);
            jumpToDeep_Intent.setAction(Intent.ACTION_VIEW);
            jumpToDeep_Intent.setData(Uri.parse(jump_router_url));
            // Because the intent is implicit, the platform resolves an activity registered for
            // this scheme, and startActivity throws ActivityNotFoundException if there is none.
            startActivity(jumpToDeep_Intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        baseResp.getType();
    }
}
