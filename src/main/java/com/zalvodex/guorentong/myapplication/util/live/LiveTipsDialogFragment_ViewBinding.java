/*
 * Binds three views of the tips dialog's layout to LiveTipsDialogFragment fields when the binding
 * is built, and sets them back to null on unbind. Each binding can be unbound only once.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Butter Knife binding for LiveTipsDialogFragment.
 */
public class LiveTipsDialogFragment_ViewBinding implements Unbinder {
  public LiveTipsDialogFragment target;

  @UiThread
  public LiveTipsDialogFragment_ViewBinding(LiveTipsDialogFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is not found under source or the view has a
    // different type, so a layout mismatch fails here instead of leaving a field null.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTipsDialogFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.btnLeft = null;
    target.titleTextView = null;
    target.contentTextView = null;
  }
}
