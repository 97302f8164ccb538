/*
 * Opens the open-course study screen directly through its openClassId extra, signed in as one
 * account against the test backend. The @Config qualifier gives a screen 360dp wide and 1400dp
 * tall, and the AI companion test checks that the 360 width reaches that page's URL. The tests
 * read the header, lesson menu and requirement text, like and share, play a lesson and read its
 * progress back from a reopened screen, refuse a lesson of a course taken off the shelf, and
 * inspect the AI page's URL.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiCompanionFragment;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;
import cn.jzvd.custom.AGVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open-course study screen, opened as the open-lesson lists and the order result open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OpenCourseStudyTest {

    /**
     * courseId goes in as a string extra: these tests use 501 for a listed course and 502 for one
     * taken off the shelf.
     */
    private Screen open(String courseId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, OpenCourseStudyActivity.class).putExtra("openClassId", courseId));
        screen.idle(2000);
        // the menu's rows wait out the fast-click guard of an earlier tap
        QuestionnaireListTest.waitForTaps();
        return screen;
    }

    @Test
    public void theCourseShowsItsHeaderLessonsRequirementAndTakesALike() {
        Screen screen = open("501");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产公开课") && shown.contains("市安全培训中心") && shown.contains("李明"));
        assertTrue(shown, shown.contains("第一讲 安全常识") && shown.contains("第二讲 应急处置"));
        assertTrue(shown, shown.contains("课程时长25分钟"));
        // The unfinished time equals the whole 25 minutes, so this test depends on no study record
        // of 501 being left in the backend.
        assertTrue(shown, shown.contains("要求与学情") && shown.contains("未完成课程时长：25分钟"));
        // 1 is the like count shown before the tap.
        screen.tap("1");
        screen.idle(1500);
        // The 2 is matched as a whole indented line, so that a 2 elsewhere, such as in 25分钟, does
        // not satisfy the check.
        assertTrue(screen.describe(), screen.describe().contains("\n  2\n"));
        screen.tap("分享").idle(300);
        assertTrue(screen.describe(), screen.describe().contains("朋友圈"));
    }

    @Test
    public void aLessonOfTheMenuPlaysAndItsStudyTimeIsReadBack() {
        Screen screen = open("501");
        // The menu row's text carries four leading spaces, and the tap names the row with them.
        screen.tap("    第二讲 应急处置").idle(1000);
        AGVideo video = screen.activity.findViewById(R.id.videoView);
        assertNotNull(screen.describe(), video.jzDataSource);
        assertEquals("lesson-5012.mp4", video.jzDataSource.getCurrentUrl().toString());
        // Robolectric plays no media: the player is told of two minutes played as its engine tells it.
        video.onProgress(13, 120_000L, 900_000L);
        screen.idle(1500);
        // A new screen re-reads the course, so the expected text can only come from what the
        // backend stored.
        String shown = open("501").describe();
        BackendServer backend = TestBackend.start();
        // Course 501's study records are removed before the assertions run, so they are gone even
        // if an assertion fails. Other tests that open 501 expect 25 unfinished minutes.
        for (JsonObject record : backend.store.where("openStudyRecords", "courseId", "501")) {
            backend.store.remove("openStudyRecords", record);
        }
        assertTrue(shown, shown.contains("课程时长25分钟,已完成2分钟"));
        assertTrue("the lesson's own progress is read back: " + shown, shown.contains("第二讲 应急处置\n  时长15分钟  已学13%"));
    }

    @Test
    public void aLessonOfACourseTakenOffTheShelfDoesNotPlay() {
        Screen screen = open("502");
        String shown = screen.describe();
        // A course taken off the shelf shows no requirement section at all.
        assertFalse(shown, shown.contains("要求与学情"));
        screen.tap("    旧课 第一讲");
        screen.idle(500);
        assertEquals("课程已下架", ShadowToast.getTextOfLatestToast());
    }

    /** The AI panel's companion page is told the size of the view it shows in. */
    @Test
    public void theAiCompanionPageIsToldItsSize() {
        // Sets aiOpenState to 1 on every lesson of course 501 in the backend store before the
        // screen loads.
        for (JsonElement lesson : TestBackend.start().store.find("openCourses", "id", "501").getAsJsonArray("lessons")) {
            lesson.getAsJsonObject().addProperty("aiOpenState", 1);
        }
        Screen screen = open("501");
        screen.tap("    第二讲 应急处置").idle(1000);
        // img_ai_open is the AI button, tapped by its view id name.
        screen.tap("img_ai_open").idle(1000);
        String url = null;
        // Searches the activity's fragments for the companion page and takes the URL last loaded
        // into its web view.
        for (Fragment page : ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (page instanceof CourseAiCompanionFragment) {
                url = shadowOf(((CourseAiCompanionFragment) page).mwv_ai_com).getLastLoadedUrl();
            }
        }
        // The width 360.0 is the qualifier's 360dp written as a float.
        assertTrue(url, url.contains("&width=360.0&"));
    }
}
