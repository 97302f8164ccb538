package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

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

import static org.junit.Assert.assertTrue;

/** An offline-activity item of project 601's first stage, opened with the item as a stage card hands it on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndResourceShareTest {

    private Screen open(long itemId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, 601L, 801L);
        ExaminationContent item = new ExaminationContent();
        item.setId(itemId);
        item.setSegmentId(1);
        item.setType("7");
        item.setTitle("施工现场观摩活动");
        Screen screen = new Screen();
        screen.start(new Intent(app, OfflineAndResourceShareActivity.class).putExtra("ExaminationContent_Transmit", item));
        return screen.idle(1500);
    }

    @Test
    public void anOfflineActivityShowsItsTitleAndThatItIsDoneOnSite() {
        String shown = open(8701).describe();
        assertTrue(shown, shown.contains("考核项：施工现场观摩活动") && shown.contains("线下活动，请到现场参加")
                && shown.contains("考核要求：1"));
    }
}
