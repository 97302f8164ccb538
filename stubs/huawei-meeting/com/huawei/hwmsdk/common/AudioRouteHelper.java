// Stand-in for the Huawei meeting SDK's AudioRouteHelper (com.huawei.hwmsdk.common): which audio
// device a call uses; here the loudspeaker, with no call audio.
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.SDKERR;

public class AudioRouteHelper {
    private static AudioRouteType route = AudioRouteType.AUDIO_ROUTE_SPEAKER;

    public static AudioRouteType getAudioRoute() {
        return route;
    }

    public static SDKERR changeAudioRouter() {
        route = AudioRouteType.AUDIO_ROUTE_SPEAKER;
        return SDKERR.SDKERR_SUCCESS;
    }

    public static void setOutCall() {
        route = AudioRouteType.AUDIO_ROUTE_SPEAKER;
    }
}
