/*
 * Exercises CommunicationDiscussActivity, reached from a card on zhangwei's project tab (item
 * 8401), against TestBackend. It covers listing and searching topics, an empty filter, a failing
 * progress request, a failing second page, and reading, replying to and liking a topic. It also
 * covers a search arriving as a new intent and a reply box across a recreate. Tests that swap a
 * backend route for a failing one restore the saved route in a finally block, so later tests get
 * the normal answers.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discussion item of a project stage: its topics, searched, and one topic read, replied to and liked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommunicationTest {
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the reflective write takes a null target.
        last.setLong(null, 0L);
    }

    /** The discussion item 8401 from its card on the project tab. */
    private static Screen openTopics() {
        return Screen.projectTab("zhangwei", 601L, 801L).openCard("安全经验交流");
    }

    @Test
    public void theTopicsOfAnItemAreListedAndSearchedByTitle() {
        Screen screen = openTopics();
        String shown = screen.describe();
        assertTrue(shown, shown.contains("高处作业如何防坠落") && shown.contains("安全交底的经验"));
        assertTrue("the member's two topics meet the item's two: " + shown, shown.contains("考核要求：2") && shown.contains("已达标"));

        Activity list = screen.activity;
        // The search icon starts SearchActivity for a result. Robolectric only records that
        // intent, so the test starts it on a second Screen.
        list.findViewById(R.id.iv_search_communication).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        Screen search = new Screen();
        search.start(opened);
        assertTrue(search.activity instanceof SearchActivity);
        search.type("请输入搜索内容", "交底").tap("搜索");
        // The search screen's result intent is handed to the list as if SearchActivity had
        // finished with RESULT_OK.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(search.activity).getResultIntent());
        // receiveResult does not move the list through its lifecycle, so onStart is called by hand
        // before the refreshed list is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(list);
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("安全交底的经验") && !shown.contains("高处作业如何防坠落"));
    }

    /** The member replied to no topic of the item: that filter lists none and says so, not a network failure. */
    @Test
    public void aFilterWithoutTopicsListsNoneAndSaysSo() {
        Screen screen = openTopics();
        // The filter is tapped by its view id name rather than by a label.
        screen.tap("rl_fliter_menu").tap("我回复的主题").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("暂无数据") && !shown.contains("高处作业如何防坠落") && !shown.contains("当前网络不可用"));
    }

    /** With the item's progress failing, the header's score icon shows nothing (and does not crash). */
    @Test
    public void theScoreIconWithoutTheProgressShowsNothing() {
        // showScoreFlag is written to the "user" preferences before the screen opens, so the
        // header reads it as set.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("showScoreFlag", true).apply();
        BackendServer backend = TestBackend.start();
        String path = "/v1/stage_detail/*/stage_detail_item/*";
        // The registered route is read by reflection from the backend's private routes map. It is
        // keyed by service prefix plus path, so it can be wrapped here and put back later.
        BackendServer.Route progress = ReflectionHelpers.<Map<String, BackendServer.Route>>getField(backend, "routes").get("/openAppApi" + path);
        // Only item 8401's progress fails, with status 500. call.args.get(1) is the second
        // wildcard of the path, and other items still get the saved route's answer.
        backend.route("openAppApi", path, call -> "8401".equals(call.args.get(1)) ? BackendServer.failWithStatus(500, 500, "") : progress.answer(call));
        try {
            Screen screen = openTopics();
            screen.tap("iv_attention");
            // A missing progress must leave no dialog open after the icon is tapped.
            assertTrue(screen.describe(), screen.dialogs().isEmpty());
        } finally {
            backend.route("openAppApi", path, progress);
        }
    }

    /** 21 topics of the member: a next page that fails is asked for again by the next swipe to the end. */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        BackendServer backend = TestBackend.start();
        // Adds 19 copies of topic 7302 with ids 7400 to 7418. deepCopy keeps the stored original
        // unchanged.
        for (int i = 0; i < 19; i++) {
            JsonObject topic = backend.store.find("discussions", "id", "7302").deepCopy();
            topic.addProperty("id", 7400 + i);
            backend.store.add("discussions", topic);
        }
        BackendServer.Route topics = ReflectionHelpers.<Map<String, BackendServer.Route>>getField(backend, "routes").get("/openAppApi/v1/communication_list");
        // A one-element array lets the lambda flip the flag, since captured locals must be
        // effectively final.
        boolean[] failed = {false};
        backend.route("openAppApi", "/v1/communication_list", call -> {
            // Only the first request for page 2 fails; the retry and every other page get the
            // saved route's answer.
            if ("2".equals(call.param("pageNum")) && !failed[0]) {
                failed[0] = true;
                return BackendServer.failWithStatus(500, 500, "");
            }
            return topics.answer(call);
        });
        try {
            Screen screen = openTopics();
            RecyclerView list = ((CommunicationDiscussActivity) screen.activity).rvDiscuss;
            for (int swipe = 0; swipe < 2; swipe++) {
                // Jumping to the last position and then setting the scroll state to dragging and
                // then idle, through the private setScrollState, lets the list's scroll listeners
                // see a finished swipe at the end.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                screen.idle(300);
                for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
                    ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
                }
                screen.idle(1500);
            }
            // failed[0] shows the failing page was requested, and the count below shows the second
            // swipe loaded it.
            assertTrue(failed[0]);
            assertEquals(20 + 1, list.getAdapter().getItemCount()); // pages 1 and 2, and the footer
        } finally {
            backend.route("openAppApi", "/v1/communication_list", topics);
        }
    }

    @Test
    public void aTopicIsReadRepliedToAndLiked() {
        Screen screen = openTopics();
        screen.tap("高处作业如何防坠落");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("大家在现场都用哪些防坠落措施？") && shown.contains("系双钩安全带，临边设防护栏杆。"));

        screen.tap("写回复");
        assertFalse(screen.tap("发送").find("发送").isEnabled()); // an empty reply: 发送 stays off and sends nothing
        screen.type("请输入回复内容", "再加一道安全网。").tap("发送").idle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.describe(), screen.describe().contains("再加一道安全网。"));

        // The like control is clicked by its view id, then the 点赞 text is tapped; the member's
        // name must then be shown.
        screen.activity.findViewById(R.id.ll_like_bottom).performClick();
        screen.idle(1500);
        screen.tap("点赞").idle(1000);
        shown = screen.describe();
        assertTrue(shown, shown.contains("张伟"));
        // Fails only when a dialog is open and the text contains 发送 at the same time, so a reply
        // box still open after liking fails the test.
        assertFalse(shown, screen.dialogs().size() > 0 && shown.contains("发送"));
    }

    @Test
    public void aSearchThatComesAsANewIntentKeepsTheItem() {
        Screen screen = openTopics();
        Activity list = screen.activity;
        // CLEAR_TOP with SINGLE_TOP sends the search to the open list as a new intent carrying
        // only searchTitle. The list must keep the item it was first opened with.
        screen.start(new Intent(list, CommunicationDiscussActivity.class).putExtra("searchTitle", "交底")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // As after a search result, the list's onStart is called by hand before its text is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(list);
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全交底的经验") && !shown.contains("高处作业如何防坠落"));
    }

    @Test
    public void theReplyBoxOfATurnedScreenClosesAndANewOneSends() {
        Screen screen = openTopics();
        screen.tap("高处作业如何防坠落");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500).tap("写回复");
        // The Robolectric controller kept by the activity's shadow is read by reflection so the
        // same activity can be recreated, as on a screen turn.
        ActivityController<?> turned = ReflectionHelpers.getField(shadowOf(screen.activity), "controller");
        // The Screen must point at the new instance, because the old one is destroyed by the
        // recreate.
        screen.activity = turned.recreate().get();
        screen.idle(1500);
        assertTrue(screen.describe(), screen.find("发送") == null); // no box left without its screen's limit and callback
        screen.tap("写回复").type("请输入回复内容", "再加一道安全网。").tap("发送").idle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
