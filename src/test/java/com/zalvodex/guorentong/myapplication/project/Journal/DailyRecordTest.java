package com.zalvodex.guorentong.myapplication.project.Journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.SelectCommunicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DailyRecordTest {

    private Screen openJournals() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Project project = new Project();
        project.setCourseProjectId(601);
        project.setClassId(801);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        ExaminationContent item = new ExaminationContent();
        item.setId(8201);
        item.setType("9");
        item.setSegmentId(2);
        item.setTitle("实践日志");
        Screen screen = new Screen();
        screen.start(new Intent(app, DailyRecordActivity.class).putExtra("ExaminationContent_Transmit", item)
                .putExtra("projectState", "1"));
        screen.idle(1500);
        return screen;
    }

    private static void publish(Screen screen) {
        SystemClock.sleep(1000); // the top-right button drops a second tap within a second
        screen.activity.findViewById(R.id.save_layout).performClick();
    }

    @Test
    public void aJournalWrittenInItsCategoryIsStoredAndListed() {
        Screen screen = openJournals();
        assertTrue(screen.describe(), screen.describe().contains("基坑支护巡查记录"));

        publish(screen);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(AddDailyRecordActivity.class, screen.activity.getClass());
        screen.type("请输入标题", "钢筋绑扎检查").type("请输入内容", "检查了三层钢筋绑扎。");
        publish(screen);
        screen.idle(300);
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        screen.activity.findViewById(R.id.rl_flow_category).performClick();
        Intent picker = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(SelectCommunicationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("diarySelectFlag", "71"));
        assertTrue(screen.describe(), screen.describe().contains("施工日志"));
        publish(screen);
        screen.idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());

        Screen again = openJournals();
        String shown = again.describe();
        assertTrue(shown, shown.contains("钢筋绑扎检查") && shown.contains("分类：施工日志"));
    }

    @Test
    public void aReplyToAJournalShowsAmongItsReplies() {
        Screen screen = openJournals();
        SystemClock.sleep(1000); // the list drops a second tap within a second
        screen.tap("基坑支护巡查记录");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        assertEquals(DailyRecordDescActivity.class, screen.activity.getClass());
        screen.tap("写回复").type("请输入回复内容", "支护桩位移已复测，无异常。").tap("发送").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("发布成功") && shown.contains("支护桩位移已复测，无异常。"));
    }
}
