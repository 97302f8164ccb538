/*
 * Starts the requirement page with no backend or signed-in account, passing 9 as the
 * openCLassEmptyTag extra. It checks at once, with no idle, that the exam section shows its
 * empty-state text 本课程暂无考试.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequireConditionTest {

    @Test
    public void anEmptyExamSectionExplainsItself() {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen();
        screen.start(new Intent(app, RequireConditionActivity.class).putExtra("openCLassEmptyTag", 9));
        String shown = screen.describe();
        assertTrue(shown, shown.contains("考试") && shown.contains("本课程暂无考试"));
    }
}
