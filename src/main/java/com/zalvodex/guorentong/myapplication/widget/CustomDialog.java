package com.zalvodex.guorentong.myapplication.widget;

import android.app.Dialog;
import android.content.Context;

/** The dialog that hosts a pop-up choice list; the list closes it once a choice is made. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
