/*
 * Part of the backend stand-in (see BackendServer): the app-version service. The version check
 * answers the newest stored version of the caller's platform above the versionNum it sends, or
 * none (data.vo null) when the store holds no newer one.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class UpdateHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/version_update", UpdateHandler::versionUpdate);
    }

    static JsonElement versionUpdate(Call call) {
        String current = call.param("versionNum");
        String platformId = call.param("platformId");
        JsonObject newest = null;
        for (JsonObject version : call.store.all("versions")) {
            boolean samePlatform = platformId == null || !version.has("platformId")
                    || version.get("platformId").getAsString().equals(platformId);
            String number = version.get("versionNum").getAsString();
            if (samePlatform && compare(number, current) > 0
                    && (newest == null || compare(number, newest.get("versionNum").getAsString()) > 0)) {
                newest = version;
            }
        }
        JsonObject data = new JsonObject();
        data.add("vo", newest == null ? JsonNull.INSTANCE : newest.deepCopy());
        return BackendServer.ok(data);
    }

    /** Compares dotted version numbers ("12", "1.2.10") part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\D+");
        String[] right = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length && !left[i].isEmpty() ? Long.parseLong(left[i]) : 0;
            long r = i < right.length && !right[i].isEmpty() ? Long.parseLong(right[i]) : 0;
            if (l != r) {
                return Long.compare(l, r);
            }
        }
        return 0;
    }
}
