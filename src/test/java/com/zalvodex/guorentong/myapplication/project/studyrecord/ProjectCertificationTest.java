/*
 * Drives the app under Robolectric against the test backend to check the entered project's
 * certificate page. projectTab signs a seed account in by storing its token and an entered project
 * (601, 801), opens MainActivity on its project tab and taps the certificate entry, so each test
 * starts on ProjectCertificationActivity. One test applies for the certificate and then reads the
 * stored application back from the backend's store. The other walks from the study record to one
 * item's list of records.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The entered project's certificate: apply with the name to print; its study record and an item's records. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCertificationTest {

    /**
     * The token and the entered project are written to the User singleton before MainActivity
     * starts. The backend is started first because the token is issued by it. currCheckedId 2
     * opens the project tab.
     */
    private Screen projectTab(String account) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        User.getInstance().storeProject(app, 601L, 801L);
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1000);
        screen.tap("项目证书");
        // follow() moves the screen to the activity that the tap started. The page description
        // serves as the failure message.
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectCertificationActivity.class, screen.activity.getClass());
        screen.idle(1000);
        return screen;
    }

    @Test
    public void applyingForTheCertificatePutsTheNameToAudit() {
        BackendServer backend = TestBackend.start();
        Screen screen = projectTab("zhangwei");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("您已达到获证要求"));

        screen.tap("申请证书");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(PersonalInformationActivity.class, screen.activity.getClass());
        // An empty name must keep the form open and show the prompt to enter a name. Only after
        // that is a real name typed.
        screen.type("请输入证书上的姓名", "");
        screen.tap("提交").idle(300);
        assertTrue(screen.describe().contains("请输入姓名"));

        screen.type("请输入证书上的姓名", "张伟");
        screen.tap("提交").idle(1000);
        // A successful submit finishes the form. The backend row for userId 10001 must then carry
        // the typed name as studentName, with auditResult still 0.
        assertTrue(screen.activity.isFinishing());
        JsonObject cert = backend.store.find("projectCertificates", "userId", "10001");
        assertEquals("张伟", cert.get("studentName").getAsString());
        assertEquals(0, cert.get("auditResult").getAsInt());
    }

    @Test
    public void theStudyRecordOpensAnItemsRecords() {
        Screen screen = projectTab("zhangwei");
        // Lets time pass on the Robolectric clock so that the app's double-tap guard does not
        // swallow the next tap.
        SystemClock.sleep(900);
        screen.tap("学习记录");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectDetailActivity.class, screen.activity.getClass());
        screen.idle(1000);
        screen.tap("安全生产法规必修课");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ItemDescListActivity.class, screen.activity.getClass());
        screen.idle(1000);
        String shown = screen.describe();
        // The item's page must list its first lecture together with its progress of 60% from the
        // seed data.
        assertTrue(shown, shown.contains("安全生产法规第一讲") && shown.contains("学习进度 60%"));
    }
}
