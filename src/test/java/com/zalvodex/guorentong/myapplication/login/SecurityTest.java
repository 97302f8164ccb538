/*
 * Covers account security as wangqiang. The tests change the bound mobile with an SMS code, reject
 * a wrong code, and change the password so that only the new one logs in. The backend field is
 * started once per test, since JUnit builds a new instance for each. Its store is read for the SMS
 * codes the server generated and to check what the server saved. changeMobileScreen walks the mine
 * tab through 账号安全, 手机号绑定 and 更换手机号 with PersonCenterTest's helpers, checking each screen on the
 * way.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.BindMobileActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginAccountActivity;
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.open;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account security: the mine tab's security row leads to changing the bound mobile, and the password, with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final BackendServer backend = TestBackend.start();

    private Screen changeMobileScreen() {
        Screen screen = openMineTab("wangqiang");
        open(screen, "账号安全");
        assertEquals(SecurityActivity.class, screen.activity.getClass());
        open(screen, "手机号绑定");
        assertEquals(MobileBindInfoActivity.class, screen.activity.getClass());
        // The mobile starts as 13800000003, the value the first test expects to see replaced.
        assertNotNull(screen.describe(), screen.find("当前已绑定：13800000003"));
        open(screen, "更换手机号");
        assertEquals(BindMobileActivity.class, screen.activity.getClass());
        return screen;
    }

    @Test
    public void theBoundMobileIsChangedWithAnSmsCode() {
        Screen screen = changeMobileScreen();
        // The code exists only after 获取验证码, so the store's smsCodes entry for the new mobile is
        // read after idling.
        screen.type("请输入手机号", "13900000033").tap("获取验证码").idle(1500);
        screen.type("请输入验证码", backend.store.find("smsCodes", "mobile", "13900000033").get("code").getAsString());
        screen.tap("提交").idle(1500);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        // The change is checked on the server's user record, not just through the toast.
        assertEquals("13900000033", backend.store.find("users", "account", "wangqiang").get("mobile").getAsString());
        // Both follow() calls must succeed, past the finished bind screen, before the security
        // screen is current; the mobile info screen is then opened again to show the new number.
        assertTrue(screen.follow() && screen.follow());
        assertEquals(SecurityActivity.class, screen.activity.getClass());
        open(screen, "手机号绑定");
        assertNotNull(screen.describe(), screen.find("当前已绑定：13900000033"));
    }

    @Test
    public void aWrongCodeLeavesTheMobile() {
        Screen screen = changeMobileScreen();
        String before = backend.store.find("users", "account", "wangqiang").get("mobile").getAsString();
        // No code was requested here, so 000000 is rejected with a toast and the stored mobile
        // stays as it was read before.
        screen.type("请输入手机号", "13900000034").type("请输入验证码", "000000").tap("提交").idle(1500);
        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.store.find("users", "account", "wangqiang").get("mobile").getAsString());
    }

    @Test
    public void thePasswordIsChangedWithAnSmsCode() {
        Screen screen = openMineTab("wangqiang");
        open(screen, "账号安全");
        open(screen, "修改密码");
        assertEquals(FixPasswordActivity.class, screen.activity.getClass());
        String mobile = backend.store.find("users", "account", "wangqiang").get("mobile").getAsString();
        // The screen shows the user's current mobile, the same one the code is later looked up by.
        assertNotNull(screen.describe(), screen.find(mobile));
        screen.tap("获取验证码").idle(1500);
        // A wrong code comes first: the toast shows and the screen stays on FixPasswordActivity.
        screen.type("请输入验证码", "000000").tap("下一步").idle(1500);
        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(FixPasswordActivity.class, screen.activity.getClass());
        screen.type("请输入验证码", backend.store.find("smsCodes", "mobile", mobile).get("code").getAsString());
        // The right code, taken from the store, moves on to UpdatePasswordActivity.
        open(screen, "下一步");
        assertEquals(UpdatePasswordActivity.class, screen.activity.getClass());
        // The first field is found by a hint taken from the string resource; both fields get the
        // same new password.
        screen.type(screen.activity.getString(R.string.register_password_tips3), "Changed2025").type("请再次输入密码", "Changed2025");
        screen.tap("提交").idle(1500);
        assertTrue(screen.activity.isFinishing());

        // A separate Screen drives the login page, which is started directly.
        Screen logIn = new Screen();
        logIn.start(new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class));
        logIn.activity.findViewById(R.id.clIv).performClick();
        // The value in the store's password field must now be refused; only Changed2025 logs in.
        logIn.type("请输入账号或手机号", "wangqiang").type("请输入密码", backend.store.find("users", "account", "wangqiang").get("password").getAsString());
        logIn.tap("登录").idle(2000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn.type("请输入密码", "Changed2025").tap("登录");
        // waitAndFollow is given up to 5000 ms for the login to finish and start the next screen.
        assertTrue(logIn.describe(), logIn.waitAndFollow(5000));
        assertEquals(MainActivity.class, logIn.activity.getClass());
    }
}
