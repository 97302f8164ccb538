/*
 * Fills the activity's bound view fields by looking up each id under a root view and casting it to
 * the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the content view is set, or the required
 * lookups fail.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MeetingHistoryListActivity_ViewBinding implements Unbinder {
    public MeetingHistoryListActivity activity;

    @UiThread
    public MeetingHistoryListActivity_ViewBinding(MeetingHistoryListActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MeetingHistoryListActivity_ViewBinding(MeetingHistoryListActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.rvMeetingHistory = Utils.findRequiredViewAsType(source,
                R.id.rv_meeting_history, "field 'rvMeetingHistory'", RecyclerView.class);
        target.clTitle = Utils.findRequiredViewAsType(source,
                com.zalvodex.guorentong.buildingedu.R.id.clTitle, "field 'clTitle'", ConstraintLayout.class);
        target.backIv = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.backIv,
                "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source,
                com.zalvodex.guorentong.buildingedu.R.id.titleTv, "field 'titleTv'", TextView.class);

        target.llTitleBack = Utils.findRequiredViewAsType(source,
                R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source,
                R.id.title_name, "field 'tvTitleName'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind works only once. A second call finds activity null and throws. Every bound field
        // is nulled so the activity stops holding its views.
        MeetingHistoryListActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.rvMeetingHistory = null;
        target.clTitle = null;
        target.backIv = null;
        target.titleTv = null;

        target.llTitleBack = null;
        target.tvTitleName = null;
    }
}
