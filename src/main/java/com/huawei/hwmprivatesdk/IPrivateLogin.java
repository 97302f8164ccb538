/*
 * Wraps a native private-login layer for account login, registration, verification codes, slider
 * checks, corporate applicants, device activation and user settings. The constructor hands two
 * listener lists to native callback wrappers. The asynchronous methods share one path: park the
 * SdkCallback in CallbackManager under the method's own name, call the IHwmPrivateLogin singleton,
 * log the call if it took over a second, and on a nonzero return code unregister the callback and
 * report the failure at once. The query getters parse a JSON string returned by the native call,
 * and the remaining setters return the native code as an SDKERR straight away.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateLoginNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateLoginResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginResultCallback;
import com.huawei.hwmsdk.model.param.CheckVerifyCodeParam;
import com.huawei.hwmsdk.model.param.LoginNssSurveyParam;
import com.huawei.hwmsdk.model.param.PreVerifyParam;
import com.huawei.hwmsdk.model.param.QueryCorpApplicantListParam;
import com.huawei.hwmsdk.model.param.QueryRegionInfoParam;
import com.huawei.hwmsdk.model.param.RegisterCorpParam;
import com.huawei.hwmsdk.model.param.RegisterPwdParam;
import com.huawei.hwmsdk.model.param.ReqVerifyCodeParam;
import com.huawei.hwmsdk.model.param.ResetPasswordParam;
import com.huawei.hwmsdk.model.param.UserConfigParam;
import com.huawei.hwmsdk.model.param.UserInfoParam;
import com.huawei.hwmsdk.model.param.UserRegParam;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.ActiveByCodeReturnInfo;
import com.huawei.hwmsdk.model.result.ActiveQrCodeDetailInfo;
import com.huawei.hwmsdk.model.result.ActiveQrCodeInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AuthCodeAuthInfo;
import com.huawei.hwmsdk.model.result.BindAccountInfo;
import com.huawei.hwmsdk.model.result.BindWechatInfo;
import com.huawei.hwmsdk.model.result.CheckSliderInfo;
import com.huawei.hwmsdk.model.result.CheckSliderResult;
import com.huawei.hwmsdk.model.result.CheckVerifyCodeResult;
import com.huawei.hwmsdk.model.result.ClientInfo;
import com.huawei.hwmsdk.model.result.CorpApplicantList;
import com.huawei.hwmsdk.model.result.DeviceActiveInfo;
import com.huawei.hwmsdk.model.result.DeviceResource;
import com.huawei.hwmsdk.model.result.InvitationCodeInfo;
import com.huawei.hwmsdk.model.result.LoginConfNoticeNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginInfoPrivate;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.MiddleTokenAuthInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;
import com.huawei.hwmsdk.model.result.PreVerifyResult;
import com.huawei.hwmsdk.model.result.RegionInfo;
import com.huawei.hwmsdk.model.result.RegisterAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterVerifyInfo;
import com.huawei.hwmsdk.model.result.ReqVerifyCodeResultInfo;
import com.huawei.hwmsdk.model.result.RequestSliderInfo;
import com.huawei.hwmsdk.model.result.RequestSliderInfoResult;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.SipRegisterStatus;
import com.huawei.hwmsdk.model.result.UserCfgParamList;
import com.huawei.hwmsdk.model.result.UsgTokenAuthInfo;
import com.huawei.hwmsdk.model.result.VerifyCodeAuthInfo;
import com.huawei.hwmsdk.model.result.VmrInfo;
import com.huawei.hwmsdk.model.result.WechatAuthInfo;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Every method shown reaches native code through IHwmPrivateLogin.getInstance(); the nativeHandle
 * given to the constructor is only forwarded to SdkApi. No method here keeps its own state apart
 * from the two listener lists, so the class can be shared as long as callers keep to the callback
 * rules of each method.
 */
public class IPrivateLogin extends SdkApi {

    /**
     * Listener list handed to the private-login result wrapper at construction. It is a
     * CopyOnWriteArrayList, so anything iterating it works on a snapshot while other threads add
     * or remove entries. No add or remove method for this list appears in this class; the field is
     * public and is the only way to reach it.
     */
    public CopyOnWriteArrayList<IHwmPrivateLoginResultCallback> mPrivateLoginResultCallbacks =
            new CopyOnWriteArrayList<IHwmPrivateLoginResultCallback>();

    /**
     * Notify listener list, assigned in the constructor rather than at declaration. It is changed
     * through addPrivateLoginNotifyCallback and removePrivateLoginNotifyCallback, which act on
     * this same instance that the notify wrapper received.
     */
    public CopyOnWriteArrayList<IHwmPrivateLoginNotifyCallback> mPrivateLoginNotifyCallbacks;

    /**
     * Registers the result wrapper first and then the notify wrapper with the native singleton.
     * The result list already exists when the first wrapper is built because it is initialised at
     * its declaration. Each wrapper is given the live list object, not a copy, and only its
     * getcPointer() value is passed to the native setter.
     */
    public IPrivateLogin(long nativeHandle) {
        super(nativeHandle);
        IHwmPrivateLogin.getInstance()
                .setPrivateLoginResultCallback(
                        new IPrivateLoginResultCallback(mPrivateLoginResultCallbacks).getcPointer());
        // This must run before the wrapper below is created. If it moved after that line, the
        // notify wrapper would be built with a null list.
        mPrivateLoginNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateLogin.getInstance()
                .setPrivateLoginNotifyCallback(
                        new IPrivateLoginNotifyCallback(mPrivateLoginNotifyCallbacks).getcPointer());
    }


    /**
     * Takes a string argument and uses a Void result type, so a success delivered later carries no
     * payload. The key "acceptCorpApplicant" is used both to register and to remove the callback,
     * so it must stay identical in both places.
     */
    public void
    acceptCorpApplicant(String info, final SdkCallback<Void> sdkCallback) {
        // The callback is registered before the native call starts, so the entry already exists
        // while that call runs. If the order were reversed, a result reported during the call
        // could find no callback.
        CallbackManager.getInstance().putCallback("acceptCorpApplicant", sdkCallback);
        
        // Wall-clock timing of the synchronous native call only. Time spent waiting for the later
        // asynchronous result is not measured.
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().acceptCorpApplicant(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        // The limit is strict: a call lasting 1000 ms is not logged, but one lasting 1001 ms logs
        // "acceptCorpApplicant spent 1001" at error level under the tag "SDK". The call still
        // proceeds normally either way.
        if (spentTime > 1000) {
            HCLog.e("SDK", "acceptCorpApplicant spent " + spentTime);
        }
        
        // A zero return means the request was accepted and the callback stays registered; it is
        // not invoked here. Any nonzero value is treated as a synchronous failure.
        if (ret != 0) {
            // The callback is removed before onFailed is called, so a failed request leaves no
            // entry under this name that could be matched by a later result.
            CallbackManager.getInstance().removeCallback(sdkCallback, "acceptCorpApplicant");
            
            // A null callback is tolerated. It is still passed to putCallback and removeCallback,
            // but onFailed is skipped, so a failure then produces nothing except the slow-call
            // log.
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Takes no argument; the native call works on applicants as a whole. The pattern matches
     * acceptCorpApplicant except for the key "acceptCorpApplicantAll", which must not collide with
     * the single-applicant key.
     */
    public void
    acceptCorpApplicantAll(final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("acceptCorpApplicantAll", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().acceptCorpApplicantAll();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "acceptCorpApplicantAll spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "acceptCorpApplicantAll");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Sends a DeviceActiveInfo and expects an ActiveByCodeReturnInfo on success. The same info
     * type is also used by queryActiveQrCode, but each method keeps its own callback key, so a
     * pending call of one is not replaced by a call of the other.
     */
    public void
    activeByCode(DeviceActiveInfo info,
                 final SdkCallback<ActiveByCodeReturnInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("activeByCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().activeByCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "activeByCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "activeByCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Ignores null and ignores a listener that is already present, so adding the same object twice
	 * leaves one entry. For example, calling add(A), add(A), add(B) leaves the list as [A, B]. The
	 * synchronized modifier makes the contains check and the add one step with respect to the
	 * remove method on this instance, so two threads adding A together cannot both pass the check.
	 */
	public synchronized void addPrivateLoginNotifyCallback(IHwmPrivateLoginNotifyCallback iHwmPrivateLoginNotifyCallback) {
		if (iHwmPrivateLoginNotifyCallback != null && !mPrivateLoginNotifyCallbacks.contains(iHwmPrivateLoginNotifyCallback)) {
			mPrivateLoginNotifyCallbacks.add(iHwmPrivateLoginNotifyCallback);
		}
	}
	
	
    /**
     * Binds an account using BindWechatInfo; success is typed BindAccountInfo. The failure path
     * reports only the SDKERR from the native return code.
     */
    public void
    bindAccountByWeChat(BindWechatInfo info,
                        final SdkCallback<BindAccountInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("bindAccountByWeChat", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().bindAccountByWeChat(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "bindAccountByWeChat spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "bindAccountByWeChat");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Unlike most corporate calls here, success is typed Integer rather than Void. A nonzero
     * return still goes through onFailed with no value.
     */
    public void
    cancelCorp(String info, final SdkCallback<Integer> sdkCallback) {
        CallbackManager.getInstance().putCallback("cancelCorp", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().cancelCorp(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "cancelCorp spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "cancelCorp");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Takes a RegisterPwdParam and succeeds with no payload. The native return code is the only
     * synchronous signal; parameter checks, if any, happen on the native side.
     */
    public void
    changeRegisterPwd(RegisterPwdParam info,
                      final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("changeRegisterPwd", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().changeRegisterPwd(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "changeRegisterPwd spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "changeRegisterPwd");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Takes a UserCfgParamList, while getUserConfigInfo returns a UserConfigParam, so the setter
     * and getter do not use the same type. A caller cannot pass the getter's result back here
     * unchanged.
     */
    public void
    changeUserConfigInfo(UserCfgParamList info,
                         final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("changeUserConfigInfo", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().changeUserConfigInfo(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "changeUserConfigInfo spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "changeUserConfigInfo");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Sends a UserInfoParam and completes with Void. The key "changeUserInfo" differs from
     * "changeUserConfigInfo", so both requests can be pending together.
     */
    public void
    changeUserInfo(UserInfoParam info, final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("changeUserInfo", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().changeUserInfo(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "changeUserInfo spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "changeUserInfo");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Checks a slider challenge described by CheckSliderInfo; the later result is a
     * CheckSliderResult. It is paired by name with requestSlider, but the two keep separate
     * callback entries.
     */
    public void
    checkSlider(CheckSliderInfo info, final SdkCallback<CheckSliderResult> sdkCallback) {
        CallbackManager.getInstance().putCallback("checkSlider", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().checkSlider(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "checkSlider spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "checkSlider");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Submits a CheckVerifyCodeParam and expects a CheckVerifyCodeResult. A synchronous failure
     * reports only the error code, with no result object.
     */
    public void
    checkVerifyCode(CheckVerifyCodeParam info, final SdkCallback<CheckVerifyCodeResult> sdkCallback) {
        CallbackManager.getInstance().putCallback("checkVerifyCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().checkVerifyCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "checkVerifyCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "checkVerifyCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Returns the native string unchanged, with no JSON parsing, no timing log and no error
	 * handling. Whatever the native side returns, including null, reaches the caller as is.
	 */
	public String getConfigInfo() {
		return IHwmPrivateLogin.getInstance().getConfigInfo();
	}
	
	
    /**
     * Takes no input and completes with a DeviceResource. The key has the same name as the native
     * method, like every asynchronous method here.
     */
    public void
    getDeviceResource(final SdkCallback<DeviceResource> sdkCallback) {
        CallbackManager.getInstance().putCallback("getDeviceResource", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().getDeviceResource();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "getDeviceResource spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "getDeviceResource");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Returns null unless the native string parses as a JSON object and its
	 * "loginConfNoticeNotifyInfo" member is itself an object. For example,
	 * {"loginConfNoticeNotifyInfo":{...}} yields a parsed LoginConfNoticeNotifyInfo, while {} or a
	 * member holding a string yields null.
	 */
	public LoginConfNoticeNotifyInfo getLatestConfNoticeInfo() {
		LoginConfNoticeNotifyInfo info = null;
		
		String queryResult = IHwmPrivateLogin.getInstance().getLatestConfNoticeInfo();
		try {
			// A malformed string throws JSONException here, which the catch below logs, after
			// which null is returned.
			JSONObject jsonObject = new JSONObject(queryResult);
			if (jsonObject.optJSONObject("loginConfNoticeNotifyInfo") != null) {
				// The nested object is turned back into text and parsed a second time by Gson into
				// the model class. Any field names that differ from LoginConfNoticeNotifyInfo's
				// fields are dropped by that mapping.
				info = GsonUtil.fromJson(jsonObject.optJSONObject("loginConfNoticeNotifyInfo").toString(), LoginConfNoticeNotifyInfo.class);
			}
		} catch (JSONException e) {
			HCLog.e("SDK", " error: " + e.toString());
		}
		return info;
	}
	
	
	/**
	 * Same parse path as getLatestConfNoticeInfo, keyed on "loginPrivateStateInfo". Callers must
	 * handle null both for a missing member and for unparsable native output, since the two cases
	 * look the same.
	 */
	public LoginPrivateStateInfo getLoginPrivateStateInfo() {
		LoginPrivateStateInfo info = null;
		
		String queryResult = IHwmPrivateLogin.getInstance().getLoginPrivateStateInfo();
		try {
			JSONObject jsonObject = new JSONObject(queryResult);
			if (jsonObject.optJSONObject("loginPrivateStateInfo") != null) {
				info = GsonUtil.fromJson(jsonObject.optJSONObject("loginPrivateStateInfo").toString(), LoginPrivateStateInfo.class);
			}
		} catch (JSONException e) {
			HCLog.e("SDK", " error: " + e.toString());
		}
		return info;
	}
	
	
    /**
     * Passes a string to the native call and expects a String result, presumably a URL given the
     * method name, delivered through the callback. On a nonzero return the callback receives only
     * the error.
     */
    public void
    getSSOAuthorizeUrl(String info, final SdkCallback<String> sdkCallback) {
        CallbackManager.getInstance().putCallback("getSSOAuthorizeUrl", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().getSSOAuthorizeUrl(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "getSSOAuthorizeUrl spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "getSSOAuthorizeUrl");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Reads the "userConfigParam" object out of the native JSON and maps it with Gson. It returns
	 * null when that member is missing or is not an object, and also when the string cannot be
	 * parsed.
	 */
	public UserConfigParam getUserConfigInfo() {
		UserConfigParam info = null;
		
		String queryResult = IHwmPrivateLogin.getInstance().getUserConfigInfo();
		try {
			JSONObject jsonObject = new JSONObject(queryResult);
			if (jsonObject.optJSONObject("userConfigParam") != null) {
				info = GsonUtil.fromJson(jsonObject.optJSONObject("userConfigParam").toString(), UserConfigParam.class);
			}
		} catch (JSONException e) {
			HCLog.e("SDK", " error: " + e.toString());
		}
		return info;
	}
	
	
	/**
	 * Reads the "result" array from the native JSON and maps it to a list of VmrInfo. If the array
	 * is missing or the text cannot be parsed, it returns Collections.emptyList(), which is
	 * immutable, so callers must not add to the returned list.
	 */
	public List<VmrInfo> getVmrInfoList() {
		String queryResult = IHwmPrivateLogin.getInstance().getVmrInfoList();
		try {
			JSONObject jsonObject = new JSONObject(queryResult);
			JSONArray jsonArray = jsonObject.optJSONArray("result");
			if (jsonArray != null) {
				// The anonymous TypeToken subclass keeps the generic element type at runtime. A
				// plain List.class would not tell Gson to build VmrInfo elements.
				Type listType = new TypeToken<List<VmrInfo>>() {}.getType();
				List info = GsonUtil.fromJson(jsonArray.toString(), listType);
				return info;
			}
		}
		catch (JSONException e) {
			HCLog.e("SDK", " error: " + e.toString());
		}
		return Collections.emptyList();
	}
	
	
    /**
     * Account login; like every loginBy method here it completes with LoginPrivateResultInfo. The
     * methods use separate keys, so two different login kinds can both be pending, each with its
     * own callback.
     */
    public void
    loginByAccount(AccountAuthInfo info,
                   final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByAccount", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByAccount(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByAccount spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByAccount");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * App-id login with an AppIdAuthInfo. Synchronous failure handling matches the other loginBy
     * methods: remove under "loginByAppIdPrivate", then onFailed if the callback is non-null.
     */
    public void
    loginByAppIdPrivate(AppIdAuthInfo info,
                        final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByAppIdPrivate", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByAppIdPrivate(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByAppIdPrivate spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByAppIdPrivate");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with an authorization code in AuthCodeAuthInfo. A slow native call is logged but not
     * treated as a failure.
     */
    public void
    loginByAuthCode(AuthCodeAuthInfo info,
                    final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByAuthCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByAuthCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByAuthCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByAuthCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with a MiddleTokenAuthInfo. It is separate from refreshMiddleGroundToken, which is
     * synchronous and takes no callback.
     */
    public void
    loginByMiddleToken(MiddleTokenAuthInfo info,
                       final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByMiddleToken", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByMiddleToken(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByMiddleToken spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByMiddleToken");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with a NonceAuthInfo. Only the native return code decides whether the failure path
     * runs here.
     */
    public void
    loginByNonce(NonceAuthInfo info,
                 final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByNonce", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByNonce(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByNonce spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByNonce");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login after registration, taking a RegisterAuthInfo. The result type is the same as the
     * other loginBy methods, so one callback type can serve all of them.
     */
    public void
    loginByRegister(RegisterAuthInfo info,
                    final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByRegister", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByRegister(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByRegister spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByRegister");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * SSO login with an SSOAuthInfo. It is separate from getSSOAuthorizeUrl and has its own
     * callback key.
     */
    public void
    loginBySSO(SSOAuthInfo info,
               final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginBySSO", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginBySSO(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginBySSO spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginBySSO");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with a UsgTokenAuthInfo. Same register, call, time-check and failure path as the other
     * login methods.
     */
    public void
    loginByUsgToken(UsgTokenAuthInfo info,
                    final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByUsgToken", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByUsgToken(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByUsgToken spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByUsgToken");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with a VerifyCodeAuthInfo. Any code-request or checking step uses other methods with
     * their own keys.
     */
    public void
    loginByVerifyCode(VerifyCodeAuthInfo info,
                      final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByVerifyCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByVerifyCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByVerifyCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByVerifyCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login with WechatAuthInfo. A bound account is set up separately through bindAccountByWeChat.
     */
    public void
    loginByWechat(WechatAuthInfo info,
                  final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginByWechat", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginByWechat(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginByWechat spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginByWechat");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Login from a LoginInfoPrivate. It uses the same key-per-method pattern, so a second
     * loginPrivate call while one is pending passes another callback to putCallback under the same
     * key.
     */
    public void
    loginPrivate(LoginInfoPrivate info,
                 final SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("loginPrivate", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().loginPrivate(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "loginPrivate spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "loginPrivate");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Queries an activation QR code from a DeviceActiveInfo and completes with ActiveQrCodeInfo.
     * It shares its input type with activeByCode but uses its own key.
     */
    public void
    queryActiveQrCode(DeviceActiveInfo info,
                      final SdkCallback<ActiveQrCodeInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("queryActiveQrCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().queryActiveQrCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryActiveQrCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "queryActiveQrCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Uses SdkCallbackWithErrorData, whose onFailed takes error data as a second argument. On a
     * synchronous failure there is no detail object to pass, so null is sent; the callback must
     * accept a null second argument.
     */
    public void
    queryActiveQrCodeDetail(String qrCodeId,
                            final SdkCallbackWithErrorData<ActiveQrCodeDetailInfo, ActiveQrCodeDetailInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("queryActiveQrCodeDetail", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().queryActiveQrCodeDetail(qrCodeId);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryActiveQrCodeDetail spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "queryActiveQrCodeDetail");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }
	
	
    /**
     * Queries applicants with a QueryCorpApplicantListParam and completes with CorpApplicantList.
     * The accept and reject methods act on the applicants by string or as a whole.
     */
    public void
    queryCorpApplicantList(QueryCorpApplicantListParam info,
                           final SdkCallback<CorpApplicantList> sdkCallback) {
        CallbackManager.getInstance().putCallback("queryCorpApplicantList", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().queryCorpApplicantList(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryCorpApplicantList spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "queryCorpApplicantList");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Looks up an invitation code from a string and completes with InvitationCodeInfo. A nonzero
     * return code is converted with SDKERR.enumOf before being reported.
     */
    public void
    queryInvitationCode(String info,
                        final SdkCallback<InvitationCodeInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("queryInvitationCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().queryInvitationCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryInvitationCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "queryInvitationCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Queries region data with a QueryRegionInfoParam and expects RegionInfo through the callback.
     */
    public void
    queryRegionInfo(QueryRegionInfoParam info,
                    final SdkCallback<RegionInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("queryRegionInfo", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().queryRegionInfo(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "queryRegionInfo spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "queryRegionInfo");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Synchronous: there is no callback, and the native code is returned directly as an SDKERR. A
	 * slow call is still logged with its duration.
	 */
	public SDKERR refreshAccessToken() {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().refreshAccessToken();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "refreshAccessToken spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
	/**
	 * Synchronous like refreshAccessToken. It returns only the converted native code, even when
	 * that code means success.
	 */
	public SDKERR refreshMiddleGroundToken() {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().refreshMiddleGroundToken();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "refreshMiddleGroundToken spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
    /**
     * Registers a corporation from a RegisterCorpParam and succeeds with a String. A nonzero
     * return code is reported through onFailed.
     */
    public void
    registerCorp(RegisterCorpParam info, final SdkCallback<String> sdkCallback) {
        CallbackManager.getInstance().putCallback("registerCorp", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().registerCorp(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "registerCorp spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "registerCorp");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Typed SdkCallbackWithErrorData<Integer, Integer>, so its onFailed has a second argument. On
     * a synchronous failure that argument is null, because the native call returned only a code.
     */
    public void
    registerRequestVerifyCode(RegisterVerifyInfo info,
                              final SdkCallbackWithErrorData<Integer, Integer> sdkCallback) {
        CallbackManager.getInstance().putCallback("registerRequestVerifyCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().registerRequestVerifyCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "registerRequestVerifyCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "registerRequestVerifyCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }
	
	
    /**
     * Rejects one applicant identified by a string. It is the counterpart of acceptCorpApplicant
     * with its own key.
     */
    public void
    rejectCorpApplicant(String info, final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("rejectCorpApplicant", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().rejectCorpApplicant(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "rejectCorpApplicant spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "rejectCorpApplicant");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Rejects applicants as a whole with no argument. Its key differs from rejectCorpApplicant, so
     * both can be pending together.
     */
    public void
    rejectCorpApplicantAll(final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("rejectCorpApplicantAll", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().rejectCorpApplicantAll();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "rejectCorpApplicantAll spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "rejectCorpApplicantAll");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Takes no argument and completes with Void. The synchronous native code is the only immediate
     * sign of whether the request was accepted.
     */
    public void
    removeDeviceBinding(final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("removeDeviceBinding", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().removeDeviceBinding();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "removeDeviceBinding spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "removeDeviceBinding");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
	/**
	 * Removes the first matching entry. A null or unknown listener is a no-op because
	 * CopyOnWriteArrayList.remove returns false in that case. It is synchronized with the add
	 * method, so a remove cannot fall between add's contains check and its add.
	 */
	public synchronized void removePrivateLoginNotifyCallback(IHwmPrivateLoginNotifyCallback iHwmPrivateLoginNotifyCallback) {
		mPrivateLoginNotifyCallbacks.remove(iHwmPrivateLoginNotifyCallback);
	}
	
	
    /**
     * Sends a SipRegisterStatus and completes with Void. The failure path is the standard
     * remove-then-onFailed sequence.
     */
    public void
    reportSipRegisterStatus(SipRegisterStatus info,
                            final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("reportSipRegisterStatus", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().reportSipRegisterStatus(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "reportSipRegisterStatus spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "reportSipRegisterStatus");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Requests a slider challenge and completes with RequestSliderInfoResult. That result would
     * then be passed to checkSlider through a CheckSliderInfo built by the caller.
     */
    public void
    requestSlider(RequestSliderInfo info,
                  final SdkCallback<RequestSliderInfoResult> sdkCallback) {
        CallbackManager.getInstance().putCallback("requestSlider", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().requestSlider(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "requestSlider spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "requestSlider");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Resets a password from a ResetPasswordParam and completes with Void.
     */
    public void
    resetPassword(ResetPasswordParam info,
                  final SdkCallback<Void> sdkCallback) {
        CallbackManager.getInstance().putCallback("resetPassword", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().resetPassword(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "resetPassword spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "resetPassword");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Uses SdkCallbackWithErrorData with ReqVerifyCodeResultInfo for both the success and the
     * error-data types. A synchronous failure passes null as the error data.
     */
    public void
    sendReqVerifyCode(ReqVerifyCodeParam info,
                      final SdkCallbackWithErrorData<ReqVerifyCodeResultInfo, ReqVerifyCodeResultInfo> sdkCallback) {
        CallbackManager.getInstance().putCallback("sendReqVerifyCode", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().sendReqVerifyCode(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "sendReqVerifyCode spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "sendReqVerifyCode");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }
	
	
	/**
	 * Synchronous setter for ClientInfo that returns the converted native code. Callers that
	 * ignore the returned SDKERR do not learn of a failure, since nothing else reports it.
	 */
	public SDKERR setClientType(ClientInfo info) {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().setClientType(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "setClientType spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
	/**
	 * Synchronous and takes no argument. It pairs with getLatestConfNoticeInfo by name, but
	 * reading the notice does not call it.
	 */
	public SDKERR setLatestConfNoticeChecked() {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().setLatestConfNoticeChecked();
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "setLatestConfNoticeChecked spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
	/**
	 * Synchronous submission of a LoginNssSurveyParam. The result is only the converted native
	 * code.
	 */
	public SDKERR submitNssSurveyResult(LoginNssSurveyParam loginNssSurveyParam) {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().submitNssSurveyResult(loginNssSurveyParam);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "submitNssSurveyResult spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
	/**
	 * Takes the same LoginNssSurveyParam type as submitNssSurveyResult but calls a different
	 * native method. It returns the code synchronously.
	 */
	public SDKERR submitShowNssSurvey(LoginNssSurveyParam loginNssSurveyParam) {
		long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().submitShowNssSurvey(loginNssSurveyParam);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "submitShowNssSurvey spent " + spentTime);
        }
        return SDKERR.enumOf(ret);
	}
	
	
    /**
     * Registers a user from a UserRegParam and succeeds with a String.
     */
    public void
    userRegister(UserRegParam info, final SdkCallback<String> sdkCallback) {
        CallbackManager.getInstance().putCallback("userRegister", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().userRegister(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "userRegister spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "userRegister");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
	
    /**
     * Sends a PreVerifyParam and completes with PreVerifyResult. Its key "userRegisterPreVerify"
     * is separate from "userRegister", so both can be pending together.
     */
    public void
    userRegisterPreVerify(PreVerifyParam info,
                          final SdkCallback<PreVerifyResult> sdkCallback) {
        CallbackManager.getInstance().putCallback("userRegisterPreVerify", sdkCallback);
        
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateLogin.getInstance().userRegisterPreVerify(info);
        
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime > 1000) {
            HCLog.e("SDK", "userRegisterPreVerify spent " + spentTime);
        }
        
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(sdkCallback, "userRegisterPreVerify");
            
            if (null != sdkCallback) {
                sdkCallback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }
	
}
