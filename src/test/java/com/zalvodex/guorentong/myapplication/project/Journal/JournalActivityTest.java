/*
 * Checks JournalActivity under Robolectric against TestBackend. A member token and project 601 are
 * stored, and the activity is started with an item passed as the "ExaminationContent_Transmit"
 * extra. Assertions then read the screen's described text before and after the pop-up filter is
 * switched. The h1000dp qualifier gives the rendering a 1000dp-tall display.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older journal list of an assessment item: everyone's journals, then the member's own through the pop-up filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JournalActivityTest {
    @Before
    public void forgetLastTap() throws Exception {
        // ClickUtils keeps its last tap time in a static field, and that field outlives each test
        // in the same process. Zeroing it keeps the first tap here from being judged against a tap
        // from an earlier test.
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The target is null because the field is static, so no instance is needed.
        last.setLong(null, 0L);
    }

    @Test
    public void theItemsJournalsNarrowToTheMembersOwn() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601, 0);
        ExaminationContent item = new ExaminationContent();
        item.setId(8201);
        item.setType("9");
        item.setSegmentId(2);
        item.setModelTile("实践日志");
        Screen screen = new Screen();
        screen.start(new Intent(app, JournalActivity.class).putExtra("ExaminationContent_Transmit", item));
        // The wait lets the backend's answer reach the main thread and the list render before
        // describe() reads it.
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("基坑支护巡查记录") && shown.contains("作者: 刘娜"));

        // The first tap opens the filter pop-up and the second picks the member-only entry. The
        // list reloads, so another wait comes before the check.
        screen.tap("全部日志").tap("我的日志").idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("模板支撑检查") && !shown.contains("基坑支护巡查记录"));
    }
}
