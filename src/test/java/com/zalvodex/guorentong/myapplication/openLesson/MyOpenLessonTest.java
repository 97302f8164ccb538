/*
 * Checks the study tab's open-lesson page for a signed-in learner: which lessons it lists, and
 * that tapping a lesson on sale starts its study screen with the lesson's id. A lesson that has
 * been taken down shows a toast and starts nothing. Both tests sign in through studyTab with a
 * user name and password, and call waitForTaps before tapping a lesson.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest.studyTab;
import static com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest.waitForTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My open lessons: the study tab's open-lesson page, after logging in as a person does. */
@RunWith(RobolectricTestRunner.class)
public class MyOpenLessonTest {

    /** On the start command's screen, the study screen shows the lesson's menu. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void listsTheLessonsIAmStudyingAndOpensOneToStudy() {
        // Signs in with this name and password and opens the study tab's 公开课 page.
        Screen screen = studyTab("zhangwei", "Study2024", "公开课");
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("建筑施工安全公开课") && shown.contains("装配式建筑概论"));
        assertFalse(shown, shown.contains("BIM技术入门"));
        waitForTaps();
        screen.tap("建筑施工安全公开课").idle(1500);
        // Robolectric records the started activity without running it, so the test checks the
        // intent and then starts it itself.
        Intent study = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        // The lesson's id, 801, is passed as openClassId.
        assertEquals("801", study.getStringExtra("openClassId"));
        // Starting the recorded intent shows the study screen as the tap would have, with its
        // chapter and trial section.
        screen.start(study);
        shown = screen.idle(2000).describe();
        assertTrue(shown, shown.contains("第一章 施工安全") && shown.contains("试看 施工安全概述"));
    }

    @Test
    public void aLessonTakenDownIsNotOpened() {
        Screen screen = studyTab("zhangwei", "Study2024", "公开课");
        screen.idle(1000);
        waitForTaps();
        screen.tap("装配式建筑概论").idle(500);
        assertEquals("课程已下架", ShadowToast.getTextOfLatestToast());
        // Null means the tap started no activity at all.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
    }
}
