/*
 * Opens homework items from their cards on the project tab, through Screen.projectTab and
 * openCard. A stored Project sets the study state that decides whether a homework may be opened.
 * Tests read the list's states and counts, try an ended project's homework, answer, hand in and
 * withdraw a homework, and step through a three-question homework to see which fragments are used.
 * The hand-in test checks the backend's examSubmissions row directly. A @Before resets ClickUtils'
 * static last-tap time, which would otherwise carry over between tests.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A homework item of a project stage: its list, a homework answered and handed in, withdrawn, and one sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewHomeWorkTest {
    /** A tap time kept from an earlier test's clock must not make this test's first tap count as a double tap. */
    @Before
    public void forgetLastTap() throws Exception {
        // The field is private and static, so it is opened through reflection and set with a null
        // instance.
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The homework item 5001 from its card on the project tab, in a project of this state. */
    private static Screen openItem(int projectState) {
        // The Project is stored after the tab is set up and before the card opens, so the item
        // screen reads the study state passed in here.
        Screen tab = Screen.projectTab("zhangwei", 601L, 801L);
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setClassId(801);
        project.setStudyState(String.valueOf(projectState));
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), project);
        return tab.openCard("安全生产作业");
    }

    @Test
    public void theListShowsWhereEachHomeworkStandsAndWhyOneWasSentBack() {
        // State 1 is a running project whose homework can be opened.
        Screen screen = openItem(1);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产第一次作业") && shown.contains("最终成绩：86分"));
        assertTrue(shown, shown.contains("安全生产第二次作业") && shown.contains("去作答"));
        assertTrue(shown, shown.contains("安全生产第三次作业") && shown.contains("重新作答"));
        assertFalse(shown, shown.contains("另一项的作业"));
        assertTrue("handed in, not sent back, counts: " + shown, shown.contains("考核要求：3") && shown.contains("已完成：1"));
        // Tapping the sent-back reason shows the teacher's note for the third homework.
        screen.tap("退回原因");
        assertTrue(screen.describe(), screen.describe().contains("请补充现场照片后重新提交"));
    }

    @Test
    public void aHomeworkOfAnEndedProjectDoesNotOpen() {
        // In state 2 the answer button only shows the ended-project toast and starts nothing.
        Screen screen = openItem(2);
        screen.tap("去作答");
        assertEquals("项目已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.follow());
    }

    @Test
    public void aHomeworkIsAnsweredHandedInAndWithdrawn() {
        BackendServer backend = TestBackend.start();
        Screen screen = openItem(1);
        screen.tap("去作答");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        ((View) screen.find("项目技术负责人").getParent()).performClick();
        screen.idle(1500);
        // The essay box is found by its hint text.
        screen.type("请输入内容，不少于0字", "系好安全带，设置防护栏杆");
        // Hand-in moves to a confirmation screen, which follow() enters; submitting there sends
        // the attempt.
        screen.tap("交卷");
        assertTrue(screen.describe(), screen.follow());
        screen.tap("提交试卷").idle(1500);
        // The stored submission is found by the homework's exam id, hw-2.
        JsonObject attempt = backend.store.find("examSubmissions", "examId", "hw-2");
        // State 1 marks the attempt as handed in; the withdrawal below sets it back to 0.
        assertEquals(String.valueOf(attempt), 1, attempt.get("state").getAsInt());
        assertEquals(40, attempt.get("objectiveScore").getAsInt());
        assertEquals("系好安全带，设置防护栏杆", attempt.getAsJsonObject("answers").get("h22").getAsString());
        assertFalse("an essay waits for the teacher's score", attempt.has("score"));

        // A freshly opened list counts this homework as done, raising the completed count from 1
        // to 2.
        Screen list = openItem(1);
        assertTrue(list.describe(), list.describe().contains("已完成：2"));
        // The first tap asks to withdraw and the second confirms it in the dialog.
        list.tap("撤回").idle(300).tap("撤回").idle(1500);
        // The same JsonObject read earlier now shows state 0, so the backend changed the stored
        // row in place.
        assertEquals(0, attempt.get("state").getAsInt());
        assertTrue(list.describe(), list.describe().contains("去作答"));
    }

    @Test
    public void aHomeworkAsksMultipleChoiceTrueFalseAndAnEssayWithItsFiles() {
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全技术作业");
        screen.tap("去作答");
        assertTrue(screen.describe(), screen.follow());
        java.util.Set<Class<?>> pages = new java.util.HashSet<>();
        // Collects the fragments present at each of the three questions, tapping next between
        // questions but not after the last.
        for (int question = 1; question <= 3; question++) {
            screen.idle(1000);
            for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
                pages.add(page.getClass());
            }
            if (question < 3) {
                screen.tap("下一题");
            }
        }
        String shown = screen.describe();
        // The last question shows the essay prompt and its attached file's name.
        assertTrue(shown, shown.contains("上传一次脚手架检查的照片并说明。") && shown.contains("脚手架检查照片.jpg"));
        assertTrue(String.valueOf(pages), pages.contains(ExaminationMultiDescFragment.class) && pages.contains(ExaminationJudgeDescFragment.class)
                && pages.contains(ExaminationEssayQuestionDescFragment.class));
    }
}
