/*
 * Robolectric tests for MeetingListActivity, started directly as zhangwei rather than through the
 * mine tab. The @Before method starts the backend, stores that account's token and only then
 * starts the list, so the first load is made as that user. It then waits 1500 ms for that load.
 * One test compares upcoming meetings with the history screen. The other walks the join form from
 * its first validation prompt to the launch of InMeetingActivity with the entered conference id,
 * and then drives that meeting screen's custom buttons.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.app.Application;
import android.content.Intent;

import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My meetings, as the mine tab's "my meetings" entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    private Screen screen;

    @Before
    public void openMyMeetings() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The token must be stored before the activity starts. Otherwise the list's first request
        // would not carry this account.
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        screen = new Screen();
        screen.start(new Intent(app, MeetingListActivity.class));
        screen.idle(1500);
    }

    @Test
    public void listsComingMeetingsAndTheEndedOnesInTheHistory() {
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产月度例会"));
        // The ended meeting is missing from the main list and appears only after following into
        // the history screen.
        assertFalse(shown, shown.contains("质量验收专题会"));
        screen.tap("历史会议");
        assertTrue(screen.follow());
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("质量验收专题会"));
    }

    @Test
    public void joinsAMeetingByIdNameAndPassword() {
        screen.tap("加入会议");
        assertTrue(screen.follow());
        // Tapping join on the empty form gives the meeting-id prompt first.
        screen.tap("加入会议");
        assertEquals("请输入会议ID", ShadowToast.getTextOfLatestToast());
        screen.type("请输入会议ID", "960123456").type("请输入您的姓名", "张伟");
        // With an id and a name entered, join then asks for the password, which is confirmed with
        // 确定.
        screen.tap("加入会议");
        screen.type("请输入会议密码", "123456").tap("确定").idle(2500);
        // The launch is read from the application's shadow. The null check that follows shows that
        // exactly one activity was started.
        Intent meeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.describe(), InMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("960123456", meeting.getStringExtra("confId"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The captured intent is started by the test itself so that the meeting screen's buttons
        // can be tapped.
        screen.start(meeting);
        screen.tap("自定义按钮1");
        assertEquals("点击按钮1", ShadowToast.getTextOfLatestToast());
        screen.tap("自定义按钮2");
        assertTrue(screen.describe(), screen.describe().contains("详细内容")); // on the meeting screen
    }
}
