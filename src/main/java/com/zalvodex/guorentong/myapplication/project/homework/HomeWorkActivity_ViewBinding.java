/*
 * Binds HomeWorkActivity's view fields to views in its layout and later releases them, following
 * the ButterKnife Unbinder pattern. A constructor looks up each view by resource id under a source
 * view and writes it straight into the activity's fields, so the activity's layout must already be
 * set when the binding is created. unbind() then nulls every one of those fields and may run only
 * once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class HomeWorkActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind() sets this to null, which is how a second
     * unbind() is detected.
     */
    public HomeWorkActivity target;

    @UiThread
    public HomeWorkActivity_ViewBinding(HomeWorkActivity target) {
        // Uses the window's decor view as the search root, so every id below is looked up across
        // the whole activity window rather than in one subtree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeWorkActivity_ViewBinding(HomeWorkActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time, naming the quoted field, if the id is absent under the
        // source view; the AsType variants also cast the found view to the given class, so a
        // layout view of another class fails here rather than at first use.
        target.headerViewLayout = Utils.findRequiredView(source, R.id.setting_top, "field 'headerViewLayout'");
        target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
        target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        // This id comes from the com.zalvodex.guorentong.buildingedu R class rather than this
        // package's R, unlike its neighbours.
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeWorkActivity target = this.target;
        // Clearing this.target before touching the fields makes a repeated call throw here instead
        // of working on the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added to one list must be
        // added to the other, or the activity keeps holding that view after unbind.
        target.headerViewLayout = null;
        target.courseProgressView = null;
        target.backView = null;
        target.courseTitleTextView = null;
        target.current_progress_textview = null;
        target.assessment_requirementsTextView = null;
        target.progressBar = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.net_freshButton = null;
        target.tvRate = null;
        target.tvAchieve = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.pbRate = null;
        target.ivAttention = null;
    }
}
