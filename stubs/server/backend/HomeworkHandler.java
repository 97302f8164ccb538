/*
 * Part of the backend stand-in (see BackendServer): a project item's homework, journal and
 * discussion. Homework ("homeworks": one row per member and item with its submission state),
 * answered a page at a time as {totalCount, list}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeworkHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/homework_list", HomeworkHandler::homeworks);
    }

    /** The member's homework of one item (itemId), in stored order. */
    static JsonElement homeworks(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject homework : call.store.where("homeworks", "itemId", call.param("itemId"))) {
            if (homework.get("memberId").equals(user.get("id"))) {
                mine.add(homework);
            }
        }
        return BackendServer.ok(StudyPagesHandler.page(call, mine));
    }
}
