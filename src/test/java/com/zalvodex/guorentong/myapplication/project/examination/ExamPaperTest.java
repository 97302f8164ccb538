package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taking an exam: the paper as the exam list opens it, answered question by question, then handed in. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {
    /** A tap time kept from an earlier test's clock must not make this test's first tap count as a double tap. */
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }


    /** Leaving the paper ends its login check (TimingService), so that none runs on into later tests. */
    @After
    public void leaveThePaper() {
        Screen.unbindServices();
    }

    /** Taps the option showing this text (the row around the option's text takes the tap). */
    private static void choose(Screen screen, String option) {
        ((View) screen.find(option).getParent()).performClick();
        screen.idle(1000);
    }

    @Test
    public void answersGivenOnThePaperAreScoredWhenItIsHandedIn() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        Screen screen = new Screen();
        screen.start(new Intent(app, ExaminationDescV2Activity.class).putExtra("fromTag", 45).putExtra("questionState", 48)
                .putExtra("projectId", "601").putExtra("itemId", "1401").putExtra("examResourceId", "1304").putExtra("examType", 1));
        screen.idle(1500);
        choose(screen, "报警并疏散");
        choose(screen, "错误");
        screen.tap("交卷");
        assertTrue(screen.describe(), screen.follow());
        screen.tap("提交试卷").idle(1500);
        JsonObject attempt = null;
        for (JsonObject submission : backend.store.where("examSubmissions", "examId", "1304")) {
            if (submission.get("userId").getAsInt() == 10002) { // liuna's; other tests' attempts share the store
                attempt = submission;
            }
        }
        assertTrue(String.valueOf(attempt), attempt.has("score"));
        assertEquals(1, attempt.get("state").getAsInt());
        assertEquals(100, attempt.get("score").getAsInt());
    }

    /** While the paper is answered TimingService checks the login: one the server has revoked ends the exam. */
    @Test
    public void aLoginRevokedOnTheServerEndsTheExam() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        String token = TestBackend.tokenFor("liuna");
        User.getInstance().storeUserToken(app, token);
        backend.store.revokeToken(token);
        Screen screen = new Screen();
        screen.start(new Intent(app, ExaminationDescV2Activity.class).putExtra("fromTag", 45).putExtra("questionState", 48)
                .putExtra("projectId", "601").putExtra("itemId", "1401").putExtra("examResourceId", "1304").putExtra("examType", 1));
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("登录信息无效，请重新登录"));
        screen.tap("确定");
        assertTrue(screen.activity.isFinishing());
        assertTrue(User.getInstance().getUserToken(app).isEmpty());
    }
}
