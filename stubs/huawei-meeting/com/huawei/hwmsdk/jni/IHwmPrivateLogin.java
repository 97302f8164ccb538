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

    public int setPrivateLoginResultCallback(long arg0) {
        return SDK_UNAVAILABLE;
    }

    public int setPrivateLoginNotifyCallback(long arg0) {
        return SDK_UNAVAILABLE;
    }

    public int acceptCorpApplicant(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public int acceptCorpApplicantAll() {
        return SDK_UNAVAILABLE;
    }

    public int activeByCode(DeviceActiveInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int bindAccountByWeChat(BindWechatInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int cancelCorp(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public int changeRegisterPwd(RegisterPwdParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int changeUserConfigInfo(UserCfgParamList arg0) {
        return SDK_UNAVAILABLE;
    }

    public int changeUserInfo(UserInfoParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int checkSlider(CheckSliderInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int checkVerifyCode(CheckVerifyCodeParam arg0) {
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

    public int getSSOAuthorizeUrl(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public String getUserConfigInfo() {
        return null;
    }

    public String getVmrInfoList() {
        return null;
    }

    public int loginByAccount(AccountAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByAppIdPrivate(AppIdAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByAuthCode(AuthCodeAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByMiddleToken(MiddleTokenAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByNonce(NonceAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByRegister(RegisterAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginBySSO(SSOAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByUsgToken(UsgTokenAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByVerifyCode(VerifyCodeAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginByWechat(WechatAuthInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int loginPrivate(LoginInfoPrivate arg0) {
        return SDK_UNAVAILABLE;
    }

    public int queryActiveQrCode(DeviceActiveInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int queryActiveQrCodeDetail(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public int queryCorpApplicantList(QueryCorpApplicantListParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int queryInvitationCode(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public int queryRegionInfo(QueryRegionInfoParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int refreshAccessToken() {
        return SDK_UNAVAILABLE;
    }

    public int refreshMiddleGroundToken() {
        return SDK_UNAVAILABLE;
    }

    public int registerCorp(RegisterCorpParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int registerRequestVerifyCode(RegisterVerifyInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int rejectCorpApplicant(String arg0) {
        return SDK_UNAVAILABLE;
    }

    public int rejectCorpApplicantAll() {
        return SDK_UNAVAILABLE;
    }

    public int removeDeviceBinding() {
        return SDK_UNAVAILABLE;
    }

    public int reportSipRegisterStatus(SipRegisterStatus arg0) {
        return SDK_UNAVAILABLE;
    }

    public int requestSlider(RequestSliderInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int resetPassword(ResetPasswordParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int sendReqVerifyCode(ReqVerifyCodeParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int setClientType(ClientInfo arg0) {
        return SDK_UNAVAILABLE;
    }

    public int setLatestConfNoticeChecked() {
        return SDK_UNAVAILABLE;
    }

    public int submitNssSurveyResult(LoginNssSurveyParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int submitShowNssSurvey(LoginNssSurveyParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int userRegister(UserRegParam arg0) {
        return SDK_UNAVAILABLE;
    }

    public int userRegisterPreVerify(PreVerifyParam arg0) {
        return SDK_UNAVAILABLE;
    }
}
