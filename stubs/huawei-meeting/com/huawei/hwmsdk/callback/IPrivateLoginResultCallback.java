// Stand-in for the Huawei meeting SDK's IPrivateLoginResultCallback (com.huawei.hwmsdk.callback): the bridge that the
// native engine calls back through, handing each answer to the listeners in the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginResultCallback;

import java.util.List;

public class IPrivateLoginResultCallback {
    private final List<IHwmPrivateLoginResultCallback> listeners;

    public IPrivateLoginResultCallback(List<IHwmPrivateLoginResultCallback> listeners) {
        this.listeners = listeners;
    }

    /** The handle that the native engine keeps for this bridge. */
    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
