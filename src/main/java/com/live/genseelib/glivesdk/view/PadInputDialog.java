/*
 * Builds a full-screen, bottom-aligned chat input dialog from the pad input layout. It wires a
 * PadInputController over that layout with the caller's listener, hint and multi-message flag, and
 * returns the dialog unshown.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.live.genseelib.R;

import pad.PadInputController;

public class PadInputDialog extends Dialog {

    public PadInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;
        public PadInputController presenter;
        public ResizeLayout layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The controller is created after the dialog and its content, because it takes both. It
         * must exist before its panel, listener, hint and multi-message settings are applied.
         */
        @SuppressLint("WrongConstant")
        public PadInputDialog create(PadInputController.ChatListener publicChat, boolean multiMessage, boolean needShowKeyboard, CharSequence hint) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (ResizeLayout) inflater.inflate(com.live.genseelib.R
                    .layout.gl_pad_input_dialog, null);

            PadInputDialog dialog = new PadInputDialog(context,
                    com.live.genseelib.R.style.gl_Dialog_Fullscreen);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            presenter = new PadInputController(layout, dialog);
            // When needShowKeyboard is true, the window's initial soft input state is set to
            // hidden and the controller's showPanel is called. When false, the window asks for the
            // soft keyboard to be visible and showPanel is not called.
            if (needShowKeyboard) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                presenter.showPanel();
            } else {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            presenter.setChatListener(publicChat);
            presenter.setHint(hint);
            presenter.setMultiMessage(multiMessage);
            return dialog;
        }
    }
}
