/*
 * Part of the backend stand-in (see BackendServer): the app-version service. The version check
 * answers the newest stored version of the caller's platform above the versionNum it sends, or
 * none (data.vo null) when the store holds no newer one. A version whose downloadUrl is a path
 * ("/app/99.apk") is served here, on the file socket: its package, a zip that names the version, is built on request.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/version_update", UpdateHandler::versionUpdate);
        server.file("openAppApi", "/app/*", UpdateHandler::appPackage);
    }

    static JsonElement versionUpdate(Call call) throws IOException {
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
        JsonObject vo = newest == null ? null : newest.deepCopy();
        if (vo != null && vo.get("downloadUrl").getAsString().startsWith("/")) {
            vo.addProperty("downloadUrl", BackendServer.start().fileBaseUrl() + "/openAppApi" + vo.get("downloadUrl").getAsString());
        }
        data.add("vo", vo == null ? JsonNull.INSTANCE : vo);
        return BackendServer.ok(data);
    }

    /** The package of the stored version whose downloadUrl is /app/NAME, or 404. */
    static byte[] appPackage(Store store, List<String> args) throws IOException {
        JsonObject version = store.find("versions", "downloadUrl", "/app/" + args.get(0));
        if (version == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.get("versionNum").getAsString() + " " + version.get("versionName").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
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
