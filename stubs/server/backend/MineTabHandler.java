/*
 * Part of the backend stand-in (see BackendServer): what the mine tab asks about the learner's
 * unit and messages. A learner is in the unit of their account ("users".unitId); a unit category
 * ("unitCategories": unitId, categoryId and the party and teaching switches) says which services
 * the unit offers; "systemMessages" are the learner's notices (readFlag 1 unread, 0 read). The help
 * centre's chat asks the API base itself for the learner's organisation: the unit's name.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class MineTabHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/exist_in_unit_url", MineTabHandler::existInUnit);
        server.route("xxApi", "/party_function_url", call -> switches(call, "commyDuesEnableState", "commyLifeEnableState"));
        server.route("xxApi", "/teaching_activities_function_url", call -> switches(call, "teachingActivitiesEnableState"));
        server.route("xxApi", "/system_message_no_read_url", MineTabHandler::unreadCount);
        server.route("xxApi", "/system_message_list_url", MineTabHandler::messages);
        server.route("wwwHost", "/system_message_readed_url", MineTabHandler::markRead);
        server.route("apiHost", "/", MineTabHandler::organisation);
    }

    static JsonElement organisation(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject unit = user.has("unitId") ? call.store.find("units", "id", user.get("unitId").getAsString()) : null;
        JsonObject data = new JsonObject();
        data.addProperty("org", unit == null ? "" : unit.get("name").getAsString());
        return BackendServer.ok(data);
    }

    /** The unit's category id and domain, added to a joined-unit row. */
    static void addCategory(Store store, JsonObject row, String unitId) {
        JsonObject category = store.find("unitCategories", "unitId", unitId);
        if (category != null) {
            row.addProperty("categoryId", category.get("categoryId").getAsString());
            row.addProperty("domain", category.get("domain").getAsString());
        }
    }

    static JsonElement existInUnit(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        return BackendServer.ok(new JsonPrimitive(
                user.has("unitId") && user.get("unitId").getAsString().equals(call.param("unitId"))));
    }

    /** The named switches (1 on, 0 off) of the category asked for. */
    static JsonElement switches(Call call, String... names) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject category = call.store.find("unitCategories", "categoryId", String.valueOf(call.param("categoryId")));
        if (category == null) {
            return BackendServer.fail(1, "单位类型不存在");
        }
        JsonObject data = new JsonObject();
        for (String name : names) {
            data.addProperty(name, category.get(name).getAsInt());
        }
        return BackendServer.ok(data);
    }

    private static List<JsonObject> mine(Call call, JsonObject user) {
        List<JsonObject> list = new ArrayList<>(call.store.where("systemMessages", "userId", user.get("id").getAsString()));
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return list;
    }

    static JsonElement unreadCount(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        int count = 0;
        for (JsonObject message : mine(call, user)) {
            count += message.get("readFlag").getAsInt() == 1 ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return BackendServer.ok(data);
    }

    /** The user's messages, newest first, a page at a time (pageNum from 1). */
    static JsonElement messages(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> all = mine(call, user);
        int size = Integer.parseInt(call.param("pageSize"));
        int from = Math.min(all.size(), Math.max(0, Integer.parseInt(call.param("pageNum")) - 1) * size);
        JsonArray rows = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(rows::add);
        JsonObject body = BackendServer.ok(rows);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", String.valueOf(all.size()));
        body.add("page", page);
        return body;
    }

    static JsonElement markRead(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject message = call.store.find("systemMessages", "id", String.valueOf(call.param("msgId")));
        if (message == null || !message.get("userId").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail(1, "消息不存在");
        }
        message.addProperty("readFlag", 0);
        return BackendServer.ok(null);
    }
}
