package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A stage's required-course item, opened as the stage cards open an item of type 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RequiredCoursesTest {

    private Screen open(long itemId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601L, 0L);
        ExaminationContent item = new ExaminationContent();
        item.setId(itemId);
        item.setSegmentId(9001);
        item.setType("1");
        item.setTitle("必修课程");
        Screen screen = new Screen();
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", new ProjectStage()));
        screen.idle(2000);
        return screen;
    }

    @Test
    public void theItemListsItsRequiredCoursesWithProgress() {
        String shown = open(1101).describe();
        assertTrue(shown, shown.contains("安全生产法解读") && shown.contains("已学50%") && shown.contains("高处作业规范"));
        // from the start: the project tab's required card
        shown = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全生产法规必修课").describe();
        assertTrue(shown, shown.contains("建筑施工安全法规") && shown.contains("临时用电管理"));
    }

    @Test
    public void anItemWhoseCoursesAreNotPublishedShowsTheServersReason() {
        String shown = open(1102).describe();
        assertTrue(shown, shown.contains("该考核项的课程尚未发布"));
        assertFalse(shown, shown.contains("安全生产法解读"));
    }
}
