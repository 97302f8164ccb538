/*
 * Base for full-screen dialog fragments that inflate a layout named by the subclass, bind its
 * views with ButterKnife, and let the subclass fill them in initView once the dialog exists.
 * onCreate sets a transparent full-screen style before the superclass runs. onActivityCreated
 * turns on cancel on outside touch and applies the window animation. onDestroyView disposes the
 * shared CompositeDisposable and unbinds the views. show goes through showFragment, which sets
 * DialogFragment's dismissed and shown-by-me flags by reflection and commits while allowing state
 * loss.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.reflect.Field;

import app.util.LogUtils2;
import config.ReflectionUtils;

public abstract class BaseDialogFragment extends ProxyDialogFragment {
    /**
     * Lets a subclass report a cancel or a numbered action to whoever set the listener; this class
     * never calls it itself.
     */
    public interface Callback {
        void onDialogDismiss(BaseDialogFragment dialogFragment);

        void onDialogResult(BaseDialogFragment dialogFragment, int action);
    }

    public View rootView;

    public Dialog dialog;

    public Unbinder unbinder;

    /**
     * Subscriptions added here are disposed in onDestroyView; a CompositeDisposable that is
     * already disposed disposes anything added later at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Callback listener;

    public boolean dismissed;

    private void setDialogField(String name, boolean value) {
        try {
            Field field = DialogFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Callback getListener() {
        return listener;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showFragment(manager, tag);
    }

    public void showFragment(FragmentManager manager, String tag) {
        try {
            // Sets the same two flags that DialogFragment.show sets before adding itself. If a
            // field cannot be set, the error is only printed and the transaction still runs.
            ReflectionUtils.setFieldValue(this, "mDismissed", false);
            ReflectionUtils.setFieldValue(this, "mShownByMe", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state, at
        // the cost that the add is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the layout's
        // root.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is bound and the dialog is created, so initView can use both the
        // bound views and the dialog field.
        dialog = getDialog();
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
        initView(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle comes before super.onCreate so that the style is already in place when the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Transparent_full_screen);
        super.onCreate(savedInstanceState);
        LogUtils2.d("startFragment:onCreate:[%s]", this.getClass().getSimpleName());
    }

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
        // unbinder is assigned in onCreateView, so this relies on that method having run.
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    /**
     * Subclasses override this to change the window animation that onActivityCreated applies.
     */
    public int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }
}
