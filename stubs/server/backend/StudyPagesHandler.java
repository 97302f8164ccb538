/*
 * Part of the backend stand-in (see BackendServer): the study pages. Class chat groups
 * ("studyGroups": the classes whose memberIds hold the user), answered a page at a time as
 * {totalCount, list}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StudyPagesHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/study_communication_groups", StudyPagesHandler::studyGroups);
    }

    static JsonElement studyGroups(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject group : call.store.all("studyGroups")) {
            if (group.getAsJsonArray("memberIds").contains(user.get("id"))) {
                JsonObject row = group.deepCopy();
                row.remove("memberIds");
                row.addProperty("classStudentCount", group.getAsJsonArray("memberIds").size());
                mine.add(row);
            }
        }
        return BackendServer.ok(page(call, mine));
    }

    /** One page (pageNum from 1, pageSize rows) of items, with the count of all of them. */
    static JsonObject page(Call call, List<JsonObject> items) {
        int pageNum = number(call.param("pageNum"), 1);
        int pageSize = number(call.param("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < items.size() && i < pageNum * pageSize; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", items.size());
        data.add("list", list);
        return data;
    }

    private static int number(String text, int otherwise) {
        return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
    }
}
