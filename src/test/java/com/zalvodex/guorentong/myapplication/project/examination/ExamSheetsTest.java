package com.zalvodex.guorentong.myapplication.project.examination;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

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

    @Test
    public void scoreSheetShowsTheScoreAndTheTeachersRemark() {
        CommentBottomSheetDialogFragment.newInstance("论述清楚，步骤完整", 86.5, 0, 1, null)
                .show(((AppCompatActivity) screen.activity).getSupportFragmentManager(), "comment");
        screen.idle(300);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("86.5") && shown.contains("论述清楚，步骤完整"));
    }
}
