/*
 * Builds a full-screen, bottom-aligned dialog around a ResizeLayout supplied by the caller and
 * links it to an amount listener. setLayout and setCallback must run before create, because create
 * adds the layout as content, hands the new dialog to the listener and reports the current
 * orientation to it. Later orientation changes reach the listener through notifyOrientation, on
 * the UI thread.
 */
package com.live.genseelib.glivesdk.holder.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.ResizeLayout;

public class CustomAmountDialog extends Dialog {

    public CustomAmountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;
        public amount.AmountListener callback;
        public ResizeLayout layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The dialog comes back unshown. With no callback set, it is still built, but no listener
         * is told about it.
         */
        public CustomAmountDialog create() {
            CustomAmountDialog dialog = new CustomAmountDialog(context,
                    com.live.genseelib.R.style.gl_Dialog_Fullscreen);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            if (callback != null) {
                callback.attachDialog(dialog);
                int orientation = context.getResources().getConfiguration().orientation;
                callback.onOrientationChanged(orientation);
            }
            return dialog;
        }

        /**
         * Needs the Builder's context to be an Activity and a callback to be set: run is posted to
         * that Activity's UI thread and calls the callback there.
         */
        public void notifyOrientation(final int orientation) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onOrientationChanged(orientation);
                }
            });
        }

        public void setCallback(amount.AmountListener callback) {
            this.callback = callback;
        }

        public void setLayout(ResizeLayout layout) {
            this.layout = layout;
        }
    }
}
