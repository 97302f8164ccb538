/*
 * Two tests first start RequiredElectiveCourseActivity for segment 9001 as a stage card would.
 * They then launch ProjectCourseStudyActivity from it for one course and follow into that screen.
 * The first test checks a chapter row, an indented section row and one related article. The second
 * starts playback through the player's default play area, taps 下一个, and checks which lesson URL
 * the player holds. Both run on a 360 by 1400 dp screen.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A required course's study screen, opened as the required-course list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProjectCourseStudyTest {

    @Test
    public void theCourseShowsItsLessonMenuAndRelatedArticles() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // Stores project 601, whose data the course screens then request.
        User.getInstance().storeProject(app, 601L, 0L);
        ExaminationContent item = new ExaminationContent();
        item.setId(1101);
        item.setSegmentId(9001);
        item.setType("1");
        item.setTitle("必修课程");
        // The course carries its item, and launch hands the whole course to the study screen.
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("6101");
        course.setName("安全生产法解读");
        course.setExaminationContent(item);
        Screen screen = new Screen();
        // The list activity is started first, because launch needs a running activity to start
        // from.
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", new ProjectStage()));
        screen.idle(1000);
        ProjectCourseStudyActivity.Companion.launch(screen.activity, "1", 0, course);
        assertTrue(screen.follow());
        screen.idle(2000);
        String shown = screen.describe();
        // The four leading spaces are part of the section row's shown text.
        assertTrue(shown, shown.contains("第一章 法规总览") && shown.contains("    第一节 立法目的"));
        // 相关文章: the articles of the course that carry its keywords (course_base_url), which the server answers
        // before the tab pages are up, as from the start
        assertTrue(shown, shown.contains("落实安全生产责任制的五个环节"));
    }

    @Test
    public void nextPlaysTheLastLesson() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601L, 0L);
        ExaminationContent item = new ExaminationContent();
        item.setId(8101);
        item.setSegmentId(9001);
        item.setType("1");
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("6110");
        course.setName("施工安全责任制度");
        course.setExaminationContent(item);
        Screen screen = new Screen();
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", new ProjectStage()));
        screen.idle(1000);
        ProjectCourseStudyActivity.Companion.launch(screen.activity, "1", 0, course);
        assertTrue(screen.follow());
        screen.idle(2000);
        ((ProjectCourseStudyActivity) screen.activity).getVideoView().defaultPlayFl.performClick();
        screen.idle(1000);
        // 第一节 plays; 下一个 goes on to 第二节, the menu's last row
        screen.tap("surface_container").tap("下一个").idle(1000);
        String shown = screen.describe();
        // The message shown when no video is left must not appear.
        assertFalse(shown, shown.contains("没有可播放的视频了"));
        // The player now in use must point at the second lesson's file.
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().contains("lesson-61102.mp4"));
        // Releases the static current player so it doesn't carry into later tests.
        Jzvd.releaseAllVideos();
    }
}
