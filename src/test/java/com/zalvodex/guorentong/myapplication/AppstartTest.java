package com.zalvodex.guorentong.myapplication;

import com.zalvodex.guorentong.myapplication.bean.User;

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
}
