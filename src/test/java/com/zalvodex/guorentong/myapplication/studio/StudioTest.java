package com.zalvodex.guorentong.myapplication.studio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.util.UrlConfig;
import backend.TestBackend;

import static com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest.waitForTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Studios: the open studios from the home tab, mine in the study tab, a studio's page
 * and the student information it publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    /**
     * Starts the backend before asking it for a token. The returned screen is on MainActivity and
     * has not been idled, so callers tap or idle as they need.
     */
    private static Screen main() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        return screen;
    }

    /**
     * waitAndFollow gives the tapped studio time to start its page before the screen follows it.
     */
    private static Screen openStudioPage() {
        Screen screen = openStudios();
        waitForTaps();
        screen.tap("安全生产名师工作室");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        return screen;
    }

    /** A link the page follows, as the web view hands it over. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Idles 1500 before returning so that the list has loaded from the backend before any test
     * reads or taps it.
     */
    private static Screen openStudios() {
        Screen screen = main();
        screen.tap("工作室");
        assertTrue(screen.follow());
        assertEquals(OpenStudioListActivity.class, screen.activity.getClass());
        return screen.idle(1500);
    }

    /** The list row (the RecyclerView's child) that shows this text. */
    private static View row(Screen screen, String text) {
        View view = screen.find(text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void openStudiosAreListedByLikesLikedAndSearched() {
        Screen screen = openStudios();
        String shown = screen.describe();
        // The three studios must appear in this order in the description, most liked first.
        assertTrue(shown, shown.indexOf("安全生产名师工作室") < shown.indexOf("BIM技术创新工作室")
                && shown.indexOf("BIM技术创新工作室") < shown.indexOf("质量管理工作室"));

        waitForTaps();
        // Liking the last studio must update that row's count to one like once the response has
        // been handled.
        row(screen, "质量管理工作室").findViewById(R.id.fl_support).performClick();
        screen.idle(1500);
        assertTrue(screen.describe(), ((android.widget.TextView) row(screen, "质量管理工作室")
                .findViewById(R.id.tv_support_num)).getText().toString().equals("1点赞"));

        // The list activity is kept so the test can check that a search returns to this same
        // instance.
        Activity list = screen.activity;
        list.findViewById(R.id.save_layout).performClick();
        assertTrue(screen.follow());
        assertEquals(SearchActivity.class, screen.activity.getClass());
        screen.type("请输入搜索内容", "BIM").tap("搜索");
        assertTrue(screen.follow());
        // Submitting the search must lead back to the very same list activity, now filtered to the
        // query.
        assertEquals(list, screen.activity);
        shown = screen.idle(1500).describe();
        assertTrue(shown, shown.contains("BIM技术创新工作室") && !shown.contains("安全生产名师工作室"));

        // A search that finds none leaves no rows and says so.
        waitForTaps();
        list.findViewById(R.id.save_layout).performClick();
        assertTrue(screen.follow());
        screen.type("请输入搜索内容", "幕墙").tap("搜索");
        assertTrue(screen.follow());
        shown = screen.idle(1500).describe();
        // An empty result must show the query with a count of 0 and the empty-state text. It must
        // show no studio rows and no network-error text.
        assertTrue(shown, shown.contains("“幕墙”的搜索结果共0条") && shown.contains("暂无数据"));
        assertFalse(shown, shown.contains("BIM技术创新工作室") || shown.contains("当前网络不可用，请检查你的网络"));
    }

    @Test
    public void aLikeThatFailsKeepsTheStudiosAndCanBeSentAgain() {
        Screen screen = openStudios();
        waitForTaps();
        UrlConfig.orgHost += "/gone"; // the like is answered with an error status
        row(screen, "质量管理工作室").findViewById(R.id.fl_support).performClick();
        screen.idle(1500);
        // The backend is started again before the retry, and that retry must then raise the count
        // to one like.
        TestBackend.start();
        assertTrue(screen.describe(), screen.describe().contains("安全生产名师工作室"));
        waitForTaps();
        row(screen, "质量管理工作室").findViewById(R.id.fl_support).performClick();
        screen.idle(1500);
        assertEquals("1点赞", ((android.widget.TextView) row(screen, "质量管理工作室")
                .findViewById(R.id.tv_support_num)).getText().toString());
    }

    @Test
    public void aStudioNotOpenToVisitsIsRefused() {
        Screen screen = openStudios();
        waitForTaps();
        // Tapping a studio that is not open must start nothing. Only the toast appears, and
        // OpenStudioListActivity stays in front.
        screen.tap("质量管理工作室").idle(1500);
        assertEquals("该工作室暂未开放", ShadowToast.getTextOfLatestToast());
        assertEquals(OpenStudioListActivity.class, screen.activity.getClass());
    }

    @Test
    public void myJoinedStudiosOpenTheirPage() {
        Screen screen = main();
        waitForTaps();
        screen.tap("学习");
        waitForTaps();
        screen.tap("我的工作室").idle(1500);
        String shown = screen.describe();
        // My studios lists only the ones the seed account has joined, which leaves out the BIM
        // studio.
        assertTrue(shown, shown.contains("安全生产名师工作室") && shown.contains("质量管理工作室"));
        assertTrue(shown, !shown.contains("BIM技术创新工作室"));
        waitForTaps();
        screen.tap("安全生产名师工作室");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(StudioDescH5Activity.class, screen.activity.getClass());
        // The studio page receives the studio's id as a string extra, 7001 for this studio.
        assertEquals("7001", screen.activity.getIntent().getStringExtra("studioId"));
    }

    @Test
    public void aStudioPageOpensItsProjectsAndLives() {
        Screen screen = openStudioPage();
        Activity studio = screen.activity;
        WebView page = studio.findViewById(R.id.web_main);

        waitForTaps();
        // The query is URL-encoded JSON that names the project. For id 999 the app must only toast
        // that the project was deleted.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickOpenProDetail?%7B%22projectId%22%3A%22999%22%7D");
        screen.idle(1500);
        assertEquals("项目已删除", ShadowToast.getTextOfLatestToast());

        waitForTaps();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickOpenProDetail?%7B%22projectId%22%3A%22601%22%7D");
        screen.idle(1500);
        // getNextStartedActivity returns the intent that the studio page started. A listed project
        // opens ProjectDetailH5Activity with its id in openProjectId.
        Intent project = shadowOf(studio).getNextStartedActivity();
        assertEquals(ProjectDetailH5Activity.class.getName(), project.getComponent().getClassName());
        assertEquals("601", project.getStringExtra("openProjectId"));

        waitForTaps();
        // The live-detail intent is read right after the call, with no idle, so this action must
        // start the activity at once. courseId becomes the liveId extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickToLiveDetail?%7B%22courseId%22%3A%228001%22%7D");
        Intent live = shadowOf(studio).getNextStartedActivity();
        assertEquals(ProjectLiveDetailH5Activity.class.getName(), live.getComponent().getClassName());
        assertEquals("8001", live.getStringExtra("liveId"));
    }

    @Test
    public void theStudioPagesPublishFormAsksForStorageBeforePickingPictures() {
        Screen screen = openStudioPage();
        WebView page = screen.activity.findViewById(R.id.web_main);
        waitForTaps();
        // A publish link, handed over as a request, must open StudentInfoPublishActivity with the
        // link's orgId as an extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link("https://m.example/m/studentInfo/publish?orgId=7001"));
        assertTrue(screen.follow());
        assertEquals(StudentInfoPublishActivity.class, screen.activity.getClass());
        assertEquals("7001", screen.activity.getIntent().getStringExtra("orgId"));

        WebView form = (WebView) screen.findId("web_publish");
        // Without the storage permission, the upload call must only show the permission rationale.
        // The loop drains every started-for-result intent and checks that none of them is the
        // picture picker.
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "haleyaction://uploadStudentInfoImage");
        assertTrue(screen.describe(), screen.describe().contains("用于保存图片和文件到手机存储"));
        for (ShadowActivity.IntentForResult opened; (opened = shadowOf(screen.activity).getNextStartedActivityForResult()) != null; ) {
            assertTrue(!opened.intent.getComponent().getClassName().equals(InfoPhotoVideoActivity.class.getName()));
        }

        // Once storage is granted, the same call must start InfoPhotoVideoActivity for a result,
        // with source_type_sp set to 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "haleyaction://uploadStudentInfoImage");
        Intent picker = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(InfoPhotoVideoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("source_type_sp", 0));
    }
}
