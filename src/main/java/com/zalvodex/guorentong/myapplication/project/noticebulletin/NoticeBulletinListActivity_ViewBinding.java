/*
 * Fills the activity's annotated view fields with views looked up by id and clears them again on
 * unbind. The one-argument constructor searches under the window's decor view, so it can only run
 * after the activity's content view is set. unbind sets every field to null, which the activity's
 * delayed hideLoading callback checks before touching views.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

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

public class NoticeBulletinListActivity_ViewBinding implements Unbinder {
  public NoticeBulletinListActivity target;

  @UiThread
  public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source, and the typed form also checks the
    // view's class; the string names the field in that error.
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id comes from the other package's R class, matching the annotation on the activity's
    // field.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeBulletinListActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently.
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
