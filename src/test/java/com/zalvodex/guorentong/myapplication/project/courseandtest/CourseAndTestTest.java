/*
 * Drives the course-and-test item screen against the test backend, entered the way
 * CourseAndTestActivity.launch sends it. open() signs in, stores project 601 in class 801 as the
 * current project, builds item 1105 of type "12" and lets launch issue its intent from a bare
 * caller, which a Screen then starts. The first test follows a fully studied course into its study
 * screen, then reopens the item, takes and hands in its test, and reopens it once more to see the
 * attempt counted and listed. The second test taps the test of a course still at 40% and expects
 * the lock notice.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course-and-test item, opened by the intent that CourseAndTestActivity.launch builds (no screen starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CourseAndTestTest {

    /**
     * Each call starts the backend and a new screen; the first test calls it three times, and its
     * later checks show the store keeps the handed-in attempt between calls.
     */
    private Screen open() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // The token is stored before launch so that every request the item screen makes runs as
        // the seeded learner.
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setClassId(801);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        ExaminationContent item = new ExaminationContent();
        item.setId(1105);
        item.setSegmentId(9001);
        item.setType("12");
        item.setTitle("课程与测验");
        // The caller is a plain Activity, set up only so that launch has a context whose started
        // intent the shadow records.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CourseAndTestActivity.launch(caller, item, "1");
        Screen screen = new Screen();
        // getNextStartedActivity hands back the intent that launch issued, with the item and the
        // "1" argument already in it.
        screen.start(shadowOf(caller).getNextStartedActivity());
        screen.idle(2000);
        return screen;
    }

    @Test
    public void aStudiedCourseOpensAndItsTestIsHandedInAndListed() {
        Screen screen = open();
        String shown = screen.describe();
        // Each row shows a course title with its progress on the next, indented line: the first
        // course is at 100% and the second at 40%, which is the one the lock test relies on.
        assertTrue(shown, shown.contains("施工安全技术交底\n  已学100%") && shown.contains("文明施工管理\n  已学40%"));
        screen.tap("施工安全技术交底");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ProjectCourseStudyActivity.class, screen.activity.getClass());
        // The study screen has replaced the item screen, so the item is opened afresh to reach its
        // test.
        screen = open();
        screen.tap("课后测验");
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("开始测验"));
        screen.tap("开始测验");
        // The main looper is pushed 21 seconds ahead to pass the preparation delay of the test
        // before following on to the paper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ExaminationDescV2Activity.class, screen.activity.getClass());
        // The paper holds two questions, and none is answered yet.
        assertTrue("the test's paper has its questions: " + screen.idle(1500).describe(), screen.describe().contains("已答0/2题"));
        // One option per question; the click goes to the row around the option's text, so the
        // parent takes it.
        for (String option : new String[]{"施工前", "正确"}) {
            ((View) screen.find(option).getParent()).performClick();
            screen.idle(1000);
        }
        screen.tap("交卷");
        assertTrue(screen.describe(), screen.follow());
        screen.tap("提交试卷").idle(1500);
        // Services bound by the paper are ended before the item is opened again, so none carries
        // on into the reopened screen.
        Screen.unbindServices();
        screen = open();
        assertTrue("the handed-in test counts in the item's header: " + screen.describe(), screen.describe().contains("已完成：1"));
        screen.tap("课后测验");
        screen.idle(1500);
        // A score of 100.0 on the first attempt shows that both chosen options were scored right.
        assertTrue("the test sheet lists the attempt: " + screen.describe(), screen.describe().contains("第1次：100.0分"));
        screen.tap("查看答卷");
        assertTrue(screen.describe(), screen.follow());
        assertTrue("the attempt's paper opens: " + screen.idle(1500).describe(), screen.describe().contains("施工前"));
    }

    @Test
    public void theTestOfACourseNotFinishedStaysLocked() {
        Screen screen = open();
        // Child 1 is the second row, the course at 40%; the tall qualifier gives the list room to
        // lay that row out, since a RecyclerView only lays out rows that fit.
        ViewGroup list = (ViewGroup) screen.findId("rvCourseAndTest");
        ((ViewGroup) list.getChildAt(1)).findViewById(com.zalvodex.guorentong.buildingedu.R.id.clTest).performClick();
        screen.idle(500);
        // The notice states the rule: course duration at 100% and a passed test earn the course
        // hours.
        assertTrue(screen.describe(), screen.describe().contains("课程时长完成100%，并且课后测验及格可获得课程学时"));
    }
}
