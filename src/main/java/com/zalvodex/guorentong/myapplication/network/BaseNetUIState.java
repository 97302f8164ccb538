/*
 * A view model pushes screen state through these LiveData fields using the show and hide methods.
 * Those methods work from any thread because set() chooses setValue or postValue. bind() observes
 * each field for a lifecycle owner and passes each change to the host, checking the host's class
 * in a fixed order. Loading, empty and error views need one of the project's base screens. A toast
 * needs any host that yields a Context.
 */
package com.zalvodex.guorentong.myapplication.network;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;

/**
 * What a view model's requests show on its screen: the running request's loading style, the
 * error text to toast or to show in place of the content, and an empty reply. bind() hands it
 * to a screen.
 */
public class BaseNetUIState {
    private final MutableLiveData<BaseObserver.LOADING_STYLE> loading = new MutableLiveData<>();
    private final MutableLiveData<String> toast = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    /**
     * There is no getter for this field. Only bind() observes it, through bindEmpty().
     */
    private final MutableLiveData<Boolean> empty = new MutableLiveData<>();

    public LiveData<BaseObserver.LOADING_STYLE> getLoading() {
        return loading;
    }

    public LiveData<String> getToast() {
        return toast;
    }

    public LiveData<String> getError() {
        return error;
    }

    public void showLoading(BaseObserver.LOADING_STYLE style) {
        set(loading, style);
    }

    public void hideLoading() {
        set(loading, BaseObserver.LOADING_STYLE.NONE);
    }

    public void showToast(String message) {
        set(toast, message);
    }

    public void showError(String message) {
        set(error, message);
    }

    public void showEmpty() {
        set(empty, true);
    }

    /**
     * setValue delivers immediately on the main thread. postValue is used from other threads and
     * delivers later on the main thread, and if several posts arrive before delivery, only the
     * last value is delivered.
     */
    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /**
     * Shows this state on host (a CommonBaseActivity, CommonBaseFragment or BaseLoadingActivity, else an Activity,
     * Fragment or View for toasts only) while owner lives.
     */
    public void bind(LifecycleOwner owner, final Object host) {
        loading.observe(owner, style -> {
            // Only DIALOG and LAYOUT show the loading view. NONE, which hideLoading() sends, or
            // any other style hides it.
            boolean show = style == BaseObserver.LOADING_STYLE.DIALOG || style == BaseObserver.LOADING_STYLE.LAYOUT;
            // A host that is none of the three base screens gets no loading display.
            if (host instanceof CommonBaseActivity) {
                if (show) ((CommonBaseActivity) host).showLoading();
                else ((CommonBaseActivity) host).hideLoading();
            } else if (host instanceof CommonBaseFragment) {
                if (show) ((CommonBaseFragment) host).showLoading();
                else ((CommonBaseFragment) host).hideLoading();
            } else if (host instanceof BaseLoadingActivity) {
                if (show) ((BaseLoadingActivity) host).showLoading();
                else ((BaseLoadingActivity) host).hideLoading();
            }
        });
        toast.observe(owner, message -> {
            Context context = contextOf(host);
            // Nothing is shown for a null or empty message, or when the host has no Context, such
            // as a detached fragment.
            if (context != null && message != null && !message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Resetting to null stops an observer added by a later bind, for example on a
                // recreated screen, from showing the last toast again. The null that this triggers
                // is skipped by the check above.
                toast.setValue(null);
            }
        });
        bindEmpty(owner, empty, host);
        // The message is not read here. Any value set shows the host's error view.
        error.observe(owner, message -> {
            if (host instanceof CommonBaseActivity) {
                ((CommonBaseActivity) host).showNetErrorView();
            } else if (host instanceof CommonBaseFragment) {
                ((CommonBaseFragment) host).showErrorView();
            }
        });
    }

    private static void bindEmpty(LifecycleOwner owner, MutableLiveData<Boolean> empty, Object host) {
        // The Boolean is not read. Each value set shows the empty view.
        empty.observe(owner, shown -> {
            if (host instanceof CommonBaseActivity) {
                ((CommonBaseActivity) host).showEmptyView();
            } else if (host instanceof CommonBaseFragment) {
                ((CommonBaseFragment) host).showEmptyView();
            }
        });
    }

    /**
     * The owner also serves as the host, which suits an activity or fragment binding to itself.
     */
    public void bind(LifecycleOwner owner) {
        bind(owner, owner);
    }

    private static Context contextOf(Object host) {
        // An Activity is its own Context. A Fragment's getContext() is null while it is detached,
        // and any other host gives null, so no toast is shown.
        if (host instanceof Activity) return (Context) host;
        if (host instanceof Fragment) return ((Fragment) host).getContext();
        if (host instanceof View) return ((View) host).getContext();
        return null;
    }
}
