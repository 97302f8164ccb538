/*
 * Wraps the native conference manager behind a Java API: most methods register a result callback
 * under a string key with CallbackManager, start the native operation, and report a synchronous
 * rejection straight back to the caller. The constructor connects two shared listener lists to the
 * native layer, one for operation results and one for notifications; the notification list can be
 * changed later through the add and remove methods. A second group of methods is synchronous: they
 * parse JSON returned by the native layer into model objects, or turn native return codes into
 * SDKERR values. Every native call is timed, and calls over one second are logged as errors.
 */
package com.huawei.hwmsdk;

import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.callback.IConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.IConfMgrResultCallback;
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.RenderHelper;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmConfMgr;
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrResultCallback;
import com.huawei.hwmsdk.model.param.AcceptConfParam;
import com.huawei.hwmsdk.model.param.AnonymousJoinConfParam;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.BookCycleConfParam;
import com.huawei.hwmsdk.model.param.CancelConfParam;
import com.huawei.hwmsdk.model.param.CancelCycleConfParam;
import com.huawei.hwmsdk.model.param.CancelSubCycleConfParam;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.param.ModifyConfParam;
import com.huawei.hwmsdk.model.param.ModifyCycleConfParam;
import com.huawei.hwmsdk.model.param.ModifySubCycleConfParam;
import com.huawei.hwmsdk.model.param.ModifyVmrParam;
import com.huawei.hwmsdk.model.result.AcceptConfResultInfo;
import com.huawei.hwmsdk.model.result.ConfDetail;
import com.huawei.hwmsdk.model.result.ConfListItem;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.SupportCapability;
import com.huawei.hwmsdk.model.result.VmrInfo;
import com.huawei.hwmsdk.model.result.VmrInfoList;
import com.huawei.hwmsdk.model.result.WaitingRoomDynamicInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * One instance is tied to the native handle passed to the constructor, and all work goes through
 * the IHwmConfMgr singleton.
 */
public class IConfMgr extends SdkApi {

    /**
     * Created where it is declared, so it already exists when the constructor hands it to the
     * result callback wrapper. Only the constructor and that wrapper use it here.
     */
    public CopyOnWriteArrayList<IHwmConfMgrResultCallback> mConfMgrResultCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Assigned in the constructor rather than where it is declared. It must be non-null before the
     * notify wrapper is built, or the wrapper would receive null instead of the list.
     */
    public CopyOnWriteArrayList<IHwmConfMgrNotifyCallback> mConfMgrNotifyCallbacks;

    public IConfMgr(long cPointer) {
        super(cPointer);

        // The wrapper keeps a reference to the list, not a copy of its contents. Only its native
        // pointer is passed to the native layer, so listeners added to the list later still belong
        // to the registered wrapper.
        IHwmConfMgr.getInstance().setConfMgrResultCallback(
                new IConfMgrResultCallback(mConfMgrResultCallbacks).getcPointer());


        // This assignment must come before the wrapper on the next statement is built.
        mConfMgrNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmConfMgr.getInstance().setConfMgrNotifyCallback(
                new IConfMgrNotifyCallback(mConfMgrNotifyCallbacks).getcPointer());

        // These getters run only once, during construction, and their return values are discarded.
        NativeSDK.getConfCtrlApi();
        PrivateNativeSDK.getPrivateConfMgrApi();
        NativeSDK.getConfStateApi();
        PrivateNativeSDK.getPrivateConfStateApi();
        NativeSDK.getDeviceMgrApi();
        PrivateNativeSDK.getPrivateDeviceMgrApi();
    }

    /**
     * 创建会议
     * @param createConfParam 创建会议参数
     * @param callback 异步结果回调
     */
    public void createConf(CreateConfParam createConfParam, SdkCallback<CreateConfResult> callback) {

        // The callback is registered before the native call, so it is already in place if the
        // result arrives while the call is still running. The key must match the one used in
        // removeCallback below.
        CallbackManager.getInstance().putCallback("createConf", callback);

        // Wall-clock timing of the blocking native call. For example, a call that takes 1200 ms
        // logs "createConf spent 1200", while one that takes 1000 ms or less logs nothing.
        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().createConf(createConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "createConf spent " + spentTime);
        }
        // Zero means the native layer accepted the request, and the registered callback is left
        // for the asynchronous reply. Any other code is rejected at once.
        if (retCode != 0) {
            // The callback is removed before onFailed runs, so a failed request leaves nothing
            // registered under its key. A null callback is still put and removed; only the
            // notification step is skipped.
            CallbackManager.getInstance().removeCallback(callback, "createConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消会议
     * @param cancelConfParam 取消会议参数
     * @param callback 异步结果回调
     */
    public void cancelConf(CancelConfParam cancelConfParam, SdkCallback<Void> callback) {

        // Same flow as createConf: register, call the native layer, and undo the registration on a
        // nonzero code.
        CallbackManager.getInstance().putCallback("cancelConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().cancelConf(cancelConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "cancelConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 修改会议
     * @param modifyConfParam 修改会议参数
     * @param callback 异步结果回调
     */
    public void modifyConf(ModifyConfParam modifyConfParam, SdkCallback<Void> callback) {

        CallbackManager.getInstance().putCallback("modifyConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().modifyConf(modifyConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "modifyConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 拒绝入会
     * @param rejectReason 拒绝原因
     * @param callback 异步结果回调
     */
    public void rejectConf(int rejectReason, SdkCallback<Void> callback) {

        CallbackManager.getInstance().putCallback("rejectConf", callback);

        // Rendering, the DynamicModelManager and audio routing are reset before the native reject.
        // They stay reset even if the native call then returns an error.
        RenderHelper.unInit();
        DynamicModelManager.getInstance().resume();
        AudioRouteHelper.setOutCall();

        long startTime = System.currentTimeMillis();
        // The reject reason is passed to the native layer unchanged.
        int retCode = IHwmConfMgr.getInstance().rejectConf(rejectReason);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "rejectConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "rejectConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 接受入会
     * @param acceptConfParam 接受入会参数
     * @param callback 异步结果回调
     */
    public void acceptConf(AcceptConfParam acceptConfParam, SdkCallback<AcceptConfResultInfo> callback) {

        // Unlike rejectConf, accepting leaves rendering and audio routing alone and only forwards
        // the parameters.
        CallbackManager.getInstance().putCallback("acceptConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().acceptConf(acceptConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "acceptConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "acceptConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 预约会议
     * @param bookConfParam 预约会议参数
     * @param callback 异步结果回调
     */
    public void bookConf(BookConfParam bookConfParam, SdkCallback<CreateConfResult> callback) {

        // Booking returns the same CreateConfResult type as createConf. The only difference is the
        // key and the native method, so the two keys must stay distinct.
        CallbackManager.getInstance().putCallback("bookConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().bookConf(bookConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "bookConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "bookConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 预约周期会议
     * @param bookCycleConfParam 预约周期会议参数
     * @param callback 异步结果回调
     */
    public void bookCycleConf(BookCycleConfParam bookCycleConfParam, SdkCallback<CreateConfResult> callback) {

        // Uses its own key, so a single booking and a cycle booking in flight at the same time do
        // not overwrite each other's registrations.
        CallbackManager.getInstance().putCallback("bookCycleConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().bookCycleConf(bookCycleConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "bookCycleConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "bookCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 修改周期会议
     * @param modifyCycleConfParam 修改周期会议参数
     * @param callback 异步结果回调
     */
    public void modifyCycleConf(ModifyCycleConfParam modifyCycleConfParam, SdkCallback<Void> callback) {

        // Modifies the whole cycle conference. Sub-conference changes go through
        // modifySubCycleConf under a separate key.
        CallbackManager.getInstance().putCallback("modifyCycleConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().modifyCycleConf(modifyCycleConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "modifyCycleConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消周期会议
     * @param cancelCycleConfParam 取消周期会议参数
     * @param callback 异步结果回调
     */
    public void cancelCycleConf(CancelCycleConfParam cancelCycleConfParam, SdkCallback<Void> callback) {

        // Same synchronous-failure handling as the other cancel operations.
        CallbackManager.getInstance().putCallback("cancelCycleConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().cancelCycleConf(cancelCycleConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "cancelCycleConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 修改周期会议下的子会议
     * @param modifySubCycleConfParam 修改周期会议下的子会议参数
     * @param callback 异步结果回调
     */
    public void modifySubCycleConf(ModifySubCycleConfParam modifySubCycleConfParam, SdkCallback<Void> callback) {

        // A sub-conference of a cycle has its own key, separate from modifyCycleConf.
        CallbackManager.getInstance().putCallback("modifySubCycleConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().modifySubCycleConf(modifySubCycleConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "modifySubCycleConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifySubCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消周期会议下的子会议
     * @param cancelSubCycleConfParam 取消周期会议下的子会议参数
     * @param callback 异步结果回调
     */
    public void cancelSubCycleConf(CancelSubCycleConfParam cancelSubCycleConfParam, SdkCallback<Void> callback) {

        // A failure here reports only an SDKERR, with no other detail.
        CallbackManager.getInstance().putCallback("cancelSubCycleConf", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().cancelSubCycleConf(cancelSubCycleConfParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "cancelSubCycleConf spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelSubCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * VMR查询
     * @param callback 异步结果回调
     */
    public void queryVmrInfo(final SdkCallbackWithTwoSuccessData<VmrInfo, VmrInfoList> callback) {

        // No parameters are sent to the native layer. The callback expects two success values, but
        // a synchronous failure delivers only an error code through onFailed.
        CallbackManager.getInstance().putCallback("queryVmrInfo", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().queryVmrInfo();
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryVmrInfo spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "queryVmrInfo");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * VMR修改
     * @param modifyVmrParam 修改VMR参数
     * @param callback 异步结果回调
     */
    public void modifyVmrInfo(ModifyVmrParam modifyVmrParam, final SdkCallback<Void> callback) {

        // The callback is declared final but is used only in this method, so the modifier has no
        // effect on behaviour.
        CallbackManager.getInstance().putCallback("modifyVmrInfo", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().modifyVmrInfo(modifyVmrParam);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "modifyVmrInfo spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyVmrInfo");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 通过会议ID入会
     * @param param 入会参数
     * @param callback 异步结果回调
     */
    public void joinConfById(JoinConfByIdParam param, final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        // The callback type can carry failure details as well as an error code.
        CallbackManager.getInstance().putCallback("joinConfById", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().joinConfById(param);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "joinConfById spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfById");
            if (callback != null) {
                // A synchronous rejection has no failure details, so null is passed as the error
                // data. Callers must accept null in that argument.
                callback.onFailed(SDKERR.enumOf(retCode), null);
            }
        }
    }

    /**
     * 游客通过会议ID入会
     * @param param 游客入会参数
     * @param callback 异步结果回调
     */
    public void joinConfAnonymouslyById(AnonymousJoinConfParam param, final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        // Same flow as joinConfById, with its own key and native entry point for anonymous joins.
        CallbackManager.getInstance().putCallback("joinConfAnonymouslyById", callback);

        long startTime = System.currentTimeMillis();
        int retCode = IHwmConfMgr.getInstance().joinConfAnonymouslyById(param);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "joinConfAnonymouslyById spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfAnonymouslyById");
            if (callback != null) {
                // The error data is null here too, for the same reason as in joinConfById.
                callback.onFailed(SDKERR.enumOf(retCode), null);
            }
        }
    }

    /**
     * 查询会议信息
     * @param confId 会议id
     * @param callback 会议详情
     */
    public void queryConfInfo(String confId, final SdkCallback<ConfDetail> callback) {
        CallbackManager.getInstance().putCallback("queryConfInfo", callback);

        long startTime = System.currentTimeMillis();
        // The conference id is passed unchanged. Any check on an empty or null id happens in the
        // native layer.
        int retCode = IHwmConfMgr.getInstance().queryConfInfo(confId);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryConfInfo spent " + spentTime);
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "queryConfInfo");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 获取会议列表
     * @return 会议列表
     */
    public List<ConfListItem> getConfListInfo() {
        // Synchronous: the native layer returns a JSON object string, and the list is read from
        // its "result" array.
        String queryResult = IHwmConfMgr.getInstance().getConfListInfo();
        try {
            JSONObject result = new JSONObject(queryResult);
            // optJSONArray returns null when the key is missing or is not an array. That case
            // gives an empty list rather than an error.
            JSONArray jsonArray = result.optJSONArray("result");
            return (jsonArray != null) ? GsonUtil.fromJson(jsonArray.toString(), new TypeToken<List<ConfListItem>>() {
            }.getType()) : Collections.emptyList();
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return Collections.emptyList();
        }
    }

    /**
     * 获取候会室管理员列表
     * @return 候会室管理员信息
     */
    public List<WaitingRoomManagerInfo> getWaitingRoomManagerList() {
        // Same parsing scheme as getConfListInfo, read from the "result" array.
        String queryResult = IHwmConfMgr.getInstance().getWaitingRoomManagerList();
        try {
            JSONObject result = new JSONObject(queryResult);
            JSONArray jsonArray = result.optJSONArray("result");
            return (jsonArray != null) ? GsonUtil.fromJson(jsonArray.toString(), new TypeToken<List<WaitingRoomManagerInfo>>() {
            }.getType()) : Collections.emptyList();
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            // An immutable empty list is returned on failure, so callers must not add to it.
            return Collections.emptyList();
        }
    }

    /**
     * 获取候会室动态信息
     * @return 候会室动态信息
     */
    public WaitingRoomDynamicInfo getWaitingRoomDynamicInfo() {
        String queryResult = IHwmConfMgr.getInstance().getWaitingRoomDynamicInfo();
        try {
            JSONObject result = new JSONObject(queryResult);
            // The dynamic info is read from the "waitingRoomDynamicInfo" key as a single object,
            // not an array.
            JSONObject jsonObject = result.optJSONObject("waitingRoomDynamicInfo");
            // Unlike the list getters, this one returns null both when the key is missing and when
            // parsing fails. Callers must check for null.
            return (jsonObject != null) ? GsonUtil.fromJson(jsonObject.toString(), WaitingRoomDynamicInfo.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * 获取是否在会中
     * @return 是否在会中
     */
    public boolean isInConf() {

        // A synchronous query that goes through the same one-second slow-call logging as the
        // asynchronous operations.
        long startTime = System.currentTimeMillis();
        boolean inConf = IHwmConfMgr.getInstance().isInConf();
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "isInConf spent " + spentTime);
        }
        return inConf;
    }

    /**
     * 清除会议相关的缓存数据
     */
    public void clearConfCache() {

        long startTime = System.currentTimeMillis();
        // Synchronous with no return code, so a failure in the native layer is not reported here.
        IHwmConfMgr.getInstance().clearConfCache();
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "clearConfCache spent " + spentTime);
        }
    }

    /**
     * 添加会议通知回调接口
     * @param confMgrNotifyCallback 会议通知回调接口
     */
    synchronized public void addConfMgrNotifyCallback(IHwmConfMgrNotifyCallback confMgrNotifyCallback) {
        // Synchronized so that the contains check and the add act as one step against other add
        // and remove calls. This keeps duplicates out; null is ignored. Iterators over a
        // CopyOnWriteArrayList see a snapshot, so changes made here do not disturb an iteration
        // already in progress.
        if (confMgrNotifyCallback != null && !mConfMgrNotifyCallbacks.contains(confMgrNotifyCallback)) {
            mConfMgrNotifyCallbacks.add(confMgrNotifyCallback);
        }
    }

    /**
     * 移除会议回调接口
     * @param confMgrNotifyCallback 会议通知回调接口
     */
    synchronized public void removeConfMgrNotifyCallback(IHwmConfMgrNotifyCallback confMgrNotifyCallback) {
        // Removing a listener that is not present, or null, leaves the list unchanged.
        mConfMgrNotifyCallbacks.remove(confMgrNotifyCallback);
    }

    /**
     * 设置客户端能力
     * @param capability 客户端能力设置参数
     * @return 接口返回码
     */
    public SDKERR setClientCapability(SupportCapability capability) {

        long startTime = System.currentTimeMillis();
        // Synchronous: the native return code is returned to the caller as an SDKERR rather than
        // through a callback.
        int retCode = IHwmConfMgr.getInstance().setClientCapability(capability);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "setClientCapability spent " + spentTime);
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 设置IVR入会的语言
     * @param language 语言
     * @return 接口返回码
     */
    public SDKERR setIvrLanguage(String language) {
        long startTime = System.currentTimeMillis();
        // The language string is passed unchanged, and the native return code comes back as an
        // SDKERR.
        int retCode = IHwmConfMgr.getInstance().setIvrLanguage(language);
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "setIvrLanguage spent " + spentTime);
        }
        return SDKERR.enumOf(retCode);
    }
}
