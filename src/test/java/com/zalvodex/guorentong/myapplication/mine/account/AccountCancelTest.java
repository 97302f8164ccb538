/*
 * Starts AccountManagerActivity with a stored token and follows 注销账户 to the cancel-account screen,
 * whose conditions text is checked. Confirming clears the token immediately and leads to
 * LoginSelectActivity, which shows its password log-in entry.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {

    @Test
    public void confirmingTheConditionsSignsOutToTheChooser() {
        Context app = RuntimeEnvironment.getApplication();
        // A non-empty token is stored first, so that the emptiness check after confirming shows
        // the token was actually cleared.
        User.getInstance().storeUserToken(app, "a-token");
        Screen screen = new Screen();
        screen.start(new Intent(app, AccountManagerActivity.class));
        screen.tap("注销账户");
        assertTrue(screen.follow());
        assertTrue(screen.describe(), screen.describe().contains("注销账户前请确认"));

        screen.tap("确认注销");
        // The token is already empty before follow is called, so it is cleared as part of handling
        // the tap.
        assertTrue(TextUtils.isEmpty(User.getInstance().getUserToken(app)));
        assertTrue(screen.follow());
        assertEquals(LoginSelectActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.find("密码登录") != null);
    }
}
