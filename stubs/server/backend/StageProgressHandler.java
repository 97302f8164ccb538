/*
 * Part of the backend stand-in (see BackendServer): the member's progress in one assessment item
 * of a project stage ("stageItems": id, projectId, title, type, progressState and, for kinds
 * whose progress is not computed from other data, assessNumTimes / hours). Offline items count
 * the classes the member signed in to (OfflineHandler).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StageProgressHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/stage_detail/*/stage_detail_item/*", StageProgressHandler::progress);
    }

    static JsonElement progress(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject item = call.store.find("stageItems", "id", call.args.get(1));
        if (item == null || !item.get("projectId").getAsString().equals(call.args.get(0))) {
            return BackendServer.fail(404, "考核项不存在");
        }
        JsonObject progress = new JsonObject();
        progress.add("title", item.get("title"));
        progress.add("progressState", item.get("progressState"));
        progress.addProperty("checkAssessment", item.has("checkAssessment") ? item.get("checkAssessment").getAsInt() : 0);
        if (!call.store.where("offlineClasses", "itemId", item.get("id").getAsString()).isEmpty()) {
            OfflineHandler.offlineProgress(call.store, item, user, progress);
        } else {
            progress.addProperty("assessNumTimes", item.has("assessNumTimes") ? item.get("assessNumTimes").getAsString() : "0");
            progress.addProperty("userFinishNum", "0");
            progress.addProperty("userHour", "0");
            progress.addProperty("userPercentage", 0);
        }
        JsonObject data = new JsonObject();
        data.add("data", progress);
        return BackendServer.ok(data);
    }
}
