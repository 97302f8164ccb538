package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.util.ClickUtils;
import app.util.UrlConfig;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The daily sign-in to the entered project, which the project page shows when the project has it on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void tapSignIn(Screen screen) {
        while (ClickUtils.isFastClick()) { // the tap that entered the project is still recent
            SystemClock.sleep(1000);
        }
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

        // the month's record marks today as signed ("已签") for the calendar
        Calendar today = CalendarHelper.getToday();
        SignInDescViewModel record = new SignInDescViewModel();
        AtomicReference<ProjectSignInRecordResponseBean> loaded = new AtomicReference<>();
        record.getSignInRecord().observeForever(loaded::set);
        record.loadSignInRecord(UrlConfig.getInstance().getProjectSignInRecordUrl(app), "601",
                today.getYear() + "-" + today.getMonth());
        screen.idle(1000);
        assertNotNull(loaded.get());
        assertEquals(1, loaded.get().getData().getSchemeMap().size());
        Calendar marked = loaded.get().getData().getSchemeMap().values().iterator().next();
        assertEquals("已签", marked.getScheme());
        assertEquals(today.getDay(), marked.getDay());

        // the project tab shows it again; a second sign-in the same day is refused
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1000);
        tapSignIn(screen);
        assertTrue(screen.describe().contains("toast: 今日已签到"));
    }
}
