package com.zalvodex.guorentong.myapplication.common.network;

import androidx.lifecycle.ViewModel;

import com.zalvodex.guorentong.myapplication.network.BaseNetUIState;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A view model that runs requests: their UI state, and their subscriptions, disposed when the
 * view model is cleared.
 */
public class BaseNetViewModel extends ViewModel {
    private final BaseNetUIState uiState = new BaseNetUIState();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseNetUIState getUiState() {
        return uiState;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /** Drops the requests still running (a screen that stops calls it). */
    public void release() {
        compositeDisposable.clear();
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        compositeDisposable.clear();
    }
}
