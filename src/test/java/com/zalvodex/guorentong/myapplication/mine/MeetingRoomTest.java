/*
 * Starts MeetingActivity directly, with no sign-in or backend. It checks the title text and that
 * tapping 返回 finishes the activity.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.app.Application;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The meeting room page, which nothing in the app opens: its title bar closes it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @Test
    public void showsItsTitleAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen();
        screen.start(new Intent(app, MeetingActivity.class));
        assertTrue(screen.describe(), screen.describe().contains("会议"));
        // After a 600 ms idle, the tap on 返回 must leave the activity finishing.
        screen.idle(600).tap("返回");
        assertTrue(screen.activity.isFinishing());
    }
}
