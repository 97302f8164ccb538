/*
 * Assigns the fragment's annotated view fields from the inflated layout and clears them again. The
 * constructor looks up each id in source and stores the view in the matching field; the
 * required-view helpers fail when an id is missing or the view has the wrong type. unbind() nulls
 * every field and the stored target, so it must follow construction and may run only once.
 */
package com.zalvodex.guorentong.myapplication.live;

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

public class MainLiveFragment_ViewBinding implements Unbinder {
  public MainLiveFragment target;

  @UiThread
  public MainLiveFragment_ViewBinding(MainLiveFragment target, View source) {
    this.target = target;

    target.recycle_view_Layout = Utils.findRequiredView(source, R.id.recycle_view_layoutid, "field 'recycle_view_Layout'");
    target.back_layout = Utils.findRequiredView(source, R.id.rela_background, "field 'back_layout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id comes from a different package's R class, matching the annotation on the fragment
    // field.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLiveFragment target = this.target;
    // The target is cleared below, so a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_Layout = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
