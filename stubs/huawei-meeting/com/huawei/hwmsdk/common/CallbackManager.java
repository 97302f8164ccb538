// Stand-in for the Huawei meeting SDK's CallbackManager (com.huawei.hwmsdk.common): the callbacks
// waiting for an asynchronous answer, by request name.
package com.huawei.hwmsdk.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<String, List<Object>> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putCallback(String name, Object callback) {
        List<Object> list = callbacks.get(name);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(name, list);
        }
        list.add(callback);
    }

    public synchronized void removeCallback(Object callback, String name) {
        List<Object> list = callbacks.get(name);
        if (list != null) {
            list.remove(callback);
        }
    }
}
