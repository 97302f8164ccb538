/*
 * Robolectric tests of the my-orders screen, opened from the mine tab as zhangwei. tapInOrder
 * climbs from a text view to its RecyclerView row and clicks a view found by id name. Results are
 * checked as the next started intent, toasts, or changes in the backend store. The paging tests
 * add 13 copies of order 3 and reach the end of the list by setting the scroll state to dragging
 * and then idle, and count the adapter's items after each load. One paging test swaps the
 * order-list route for a wrapper that fails page 2 once, and puts the old route back in finally.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterTest;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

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

        // Zero makes the last click look long past, so the pay tap below is not dropped.
        ReflectionHelpers.setStaticField(app.util.ClickUtils.class, "lastClickTime", 0L); // an earlier test's tap
        tapInOrder(screen, "订单号：GRT17180000000006", "tv_pay_order");
        // The checkout is taken from the activity's shadow. Its target is WXPayEntryActivity, with
        // order id "6" as a string extra.
        Intent checkout = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("6", checkout.getStringExtra("orderID"));

        tapInOrder(screen, "订单号：GRT17180000000006", "tv_cancel_order");
        screen.tap("确定").idle(1500);
        assertTrue(screen.describe().contains("toast: 订单已取消"));
        // Cancelling sets tradeStatus to 2 in the store.
        assertEquals(2, backend.store.find("shopOrders", "id", "6").get("tradeStatus").getAsInt());

        tapInOrder(screen, "订单号：GRT17180000000006", "tv_delete_order");
        screen.tap("确定").idle(1500);
        assertTrue(screen.describe().contains("toast: 删除订单成功"));
        // Deleting removes the record entirely, so find returns null.
        assertNull(backend.store.find("shopOrders", "id", "6"));

        tapInOrder(screen, "订单号：GRT17190000000008", "tv_pay_order"); // its only good is off sale
        // For an order whose good is off sale, the pay tap offers a way back to the cart instead
        // of a checkout.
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

        // The button's text now carries the refund's pending state, and tapping it shows the
        // refund and its reason.
        screen.tap("申请退款 (待处理)").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("退款待处理") && shown.contains("报名时间冲突"));

        // The back press starts MainActivity with currCheckedId 3 instead of only finishing the
        // screen.
        screen.activity.onBackPressed();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("currCheckedId", 0));
    }

    /** A next page that fails is asked for again by the next swipe to the end, so none of its orders are skipped. */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        BackendServer backend = addOrders();
        // The original handler is read by reflection so the wrapper can hand calls to it and the
        // finally block can restore it.
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route orders = routes.get("/apiHost/order_mem_list");
        // An array so the lambda can flip the flag, since a captured local must be effectively
        // final.
        boolean[] failed = {false};
        backend.route("apiHost", "/order_mem_list", call -> {
            // Only the first page-2 request fails. Every later call, and every other page, goes to
            // the original route.
            if ("2".equals(call.param("pageNum")) && !failed[0]) {
                failed[0] = true;
                return BackendServer.failWithStatus(500, 500, "服务不可用");
            }
            return orders.answer(call);
        });
        try {
            Screen screen = openOrders().idle(1000);
            RecyclerView list = orderList(screen);
            swipeToEnd(screen, list);
            // The first swipe reached the failing call, so the second swipe tests the retry.
            assertTrue(failed[0]);
            swipeToEnd(screen, list);
            assertEquals(20 + 1, list.getAdapter().getItemCount()); // pages 1 and 2, and the footer
        } finally {
            // Restores the route so that later tests in the same backend are not served by the
            // failing wrapper.
            backend.route("apiHost", "/order_mem_list", orders);
        }
    }

    /** Pulled down (page 1 asked again), and before that answer is shown a swipe to the end asks page 2. */
    @Test
    public void aNextPageAskedBeforeARefreshIsAnsweredListsEachOrderOnce() throws InterruptedException {
        addOrders();
        Screen screen = openOrders().idle(1000);
        RecyclerView list = orderList(screen);
        // The list is scrolled to its end before the refresh so that the next scroll-state change
        // asks for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.idle(300);
        // The SwipeRefreshLayout's listener is read from its field and called directly, as a
        // pull-down would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        Thread.sleep(500); // its answer is in, not yet shown
        // Dragging then idle at the end of the list triggers the next-page request, as a real
        // swipe would.
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        screen.idle(1500);
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // pages 1 and 2, and the footer
    }

    /** 21 orders: three pages of 10. */
    private static BackendServer addOrders() {
        BackendServer backend = TestBackend.start();
        for (int i = 10; i < 23; i++) {
            JsonObject order = backend.store.find("shopOrders", "id", "3").deepCopy();
            order.addProperty("id", i);
            order.addProperty("orderNo", "GRT170000000000" + i);
            order.addProperty("createTime", 1700000000000L - i);
            backend.store.add("shopOrders", order);
        }
        return backend;
    }

    private static RecyclerView orderList(Screen screen) {
        // Order 8's row is used as a foothold, so it has to be on the first page. The loop climbs
        // parents until the next one up is the RecyclerView.
        View row = screen.find("订单号：GRT17190000000008");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return (RecyclerView) row.getParent();
    }

    private static void swipeToEnd(Screen screen, RecyclerView list) {
        // Scrolls to the last adapter position, which includes the footer, and lets the layout
        // settle before the scroll-state change.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.idle(300);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        screen.idle(1500);
    }

    /** From the mine tab's order row. */
    static Screen openOrders() {
        // The short idle lets the first page of orders load before callers look for rows.
        return PersonCenterTest.open(PersonCenterTest.openMineTab("zhangwei"), "我的订单").idle(500);
    }

    /** Taps the view with this id name in the list row that shows the text. */
    static void tapInOrder(Screen screen, String text, String idName) {
        View row = screen.find(text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The id name is turned into a resource id at runtime, looked up in the row's own package.
        row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
        screen.idle(1500);
    }
}
