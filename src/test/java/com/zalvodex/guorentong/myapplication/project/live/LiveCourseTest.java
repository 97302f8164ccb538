/*
 * Covers the live-course item: its list on the project tab, a detail page whose H5 link opens the
 * player, the study time the player reports, a live with nothing to watch, and a list the backend
 * refuses. H5 links are driven by passing the app's custom-scheme URL to the WebView client's
 * shouldOverrideUrlLoading, as the page would. Backend results are read from its store. For the
 * refusal test, the project_live_list route is swapped and restored in finally.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    @Test
    public void liveItemListsItsCoursesAndWatchingTheLiveRecordsStudyTime() {
        BackendServer backend = TestBackend.start();
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全直播学习");
        String shown = screen.describe();
        // The list is headed by its assessment item and shows the live course with its in-progress
        // status.
        assertTrue(shown, shown.contains("考核项：安全直播学习") && shown.contains("施工现场安全管理直播课") && shown.contains("直播中"));
        // A course from another item is not listed.
        assertFalse(shown, shown.contains("建筑节能新规解读"));

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("施工现场安全管理直播课");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectLiveDetailH5Activity.class, screen.activity.getClass());
        assertEquals("8103", screen.activity.getIntent().getStringExtra("itemId"));

        // The page's "watch the live" link
        WebView page = screen.activity.findViewById(R.id.web_main);
        // Robolectric's shadow exposes the client the activity installed, so the link's URL is
        // handed to it directly.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickLivingUrl");
        // waitAndFollow allows up to 3000 ms for the player activity that the link starts.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(LiveActivity.class, screen.activity.getClass());
        assertEquals("https://live.example/stream/3001", screen.activity.getIntent().getStringExtra("htmlUrl"));

        // Moves the main looper's clock forward 61 seconds; the store then holds 60 seconds for
        // course 3001, one whole minute recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.idle(1500);
        JsonObject timing = backend.store.find("liveTimings", "courseId", "3001");
        assertEquals(60, timing.get("seconds").getAsLong());
    }

    @Test
    public void aLiveThatHasNotStartedHasNothingToWatch() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // Starts directly on the detail page for live 3002, with fromTag 57 passed as given.
        screen.start(new Intent(app, ProjectLiveDetailH5Activity.class).putExtra("liveId", "3002").putExtra("fromTag", 57));
        WebView page = screen.activity.findViewById(R.id.web_main);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickLivingUrl");
        screen.idle(2000);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        // The link raised only the toast; no activity was started.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
    }

    /** A list refused with the server's message shows that message in place of the list. */
    @Test
    public void aRefusedListShowsTheServersMessage() {
        BackendServer backend = TestBackend.start();
        // The routes map is private and keyed by the full path, so it is read through reflection
        // to keep the original route.
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route lives = routes.get("/openAppApi/v1/project_live_list");
        // Every list request fails with status 500 and the message the screen must show.
        backend.route("openAppApi", "/v1/project_live_list", call -> BackendServer.failWithStatus(500, 500, "直播列表暂不可用"));
        try {
            String shown = Screen.projectTab("zhangwei", 601L, 801L).openCard("安全直播学习").describe();
            assertTrue(shown, shown.contains("直播列表暂不可用"));
        } finally {
            backend.route("openAppApi", "/v1/project_live_list", lives);
        }
    }
}
