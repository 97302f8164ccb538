/*
 * Binds the activity's view fields to views in its layout and clears those fields again on unbind.
 * The one-argument constructor searches the window's decor view. Each lookup throws an exception
 * naming the field if the view is missing or has the wrong type, so the ids here must match the
 * layout and the activity's BindView annotations. unbind nulls every bound field and may be called
 * only once.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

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

public class StudyTalkGroupActivity_ViewBinding implements Unbinder {
  public StudyTalkGroupActivity target;

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity target) {
    // Looks views up in the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.study_talk_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.study_talk_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // Uses the buildingedu package's R id, the same id as the activity's annotation on mTvEmpty.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTalkGroupActivity target = this.target;
    // A second unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on these fields stop late callbacks from touching the
    // views.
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
