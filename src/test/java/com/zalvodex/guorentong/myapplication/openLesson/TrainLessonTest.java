/*
 * Drives the training-lesson list against the test backend, signed in as one account. The @Before
 * method opens a fresh list for each test and leaves it in screen. The first test sorts the list,
 * opens a lesson and comes back, filters by fee and searches, all on that one list activity. The
 * second test sorts, then taps a lesson whose enrolment is suspended.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The training lessons: the published lessons, most learners first, each opening its description; the paid ones alone; a search. */
@RunWith(RobolectricTestRunner.class)
public class TrainLessonTest {
    /**
     * Points at the current page; screen.activity changes as a test follows into other activities,
     * so the first test keeps the list in a local before leaving it.
     */
    private Screen screen;

    @Before
    public void openTrainLessons() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        screen = new Screen();
        screen.start(new Intent(app, TrainLessonActivity.class));
        screen.idle(1500);
        // An earlier tap may still be recent on this clock.
        QuestionnaireListTest.waitForTaps();
    }

    @Test
    public void listsPublishedLessonsAndOpensOneOrSortsByNewest() {
        Activity list = screen.activity;
        String shown = screen.describe();
        assertTrue(shown, shown.contains("建筑施工安全公开课") && shown.contains("BIM技术入门"));
        // An unpublished lesson is absent, and the default order puts 建筑施工安全公开课 ahead of BIM技术入门.
        assertFalse(shown, shown.contains("装配式建筑概论"));
        assertTrue(shown, shown.indexOf("建筑施工安全公开课") < shown.indexOf("BIM技术入门"));
        screen.tap("学习人数最多");
        // The sort choices are a ListView in the latest popup window; position 1 is the second
        // choice, after which BIM技术入门 comes first.
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sorts.performItemClick(null, 1, 1);
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.indexOf("BIM技术入门") < shown.indexOf("建筑施工安全公开课"));
        screen.tap("BIM技术入门").idle(1000);
        assertTrue(screen.follow());
        screen.idle(1000);
        assertTrue(screen.describe(), screen.describe().contains("BIM技术入门"));

        // Back on the list, the fee filter's 付费报名 leaves the paid lesson alone.
        assertTrue(screen.back().follow());
        // Coming back lands on the very same list instance, so the sort and the filter apply to
        // one activity.
        assertEquals(list, screen.activity);
        QuestionnaireListTest.waitForTaps();
        screen.tap("筛选").tap("付费报名");
        QuestionnaireListTest.waitForTaps();
        shown = screen.tap("确定").idle(1500).describe();
        assertTrue(shown, shown.contains("BIM技术入门"));
        assertFalse(shown, shown.contains("建筑施工安全公开课"));

        // A search that finds none leaves no rows and counts none.
        QuestionnaireListTest.waitForTaps();
        // save_layout opens the search page; typing and 搜索 return to the list.
        list.findViewById(R.id.save_layout).performClick();
        assertTrue(screen.follow());
        screen.type("请输入搜索内容", "幕墙").tap("搜索");
        assertTrue(screen.follow());
        shown = screen.idle(1500).describe();
        // A keyword with no match shows a zero count in the header and the empty placeholder.
        assertTrue(shown, shown.contains("“幕墙”的搜索结果共0条") && shown.contains("暂无内容"));
        assertFalse(shown, shown.contains("BIM技术入门"));
    }

    @Test
    public void aSuspendedLessonOnlySaysSo() {
        // The suspended lesson is tapped after the same switch of sort as in the first test.
        screen.tap("学习人数最多");
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sorts.performItemClick(null, 1, 1);
        screen.idle(1500);
        QuestionnaireListTest.waitForTaps();
        screen.tap("绿色建筑施工管理").idle(1000);
        assertEquals("该课程已暂停招生", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no description page is started.
        assertFalse(screen.follow());
    }
}
