/*
 * Part of the backend stand-in (see BackendServer): the points merchants. The merchant list
 * answers the merchants that the u-token's user manages (their managerIds hold the user's id);
 * an empty list for everyone else.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MerchantHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/merchant_manager", MerchantHandler::merchantList);
    }

    static JsonElement merchantList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonArray merchants = new JsonArray();
        for (JsonObject merchant : call.store.all("merchants")) {
            if (merchant.getAsJsonArray("managerIds").contains(user.get("id"))) {
                JsonObject item = merchant.deepCopy();
                item.remove("managerIds");
                merchants.add(item);
            }
        }
        return BackendServer.ok(merchants);
    }
}
