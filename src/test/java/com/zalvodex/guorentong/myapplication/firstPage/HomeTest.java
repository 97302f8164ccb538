/*
 * Checks that each of five entry points on the main screen's home page opens its own screen.
 * home() starts the test backend, stores a token for zhangwei in the shared User singleton and
 * launches MainActivity on a new Screen. Each entry therefore starts from a freshly started main
 * screen instead of navigating back. Only the notices entry is also checked for content, after its
 * list has had time to load.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;
import com.zalvodex.guorentong.myapplication.openProject.TrainProjectActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The backend is started and the token stored before MainActivity starts, so the main screen
     * opens with that account's token already in place.
     */
    private static Screen home() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        return screen;
    }

    @Test
    public void homeEntriesOpenThePlatformNoticesStudyGroupsLivesAndTraining() {
        Screen screen = home();
        screen.tap("通知公告");
        // follow() must succeed before the class check; afterwards screen.activity is the screen
        // the tap started.
        assertTrue(screen.follow());
        assertEquals(NoticeBulletinListActivity.class, screen.activity.getClass());
        // The notice list needs time to arrive, so the screen idles 1500 ms before its text is
        // read. describe() also serves as the assertion message, so a failure shows what was on
        // screen.
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("平台系统维护公告"));

        // A new main screen is started for each entry rather than going back from the previous
        // one.
        screen = home();
        screen.tap("学习群");
        assertTrue(screen.follow());
        assertEquals(StudyTalkGroupActivity.class, screen.activity.getClass());

        screen = home();
        screen.tap("直播");
        assertTrue(screen.follow());
        assertEquals(LiveActivity.class, screen.activity.getClass());

        screen = home();
        screen.tap("培训课程");
        assertTrue(screen.follow());
        assertEquals(TrainLessonActivity.class, screen.activity.getClass());

        screen = home();
        screen.tap("培训项目");
        assertTrue(screen.follow());
        assertEquals(TrainProjectActivity.class, screen.activity.getClass());
    }
}
