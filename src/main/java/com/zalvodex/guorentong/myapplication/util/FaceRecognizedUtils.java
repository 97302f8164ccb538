/*
 * Runs a face verification in order: requestConfig stores the organisation, then startVerify
 * requests a token with it. On success, the token goes to onAliToken and into RPVerify.start,
 * whose answer either cancels or leads to checkResult on the server. orgId, the loading UI state
 * and the set of pending requests are shared by both requests. setCallback and requestConfig
 * should come before startVerify, since a missing callback silences every outcome and orgId stays
 * empty.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import api.RemoteApi;
import app.util.UrlConfig;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * A face verification before an exam or a sign-in: asks the server for a verify token of the
 * organisation, runs the real-identity check with it, and has the server check the result. Each
 * step's outcome goes to the Callback. Its requests end with the owner's lifecycle (it is added to
 * it through FullLifecycleObserverAdapter).
 */
public class FaceRecognizedUtils implements FullLifecycleObserver {

    /**
     * A failed token request reaches onError, while a failed server check reaches onFailure, so a
     * caller can tell the two steps apart.
     */
    public interface Callback {
        void onFailure(String msg);

        void onAliToken(AliTokenResponseBean token);

        void onCancel();

        void onCheckResult(CheckFacialResultResponseBean response);

        void onError(String msg);
    }

    private final Activity activity;
    /**
     * Holds each request's disposable until onDestroy disposes them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the owner and the activity here; both requests pass it to their observers with
     * dialog loading.
     */
    private final BaseNetUIState uiState = new BaseNetUIState();
    private Callback callback;
    /**
     * Empty until requestConfig; a null argument is stored as empty, so requests never carry null.
     */
    private String orgId = "";

    public FaceRecognizedUtils(Activity activity, LifecycleOwner owner) {
        this.activity = activity;
        uiState.bind(owner, activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The organisation whose face settings and token the verification uses. */
    public void requestConfig(String orgId) {
        this.orgId = orgId == null ? "" : orgId;
    }

    /** Verifies the face for bizId (an exam, a sign-in) of workId (the project). */
    public void startVerify(String bizId, int source, String workId, int deviceType) {
        disposables.add(RemoteApi.getAliToken(UrlConfig.getInstance().getFaceRecognizedTokenUrl(activity), bizId, orgId, workId,
                new BaseObserver<AliTokenResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                    @Override
                    public void onSuccess(AliTokenResponseBean token) {
                        super.onSuccess(token);
                        if (callback != null) {
                            callback.onAliToken(token);
                        }
                        // Only RPResult.AUDIT_NOT counts as a cancel. Every other result, pass or
                        // fail, goes to the server check, so the server's answer decides.
                        RPVerify.start(activity, token.getData().getVerifyToke(), (result, code, message) -> {
                            if (result == RPResult.AUDIT_NOT) {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            } else {
                                // Uses the bizId, workId, source and deviceType captured from
                                // startVerify.
                                checkResult(bizId, workId, source, deviceType);
                            }
                        });
                    }

                    @Override
                    public void onFailure(AliTokenResponseBean response, Throwable e) {
                        super.onFailure(response, e);
                        if (callback != null) {
                            // The server's message is used when a response exists, otherwise the
                            // throwable's message, otherwise an empty string. For example, a null
                            // response with a timeout exception passes that exception's message.
                            callback.onError(response != null ? response.getMessage() : e == null ? "" : e.getMessage());
                        }
                    }
                }));
    }

    private void checkResult(String bizId, String workId, int source, int deviceType) {
        // Unlike the token request, this one is built with ERROR_MODEL.NONE. Its failure message
        // reaches the caller only through onFailure.
        disposables.add(RemoteApi.checkFacialResult(UrlConfig.getInstance().getFaceRecognizedResultUrl(activity), bizId, workId,
                source, deviceType, orgId, workId,
                new BaseObserver<CheckFacialResultResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                    @Override
                    public void onSuccess(CheckFacialResultResponseBean response) {
                        super.onSuccess(response);
                        if (callback != null) {
                            callback.onCheckResult(response);
                        }
                    }

                    @Override
                    public void onFailure(CheckFacialResultResponseBean response, Throwable e) {
                        super.onFailure(response, e);
                        if (callback != null) {
                            callback.onFailure(response != null ? response.getMessage() : e == null ? "" : e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Only onDestroy does work among these lifecycle methods.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Disposes any request still pending when the owner is destroyed. clear also leaves the
        // set usable for later adds.
        disposables.clear();
    }
}
