package com.zalvodex.guorentong.myapplication.mine;


import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile screen (J087): the signed-in member's data, and a changed nickname saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    /** The mine tab's header (avatar and nickname) opens the profile. */
    private Screen open(String account, String nickname) {
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab(account), nickname);
        assertEquals(PersonInfoActivity.class, screen.activity.getClass());
        return screen.idle(500);
    }

    @Test
    public void changedNicknameIsSavedAndShownNextTime() {
        BackendServer backend = TestBackend.start();
        Screen screen = open("liuna", "娜娜");
        assertNotNull(screen.describe(), screen.find("liuna"));

        screen.type("娜娜", "刘老师");
        screen.tap("保存").idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        assertEquals("刘老师", backend.store.find("users", "account", "liuna").get("nickname").getAsString());

        screen = open("liuna", "刘老师");
        assertNotNull(screen.describe(), screen.find("刘老师"));
    }

    @Test
    public void nicknameWithEmojiIsNotSent() {
        BackendServer backend = TestBackend.start();
        Screen screen = open("wangqiang", "强哥");
        screen.type("强哥", "强哥\uD83D\uDE00");
        screen.tap("保存").idle(500);
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("强哥", backend.store.find("users", "account", "wangqiang").get("nickname").getAsString());
    }
}
