/*
 * Part of the backend stand-in (see BackendServer): joining units. A unit is found by its code
 * ("unitCodes": code, unitId; the name comes from "units"), or the units are listed by a part of
 * their name for the enrollment form to choose from; a learner's request to join one is
 * stored in "unitApplications" (applyId, userId, unitId, unitName), listed a page at a time and
 * deleted by its id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class UnitsHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/unit_info_url", UnitsHandler::unitByCode);
        server.route("xxApi", "/apply_join_unit_url", UnitsHandler::apply);
        server.route("xxApi", "/join_unit_record_url", UnitsHandler::applications);
        server.route("xxApi", "/delete_join_unit_record_url/*", UnitsHandler::deleteApplication);
    }

    static JsonElement unitByCode(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        if (call.param("unitCode") == null) {
            return unitsNamed(call, call.param("unitName") == null ? "" : call.param("unitName"));
        }
        JsonObject code = call.store.find("unitCodes", "code", call.param("unitCode"));
        JsonObject unit = code == null ? null : call.store.find("units", "id", code.get("unitId").getAsString());
        if (unit == null) {
            return BackendServer.fail(1, "单位编码不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("unitId", unit.get("id").getAsString());
        data.addProperty("unitName", unit.get("name").getAsString());
        return BackendServer.ok(data);
    }

    /** The units whose name holds the given part, as {id, partName} rows with their count. */
    private static JsonElement unitsNamed(Call call, String part) {
        JsonArray rows = new JsonArray();
        for (JsonObject unit : call.store.all("units")) {
            if (unit.get("name").getAsString().contains(part)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", unit.get("id").getAsString());
                row.addProperty("partName", unit.get("name").getAsString());
                rows.add(row);
            }
        }
        JsonObject body = BackendServer.ok(rows);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", rows.size());
        page.addProperty("totalCount", String.valueOf(rows.size()));
        body.add("page", page);
        return body;
    }

    static JsonElement apply(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject unit = call.store.find("units", "id", call.param("unitId"));
        if (unit == null) {
            return BackendServer.fail(1, "单位不存在");
        }
        for (JsonObject application : mine(call, user)) {
            if (application.get("unitId").getAsString().equals(unit.get("id").getAsString())) {
                return BackendServer.fail(1, "已申请加入该单位，请等待审核");
            }
        }
        JsonObject application = new JsonObject();
        application.addProperty("userId", user.get("id").getAsString());
        application.addProperty("unitId", unit.get("id").getAsString());
        application.addProperty("unitName", unit.get("name").getAsString());
        call.store.add("unitApplications", application);
        application.addProperty("applyId", application.get("id").getAsString());
        return BackendServer.ok(null);
    }

    static JsonElement applications(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> all = mine(call, user);
        int size = Integer.parseInt(call.param("pageSize"));
        int from = Math.min(all.size(), (Integer.parseInt(call.param("pageNum")) - 1) * size);
        JsonArray rows = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(rows::add);
        JsonObject body = BackendServer.ok(rows);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", String.valueOf(all.size()));
        body.add("page", page);
        return body;
    }

    static JsonElement deleteApplication(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject application = call.store.find("unitApplications", "applyId", call.args.get(0));
        if (application == null || !application.get("userId").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail(1, "申请记录不存在");
        }
        call.store.remove("unitApplications", application);
        return BackendServer.ok(null);
    }

    private static List<JsonObject> mine(Call call, JsonObject user) {
        return call.store.where("unitApplications", "userId", user.get("id").getAsString());
    }
}
