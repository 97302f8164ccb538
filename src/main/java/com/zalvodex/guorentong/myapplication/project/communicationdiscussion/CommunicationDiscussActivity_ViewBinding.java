/*
 * Binds the view fields of CommunicationDiscussActivity to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class CommunicationDiscussActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind. unbind treats null as the sign that the
     * bindings were already cleared.
     */
    public CommunicationDiscussActivity target;

    @UiThread
    public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target) {
        // Searches the window's decor view, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target, View source) {
        // Each lookup throws if its id is missing from source or the view is not of the given
        // class. The quoted field name appears in that message.
        this.target = target;
        // All eleven fields are filled here, covering the attention icon, the header texts, the
        // filter menu, the progress bar and the discussion list.
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.viewHeightLine = Utils.findRequiredViewAsType(source, R.id.view_height_line, "field 'viewHeightLine'", View.class);
        target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
        target.rlFliterMenu = Utils.findRequiredViewAsType(source, R.id.rl_fliter_menu, "field 'rlFliterMenu'", RelativeLayout.class);
        target.tvFliterMenu = Utils.findRequiredViewAsType(source, R.id.tv_fliter_menu, "field 'tvFliterMenu'", TextView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationDiscussActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity keeps no views after
        // unbinding. A field added above needs a matching line here.
        target.ivAttention = null;
        target.tvAchieve = null;
        target.viewHeightLine = null;
        target.tvKey = null;
        target.rlFliterMenu = null;
        target.tvFliterMenu = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.pbRate = null;
        target.tvRate = null;
        target.rvDiscuss = null;
    }
}
