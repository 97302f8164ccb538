/*
 * Checks the project tab's stage items for zhangwei in project 601, class 801. Tapping each card
 * of the open stage must start the activity class mapped to it, and the not-begun stage's item
 * must not be shown. The second test adds an exam submission to TestBackend's store while the exam
 * item is open, then goes back. It checks the all-stages screen's stage count, per-item progress
 * and navigation, and removes the submission afterwards so later tests see the store unchanged.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.allstage.AllStageActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project page's stage items as cards, each opening its screen by type; all stages as cards. */
@RunWith(RobolectricTestRunner.class)
public class StageItemsTest {

    @Test
    public void eachCardOfTheOpenStageOpensItsItemsScreenAndANotBegunStageOpensNothing() {
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L);
        String shown = screen.describe();
        // The not-begun stage shows its marker text, and its item's title is absent.
        assertTrue(shown, shown.contains("阶段未开始") && !shown.contains("施工资源分享"));
        // Each row pairs a card title with the activity class its tap must start; several item
        // types share one class.
        Object[][] cards = {
                {"安全生产法规必修课", RequiredElectiveCourseActivity.class}, {"安全生产选修课", RequiredElectiveCourseActivity.class},
                {"安全经验交流", CommunicationDiscussActivity.class}, {"安全生产作业", NewHomeWorkActivity.class},
                {"安全技术作业", NewHomeWorkActivity.class}, {"法规阶段考试", Examination2Activity.class},
                {"施工现场观摩活动", OfflineAndResourceShareActivity.class}, {"实践日志", DailyRecordActivity.class},
                {"安全直播学习", LiveCourseActivity.class}};
        for (Object[] card : cards) {
            screen.tap((String) card[0]);
            // getNextStartedActivity takes the recorded intent without switching screens, so each
            // card is checked against its own start while the tab stays current.
            Intent opened = shadowOf(screen.activity).getNextStartedActivity();
            assertEquals((String) card[0], ((Class<?>) card[1]).getName(), opened.getComponent().getClassName());
            // A projectState extra, if present, must be "1"; cards that pass no such extra are
            // accepted.
            assertTrue((String) card[0], !opened.hasExtra("projectState") || "1".equals(opened.getStringExtra("projectState")));
        }
    }

    @Test
    public void allStagesShowAsCardsAndTheirItemsOpen() {
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L);
        // the stage's exam handed in while its item is open (ExamListTest takes its paper): back, all stages count it
        screen.openCard("法规阶段考试");
        // TestBackend.start() returns the backend, whose store the test writes directly instead of
        // going through the exam screens.
        JsonObject attempt = TestBackend.start().store.add("examSubmissions", new Gson().fromJson(
                "{\"userId\": 10001, \"examId\": \"1305\", \"itemId\": \"8102\", \"state\": 1}", JsonObject.class));
        try {
            assertTrue(screen.back().follow());
            screen.idle(1500).openCard("全部阶段");
            assertEquals(AllStageActivity.class, screen.activity.getClass());
            String shown = screen.describe();
            assertTrue(shown, shown.contains("第一阶段 理论学习") && shown.contains("1/2") && shown.contains("安全经验交流"));
            // describe() puts each card's progress on the line under its title, indented by two
            // spaces.
            assertTrue("the card shows the member's progress, as the item's header does: " + shown, shown.contains("安全生产法规必修课\n  0%"));
            screen.openCard("安全生产法规必修课");
            assertTrue(screen.describe(), screen.describe().contains("已完成：0"));
            assertTrue(screen.back().follow());
            screen.find("法规阶段考试#1"); // scrolled to
            // The exam card reads 100% because of the stored submission with state 1.
            assertTrue(screen.describe(), screen.describe().contains("法规阶段考试\n  100%"));
        } finally {
            // The store is shared by later tests, so the added submission is removed even when an
            // assertion above fails.
            TestBackend.start().store.remove("examSubmissions", attempt);
        }
    }
}
