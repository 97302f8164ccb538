package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The daily sign-in to the entered project, which the project page shows when the project has it on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void tapSignIn(Screen screen) {
        QuestionnaireListTest.waitForTaps(); // the tap that entered the project is still recent
        screen.findId("rlPositive").performClick();
        screen.idle(1000);
    }

    @Test
    public void signingInMarksTodayOnTheCalendarOnce() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        StudyFragment.currentPageCode = 0; // a new process starts on the first study page
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("学习").idle(1500);
        screen.tap("2024年安全员继续教育").idle(1000);
        assertTrue(screen.describe(), screen.follow()); // the project page, ProjectActivity
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("按照培训要求，每天开始学习前必须进行签到"));
        tapSignIn(screen);
        shown = screen.describe();
        assertTrue(shown, shown.contains("toast: 今日签到成功"));
        assertFalse(shown, shown.contains("按照培训要求"));

        // the project page's month calendar now marks today, and only today, as signed ("已签")
        ViewGroup calendarBox = (ViewGroup) screen.findId("fl_sign_in_calendar");
        assertNotNull(shown, calendarBox);
        SignInMonthView calendar = (SignInMonthView) calendarBox.getChildAt(0);
        List<Paint> signedLabels = new ArrayList<>();
        calendar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("已签".equals(text)) {
                    signedLabels.add(paint);
                }
            }
        });
        assertEquals(1, signedLabels.size());
        assertSame(calendar.todayTextPaint, signedLabels.get(0));

        // the project tab shows it again; a second sign-in the same day is refused
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1000);
        tapSignIn(screen);
        assertTrue(screen.describe().contains("toast: 今日已签到"));
    }
}
