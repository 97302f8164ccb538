/*
 * Robolectric tests of the party pages reached from the mine tab as zhangwei. partyPage opens
 * PartyActivity and checks it, and both tests start from there. The dues test picks the year 2024
 * on a separate filter screen and returns to the same fees activity. It then waits for the reload,
 * expects only that year's unpaid dues, and pays one through the shopping cart. The other test
 * only checks that the party-life page opens and shows its title.
 */
package com.zalvodex.guorentong.myapplication.mine.party;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.TestBackend;

import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.open;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Party functions from the mine tab: a year's unpaid dues go to the cart; the party-life page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen, as the start's: the cart's second shop is laid out
public class PartyTest {

    /**
     * Fails fast if the 党建组织 row did not open PartyActivity.
     */
    private static Screen partyPage() {
        Screen screen = openMineTab("zhangwei");
        open(screen, "党建组织");
        assertEquals(PartyActivity.class, screen.activity.getClass());
        return screen;
    }

    @Test
    public void aYearsUnpaidDuesArePaidThroughTheCart() {
        Screen screen = open(partyPage(), "党费缴纳");
        assertEquals(PartyFeeActivity.class, screen.activity.getClass());
        // The fees instance is kept so the test can prove that the filter screen returns to it
        // rather than to a new one.
        Activity fees = screen.activity;
        screen.tap("筛选");
        assertTrue(screen.follow());
        // The year is chosen on the filter screen, and 确定 returns to the fees list.
        screen.tap("2024").tap("确定");
        assertTrue(screen.follow());
        assertEquals(fees, screen.activity);
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2024年2月党费") && shown.contains("去缴费"));
        // December 2023 dues are filtered out once 2024 is chosen.
        assertFalse(shown, shown.contains("2023年12月党费"));

        screen.tap("去缴费");
        // 去缴费 opens the cart after a short wait rather than at once.
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(ShoppingCartActivity.class, screen.activity.getClass());
        // The dues entry appears among the store's cart items under data id pf-2.
        assertFalse(TestBackend.start().store.where("cartItems", "dataId", "pf-2").isEmpty());
        screen.idle(1500);
        assertTrue(screen.describe(), screen.describe().contains("2024年2月党费"));
    }

    @Test
    public void thePartyLifePageOpens() {
        Screen screen = open(partyPage(), "党组织生活");
        assertEquals(PartyLifeActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("党组织生活"));
    }
}
