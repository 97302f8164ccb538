/*
 * Part of the backend stand-in (see BackendServer): the user's to-dos ("todos": each with its
 * userId, content, createTime, readFlag 1 unread / 0 read, the screen it opens, urlName, and that
 * screen's parameters as JSON, hyperlink). The pop-up gets the newest unread one (data null when
 * none); the list is newest first, a page at a time from pageNum 0, as {page: {pageSize,
 * totalCount}, data: [rows]}; marking one read (msgId) stores readFlag 0.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TodoHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/todo_thing_url", TodoHandler::newestUnread);
        server.route("xxApi", "/todo_list_url", TodoHandler::list);
        server.route("xxApi", "/todo_list_readed_url", TodoHandler::markRead);
    }

    private static List<JsonObject> mine(Call call, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>(call.store.where("todos", "userId", user.get("id").getAsString()));
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return mine;
    }

    private static JsonObject row(JsonObject todo) {
        JsonObject row = todo.deepCopy();
        row.remove("userId");
        return row;
    }

    static JsonElement newestUnread(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject todo : mine(call, user)) {
            if (todo.get("readFlag").getAsInt() == 1) {
                return BackendServer.ok(row(todo));
            }
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    static JsonElement list(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> mine = mine(call, user);
        int pageNum = Integer.parseInt(call.param("pageNum"));
        int pageSize = Integer.parseInt(call.param("pageSize"));
        JsonArray rows = new JsonArray();
        for (int i = pageNum * pageSize; i < mine.size() && i < (pageNum + 1) * pageSize; i++) {
            rows.add(row(mine.get(i)));
        }
        JsonObject body = BackendServer.ok(rows);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", String.valueOf(mine.size()));
        body.add("page", page);
        return body;
    }

    static JsonElement markRead(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject todo : mine(call, user)) {
            if (todo.get("id").getAsString().equals(call.param("msgId"))) {
                todo.addProperty("readFlag", 0);
                return BackendServer.ok(JsonNull.INSTANCE);
            }
        }
        return BackendServer.fail(404, "没有这条待办");
    }
}
