// Stand-in for the Huawei meeting SDK's IConfDeviceNotifyCallback (com.huawei.hwmsdk.callback): the bridge that the
// native engine calls back through, handing each answer to the listeners in the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;

import java.util.List;

public class IConfDeviceNotifyCallback {
    private final List<IHwmConfDeviceNotifyCallback> listeners;

    public IConfDeviceNotifyCallback(List<IHwmConfDeviceNotifyCallback> listeners) {
        this.listeners = listeners;
    }

    /** The handle that the native engine keeps for this bridge. */
    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
