/*
 * Takes training declarations from the list through the edit form to the backend's store. In its
 * @Before method, each test starts the backend and opens the declaration list as zhangwei. From
 * there, a test taps the add button and picks a declaration type to open that type's form. Drafts
 * are saved with 保存 and sent with 提交. The tests then read the stored declaration rows back to
 * check the audit state, the fields and the dictionary answers that each action writes.
 */
package com.zalvodex.guorentong.myapplication.mine.train;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.open;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Declaring a training experience, from the mine tab's declaration list: a new
 * declaration saved as a draft is listed, then edited, completed and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainExperienceTest {
    /**
     * The backend started for the current test, kept for its store.
     */
    private BackendServer backend;
    private Context app;
    private Screen screen;

    @Before
    public void openList() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        screen = openMineTab("zhangwei");
        open(screen, "申报实训经历");
        assertEquals(DeclareTrainListActivity.class, screen.activity.getClass());
    }

    /** Taps a picker row by its id and confirms the picker's first option. */
    private void pick(int row) {
        screen.activity.findViewById(row).performClick();
        // Waits 300 ms for the picker to show before confirming it.
        screen.idle(300).tap("确定");
    }

    private List<JsonObject> declarations() {
        // The stored declarations of userId 10001; the tests take the last row as the one just
        // saved.
        return backend.store.where("trainExperiences", "userId", "10001");
    }

    @Test
    public void aDraftIsListedThenCompletedAndSubmitted() {
        String shown = screen.describe();
        // The seeded list shows both an approved and a rejected declaration before anything is
        // added.
        assertTrue(shown, shown.contains("2024年安全生产继续教育") && shown.contains("已通过") && shown.contains("未通过"));
        // 申报实训经历 offers a choice of declaration types, and each type leads to its own form.
        screen.tap("申报实训经历").idle(1000).tap("继续教育学时申报");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(EditTrainExperienceActivity.class, screen.activity.getClass());
        screen.idle(1500);
        // The form opens with the member's name already filled in.
        assertTrue(screen.describe(), screen.describe().contains("张伟"));
        screen.type("请输入项目名称", "BIM应用培训");
        screen.tap("保存").idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject draft = declarations().get(declarations().size() - 1);
        assertEquals("BIM应用培训", draft.get("projectName").getAsString());
        // A saved draft is stored with auditState 3.
        assertEquals(3, draft.get("auditState").getAsInt());

        // Starting the list again reloads it from the backend, so the new draft appears, marked as
        // not submitted.
        screen.start(new Intent(app, DeclareTrainListActivity.class).putExtra("rootSelId", "201"));
        screen.idle(1000);
        assertTrue(screen.describe(), screen.describe().contains("BIM应用培训") && screen.describe().contains("未提交"));
        screen.find("BIM应用培训").getRootView().findViewById(R.id.ivEdit).performClick();
        assertTrue(screen.follow());
        screen.idle(2000);
        // The project name typed before saving comes back into the form from the stored draft.
        assertEquals("BIM应用培训", ((EditText) screen.activity.findViewById(R.id.etProjectValue)).getText().toString());
        // Each pick fills one required field; together with the typed organizer and hours, these
        // complete the form.
        pick(R.id.llYearValue);
        pick(R.id.llLevelValue);
        pick(R.id.llTrainFunctionValue);
        screen.type("请输入主办单位", "城建职业培训中心");
        pick(R.id.llStartTimeValue);
        pick(R.id.llEndTimeValue);
        screen.type("请输入学时", "12");
        screen.tap("提交").idle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject submitted = backend.store.find("trainExperiences", "id", draft.get("id").getAsString());
        // The submitted row is found by the draft's id, so submitting updates the same row and
        // sets auditState to 0.
        assertEquals(0, submitted.get("auditState").getAsInt());
        assertEquals("12", submitted.get("studyHours").getAsString());
        String dicts = submitted.get("businessDict").getAsString();
        // The stored businessDict text must hold the keys l-1 and w-1 among the picked options.
        assertTrue(dicts, dicts.contains("l-1") && dicts.contains("w-1"));
    }

    @Test
    public void aDraftWithAStartDateButNoEndYetIsSaved() {
        screen.tap("申报实训经历").idle(1000).tap("继续教育学时申报");
        assertTrue(screen.follow());
        screen.idle(1500);
        screen.type("请输入项目名称", "BIM应用培训");
        // Only a start date is picked, and the save must still succeed with no end date.
        pick(R.id.llStartTimeValue);
        screen.tap("保存").idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteFormIsNotSubmitted() {
        // Counted first, so the check after submitting shows that no row was added.
        int before = declarations().size();
        screen.tap("申报实训经历").idle(1000).tap("继续教育学时申报");
        assertTrue(screen.follow());
        screen.idle(1500);
        screen.type("请输入主办单位", "城建职业培训中心");
        screen.tap("提交").idle(1000);
        assertEquals(before, declarations().size());
        // The form stays open: its project-name field is still on screen.
        assertNotNull(screen.find("请输入项目名称"));
    }

    @Test
    public void aTypesOwnFormIsSubmittedWithItsAnswers() {
        screen.tap("申报实训经历").idle(1000).tap("企业培训申报");
        assertTrue(screen.follow());
        screen.idle(1500);
        // This type's form is built from its own questions, and *培训主题 marks a required one.
        assertNotNull(screen.describe(), screen.find("*培训主题"));
        screen.type("请输入", "装配式施工安全");
        // Opens the choice question's picker and confirms its first option, which then shows as
        // 线上.
        screen.tap("请选择").idle(300).tap("确定");
        assertNotNull(screen.describe(), screen.find("线上"));
        screen.tap("提交").idle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject submitted = declarations().get(declarations().size() - 1);
        // reportType 302 records which declaration type's form was sent.
        assertEquals("302", submitted.get("reportType").getAsString());
        String answers = submitted.get("businessDict").getAsString();
        // Both the typed answer and the chosen option's key cf-1 end up in businessDict.
        assertTrue(answers, answers.contains("装配式施工安全") && answers.contains("cf-1"));
    }
}
