/*
 * Opens settings from the mine tab and follows its about-us row. It then starts SettingActivity
 * afresh with isMerchant false and signs out. Sign-out is checked in two places: the stored token
 * is already empty straight after the tap, and the next activity is the log-in chooser.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: about us opens, signing out forgets the token and returns to the log-in chooser. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void aboutUsOpensAndSignOutReturnsToTheChooser() {
        Context app = RuntimeEnvironment.getApplication();
        Screen settings = PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "设置");
        assertEquals(SettingActivity.class, settings.activity.getClass());

        // Without this wait, the tap on 关于我们 could be ignored as coming too soon after the tap
        // that opened settings.
        QuestionnaireListTest.waitForTaps(); // 设置's tap is not a double tap of it
        settings.tap("关于我们");
        assertTrue(settings.follow());
        assertEquals(AboutUsActivity.class, settings.activity.getClass());

        // A new Screen on a directly started SettingActivity is used because the first Screen has
        // moved on to about us.
        settings = new Screen();
        settings.start(new Intent(app, SettingActivity.class).putExtra("isMerchant", false));
        settings.idle(1000).tap("退出登录");
        assertTrue(TextUtils.isEmpty(User.getInstance().getUserToken(app)));
        assertTrue(settings.follow());
        assertEquals(LoginSelectActivity.class, settings.activity.getClass());
    }
}
