/*
 * Opens a project's detail page through its openProjectId extra for a named account against the
 * test backend, then taps the enrol button by its view id name tv_enroll. Free project 605 enrols
 * at once and then offers 进入项目. Project 602 starts an enrolment form, and the value typed into it
 * is checked in the backend store. For an account whose enrolment in 602 is already in audit, the
 * same tap only toasts.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project page: enrolling in a free project, through the enrolment form, and an enrolment waiting for audit. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    /**
     * Returns the loaded detail page; the 3000 ms idle gives the page longer to load than the list
     * helpers allow.
     */
    private Screen projectPage(String account, String projectId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        Screen screen = new Screen();
        screen.start(new Intent(app, ProjectDetailH5Activity.class).putExtra("openProjectId", projectId));
        screen.idle(3000);
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        return screen;
    }

    @Test
    public void aFreeProjectEnrolsAndThenOffersToEnter() {
        Screen screen = projectPage("sunli", "605");
        screen.tap("tv_enroll").idle(3000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        String shown = screen.describe();
        assertTrue(shown, shown.contains("进入项目"));
    }

    @Test
    public void aProjectAskingForTheFormEnrolsWithWhatIsTypedIntoIt() {
        Screen screen = projectPage("sunli", "602");
        screen.tap("tv_enroll");
        assertTrue(screen.describe(), screen.follow());
        // 我已阅读 is ticked before the form is filled and submitted.
        screen.idle(1500).tap("我已阅读");
        // cetEdit#1 and cetEdit#2 name two of the form's cetEdit fields by index.
        screen.type("cetEdit#1", "13800000012").type("cetEdit#2", "第一建筑工程有限公司").tap("提交").idle(1500);
        assertEquals("报名成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The company typed into the second field is stored under key 6 of project 602's
        // enrollFormValues record.
        assertEquals("第一建筑工程有限公司", TestBackend.start().store.find("enrollFormValues", "projectId", "602").get("6").getAsString());
    }

    @Test
    public void anEnrolmentInAuditIsNotSentAgain() {
        // zhangwei already has an enrolment in 602 waiting for audit, so the tap sends nothing and
        // only toasts.
        Screen screen = projectPage("zhangwei", "602");
        screen.tap("tv_enroll").idle(1000);
        assertEquals("请等待审核", ShadowToast.getTextOfLatestToast());
    }
}
