// Stand-in for the Huawei meeting SDK's IPrivateLoginNotifyCallback (com.huawei.hwmsdk.callback): the bridge that the
// native engine calls back through, handing each answer to the listeners in the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginNotifyCallback;

import java.util.List;

public class IPrivateLoginNotifyCallback {
    private final List<IHwmPrivateLoginNotifyCallback> listeners;

    public IPrivateLoginNotifyCallback(List<IHwmPrivateLoginNotifyCallback> listeners) {
        this.listeners = listeners;
    }

    /** The handle that the native engine keeps for this bridge. */
    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
