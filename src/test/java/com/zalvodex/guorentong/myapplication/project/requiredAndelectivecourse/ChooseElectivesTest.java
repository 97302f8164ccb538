/*
 * Opens the elective chooser for segment 901 the way the elective list's floating button starts
 * it. The test checks that taps on two courses that can't be chosen leave the count at 0, then
 * picks one course, reads the minutes summary and confirms. The backend's electiveChoices for
 * segment 901 must afterwards hold e203 and e201 in that order.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseElectivesTest {

    @Test
    public void onlyChoosableCoursesTickAndTheChosenOnesAreKept() {
        BackendServer server = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        ExaminationContent item = new ExaminationContent();
        item.setId(77);
        item.setSegmentId(901);
        Screen screen = new Screen();
        // as RequiredElectiveCourseActivity's floating button starts it
        screen.start(new Intent(app, SelectiveChooseActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(1000);
        // The 课程已下架 notice must be on screen before any tap.
        assertTrue(screen.describe(), screen.describe().contains("课程已下架"));

        // Two taps on courses that can't be chosen, after which the count must still read 已选0门.
        screen.tap("旧版安全规程解读").tap("塔吊安全操作").idle(100);
        assertTrue(screen.describe(), screen.describe().contains("已选0门"));
        screen.tap("建筑施工安全技术规范").idle(100);
        // Tapping the count opens the summary, which gives 45 minutes chosen this time and 20
        // before.
        screen.tap("已选1门").idle(300);
        assertTrue(screen.describe(), screen.describe().contains("本次已选45分钟，此前已选20分钟"));
        screen.tap("确定").idle(1000);

        assertTrue(screen.activity.isFinishing());
        List<String> kept = new ArrayList<>();
        for (JsonObject choice : server.store.where("electiveChoices", "segmentId", "901")) {
            kept.add(choice.get("courseId").getAsString());
        }
        // assertEquals on lists checks order as well as content.
        assertEquals(java.util.Arrays.asList("e203", "e201"), kept);
    }
}
