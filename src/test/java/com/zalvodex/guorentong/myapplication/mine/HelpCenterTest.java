/*
 * Opens the help centre from the mine tab as zhangwei and checks two of its rows. The
 * service-phone row is checked through the application's latest PopupWindow, whose call button
 * shows the number. The online-service row is checked by reading the private userInfo that the
 * IMChatManager singleton holds after the click. The user's unit name is expected under the 机构
 * key.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.moor.imkf.IMChatManager;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre: the service-phone row offers the call; the online service opens the chat for the user's unit. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void servicePhoneRowOffersTheCallAndOnlineServiceTheChat() throws Exception {
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "帮助中心");
        assertEquals(HelpCenterActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("帮助中心"));
        screen.tap("客服电话");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView call = popup.getContentView().findViewById(R.id.tvCallPhone);
        assertEquals("呼叫 400 555 0100", call.getText().toString());
        // The phone popup is dismissed before the next click.
        popup.dismiss();

        screen.activity.findViewById(R.id.llOnlineService).performClick();
        // Idles 1500 ms before userInfo is read, giving the click's work time to fill it.
        screen.idle(1500);
        JSONObject userInfo = ReflectionHelpers.getField(IMChatManager.getInstance(), "userInfo");
        assertEquals("第一建筑工程有限公司", userInfo.getString("机构"));
    }
}
