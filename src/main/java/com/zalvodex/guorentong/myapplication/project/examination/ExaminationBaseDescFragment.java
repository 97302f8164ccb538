package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the question pages of an exam or homework paper: inflates getLayoutId() under a header
 * strip and binds its views, registers with EventBus when the page is annotated @BindEventBus, and tells the page when
 * it first shows (onFragmentFirstVisible) and each time it shows or hides in its pager
 * (onFragmentVisibleChange), as the pager's user-visible hint says once the page is resumed.
 */
public abstract class ExaminationBaseDescFragment extends Fragment {
    public View rootView;
    /** The page's frame: a header strip above the page's own layout (rootView). */
    public LinearLayout contentLayout;
    public View headerView;
    private Unbinder unbinder;
    private boolean shown;
    private boolean shownOnce;

    public abstract int getLayoutId();

    /** What kind of page this is; each page says its own. */
    public String getFragmentType() {
        return "";
    }

    /** Puts the answer shown on this page into the paper and saves it. */
    public void saveAnswer() {
    }

    public void onFragmentFirstVisible() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentLayout = new LinearLayout(inflater.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        headerView = new View(inflater.getContext());
        contentLayout.addView(headerView);
        rootView = inflater.inflate(getLayoutId(), contentLayout, false);
        contentLayout.addView(rootView);
        unbinder = ButterKnife.bind(this, contentLayout);
        return contentLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible && !shownOnce) {
            shownOnce = true;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
