/*
 * Checks MainActivity's project tab with TestBackend. Before any project is stored, the tab shows
 * its empty message. After storeProject(601, 801) and a new start intent, it shows that project's
 * title, stage and item. A class id the user does not belong to (999) makes the tab show the
 * backend's refusal text instead. Both starts that expect the tab's content pass currCheckedId 2.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity's project tab: the project the user entered, with its stages and items. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTabTest {

    @Test
    public void projectTabShowsTheEnteredProjectsStages() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        // The tab is selected by its label while no project is stored yet, so only the empty
        // message can show.
        screen.tap("项目").idle(500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("还没有进入项目"));

        // another screen enters project 601 (class 801) and comes back to the tab, as the catalogue does
        User.getInstance().storeProject(app, 601L, 801L);
        Intent entered = new Intent(app, MainActivity.class);
        entered.putExtra("currCheckedId", 2);
        entered.putExtra("jumpLocation", "ProjectDetailH5Activity");
        screen.start(entered);
        // The wait covers the project, stage and item requests that the new start triggers.
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全员继续教育") && shown.contains("第一阶段 理论学习")
                && shown.contains("安全生产法规必修课"));
        assertFalse(shown, shown.contains("还没有进入项目"));
    }

    @Test
    public void aClassTheUserIsNotInShowsTheRefusal() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // Class 999 is not among zhangwei's classes in TestBackend, so the tab gets a refusal
        // instead of the stages.
        User.getInstance().storeProject(app, 601L, 999L);
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("您不是该班级学员"));
    }
}
