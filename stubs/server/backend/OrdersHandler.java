/*
 * Part of the backend stand-in (see BackendServer): the shop. "shopProducts" are the goods that
 * can be bought (dataId: the course, project, certificate or party dues; productState 0 on sale),
 * sold by "shopTenants" (each with the pay methods it accepts, payConfig); "cartItems" a user's
 * cart, "shopOrders" the orders (tradeStatus 0 unpaid, 1 paid, 2 cancelled, 3 closed once its pay
 * time ran out) with their items, "invoices" and "itemInvoices" the invoices asked for, "refunds"
 * the refund applications of order items (an item's refundState: 1 may apply, 2 pending, 3 agreed,
 * 4 refused).
 *
 * Payment: WeChat Pay and Alipay finish a payment in their own apps, which don't run here, so no
 * order is ever paid by this server: the pay request gets the payload that the SDK is handed (made
 * from the order), and the order stays unpaid. Only an order of nothing to pay (0.00) is paid when
 * it is placed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OrdersHandler {
    /** How long a new order may wait to be paid. */
    static final long PAY_TIME = 30 * 60 * 1000L;

    static void register(BackendServer server) {
        server.route("apiHost", "/shopping_cart_url", OrdersHandler::cart);
        server.route("apiHost", "/product_order_url", OrdersHandler::placeOrder);
        server.route("apiHost", "/product_continue_order_url", OrdersHandler::placeOrder);
        server.route("apiHost", "/order_mem_list", OrdersHandler::orders);
        server.route("apiHost", "/cancel_order_url", OrdersHandler::cancel);
        server.route("apiHost", "/delete_order_url", OrdersHandler::delete);
        server.route("apiHost", "/order_pay_url/*", OrdersHandler::checkBeforePay);
        server.route("apiHost", "/order_detail_1_url/*", OrdersHandler::orderDetail);
        server.route("apiHost", "/payment_config_url", OrdersHandler::payConfig);
        server.route("apiHost", "/pay_info_1_url/*", OrdersHandler::payInfo);
        server.route("apiHost", "/order_check_url", OrdersHandler::orderState);
        server.route("apiHost", "/product_detail_url/*", OrdersHandler::productDetail);
        server.route("apiHost", "/products_pay_url/*", OrdersHandler::payProduct);
        server.route("apiHost", "/invoice_finish_list", OrdersHandler::invoices);
        server.route("apiHost", "/invoice_no_start_list", OrdersHandler::ordersToInvoice);
        server.route("apiHost", "/invoice_detail_url", OrdersHandler::invoice);
        server.route("apiHost", "/bill_desc_url/*", OrdersHandler::billDetail);
        server.route("wwwHost", "/save_invoice_info_url", OrdersHandler::saveInvoice);
        server.route("wwwHost", "/order_item_invoice_info_url", OrdersHandler::itemInvoice);
        server.route("wwwHost", "/apply_refund_desc_url/*", OrdersHandler::refund);
        server.route("wwwHost", "/add_apply_refund_url", OrdersHandler::applyRefund);
    }

    // ---------------------------------------------------------------- cart

    /** GET lists the cart by seller, POST adds dataIds to it, DELETE takes dataIds out. */
    static JsonElement cart(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String userId = user.get("id").getAsString();
        if ("POST".equals(call.method) || "DELETE".equals(call.method)) {
            for (String dataId : ids(call.param("dataIds"))) {
                JsonObject item = cartItem(call.store, userId, dataId);
                if ("DELETE".equals(call.method) && item != null) {
                    call.store.remove("cartItems", item);
                } else if ("POST".equals(call.method) && item == null && product(call.store, dataId) != null) {
                    JsonObject added = new JsonObject();
                    added.addProperty("userId", userId);
                    added.addProperty("dataId", dataId);
                    call.store.add("cartItems", added);
                }
            }
            return BackendServer.ok(JsonNull.INSTANCE);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject item : call.store.where("cartItems", "userId", userId)) {
            JsonObject product = product(call.store, item.get("dataId").getAsString());
            JsonObject group = null;
            for (JsonElement each : groups) {
                if (each.getAsJsonObject().get("tenantId").getAsString().equals(product.get("tenantId").getAsString())) {
                    group = each.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.add("tenantId", product.get("tenantId"));
                group.add("tenantName", tenant(call.store, product).get("name"));
                group.add("products", new JsonArray());
                groups.add(group);
            }
            JsonObject row = goods(product);
            row.add("productState", product.get("productState"));
            group.getAsJsonArray("products").add(row);
        }
        JsonObject body = BackendServer.ok(groups);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", groups.size());
        page.addProperty("totalCount", String.valueOf(groups.size()));
        body.add("page", page);
        return body;
    }

    /**
     * Places an order for dataIds of one seller (tenantId): msg 17 when a good is another seller's,
     * 16 when none is on sale, 15 when some are not (ids: those that are), else 0 with the new
     * order, whose goods leave the cart.
     */
    static JsonElement placeOrder(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<String> dataIds = ids(call.param("dataIds"));
        List<JsonObject> onSale = new ArrayList<>();
        for (String dataId : dataIds) {
            JsonObject product = product(call.store, dataId);
            if (product != null && !product.get("tenantId").getAsString().equals(call.param("tenantId"))) {
                return reply(17, "商品非同一商家", null);
            }
            if (product != null && product.get("productState").getAsInt() == 0) {
                onSale.add(product);
            }
        }
        if (onSale.isEmpty()) {
            return reply(16, "全部商品已失效", String.join(",", dataIds));
        }
        if (onSale.size() < dataIds.size()) {
            return reply(15, "部分商品已失效", joinIds(onSale));
        }
        JsonObject order = newOrder(call.store, user, onSale);
        for (String dataId : dataIds) {
            JsonObject item = cartItem(call.store, user.get("id").getAsString(), dataId);
            if (item != null) {
                call.store.remove("cartItems", item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", 0);
        data.addProperty("orderId", order.get("id").getAsString());
        data.add("tradeStatus", order.get("tradeStatus"));
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- orders

    /** The user's orders, newest first, of one tradeStatus when asked, a page at a time. */
    static JsonElement orders(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : ordersOf(call.store, user)) {
            String status = call.param("tradeStatus");
            if (status == null || status.equals(order.get("tradeStatus").getAsString())) {
                rows.add(row(call.store, order));
            }
        }
        return paged(call, rows);
    }

    /** Cancels an unpaid order: count 1 when it was cancelled, 0 when it can't be. */
    static JsonElement cancel(Call call) {
        JsonObject order = ownOrder(call, call.param("orderId"));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        int count = order.get("tradeStatus").getAsInt() == 0 ? 1 : 0;
        if (count == 1) {
            order.addProperty("tradeStatus", 2);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return BackendServer.ok(data);
    }

    /** Deletes a cancelled or closed order. */
    static JsonElement delete(Call call) {
        JsonObject order = ownOrder(call, call.param("orderId"));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        if (order.get("tradeStatus").getAsInt() < 2) {
            return BackendServer.fail(400, "未结束的订单不能删除");
        }
        call.store.remove("shopOrders", order);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /**
     * Whether an order can still be paid: msg 0 yes, 11 already paid, 18 cancelled, 7 closed, 15 or
     * 16 when some or all of its goods are off sale (ids: the goods to go on with or back to the
     * cart).
     */
    static JsonElement checkBeforePay(Call call) {
        JsonObject order = ownOrder(call, call.args.get(0));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        int status = order.get("tradeStatus").getAsInt();
        if (status != 0) {
            return reply(status == 1 ? 11 : status == 2 ? 18 : 7, "", null);
        }
        List<String> all = new ArrayList<>();
        List<JsonObject> onSale = new ArrayList<>();
        for (JsonElement item : order.getAsJsonArray("items")) {
            JsonObject product = product(call.store, item.getAsJsonObject().get("dataId").getAsString());
            all.add(product.get("dataId").getAsString());
            if (product.get("productState").getAsInt() == 0) {
                onSale.add(product);
            }
        }
        if (onSale.isEmpty()) {
            return reply(16, "", String.join(",", all));
        }
        if (onSale.size() < all.size()) {
            return reply(15, "", joinIds(onSale));
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", 0);
        data.addProperty("orderId", order.get("id").getAsString());
        return BackendServer.ok(data);
    }

    /** The checkout's view of an order: goods, price, seller and pay deadline (endTime, newTime now). */
    static JsonElement orderDetail(Call call) {
        JsonObject order = ownOrder(call, call.args.get(0));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("orderNo", order.get("orderNo"));
        detail.add("tenantId", order.get("tenantId"));
        detail.add("salePrice", order.get("salePrice"));
        if (order.has("endTime")) {
            detail.add("endTime", order.get("endTime"));
            detail.addProperty("newTime", System.currentTimeMillis());
        }
        JsonArray list = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("items")) {
            list.add(goods(product(call.store, item.getAsJsonObject().get("dataId").getAsString())));
        }
        detail.add("orderList", list);
        JsonObject data = new JsonObject();
        data.add("order", detail);
        return BackendServer.ok(data);
    }

    /** The pay methods a seller accepts. */
    static JsonElement payConfig(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject tenant = call.store.find("shopTenants", "id", String.valueOf(call.param("tenantId")));
        JsonObject data = new JsonObject();
        data.add("data", tenant == null ? new JsonArray() : tenant.getAsJsonArray("payConfig"));
        return BackendServer.ok(data);
    }

    /** Starts paying an order with payforType (0 WeChat Pay, 1 Alipay): msg 0 and the SDK's payload p. */
    static JsonElement payInfo(Call call) {
        JsonObject order = ownOrder(call, call.args.get(0));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        return payReply(call, order, null);
    }

    /** The payment state of an order (status = tradeStatus) and its first good. */
    static JsonElement orderState(Call call) {
        JsonObject order = ownOrder(call, call.param("orderId"));
        if (order == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "订单不存在");
        }
        JsonObject first = order.getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("status", order.get("tradeStatus"));
        data.add("dataId", first.get("dataId"));
        data.add("dataType", first.get("productType"));
        return BackendServer.ok(data);
    }

    /** A good as the one-product checkout shows it, with the user's unpaid order of it if there is one. */
    static JsonElement productDetail(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject product = product(call.store, call.args.get(0));
        if (product == null) {
            return BackendServer.fail(404, "商品不存在");
        }
        JsonObject entity = goods(product);
        entity.add("tenantId", product.get("tenantId"));
        entity.add("sellerName", tenant(call.store, product).get("name"));
        JsonObject pending = pendingOrderOf(call.store, user, product);
        if (pending != null) {
            entity.addProperty("orderId", pending.get("id").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("voEntity", entity);
        return BackendServer.ok(data);
    }

    /** Pays one good: its order (orderId, or a new one) and the SDK's payload, as payInfo. */
    static JsonElement payProduct(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject product = product(call.store, call.args.get(0));
        if (product == null || product.get("productState").getAsInt() != 0) {
            return reply(1, "商品已下架或删除", null);
        }
        JsonObject order = ownOrder(call, call.param("orderId"));
        if (order == null) {
            order = newOrder(call.store, user, Arrays.asList(product));
        }
        return payReply(call, order, product.get("dataId").getAsString());
    }

    // ---------------------------------------------------------------- invoices

    /** The user's invoices, newest first, a page at a time. */
    static JsonElement invoices(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = call.store.where("invoices", "userId", user.get("id").getAsString());
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return paged(call, rows);
    }

    /** The user's paid orders that no invoice covers yet. */
    static JsonElement ordersToInvoice(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : ordersOf(call.store, user)) {
            if (order.get("tradeStatus").getAsInt() == 1 && !order.has("invoiceId")) {
                rows.add(row(call.store, order));
            }
        }
        return paged(call, rows);
    }

    static JsonElement invoice(Call call) {
        JsonObject invoice = ownInvoice(call, call.param("id"));
        if (invoice == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "发票不存在");
        }
        JsonObject data = new JsonObject();
        data.add("invoice", invoice);
        return BackendServer.ok(data);
    }

    /** An invoice with each order it covers and the orders' goods. */
    static JsonElement billDetail(Call call) {
        JsonObject invoice = ownInvoice(call, call.args.get(0));
        if (invoice == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "发票不存在");
        }
        JsonObject vo = new JsonObject();
        for (String field : new String[]{"invoiceTitle", "taxNumber", "email", "amount"}) {
            vo.add(field, invoice.get(field));
        }
        JsonArray orders = new JsonArray();
        for (String id : ids(invoice.get("orderIds").getAsString())) {
            JsonObject order = call.store.find("shopOrders", "id", id);
            if (order != null) {
                JsonObject row = new JsonObject();
                row.add("orderNo", order.get("orderNo"));
                row.add("sellerName", order.get("sellerName"));
                row.add("orderList", order.get("items"));
                orders.add(row);
            }
        }
        vo.add("ordersDetailVos", orders);
        JsonObject data = new JsonObject();
        data.add("invoiceDetailsVo", vo);
        return BackendServer.ok(data);
    }

    /**
     * The invoice form: mode 1 asks for an invoice of the paid orders orderIds, mode 2 asks again
     * for invoice id, mode 3 keeps the details for order item itemId. A title is required.
     */
    static JsonElement saveInvoice(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String title = call.param("invoiceTitle");
        if (title == null || title.trim().isEmpty()) {
            return BackendServer.fail(400, "请填写发票抬头");
        }
        String mode = String.valueOf(call.param("mode"));
        JsonObject invoice;
        if ("1".equals(mode)) {
            List<JsonObject> orders = new ArrayList<>();
            BigDecimal amount = BigDecimal.ZERO;
            for (String id : ids(call.param("orderIds"))) {
                JsonObject order = ownOrder(call, id);
                if (order == null || order.get("tradeStatus").getAsInt() != 1 || order.has("invoiceId")) {
                    return BackendServer.fail(400, "订单不能开票");
                }
                orders.add(order);
                amount = amount.add(new BigDecimal(order.get("salePrice").getAsString()));
            }
            if (orders.isEmpty()) {
                return BackendServer.fail(400, "请选择订单");
            }
            invoice = new JsonObject();
            invoice.add("userId", user.get("id"));
            invoice.add("sellerName", orders.get(0).get("sellerName"));
            invoice.addProperty("orderIds", call.param("orderIds"));
            invoice.addProperty("amount", amount.setScale(2).toPlainString());
            invoice.addProperty("createTime", System.currentTimeMillis());
            call.store.add("invoices", invoice);
            for (JsonObject order : orders) {
                order.add("invoiceId", invoice.get("id"));
            }
        } else if ("2".equals(mode)) {
            invoice = ownInvoice(call, call.param("id"));
            if (invoice == null) {
                return BackendServer.fail(404, "发票不存在");
            }
            invoice.remove("errorInfo");
        } else {
            String itemId = call.param("itemId");
            if (item(call.store, user, itemId) == null) {
                return BackendServer.fail(404, "订单不存在");
            }
            invoice = call.store.find("itemInvoices", "itemId", itemId);
            if (invoice == null) {
                invoice = new JsonObject();
                invoice.addProperty("itemId", itemId);
                call.store.add("itemInvoices", invoice);
            }
        }
        invoice.addProperty("invoiceTitle", title.trim());
        invoice.addProperty("taxNumber", String.valueOf(call.param("taxNumber")));
        invoice.addProperty("email", String.valueOf(call.param("email")));
        invoice.addProperty("invoiceStatus", 1);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The invoice details kept for an order item (orderId: the item's id). */
    static JsonElement itemInvoice(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        if (item(call.store, user, call.param("orderId")) == null) {
            return BackendServer.fail(404, "订单不存在");
        }
        JsonObject invoice = call.store.find("itemInvoices", "itemId", call.param("orderId"));
        if (invoice == null) {
            invoice = new JsonObject();
            invoice.addProperty("itemId", call.param("orderId"));
        }
        JsonObject data = new JsonObject();
        data.add("invoice", invoice);
        return BackendServer.ok(data);
    }

    /** The latest refund application of an order item. */
    static JsonElement refund(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> refunds = call.store.where("refunds", "itemId", call.args.get(0));
        if (item(call.store, user, call.args.get(0)) == null || refunds.isEmpty()) {
            return BackendServer.fail(404, "没有退款申请");
        }
        JsonObject data = new JsonObject();
        data.add("data", refunds.get(refunds.size() - 1));
        return BackendServer.ok(data);
    }

    /** Applies for the refund of a paid order item (orderId: the item's id); a reason is required. */
    static JsonElement applyRefund(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject item = item(call.store, user, call.param("orderId"));
        String reason = call.param("refundReason");
        if (item == null || item.get("refundState").getAsInt() != 1) {
            return BackendServer.fail(400, "该商品不能申请退款");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return BackendServer.fail(400, "请填写退款原因");
        }
        JsonObject refund = new JsonObject();
        refund.add("itemId", item.get("id"));
        refund.add("userId", user.get("id"));
        refund.addProperty("orderNo", call.param("orderNo"));
        refund.add("productName", item.get("productName"));
        refund.add("salePrice", item.get("salePrice"));
        refund.addProperty("refundReason", reason.trim());
        refund.addProperty("auditStatus", 0);
        call.store.add("refunds", refund);
        item.addProperty("refundState", 2);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(text).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String joinIds(List<JsonObject> products) {
        List<String> ids = new ArrayList<>();
        for (JsonObject product : products) {
            ids.add(product.get("dataId").getAsString());
        }
        return String.join(",", ids);
    }

    private static JsonObject reply(int msg, String message, String ids) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        if (ids != null) {
            data.addProperty("ids", ids);
        }
        JsonObject body = BackendServer.ok(data);
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject product(Store store, String dataId) {
        return store.find("shopProducts", "dataId", String.valueOf(dataId));
    }

    private static JsonObject tenant(Store store, JsonObject product) {
        return store.find("shopTenants", "id", product.get("tenantId").getAsString());
    }

    private static JsonObject cartItem(Store store, String userId, String dataId) {
        for (JsonObject item : store.where("cartItems", "userId", userId)) {
            if (item.get("dataId").getAsString().equals(dataId)) {
                return item;
            }
        }
        return null;
    }

    /** A good's fields as the order, cart and checkout rows read them. */
    private static JsonObject goods(JsonObject product) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"dataId", "productType", "productName", "salePrice", "logo", "studyTimeConfig", "daysExpire"}) {
            if (product.has(field)) {
                row.add(field, product.get(field));
            }
        }
        return row;
    }

    /** A new unpaid order of the goods (one seller's), to be paid within PAY_TIME; free goods are paid at once. */
    private static JsonObject newOrder(Store store, JsonObject user, List<JsonObject> products) {
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.add("userId", user.get("id"));
        order.add("tenantId", products.get(0).get("tenantId"));
        order.add("sellerName", tenant(store, products.get(0)).get("name"));
        order.addProperty("createTime", now);
        order.addProperty("endTime", now + PAY_TIME);
        JsonArray items = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject product : products) {
            JsonObject item = goods(product);
            item.addProperty("refundState", 1);
            items.add(item);
            sum = sum.add(new BigDecimal(product.get("salePrice").getAsString()));
        }
        order.add("items", items);
        order.addProperty("salePrice", sum.setScale(2).toPlainString());
        order.addProperty("tradeStatus", sum.signum() == 0 ? 1 : 0);
        store.add("shopOrders", order);
        String id = order.get("id").getAsString();
        order.addProperty("orderNo", "GRT" + now + id);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getAsJsonObject().addProperty("id", id + "-" + (i + 1));
        }
        return order;
    }

    /** The user's orders, newest first; an unpaid one whose pay time ran out is closed (3). */
    private static List<JsonObject> ordersOf(Store store, JsonObject user) {
        List<JsonObject> orders = store.where("shopOrders", "userId", user.get("id").getAsString());
        for (JsonObject order : orders) {
            closeIfLate(order);
        }
        orders.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return orders;
    }

    private static void closeIfLate(JsonObject order) {
        if (order.get("tradeStatus").getAsInt() == 0 && order.has("endTime")
                && order.get("endTime").getAsLong() < System.currentTimeMillis()) {
            order.addProperty("tradeStatus", 3);
        }
    }

    private static JsonObject ownOrder(Call call, String orderId) {
        JsonObject user = call.user();
        JsonObject order = call.store.find("shopOrders", "id", String.valueOf(orderId));
        if (user == null || order == null || !order.get("userId").getAsString().equals(user.get("id").getAsString())) {
            return null;
        }
        closeIfLate(order);
        return order;
    }

    private static JsonObject pendingOrderOf(Store store, JsonObject user, JsonObject product) {
        for (JsonObject order : ordersOf(store, user)) {
            JsonArray items = order.getAsJsonArray("items");
            if (order.get("tradeStatus").getAsInt() == 0 && items.size() == 1
                    && items.get(0).getAsJsonObject().get("dataId").equals(product.get("dataId"))) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject ownInvoice(Call call, String id) {
        JsonObject user = call.user();
        JsonObject invoice = call.store.find("invoices", "id", String.valueOf(id));
        return user == null || invoice == null || !invoice.get("userId").getAsString().equals(user.get("id").getAsString()) ? null : invoice;
    }

    /** An item of one of the user's orders, by its id. */
    private static JsonObject item(Store store, JsonObject user, String itemId) {
        for (JsonObject order : store.where("shopOrders", "userId", user.get("id").getAsString())) {
            for (JsonElement item : order.getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** An order as the order and invoice lists show it. */
    private static JsonObject row(Store store, JsonObject order) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "orderNo", "tenantId", "sellerName", "salePrice", "createTime", "tradeStatus"}) {
            row.add(field, order.get(field));
        }
        row.addProperty("tradeTime", order.has("tradeTime") ? order.get("tradeTime").getAsLong() : 0L);
        row.addProperty("payforNode", order.has("payforNode") ? order.get("payforNode").getAsInt() : -1);
        JsonArray list = new JsonArray();
        for (JsonElement each : order.getAsJsonArray("items")) {
            JsonObject item = each.getAsJsonObject();
            JsonObject product = product(store, item.get("dataId").getAsString());
            JsonObject line = item.deepCopy();
            line.add("appUrl", item.get("logo"));
            for (String flag : new String[]{"provideInvoiceFlag", "payInvoiceFlag", "showEnrollInvoice"}) {
                line.addProperty(flag, product.has(flag) ? product.get(flag).getAsInt() : 0);
            }
            list.add(line);
        }
        row.add("orderList", list);
        return row;
    }

    /** One page (pageNum, pageSize) of rows, with the page info the lists read. */
    private static JsonObject paged(Call call, List<JsonObject> rows) {
        int pageNum = call.param("pageNum") == null ? 1 : Integer.parseInt(call.param("pageNum"));
        int pageSize = call.param("pageSize") == null ? Math.max(rows.size(), 1) : Integer.parseInt(call.param("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < rows.size() && i < pageNum * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject body = BackendServer.ok(list);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", String.valueOf(rows.size()));
        body.add("page", page);
        return body;
    }

    /**
     * Whether the order can be paid now (msg 11 paid, 18 cancelled, 7 closed, 99 a pay method the
     * seller doesn't take), else msg 0 with the payload that the SDK is handed: WeChat Pay's
     * request fields as JSON, or Alipay's order text. Nothing here pays the order.
     */
    private static JsonObject payReply(Call call, JsonObject order, String dataId) {
        int status = order.get("tradeStatus").getAsInt();
        if (status != 0) {
            return reply(status == 1 ? 11 : status == 2 ? 18 : 7, "", null);
        }
        int payforType = Integer.parseInt(String.valueOf(call.param("payforType")));
        JsonObject tenant = call.store.find("shopTenants", "id", order.get("tenantId").getAsString());
        boolean accepted = false;
        for (JsonElement config : tenant.getAsJsonArray("payConfig")) {
            accepted |= config.getAsJsonObject().get("payforType").getAsInt() == payforType;
        }
        if (!accepted || payforType > 1) {
            return reply(99, "不支持该支付方式", null);
        }
        String orderNo = order.get("orderNo").getAsString();
        String amount = order.get("salePrice").getAsString();
        String payload;
        if (payforType == 0) {
            JsonObject wx = new JsonObject();
            wx.addProperty("partnerid", tenant.get("id").getAsString());
            // The prepay id here is built from the order number. With WeChat Pay, the app gets a
            // prepay id issued by WeChat's own order API, and this server never calls that API.
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(orderNo.hashCode() & 0xffffffffL));
            // This sign is a Java hashCode of the order number and amount. WeChat Pay's app
            // payment sign is instead a keyed digest (MD5 or HMAC-SHA256 with the merchant key)
            // over the sorted request fields.
            wx.addProperty("sign", Integer.toHexString((orderNo + amount).hashCode()));
            payload = wx.toString();
        } else {
            // Alipay's app payment expects a signed order string that also carries fields such as
            // app_id, charset, timestamp, version, sign_type and sign. This one carries only
            // biz_content and method, with no signature and no URL encoding.
            payload = "biz_content={\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + order.get("sellerName").getAsString() + "\"}&method=alipay.trade.app.pay";
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", 0);
        data.addProperty("orderId", order.get("id").getAsString());
        if (dataId != null) {
            data.addProperty("dataId", dataId);
        }
        data.addProperty("p", payload);
        return BackendServer.ok(data);
    }
}
