/*
 * Shows CourseRecordFragment as a dialog in a bare FragmentActivity and checks its 查看学习记录 button.
 * With aiCourseURL in the arguments, the tap starts Html5CurrencyActivity carrying that URL as
 * LiveURL; without it, the tap only shows a toast.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseInfoPagesTest {

    /**
     * Builds a fresh host activity on each call, so the second dialog is not shown over the first.
     */
    private Screen show(Bundle args) {
        Screen screen = new Screen();
        screen.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseRecordFragment.newInstance(args).show(((FragmentActivity) screen.activity).getSupportFragmentManager(), CourseRecordFragment.TAG);
        screen.idle(200);
        return screen;
    }

    @Test
    public void studyRecordNoticeOpensTheRecordPageOrSaysThereIsNone() {
        Bundle args = new Bundle();
        args.putString("aiCourseURL", "http://127.0.0.1/record");
        Screen screen = show(args);
        assertTrue(screen.describe(), screen.describe().contains("该课程学习记录将在第二天更新!"));
        screen.tap("查看学习记录");
        // getNextStartedActivity reads the started intent without moving the screen onto it.
        Intent opened = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/record", opened.getStringExtra("LiveURL"));

        // An empty Bundle leaves aiCourseURL unset.
        screen = show(new Bundle());
        screen.tap("查看学习记录");
        assertEquals("当前没有最近学习", ShadowToast.getTextOfLatestToast());
    }
}
