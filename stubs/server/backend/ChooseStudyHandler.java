/*
 * Part of the backend stand-in (see BackendServer): choose-study enrollment. "chooseProjects" are
 * the projects open for choosing, "chooseSubItems" the sub-items of each that a user signs up for
 * (with their sign-up period and seats), "chooseSignups" who signed up for which sub-item and its
 * audit state (1 auditing, 2 passed, 3 failed).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ChooseStudyHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/choose_study_enroll_list_url", ChooseStudyHandler::projects);
        server.route("xxApi", "/choose_project_enroll_list_url", ChooseStudyHandler::subItems);
    }

    /** The open projects, by name part and year when asked, a page at a time. */
    static JsonElement projects(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        String name = call.param("projectName");
        String year = call.param("projectYear");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : call.store.all("chooseProjects")) {
            boolean nameMatches = name == null || project.get("projectName").getAsString().contains(name);
            boolean yearMatches = year == null || project.get("projectYear").getAsString().equals(year);
            if (nameMatches && yearMatches) {
                found.add(project);
            }
        }
        return paged(call, found);
    }

    /** A project's sub-items with the user's own sign-up state and the seats taken. */
    static JsonElement subItems(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : call.store.where("chooseSubItems", "projectId", String.valueOf(call.param("projectId")))) {
            JsonObject row = item.deepCopy();
            List<JsonObject> signups = call.store.where("chooseSignups", "subid", item.get("subid").getAsString());
            row.addProperty("realUserCount", signups.size());
            row.addProperty("haveSignup", 0);
            for (JsonObject signup : signups) {
                if (signup.get("userId").getAsString().equals(user.get("id").getAsString())) {
                    row.addProperty("haveSignup", 1);
                    row.addProperty("checkState", signup.get("checkState").getAsInt());
                }
            }
            boolean full = signups.size() >= item.get("maxCount").getAsInt();
            row.addProperty("failType", full ? 1 : 0);
            rows.add(row);
        }
        JsonObject body = paged(call, rows);
        JsonObject extra = new JsonObject();
        extra.addProperty("ct", System.currentTimeMillis());
        extra.addProperty("enable", 1);
        body.add("extra", extra);
        return body;
    }

    private static JsonObject paged(Call call, List<JsonObject> items) {
        JsonArray data = StudyPagesHandler.page(call, items).getAsJsonArray("list");
        JsonObject body = BackendServer.ok(data);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", data.size());
        page.addProperty("totalCount", String.valueOf(items.size()));
        body.add("page", page);
        return body;
    }
}
