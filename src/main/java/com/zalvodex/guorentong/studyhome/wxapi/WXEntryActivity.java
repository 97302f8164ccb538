/*
 * Receives callbacks from the WeChat app. onCreate builds an IWXAPI for WECHAT_APPID and hands it
 * the launching intent with this activity as the handler, so the SDK calls back onReq for requests
 * coming from WeChat or onResp for replies to earlier calls. A ShowMessageFromWX request becomes a
 * VIEW intent on a haleyaction URI that carries the message's messageExt as its query string.
 */
package com.zalvodex.guorentong.studyhome.wxapi;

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
     * App id passed to createWXAPI; it is also written to the log on every create.
     */
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.e("WXEntryActivity","WECHAT_APPID:"+WECHAT_APPID);
        // In the WeChat SDK the third argument of createWXAPI is the checkSignature flag, here
        // turned on.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);
        try{
            // handleIntent returns false when the intent holds nothing the SDK recognises, and the
            // activity then finishes because no callback will follow.
            boolean handleIntent = api.handleIntent(getIntent(), this);
            if(!handleIntent){
                finish();
            }
        } catch(Exception e){
            // A failure here is only printed; finish is not called on this path.
            e.printStackTrace();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // api.handleIntent runs only in onCreate, so a new intent delivered to an existing
        // instance reaches just the superclass.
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
                // targetId becomes the fixed id literal when CommonUtils.isEmpty reports it
                // non-empty.
                if (!CommonUtils.isEmpty("123456789012345678")) {
                    targetId = targetId + "123456789012345678";
                } else if (!CommonUtils.isEmpty("")) {
                    targetId = targetId + "";
                }
                String str = "haleyaction://13145854983311/" + targetId + (messageExt == null ? "" : "?" + messageExt);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(str);
                intent.setData(content_url);
                // startActivity throws ActivityNotFoundException when no installed component
                // handles the haleyaction scheme.
                startActivity(intent);
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        LogUtils2.e("WXEntryActivity", "onResp:");
        // Every response is logged whatever its type, and the value from getType is not kept.
        resp.getType();
    }


}
