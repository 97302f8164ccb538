/*
 * Tests the course list of a stage item. open builds a type-1 item in segment 9001 and starts
 * RequiredElectiveCourseActivity directly, while other checks reach the lists through the project
 * tab's cards. The tests cover course rows with progress, the server's message for an item whose
 * courses aren't published, and the elective list's categories. They also cover its delete flow,
 * which must remove the choice from the backend store.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A stage's required-course item, and an elective one, opened as the stage cards open an item of type 1 or 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RequiredCoursesTest {

    /**
     * Each call restarts the backend and signs in again, and itemId picks the seeded item: 1101
     * lists courses and 1102 is unpublished.
     */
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
        // Waits 2000 ms for the course list before returning the screen.
        screen.idle(2000);
        return screen;
    }

    @Test
    public void theItemListsItsRequiredCoursesWithProgress() {
        Screen screen = open(1101);
        String shown = screen.describe();
        // The first course row shows its progress, 已学50%.
        assertTrue(shown, shown.contains("安全生产法解读") && shown.contains("已学50%") && shown.contains("高处作业规范"));
        // from the start: the project tab's required card
        shown = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全生产法规必修课").describe();
        assertTrue(shown, shown.contains("建筑施工安全法规") && shown.contains("临时用电管理"));
        // a required list has no 管理 (its edit mode needs the elective list's floating button)
        assertEquals(View.GONE, screen.activity.findViewById(R.id.save_layout).getVisibility());
    }

    @Test
    public void anItemWhoseCoursesAreNotPublishedShowsTheServersReason() {
        String shown = open(1102).describe();
        assertTrue(shown, shown.contains("该考核项的课程尚未发布"));
        assertFalse(shown, shown.contains("安全生产法解读"));
    }

    @Test
    public void anElectiveItemListsTheChosenCoursesByCategoryAndRemovesOne() {
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全生产选修课");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("施工升降机检查") && shown.contains("安全防护用品使用") && shown.contains("(已选40分钟)"));
        List<String> categories = new ArrayList<>();
        // categoryList is read straight from the activity, and its order is checked.
        for (ThreeLevelLinkageBean category : ((RequiredElectiveCourseActivity) screen.activity).categoryList) {
            categories.add(category.name);
        }
        assertEquals(Arrays.asList("安全技术", "起重机械", "安全规程"), categories);

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("管理");
        SystemClock.sleep(1000); // the list drops a second tap within a second
        // The tap selects that row in edit mode, so the delete button counts one.
        screen.tap("施工升降机检查");
        SystemClock.sleep(1000);
        screen.tap("删除(1)").idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("删除成功") && shown.contains("安全防护用品使用") && !shown.contains("施工升降机检查"));
        // No stored choice with courseId e205 may remain after the delete.
        assertNull(TestBackend.start().store.find("electiveChoices", "courseId", "e205"));
    }
}
