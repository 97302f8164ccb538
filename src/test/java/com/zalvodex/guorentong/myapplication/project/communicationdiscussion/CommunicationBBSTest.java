/*
 * Opens CommunicationBBSActivity for stage 1 of project 601 as liuna and checks that both seeded
 * topics are listed. Switching the pop-up filter to replied-to topics must then keep only the
 * topic liuna replied to. The h1000dp screen gives the list room, and the reset of ClickUtils'
 * static tap time gives the filter taps a fresh start.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import static org.junit.Assert.assertTrue;

/** The older discussion board of a stage: its topics, narrowed through the pop-up filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommunicationBBSTest {
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The target is null because lastClickTime is static.
        last.setLong(null, 0L);
    }

    @Test
    public void theBoardListsTheStagesTopicsAndKeepsThoseTheMemberRepliedTo() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        User.getInstance().storeProject(app, 601, 0);
        // No item id is set: the board is opened with only the stage's segment id and title.
        ExaminationContent stage = new ExaminationContent();
        stage.setSegmentId(1);
        stage.setModelTile("安全经验交流");
        Screen screen = new Screen();
        screen.start(new Intent(app, CommunicationBBSActivity.class).putExtra("ExaminationContent_Transmit", stage));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("高处作业如何防坠落") && shown.contains("安全交底的经验"));

        // The first tap opens the filter pop-up and the second chooses the replied-to entry, after
        // which the list reloads.
        screen.tap("全部主题").tap("我回复的主题").idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("高处作业如何防坠落") && !shown.contains("安全交底的经验"));
    }
}
