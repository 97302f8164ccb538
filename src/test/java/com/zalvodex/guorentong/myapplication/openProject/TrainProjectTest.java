/*
 * Drives the training-project list against the test backend: the fee filter, one category,
 * searches, and opening a project's detail. The search helper goes from the list's save_layout to
 * SearchActivity and back, asserting that it lands on the same list instance. Filter, category and
 * keyword therefore all act on one list activity within a test. The second test checks that an
 * empty keyword after BIM removes the result line and shows unfiltered projects again.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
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

/** The training projects: the list, a category, a search, and a project's detail page. */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectTest {

    /**
     * Runs keyword through the search page and waits on the list for results; an empty keyword is
     * typed and sent like any other.
     */
    private static void search(Screen screen, String keyword) {
        Activity list = screen.activity;
        screen.tap("save_layout");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(SearchActivity.class, screen.activity.getClass());
        screen.type("请输入搜索内容", keyword).tap("搜索");
        assertTrue(screen.follow());
        assertEquals(list, screen.activity);
        screen.idle(1500);
    }

    @Test
    public void listsFiltersByCategorySearchesAndOpensADetail() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, TrainProjectActivity.class));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全员继续教育") && shown.contains("质量员年度培训"));

        // the fee panel: paid projects only, then all again
        screen.tap("筛选");
        // The fee panel is the content view of the latest popup window; cb_charge_enroll is its
        // paid-only box and tv_ok applies it.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.cb_charge_enroll).performClick();
        panel.findViewById(R.id.tv_ok).performClick();
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全员继续教育") && !shown.contains("质量员年度培训"));
        screen.tap("筛选");
        // The panel captured at the first open is clicked again; this second click on
        // cb_charge_enroll unticks it, so the list is unfiltered before the category step.
        panel.findViewById(R.id.cb_charge_enroll).performClick();
        panel.findViewById(R.id.tv_ok).performClick();
        screen.idle(1500);

        screen.tap("分类").idle(1500);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The category ListView is the first child of the popup's content view.
        ListView categories = (ListView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        shadowOf(categories).performItemClick(1); // 技能培训
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("施工员岗位培训") && shown.contains("BIM技术应用培训"));
        assertFalse(shown, shown.contains("2024年安全员继续教育"));

        search(screen, "不存在的项目");
        shown = screen.describe();
        // A keyword with no match leaves only the empty placeholder.
        assertTrue(shown, shown.contains("暂无内容"));

        search(screen, "BIM");
        // Called before the result row is tapped, so the fast-click guard does not drop the tap
        // after the search taps.
        QuestionnaireListTest.waitForTaps();
        screen.tap("BIM技术应用培训").idle(1000);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectDetailH5Activity.class, screen.activity.getClass());
        // The detail page receives the project id as the string extra openProjectId.
        assertEquals("604", screen.activity.getIntent().getStringExtra("openProjectId"));
    }

    @Test
    public void anEmptySearchAfterAKeywordDropsItsResultLine() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, TrainProjectActivity.class));
        screen.idle(1500);
        search(screen, "BIM");
        assertTrue(screen.describe(), screen.describe().contains("“BIM”的搜索结果"));
        search(screen, "");
        String shown = screen.describe();
        // After the empty search, a project the BIM search had hidden shows again and no 搜索结果 line
        // remains.
        assertTrue(shown, shown.contains("质量员年度培训") && !shown.contains("搜索结果"));
    }
}
