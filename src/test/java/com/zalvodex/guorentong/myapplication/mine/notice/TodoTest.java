package com.zalvodex.guorentong.myapplication.mine.notice;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private static Screen mainAs(String account) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        return screen;
    }

    /** Rows drop a second tap within 800 ms of the last one. */
    private static void pause() {
        // 900 ms clears the 800 ms window by 100 ms, so the next tap counts as a new one.
        SystemClock.sleep(900);
    }

    @Test
    public void studyTabShowsTheNewestUnreadTodoWhichOpensItsQuestionnaireAndIsMarkedRead() {
        Screen screen = mainAs("liuna");
        screen.tap("学习").idle(1500);
        // The popup is not part of the activity's view tree, so it is taken from the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView notice = popup.getContentView().findViewById(R.id.tvNotice);
        assertEquals("请完成《安全员培训满意度调查》问卷", notice.getText().toString());

        notice.performClick();
        screen.idle(1000);
        // A single click both closes the popup and starts the questionnaire in
        // Html5CurrencyActivity.
        assertTrue(!popup.isShowing());
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertEquals("0", TestBackend.start().store.find("todos", "id", "9101").get("readFlag").getAsString());
    }

    @Test
    public void homeTodoListOpensATodosProjectAndATodoWithoutTargetOpensNothing() {
        Screen screen = mainAs("zhangwei");
        screen.tap("待办事项");
        assertTrue(screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("您已加入2024年安全员继续教育，请开始学习") && shown.contains("直播课《施工现场安全管理直播课》即将开始"));
        assertTrue(shown, !shown.contains("请完成《安全员培训满意度调查》问卷"));

        screen.tap("直播课《施工现场安全管理直播课》即将开始").idle(500);
        assertNull(shadowOf(screen.activity).getNextStartedActivity());

        pause();
        screen.tap("您已加入2024年安全员继续教育，请开始学习");
        // waitAndFollow(3000) is used here instead of follow, which leaves time before the project
        // screen opens.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ProjectActivity.class, screen.activity.getClass());
        assertEquals(601, User.getInstance().getProjectID(screen.activity));
        assertEquals(801, User.getInstance().getClassID(screen.activity));
    }
}
