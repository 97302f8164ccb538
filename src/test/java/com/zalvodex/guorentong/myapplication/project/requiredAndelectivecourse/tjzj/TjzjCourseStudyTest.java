/*
 * courseList signs in, stores a project with org 201 and study state "1", and opens the
 * required-course list for the given item and segment with a stage whose progress state is "1".
 * The first test follows a course into ProjectCourseStudyTJZJActivity, opens a section and feeds
 * the player one progress callback. It then checks the daily-limit notice, a study record stored
 * with segId 3, and 13% progress in a reopened list. The second test uses project 605 and checks
 * that tapping a course shows the restriction period and starts nothing.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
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

import backend.TestBackend;
import cn.jzvd.custom.AGVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A third-party (tjzj) project's course, opened from its stage item's required-course list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TjzjCourseStudyTest {

    private Screen courseList(long projectId, long itemId, long segmentId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(projectId);
        project.setOrgId("201");
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        ExaminationContent item = new ExaminationContent();
        item.setId(itemId);
        item.setSegmentId(segmentId);
        item.setType("1");
        item.setTitle("必修课程");
        ProjectStage stage = new ProjectStage();
        stage.setProgressState("1");
        Screen screen = new Screen();
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", stage));
        screen.idle(2000);
        // Waits out the tap debounce so the caller's first tap is not dropped.
        QuestionnaireListTest.waitForTaps();
        return screen;
    }

    @Test
    public void studyTimeIsReportedReadBackAndStopsAtTheDailyLimit() {
        Screen screen = courseList(604, 8301, 3);
        screen.tap("BIM建模基础");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ProjectCourseStudyTJZJActivity.class, screen.activity.getClass());
        screen.idle(2000);
        // The leading spaces are part of the section row's shown text.
        screen.tap("    第一节 软件界面");
        screen.idle(2000);
        // Robolectric plays no media: the player is told of two minutes played as its engine tells it.
        AGVideo video = screen.activity.findViewById(R.id.videoView);
        // 120000 ms played of 900000 ms is 2 of 15 minutes, or 13.3%, reported as 13.
        video.onProgress(13, 120_000L, 900_000L);
        screen.idle(2000);
        String shown = screen.describe();
        // The notice names the same 2 minutes that the callback reported.
        assertTrue(shown, shown.contains("今日学习已达到2分钟的上限"));
        assertTrue("the report names the item's segment", !TestBackend.start().store.where("courseStudyRecords", "segId", "3").isEmpty());
        // Opening the list again must read the progress back as 已学13%.
        assertTrue(courseList(604, 8301, 3).describe().contains("已学13%"));
    }

    @Test
    public void aProjectInItsExamPeriodKeepsItsCoursesClosed() {
        Screen screen = courseList(605, 1104, 9003);
        screen.tap("装配式构件吊装");
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("当前处于限制期：2023-11-15至2099-12-31"));
        // follow returning false means the tap started no activity.
        assertTrue(shown, !screen.follow());
    }
}
