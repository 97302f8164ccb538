/*
 * Binds the view fields of ExaminationActivity to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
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

/**
 * Holds the activity until unbind, writing each view field from the id named beside it.
 */
public class ExaminationActivity_ViewBinding implements Unbinder {
    public ExaminationActivity target;

    @UiThread
    public ExaminationActivity_ViewBinding(ExaminationActivity target) {
        // Binds against the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExaminationActivity_ViewBinding(ExaminationActivity target, View source) {
        this.target = target;
        // The field name and id differ here: rvExamination is filled from R.id.rv_discuss, and
        // only the id decides which view it gets.
        target.rvExamination = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvExamination'", RecyclerView.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        // A missing id or a view of another type throws, with the field named in the message.
        target.must_examTextView = Utils.findRequiredViewAsType(source, R.id.tv_must_exam, "field 'must_examTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, every bound field reads null, and the activity no longer holds its views
        // through them.
        target.rvExamination = null;
        target.ivAttention = null;
        target.tvRequire = null;
        target.tvAchieve = null;
        target.tvFinish = null;
        target.pbRate = null;
        target.tvRate = null;
        target.must_examTextView = null;
    }
}
