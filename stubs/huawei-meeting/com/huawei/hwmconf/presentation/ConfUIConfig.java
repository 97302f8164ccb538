// Stand-in for the Huawei meeting SDK's ConfUIConfig (com.huawei.hwmconf): the state of the
// meeting screen: the meeting's type and the user's role, an incoming meeting, the last call.
package com.huawei.hwmconf.presentation;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;

public class ConfUIConfig {
    private static final ConfUIConfig INSTANCE = new ConfUIConfig();

    private ConfType confType = ConfType.NORMAL;
    private ConfRole confRole = ConfRole.ROLE_ATTENDEE;
    private boolean confIncoming;
    private ConfIncomingInfo confIncomingInfo;
    private boolean foreground;
    private CallRecordModel callRecordModel;

    /** The party of the last one-to-one call. */
    public static class CallRecordModel {
        private String number;
        private String name;
        private String calleeUuid;
        private String thirdAccountId;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getCalleeUuid() {
            return calleeUuid;
        }

        public String getThirdAccountId() {
            return thirdAccountId;
        }
    }

    public static ConfUIConfig getInstance() {
        return INSTANCE;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public void setConfRole(ConfRole confRole) {
        this.confRole = confRole;
    }

    public void setConfIncoming(boolean confIncoming) {
        this.confIncoming = confIncoming;
    }

    public void setConfIncomingInfo(ConfIncomingInfo info) {
        this.confIncomingInfo = info;
        this.confIncoming = info != null;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public CallRecordModel getCallRecordModel() {
        return callRecordModel;
    }
}
