/*
 * Looks up the views of a CommunicationDescActivity by ID, stores them in the activity's fields,
 * and clears those fields again on unbind. Every lookup is required, so construction must come
 * after the activity's layout is in place, or the first missing view stops it with an error. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root. unbind empties the target reference before anything else, so a second call is
 * rejected, and then drops every view field.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.myapplication.R;

public class CommunicationDescActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    public CommunicationDescActivity target;

    @UiThread
    public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target) {
        // The decor view is the root of the whole window, so views in the content layout and in
        // any window decoration can all be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call finds the view by ID under source and casts it to the
        // given class. The quoted field name appears in the error when the view is absent or of
        // another type, so a layout change that drops or retypes any of these IDs makes
        // construction fail.
        target.llReplyFirstLevel = Utils.findRequiredViewAsType(source, R.id.llReplyFirstLevel, "field 'llReplyFirstLevel'", LinearLayout.class);
        target.ll_like_bottom = Utils.findRequiredViewAsType(source, R.id.ll_like_bottom, "field 'll_like_bottom'", LinearLayout.class);
        target.tvCommunicationTitle = Utils.findRequiredViewAsType(source, R.id.tv_communication_title, "field 'tvCommunicationTitle'", TextView.class);
        // tvName and tvTime take their IDs from the buildingedu R class while the rest use the
        // app's own R, yet all of them are searched under the same root.
        target.tvName = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
        target.tvLikeBottom = Utils.findRequiredViewAsType(source, R.id.tv_like_bottom, "field 'tvLikeBottom'", TextView.class);
        target.imgLikeBottom = Utils.findRequiredViewAsType(source, R.id.img_like_bottom, "field 'imgLikeBottom'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
        target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
        target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
        target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
        // The tab layout and the pager are only stored here; nothing in this class links them to
        // each other.
        target.tabLayoutDesc = Utils.findRequiredViewAsType(source, R.id.tabLayoutDesc, "field 'tabLayoutDesc'", SlidingTabLayout.class);
        target.vpDesc = Utils.findRequiredViewAsType(source, R.id.vpDesc, "field 'vpDesc'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local so the view fields can still be reached after
        // this.target is cleared below.
        CommunicationDescActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what makes the guard above reject every later call.
        this.target = null;

        // After this the activity no longer holds these views, and its view fields read as null
        // until a new binding is made.
        target.llReplyFirstLevel = null;
        target.ll_like_bottom = null;
        target.tvCommunicationTitle = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvReplyCount = null;
        target.tvLikeBottom = null;
        target.imgLikeBottom = null;
        target.tvDesc = null;
        target.tvFile = null;
        target.mainContent = null;
        target.appBar = null;
        target.rvFile = null;
        target.rlFile = null;
        target.flMain = null;
        target.layoutAbnormal = null;
        target.tvAbnormal = null;
        target.tabLayoutDesc = null;
        target.vpDesc = null;
    }
}
