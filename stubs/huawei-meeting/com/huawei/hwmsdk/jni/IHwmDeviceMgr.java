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

    public int setConfDeviceResultCallback(long arg0) {
        return SDK_UNAVAILABLE;
    }

    public int setConfDeviceNotifyCallback(long arg0) {
        return SDK_UNAVAILABLE;
    }

    public String getCameraDevices() {
        return null;
    }

    public int getCameraState() {
        return SDK_UNAVAILABLE;
    }

    public int getMaxCaptureCapability(int arg0) {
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

    public int modifyCameraOrient(DeviceOrient arg0) {
        return SDK_UNAVAILABLE;
    }

    public int modifyCameraRotation(int arg0) {
        return SDK_UNAVAILABLE;
    }

    public int muteMicrophone(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int muteSpeaker(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int openCamera(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int switchCamera() {
        return SDK_UNAVAILABLE;
    }

    public int setCameraMirrorType(CameraPosition arg0, CameraMirrorType arg1) {
        return SDK_UNAVAILABLE;
    }

    public int enableExternalVideoCapture(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int setVideoCaptureInput(VideoFrameParam arg0, byte[] arg1, int arg2) {
        return SDK_UNAVAILABLE;
    }

    public int enableBeauty(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int enableLocalAudio(AudioIOType arg0, boolean arg1) {
        return SDK_UNAVAILABLE;
    }

    public int enableHowlingDetection(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int enableHowlingSuppression(boolean arg0) {
        return SDK_UNAVAILABLE;
    }

    public int dealSimCall(SimCallPhase arg0) {
        return SDK_UNAVAILABLE;
    }
}
