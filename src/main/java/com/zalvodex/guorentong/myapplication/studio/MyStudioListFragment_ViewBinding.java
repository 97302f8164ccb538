/*
 * Fills MyStudioListFragment's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Only the two-argument constructor exists, so the caller passes the root view under which the
 * seven ids are searched.
 */
public class MyStudioListFragment_ViewBinding implements Unbinder {
    private MyStudioListFragment target;

    public MyStudioListFragment_ViewBinding(MyStudioListFragment target, View source) {
        // Each lookup throws if its id is missing or the view is of another type, naming the
        // field. One failure leaves the later fields unset.
        this.target = target;
        target.flStudio = Utils.findRequiredViewAsType(source, R.id.fl_studio, "field 'flStudio'", FrameLayout.class);
        target.tvLiveCategory = Utils.findRequiredViewAsType(source, R.id.tv_live_category, "field 'tvLiveCategory'", TextView.class);
        target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
        // rvLesson and srlLesson are looked up separately, so binding does not check that the list
        // sits inside the refresh layout.
        target.rvLesson = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'rvLesson'", RecyclerView.class);
        target.srlLesson = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'srlLesson'", SwipeRefreshLayout.class);
        target.recycleViewLayoutid = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'recycleViewLayoutid'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    /**
     * One call per binding: target is nulled first, so a repeat throws. Afterwards all seven
     * fields are null, so fragment code running after unbind must not touch them.
     */
    @Override
    public void unbind() {
        MyStudioListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.flStudio = null;
        target.tvLiveCategory = null;
        target.rlFilter = null;
        target.rvLesson = null;
        target.srlLesson = null;
        target.recycleViewLayoutid = null;
        target.tvTitle = null;
    }
}
