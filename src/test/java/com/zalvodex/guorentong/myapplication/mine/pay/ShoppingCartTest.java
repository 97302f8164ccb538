/*
 * Drives the cart screen end to end against the test backend and checks both what the screen shows
 * and what the backend's store holds afterwards. The first test runs its steps in a fixed order on
 * one cart. First an empty settle is refused. Then the invalid goods are cleared and one good is
 * deleted. Last, the one ticked good is settled into an order that opens the pay screen. The
 * second test checks that the seller's tick follows the ticks of its goods on sale. tapInRow finds
 * a product row from any text inside it and clicks a view, given by its id name, in that row.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterTest;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: goods by seller, clearing the invalid ones, deleting, settling a seller's ticked goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ShoppingCartTest {

    @Test
    public void cartClearsInvalidGoodsDeletesOneAndSettlesTheTickedIntoAnOrder() {
        BackendServer backend = TestBackend.start();
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "购物车").idle(500);
        String shown = screen.describe();
        // Each assertTrue passes the screen text as its message, so a failing check prints what
        // was on screen.
        assertTrue(shown, shown.contains("第一建筑工程有限公司") && shown.contains("建筑识图基础") && shown.contains("BIM入门") && shown.contains("已失效"));

        screen.tap("去结算"); // nothing ticked yet
        assertTrue(screen.describe().contains("toast: 请选择商品"));

        screen.tap("清除失效商品").tap("确定").idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("删除成功") && !shown.contains("BIM入门"));
        // The cleared good's cart row, dataId 702, must be gone from the store, not only from the
        // screen.
        assertTrue(backend.store.where("cartItems", "dataId", "702").isEmpty());

        tapInRow(screen, "2024年安全员继续教育", "tvCommodityDelete");
        screen.tap("确定").idle(1500);
        assertFalse(screen.describe().contains("2024年安全员继续教育"));

        tapInRow(screen, "建筑识图基础", "ivSelect");
        screen.tap("去结算").idle(1500);
        // 去结算 starts the pay screen; waitAndFollow allows up to 2000 ms for it and moves screen
        // onto it.
        assertTrue(screen.describe(), screen.waitAndFollow(2000));
        assertEquals(WXPayEntryActivity.class, screen.activity.getClass());
        String orderId = screen.activity.getIntent().getStringExtra("orderID");
        JsonObject order = backend.store.find("shopOrders", "id", orderId);
        assertEquals(0, order.get("tradeStatus").getAsInt());
        // Only the ticked good is settled, so the order's price is that one good's 49.00.
        assertEquals("49.00", order.get("salePrice").getAsString());
        // Settling takes the good out of the cart, so its row 701 leaves the store as well.
        assertTrue(backend.store.where("cartItems", "dataId", "701").isEmpty());
        screen.idle(1500);
        // About 1.5 s after opening, a 30:00 countdown reads 00:29:5x; only this prefix is
        // checked, so any second from 50 to 59 passes.
        assertTrue(screen.describe(), screen.describe().contains("结算 00:29:5")); // the new order's 30 minutes to pay
    }

    @Test
    public void tickingEveryGoodOnSaleTicksTheSellerThoughOneIsInvalid() {
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "购物车").idle(500);
        tapInRow(screen, "2024年安全员继续教育", "ivSelect");
        tapInRow(screen, "建筑识图基础", "ivSelect"); // the seller's BIM入门 is no longer on sale
        // The seller's tick shares a parent with the seller's name, so it is looked up from that
        // parent.
        ImageView sellerTick = ((View) screen.find("第一建筑工程有限公司").getParent()).findViewById(R.id.ivAllSelect);
        // getCreatedFromResId tells which drawable resource the tick was built from;
        // R.drawable.selected means ticked.
        assertEquals(R.drawable.selected, shadowOf(sellerTick.getDrawable()).getCreatedFromResId());
    }

    /** Taps the view with this id name in the product row that shows the text. */
    static void tapInRow(Screen screen, String text, String idName) {
        // The text must sit inside a row of the llProducts list, or the climb below never stops at
        // a row.
        View row = screen.find(text);
        // Climbs one parent at a time until the parent is the LinearLayout named llProducts, which
        // leaves row as that list's direct child: the product row.
        while (!(row.getParent() instanceof android.widget.LinearLayout && "llProducts".equals(name(row.getParent())))) {
            row = (View) row.getParent();
        }
        // The id is resolved from its name at run time, so callers pass names such as ivSelect or
        // tvCommodityDelete.
        View target = row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
        target.performClick();
        // Gives the click's effects 300 ms on the screen before the caller goes on.
        screen.idle(300);
    }

    private static String name(Object view) {
        int id = ((View) view).getId();
        // A view without an id gives null, which never equals llProducts, so the climb goes on
        // past it.
        return id == View.NO_ID ? null : ((View) view).getResources().getResourceEntryName(id);
    }
}
