/*
 * Part of the backend stand-in (see BackendServer): points orders at merchants. A learner's order
 * ("merchantOrders": userId, credit, state) waits in state 1; a manager of the merchant accepts
 * it from the scanned code: the learner's points ("points" of the user) pay the credit and the
 * order ends in state 3, or in state 4 when the points don't cover it. An order that no longer
 * waits answers state 2. A learner's points ("pointsRecords": user_id, change_type, change_num)
 * are listed and summed for the points screen; using points creates such an order, whose QR code
 * is the merchant's change-detail link, and its state is read back while the learner waits.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.UrlConfig;

import java.util.Calendar;
import java.util.List;

final class PointsHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/merchantorder_accept", PointsHandler::acceptOrder);
        server.route("pointServiceHost", "/points_data", PointsHandler::pointsData);
        server.route("pointServiceHost", "/points_list", PointsHandler::pointsList);
        server.route("xxApi", "/using_credits", PointsHandler::useCredits);
        server.route("xxApi", "/credits_merchant_state", PointsHandler::orderState);
    }

    /** The points summary of the user asked for: balance, earned today, earned and spent in all. */
    static JsonElement pointsData(Call call) {
        JsonObject user = call.store.find("users", "id", String.valueOf(call.param("user_id")));
        if (user == null) {
            return BackendServer.fail(404, "用户不存在");
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        int today = 0, earned = 0, spent = 0;
        for (JsonObject record : call.store.where("pointsRecords", "user_id", user.get("id").getAsString())) {
            int change = record.get("change_num").getAsInt();
            if (change > 0) {
                earned += change;
                today += record.get("create_time").getAsLong() >= day.getTimeInMillis() ? change : 0;
            } else {
                spent -= change;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.get("id").getAsString());
        data.addProperty("point_num", user.has("points") ? user.get("points").getAsInt() : 0);
        data.addProperty("today_get_num", today);
        data.addProperty("total_get_num", earned);
        data.addProperty("total_expend_num", spent);
        JsonObject body = BackendServer.ok(data);
        body.addProperty("total", 1);
        return body;
    }

    /** One page of the records whose user_id the body's condition names, newest first. */
    static JsonElement pointsList(Call call) {
        JsonObject query = call.json();
        String userId = query.getAsJsonArray("condition").get(0).getAsJsonObject().getAsJsonArray("values").get(0).getAsString();
        List<JsonObject> records = call.store.where("pointsRecords", "user_id", userId);
        records.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        int size = query.get("page_size").getAsInt();
        int from = (query.get("page_num").getAsInt() - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, records.size()); i++) {
            page.add(records.get(i));
        }
        JsonObject body = BackendServer.ok(page);
        body.addProperty("total", records.size());
        return body;
    }

    /** The signed-in learner asks to pay credit points at a merchant: a waiting order and its QR code. */
    static JsonElement useCredits(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        int credit = Integer.parseInt(call.param("credit"));
        int points = user.has("points") ? user.get("points").getAsInt() : 0;
        if (credit <= 0 || credit > points) {
            return BackendServer.fail(400, "积分不足");
        }
        JsonObject order = new JsonObject();
        order.add("userId", user.get("id"));
        order.addProperty("credit", credit);
        order.addProperty("state", 1);
        call.store.add("merchantOrders", order);
        JsonObject data = new JsonObject();
        data.addProperty("id", order.get("id").getAsString());
        data.addProperty("qrCode", qrCode(order));
        return BackendServer.ok(data);
    }

    /** A learner's order as it stands now (the merchant may have accepted it meanwhile). */
    static JsonElement orderState(Call call) {
        JsonObject order = call.store.find("merchantOrders", "id", String.valueOf(call.param("id")));
        if (order == null) {
            return BackendServer.fail(404, "订单不存在");
        }
        JsonObject state = new JsonObject();
        state.add("state", order.get("state"));
        state.addProperty("credit", order.get("credit").getAsString());
        state.addProperty("qrCode", qrCode(order));
        JsonObject data = new JsonObject();
        data.add("merchantOrder", state);
        return BackendServer.ok(data);
    }

    private static String qrCode(JsonObject order) {
        return UrlConfig.h5Host + "/m/change-detail?merchantOrderId=" + order.get("id").getAsString()
                + "&num=" + order.get("credit").getAsString();
    }

    static JsonElement acceptOrder(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject merchant = call.store.find("merchants", "id", String.valueOf(call.param("merchantId")));
        if (merchant == null || !merchant.getAsJsonArray("managerIds").contains(user.get("id"))) {
            return BackendServer.fail(403, "您不是该商户的管理员");
        }
        JsonObject order = call.store.find("merchantOrders", "id", String.valueOf(call.param("merchantOrderId")));
        if (order == null) {
            return BackendServer.fail(404, "订单不存在");
        }
        int state = 2;
        if (order.get("state").getAsInt() == 1) {
            JsonObject learner = call.store.find("users", "id", order.get("userId").getAsString());
            int credit = order.get("credit").getAsInt();
            int points = learner.has("points") ? learner.get("points").getAsInt() : 0;
            state = points >= credit ? 3 : 4;
            if (state == 3) {
                learner.addProperty("points", points - credit);
                JsonObject record = new JsonObject();
                record.add("user_id", learner.get("id"));
                record.addProperty("change_type", 5);
                record.addProperty("change_num", -credit);
                record.addProperty("create_time", System.currentTimeMillis());
                call.store.add("pointsRecords", record);
            }
            order.addProperty("state", state);
            order.add("merchantId", merchant.get("id"));
            order.addProperty("remark", call.param("remark"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return BackendServer.ok(data);
    }
}
