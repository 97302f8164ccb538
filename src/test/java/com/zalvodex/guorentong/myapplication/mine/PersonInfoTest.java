package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile screen (J087): the signed-in member's data, and a changed nickname saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    private Screen open(Context app) {
        Screen screen = new Screen();
        screen.start(new Intent(app, PersonInfoActivity.class));
        screen.idle(1500);
        return screen;
    }

    @Test
    public void changedNicknameIsSavedAndShownNextTime() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        Screen screen = open(app);
        assertNotNull(screen.describe(), screen.find("liuna"));

        screen.type("娜娜", "刘老师");
        screen.tap("保存").idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        assertEquals("刘老师", backend.store.find("users", "account", "liuna").get("nickname").getAsString());

        assertNotNull(open(app).describe(), open(app).find("刘老师"));
    }

    @Test
    public void nicknameWithEmojiIsNotSent() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("wangqiang"));
        Screen screen = open(app);
        screen.type("强哥", "强哥\uD83D\uDE00");
        screen.tap("保存").idle(500);
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("强哥", backend.store.find("users", "account", "wangqiang").get("nickname").getAsString());
    }
}
