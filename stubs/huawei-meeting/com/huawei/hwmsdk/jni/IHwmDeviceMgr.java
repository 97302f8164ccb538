// Stand-in for the Huawei meeting SDK's native facade IHwmDeviceMgr (com.huawei.hwmsdk.jni): the
// native meeting engine can't be had here; every request is refused with SDK_UNAVAILABLE, so the
// callers report the failure through their callbacks, and queries answer empty.
package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.CameraMirrorType;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.DeviceOrient;
import com.huawei.hwmsdk.enums.SimCallPhase;
import com.huawei.hwmsdk.model.param.VideoFrameParam;

public class IHwmDeviceMgr {
    public static final int SDK_UNAVAILABLE = 1;
    private static final IHwmDeviceMgr INSTANCE = new IHwmDeviceMgr();

    public static IHwmDeviceMgr getInstance() {
        return INSTANCE;
    }

    public int setConfDeviceResultCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public int setConfDeviceNotifyCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public String getCameraDevices() {
        return null;
    }

    public int getCameraState() {
        return SDK_UNAVAILABLE;
    }

    public int getMaxCaptureCapability(int cameraId) {
        return SDK_UNAVAILABLE;
    }

    public boolean getMicState() {
        return false;
    }

    public boolean getSpeakState() {
        return false;
    }

    public int getUsingCameraPosition() {
        return SDK_UNAVAILABLE;
    }

    public int modifyCameraOrient(DeviceOrient deviceOrient) {
        return SDK_UNAVAILABLE;
    }

    public int modifyCameraRotation(int rotation) {
        return SDK_UNAVAILABLE;
    }

    public int muteMicrophone(boolean mute) {
        return SDK_UNAVAILABLE;
    }

    public int muteSpeaker(boolean mute) {
        return SDK_UNAVAILABLE;
    }

    public int openCamera(boolean open) {
        return SDK_UNAVAILABLE;
    }

    public int switchCamera() {
        return SDK_UNAVAILABLE;
    }

    public int setCameraMirrorType(CameraPosition position, CameraMirrorType mirrorType) {
        return SDK_UNAVAILABLE;
    }

    public int enableExternalVideoCapture(boolean enable) {
        return SDK_UNAVAILABLE;
    }

    public int setVideoCaptureInput(VideoFrameParam param, byte[] data, int dataSize) {
        return SDK_UNAVAILABLE;
    }

    public int enableBeauty(boolean enable) {
        return SDK_UNAVAILABLE;
    }

    public int enableLocalAudio(AudioIOType audioIOType, boolean open) {
        return SDK_UNAVAILABLE;
    }

    public int enableHowlingDetection(boolean open) {
        return SDK_UNAVAILABLE;
    }

    public int enableHowlingSuppression(boolean open) {
        return SDK_UNAVAILABLE;
    }

    public int dealSimCall(SimCallPhase simCallPhase) {
        return SDK_UNAVAILABLE;
    }
}
