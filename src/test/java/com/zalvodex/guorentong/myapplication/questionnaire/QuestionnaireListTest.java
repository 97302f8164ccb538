package com.zalvodex.guorentong.myapplication.questionnaire;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.mine.account.LoginAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.ClickUtils;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study tab's questionnaires, after logging in as a person does. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireListTest {

    /** Logs in with the password of a seed user and opens the study tab on the given page. */
    public static Screen studyTab(String account, String password, String page) {
        TestBackend.start();
        Screen screen = new Screen();
        screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class));
        screen.type("请输入账号或手机号", account).type("请输入密码", password);
        screen.activity.findViewById(R.id.clIv).performClick();
        screen.tap("登录");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(MainActivity.class, screen.activity.getClass());
        waitForTaps();
        screen.tap("学习");
        waitForTaps();
        screen.tap(page).idle(1500);
        return screen;
    }

    /**
     * A person's next tap comes after the app's double-tap guard (ClickUtils) has passed since the last one. The
     * guard's own check is no tap: the app may look at the next tap a frame later on this clock, within the guard.
     */
    public static void waitForTaps() {
        while (ClickUtils.isFastClick()) {
            SystemClock.sleep(500);
        }
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void myQuestionnairesAreListedAndATrainingOneOpensItsPage() {
        Screen screen = studyTab("zhangwei", "Study2024", "问卷调查");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全员培训满意度调查") && shown.contains("施工现场安全知识问卷"));
        assertFalse(shown, shown.contains("市政工程质量问卷"));
        waitForTaps();
        screen.tap("安全员培训满意度调查");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(TrainWebActivity.class, screen.activity.getClass());
        String url = screen.activity.getIntent().getStringExtra("url");
        // targetSorce, mode and scopeType of the row fill the last three slots
        assertTrue(url, url.contains("/study_question_url/1101/1101/601/") && url.endsWith("/13145854983311//1/0/0"));
    }

    @Test
    public void theStudyTabShownAgainStaysOnTheQuestionnaires() {
        Screen screen = studyTab("zhangwei", "Study2024", "问卷调查");
        waitForTaps();
        screen.tap("我的").idle(1500);
        waitForTaps();
        screen.tap("学习").idle(1500);
        ViewPager pages = screen.activity.findViewById(R.id.vpStudy);
        assertEquals("问卷调查", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    @Test
    public void theAnswerFilterKeepsOnlyUnansweredOnes() {
        Screen screen = studyTab("zhangwei", "Study2024", "问卷调查");
        waitForTaps();
        // The pager keeps the next page beside this one, with a filter of its own: tap this page's.
        for (Fragment page : ((FragmentActivity) screen.activity).getSupportFragmentManager()
                .findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
            if (page instanceof QuestionnaireListFragment) {
                page.getView().findViewById(R.id.tv_filter).performClick();
            }
        }
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < choices.getCount(); i++) {
            if ("未参与".equals(((SearchListBean) choices.getItemAtPosition(i)).name)) {
                choices.performItemClick(null, i, i);
            }
        }
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全员培训满意度调查"));
        assertFalse(shown, shown.contains("施工现场安全知识问卷"));
    }
}
