/*
 * Handles callbacks from the WeChat open SDK. onCreate creates an IWXAPI and passes the launching
 * Intent to handleIntent, which calls back onReq or onResp on this activity. For a
 * ShowMessageFromWX request, the message's messageExt is appended after a "?" to build a URI, and
 * an ACTION_VIEW intent for that URI is started. Responses are only logged.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils2.e("WXEntryActivity","WECHAT_APPID:YOUR_WECHAT_APP_ID");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        try {
            // This activity is the event handler, so the SDK routes the request or response to
            // onReq or onResp from this call. If the Intent is not one the SDK recognises, the
            // result is false and the activity finishes.
            boolean result = api.handleIntent(getIntent(), this);
            if (!result) {
                    finish();
            }
        }catch (Exception e){
            // An exception here is only printed; the activity is not finished.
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
        // Any other request type is only logged.
        if (req instanceof ShowMessageFromWX.Req) {

            //从微信客户端返回第三方app分享时的信息给第三方app
            WXMediaMessage wxMediaMessage = ((ShowMessageFromWX.Req) req).message;
            String messageExt = wxMediaMessage.messageExt;
            LogUtils2.e("WXEntryActivity","onReq:messageExt:"+messageExt);

            Intent intent = new Intent();

            String userID = "app.example";
            String id = "";

            String id2 = "411708562724286464";
            boolean boolean1 = CommonUtils.isEmpty(id2);
            // If CommonUtils.isEmpty reports id2 as non-empty, id becomes id2; otherwise id3 is
            // checked the same way.
            if (!boolean1) {
                id = id + id2;
            }else {
                String id3 = "";
                boolean1 = CommonUtils.isEmpty(id3);
                if (!boolean1) {
                    id = id + id3;
                }
            }

            String actionType = "exampleaction://";
            String packageType = userID+"/"+id;
            String scheme = "?";
            String amountType = messageExt;
            String locationUrl = actionType+packageType+(amountType == null ? "" : scheme+amountType);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData( Uri.parse( locationUrl ) );
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e("WXEntryActivity","onResp:");
        resp.getType();
    }

}
