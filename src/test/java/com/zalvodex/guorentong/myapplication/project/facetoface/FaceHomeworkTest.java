/*
 * Walks the face-to-face homework of course 9601 in class 806 from the project schedule to its
 * homework list, then into single homeworks. homeworkList() restarts the backend, resets the
 * seeded answers of member 10001 (none to 9801, 9803 awaiting review), signs in and opens the
 * list. rowButton() finds a button by its text and list row, and answerOf() reads an answer back
 * from the store so the tests can check what was sent. The tests cover refusing an empty answer
 * and then submitting a written one, withdrawing an unreviewed submission, and viewing a reviewed
 * one with the classmates' work. The last test opens a classmate's homework directly and closes it
 * with back.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Face-to-face homework of course 9601 in class 806, reached as a person does: the face-to-face
 * project's schedule, a course's homework button, then a homework of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceHomeworkTest {

    /**
     * Set by homeworkList and used by answerOf, so answerOf works only after homeworkList has
     * started the backend.
     */
    private BackendServer backend;

    /** The project's screen, then the first course's homework list. */
    private Screen homeworkList() {
        backend = TestBackend.start();
        // the seeded answers, whatever another test of this JVM did to them: none yet to 9801, 9803 waiting for review
        JsonObject first = answerOf("9801");
        if (first != null) {
            backend.store.remove("faceHomeworkAnswers", first);
        }
        // The answer to 9803 is expected to exist in the seed; it is put back to status 1 in case
        // a withdraw test left it at 0.
        answerOf("9803").addProperty("submitStatus", 1);
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        Intent intent = new Intent(app, FaceProjectActivity.class);
        intent.putExtra("projectId", "606");
        intent.putExtra("classesId", "806");
        intent.putExtra("subid", "606");
        intent.putExtra("classesName", "装配式建筑施工面授班");
        screen.start(intent);
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("装配式构件吊装"));
        // The course's homework button opens the list as a new activity, which follow then enters.
        screen.tap("作业");
        assertTrue(screen.follow());
        assertEquals(HomeworkListActivity.class, screen.activity.getClass());
        return screen.idle(1500);
    }

    /** The button with this text in the list row of the given homework (0: 9801, 1: 9802, 2: 9803). */
    private View rowButton(Screen screen, String text, int row) {
        // findViewsWithText collects every view under the list whose text contains the given text,
        // ignoring case; rows may hold several buttons of the same text.
        ArrayList<View> found = new ArrayList<>();
        screen.activity.findViewById(R.id.rvFaceHomework).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View rowView = view;
            // Each match is climbed up to the list's direct child, its row, whose adapter position
            // is then compared; every match sits under the list, so the climb always ends.
            while (!(rowView.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                rowView = (View) rowView.getParent();
            }
            // The visibility check skips buttons a row holds but hides, so a row whose button is
            // gone yields null, which the withdraw test relies on.
            if (((androidx.recyclerview.widget.RecyclerView) rowView.getParent()).getChildAdapterPosition(rowView) == row
                    && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the first answer of member 10001 to the template, or null when there is none.
     */
    private JsonObject answerOf(String templateId) {
        for (JsonObject answer : backend.store.where("faceHomeworkAnswers", "taskTemplateId", templateId)) {
            if (answer.get("memberId").getAsInt() == 10001) {
                return answer;
            }
        }
        return null;
    }

    @Test
    public void anEmptyAnswerIsRefusedAndAWrittenOneIsSubmitted() {
        Screen screen = homeworkList();
        String shown = screen.describe();
        // The three rows show the three seeded states: not submitted, reviewed and awaiting
        // review.
        assertTrue(shown, shown.contains("未提交") && shown.contains("已批阅") && shown.contains("待批阅"));
        rowButton(screen, "做作业", 0).performClick();
        assertTrue(screen.follow());
        assertEquals(FaceHomeworkDescActivity.class, screen.activity.getClass());
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("简述预制墙板吊装前应做哪些检查"));

        // "提交" asks for confirmation before sending; with the answer box empty the screen refuses
        // after the confirmation.
        screen.tap("提交").idle(300).tap("确定").idle(1500);
        assertTrue(screen.describe().contains("请填写作答内容后再提交"));
        // The refusal stored no answer for 9801.
        assertNull(answerOf("9801"));

        ((EditText) screen.activity.findViewById(R.id.et_answer)).setText("检查吊点、吊具和构件强度");
        // With text in the box the same steps send the answer, which is stored with submitStatus
        // 1.
        screen.tap("提交").idle(300).tap("确定").idle(1500);
        JsonObject answer = answerOf("9801");
        assertEquals("检查吊点、吊具和构件强度", answer.get("memberAnswer").getAsString());
        assertEquals(1, answer.get("submitStatus").getAsInt());
        assertTrue(screen.describe().contains("作业提交成功"));
        // A successful submit finishes the homework screen.
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void anUnreviewedSubmissionIsWithdrawn() {
        Screen screen = homeworkList();
        // Row 2 is homework 9803, the submission awaiting review.
        rowButton(screen, "撤回", 2).performClick();
        screen.idle(300).tap("确认撤回").idle(1500);
        assertTrue(screen.describe().contains("已撤回"));
        // Withdrawing puts its stored status back to 0.
        assertEquals(0, answerOf("9803").get("submitStatus").getAsInt());
        // After the withdraw, row 2 shows no visible withdraw button.
        assertNull(rowButton(screen, "撤回", 2));
    }

    @Test
    public void aReviewedHomeworkShowsTheCommentAndTheClassmatesWork() {
        Screen screen = homeworkList();
        // Row 1 is homework 9802, which is already reviewed.
        rowButton(screen, "查看作业", 1).performClick();
        assertTrue(screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("论述清楚，要点齐全") && shown.contains("得分：90分"));
        screen.tap("作业互看");
        assertTrue(screen.follow());
        assertEquals(HomeworkClassListActivity.class, screen.activity.getClass());
        screen.idle(1500);
        // The classmates' list must show neither the learner's own entry nor a load failure.
        assertFalse(screen.describe(), screen.describe().contains("张伟") || screen.describe().contains("加载失败"));
        screen.tap("王强");
        assertTrue(screen.follow());
        assertEquals(FaceHomeworkClassmateDescActivity.class, screen.activity.getClass());
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("吊装时严禁人员在吊物下方停留"));
    }

    @Test
    public void backClosesAClassmatesHomework() {
        // This test calls start without keeping the backend, since it reads nothing from the
        // store.
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // The classmate's homework is opened directly by its task_member_id, 9912.
        screen.start(new Intent(app, FaceHomeworkClassmateDescActivity.class).putExtra("task_member_id", "9912"));
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("吊装时严禁人员在吊物下方停留"));
        screen.back();
        assertTrue(screen.activity.isFinishing());
    }
}
