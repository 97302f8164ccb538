/*
 * Part of the backend stand-in (see BackendServer): member (user) information. The member-info
 * request answers the u-token's user as data.memInfoVo, without the password; the nickname and
 * avatar updates store what the app sends on that user, so the next member-info request reads it;
 * an uploaded avatar is kept in "avatars" and served as an image file at the user's logoImage.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class MemberHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/org/mem_info_url", MemberHandler::memberInfo);
        server.route("apiHost", "/org/update_mem_info", call -> update(call, "nickname", call.param("nickname")));
        server.route("openAppApi", "/v1/update_head_image", MemberHandler::updateAvatar);
        server.file("openAppApi", "/v1/avatar/*", (store, args) -> {
            JsonObject avatar = store.find("avatars", "key", args.get(0));
            return avatar == null ? null : Base64.getMimeDecoder().decode(avatar.get("data").getAsString());
        });
    }

    static JsonElement memberInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject memInfoVo = user.deepCopy();
        memInfoVo.remove("password");
        JsonObject data = new JsonObject();
        data.add("memInfoVo", memInfoVo);
        return BackendServer.ok(data);
    }

    /** Stores one profile field on the u-token's user; a blank value is refused. */
    static JsonElement update(Call call, String field, String value) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        if (value == null || value.trim().isEmpty()) {
            return BackendServer.fail(1, field + " is empty");
        }
        user.addProperty(field, value);
        return BackendServer.ok(null);
    }

    /** The avatar arrives as base64 image data; the user's logoImage becomes the address it is served at. */
    static JsonElement updateAvatar(Call call) {
        String image = call.param("base64String");
        JsonObject user = call.user();
        if (user == null || image == null || image.trim().isEmpty()) {
            return update(call, "logoImage", null);
        }
        String key = user.get("id").getAsString() + "-" + System.nanoTime() + ".png";
        JsonObject avatar = new JsonObject();
        avatar.addProperty("key", key);
        avatar.addProperty("data", image.trim());
        call.store.add("avatars", avatar);
        return update(call, "logoImage", "http://" + call.header("Host") + "/openAppApi/v1/avatar/" + key);
    }
}
