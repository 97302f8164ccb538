// Stand-in for the Huawei meeting SDK's StringUtil (com.huawei.hwmfoundation).
package com.huawei.hwmfoundation.utils;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Masks all but the last four characters, for logs. */
    public static String formatString(String value) {
        if (value == null || value.length() <= 4) {
            return "****";
        }
        return "****" + value.substring(value.length() - 4);
    }
}
