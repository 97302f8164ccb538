/*
 * Part of the backend stand-in (see BackendServer): points orders at merchants. A learner's order
 * ("merchantOrders": userId, credit, state) waits in state 1; a manager of the merchant accepts
 * it from the scanned code: the learner's points ("points" of the user) pay the credit and the
 * order ends in state 3, or in state 4 when the points don't cover it. An order that no longer
 * waits answers state 2.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PointsHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/merchantorder_accept", PointsHandler::acceptOrder);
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
