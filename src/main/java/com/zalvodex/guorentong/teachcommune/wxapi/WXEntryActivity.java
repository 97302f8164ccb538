/*
 * Receives callbacks from the WeChat app. onCreate creates an IWXAPI for WECHAT_APPID and passes
 * it the launching intent with this activity as handler, so the SDK calls onReq for requests sent
 * from WeChat and onResp for replies to earlier calls. A ShowMessageFromWX request is turned into
 * a VIEW intent on a haleyaction URI whose query string is the message's messageExt.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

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
     * App id given to createWXAPI; it is also logged each time the activity is created.
     */
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity","WECHAT_APPID:"+WECHAT_APPID);
        // The third argument of createWXAPI is the WeChat SDK's checkSignature flag, passed as
        // true.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);
        try{
            // handleIntent returns false when the intent carries nothing the SDK recognises. The
            // activity then finishes because no callback will arrive.
            boolean handleIntent = api.handleIntent(getIntent(), this);
            if(!handleIntent){
                finish();
            }
        } catch(Exception e){
            // A failure is only printed here, and finish is not reached on this path.
            e.printStackTrace();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // api.handleIntent is called only from onCreate, so an intent delivered to a reused
        // instance goes just to the superclass.
        super.onNewIntent(intent);
    }


    @Override
    public void onReq(BaseReq req) {
        LogUtils2.e("WXEntryActivity", "onReq:");
        //从微信发送信息给第三方应用时,处理微信传递过来的数据
        if (req instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                //透传回来的消息
                String messageExt = showReq.message.messageExt;
                LogUtils2.e("WXEntryActivity", "onReq:messageExt:"+messageExt);
                Intent intent = new Intent();
                String targetId = "";
                // targetId takes the fixed id literal whenever CommonUtils.isEmpty reports that
                // literal non-empty.
                if (!CommonUtils.isEmpty("123456789012345678")) {
                    targetId = targetId + "123456789012345678";
                } else if (!CommonUtils.isEmpty("")) {
                    targetId = targetId + "";
                }
                String str = "haleyaction://13145854983311/" + targetId + (messageExt == null ? "" : "?" + messageExt);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(str);
                intent.setData(content_url);
                // startActivity throws ActivityNotFoundException if no installed component handles
                // the haleyaction scheme.
                startActivity(intent);
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        // Each response is logged regardless of type, and the getType result is not kept.
        resp.getType();
    }


}
