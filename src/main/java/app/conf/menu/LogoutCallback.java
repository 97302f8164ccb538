/*
 * Receives the outcome of HwMeetingUtils.logout and does nothing with it. onFailed only rejects a
 * null description, so a failed logout goes unreported.
 */
package app.conf.menu;

import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmfoundation.callback.HwmCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogoutCallback implements HwmCallback<LogoutResult> {
    @Override
    public void onSuccess( @Nullable LogoutResult logoutResult) {

    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
    }
}
