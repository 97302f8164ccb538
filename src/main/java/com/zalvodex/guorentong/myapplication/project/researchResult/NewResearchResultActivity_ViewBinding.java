/*
 * Binds the view fields of NewResearchResultActivity to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Holds the activity whose fields were filled. unbind sets it back to null, which is how a
 * repeated unbind is detected.
 */
public class NewResearchResultActivity_ViewBinding implements Unbinder {
    public NewResearchResultActivity target;

    @UiThread
    public NewResearchResultActivity_ViewBinding(NewResearchResultActivity target) {
        // Searches the whole window's view tree, so the activity's content view must already be
        // set when this runs, or the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewResearchResultActivity_ViewBinding(NewResearchResultActivity target, View source) {
        // Each lookup throws if its id is missing from source, naming the field in the message.
        // rvResearch is found under the id rv_discuss.
        this.target = target;
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.rvResearch = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvResearch'", RecyclerView.class);
    }

    /**
     * Subclasses overriding unbind must call through to it. After it returns the seven fields are
     * null, so activity code that runs later has to check them.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewResearchResultActivity target = this.target;
        // A second unbind on the same binding fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRequire = null;
        target.tvAchieve = null;
        target.tvFinish = null;
        target.pbRate = null;
        target.tvRate = null;
        target.ivAttention = null;
        target.rvResearch = null;
    }
}
