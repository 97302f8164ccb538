/*
 * Covers the log-in routes reached from the chooser: account and password, a wrong password, and
 * an SMS code. The @Before starts the backend and calls chooserFromTheStart. AccountTest also uses
 * that helper, so both classes begin from the same launch and privacy consent.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The log-in jobs from the chooser, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;
    private Screen screen;

    @Before
    public void openChooser() {
        backend = TestBackend.start();
        screen = chooserFromTheStart();
    }

    /** Launches the app from its icon, agrees to the privacy terms and lands on the log-in chooser. */
    static Screen chooserFromTheStart() {
        Screen screen = Screen.launch();
        // The agree button's label is read from a string resource rather than written out.
        screen.tap(RuntimeEnvironment.getApplication().getString(R.string.secret_agree));
        // The wait covers the launcher's steps between the consent tap and the start of the
        // chooser.
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(LoginSelectActivity.class, screen.activity.getClass());
        return screen;
    }

    /** Ticks the privacy agreement of the screen showing. */
    private void agree() {
        screen.activity.findViewById(R.id.clIv).performClick();
    }

    @Test
    public void passwordFromTheDataFileReachesTheMainScreen() {
        screen.tap("密码登录");
        assertTrue(screen.follow());
        screen.type("请输入账号或手机号", "zhangwei").type("请输入密码", "Study2024");
        agree();
        screen.tap("登录");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(MainActivity.class, screen.activity.getClass());
        // A non-empty stored token is what a successful log-in leaves behind.
        assertFalse(User.getInstance().getUserToken(screen.activity).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheAppsMessage() {
        screen.tap("密码登录");
        screen.follow();
        screen.type("请输入账号或手机号", "zhangwei").type("请输入密码", "wrong-password");
        agree();
        // The idle lets the refusal arrive. The toast appears and the screen is still
        // LoginAccountActivity.
        screen.tap("登录").idle(2000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAccountActivity.class, screen.activity.getClass());
    }

    @Test
    public void smsCodeTheBackendIssuedLogsIn() {
        screen.tap("手机号登录");
        screen.follow();
        screen.type("请输入手机号", "13800000002");
        screen.tap("获取验证码").idle(1500);
        // The backend writes this record while handling 获取验证码, so the code typed is exactly the
        // one it issued for this mobile.
        JsonObject issued = backend.store.find("smsCodes", "mobile", "13800000002");
        screen.type("请输入验证码", issued.get("code").getAsString());
        agree();
        screen.tap("登录");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(MainActivity.class, screen.activity.getClass());
    }
}
