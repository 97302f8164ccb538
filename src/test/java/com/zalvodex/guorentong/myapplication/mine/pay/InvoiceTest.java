/*
 * A single Robolectric test that walks the invoice tabs of the orders screen in order. Each step
 * relies on the store changes made by the step before it. It first re-asks for a failed invoice
 * and expects status 1 and 申请中. It then asks for a new invoice on an unpaid-invoice order, which a
 * blank title blocks, and finally opens an issued invoice's detail. The tall h2500dp screen lets
 * RecyclerView lay out more rows at once, so more rows can be found by text.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;


import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invoices: the issued ones and their detail, asking again for a failed one, asking for one of paid orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2500dp")
public class InvoiceTest {

    @Test
    public void invoicesShowTheirStateDetailAndAreAskedForAgainOrAnew() {
        BackendServer backend = TestBackend.start();
        Screen screen = OrderActivityTest.openOrders();
        screen.tap("已开票").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("建设党校") && shown.contains("开票失败") && shown.contains("￥12.00"));

        // Tapping the reason shows why the invoice failed.
        screen.tap("失败原因").idle(500);
        assertTrue(screen.describe().contains("纳税人识别号有误"));
        // The re-ask form comes pre-filled with the earlier title.
        screen.tap("重新开票").idle(1500);
        assertTrue(screen.describe().contains("第一建筑工程有限公司"));
        screen.tap("提交").idle(1500);
        assertEquals(1, backend.store.find("invoices", "id", "2").get("invoiceStatus").getAsInt());
        assertTrue(screen.describe().contains("申请中"));

        screen.tap("未开票").idle(1500);
        screen.tap("GRT17160000000002");
        shown = screen.describe();
        assertTrue(shown, shown.contains("¥199.00"));
        // A blank title is refused. describe() lists toasts as "toast: …" lines.
        screen.tap("开发票").type("发票抬头", "").tap("提交");
        assertTrue(screen.describe().contains("toast: 请输入发票抬头"));
        screen.type("发票抬头", "第一建筑工程有限公司").type("接收发票的邮箱", "finance@example.com").tap("提交").idle(1500);
        // Exactly one invoice record points at order 2, and its amount is that order's 199.00.
        List<JsonObject> asked = backend.store.where("invoices", "orderIds", "2");
        assertEquals(1, asked.size());
        assertEquals("199.00", asked.get(0).get("amount").getAsString());
        assertTrue(screen.describe().contains("¥0.00")); // the list came again, with nothing ticked

        screen.tap("已开票").idle(1500);
        screen.tap("发票信息");
        assertTrue(screen.follow());
        screen.idle(1500);
        shown = screen.describe();
        // The detail screen shows the order number, which begins with GRT.
        assertTrue(shown, shown.contains("发票详情") && shown.contains("订单号：GRT"));
    }
}
