package com.zalvodex.guorentong.myapplication.project.mandatoryNotice;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A project in its exam period (605), entered from the study tab's project list: its stage card opens the courses, which stay closed behind the period's dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StudyPeriodTest {

    @Test
    public void aCourseOfAProjectInItsExamPeriodShowsThePeriod() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("huangli"));
        StudyFragment.currentPageCode = 0; // a new process starts on the first study page
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("学习").idle(1500).tap("监理员资格培训").idle(1000);
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500).openCard("考试期的必修课").tap("装配式构件吊装").idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("当前处于限制期：2023-11-15至2099-12-31"));
        assertFalse(shown, screen.follow());
    }
}
