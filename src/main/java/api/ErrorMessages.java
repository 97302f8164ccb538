/*
 * Turns a failure into text for the user. A GrtException supplies its own message, falling back to
 * networkErrorText when that message is null; any other failure gets text chosen from the current
 * network state.
 */
package api;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

public final class ErrorMessages {
    @NotNull
    public static final String getErrorMessage(@Nullable Throwable e) {
        if (e instanceof GrtException) {
            String message = e.getMessage();
            return message != null ? message : networkErrorText;
        }
        // 检查网络状态
        if (NetStateManager.getNetworkType(MyApplication.getInstance()) == 0) {
            return "当前网络不可用，请检查你的网络设置";
        }
        return networkErrorText;

    }

    @NotNull
    public static final String networkErrorText = "网络异常";
}
