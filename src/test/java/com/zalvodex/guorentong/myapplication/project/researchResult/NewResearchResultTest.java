/*
 * Opens NewResearchResultActivity for item 5001 of type "4", taps 重新作答, and follows into the
 * screen that tap starts. That screen must show the earlier answer and the reason the result was
 * sent back.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import static org.junit.Assert.assertTrue;

/** Research results of an item: a result sent back opens to be answered again, with the reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewResearchResultTest {
    /**
     * Zeroes the static lastClickTime of ClickUtils by reflection before each test, so a tap from
     * an earlier test is not taken as recent; setLong takes null because the field is static.
     */
    @Before
    public void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void aResultSentBackOpensWithItsAnswerAndWhy() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // Stores project 601 through the int overload.
        User.getInstance().storeProject(app, 601, 0);
        ExaminationContent item = new ExaminationContent();
        item.setId(5001);
        item.setType("4");
        Screen screen = new Screen();
        screen.start(new Intent(app, NewResearchResultActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(1500);
        // This tap must start the answering screen, which the next line follows.
        screen.tap("重新作答");
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("研修成果") && shown.contains("记录一次脚手架检查。") && shown.contains("已检查脚手架"));
        assertTrue(shown, shown.contains("请补充现场照片后重新提交"));
    }
}
