/*
 * Attaches the views of the second-level reply screen to the activity's fields and detaches them
 * again. The one-argument constructor searches the window's decor view, so it must run after the
 * activity has set its content; the two-argument form accepts any root view. After unbind, the
 * activity's view fields are null and must not be used.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class CommunicationSecondReplyActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views. unbind clears this as the sign that the bindings are gone.
     */
    public CommunicationSecondReplyActivity target;

    @UiThread
    public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target) {
        // Looks up views across the whole window, which includes the content the activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the found view is not of the stated
        // class, so the layout must contain all twelve of these views.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'", RecyclerView.class);
        // The divider is kept as a plain View, so no type check is made for it.
        target.viewLine = Utils.findRequiredView(source, com.zalvodex.guorentong.myapplication.R.id.view_line, "field 'viewLine'");
        target.viewHeader = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.view_header, "field 'viewHeader'", RelativeLayout.class);
        target.flCommunicationContent = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_communication_content, "field 'flCommunicationContent'", FrameLayout.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationSecondReplyActivity target = this.target;
        // Unbinding twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its references into the view tree once it is
        // torn down.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvFloor = null;
        target.tvContent = null;
        target.tvTime = null;
        target.tvReplyCount = null;
        target.ivDelete = null;
        target.rvReply = null;
        target.viewLine = null;
        target.viewHeader = null;
        target.flCommunicationContent = null;
        target.nsv = null;
    }
}
