/*
 * Fills OpenStudioListActivity's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds seven views of OpenStudioListActivity into its fields; each binding object serves one bind
 * and one unbind.
 */
public class OpenStudioListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and so detects a second
     * unbind.
     */
    private OpenStudioListActivity target;

    public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target) {
        // The window's decor view is the search root, so the ids are looked up through the whole
        // window's content.
        this(target, target.getWindow().getDecorView());
    }

    public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target, View source) {
        this.target = target;
        // If an id is missing or its view is not of the given class, ButterKnife throws and names
        // the field in its message, so the layout and these fields must agree.
        target.llMainHeader = Utils.findRequiredViewAsType(source, R.id.ll_main_header, "field 'llMainHeader'", LinearLayout.class);
        target.rvStudio = Utils.findRequiredViewAsType(source, R.id.rv_studio, "field 'rvStudio'", RecyclerView.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.tvHotStudio = Utils.findRequiredViewAsType(source, R.id.tv_hot_studio, "field 'tvHotStudio'", TextView.class);
        target.tvStudioCategory = Utils.findRequiredViewAsType(source, R.id.tv_studio_category, "field 'tvStudioCategory'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.rlStudioCategory = Utils.findRequiredViewAsType(source, R.id.rl_studio_category, "field 'rlStudioCategory'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        OpenStudioListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // again.
        this.target = null;
        // Nulling the fields drops the activity's references to its views.
        target.llMainHeader = null;
        target.rvStudio = null;
        target.llFilter = null;
        target.tvHotStudio = null;
        target.tvStudioCategory = null;
        target.tvResult = null;
        target.rlStudioCategory = null;
    }
}
