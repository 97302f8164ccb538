/*
 * Part of the backend stand-in (see BackendServer): the points merchants. The merchant list
 * answers the merchants that the u-token's user manages (their managerIds hold the user's id);
 * an empty list for everyone else. A manager changes the merchant's password with the old one;
 * the app sends each as its MD5, and the seed holds the password as typed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.NoSuchAlgorithmException;

final class MerchantHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/merchant_manager", MerchantHandler::merchantList);
        server.route("xxApi", "/update_password_merchant_url", MerchantHandler::updatePassword);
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

    static JsonElement updatePassword(Call call) throws NoSuchAlgorithmException {
        JsonObject user = call.user();
        JsonObject merchant = call.store.find("merchants", "id", call.param("merchantId"));
        if (user == null || merchant == null || !merchant.getAsJsonArray("managerIds").contains(user.get("id"))) {
            return BackendServer.refused();
        }
        String oldPassword = call.param("oldPassword");
        String newPassword = call.param("newPassword");
        if (oldPassword == null || oldPassword.isEmpty() || newPassword == null || newPassword.isEmpty()) {
            return BackendServer.fail(1, "请输入密码");
        }
        if (!newPassword.equals(call.param("confirmPassword"))) {
            return BackendServer.fail(1, "两次输入的密码不一致");
        }
        String current = merchant.has("passwordMd5") ? merchant.get("passwordMd5").getAsString()
                : LoginHandler.md5(merchant.get("password").getAsString());
        if (!oldPassword.equalsIgnoreCase(current)) {
            return BackendServer.fail(1000, "原密码错误");
        }
        merchant.addProperty("passwordMd5", newPassword);
        return BackendServer.ok(null);
    }
}
