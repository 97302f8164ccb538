/*
 * Drives the main screen's mine tab under Robolectric against TestBackend and checks the header,
 * the current unit, the unit's service grid and the shortcut rows. openMineTab is the shared entry
 * point. It stores a token for an account, launches MainActivity and switches tabs so that the
 * unit's services get loaded. open then taps a label and moves the Screen onto whatever activity
 * that tap started. Other test classes in the package call both helpers, so changing their taps or
 * idle times changes those tests as well. grid reads the titles the service grid holds at the
 * moment it is called.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingListActivity;
import com.zalvodex.guorentong.myapplication.mine.notice.NoticeActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyTimeRecordActivity;
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and its shortcuts, from the main screen of a logged-in learner. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    /**
     * The main screen with the account's session (as log-in leaves it) on its mine tab. The first
     * visit adopts the learner's first unit; coming back to the tab checks it and loads the unit's
     * services, as a person switching tabs sees.
     */
    public static Screen openMineTab(String account) {
        // The backend is started before a token is fetched for the account and before any screen
        // makes a request.
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // Storing the token in User is what lets MainActivity open straight into a session, with
        // no log-in screens walked through.
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        // Each idle(1500) gives the tab's asynchronous requests time to answer before the next
        // tap. Without the final one, callers could read the grid before the services arrive.
        screen.tap("我的").idle(1500).tap("学习").tap("我的").idle(1500);
        return screen;
    }

    /** Taps the view showing text and opens the screen it starts. */
    public static Screen open(Screen screen, String text) {
        screen.tap(text);
        // waitAndFollow waits up to 3000 ms for a started activity and moves the Screen onto it.
        // If it fails, the message is the current screen's description, which shows what was on
        // screen instead.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        return screen.idle(1000);
    }

    /**
     * Joins the tvUnitInfo text of each child the rvPersonCenterUnitInfo grid currently holds,
     * each followed by a space. For example, two services titled A and B give "A B ". The result
     * is empty when the grid has no children.
     */
    private static String grid(Screen screen) {
        StringBuilder titles = new StringBuilder();
        android.view.ViewGroup grid = screen.activity.findViewById(R.id.rvPersonCenterUnitInfo);
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.append(((TextView) grid.getChildAt(i).findViewById(R.id.tvUnitInfo)).getText()).append(' ');
        }
        return titles.toString();
    }

    @Test
    public void theHeaderTheUnitAndItsServicesShow() {
        Screen screen = openMineTab("zhangwei");
        String shown = screen.describe();
        // describe returns the visible text, which serves both as the thing checked and as the
        // failure message. The header must show the nickname and both state labels.
        assertTrue(shown, shown.contains("小张") && shown.contains("已认证") && shown.contains("已绑定"));
        assertTrue(shown, shown.contains("当前单位：第一建筑工程有限公司"));
        // grid is read anew for the message and for each contains check, so all three reflect the
        // same loaded grid.
        assertTrue(grid(screen), grid(screen).contains("教研活动") && grid(screen).contains("党建组织"));
        // For this account the marker text is expected to be visible.
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.tvMarker).getVisibility());
    }

    @Test
    public void pickingTheUnitLoadsItsServices() {
        // Repeats openMineTab's set-up by hand but stops after the first visit, before the tab
        // switch that would load the services.
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("我的").idle(1500);
        // Before a unit is picked, the grid has no 教研活动 entry.
        assertFalse(grid(screen), grid(screen).contains("教研活动"));
        // Tapping the current-unit label opens a chooser. 确定 accepts the unit it shows, and the
        // services then load into the grid.
        screen.tap("当前单位：第一建筑工程有限公司").tap("确定").idle(1500);
        assertTrue(grid(screen), grid(screen).contains("教研活动") && grid(screen).contains("党建组织"));
    }

    @Test
    public void aStoredUnitTheLearnerIsNotInIsReplacedByTheirOwn() {
        // The unit id and name are stored before openMineTab runs, so the tab's check meets a unit
        // this learner is not in.
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUnitId(app, "202");
        User.getInstance().storeUnitName(app, "市政路桥建设集团");
        Screen screen = openMineTab("wangqiang");
        // The check refuses the stored unit with this toast, replaces the id with the learner's
        // own (201) and shows that unit's label.
        assertTrue(ShadowToast.showedToast("该单位中不存在该学员，请联系管理员"));
        assertEquals("201", User.getInstance().getUnitId(app));
        assertNotNull(screen.describe(), screen.find("当前单位：第一建筑工程有限公司"));
    }

    @Test
    public void noticesListAndATappedOneIsReadOnTheServer() {
        // The BackendServer is kept so that its store's read flags can be inspected after the tap.
        BackendServer backend = TestBackend.start();
        Screen screen = openMineTab("wangqiang");
        // clMarker is clicked by id because it has no text of its own to tap. follow then moves
        // onto NoticeActivity.
        screen.activity.findViewById(R.id.clMarker).performClick();
        assertTrue(screen.follow());
        assertEquals(NoticeActivity.class, screen.activity.getClass());
        screen.idle(1500);
        // Both the unread count and a notice title must be listed once the idle lets the list
        // load.
        assertNotNull(screen.describe(), screen.find("2条未读"));
        assertNotNull(screen.find("单位已开通教研活动"));
        // Tapping one notice marks only that notice as read in the store. Notice 4 becomes 1 and
        // notice 3 is still 0.
        screen.tap("请尽快完善信息采集").idle(1000);
        assertEquals(0, backend.store.find("systemMessages", "id", "3").get("readFlag").getAsInt());
        assertEquals(1, backend.store.find("systemMessages", "id", "4").get("readFlag").getAsInt());
    }

    @Test
    public void teachingActivitiesMeetingsAndStudyTimeOpenFromTheirRows() {
        Screen screen = openMineTab("zhangwei");
        // Clicking the llTeachingActivities row only toasts, and starts nothing, so there is no
        // follow here.
        screen.activity.findViewById(R.id.llTeachingActivities).performClick();
        assertEquals("教研活动：敬请期待", ShadowToast.getTextOfLatestToast());

        // The grid's 教研活动 entry, unlike the row, opens TeachingActivitiesActivity. Its
        // SwipeWebView loads a page whose URL carries the unit id as orgId, 201 in this case.
        open(screen, "教研活动");
        assertEquals(TeachingActivitiesActivity.class, screen.activity.getClass());
        String page = shadowOf(((com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView)
                screen.activity.findViewById(R.id.swv)).getWebView()).getLastLoadedUrl();
        assertTrue(page, page.contains("/evaluate/out-side-link/13145854983311/c1/index?") && page.contains("orgId=201"));

        // Each shortcut starts from a fresh openMineTab, so whatever screen the previous step left
        // behind has no effect.
        screen = openMineTab("zhangwei");
        open(screen, "我的会议");
        assertEquals(MeetingListActivity.class, screen.activity.getClass());

        screen = openMineTab("zhangwei");
        open(screen, "学时记录");
        assertEquals(StudyTimeRecordActivity.class, screen.activity.getClass());
    }

    @Test
    public void theOrderAndCartRowsOpenTheirScreens() {
        // open returns the Screen it was given, now positioned on the started activity.
        Screen screen = open(openMineTab("zhangwei"), "我的订单");
        assertEquals(OrderActivity.class, screen.activity.getClass());

        screen = open(openMineTab("zhangwei"), "购物车");
        assertEquals(ShoppingCartActivity.class, screen.activity.getClass());
    }
}
