/*
 * Drives the search round trip from the live list. The list starts SearchActivity for a result,
 * the search screen returns a searchTitle extra, and that result is handed back to the list by
 * hand. openSearch keeps the intent the list started with so that answer can pass it to
 * receiveResult, which matches the result to its request. The two helpers are used in pairs, with
 * the search screen finishing in between. The test covers the empty-keyword toast, filtering by a
 * keyword, the keyword reappearing in history, an empty search clearing the filter, and the
 * history's clear button.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen as the home tab's live list opens it: keywords, their history, clearing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Opens the list's search; returns the intent it was opened with. */
    private static Intent openSearch(Screen screen, Activity list) {
        // Points the Screen back at the list first, because screen.activity may still be the
        // finished search screen from the previous round.
        screen.activity = list;
        list.findViewById(R.id.save_layout).performClick();
        // The intent is peeked rather than taken, which leaves it in place for follow() on the
        // next line; it is kept to match the result later.
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertTrue(screen.follow());
        assertEquals(SearchActivity.class, screen.activity.getClass());
        return opened;
    }

    /** Hands the search screen's answer back to the list. */
    private static void answer(Screen screen, Activity list, Intent opened) {
        Activity search = screen.activity;
        // The answer is read only once the search screen has finished itself, by which point it
        // has set its result.
        assertTrue(search.isFinishing());
        // Runs the list's result handling with the search screen's result code and intent; the
        // original request intent identifies which request this answers.
        shadowOf(list).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        screen.activity = list;
        screen.idle(1500);
    }

    @Test
    public void aKeywordIsSearchedKeptInTheHistoryAndClearedAgain() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("直播");
        assertTrue(screen.follow());
        Activity list = screen.activity;
        screen.idle(1500);

        Intent opened = openSearch(screen, list);
        screen.tap("搜索");
        // An empty keyword only shows a toast, and the search screen stays open without answering.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.activity.isFinishing());
        screen.type("请输入搜索内容", "节能").tap("搜索");
        // The keyword travels back as the searchTitle extra of the result intent.
        assertEquals("节能", shadowOf(screen.activity).getResultIntent().getStringExtra("searchTitle"));
        answer(screen, list, opened);
        String shown = screen.describe();
        // Only matching courses remain: the matching title is present and the non-matching one is
        // gone.
        assertTrue(shown, shown.contains("建筑节能新规解读") && !shown.contains("BIM技术应用回顾"));

        // With a keyword applied, the history offers it again and an empty search clears it.
        opened = openSearch(screen, list);
        assertTrue(screen.describe(), screen.describe().contains("节能"));
        screen.tap("搜索");
        // An empty search still answers, with searchTitle set to an empty string rather than left
        // out.
        assertEquals("", shadowOf(screen.activity).getResultIntent().getStringExtra("searchTitle"));
        answer(screen, list, opened);
        // With the empty keyword the list is unfiltered again, so the course excluded earlier
        // comes back.
        assertTrue(screen.describe(), screen.describe().contains("BIM技术应用回顾"));

        // This search is never answered, so its intent is not kept; the list object is only
        // checked to still be the LiveActivity.
        openSearch(screen, list);
        screen.tap("清空");
        assertFalse(screen.describe(), screen.describe().contains("节能"));
        assertEquals(LiveActivity.class, list.getClass());
    }
}
