/*
 * Drives the checkout screens through a Screen helper against a TestBackend server, with a user
 * token stored first so that requests are made as that user. The first test opens
 * WXPayEntryActivity for order 1, checks what it shows, taps through the pay choices and finds the
 * order still unpaid; only after the test sets tradeStatus to 1 in the server's store and starts
 * the same intent again does the screen go on to OrderResultActivity and from there to
 * OrderActivity. The second test gives order 1 a second item, opens its goods sheet, recreates the
 * activity and expects both goods again. The third pays for one product through
 * WXPayEntryActivity2 and finds the order the server stored.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkouts. WeChat Pay and Alipay finish a payment in their own apps, which don't
 * run here: the order stays unpaid until the test marks it paid in the server's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class WXPayEntryActivityTest {

    @Test
    public void checkoutOffersTheSellersPayMethodsLeavesTheOrderUnpaidAndShowsThePaidResult() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        Intent checkout = new Intent(app, WXPayEntryActivity.class).putExtra("orderID", "1"); // as CommonUtils.openOrderPay
        screen.start(checkout);
        // Gives the screen time to load the order before its text is read.
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("订单号：GRT17170000000001") && shown.contains("支付金额：￥49.00")
                && shown.contains("建筑识图基础") && shown.contains("微信") && shown.contains("支付宝"));

        // Paying with no method chosen only brings a toast asking for one.
        screen.tap("立即支付");
        assertTrue(screen.describe().contains("toast: 请选择支付方式"));
        // No WeChat app is installed on the test device, so choosing it ends at a toast and the
        // screen stays.
        screen.tap("微信").tap("立即支付");
        assertTrue(screen.describe().contains("toast: 您还没有安装微信"));
        // After Alipay the stored order must keep tradeStatus 0 and the checkout must still be the
        // current activity, since no pay app runs to settle it.
        screen.tap("支付宝").tap("立即支付").idle(2000);
        JsonObject order = backend.store.find("shopOrders", "id", "1");
        assertEquals(0, order.get("tradeStatus").getAsInt());
        assertEquals(WXPayEntryActivity.class, screen.activity.getClass());

        order.addProperty("tradeStatus", 1); // paid, as only the pay apps could make it
        screen.start(checkout); // the pay app hands its answer to this screen again
        // Keeps the checkout instance so that, once the result screen follows, it can be checked
        // as finishing.
        android.app.Activity paid = screen.activity;
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(OrderResultActivity.class, screen.activity.getClass());
        assertTrue(paid.isFinishing()); // the result takes its place: back doesn't reopen the result
        assertTrue(screen.describe().contains("支付成功"));
        screen.tap("查看订单");
        assertTrue(screen.follow());
        assertEquals(OrderActivity.class, screen.activity.getClass());
    }

    @Test
    public void theGoodsSheetOfATurnedCheckoutStillListsTheOrdersGoods() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        JsonObject second = new JsonObject();
        second.addProperty("dataId", "702");
        // Adding an item with dataId 702 gives order 1 two goods, so the sheet's count must read
        // two.
        backend.store.find("shopOrders", "id", "1").getAsJsonArray("items").add(second);
        Screen screen = new Screen();
        screen.start(new Intent(app, WXPayEntryActivity.class).putExtra("orderID", "1"));
        screen.idle(1500).tap("查看全部").idle(500);
        assertTrue(screen.describe(), screen.describe().contains("共2件商品"));
        // Takes the ActivityController that Robolectric's shadow keeps in its controller field, so
        // recreate() rebuilds the activity as a configuration change would; the test then goes on
        // with the new instance.
        ActivityController<?> turned = ReflectionHelpers.getField(shadowOf(screen.activity), "controller");
        screen.activity = turned.recreate().get();
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("共2件商品") && shown.contains("BIM入门"));
    }

    @Test
    public void oneProductCheckoutAsksForAPayMethodAndPlacesTheOrderItPays() {
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("liuna"));
        Screen screen = new Screen();
        // The extras name product 601; the screen must show its title, seller and price once
        // loaded.
        screen.start(new Intent(app, WXPayEntryActivity2.class).putExtra("productInfoStyleFlag", 1).putExtra("dataID", "601"));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全员继续教育") && shown.contains("第一建筑工程有限公司") && shown.contains("¥199.00"));

        screen.tap("立即支付");
        assertTrue(screen.describe().contains("toast: 选择支付方式"));
        screen.tap("支付宝支付").tap("立即支付").idle(2000);
        // The new order is found through liuna's user id, as the test can't know the id the server
        // gave it; its salePrice must match the ¥199.00 shown.
        String liuna = backend.store.find("users", "account", "liuna").get("id").getAsString();
        JsonObject order = backend.store.where("shopOrders", "userId", liuna).get(0);
        assertEquals(0, order.get("tradeStatus").getAsInt());
        assertEquals("199.00", order.get("salePrice").getAsString());
    }
}
