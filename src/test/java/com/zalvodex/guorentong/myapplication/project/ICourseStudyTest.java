/*
 * Opens the required-course list of one stage item and from it a web courseware, against the test
 * backend. It builds the project, stage item and stage beans the list activity reads: the project
 * is stored through User with id 601 and study state 1, and the item (id 8101, type 1) and the
 * stage (progress state 1) go in as intent extras. One test lets a minute pass on the main looper,
 * closes the courseware through its JavaScript bridge and reads 已学10% back on a fresh list. The
 * other taps a course the server refuses and checks its toast.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.TestBackend;
import bridge.JsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web courseware, opened from its stage item's required-course list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ICourseStudyTest {

    /**
     * Each call starts a new list with a new Screen, so a second call re-reads the courses'
     * progress from the backend.
     */
    private Screen courseList() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setOrgId("201");
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        ExaminationContent item = new ExaminationContent();
        item.setId(8101);
        item.setSegmentId(1);
        item.setType("1");
        item.setTitle("必修课程");
        ProjectStage stage = new ProjectStage();
        stage.setProgressState("1");
        Screen screen = new Screen();
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", stage));
        screen.idle(2000);
        QuestionnaireListTest.waitForTaps();
        return screen;
    }

    @Test
    public void theCoursewareCountsEachMinuteStudiedAndItsPageClosesIt() {
        Screen screen = courseList();
        screen.tap("脚手架安全检查");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        ICourseActivity course = (ICourseActivity) screen.activity;
        // The web view loads the courseware's own index page.
        assertEquals("https://courseware.example/6104/index.html", shadowOf(course.webView).getLastLoadedUrl());
        // A minute of study: the screen's meter reports it (after the login check).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.idle(3000);
        ((JsBridge) shadowOf(course.webView).getJavascriptInterface("AndroidLiveDetail")).transmitAndroid("haleyaction://clickBackUrl");
        assertTrue(course.isFinishing());
        String shown = courseList().describe();
        // The title followed by a newline matches the row's own text line, and 10% is the progress
        // the backend reports after the minute counted.
        assertTrue(shown, shown.contains("脚手架安全检查\n") && shown.contains("已学10%"));
    }

    @Test
    public void aCourseNotOpenYetShowsTheServersReason() {
        Screen screen = courseList();
        screen.tap("临时用电管理");
        screen.idle(1500);
        assertEquals("该课程暂未开放学习", ShadowToast.getTextOfLatestToast());
        // The refusal reason arrives as a toast from the server, and no courseware page is
        // started.
        assertFalse(screen.follow());
    }
}
