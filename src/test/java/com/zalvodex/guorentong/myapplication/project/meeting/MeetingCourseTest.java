/*
 * Launches MeetingCourseActivity directly with meeting item 8104 of project 601, after storing a
 * token and the project. The tests check the meetings list and the H5 page a meeting opens. The
 * second test deletes the item from the backend's stageItems, refreshes, and checks that the
 * progress dialog behind the attention icon still opens. Taps are preceded by
 * QuestionnaireListTest.waitForTaps(), because a tap that is still recent on the shared clock
 * would not count.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeetingCourseTest {

    @Test
    public void meetingItemListsItsMeetingsAndOpensOne() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        // The item travels as the ExaminationContent extra, with the id, segment, type and title
        // set here.
        ExaminationContent item = new ExaminationContent();
        item.setId(8104);
        item.setSegmentId(1);
        item.setType("12");
        item.setTitle("项目会议");
        Screen screen = new Screen();
        screen.start(new Intent(app, MeetingCourseActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(2000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产月度例会") && shown.contains("项目开班研讨会"));

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("进入会议");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(FaceProjectDiscussDetailH5Activity.class, screen.activity.getClass());
        // The H5 page is opened for meeting id 5001.
        assertEquals("5001", screen.activity.getIntent().getStringExtra("id"));
    }

    @Test
    public void aRefreshThatFindsTheItemGoneKeepsTheProgressItsIconShows() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // The showScoreFlag preference is set before the activity starts.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("showScoreFlag", true).apply();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        ExaminationContent item = new ExaminationContent();
        item.setId(8104);
        item.setSegmentId(1);
        item.setType("12");
        item.setTitle("项目会议");
        Screen screen = new Screen();
        screen.start(new Intent(app, MeetingCourseActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(2000);
        // Removing the item's row makes the refresh find the item gone.
        backend.store.remove("stageItems", backend.store.find("stageItems", "id", "8104"));
        ((MeetingCourseActivity) screen.activity).onRefresh(); // pulled down
        screen.idle(1500);

        QuestionnaireListTest.waitForTaps();
        // The attention icon still opens the progress dialog after the refresh.
        screen.activity.findViewById(R.id.iv_attention).performClick();
        assertTrue(screen.describe(), screen.describe().contains("学习进度"));
        screen.back(); // closed, or the app-wide CourseStatusBinder hands this test's dialog to the next screen
    }
}
