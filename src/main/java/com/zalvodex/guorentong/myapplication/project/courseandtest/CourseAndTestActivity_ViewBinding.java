/*
 * Fills CourseAndTestActivity's bound views (the progress header, the module filter and the course
 * list) from its layout and clears them again on unbind, in the ButterKnife style of the project's
 * other _ViewBinding classes.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class CourseAndTestActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which nulls it and uses that null to refuse a second call.
     */
    public CourseAndTestActivity target;

    @UiThread
    public CourseAndTestActivity_ViewBinding(CourseAndTestActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another class, naming the quoted
        // field in the message.
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
        // This id is R.id.rvCourseAndTest, not the snake_case form used for the others, so the
        // layout must use exactly that name.
        target.rvCourseAndTest = Utils.findRequiredViewAsType(source, R.id.rvCourseAndTest, "field 'rvCourseAndTest'", RecyclerView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.llFilterMenu = Utils.findRequiredViewAsType(source, R.id.ll_filter_menu, "field 'llFilterMenu'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseAndTestActivity target = this.target;
        // Calling unbind a second time throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields, so this binding no longer keeps the
        // activity.
        this.target = null;
        // All nine fields set in the constructor are nulled. A field added there needs a matching
        // line here.
        target.ivAttention = null;
        target.tvModule = null;
        target.rvCourseAndTest = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.tvAchieve = null;
        target.pbRate = null;
        target.tvRate = null;
        target.llFilterMenu = null;
    }
}
