/*
 * Opens the study-card screen from the mine tab and tries three inputs in turn on that same
 * screen: nothing, an unknown number and a free card. The first two are refused with toasts and
 * the screen stays open. The free card leads to BindStudyResultActivity, whose 去学习 button opens
 * the project detail with the card's project id.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.open;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Study card from the mine tab: an empty or unknown number is refused, a free card binds and leads to its project. */
@RunWith(RobolectricTestRunner.class)
public class BindStudyCardTest {

    @Test
    public void aFreeCardBindsAndOpensItsProjectAnUnknownOneIsRefused() {
        Screen screen = openMineTab("zhangwei");
        open(screen, "绑定学习卡");
        assertEquals(BindStudyCardActivity.class, screen.activity.getClass());

        // With the field empty, the tap only toasts a request for a number.
        screen.tap("绑定").idle(500);
        assertEquals("请输入学习卡号", ShadowToast.getTextOfLatestToast());

        screen.type("请输入学习卡号", "SC9999999").tap("绑定").idle(1500);
        // An unknown number is refused with a toast, and the screen is not finishing.
        assertEquals("学习卡号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.activity.isFinishing());

        // The field is found by its hint and typed over, so the unknown number does not remain in
        // it.
        screen.type("请输入学习卡号", "SC2024001").tap("绑定");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(BindStudyResultActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("绑定成功"));

        screen.tap("去学习");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ProjectDetailH5Activity.class, screen.activity.getClass());
        // 604 is the project id the free card leads to in the backend data.
        assertEquals("604", screen.activity.getIntent().getStringExtra("openProjectId"));
    }
}
