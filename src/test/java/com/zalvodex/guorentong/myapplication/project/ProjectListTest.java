/*
 * Starts MainActivity for a given account, switches to the study tab and checks the project list
 * it shows. Tapping an entered project follows to ProjectActivity, where the stage and item titles
 * appear. A project of a restricted organisation only raises a toast and starts nothing. studyTab
 * is the shared setup; each test uses a different TestBackend account, so the outcome rests on
 * that account's data.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The study tab's project page (58): the user's projects; entering one opens its stages. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    private Screen studyTab(String account) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        StudyFragment.currentPageCode = 0; // a new process starts on the first study page
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("学习").idle(1500);
        return screen;
    }

    @Test
    public void myProjectsListAndEnteringOneOpensItsStages() {
        Screen screen = studyTab("zhangwei");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全员继续教育"));
        screen.tap("2024年安全员继续教育").idle(1000);
        // follow() reports whether the tap left a started activity to move to. One must exist here
        // before its class is checked.
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectActivity.class, screen.activity.getClass());
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("第一阶段 理论学习") && shown.contains("法规阶段考试"));
    }

    @Test
    public void aProjectOfARestrictedOrganisationIsNotEntered() {
        Screen screen = studyTab("huangli");
        screen.tap("外省监理员继续教育").idle(1000);
        // ShadowToast records toasts, so the refusal text is read directly. The negated follow()
        // below then confirms that no activity was started.
        assertEquals("不支持进入，请进入PC端进行学习", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.describe(), !screen.follow());
    }
}
