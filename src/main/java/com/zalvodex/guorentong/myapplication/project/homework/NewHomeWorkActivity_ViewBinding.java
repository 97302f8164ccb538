/*
 * Binds the view fields of NewHomeWorkActivity to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Binds seven view fields of NewHomeWorkActivity, either from its window's decor view or from a
 * given root, and nulls them in unbind, which may run only once.
 */
public class NewHomeWorkActivity_ViewBinding implements Unbinder {
    public NewHomeWorkActivity target;

    /**
     * For an activity whose content is already set: it searches the whole window from the decor
     * view, so the views must be inflated before this runs.
     */
    @UiThread
    public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewHomeWorkActivity_ViewBinding(NewHomeWorkActivity target, View source) {
        this.target = target;
        // rvHomework is filled from the view with id rv_discuss, so the layout needs that id, not
        // one named after the field.
        target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvHomework'", RecyclerView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        // pb_rate must be a CustomProgressBar or subclass, or the cast fails with
        // IllegalStateException.
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewHomeWorkActivity target = this.target;
        // A second unbind throws, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHomework = null;
        target.tvAchieve = null;
        target.ivAttention = null;
        target.pbRate = null;
        target.tvRate = null;
        target.tvRequire = null;
        target.tvFinish = null;
    }
}
