package com.zalvodex.guorentong.myapplication.project.mandatoryNotice;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A project in its exam period (605): its stage card opens the courses, which stay closed behind the period's dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StudyPeriodTest {

    @Test
    public void aCourseOfAProjectInItsExamPeriodShowsThePeriod() {
        Screen screen = Screen.projectTab("huangli", 605L, 0L).openCard("考试期的必修课");
        screen.tap("装配式构件吊装").idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("当前处于限制期：2023-11-15至2099-12-31"));
        assertFalse(shown, screen.follow());
    }
}
