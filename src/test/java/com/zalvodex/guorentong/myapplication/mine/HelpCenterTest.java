package com.zalvodex.guorentong.myapplication.mine;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre (J089): the service-phone row offers the call. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void servicePhoneRowOffersTheCall() {
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "帮助中心");
        assertEquals(HelpCenterActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("帮助中心"));
        screen.tap("客服电话");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView call = popup.getContentView().findViewById(R.id.tvCallPhone);
        assertEquals("呼叫 400 555 0100", call.getText().toString());
    }
}
