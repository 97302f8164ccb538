/*
 * Part of the backend stand-in (see BackendServer): real-name certification. The check takes a
 * name and an 18-character ID number for the u-token's user (refused when the user or the ID is
 * already certified); a face-check token is then issued for them ("faceChecks"). The face check
 * itself is Alibaba's service, which can't be had here (its SDK stand-in ends unfinished), so no
 * stored check has passed and the state update answers that the certification did not pass.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

final class CertificationHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/org/certification_state_check_url", CertificationHandler::check);
        server.route("apiHost", "/org/ali_auth_token_url", CertificationHandler::faceCheckToken);
        server.route("apiHost", "/org/update_certification_state_url", CertificationHandler::updateState);
    }

    static JsonElement check(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String idCard = call.param("idCard");
        if (user.has("attestState") && user.get("attestState").getAsInt() == 1) {
            return BackendServer.fail(1005, "该账户已实名认证，无法再次实名认证");
        }
        JsonObject holder = call.store.find("users", "idCard", idCard);
        if (holder != null && holder.has("attestState") && holder.get("attestState").getAsInt() == 1) {
            return BackendServer.fail(1006, "该身份证号已实名认证，不可再次认证");
        }
        if (call.param("name") == null || call.param("name").isEmpty() || idCard == null || idCard.length() != 18) {
            return BackendServer.fail(1001, "姓名或身份证号有误");
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    static JsonElement faceCheckToken(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject faceCheck = new JsonObject();
        faceCheck.addProperty("verifyToke", UUID.randomUUID().toString());
        faceCheck.add("userId", user.get("id"));
        faceCheck.addProperty("name", call.param("name"));
        faceCheck.addProperty("idCard", call.param("idCard"));
        faceCheck.addProperty("passed", false);
        call.store.add("faceChecks", faceCheck);
        JsonObject data = new JsonObject();
        data.add("verifyToke", faceCheck.get("verifyToke"));
        return BackendServer.ok(data);
    }

    /** Certifies the user when a face check of theirs for this ID number has passed. */
    static JsonElement updateState(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject faceCheck : call.store.where("faceChecks", "idCard", call.param("idCard"))) {
            if (faceCheck.get("userId").equals(user.get("id")) && faceCheck.get("passed").getAsBoolean()) {
                user.addProperty("realName", call.param("name"));
                user.addProperty("idCard", call.param("idCard"));
                user.addProperty("attestState", 1);
                return BackendServer.ok(JsonNull.INSTANCE);
            }
        }
        return BackendServer.fail(1009, "实名认证未通过");
    }
}
