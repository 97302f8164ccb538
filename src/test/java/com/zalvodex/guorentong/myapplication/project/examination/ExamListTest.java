package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An exam item of a project stage: its exams, started through the instructions and the kind of attempt. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {

    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Leaving the paper ends its login check (TimingService), so that none runs on into later tests. */
    @After
    public void leaveThePaper() {
        Screen.unbindServices();
    }

    @Test
    public void startingAnExamOpensItsPaper() {
        Screen screen = Screen.projectTab("zhangwei", 601L, 801L).openCard("法规阶段考试");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产法规测验") && shown.contains("考核要求：1"));
        screen.tap("开始考试").tap("已阅读，开始考试").tap("确定");
        // The paper is prepared behind a progress bar of up to twenty seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(ExaminationDescV2Activity.class, screen.activity.getClass());
        assertEquals("1305", screen.activity.getIntent().getStringExtra("examResourceId"));
    }
}
