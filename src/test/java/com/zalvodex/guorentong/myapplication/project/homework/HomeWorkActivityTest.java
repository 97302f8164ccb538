package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkActivityTest {

    @Test
    public void anItemsHomeworkIsListedWithItsSubmission() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        ExaminationContent item = new ExaminationContent();
        item.setId(5001);
        item.setType("4");
        Screen screen = new Screen();
        screen.start(new Intent(app, HomeWorkActivity.class).putExtra("ExaminationContent_Transmit", item));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全生产第一次作业") && shown.contains("安全生产第二次作业"));
        assertTrue(shown, shown.contains("提交时间：未提交"));
        assertFalse(shown, shown.contains("另一项的作业"));
    }
}
