/*
 * Fills ProjectSelectPageActivity's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The activity whose fields are filled; unbind sets it to null, and that null is how a second
 * unbind is detected.
 */
public class ProjectSelectPageActivity_ViewBinding implements Unbinder {
    private ProjectSelectPageActivity target;

    public ProjectSelectPageActivity_ViewBinding(ProjectSelectPageActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException, quoting the field in its message, when
        // the id is absent under source, so the layout must hold every one of these ids.
        target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
        target.project_Selected_View = Utils.findRequiredView(source, R.id.project_select, "field 'project_Selected_View'");
        // The typed lookups also cast the view and throw the same exception if it is not of the
        // named class, such as a TextView here.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.mSlTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mSlTab'", SlidingTabLayout.class);
        target.mSplit = Utils.findRequiredView(source, R.id.split, "field 'mSplit'");
        target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ProjectSelectPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call fails the check above instead of running
        // again.
        this.target = null;
        target.back_View = null;
        target.project_Selected_View = null;
        target.titleName = null;
        target.mSlTab = null;
        target.mSplit = null;
        target.mMainVp = null;
    }
}
