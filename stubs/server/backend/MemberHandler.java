/*
 * Part of the backend stand-in (see BackendServer): member (user) information. The member-info
 * request answers the u-token's user as data.memInfoVo, without the password.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MemberHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/org/mem_info_url", MemberHandler::memberInfo);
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
}
