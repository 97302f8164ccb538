// Stand-in for the Huawei meeting SDK's IConfMgrResultCallback (com.huawei.hwmsdk.callback): the bridge that the
// native engine calls back through, handing each answer to the listeners in the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmConfMgrResultCallback;

import java.util.List;

public class IConfMgrResultCallback {
    private final List<IHwmConfMgrResultCallback> listeners;

    public IConfMgrResultCallback(List<IHwmConfMgrResultCallback> listeners) {
        this.listeners = listeners;
    }

    /** The handle that the native engine keeps for this bridge. */
    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
