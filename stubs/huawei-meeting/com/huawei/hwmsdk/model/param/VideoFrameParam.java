// Stand-in for the Huawei meeting SDK's VideoFrameParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class VideoFrameParam {
}
