/*
 * Posts a new discussion topic through AddCommunicationActivity, started with the extras a new
 * topic gets (fromTag 47, segment 2, item 8301). The result is checked both on screen and in
 * TestBackend's store. The test expects a success toast, the activity finishing, and a stored
 * topic under item 8301 and member 10001.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddCommunicationTest {

    @Test
    public void aTopicPostedToAnItemIsStoredUnderTheMember() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // as CommunicationDiscussActivity opens it for a new topic
        screen.start(new Intent(app, AddCommunicationActivity.class).putExtra("fromTag", 47)
                .putExtra("segId", 2L).putExtra("itemId", 8301L).putExtra("title", "专题研讨"));
        screen.type("请输入标题", "脚手架验收要点").type("请输入内容", "大家说说验收时最常漏的项。");
        // Under Robolectric, SystemClock.sleep advances the test clock instead of blocking, so the
        // save tap comes a full second after the typing.
        SystemClock.sleep(1000);
        // The save control is clicked through its view id rather than found by text.
        screen.activity.findViewById(R.id.save_layout).performClick();
        screen.idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        JsonObject topic = TestBackend.start().store.find("discussions", "title", "脚手架验收要点");
        assertNotNull(topic);
        assertEquals("8301", topic.get("itemId").getAsString());
        // 10001 is the id TestBackend gives zhangwei, the account whose token was stored.
        assertEquals(10001, topic.get("memberId").getAsInt());
    }
}
