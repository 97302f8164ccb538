/*
 * Wires the views of the diary detail screen into the activity's fields and clears them again. The
 * one-argument constructor uses the window's decor view as the root and hands off to the
 * two-argument one. That constructor looks up each id with Utils.findRequiredViewAsType and
 * assigns the cast view to the matching target field. unbind() may run once after binding: it
 * drops the target reference first and then nulls every field, so the activity no longer holds the
 * views.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.buildingedu.R;

public class DailyRecordDescActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); a null value afterwards marks the bindings as
     * cleared.
     */
    public DailyRecordDescActivity target;

    @UiThread
    public DailyRecordDescActivity_ViewBinding(DailyRecordDescActivity target) {
        // The decor view is the lookup root, so the activity's content view must already be set
        // before this runs, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyRecordDescActivity_ViewBinding(DailyRecordDescActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent under source
        // or the view has another class, so every id here must exist in the layout. The R class
        // used for each id decides which integer is searched for.
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
        target.tvCommunicationTitle = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_communication_title, "field 'tvCommunicationTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvFile = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_file, "field 'tvFile'", TextView.class);
        target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'", RecyclerView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
        target.flDesc = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_desc, "field 'flDesc'", FrameLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        target.rvFile = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rv_file, "field 'rvFile'", RecyclerView.class);
        target.rlFile = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
        target.flMain = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_main, "field 'flMain'", FrameLayout.class);
        target.layoutAbnormal = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
        target.tvAbnormal = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyRecordDescActivity target = this.target;
        // A second unbind() call throws instead of passing silently, because the first call
        // already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be collected even while the activity object itself
        // stays alive.
        target.tvReply = null;
        target.tvCommunicationTitle = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvReplyCount = null;
        target.tvDesc = null;
        target.tvFile = null;
        target.rvReply = null;
        target.mainContent = null;
        target.flDesc = null;
        target.appBar = null;
        target.nsv = null;
        target.rvFile = null;
        target.rlFile = null;
        target.flMain = null;
        target.layoutAbnormal = null;
        target.tvAbnormal = null;
    }
}
