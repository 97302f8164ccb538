/*
 * Binds Examination2Activity's progress, text, image, list and empty-state views by id and clears
 * them again. Construction looks every view up under the given root, which is the window's decor
 * view when none is given. unbind nulls the same fields so the activity holds no views afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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

public class Examination2Activity_ViewBinding implements Unbinder {
    public Examination2Activity target;

    @UiThread
    public Examination2Activity_ViewBinding(Examination2Activity target) {
        // Uses the whole window, so the activity's content must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Examination2Activity_ViewBinding(Examination2Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, so the layout
        // must contain every id below.
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.rvExamination = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvExamination'", RecyclerView.class);
        // This id comes from the R class of another package, not this app's R.
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Examination2Activity target = this.target;
        // A second unbind fails here, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.pbRate = null;
        target.tvRate = null;
        target.ivAttention = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.tvAchieve = null;
        target.rvExamination = null;
        target.mTvEmpty = null;
    }
}
