package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;

/** Confirming an exam: saving the answers, then handing the paper in, which the server scores. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswersTest {
    /** A tap time kept from an earlier test's clock must not make this test's first tap count as a double tap. */
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private BackendServer backend;

    @Before
    public void signIn() {
        backend = TestBackend.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), TestBackend.tokenFor("zhangwei"));
    }

    private static QuestionListV2Bean answered(String questionsId, String answer) {
        QuestionListV2Bean question = new QuestionListV2Bean();
        question.setQuestionsId(questionsId);
        question.setItemId("1401");
        question.setMyAnswer(answer);
        return question;
    }

    /** The confirmation screen as the exam paper opens it, tapping its main button. */
    private static String confirm(int examFlag, String memExamId, String button, QuestionListV2Bean... answers) {
        ArrayList<QuestionListV2Bean> list = new ArrayList<>();
        java.util.Collections.addAll(list, answers);
        Context app = RuntimeEnvironment.getApplication();
        ShadowToast.reset();
        Screen screen = new Screen();
        screen.start(new Intent(app, TwoConfirmActivity.class).putExtra("examFlag", examFlag).putExtra("questionState", 48)
                .putExtra("memExamId", memExamId).putExtra("itemId", "1401").putParcelableArrayListExtra("examListFlag", list));
        screen.tap(button);
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            screen.idle(100);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        return toast != null ? toast : screen.describe();
    }

    @Test
    public void savedAnswersAreScoredWhenThePaperIsHandedIn() {
        // The server's own message is what the app shows.
        assertEquals("成功", confirm(12, "1203", "保存，下次继续", answered("q1", "[\"a1\"]"),
                answered("q2", "[\"a1\",\"a2\"]"), answered("q3", "[\"j1\"]")));
        assertEquals("成功", confirm(9, "1203", "提交试卷", answered("q1", "[\"a1\"]")));
        JsonObject attempt = backend.store.find("examSubmissions", "id", "1203");
        assertEquals(1, attempt.get("state").getAsInt());
        // q1 (40) and q3 (30) are right, the multiple choice q2 is not.
        assertEquals(70, attempt.get("score").getAsInt());
    }

    @Test
    public void aPaperHandedInCannotBeHandedInAgain() {
        assertEquals("提交失败", confirm(9, "1202", "提交试卷", answered("q1", "[\"a1\"]")));
        assertEquals(86, backend.store.find("examSubmissions", "id", "1202").get("score").getAsInt());
    }
}
