/*
 * Tests the study tab's live page: listing, filtering by progress, opening a detail, and then
 * paging. twelveCourses gives the user twelve courses so that the first page shows ten and a
 * second page is left. courseList climbs from a row's view to its RecyclerView. swipeToEnd scrolls
 * to the last row and replays a drag ending there, which must bring in the next page. The paging
 * tests cover a refresh racing a next-page request, a failed next page asked for again, and a next
 * page emptied by withdrawing courses.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    @Test
    public void studyTabListsLiveCoursesFiltersByProgressAndOpensADetail() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        StudyFragment.currentPageCode = 0; // a new process starts on the first study page
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("学习").tap("直播").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("施工现场安全管理直播课") && shown.contains("建筑节能新规解读") && shown.contains("BIM技术应用回顾"));

        // Tapping the current state label opens the state menu, a PopupWindow whose content is a
        // ListView.
        screen.tap("全部");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView states = (ListView) menu.getContentView();
        shadowOf(states).performItemClick(3); // 已结束
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("BIM技术应用回顾"));
        assertFalse(shown, shown.contains("建筑节能新规解读"));

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("BIM技术应用回顾");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectLiveDetailH5Activity.class, screen.activity.getClass());
        assertEquals("3003", screen.activity.getIntent().getStringExtra("liveId"));
    }

    @Test
    public void aNextPageAskedBeforeARefreshIsAnsweredListsEachCourseOnce() throws InterruptedException {
        // Ten rows out of twelve confirms that the first page holds ten courses and a second page
        // is still to come.
        Screen screen = twelveCourses(TestBackend.start());
        RecyclerView list = courseList(screen);
        RecyclerViewHeaderFooterAdapter rows = (RecyclerViewHeaderFooterAdapter) list.getAdapter();
        assertEquals(10, rows.getContentItemCount());

        // Pulled down (page 1 asked again), and before that answer is shown a finger drags the list
        // to its end and holds still before lifting (page 2 asked).
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        Thread.sleep(500); // its answer is in, not yet shown
        // The drag is built from raw touch events. It goes down near the bottom edge, moves 50 px
        // to start a drag, and jumps 100000 px to reach the end. It then holds the same spot from
        // t+100 to t+400, so the lift carries no fling.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y - 100000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 100000, 0));
        screen.idle(1500);
        // Exactly 12 rows means the refreshed first page and the second page each landed once; a
        // doubled page would give more rows and a lost one fewer.
        assertEquals(12, rows.getContentItemCount());
    }

    /** A next page that fails is asked for again by the next swipe to the end, so none of its courses are skipped. */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        BackendServer server = TestBackend.start();
        // The original live_list route is read from the server's private routes map, keyed by host
        // and path. The replacement delegates to it, and the finally block puts it back.
        BackendServer.Route lives = ReflectionHelpers.<Map<String, BackendServer.Route>>getField(server, "routes").get("/apiHost/live_list");
        // A one-element array lets the lambda record the failure, because a local it captures must
        // be effectively final.
        boolean[] failed = {false};
        server.route("apiHost", "/live_list", call -> {
            // Only the first request for page 2 fails; every other call, including the retry, goes
            // to the original route.
            if ("2".equals(call.param("pageNum")) && !failed[0]) {
                failed[0] = true;
                return BackendServer.failWithStatus(500, 500, "服务不可用");
            }
            return lives.answer(call);
        });
        try {
            Screen screen = twelveCourses(server);
            RecyclerView list = courseList(screen);
            swipeToEnd(screen, list);
            // The first swipe did ask for page 2 and received the failure.
            assertTrue(failed[0]);
            swipeToEnd(screen, list);
            // The second swipe asks for page 2 again, and all 12 courses end up listed.
            assertEquals(12, ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getContentItemCount());
        } finally {
            // Restores the original route whether or not the assertions pass.
            server.route("apiHost", "/live_list", lives);
        }
    }

    /** Two courses are withdrawn after page 1 is listed, so page 2 comes back empty: the listed courses stay. */
    @Test
    public void anEmptyLaterPageKeepsTheListedCourses() {
        BackendServer server = TestBackend.start();
        Screen screen = twelveCourses(server);
        // Removing two of the twelve courses after the first page leaves ten, all already shown,
        // so the second page comes back empty.
        server.store.remove("liveCourses", server.store.find("liveCourses", "id", "3101"));
        server.store.remove("liveCourses", server.store.find("liveCourses", "id", "3102"));
        swipeToEnd(screen, courseList(screen));
        // The empty-data placeholder must not appear while the ten courses remain listed.
        assertNull(screen.describe(), screen.find("暂无数据"));
    }

    /** The user's 12 courses (two pages of 10), the first page listed on the study tab's live page. */
    private static Screen twelveCourses(BackendServer server) {
        Context app = RuntimeEnvironment.getApplication();
        // Ids 3101 to 3109 add nine courses; with the three already listed for the user, that
        // makes the twelve this helper needs.
        for (int id = 3101; id <= 3109; id++) {
            // deepCopy leaves course 3002 itself unchanged while the copy gets its own id and
            // name.
            JsonObject course = server.store.find("liveCourses", "id", "3002").deepCopy();
            course.addProperty("id", id);
            course.addProperty("name", "直播课" + id);
            server.store.add("liveCourses", course);
            JsonObject signup = new JsonObject();
            signup.addProperty("userId", 10001);
            // The signup stores the course id as a string, while the course's own id property is a
            // number.
            signup.addProperty("courseId", "" + id);
            server.store.add("liveSignups", signup);
        }
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // Reset as in the first test, so the study tab opens on its first page.
        StudyFragment.currentPageCode = 0;
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        // Returns after the first page has had 1500 ms to load.
        return screen.tap("学习").tap("直播").idle(1500);
    }

    private static RecyclerView courseList(Screen screen) {
        View list = screen.find("施工现场安全管理直播课");
        // Climbs parents from the row text's view to the RecyclerView that holds it; the course
        // 施工现场安全管理直播课 must be on screen for the climb to start.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        return (RecyclerView) list;
    }

    private static void swipeToEnd(Screen screen, RecyclerView list) {
        // Scrolls until the last adapter item is on screen, then lets layout settle for 300 ms.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.idle(300);
        // Calls the private setScrollState with dragging and then idle, the changes a finger's
        // drag and release cause, so scroll listeners see a drag end at the list's end.
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        // Idles so that the next page's answer can arrive and be shown.
        screen.idle(1500);
    }
}
