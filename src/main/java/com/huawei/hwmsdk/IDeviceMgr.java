/*
 * Wraps a native device manager singleton for camera, microphone, speaker, beauty, howling and
 * SIM-call control, turning its integer codes into SDKERR values and its JSON camera list into
 * objects. Construction registers two native callback wrappers, each built around one of this
 * class's callback lists, so listeners added later through addConfDeviceNotifyCallback go into the
 * same list object the notify wrapper was given. Most control methods share one pattern: time the
 * native call with the wall clock, log an error when it takes over 1000 ms, and map the returned
 * int through SDKERR.enumOf. Audio route queries and switching go through AudioRouteHelper instead
 * of the native manager.
 */
package com.huawei.hwmsdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.IConfDeviceResultCallback;
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CameraMirrorType;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.DeviceOrient;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SimCallPhase;
import com.huawei.hwmsdk.jni.IHwmDeviceMgr;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceResultCallback;
import com.huawei.hwmsdk.model.param.VideoFrameParam;
import com.huawei.hwmsdk.model.result.CameraDetailInfo;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class IDeviceMgr extends SdkApi {
    /**
     * Result listeners, created at declaration so the list exists before the constructor hands it
     * to the result callback wrapper; no method in this class adds to or removes from it.
     */
    public CopyOnWriteArrayList<IHwmConfDeviceResultCallback> mConfDeviceResultCallbacks =
            new CopyOnWriteArrayList<>();

    /**
     * Notification listeners changed through addConfDeviceNotifyCallback and
     * removeConfDeviceNotifyCallback; being copy-on-write, a traversal already in progress keeps
     * its snapshot while listeners are added or removed.
     */
    public CopyOnWriteArrayList<IHwmConfDeviceNotifyCallback> mConfDeviceNotifyCallbacks;

    /**
     * mCPointer is handed to SdkApi before either native registration happens.
     */
    public IDeviceMgr(long mCPointer) {
        super(mCPointer);
        //设备信息结果回调注册
        IHwmDeviceMgr.getInstance().setConfDeviceResultCallback(new
                IConfDeviceResultCallback(mConfDeviceResultCallbacks).getcPointer());
        // Must be assigned before the notify wrapper below is built; otherwise the wrapper would
        // be given null instead of the list that add and remove later change.
        mConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
        //设备信息异步回调注册
        IHwmDeviceMgr.getInstance().setConfDeviceNotifyCallback(new
                IConfDeviceNotifyCallback(mConfDeviceNotifyCallbacks).getcPointer());
    }

    /**
     * 获取当前myDeviceIndicator用的设备当前选择的音频路由
     *
     * @return AudioRouteType 音频路由类型
     */
    public AudioRouteType getAudioRoute() {
        return AudioRouteHelper.getAudioRoute();
    }

    /**
     * 获取当前myDeviceIndicator用的设备所有可用摄像头信息列表
     *
     * @return List<CameraDetailInfo> 摄像头信息列表<get方法获取参见 {@link CameraDetailInfo}
     */
    public List<CameraDetailInfo> getCameraDevices() {
        // The native side returns a JSON string whose camera entries sit under the key result.
        String json = IHwmDeviceMgr.getInstance().getCameraDevices();
        try {
            JSONObject content = new JSONObject(json);
            // optJSONArray yields null both when result is absent and when it is not an array, and
            // both cases fall to the empty list.
            JSONArray jsonArray = content.optJSONArray("result");
            if (jsonArray != null) {
                // The anonymous subclass keeps the full generic type List<CameraDetailInfo> at
                // runtime, so the parser knows to build CameraDetailInfo elements despite erasure.
                Type type = new TypeToken<List<CameraDetailInfo>>() {
                }.getType();
                return GsonUtil.fromJson(jsonArray.toString(), type);
            } else {
                // Collections.emptyList is immutable, so callers must not add to the list returned
                // on this path.
                return Collections.emptyList();
            }
        } catch (JSONException e) {
            // A malformed payload is logged and reported as no cameras rather than thrown to the
            // caller.
            HCLog.e("SDK", " error: " + e.toString());
            return Collections.emptyList();
        }
    }

    /**
     * 获取当前myDeviceIndicator用的设备是否正在使用正被占用
     *
     * @return DeviceStatus 摄像头状态
     */
    public DeviceStatus getCameraState() {
        return DeviceStatus.enumOf(IHwmDeviceMgr.getInstance().getCameraState());
    }

    /**
     * 获取当前myDeviceIndicator用的设备摄像头最大采集能力
     *
     * @param cameraId 摄像头ID
     * @return 摄像头最大采集能力
     */
    public int getMaxCaptureCapability(int cameraId) {
        // Only calls longer than 1000 ms are logged: a call starting at 5000 and ending at 6200
        // logs spent 1200, while one taking exactly 1000 ms stays silent. Unlike the other timed
        // methods, the raw int is returned with no SDKERR mapping.
        long start = System.currentTimeMillis();
        int res = IHwmDeviceMgr.getInstance().getMaxCaptureCapability(cameraId);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "getMaxCaptureCapability spent " + (end - start));
        }
        return res;
    }

    /**
     * 获取当前myDeviceIndicator用的设备是否正在使用麦克风
     *
     * @return boolean true: 正在使用; 反之
     */
    public boolean getMicState() {
        return IHwmDeviceMgr.getInstance().getMicState();
    }

    /**
     * 获取当前myDeviceIndicator用的设备是否正在使用扬声器
     *
     * @return boolean true: 正在使用; 反之
     */
    public boolean getSpeakState() {
        return IHwmDeviceMgr.getInstance().getSpeakState();
    }

    /**
     * 获取当前myDeviceIndicator用的设备正被占用的摄像头
     *
     * @return CameraPosition 摄像头位置类型
     */
    public CameraPosition getUsingCameraPosition() {
        return CameraPosition.enumOf(IHwmDeviceMgr.getInstance().getUsingCameraPosition());
    }

    /**
     * 修改当前myDeviceIndicator用的设备图片渲染方向
     *
     * @param deviceOrient 设置值<get方法获取参见 {@link DeviceOrient}
     */
    public SDKERR modifyCameraOrient(DeviceOrient deviceOrient) {
        long start = System.currentTimeMillis();
        // The enum is passed straight to the native layer and the returned code is mapped by
        // SDKERR.enumOf below.
        int res = IHwmDeviceMgr.getInstance().modifyCameraOrient(deviceOrient);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "modifyCameraOrient spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 修改当前myDeviceIndicator用的设备旋转角度
     *
     * @param rotation 数值旋转值
     */
    public SDKERR modifyCameraRotation(int rotation) {
        long start = System.currentTimeMillis();
        // rotation is forwarded as given; no range check or normalization happens in Java.
        int res = IHwmDeviceMgr.getInstance().modifyCameraRotation(rotation);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "modifyCameraRotation spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 切换当前usingDeviceInfo用的麦克风采集
     *
     * @param mute true :mute麦克风; 反之
     * @return SDKERR
     */
    public SDKERR muteMicrophone(boolean mute) {
        long start = System.currentTimeMillis();
        // Same timing and mapping as the other control methods; the log label names this method so
        // slow calls can be told apart in the log.
        int res = IHwmDeviceMgr.getInstance().muteMicrophone(mute);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "muteMicrophone spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 切换当前usingDeviceInfo用的扬声器
     *
     * @param mute true:mute扬声器; 反之
     * @return SDKERR
     */
    public SDKERR muteSpeaker(boolean mute) {
        long start = System.currentTimeMillis();
        int res = IHwmDeviceMgr.getInstance().muteSpeaker(mute);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "muteSpeaker spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 开启/关闭当前usingDeviceInfo用的摄像头
     *
     * @param open true:开启; 反之
     * @return SDKERR
     */
    public SDKERR openCamera(boolean open) {
        long start = System.currentTimeMillis();
        // open false goes through the same native entry, so closing is timed and mapped exactly
        // like opening.
        int res = IHwmDeviceMgr.getInstance().openCamera(open);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "openCamera spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 切换当前设备摄像头
     *
     * @return SDKERR
     */
    public SDKERR switchCamera() {
        long start = System.currentTimeMillis();
        // Takes no camera argument; which camera becomes active is left entirely to the native
        // manager.
        int res = IHwmDeviceMgr.getInstance().switchCamera();
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "switchCamera spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 设置本地画面镜像类型
     *
     * @param position   摄像头位置
     * @param mirrorType 镜像类型
     * @return SDKERR
     */
    public SDKERR setCameraMirrorType(CameraPosition position, CameraMirrorType mirrorType) {
        long start = System.currentTimeMillis();
        // Both arguments are forwarded together in one native call.
        int res = IHwmDeviceMgr.getInstance().setCameraMirrorType(position, mirrorType);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "setCameraMirrorType spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 添加设备信息异步回调
     *
     * @param deviceCallback 回调IHwmConfDeviceNotifyCallback
     */
    public synchronized void addConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback deviceCallback) {
        // synchronized makes the contains check and the add one step against concurrent add and
        // remove calls, so a listener is never stored twice; null is silently ignored.
        if (deviceCallback != null && !mConfDeviceNotifyCallbacks.contains(deviceCallback)) {
            mConfDeviceNotifyCallbacks.add(deviceCallback);
        }
    }

    /**
     * 移除设备信息异步回调
     *
     * @param deviceCallback 回调IHwmConfDeviceNotifyCallback
     */
    public synchronized void removeConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback deviceCallback) {
        // Removes the first equal entry; a listener that was never added, or null, leaves the list
        // unchanged.
        mConfDeviceNotifyCallbacks.remove(deviceCallback);
    }

    /**
     * 设置外部采集模式
     *
     * @param enable 是否启用外部采集 true：启用
     * @return SDKERR
     */
    public SDKERR enableExternalVideoCapture(boolean enable) {
        long start = System.currentTimeMillis();
        // The flag is forwarded as is; setVideoCaptureInput is the method in this class that
        // carries frames into the SDK.
        int res = IHwmDeviceMgr.getInstance().enableExternalVideoCapture(enable);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "enableExternalVideoCapture spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 外部采集的数据传入SDK
     *
     * @param param    视频信息参数
     * @param data     实际图像数据
     * @param dataSize 实际数据长度
     * @return SDKERR
     */
    public SDKERR setVideoCaptureInput(VideoFrameParam param, byte[] data, int dataSize) {
        long start = System.currentTimeMillis();
        // dataSize travels separately from data and nothing here compares it with data.length;
        // since this runs per frame, every frame slower than 1000 ms gets its own log line.
        int res = IHwmDeviceMgr.getInstance().setVideoCaptureInput(param, data, dataSize);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "setVideoCaptureInput spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 开启美颜
     *
     * @param enable 是否开启美颜 true：开启
     * @return SDKERR
     */
    public SDKERR enableBeauty(boolean enable) {
        long start = System.currentTimeMillis();
        // Same timed pattern; the beauty switch returns only the mapped status, with no state kept
        // in this class.
        int res = IHwmDeviceMgr.getInstance().enableBeauty(enable);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "enableBeauty spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 切换当前音频通道
     *
     * @return SDKERR
     */
    public SDKERR changeAudioRouter() {
        // Delegates to AudioRouteHelper like getAudioRoute, so this switch is neither timed nor
        // logged here.
        return AudioRouteHelper.changeAudioRouter();
    }

    /**
     * 添加打开麦克风/扬声器
     *
     * @param open true: 打开; 反之
     * @return SDKERR
     */
    public SDKERR enableLocalAudio(AudioIOType audioIOType, boolean open) {
        long start = System.currentTimeMillis();
        // audioIOType selects which side the open flag applies to, and both go to the native layer
        // in one call.
        int res = IHwmDeviceMgr.getInstance().enableLocalAudio(audioIOType, open);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "enableLocalAudio spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 开启/关闭啸叫检测
     *
     * @param open true: 开启
     * @return SDKERR
     */
    public SDKERR enableHowlingDetection(boolean open) {
        long start = System.currentTimeMillis();
        // Detection and suppression are separate native switches, each toggled by its own method.
        int res = IHwmDeviceMgr.getInstance().enableHowlingDetection(open);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "enableHowlingDetection spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 开启/关闭啸叫抑制
     *
     * @param open true: 开启
     * @return SDKERR
     */
    public SDKERR enableHowlingSuppression(boolean open) {
        long start = System.currentTimeMillis();
        // Same timed pattern as detection; neither method reads or sets the other's state in Java.
        int res = IHwmDeviceMgr.getInstance().enableHowlingSuppression(open);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "enableHowlingSuppression spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }

    /**
     * 处理SIM电话接入
     *
     * @param simCallPhase <参见 {@link SimCallPhase}>
     * @return SDKERR
     */
    public SDKERR dealSimCall(SimCallPhase simCallPhase) {
        long start = System.currentTimeMillis();
        // The phase value goes straight to the native manager and the result is mapped like every
        // other control call.
        int res = IHwmDeviceMgr.getInstance().dealSimCall(simCallPhase);
        long end = System.currentTimeMillis();
        if (end - start > 1000) {
            HCLog.e("SDK", "dealSimCall spent " + (end - start));
        }
        return SDKERR.enumOf(res);
    }
}
