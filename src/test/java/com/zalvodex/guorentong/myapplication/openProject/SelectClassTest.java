/*
 * Opens the class picker for project 604 as a member, picks class BIM二班 and confirms. The test
 * checks that the app moves to ProjectActivity and that class id 703 is kept both locally and in
 * the backend's projectMembers record. It then opens the project's required course and one of its
 * lessons. The picker is started with selectClassTag 4 and the project id as a long extra.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Joining a class of a project the user belongs to, then studying it (its stages). */
@RunWith(RobolectricTestRunner.class)
public class SelectClassTest {

    @Test
    public void joiningAClassEntersTheProjectAndShowsItsStages() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        Intent intent = new Intent(app, SelectClassActivity.class);
        intent.putExtra("selectClassTag", 4);
        intent.putExtra("projectID", 604L);
        screen.start(intent);
        screen.idle(1500);
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("BIM二班");
        screen.tap("确定").idle(1500);
        // The join leads on to ProjectActivity, and waitAndFollow is given up to 3000 ms to reach
        // it.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ProjectActivity.class, screen.activity.getClass());
        // The class id is read back as a long locally, while the backend record holds it as an
        // int.
        assertEquals(703L, User.getInstance().getClassID(app));
        JsonObject member = backend.store.find("projectMembers", "projectId", "604");
        assertEquals(703, member.get("classId").getAsInt());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("BIM技术应用培训") && shown.contains("BIM建模必修课"));

        // the joined project's state is kept, so its course opens (not 项目未开始)
        screen.tap("BIM建模必修课");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500).tap("BIM建模基础").idle(1500);
        // Opening the lesson has to start another activity, which shows the project's state held
        // after the join.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
    }
}
