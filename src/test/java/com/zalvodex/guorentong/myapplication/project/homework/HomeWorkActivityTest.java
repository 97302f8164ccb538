/*
 * Exercises HomeWorkActivity's paged homework list for item 5001 against TestBackend. One test
 * checks the first page's content. Two others check that paging survives a failed page request and
 * a refresh racing a next-page request. twelveHomeworks() seeds nine copies of a stored homework
 * so the item has twelve, two pages' worth. swipeToEnd() and lift() end a drag at the bottom by
 * stepping the RecyclerView's scroll state through reflection, which is the change these tests use
 * to ask for the next page.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkActivityTest {

    @Test
    public void anItemsHomeworkIsListedWithItsSubmission() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // The extra carries a bare ExaminationContent with only an id and a type set; id 5001
        // selects the item, so another item's homework must stay out of the list.
        ExaminationContent item = new ExaminationContent();
        item.setId(5001);
        item.setType("4");
        Screen screen = new Screen();
        screen.start(new Intent(app, HomeWorkActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产第一次作业") && shown.contains("安全生产第二次作业"));
        // A homework never handed in shows its submission time as not submitted.
        assertTrue(shown, shown.contains("提交时间：未提交"));
        assertFalse(shown, shown.contains("另一项的作业"));
    }

    /** A next page that fails is asked for again by the next swipe to the end, so none of its homework is skipped. */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        BackendServer server = TestBackend.start();
        // Keeps the original route, read from the server's private routes map keyed by the full
        // path. The wrapper delegates to it, and the finally block puts it back.
        BackendServer.Route homeworks = ReflectionHelpers.<Map<String, BackendServer.Route>>getField(server, "routes").get("/openAppApi/v1/homework_list");
        // A one-element array lets the lambda change the flag.
        boolean[] failed = {false};
        server.route("openAppApi", "/v1/homework_list", call -> {
            // Only the first request for page 2 fails, with status 500. Every later request, and
            // every other page, goes to the original route.
            if ("2".equals(call.param("pageNum")) && !failed[0]) {
                failed[0] = true;
                return BackendServer.failWithStatus(500, 500, "服务不可用");
            }
            return homeworks.answer(call);
        });
        try {
            Screen screen = twelveHomeworks(server);
            swipeToEnd(screen);
            // The first swipe did ask for page 2 and received the failure.
            assertTrue(failed[0]);
            swipeToEnd(screen);
            // After the second swipe both pages are listed, 10 plus 2, so the failed page was
            // asked for again and not skipped.
            assertEquals(12, ((HomeWorkActivity) screen.activity).homeworkTests.size());
        } finally {
            server.route("openAppApi", "/v1/homework_list", homeworks);
        }
    }

    /** Pulled down (page 1 asked again), and before that answer is shown a swipe to the end asks page 2. */
    @Test
    public void aNextPageAskedBeforeARefreshIsAnsweredListsEachHomeworkOnce() throws InterruptedException {
        Screen screen = twelveHomeworks(TestBackend.start());
        HomeWorkActivity activity = (HomeWorkActivity) screen.activity;
        // Scrolls near the end of the first ten rows so that the later lift counts as reaching the
        // end.
        activity.recyclerView.scrollToPosition(10);
        screen.idle(300);
        // Called directly, as a pull-down would call it, so page 1 is asked for again.
        activity.onRefresh();
        Thread.sleep(500); // its answer is in, not yet shown
        lift(activity.recyclerView);
        screen.idle(1500);
        // Twelve rows means the refreshed page 1 and the page 2 answer were combined without
        // duplicating or dropping any homework.
        assertEquals(12, activity.homeworkTests.size());
    }

    /** The item's 12 homework (two pages of 10), the first page listed. */
    private static Screen twelveHomeworks(BackendServer server) {
        // Ids 11 to 19 copy homework 2, each given its own examResourceId. This adds nine rows to
        // the item's own homework, for the twelve the javadoc counts.
        for (int id = 11; id <= 19; id++) {
            // deepCopy keeps the edits off the stored original row.
            JsonObject homework = server.store.find("homeworks", "id", "2").deepCopy();
            homework.addProperty("id", id);
            homework.addProperty("examResourceId", "hw-" + id);
            server.store.add("homeworks", homework);
        }
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        ExaminationContent item = new ExaminationContent();
        item.setId(5001);
        item.setType("4");
        Screen screen = new Screen();
        screen.start(new Intent(app, HomeWorkActivity.class).putExtra("ExaminationContent_Transmit", item));
        return screen.idle(1500);
    }

    private static void swipeToEnd(Screen screen) {
        RecyclerView list = ((HomeWorkActivity) screen.activity).recyclerView;
        // Scrolls to the last position the adapter currently reports, so it follows whatever has
        // loaded so far.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.idle(300);
        lift(list);
        screen.idle(1500);
    }

    /** A finger that dragged the list lifts and the list comes to rest. */
    private static void lift(RecyclerView list) {
        // setScrollState is not public, so it is called through reflection. Moving to DRAGGING and
        // then IDLE passes both changes to the list's scroll listeners, as a drag that ends would.
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
    }
}
