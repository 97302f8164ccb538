/*
 * Hosts MineFragment in a bare FragmentActivity, as a tab would, and drives it through a Screen
 * pointed at that host. After the member's details load, the account name must show and two rows
 * must start their screens. The started screens are not followed; each intent is taken from the
 * host's shadow and compared by class name.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.login.FixPasswordActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The older mine page, hosted as a tab hosts it: the member's name, and rows opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void theMemberShowsAndTheRowsOpenTheirScreens() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the Screen idles.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        Screen screen = new Screen();
        // The Screen is given the host directly instead of starting an activity.
        screen.activity = host;
        screen.idle(1500);
        assertNotNull(screen.describe(), screen.find("zhangwei"));
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("个人资料");
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // second row's intent.
        assertEquals(PersonalInformationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Advances the clock a second between the two taps, the same spacing waitForTaps provides
        // before the first tap.
        SystemClock.sleep(1000);
        screen.tap("修改密码");
        assertEquals(FixPasswordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
