/*
 * Part of the backend stand-in (see BackendServer): study cards ("studyCards"), each opening one
 * project; binding one gives it to the user, once, and makes them a member of the project.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StudyCardHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/bind_study_card_url", StudyCardHandler::bind);
    }

    static JsonElement bind(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject card = call.store.find("studyCards", "cardNo", String.valueOf(call.param("cardNo")).trim());
        if (card == null) {
            return BackendServer.fail(400, "学习卡号不存在");
        }
        if (card.has("boundBy") && !card.get("boundBy").isJsonNull()
                && !card.get("boundBy").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail(400, "该学习卡已被绑定");
        }
        card.addProperty("boundBy", user.get("id").getAsString());
        String projectId = card.get("projectId").getAsString();
        boolean member = false;
        for (JsonObject each : call.store.where("projectMembers", "projectId", projectId)) {
            member |= each.get("userId").getAsString().equals(user.get("id").getAsString());
        }
        if (!member) {
            JsonObject joined = new JsonObject();
            joined.add("userId", user.get("id"));
            joined.addProperty("projectId", Long.parseLong(projectId));
            joined.addProperty("classId", 0);
            joined.addProperty("auditState", 1);
            joined.addProperty("reason", "");
            call.store.add("projectMembers", joined);
        }
        JsonObject data = new JsonObject();
        data.addProperty("projectId", card.get("projectId").getAsString());
        return BackendServer.ok(data);
    }
}
