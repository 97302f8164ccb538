/*
 * Part of the backend stand-in (see BackendServer): the face check before a sign-in or an exam
 * (FaceRecognizedUtils). A signed-in user gets a face-check token for the work (bizId) of the
 * project (workId), kept in "faceChecks"; the check itself is Alibaba's service, whose SDK
 * stand-in ends unfinished, so no check is ever passed.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class FaceCheckHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/face_recognized_token_url", FaceCheckHandler::token);
    }

    static JsonElement token(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject faceCheck = new JsonObject();
        faceCheck.addProperty("verifyToke", UUID.randomUUID().toString());
        faceCheck.add("userId", user.get("id"));
        faceCheck.addProperty("bizId", call.param("bizId"));
        faceCheck.addProperty("workId", call.param("workId"));
        faceCheck.addProperty("passed", false);
        call.store.add("faceChecks", faceCheck);
        JsonObject data = new JsonObject();
        data.add("verifyToke", faceCheck.get("verifyToke"));
        return BackendServer.ok(data);
    }
}
