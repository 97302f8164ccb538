/*
 * Offers a lazy-loading base in which loadLazyData runs once the fragment is both marked visible
 * and has created its view. Both onCreateView and setUserVisibleHint check for this. There is no
 * once-only guard, so every true visibility hint after the view exists loads again. Subclasses
 * implement getLayoutId, initLazyView and loadLazyData.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * <pre>
 *
 *      BaseLazyFragment1.java
 *      懒加载Fragment基类
 *      继承BaseFragment，并实现
 *      getLayoutId()：获取布局ID
 *      initLazyView()：初始化布局
 *      loadLazyData():加载数据
 *
 * </pre>
 */
public abstract class BaseLazyFragment1 extends BaseFragment {

    /**
     * Replaced with an empty SparseArray on each onCreateView; this class never reads it.
     */
    public SparseArray<View> viewCache;

    /**
     * 是否用户可见
     */
    public boolean visibleToUser;

    /**
     * 是否初始化过View
     */
    public boolean lazyViewInitialized;

    public BaseLazyFragment1() {
        visibleToUser = false;
        lazyViewInitialized = false;
    }

    /**
     * Both flags must be true, so whichever comes second, view creation or the visibility hint,
     * triggers the load.
     */
    private void tryLoadLazy() {
        if (visibleToUser && lazyViewInitialized) {
            loadLazyData();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super inflates rootView, runs initViews and binds ButterKnife, so all of that is ready
        // when initLazyView runs.
        super.onCreateView(inflater, container, savedInstanceState);
        viewCache = new SparseArray<View>();

        this.initLazyView();

        // Set only after initLazyView, so loadLazyData never runs against views that are not yet
        // set up.
        lazyViewInitialized = true;

        tryLoadLazy();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        lazyViewInitialized = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is updated and loading may start before super records the new hint.
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoadLazy();
        } else {
            visibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载数据
     */
    public abstract void loadLazyData();

    /**
     * 加载布局ID
     *
     * @return 布局ID
     */
    @Override
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    public abstract void initLazyView();

}
