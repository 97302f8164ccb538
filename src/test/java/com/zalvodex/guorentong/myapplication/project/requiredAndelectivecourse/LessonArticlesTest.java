/*
 * Adds FragmentLessonArticle for course 5001 with the keyword 施工安全 to a bare host and reads the
 * list once the backend has answered. Two articles must appear in a set order, and a third must
 * not appear at all.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonArticlesTest {

    @Test
    public void theArticleTabListsTheCoursesArticlesForItsKeywordsNewestFirst() {
        TestBackend.start();
        Screen screen = new Screen();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.activity = host;
        // commitNow adds the fragment synchronously, so its view exists before the idle lets the
        // request finish.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentLessonArticle.Companion.newInstance("5001", "施工安全", ""))
                .commitNow();
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("高处作业防坠落措施") && shown.contains("脚手架搭设的十条安全要点"));
        // Comparing indexOf values checks the shown order, with the first title above the second.
        assertTrue(shown, shown.indexOf("高处作业防坠落措施") < shown.indexOf("脚手架搭设的十条安全要点"));
        assertFalse(shown, shown.contains("混凝土养护常见问题"));
    }
}
