/*
 * Part of the backend stand-in (see BackendServer): the users' party dues ("partyFees": a year's
 * months with their amount, payState 1 unpaid / 2 paid, and the party school that collects them)
 * and the party-life page; which party functions a unit offers is MineTabHandler's. A fee that
 * passes the check is offered as a good of its party school (productType 3, "shopProducts"), so the
 * cart (OrdersHandler) takes it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class PartyHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/pay_party_fee_list_url", PartyHandler::fees);
        server.route("xxApi", "/pay_party_fee_check_url", PartyHandler::check);
        server.file("rmsHost", "/party_life_url", (store, args) ->
                "<html><body><h1>党组织生活</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** The user's dues of a year; payState 1 or 2 keeps those only, 3 all. */
    static JsonElement fees(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String state = String.valueOf(call.param("payState"));
        JsonArray data = new JsonArray();
        for (JsonObject fee : call.store.where("partyFees", "userId", user.get("id").getAsString())) {
            if (fee.get("year").getAsString().equals(call.param("year"))
                    && ("3".equals(state) || fee.get("payState").getAsString().equals(state))) {
                data.add(fee);
            }
        }
        return BackendServer.ok(data);
    }

    /** Whether the user's fee may go into the cart: it is theirs and unpaid; it then is a good. */
    static JsonElement check(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject fee = call.store.find("partyFees", "id", String.valueOf(call.param("id")));
        if (fee == null || !fee.get("userId").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail(404, "党费记录不存在");
        }
        if (fee.get("payState").getAsInt() != 1) {
            return BackendServer.fail(400, "该月党费已缴纳");
        }
        if (call.store.find("shopProducts", "dataId", fee.get("id").getAsString()) == null) {
            JsonObject good = new JsonObject();
            good.add("dataId", fee.get("id"));
            good.addProperty("productType", 3);
            good.add("productName", fee.get("name"));
            good.add("salePrice", fee.get("amount"));
            good.addProperty("logo", "");
            good.add("tenantId", fee.get("tenantId"));
            good.addProperty("productState", 0);
            call.store.add("shopProducts", good);
        }
        return BackendServer.ok(new com.google.gson.JsonPrimitive(true));
    }
}
