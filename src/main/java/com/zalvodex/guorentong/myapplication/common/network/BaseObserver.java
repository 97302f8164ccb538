package com.zalvodex.guorentong.myapplication.common.network;

import com.zalvodex.guorentong.myapplication.network.BaseNetUIState;

import api.ApiResponse;
import api.ErrorMessages;
import io.reactivex.rxjava3.observers.DisposableObserver;
import mvp.BaseView;

/**
 * The observer of a request: a reply whose success flag is false becomes a GrtException with the
 * server's resultCode and message, and that or a network error reaches onFailure. The loading
 * style and the error model say what the view model's UI state shows meanwhile.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public enum ERROR_MODEL {NONE, TOAST, LAYOUT}

    public enum LOADING_STYLE {NONE, DIALOG, LAYOUT, CUSTOMIZE}

    protected final BaseNetUIState uiState;
    protected final ERROR_MODEL errorModel;
    protected final LOADING_STYLE loadingStyle;
    /** A screen that shows the loading, error and empty states itself, instead of a UI state. */
    protected BaseView view;

    /** host: a view model's BaseNetUIState, or a screen that is a BaseView. */
    public BaseObserver(Object host, ERROR_MODEL errorModel, LOADING_STYLE loadingStyle) {
        this.uiState = host instanceof BaseNetUIState ? (BaseNetUIState) host : null;
        this.view = host instanceof BaseView ? (BaseView) host : null;
        this.errorModel = errorModel;
        this.loadingStyle = loadingStyle;
    }

    @Override
    protected void onStart() {
        if (uiState != null && loadingStyle != LOADING_STYLE.NONE) {
            uiState.showLoading(loadingStyle);
        } else if (view != null && loadingStyle != LOADING_STYLE.NONE) {
            view.showLoadingView();
        }
    }

    @Override
    public final void onNext(T t) {
        if (uiState != null && loadingStyle != LOADING_STYLE.NONE) {
            uiState.hideLoading();
        } else if (view != null && loadingStyle != LOADING_STYLE.NONE) {
            view.hideLoadingView();
        }
        try {
            onSuccess(t);
        } catch (GrtException e) {
            onFailure(t, e);
            return;
        }
        if (uiState != null && isEmptyResult(t)) {
            uiState.showEmpty();
        } else if (view != null && isEmptyResult(t)) {
            view.showEmptyView();
        }
    }

    /** Whether a successful reply holds nothing to show; the UI state then shows the empty view. */
    public boolean isEmptyResult(T t) {
        return false;
    }

    /** Subclasses call this first: it throws for a reply that failed on the server. */
    public void onSuccess(T t) throws GrtException {
        if (t instanceof ApiResponse && !((ApiResponse) t).isSuccess()) {
            ApiResponse response = (ApiResponse) t;
            throw new GrtException(response.getResultCode(), response.getMessage());
        }
    }

    /** A failed reply (t, with its GrtException) or a failed request (t null). */
    public void onFailure(T t, Throwable e) {
        if (uiState == null) {
            if (view != null && loadingStyle != LOADING_STYLE.NONE) {
                view.hideLoadingView();
            }
            if (view != null && errorModel == ERROR_MODEL.TOAST) {
                view.showToast(ErrorMessages.getErrorMessage(e));
            } else if (view != null && errorModel == ERROR_MODEL.LAYOUT) {
                view.showNetFailView();
            }
            return;
        }
        if (loadingStyle != LOADING_STYLE.NONE) {
            uiState.hideLoading();
        }
        String message = ErrorMessages.getErrorMessage(e);
        if (errorModel == ERROR_MODEL.TOAST) {
            uiState.showToast(message);
        } else if (errorModel == ERROR_MODEL.LAYOUT) {
            uiState.showError(message);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(null, e);
    }

    @Override
    public void onComplete() {
    }
}
