package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.util.UrlConfig;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The daily sign-in to the entered project. Nothing in the first commit shows the sign-in dialog (its
 * host, the project page, is missing): it is shown over the project tab as newInstance builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void showSignIn(Screen screen) {
        GeneralSignInDialogFragment.newInstance(GeneralSignInDialogFragment.FLAG_SIGN_IN, "601", "201", "", 1)
                .show(((AppCompatActivity) screen.activity).getSupportFragmentManager(), GeneralSignInDialogFragment.TAG);
        screen.idle(300);
    }

    @Test
    public void signingInMarksTodayOnTheCalendarOnce() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601L, 801L);
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1000);

        showSignIn(screen);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("按照培训要求，每天开始学习前必须进行签到"));
        screen.findId("rlPositive").performClick();
        screen.idle(1000);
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

        // a second sign-in the same day is refused
        showSignIn(screen);
        screen.findId("rlPositive").performClick();
        screen.idle(1000);
        assertTrue(screen.describe().contains("toast: 今日已签到"));
    }
}
