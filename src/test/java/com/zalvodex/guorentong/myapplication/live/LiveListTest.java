package com.zalvodex.guorentong.myapplication.live;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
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

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    @Test
    public void studyTabListsLiveCoursesFiltersByProgressAndOpensADetail() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        StudyFragment.currentPageCode = 0; // a new process starts on the first study page
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("学习").tap("直播").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("施工现场安全管理直播课") && shown.contains("建筑节能新规解读") && shown.contains("BIM技术应用回顾"));

        screen.tap("全部");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView states = (ListView) menu.getContentView();
        shadowOf(states).performItemClick(3); // 已结束
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("BIM技术应用回顾"));
        assertFalse(shown, shown.contains("建筑节能新规解读"));

        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("BIM技术应用回顾");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ProjectLiveDetailH5Activity.class, screen.activity.getClass());
        assertEquals("3003", screen.activity.getIntent().getStringExtra("liveId"));
    }
}
