/*
 * Connects QuestionnaireListActivity's annotated view fields to views found by id and releases
 * them again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one accepts any root view, so the layout must already be inflated before either
 * runs. unbind nulls every field it set, after which the activity's null checks, such as the one
 * in hideLoading, keep it from using views that are gone. noticeTopLayout is not handled here,
 * because onCreate looks it up itself.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class QuestionnaireListActivity_ViewBinding implements Unbinder {
    public QuestionnaireListActivity target;

    @UiThread
    public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target) {
        // Searching the whole window finds views anywhere in the content tree, including the title
        // bar.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing, naming the field in its message; the typed form
        // also checks that the view has the expected class.
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.questionnaire_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questionnaire_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionnaireListActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.courseTitleTextView = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.net_freshButton = null;
    }
}
