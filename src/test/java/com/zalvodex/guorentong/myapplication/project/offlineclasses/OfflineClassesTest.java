/*
 * Robolectric tests drive the offline-class item against TestBackend and check what is shown,
 * which toast appears last and what the backend stored. Before each test a seeded user is signed
 * in and project 601 with class 801 is stored. The item is then opened by handing a hand-built
 * ExaminationContent to OfflineClassesActivity. The two sign-in tests place the device first,
 * because the outcome of the sign-in tap depends on where it stands. The leave test takes the
 * first class from the opened list, so that list must have loaded before the leave screen starts.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineClassesTest {
    /**
     * Application context shared by setup and openItem, assigned anew before each test.
     */
    private Context app;

    /**
     * Starts the backend, then stores a token and a project (601, class 801, study state "1"), so
     * every screen opened later reads the same signed-in state.
     */
    @Before
    public void signedInToTheProject() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setClassId(801);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
    }

    /** The device stands at the given point, with location on and allowed. */
    private void standAt(double latitude, double longitude) {
        // The permission is granted on the application's shadow before Screen.at sets the
        // position, so the activity finds location allowed when it asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screen.at(latitude, longitude);
    }

    private Screen openItem() {
        // Item 9101 of type "11" in segment 9001 is built by hand with the ids the seeded backend
        // answers for, and its title is what the screen shows after 考核项：.
        ExaminationContent item = new ExaminationContent();
        item.setId(9101);
        item.setSegmentId(9001);
        item.setType("11");
        item.setTitle("线下集中培训");
        Screen screen = new Screen();
        screen.start(new Intent(app, OfflineClassesActivity.class).putExtra("ExaminationContent_Transmit", item));
        // Gives the class list time to arrive before a caller reads the screen or the activity's
        // itemList.
        screen.idle(1500);
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        return screen;
    }

    @Test
    public void signsInToAClassFromInsideTheFence() {
        // A point inside the sign-in fence; the refusal test uses a point far from it.
        standAt(39.9092, 116.3972);
        Screen screen = openItem();
        String shown = screen.describe();
        assertTrue(shown, shown.contains("考核项：线下集中培训") && shown.contains("施工安全现场教学") && shown.contains("要求：1"));

        screen.tap("签到");
        // follow moves the screen onto the activity the tap started, and if it returns false the
        // assertion fails with the current screen text as its message.
        assertTrue(screen.describe(), screen.follow());
        assertEquals(OfflineCourseDescActivity.class, screen.activity.getClass());
        screen.idle(2500);
        screen.tap("立即签到").idle(1500);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("已签到"));
    }

    /** A status without classes (the seed's one class runs until 2030) lists none and says so. */
    @Test
    public void aStatusWithoutClassesListsNoneAndSaysSo() {
        // No location is granted here, and the test only switches the list's status through
        // fl_daily_menu.
        Screen screen = openItem();
        screen.tap("fl_daily_menu").tap("已结束").idle(1500);
        String shown = screen.describe();
        // Requiring that 当前网络不可用 is absent ties 暂无数据 to an empty answer rather than to a failed
        // request.
        assertTrue(shown, shown.contains("暂无数据") && !shown.contains("施工安全现场教学") && !shown.contains("当前网络不可用"));
    }

    @Test
    public void outsideTheFenceTheSignInIsRefused() {
        // Replaces the token stored in setup with another seeded user's, while the stored project
        // stays as it was.
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        standAt(31.2304, 121.4737);
        Screen screen = openItem();
        screen.tap("签到");
        screen.follow();
        screen.idle(2500);
        screen.tap("立即签到").idle(1500);
        assertEquals("您不在签到范围", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLeaveRequestNeedsAReasonAndIsStored() {
        Screen screen = openItem();
        OfflineClassesActivity list = (OfflineClassesActivity) screen.activity;
        // The leave screen is started directly with the first loaded class, so get(0) throws if
        // openItem's list came back empty.
        screen.start(new Intent(app, OfflineClassesLeaveActivity.class).putExtra("OfflineClassBean", list.itemList.get(0)));
        screen.idle(500);
        // The first submit has no reason typed and must be refused with a toast.
        screen.tap("提交").idle(500);
        assertEquals("请输入请假原因", ShadowToast.getTextOfLatestToast());
        screen.type("请输入请假原因", "单位值班，无法到场").tap("提交").idle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        // Reads the backend store through the server that TestBackend.start() returns, and the
        // first stored leave must carry the typed reason.
        assertEquals("单位值班，无法到场", TestBackend.start().store.all("offlineLeaves").get(0).get("reason").getAsString());
    }
}
