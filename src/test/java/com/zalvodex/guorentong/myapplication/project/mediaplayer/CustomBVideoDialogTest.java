/*
 * Builds CustomBVideoDialog through its VideoDialogBuilder on a bare Robolectric activity. The
 * first test checks that each button calls its listener with the button's DialogInterface constant
 * and with the dialog itself. The second checks that create(1) shows a single button: it hides the
 * negative when both buttons are set, and hides the positive when only the negative is set.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomBVideoDialogTest {

    @Test
    public void buttonsCallTheirListenersWithTheDialog() {
        // setup() drives the activity to resumed, so the dialog has a live window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        final List<DialogInterface> dialogs = new ArrayList<>();
        // One listener serves both buttons and records each call in order, so the test can tell
        // which button called it.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
                dialogs.add(dialog);
            }
        };
        CustomBVideoDialog dialog = new CustomBVideoDialog.VideoDialogBuilder(activity)
                .setTitle("Title")
                .setMessage("Leave?")
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create(0);
        dialog.show();

        // Negative is clicked first, so the recorded order ties each constant to its own button.
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();

        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);
        // The listener received this dialog as its DialogInterface.
        assertSame(dialog, dialogs.get(0));
    }

    @Test
    public void singleButtonModeShowsTheOneButtonThatWasSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomBVideoDialog both = new CustomBVideoDialog.VideoDialogBuilder(activity)
                .setPositiveButton("OK", null).setNegativeButton("Cancel", null).create(1);
        assertEquals(View.GONE, both.findViewById(R.id.tv_dialog_negative).getVisibility());
        CustomBVideoDialog leftOnly = new CustomBVideoDialog.VideoDialogBuilder(activity)
                .setNegativeButton("OK", null).create(1);
        assertEquals(View.VISIBLE, leftOnly.findViewById(R.id.tv_dialog_negative).getVisibility());
        assertEquals(View.GONE, leftOnly.findViewById(R.id.tv_dialog_positive).getVisibility());
    }
}
