// Stand-in for the Huawei meeting SDK's GsonUtil (com.huawei.hwmfoundation): JSON through Gson.
package com.huawei.hwmfoundation.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
