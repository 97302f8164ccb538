/*
 * Fills ProjectSelectPageFragment's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProjectSelectPageFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null means the bindings were already cleared.
     */
    private ProjectSelectPageFragment target;

    /**
     * source is the root the ids are searched under; every lookup must succeed, or the constructor
     * throws IllegalStateException naming the field.
     */
    public ProjectSelectPageFragment_ViewBinding(ProjectSelectPageFragment target, View source) {
        this.target = target;
        // Each lookup also casts to the given class, so a view of another type under one of these
        // ids fails here rather than later.
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ProjectSelectPageFragment target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fields are nulled so the fragment keeps no views after unbind; any use of them
        // afterwards throws NullPointerException.
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.mRlEmpty = null;
        target.net_freshButton = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
