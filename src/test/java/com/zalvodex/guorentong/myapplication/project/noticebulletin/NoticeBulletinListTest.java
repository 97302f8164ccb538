/*
 * Checks notices in two places: the home notice list opened with notice_from_firstPage, and a
 * project's mandatory notice that MainActivity opens on entering the project. The second test sees
 * the read recorded in the backend's noticeReads. It then re-enters and finds nothing opened, and
 * reaches the project's own notice list from its page.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeBulletinListTest {

    @Test
    public void homeNoticesAreListedNewestFirstAndOneOpensItsDetail() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // Launched as the home page launches it, so only platform-wide notices are listed and a
        // class's notice is not.
        screen.start(new Intent(app, NoticeBulletinListActivity.class).putExtra("notice_from_firstPage", 5));
        screen.idle(1500);
        String shown = screen.describe();
        // indexOf checks that both titles appear and that the maintenance notice comes first.
        assertTrue(shown, shown.indexOf("平台系统维护公告") >= 0
                && shown.indexOf("平台系统维护公告") < shown.indexOf("关于年度继续教育报名的通知"));
        assertFalse(shown, shown.contains("安全员一班开班通知"));
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("平台系统维护公告");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        // The detail opens in the H5 activity for notice 902.
        assertEquals("902", screen.activity.getIntent().getStringExtra("noticeId"));
    }

    @Test
    public void enteringAProjectOpensItsUnreadMandatoryNoticeAndThePageOpensItsNotices() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // Project 604 with class 702 holds the unread mandatory notice 904.
        User.getInstance().storeProject(app, 604L, 702L);
        Screen screen = new Screen();
        // Starts MainActivity on the tab chosen by currCheckedId.
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        assertTrue(screen.describe(), screen.waitAndFollow(2000));
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertEquals("904", screen.activity.getIntent().getStringExtra("noticeId"));
        screen.idle(1000); // its page records the reading
        // Exactly one read row is stored for notice 904.
        assertEquals(1, backend.store.where("noticeReads", "noticeId", "904").size());

        // once read, entering again opens nothing; the project's notices open from its page
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        // Now that the read is stored, no activity starts within 1500 ms.
        assertFalse(screen.waitAndFollow(1500));
        screen.tap("通知公告");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        // Only this project's notices are listed; a class notice from elsewhere is not.
        assertTrue(shown, shown.contains("BIM项目学员须知") && !shown.contains("安全员一班开班通知"));
        QuestionnaireListTest.waitForTaps();
        screen.tap("BIM项目学员须知");
        assertTrue(screen.describe(), screen.follow());
        assertEquals("904", screen.activity.getIntent().getStringExtra("noticeId"));
    }
}
