package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import backend.TestBackend;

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
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ServiceConnection bound : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            app.unbindService(bound);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startingAnExamOpensItsPaper() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601L);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        // As a stage card's exam item (type 6) opens it.
        ExaminationContent item = new ExaminationContent();
        item.setId(1401L);
        item.setSegmentId(9001L);
        item.setType("6");
        item.setTitle("消防安全考试");
        Screen screen = new Screen();
        screen.start(new Intent(app, Examination2Activity.class).putExtra("itemId", 1401L).putExtra("ExaminationContent_Transmit", item));
        screen.idle(2000).tap("开始考试").tap("已阅读，开始考试").tap("确定");
        // The paper is prepared behind a progress bar of up to twenty seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(ExaminationDescV2Activity.class, screen.activity.getClass());
        assertEquals("1304", screen.activity.getIntent().getStringExtra("examResourceId"));
    }
}
