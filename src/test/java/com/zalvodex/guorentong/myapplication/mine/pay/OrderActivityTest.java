package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterTest;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: by state, pay, cancel, delete, refunds; back leads to the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2500dp")
public class OrderActivityTest {

    @Test
    public void ordersArePaidCancelledAndDeletedAndAnOrderOfInvalidGoodsGoesBackToTheCart() {
        BackendServer backend = TestBackend.start();
        Screen screen = openOrders();
        String shown = screen.describe();
        assertTrue(shown, shown.contains("订单号：GRT17180000000006") && shown.contains("安全员证书") && shown.contains("待支付"));

        ReflectionHelpers.setStaticField(app.util.ClickUtils.class, "lastClickTime", 0L); // an earlier test's tap
        tapInOrder(screen, "订单号：GRT17180000000006", "tv_pay_order");
        Intent checkout = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("6", checkout.getStringExtra("orderID"));

        tapInOrder(screen, "订单号：GRT17180000000006", "tv_cancel_order");
        screen.tap("确定").idle(1500);
        assertTrue(screen.describe().contains("toast: 订单已取消"));
        assertEquals(2, backend.store.find("shopOrders", "id", "6").get("tradeStatus").getAsInt());

        tapInOrder(screen, "订单号：GRT17180000000006", "tv_delete_order");
        screen.tap("确定").idle(1500);
        assertTrue(screen.describe().contains("toast: 删除订单成功"));
        assertNull(backend.store.find("shopOrders", "id", "6"));

        tapInOrder(screen, "订单号：GRT17190000000008", "tv_pay_order"); // its only good is off sale
        screen.idle(1000).tap("返回购物车").idle(1500);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ShoppingCartActivity.class, screen.activity.getClass());
    }

    @Test
    public void aRefundNeedsAReasonThenShowsItsStateAndBackLeadsToTheMineTab() {
        Screen screen = openOrders();
        screen.tap("未开票").idle(1500);
        screen.tap("申请退款");
        screen.tap("提交申请");
        assertTrue(screen.describe().contains("toast: 请输入退款原因"));
        screen.type("请输入退款原因", "报名时间冲突").tap("提交申请").idle(1500);
        assertTrue(screen.describe().contains("toast: 退款申请已提交"));

        screen.tap("申请退款 (待处理)").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("退款待处理") && shown.contains("报名时间冲突"));

        screen.activity.onBackPressed();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("currCheckedId", 0));
    }

    /** From the mine tab's order row. */
    static Screen openOrders() {
        return PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "我的订单").idle(500);
    }

    /** Taps the view with this id name in the list row that shows the text. */
    static void tapInOrder(Screen screen, String text, String idName) {
        View row = screen.find(text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
        screen.idle(1500);
    }
}
