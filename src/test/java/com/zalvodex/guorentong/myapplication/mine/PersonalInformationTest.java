/*
 * Starts PersonalInformationActivity directly with a stored token, then taps the nickname to open
 * its editor, replaces the nickname and saves it. After saving, the editor is finishing and the
 * backend's user record holds the new nickname.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older profile screen: the member's nickname, edited on its own screen and saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    @Test
    public void nicknameEditedFromTheProfileIsSaved() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, PersonalInformationActivity.class));
        // The idle lets the profile load its data before the nickname text can be found and
        // tapped.
        screen.idle(1500).tap("小张");
        assertTrue(screen.follow());

        // type looks up the field by its current text and replaces that text with the new
        // nickname. 保存 then sends it.
        screen.idle(1000).type("小张", "张工").tap("保存").idle(1500);
        assertTrue(screen.activity.isFinishing());
        assertEquals("张工", backend.store.find("users", "account", "zhangwei").get("nickname").getAsString());
    }
}
