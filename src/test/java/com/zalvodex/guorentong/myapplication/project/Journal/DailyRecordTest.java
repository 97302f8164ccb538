/*
 * Tests the practice journal of a project stage, reached through the 实践日志 card on the project tab
 * that Screen.projectTab opens for zhangwei with 601L and 801L. Writing goes through
 * AddDailyRecordActivity. Its publish button refuses a journal with no category, and the category
 * comes back as a result from SelectCommunicationActivity. A publish finishes the page, and a
 * reopened list shows the journal with the header count one higher. The tests also keep a picked
 * category across pause and resume, and post a reply on a journal's detail page.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;
import android.content.Intent;
import android.os.SystemClock;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.SelectCommunicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DailyRecordTest {

    /** The journal item 8201 from its card on the project tab. */
    private Screen openJournals() {
        return Screen.projectTab("zhangwei", 601L, 801L).openCard("实践日志");
    }

    /**
     * Reads the header's count text, for example 已完成：2, which the first test strips to the number
     * 2.
     */
    private static String finished(Screen screen) {
        return ((TextView) screen.findId("tv_finish")).getText().toString();
    }

    /**
     * Clicks save_layout on whichever page is current: on the list it opens the writer, and on the
     * writer it publishes.
     */
    private static void publish(Screen screen) {
        SystemClock.sleep(1000); // the top-right button drops a second tap within a second
        screen.activity.findViewById(R.id.save_layout).performClick();
    }

    @Test
    public void aJournalWrittenInItsCategoryIsStoredAndListed() {
        Screen screen = openJournals();
        assertTrue(screen.describe(), screen.describe().contains("基坑支护巡查记录") && screen.describe().contains("考核要求：3"));
        // The count before writing, so the check at the end holds whatever journals the backend
        // already has.
        int written = Integer.parseInt(finished(screen).replace("已完成：", ""));

        publish(screen);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(AddDailyRecordActivity.class, screen.activity.getClass());
        screen.type("请输入标题", "钢筋绑扎检查").type("请输入内容", "检查了三层钢筋绑扎。");
        publish(screen);
        screen.idle(300);
        // With title and content but no category, publishing only toasts and the page stays open.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        screen.activity.findViewById(R.id.rl_flow_category).performClick();
        Intent picker = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(SelectCommunicationActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is delivered by hand with diarySelectFlag 71, which the writer shows
        // as 施工日志.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("diarySelectFlag", "71"));
        assertTrue(screen.describe(), screen.describe().contains("施工日志"));
        publish(screen);
        screen.idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());

        // A new list is opened from the project tab, so the journal and the count come from the
        // backend.
        Screen again = openJournals();
        String shown = again.describe();
        assertTrue(shown, shown.contains("钢筋绑扎检查") && shown.contains("分类：施工日志"));
        assertEquals("the header counts the member's journals", "已完成：" + (written + 1), finished(again));
    }

    @Test
    public void aCategoryPickedBeforeTheTextOutlastsALeaveAndReturn() {
        Screen screen = openJournals();
        publish(screen);
        assertTrue(screen.describe(), screen.follow());
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // The category is picked while the writer is paused, and the writer is paused and resumed
        // once more before any text is typed; the later publish succeeds only if the category
        // outlived both.
        screen.activity.findViewById(R.id.rl_flow_category).performClick();
        phone.callActivityOnPause(screen.activity);
        Intent picker = shadowOf(screen.activity).getNextStartedActivity();
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("diarySelectFlag", "71"));
        phone.callActivityOnResume(screen.activity);
        phone.callActivityOnPause(screen.activity); // to another app and back
        phone.callActivityOnResume(screen.activity);
        screen.type("请输入标题", "钢筋绑扎检查").type("请输入内容", "检查了三层钢筋绑扎。");
        publish(screen);
        screen.idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyToAJournalShowsAmongItsReplies() {
        Screen screen = openJournals();
        SystemClock.sleep(1000); // the list drops a second tap within a second
        screen.tap("基坑支护巡查记录");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        assertEquals(DailyRecordDescActivity.class, screen.activity.getClass());
        // The reply is typed and sent on DailyRecordDescActivity, and both the success text and
        // the reply must then appear on that same screen.
        screen.tap("写回复").type("请输入回复内容", "支护桩位移已复测，无异常。").tap("发送").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("发布成功") && shown.contains("支护桩位移已复测，无异常。"));
    }
}
