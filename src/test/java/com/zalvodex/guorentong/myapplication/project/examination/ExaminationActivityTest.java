/*
 * Opens the older exam list for item 1401 of type "6" in project 601, starts an exam from it after
 * confirming, and checks that the paper opens as a HomeworkDescActivity showing its first
 * question. Before the test the static last-tap time of ClickUtils is zeroed, and after it the
 * attempt that opening the paper created for user 10001 on exam 1304 is removed from the shared
 * store.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertTrue;

/** The older exam list of a project item: the item's exams, one taken from it after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ExaminationActivityTest {
    /**
     * ClickUtils keeps its last tap time in a static field that outlives each test; setting it to
     * zero by reflection lets the first tap here pass its double-tap check.
     */
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void anExamOfTheListOpensItsPaperOnceConfirmed() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // The project is stored by id as 601 with 0 as its second argument, before the list screen
        // reads it.
        User.getInstance().storeProject(app, 601, 0);
        ExaminationContent item = new ExaminationContent();
        item.setId(1401);
        item.setType("6");
        Screen screen = new Screen();
        // The item goes in as a parcelable extra under the key the list screen reads.
        screen.start(new Intent(app, ExaminationActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("消防安全考试"));
        // "开始考试" opens a confirmation, and only its "确定" starts the paper.
        screen.tap("开始考试").tap("确定");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, screen.activity instanceof HomeworkDescActivity && shown.contains("发现火情应首先？"));
        // the attempt opened here is left to no other test of the shared store
        for (JsonObject attempt : backend.store.where("examSubmissions", "examId", "1304")) {
            // Only attempts by user 10001 are removed, so attempts on exam 1304 by other users,
            // such as those ExamPaperTest finds for user 10002, stay in the store.
            if (attempt.get("userId").getAsInt() == 10001) {
                backend.store.remove("examSubmissions", attempt);
            }
        }
    }
}
