// Stand-in for the Huawei meeting SDK's RenderHelper (com.huawei.hwmsdk.common): video rendering,
// of which there is none here.
package com.huawei.hwmsdk.common;

public class RenderHelper {
    public static void unInit() {
    }
}
