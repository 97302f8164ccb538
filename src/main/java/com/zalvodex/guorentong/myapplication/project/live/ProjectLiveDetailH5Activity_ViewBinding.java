/*
 * Binds the detail container and the web view of ProjectLiveDetailH5Activity by id and nulls both
 * fields on unbind. When built from the activity alone, it searches the window's decor view. The
 * constructor belongs after the layout is set, and unbind may run once.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

/**
 * Butter Knife binding for ProjectLiveDetailH5Activity.
 */
public class ProjectLiveDetailH5Activity_ViewBinding implements Unbinder {
  public ProjectLiveDetailH5Activity target;

  @UiThread
  public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectLiveDetailH5Activity_ViewBinding(ProjectLiveDetailH5Activity target, View source) {
    this.target = target;
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    // The view at web_main has to be a MyWebView or a subclass, or construction fails.
    target.webMain = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'webMain'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLiveDetailH5Activity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rlDetail = null;
    target.webMain = null;
  }
}
