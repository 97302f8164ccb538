/*
 * Shares a picture file, decoded to a bitmap, as an image to one JShare platform. A public method
 * exists for each platform, and each one passes that platform's JShare name. Success and failure
 * are shown as toasts on the activity's main thread. A cancel shows nothing.
 */
package share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.CommonUtils;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

/** Shares a saved picture (the live room's share card) to WeChat, Moments, QQ or Weibo through JShare. */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void shareToWechat(Activity activity, String picturePath) {
        // Only Weibo gets text, and the other platforms get null text with the picture.
        sharePicture(activity, "Wechat", null, picturePath);
    }

    public void shareToWechatMoments(Activity activity, String picturePath) {
        sharePicture(activity, "WechatMoments", null, picturePath);
    }

    public void shareToQQ(Activity activity, String picturePath) {
        sharePicture(activity, "QQ", null, picturePath);
    }

    public void shareToWeibo(Activity activity, String text, String picturePath) {
        sharePicture(activity, "SinaWeibo", text, picturePath);
    }

    /** A picture that could not be saved (an empty path) is not shared. */
    private void sharePicture(final Activity activity, String platform, String text, String picturePath) {
        // With no activity, the result toast would have nowhere to show, so nothing is shared.
        if (activity == null || TextUtils.isEmpty(picturePath)) {
            return;
        }
        ShareParams params = new ShareParams();
        params.setShareType(ShareParams.SHARE_IMAGE);
        params.setText(text);
        // decodeFile returns null for a file it cannot read, and the share is still sent with no
        // image data.
        params.setImageData(BitmapFactory.decodeFile(picturePath));
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> data) {
                toast(activity, "分享成功");
            }

            @Override
            public void onError(Platform p, int action, int errorCode, Throwable error) {
                toast(activity, "分享失败");
            }

            // A cancelled share is left silent on purpose, with no toast.
            @Override
            public void onCancel(Platform p, int action) {
            }
        });
    }

    private static void toast(final Activity activity, final String text) {
        // The toast is posted through runOnUiThread, so it shows on the main thread whichever
        // thread calls the listener.
        activity.runOnUiThread(() -> CommonUtils.showToast(activity, text));
    }
}
