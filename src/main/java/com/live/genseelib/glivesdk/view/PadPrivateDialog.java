/*
 * Builds a bottom-aligned private chat dialog from the pad private chat layout and binds a
 * PadPrivateController to the layout, the given UserInfo and the dialog. It uses the
 * gl_Dialog_normal style, not the full-screen style the other input dialogs use.
 */
package com.live.genseelib.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;

import pad.PadPrivateController;

public class PadPrivateDialog extends Dialog {
    public PadPrivateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;
        public PadPrivateController presenter;
        public ResizeLayout layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and replaces the Builder's layout and presenter. The
         * window's initial soft input state is set to hidden, and the dialog is returned unshown.
         */
        public PadPrivateDialog create(UserInfo userInfo) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (ResizeLayout) inflater.inflate(com.live.genseelib.R
                    .layout.gl_pad_private_chat_dialog_layout, null);

            PadPrivateDialog dialog = new PadPrivateDialog(context,
                    com.live.genseelib.R.style.gl_Dialog_normal);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            presenter = new PadPrivateController(layout, userInfo, dialog);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            return dialog;
        }
    }
}
