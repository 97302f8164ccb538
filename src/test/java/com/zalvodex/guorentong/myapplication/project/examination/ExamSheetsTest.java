package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The score sheet and the revoke sheet of a handed-in exam or homework answer. */
@RunWith(RobolectricTestRunner.class)
public class ExamSheetsTest {
    /** A tap time kept from an earlier test's clock must not make this test's first tap count as a double tap. */
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private BackendServer backend;
    private Screen screen;

    @Before
    public void host() {
        backend = TestBackend.start();
        screen = new Screen();
        screen.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        User.getInstance().storeUserToken(screen.activity, TestBackend.tokenFor("zhangwei"));
    }

    /** As the homework page does: the revoke sheet for the learner's answer to one exam resource. */
    private void revoke(String examId) {
        WithDrawBottomSheetDialogFragment.newInstance("1501", "1401", examId)
                .show(((AppCompatActivity) screen.activity).getSupportFragmentManager(), "withDraw");
        screen.idle(300).tap("撤回");
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            screen.idle(100);
        }
    }

    @Test
    public void revokingAnUnscoredAnswerPutsItBackToAnswering() {
        revoke("1301");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        JsonObject answer = backend.store.find("examSubmissions", "examId", "1301");
        assertEquals(0, answer.get("state").getAsInt());
    }

    @Test
    public void aScoredAnswerCannotBeRevoked() {
        revoke("1302");
        assertEquals("撤回失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.find("examSubmissions", "examId", "1302").get("state").getAsInt());
    }

    /** As the exam list's and the homework list's final-score rows open it: the score sheet over the answered paper. */
    @Test
    public void scoreSheetShowsTheScoreAndTheTeachersRemark() {
        screen.start(new Intent(screen.activity, ExaminationDescV2Activity.class).putExtra("fromTag", 45)
                .putExtra("questionState", 51).putExtra("itemId", "1401").putExtra("submitExamId", "1202"));
        String shown = screen.idle(1500).describe();
        assertTrue(shown, shown.contains("86") && shown.contains("论述清楚，步骤完整"));
        screen.start(new Intent(screen.activity, HomeworkDescActivity.class).putExtra("fromTag", 46)
                .putExtra("questionState", 51).putExtra("itemId", "5001").putExtra("submitExamId", "1211"));
        shown = screen.idle(1500).describe();
        assertTrue(shown, shown.contains("86") && shown.contains("照片清晰，作答规范"));
    }
}
