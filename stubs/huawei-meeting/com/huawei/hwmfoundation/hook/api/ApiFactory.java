// Stand-in for the Huawei meeting SDK's ApiFactory (com.huawei.hwmfoundation): one cache instance
// per cache class, made through its (Application) constructor.
package com.huawei.hwmfoundation.hook.api;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ApiFactory {
    private static final ApiFactory INSTANCE = new ApiFactory();
    private final Map<Class<?>, Object> caches = new HashMap<>();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getCacheInstane(Class<T> type, Application application) {
        Object cache = caches.get(type);
        if (cache == null) {
            try {
                cache = type.getConstructor(Application.class).newInstance(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            caches.put(type, cache);
        }
        return (T) cache;
    }
}
