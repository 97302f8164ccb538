// Stand-in for the Huawei meeting SDK's native facade IHwmConfMgr (com.huawei.hwmsdk.jni): the
// native meeting engine can't be had here; every request is refused with SDK_UNAVAILABLE, so the
// callers report the failure through their callbacks, and queries answer empty.
package com.huawei.hwmsdk.jni;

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
import com.huawei.hwmsdk.model.result.SupportCapability;

public class IHwmConfMgr {
    public static final int SDK_UNAVAILABLE = 1;
    private static final IHwmConfMgr INSTANCE = new IHwmConfMgr();

    public static IHwmConfMgr getInstance() {
        return INSTANCE;
    }

    public int setConfMgrResultCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public int setConfMgrNotifyCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public int createConf(CreateConfParam createConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int cancelConf(CancelConfParam cancelConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int modifyConf(ModifyConfParam modifyConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int rejectConf(int rejectReason) {
        return SDK_UNAVAILABLE;
    }

    public int acceptConf(AcceptConfParam acceptConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int bookConf(BookConfParam bookConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int bookCycleConf(BookCycleConfParam bookCycleConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int modifyCycleConf(ModifyCycleConfParam modifyCycleConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int cancelCycleConf(CancelCycleConfParam cancelCycleConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int modifySubCycleConf(ModifySubCycleConfParam modifySubCycleConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int cancelSubCycleConf(CancelSubCycleConfParam cancelSubCycleConfParam) {
        return SDK_UNAVAILABLE;
    }

    public int queryVmrInfo() {
        return SDK_UNAVAILABLE;
    }

    public int modifyVmrInfo(ModifyVmrParam modifyVmrParam) {
        return SDK_UNAVAILABLE;
    }

    public int joinConfById(JoinConfByIdParam param) {
        return SDK_UNAVAILABLE;
    }

    public int joinConfAnonymouslyById(AnonymousJoinConfParam param) {
        return SDK_UNAVAILABLE;
    }

    public int queryConfInfo(String confId) {
        return SDK_UNAVAILABLE;
    }

    public String getConfListInfo() {
        return null;
    }

    public String getWaitingRoomManagerList() {
        return null;
    }

    public String getWaitingRoomDynamicInfo() {
        return null;
    }

    public boolean isInConf() {
        return false;
    }

    public int clearConfCache() {
        return SDK_UNAVAILABLE;
    }

    public int setClientCapability(SupportCapability capability) {
        return SDK_UNAVAILABLE;
    }

    public int setIvrLanguage(String language) {
        return SDK_UNAVAILABLE;
    }
}
