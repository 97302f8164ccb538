// Stand-in for the Huawei meeting SDK's native facade IHwmPrivateLogin (com.huawei.hwmsdk.jni): the
// native meeting engine can't be had here; every request is refused with SDK_UNAVAILABLE, so the
// callers report the failure through their callbacks, and queries answer empty.
package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.model.param.CheckVerifyCodeParam;
import com.huawei.hwmsdk.model.param.LoginNssSurveyParam;
import com.huawei.hwmsdk.model.param.PreVerifyParam;
import com.huawei.hwmsdk.model.param.QueryCorpApplicantListParam;
import com.huawei.hwmsdk.model.param.QueryRegionInfoParam;
import com.huawei.hwmsdk.model.param.RegisterCorpParam;
import com.huawei.hwmsdk.model.param.RegisterPwdParam;
import com.huawei.hwmsdk.model.param.ReqVerifyCodeParam;
import com.huawei.hwmsdk.model.param.ResetPasswordParam;
import com.huawei.hwmsdk.model.param.UserInfoParam;
import com.huawei.hwmsdk.model.param.UserRegParam;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AuthCodeAuthInfo;
import com.huawei.hwmsdk.model.result.BindWechatInfo;
import com.huawei.hwmsdk.model.result.CheckSliderInfo;
import com.huawei.hwmsdk.model.result.ClientInfo;
import com.huawei.hwmsdk.model.result.DeviceActiveInfo;
import com.huawei.hwmsdk.model.result.LoginInfoPrivate;
import com.huawei.hwmsdk.model.result.MiddleTokenAuthInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterVerifyInfo;
import com.huawei.hwmsdk.model.result.RequestSliderInfo;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.SipRegisterStatus;
import com.huawei.hwmsdk.model.result.UserCfgParamList;
import com.huawei.hwmsdk.model.result.UsgTokenAuthInfo;
import com.huawei.hwmsdk.model.result.VerifyCodeAuthInfo;
import com.huawei.hwmsdk.model.result.WechatAuthInfo;

public class IHwmPrivateLogin {
    public static final int SDK_UNAVAILABLE = 1;
    private static final IHwmPrivateLogin INSTANCE = new IHwmPrivateLogin();

    public static IHwmPrivateLogin getInstance() {
        return INSTANCE;
    }

    public int setPrivateLoginResultCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public int setPrivateLoginNotifyCallback(long callbackPointer) {
        return SDK_UNAVAILABLE;
    }

    public int acceptCorpApplicant(String info) {
        return SDK_UNAVAILABLE;
    }

    public int acceptCorpApplicantAll() {
        return SDK_UNAVAILABLE;
    }

    public int activeByCode(DeviceActiveInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int bindAccountByWeChat(BindWechatInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int cancelCorp(String info) {
        return SDK_UNAVAILABLE;
    }

    public int changeRegisterPwd(RegisterPwdParam info) {
        return SDK_UNAVAILABLE;
    }

    public int changeUserConfigInfo(UserCfgParamList info) {
        return SDK_UNAVAILABLE;
    }

    public int changeUserInfo(UserInfoParam info) {
        return SDK_UNAVAILABLE;
    }

    public int checkSlider(CheckSliderInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int checkVerifyCode(CheckVerifyCodeParam info) {
        return SDK_UNAVAILABLE;
    }

    public String getConfigInfo() {
        return null;
    }

    public int getDeviceResource() {
        return SDK_UNAVAILABLE;
    }

    public String getLatestConfNoticeInfo() {
        return null;
    }

    public String getLoginPrivateStateInfo() {
        return null;
    }

    public int getSSOAuthorizeUrl(String info) {
        return SDK_UNAVAILABLE;
    }

    public String getUserConfigInfo() {
        return null;
    }

    public String getVmrInfoList() {
        return null;
    }

    public int loginByAccount(AccountAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByAppIdPrivate(AppIdAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByAuthCode(AuthCodeAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByMiddleToken(MiddleTokenAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByNonce(NonceAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByRegister(RegisterAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginBySSO(SSOAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByUsgToken(UsgTokenAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByVerifyCode(VerifyCodeAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginByWechat(WechatAuthInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int loginPrivate(LoginInfoPrivate info) {
        return SDK_UNAVAILABLE;
    }

    public int queryActiveQrCode(DeviceActiveInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int queryActiveQrCodeDetail(String qrCodeId) {
        return SDK_UNAVAILABLE;
    }

    public int queryCorpApplicantList(QueryCorpApplicantListParam info) {
        return SDK_UNAVAILABLE;
    }

    public int queryInvitationCode(String info) {
        return SDK_UNAVAILABLE;
    }

    public int queryRegionInfo(QueryRegionInfoParam info) {
        return SDK_UNAVAILABLE;
    }

    public int refreshAccessToken() {
        return SDK_UNAVAILABLE;
    }

    public int refreshMiddleGroundToken() {
        return SDK_UNAVAILABLE;
    }

    public int registerCorp(RegisterCorpParam info) {
        return SDK_UNAVAILABLE;
    }

    public int registerRequestVerifyCode(RegisterVerifyInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int rejectCorpApplicant(String info) {
        return SDK_UNAVAILABLE;
    }

    public int rejectCorpApplicantAll() {
        return SDK_UNAVAILABLE;
    }

    public int removeDeviceBinding() {
        return SDK_UNAVAILABLE;
    }

    public int reportSipRegisterStatus(SipRegisterStatus info) {
        return SDK_UNAVAILABLE;
    }

    public int requestSlider(RequestSliderInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int resetPassword(ResetPasswordParam info) {
        return SDK_UNAVAILABLE;
    }

    public int sendReqVerifyCode(ReqVerifyCodeParam info) {
        return SDK_UNAVAILABLE;
    }

    public int setClientType(ClientInfo info) {
        return SDK_UNAVAILABLE;
    }

    public int setLatestConfNoticeChecked() {
        return SDK_UNAVAILABLE;
    }

    public int submitNssSurveyResult(LoginNssSurveyParam loginNssSurveyParam) {
        return SDK_UNAVAILABLE;
    }

    public int submitShowNssSurvey(LoginNssSurveyParam loginNssSurveyParam) {
        return SDK_UNAVAILABLE;
    }

    public int userRegister(UserRegParam info) {
        return SDK_UNAVAILABLE;
    }

    public int userRegisterPreVerify(PreVerifyParam info) {
        return SDK_UNAVAILABLE;
    }
}
