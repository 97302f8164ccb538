package app.base;

import android.content.Context;
import android.view.View;

/**
 * A presenter of one part of a screen, over the view that holds that part: it binds its views in
 * initView and loads in initData, both run when it is made with the param it was given; applySkin
 * repaints it after a skin change.
 */
public abstract class BasePresenter implements View.OnClickListener {
    protected final View itemView;

    public BasePresenter(View itemView, Object param) {
        this.itemView = itemView;
        initView(param);
        initData(param);
    }

    public abstract void initView(Object param);

    public abstract void initData(Object param);

    public void applySkin() {
    }

    @Override
    public void onClick(View v) {
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void post(Runnable runnable) {
        itemView.post(runnable);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
