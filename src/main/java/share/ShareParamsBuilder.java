package share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import app.util.CommonUtils;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

/** Builds what a share sends and the listener that reports its result to a screen's handler. */
public class ShareParamsBuilder {

    /** The handler's message for a failed share (its obj is the text to show). */
    public static final int MSG_SHARE_FAILED = 15;
    /** The handler's message for a finished share. */
    public static final int MSG_SHARE_DONE = 16;
    /** The handler's messages of loadShareImage: the picture loaded (obj), or it could not be. */
    public static final int MSG_IMAGE_LOADED = 1;
    public static final int MSG_IMAGE_FAILED = 2;

    private static final ShareParamsBuilder INSTANCE = new ShareParamsBuilder();

    public static ShareParamsBuilder getInstance() {
        return INSTANCE;
    }

    /** A share to one platform: the parameters and the listener told of the result. */
    public static class Share {
        public final ShareParams params;
        public final PlatActionListener listener;

        Share(ShareParams params, PlatActionListener listener) {
            this.params = params;
            this.listener = listener;
        }
    }

    /** The platform of a JShare platform name (Wechat, WechatMoments, QQ, ...), labelled for the dialog. */
    public static SharePlatform getPlatform(String name) {
        switch (name) {
            case "Wechat":
                return new SharePlatform(name, "微信");
            case "WechatMoments":
                return new SharePlatform(name, "朋友圈");
            case "WechatFavorite":
                return new SharePlatform(name, "微信收藏");
            case "QQ":
                return new SharePlatform(name, "QQ");
            case "QZone":
                return new SharePlatform(name, "QQ空间");
            case "SinaWeibo":
            case "SinaWeiboMessage":
                return new SharePlatform(name, "微博");
            default:
                return new SharePlatform(name, name);
        }
    }

    /** Reports a share's end to the handler: MSG_SHARE_DONE, or MSG_SHARE_FAILED with the reason. */
    public PlatActionListener createActionListener(final Handler handler) {
        return new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                handler.sendMessage(Message.obtain(handler, MSG_SHARE_DONE, "分享成功"));
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                handler.sendMessage(Message.obtain(handler, MSG_SHARE_FAILED, "分享失败"));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendMessage(Message.obtain(handler, MSG_SHARE_FAILED, "分享已取消"));
            }
        };
    }

    /**
     * A web page share: its title, text, address and picture (the loaded bitmap, else the picture's
     * address). from tells which screen shares; shareType is the JShare share type the caller wants.
     */
    public Share buildShareParams(Activity activity, int from, int shareType, String title, String text, String url,
                                  String imageUrl, Bitmap image, PlatActionListener listener) {
        ShareParams params = new ShareParams();
        params.setShareType(ShareParams.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setImageData(image);
        return new Share(params, listener);
    }

    /** Shows the share dialog for a web page, reporting the result to the handler. */
    public void share(Activity activity, int from, String url, String title, String text, String imageUrl,
                      Bitmap image, Handler handler) {
        ShareHelper helper = new ShareHelper(activity);
        helper.addPlatform(getPlatform("Wechat"));
        helper.addPlatform(getPlatform("WechatMoments"));
        helper.setShareParams(buildShareParams(activity, from, ShareParams.SHARE_WEBPAGE, title, text, url, imageUrl, image,
                createActionListener(handler)));
        helper.show(activity);
    }

    /** Shows the share dialog for a web page with the picture at imageUrl; the result is shown as a toast. */
    public void share(final Activity activity, Context context, String imageUrl, int from, String url, String title,
                      String text) {
        share(activity, from, url, title, text, imageUrl, null, new Handler(Looper.getMainLooper(), message -> {
            CommonUtils.showToast(context, String.valueOf(message.obj));
            return true;
        }));
    }

    /** Loads the share picture off the main thread and hands it to the handler. */
    public void loadShareImage(Activity activity, final String imageUrl, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        handler.sendMessage(Message.obtain(handler, bitmap == null ? MSG_IMAGE_FAILED : MSG_IMAGE_LOADED, bitmap));
                    }
                } catch (Exception e) {
                    handler.sendMessage(Message.obtain(handler, MSG_IMAGE_FAILED));
                }
            }
        }).start();
    }
}
