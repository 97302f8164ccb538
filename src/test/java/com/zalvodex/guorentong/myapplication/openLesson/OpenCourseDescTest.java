/*
 * Drives an open lesson's description page in Robolectric against the test backend, reaching it
 * the way a user does: through the training-lesson list. Every test gets its page from openLesson,
 * so each assertion reads the description screen's rendered text or views. The first test covers
 * liking and taking the like back, the AI panel, the link to the user's own open lessons, and
 * back. Later tests cover playing the preview and going to study as a member, enrolling a
 * non-member in a paid lesson and a free one, and sending a signed-out user to log in before
 * liking.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.custom.AGVideo;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An open lesson's description page, as the training lessons open it: like, AI panel, my lessons, back, preview, enrol and go to study. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseDescTest {

    /**
     * Starts the backend and stores a token for account; a null account stores an empty token, so
     * the page loads signed out. It then opens the lesson list, taps the row titled name and
     * follows into the description activity it started. The assertTrue on follow fails with the
     * screen's text when the tap started nothing.
     */
    private Screen openLesson(String account, String name) {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, account == null ? "" : TestBackend.tokenFor(account));
        Screen screen = new Screen();
        screen.start(new Intent(app, TrainLessonActivity.class));
        screen.idle(1500);
        // Called before the row tap, so the tap is not dropped by the fast-click guard after an
        // earlier tap.
        QuestionnaireListTest.waitForTaps();
        screen.tap(name).idle(1000);
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1000);
        return screen;
    }

    @Test
    public void likesAndTakesItBackOpensTheAiPanelAndGoesToMyOpenLessons() throws InterruptedException {
        // The count reads 2 after this account's single like.
        Screen screen = openLesson("zhangwei", "建筑施工安全公开课");
        screen.tap("点赞").idle(1000);
        assertTrue(screen.describe(), screen.describe().contains("已点赞 2"));
        // The page is reopened with a new Screen, so a count of 2 there shows the like was stored
        // by the backend and not only redrawn.
        String again = openLesson("zhangwei", "建筑施工安全公开课").describe();
        assertTrue(again, again.contains("已点赞 2"));
        // Time passes before the like button is tapped a second time, so the second tap is not
        // dropped as a repeat click.
        Thread.sleep(900);
        screen.tap("已点赞 2").idle(1000);
        // After the like is taken back, the label returns to plain 点赞 with no count, so 已点赞 must
        // be absent from the whole text.
        assertTrue(screen.describe(), screen.describe().contains("点赞") && !screen.describe().contains("已点赞"));

        screen.tap("AI助学");
        // The panel is toggled by visibility: VISIBLE when AI助学 opens it and INVISIBLE, not GONE,
        // after 关闭.
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.ll_ai_open_desc).getVisibility());
        screen.tap("意学乐伴");
        // Tapping 意学乐伴 switches the panel's tab, which shows as the second tab view becoming
        // selected.
        assertTrue(screen.activity.findViewById(R.id.tv_desc_tab_second).isSelected());
        screen.tap("关闭");
        assertEquals(View.INVISIBLE, screen.activity.findViewById(R.id.ll_ai_open_desc).getVisibility());

        screen.tap("我的公开课");
        Intent main = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Besides starting MainActivity, the tap leaves the static StudyFragment.currentPageCode
        // at 59.
        assertEquals(59, StudyFragment.currentPageCode);
        screen.tap("返回");
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aMemberPlaysThePreviewAndGoesToStudy() {
        Screen screen = openLesson("zhangwei", "建筑施工安全公开课");
        // A member sees the preview button labelled with the first lesson's title.
        assertTrue(screen.describe(), screen.describe().contains("试看 施工安全概述"));
        screen.tap("试看").idle(500);
        AGVideo video = screen.activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The preview URL carries the lesson's token as a query parameter.
        assertEquals("lesson-8011.mp4?token=t8011", video.jzDataSource.getCurrentUrl().toString());
        screen.tap("去学习").idle(1000);
        Intent study = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        // The course id goes to the study screen as the string extra openClassId, the same key
        // OpenCourseStudyTest starts that screen with.
        assertEquals("801", study.getStringExtra("openClassId"));
    }

    @Test
    public void aNonMemberIsEnrolledInAFreeLessonButNotInAPaidOne() throws InterruptedException {
        // liuna is not a member: a paid lesson only toasts and starts no activity, while the free
        // one enrols and opens study with id 501.
        Screen screen = openLesson("liuna", "BIM技术入门");
        screen.tap("开通课程").idle(1500);
        assertEquals("该课程需购买后学习", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen.activity).getNextStartedActivity());

        screen = openLesson("liuna", "安全生产公开课");
        screen.tap("开通课程").idle(1500);
        Intent study = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("501", study.getStringExtra("openClassId"));
    }

    @Test
    public void aSignedOutUserIsSentToLogInToLike() {
        Screen screen = openLesson(null, "BIM技术入门");
        screen.tap("点赞");
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        // The login screen is compared by its class name as a string.
        assertEquals("com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity", next.getComponent().getClassName());
    }
}
