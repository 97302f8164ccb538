/*
 * Joins one to three title and description pairs into a single message and shows it in a
 * two-button CustomBVideoDialog. The three public show overloads only fix how many pairs there
 * are, and each passes them on to showAll, which builds, shows and returns the dialog.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

/**
 * Tells the user why the app asks for one, two or three permissions before the system asks.
 * Each permission comes as a title and a description; the confirm button closes the dialog and
 * calls {@link ConfirmListener#onPositiveButtonClick()}, the cancel button only closes it.
 */
public final class ConfirmDialog {

    public interface ConfirmListener {
        void onPositiveButtonClick();
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private ConfirmDialog() {
    }

    public static CustomBVideoDialog show(Context context, String title, String content, ConfirmListener listener) {
        return showAll(context, listener, title, content);
    }

    public static CustomBVideoDialog show(Context context, String title1, String content1, String title2,
                                          String content2, ConfirmListener listener) {
        return showAll(context, listener, title1, content1, title2, content2);
    }

    public static CustomBVideoDialog show(Context context, String title1, String content1, String title2,
                                          String content2, String title3, String content3, ConfirmListener listener) {
        return showAll(context, listener, title1, content1, title2, content2, title3, content3);
    }

    /**
     * Reads the varargs as title and description pairs at even and odd indexes, so it needs an
     * even count; the overloads above pass two, four or six strings.
     */
    private static CustomBVideoDialog showAll(Context context, final ConfirmListener listener, String... titlesAndContents) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < titlesAndContents.length; i += 2) {
            // A blank line goes only between pairs, so two pairs give "T1\nD1\n\nT2\nD2" with no
            // leading or trailing gap.
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(titlesAndContents[i]).append('\n').append(titlesAndContents[i + 1]);
        }
        CustomBVideoDialog dialog = new CustomBVideoDialog.VideoDialogBuilder(context)
                .setMessage(message.toString())
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener may be null; the dialog then only closes.
                        if (listener != null) {
                            listener.onPositiveButtonClick();
                        }
                    }
                })
                .create(CustomBVideoDialog.MODE_TWO_BUTTONS);
        // A touch outside the dialog won't close it, so the user has to use one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
