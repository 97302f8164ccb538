package com.zalvodex.guorentong.myapplication;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void consentIsAskedOnceAndKept() {
        Screen first = Screen.launch();
        assertEquals(1, first.dialogs().size());
        assertTrue(first.describe(), first.describe().contains("《隐私政策》"));
        assertFalse(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));

        first.tap(RuntimeEnvironment.getApplication().getString(R.string.secret_agree));
        assertTrue(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));
        assertTrue(first.dialogs().isEmpty());

        Screen second = Screen.launch();
        assertTrue(second.describe(), second.dialogs().isEmpty());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        JsonObject version = new JsonObject();
        version.addProperty("versionNum", "99999");
        version.addProperty("versionName", "99.0");
        version.addProperty("versionDesc", "新版本");
        version.addProperty("downloadUrl", "http://127.0.0.1:1/app.apk");
        JsonObject added = TestBackend.start().store.add("versions", version);
        try {
            Screen screen = Screen.launch();
            screen.tap(RuntimeEnvironment.getApplication().getString(R.string.secret_agree)).idle(1500);
            assertTrue(screen.describe(), ((Appstart) screen.activity).getSupportFragmentManager()
                    .findFragmentByTag("UpdateDialog") instanceof UpdateDialog);
        } finally {
            TestBackend.start().store.remove("versions", added);
        }
    }
}
