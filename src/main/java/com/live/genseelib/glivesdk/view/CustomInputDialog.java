/*
 * Builds a full-screen, bottom-aligned input dialog from the gl_input_dialog layout and pairs it
 * with an InputDialogController created over the same layout and dialog. The controller is
 * notified each time the dialog starts.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.live.genseelib.R;

import input.InputDialogController;

@SuppressLint("WrongConstant")
public class CustomInputDialog extends Dialog {

    public CustomInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;
        public InputDialogController presenter;
        public ResizeLayout layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new layout and replaces the Builder's layout and presenter fields.
         */
        public CustomInputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (ResizeLayout) inflater.inflate(com.live.genseelib.R
                    .layout.gl_input_dialog, null);

            CustomInputDialog dialog = new CustomInputDialog(context,
                    com.live.genseelib.R.style.gl_Dialog_Fullscreen) {
                // Reads the Builder's presenter field at the moment onStart runs, not a value
                // fixed here. The field is assigned below, before create returns, so it is set by
                // the time the dialog is shown.
                @Override
                public void onStart() {
                    super.onStart();
                    presenter.onDialogStart();
                }
            };
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            presenter = new InputDialogController(layout, dialog);
            return dialog;
        }
    }
}
