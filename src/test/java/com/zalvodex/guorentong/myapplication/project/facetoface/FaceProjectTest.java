/*
 * Drives the face-to-face project screen under Robolectric against the in-process TestBackend.
 * Each test starts from open(), which logs an account in and launches FaceProjectActivity with the
 * project, class and subproject extras. Tests tap tabs and buttons by their visible text, read the
 * page back through Screen.describe(), and check which activity Screen.follow() lands on. The form
 * test also reads the backend's stored faceInfoValues rows through storedInfo() to see what the
 * information form actually sent.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.TestBackend;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A face-to-face project's screen, opened as the projects list opens it for project 606 (class 806):
 * its materials, teachers, questionnaires and certificate pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectTest {

    /**
     * Opens the screen as the default account; every test except the information-form test uses
     * it.
     */
    private Screen open() {
        return open("zhangwei");
    }

    /**
     * Starts the backend before storing the account's token, so the token belongs to the running
     * backend. It then launches with the extras the activity reads. Each call builds a new Screen,
     * so a second call within one test enters the project afresh.
     */
    private Screen open(String account) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        Screen screen = new Screen();
        Intent intent = new Intent(app, FaceProjectActivity.class);
        intent.putExtra("projectId", "606");
        intent.putExtra("classesId", "806");
        intent.putExtra("subid", "606");
        intent.putExtra("classesName", "装配式建筑施工面授班");
        screen.start(intent);
        // The idle lets the first page's requests answer before a test looks at the screen; idle
        // returns the same Screen, which is handed back.
        return screen.idle(1500);
    }

    @Test
    public void pagesShowTheClassesMaterialsTeachersAndCertificate() {
        Screen screen = open();
        // The materials page also shows the teacher and certificate tab titles, which are checked
        // here together with one file name.
        screen.tap("资料").idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("讲师") && shown.contains("证书") && shown.contains("吊装安全要点.pdf"));
        screen.tap("讲师").idle(1000);
        shown = screen.describe();
        assertTrue(shown, shown.contains("王建国"));
        screen.tap("证书").idle(1000);
        shown = screen.describe();
        assertTrue(shown, shown.contains("ZP2024-0001"));
        // the certificate's image, at the address the backend answers, is saved once storage is allowed, and previewed (the
        // share SDK, whose context the save's notice uses, starts after the consent, as MyApplication.initSdks does)
        JShareInterface.init(RuntimeEnvironment.getApplication(), new PlatformConfig());
        // Save, then confirm in the dialog, then allow() grants the storage permission the save
        // waits for; the toast checked next comes from that save.
        screen.tap("保存证书到相册").tap("确定").allow().idle(1500);
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
        // Tapping the certificate image starts a new activity, and follow() moves the Screen onto
        // it.
        screen.activity.findViewById(R.id.ivCertificate).performClick();
        assertTrue(screen.follow());
        screen.idle(1500);
        assertEquals(PhotoActivity.class, screen.activity.getClass());
        // The latest toast still carries the save's text, so no toast with different text appeared
        // while the preview opened.
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOpenQuestionnaireOpensAndOneNotBegunIsRefused() {
        Screen screen = open();
        screen.tap("问卷").idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("面授课程满意度调查") && shown.contains("结业问卷"));
        // each row's answer button; the second questionnaire's time has not begun
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText collects views whose text contains the word, in view-tree order, so
        // index 0 is the first row's button and index 1 the second's.
        screen.activity.findViewById(R.id.rvFaceQuestionnaire).findViewsWithText(buttons, "答卷", View.FIND_VIEWS_WITH_TEXT);
        // The not-yet-begun questionnaire only shows a notice and starts nothing, so the Screen is
        // still on the project page for the next click.
        buttons.get(1).performClick();
        assertTrue(screen.describe().contains("答卷时间未开始"));
        buttons.get(0).performClick();
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
    }

    @Test
    public void theScheduleListsTheClassCoursesWithTheirRulesAndOpensAnOfflineCoursesRecording() {
        // The schedule is the page shown on entering, so no tab is tapped before reading the
        // course names and the place.
        Screen screen = open();
        String shown = screen.describe();
        assertTrue(shown, shown.contains("课表") && shown.contains("装配式构件吊装") && shown.contains("装配式建筑概论")
                && shown.contains("实训中心一楼"));
        // Opens the dialog that lists the course's assessment rules.
        screen.tap("考核要求");
        shown = screen.describe();
        assertTrue(shown, shown.contains("完成课程作业") && shown.contains("出勤满4学时"));
        // Dismisses the dialog, then the offline course's study button opens its recording in the
        // H5 activity at the path checked below.
        screen.tap("我知道了").tap("学习");
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertEquals("/face/record/9601", screen.activity.getIntent().getStringExtra("url"));
    }

    /**
     * Returns the stored info row for project 606 that belongs to user 10002, or null when none is
     * stored. The form test relies on the null to prove that a submit with an empty required field
     * stored nothing.
     */
    private static JsonObject storedInfo() {
        for (JsonObject values : TestBackend.start().store.where("faceInfoValues", "projectId", "606")) {
            if (values.get("userId").getAsLong() == 10002) {
                return values;
            }
        }
        return null;
    }

    @Test
    public void aStudentMissingARequiredFieldFillsTheInformationFormOnEntering() {
        Screen screen = open("liuna");
        // This account is missing a required field, so entering the project moves straight on to
        // the completion form.
        assertTrue(screen.follow());
        assertEquals(FaceProjectCompleteInfoActivity.class, screen.activity.getClass());
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("姓名") && shown.contains("刘娜") && shown.contains("性别"));
        // the required gender is empty: submit sends nothing
        screen.tap("提交").idle(500);
        // The form stays open and no row is stored.
        assertFalse(screen.activity.isFinishing());
        assertEquals(null, storedInfo());
        // Opens the gender picker, chooses the female option, confirms it, and submits again.
        screen.tap("性别").pick("女").tap("确定").tap("提交").idle(1000);
        assertTrue(screen.describe().contains("提交成功"));
        assertTrue(screen.activity.isFinishing());
        // Fields are stored by key: "1" holds the name text and "2Id" holds the id of the chosen
        // option.
        assertEquals("刘娜", storedInfo().get("1").getAsString());
        assertEquals("2", storedInfo().get("2Id").getAsString());
        // With every required field now stored, entering again does not redirect, so follow()
        // finds no new activity.
        screen = open("liuna");
        assertFalse(screen.follow());
    }
}
