package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.allstage.AllStageActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ClickUtils;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project page's stage items as cards, each opening its screen by type; all stages as cards. */
@RunWith(RobolectricTestRunner.class)
public class StageItemsTest {

    private Screen projectTab() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601L, 801L);
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        screen.idle(1500);
        return screen;
    }

    private static void waitClick() {
        while (ClickUtils.isFastClick()) {
            SystemClock.sleep(300);
        }
    }

    @Test
    public void anExamCardOpensTheExamListAndANotBegunStageOpensNothing() {
        Screen screen = projectTab();
        String shown = screen.describe();
        assertTrue(shown, shown.contains("阶段未开始") && !shown.contains("实践日志"));
        screen.tap("法规阶段考试");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(Examination2Activity.class, screen.activity.getClass());
        assertEquals("1", screen.activity.getIntent().getStringExtra("projectState"));
    }

    @Test
    public void allStagesShowAsCardsAndTheirItemsOpen() {
        Screen screen = projectTab();
        waitClick();
        screen.tap("全部阶段");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(AllStageActivity.class, screen.activity.getClass());
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("第一阶段 理论学习") && shown.contains("1/2") && shown.contains("法规阶段考试"));
        waitClick();
        screen.tap("安全生产法规必修课");
        assertTrue(screen.describe(), screen.follow());
    }
}
