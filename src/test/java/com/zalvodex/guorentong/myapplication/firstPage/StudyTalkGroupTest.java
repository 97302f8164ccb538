/*
 * Opens the study-group list directly as zhangwei and checks that only that account's class groups
 * appear, with a member count. Tapping one group must then open its chat page, showing the
 * class-group heading. The groups come from the test backend, so the screen idles before they are
 * read.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyTalkGroupTest {

    @Test
    public void myClassGroupsAreListedAndOneOpensItsChatRoom() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, StudyTalkGroupActivity.class));
        screen.idle(1500);
        String shown = screen.describe();
        // 安全员一班 shows together with its 2人 count, while 施工员二班 must not appear for this account.
        assertTrue(shown, shown.contains("安全员一班") && shown.contains("2人"));
        assertFalse(shown, shown.contains("施工员二班"));
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("安全员一班");
        // Passing describe() as the message shows what the screen held if no new screen was
        // started.
        assertTrue(screen.describe(), screen.follow());
        assertEquals(StudentGroupHtml5Activity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("班级群"));
    }
}
