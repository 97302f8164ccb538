package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** An offline-activity item of project 601's first stage, opened from its card on the project tab. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndResourceShareTest {

    @Test
    public void anOfflineActivityShowsItsTitleAndThatItIsDoneOnSite() {
        String shown = Screen.projectTab("zhangwei", 601L, 801L).openCard("施工现场观摩活动").describe();
        assertTrue(shown, shown.contains("考核项：施工现场观摩活动") && shown.contains("线下活动，请到现场参加")
                && shown.contains("考核要求：1"));
    }
}
