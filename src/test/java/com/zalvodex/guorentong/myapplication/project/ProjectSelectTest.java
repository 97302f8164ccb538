/*
 * Opens ProjectSelectPage1Activity, the project catalogue, for an account and taps a project. For
 * zhangwei the screen follows to MainActivity, whose project tab then shows that project's stage
 * and item. For huangli the project has no class, so the screen follows to SelectClassActivity
 * with the int extra selectClassTag set to 3. catalogue() is the shared setup and clears
 * recent-tap state before any test taps.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project catalogue: entering a project stores it and shows it on the project tab. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSelectTest {

    private Screen catalogue(String account) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        Screen screen = new Screen();
        screen.start(new Intent(app, ProjectSelectPage1Activity.class));
        screen.idle(1500);
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        return screen;
    }

    @Test
    public void enteringAProjectOpensItOnTheProjectTab() {
        Screen screen = catalogue("zhangwei");
        screen.tap("2024年安全员继续教育").idle(1000);
        assertTrue(screen.describe(), screen.follow());
        // The catalogue hands the entered project back to MainActivity rather than opening a
        // project screen of its own.
        assertEquals(MainActivity.class, screen.activity.getClass());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("第一阶段 理论学习") && shown.contains("安全生产法规必修课"));
    }

    @Test
    public void aProjectWithNoClassGoesToTheClassScreenWithItsReason() {
        Screen screen = catalogue("huangli");
        screen.tap("外省监理员继续教育").idle(1000);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(SelectClassActivity.class, screen.activity.getClass());
        // getIntExtra falls back to 0, so a missing extra fails as 0 instead of matching 3.
        assertEquals(3, screen.activity.getIntent().getIntExtra("selectClassTag", 0));
    }
}
