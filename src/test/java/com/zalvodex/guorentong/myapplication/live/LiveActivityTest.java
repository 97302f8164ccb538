/*
 * Walks the home tab's live list as liuna. All three sample courses show first. The filter panel
 * then narrows them by state, the category menu narrows them to the user's own lives, and searches
 * replace the rows. The filter panel and the category menu are PopupWindows, taken from the
 * application shadow's latest popup and clicked directly. Here the started SearchActivity returns
 * to the list through follow(), unlike SearchTest, which delivers the result by hand. The last tap
 * opens a course's detail screen and checks the id it was given.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's live list (live.LiveActivity): category, state filter, search and a course's detail. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void listsLivesNarrowsToMineSearchesAndOpensADetail() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        // 首页 is tapped first so that the home tab is showing before its 直播 entry is tapped.
        screen.tap("首页").tap("直播");
        assertTrue(screen.follow());
        assertEquals(LiveActivity.class, screen.activity.getClass());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("施工现场安全管理直播课") && shown.contains("建筑节能新规解读") && shown.contains("BIM技术应用回顾"));

        // Filters are applied one after another on the same list; each call reopens the panel and
        // clicks one state.
        filter(screen, R.id.rb_select_no_start);
        shown = screen.describe();
        assertTrue(shown, shown.contains("建筑节能新规解读"));
        // With rb_select_no_start checked, only 建筑节能新规解读 remains; the other two courses drop out.
        assertFalse(shown, shown.contains("BIM技术应用回顾") || shown.contains("施工现场安全管理直播课"));
        filter(screen, R.id.rb_select_finish);
        shown = screen.describe();
        assertTrue(shown, shown.contains("BIM技术应用回顾"));
        assertFalse(shown, shown.contains("建筑节能新规解读"));

        screen.tap("全部直播");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        shadowOf((ListView) menu.getContentView()).performItemClick(1); // 我的直播
        screen.idle(1500);
        shown = screen.describe();
        // For liuna the own-lives view keeps BIM技术应用回顾 but drops 施工现场安全管理直播课.
        assertTrue(shown, shown.contains("BIM技术应用回顾"));
        assertFalse(shown, shown.contains("施工现场安全管理直播课"));

        // The list is kept so that each search can point the Screen back at it and check that the
        // search returns to it.
        LiveActivity list = (LiveActivity) screen.activity;
        search(screen, list, "没有这样的直播");
        // A keyword that matches nothing shows the no_content_new text.
        assertTrue(screen.describe(), screen.describe().contains(app.getString(R.string.no_content_new)));
        assertFalse(screen.describe(), screen.describe().contains("BIM技术应用回顾")); // the earlier list's rows go
        search(screen, list, "BIM");
        shown = screen.describe();
        // A match also shows a header naming the keyword and the result count, here one course.
        assertTrue(shown, shown.contains("BIM技术应用回顾") && shown.contains("“BIM”的搜索结果共1条"));

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("BIM技术应用回顾");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectLiveDetailH5Activity.class, screen.activity.getClass());
        // The tapped course's id reaches the detail screen as the liveId string extra.
        assertEquals("3003", screen.activity.getIntent().getStringExtra("liveId"));
    }

    /** Opens 筛选, checks one state and closes the panel with 确定. */
    private static void filter(Screen screen, int state) {
        screen.tap("筛选");
        // The panel is a PopupWindow, so its state and 确定 views are found in its content view by
        // id rather than through the Screen.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(state).performClick();
        panel.findViewById(R.id.tv_ok).performClick();
        // The list reloads after 确定, so the helper idles before callers read it.
        screen.idle(1500);
    }

    /** Taps the search of the title bar, searches keyword and hands the result back to the list. */
    private static void search(Screen screen, LiveActivity list, String keyword) {
        // screen.activity is reset first because, after the previous tap or search, it may not be
        // the list.
        screen.activity = list;
        list.findViewById(R.id.save_layout).performClick();
        assertTrue(screen.follow());
        assertEquals(SearchActivity.class, screen.activity.getClass());
        screen.type("请输入搜索内容", keyword).tap("搜索");
        // The search screen finishes with its result, and follow() must land back on the very same
        // list instance.
        assertTrue(screen.follow());
        assertEquals(list, screen.activity);
        screen.idle(1500);
    }
}
