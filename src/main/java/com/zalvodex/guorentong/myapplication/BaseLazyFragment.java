/*
 * Defers data loading until the fragment's view exists and the fragment is marked visible to the
 * user. onViewCreated and setUserVisibleHint share the same flags, so onLazyLoad runs once per
 * instance lifecycle and onLazyVisibilityChanged reports each transition. State is reset in
 * onCreate and onDestroy. onDestroyView clears only lazyView, so a recreated view reports
 * visibility again without reloading.
 */
package com.zalvodex.guorentong.myapplication;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

//延迟加载Fragment基类
public abstract class BaseLazyFragment extends BaseFragment {

    public static final String TAG = BaseFragment.class.getSimpleName();
  /* Fragment可见状态标记 */

    public boolean dataLoaded;

    /**
     * When true, super receives the cached lazyView instead of the view passed in; the two differ
     * only if onViewCreated runs again without onDestroyView in between.
     */
    public boolean lazyEnabled;

    /**
     * True until onLazyLoad has run; only resetLazyState sets it back.
     */
    public boolean firstLoad;

    public View lazyView;

    /**
     * Called from both onCreate and onDestroy so a reused instance starts fresh.
     */
    private void resetLazyState() {
        firstLoad = true;
        dataLoaded = false;
        lazyView = null;
        lazyEnabled = true;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetLazyState();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        resetLazyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (lazyView == null) {
            lazyView = view;
            // The fragment may already be visible when its view arrives, for example the first
            // page of a pager; in that case loading happens now instead of waiting for a
            // visibility callback.
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    onLazyLoad();
                    firstLoad = false;
                }
                onLazyVisibilityChanged(true);
                dataLoaded = true;
            }
        }
        super.onViewCreated(lazyEnabled ? lazyView : view, savedInstanceState);
    }

    public void setLazyEnabled(boolean enabled) {
        lazyEnabled = enabled;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated picks them up
        // through getUserVisibleHint.
        if (lazyView == null) {
            return;
        }
        if (firstLoad && isVisibleToUser) {
            onLazyLoad();
            firstLoad = false;
        }
        if (isVisibleToUser) {
            onLazyVisibilityChanged(true);
            dataLoaded = true;
        } else if (dataLoaded) {
            dataLoaded = false;
            onLazyVisibilityChanged(false);
        }
    }

    public void onLazyLoad() {
    }

    public void onLazyVisibilityChanged(boolean visible) {
    }
}
