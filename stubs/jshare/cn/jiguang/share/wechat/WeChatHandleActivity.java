// Stand-in for the JShare SDK's WeChatHandleActivity (cn.jiguang.share): the activity base that
// WeChat calls back into; here a plain Activity.
package cn.jiguang.share.wechat;

import android.app.Activity;

public class WeChatHandleActivity extends Activity {
}
