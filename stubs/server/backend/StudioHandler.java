/*
 * Part of the backend stand-in (see BackendServer): studios ("studios": name, category, createTime,
 * the users who liked it, likedBy, whether it is open to visits, openState, and whether its page
 * is its own, portalDomainType 0, or an outside site, 1 with portalDomainUrl), the users' studio
 * memberships ("studioMembers": state 1 applying, 2 joined, 3 refused) and the category lists of
 * the list screens ("categories": each with the type of list it serves, 4 for studios).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StudioHandler {
    static void register(BackendServer server) {
        server.route("orgHost", "/org/open_studio_list", StudioHandler::openStudios);
        server.route("orgHost", "/org/thumbs_up", StudioHandler::like);
        server.route("orgHost", "/org/studio_verification/*", StudioHandler::verify);
        server.route("openAppApi", "/v1/my_studio_list", StudioHandler::myStudios);
        server.route("openApi", "/teacher/v1/category", StudioHandler::categories);
    }

    /**
     * Open studios, a page at a time: orderBy 0 the most liked first, 1 the newest first; categoryId
     * and insName (part of the name) filter. studentLikeState is 1 while the user may still like one.
     */
    static JsonElement openStudios(Call call) {
        JsonObject user = call.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject studio : call.store.all("studios")) {
            String categoryId = call.param("categoryId");
            String name = call.param("insName");
            if ((categoryId == null || categoryId.equals(studio.get("categoryId").getAsString()))
                    && (name == null || studio.get("insName").getAsString().contains(name))) {
                found.add(studio);
            }
        }
        found.sort("1".equals(call.param("orderBy"))
                ? Comparator.comparingLong((JsonObject s) -> s.get("createTime").getAsLong()).reversed()
                : Comparator.comparingInt((JsonObject s) -> s.getAsJsonArray("likedBy").size()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject studio : found) {
            JsonObject row = new JsonObject();
            row.add("id", studio.get("id"));
            row.add("insName", studio.get("insName"));
            row.add("logoPath", studio.get("logoPath"));
            row.addProperty("praiseNum", studio.getAsJsonArray("likedBy").size());
            row.addProperty("studentLikeState", user != null && studio.getAsJsonArray("likedBy").contains(user.get("id")) ? 0 : 1);
            row.addProperty("studentNum", call.store.where("studioMembers", "studioId", studio.get("id").getAsString()).size());
            row.add("portalDomainType", studio.get("portalDomainType"));
            row.add("portalDomainUrl", studio.get("portalDomainUrl"));
            rows.add(row);
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    /** The user likes the studio orgId once; the answer is its count of likes. */
    static JsonElement like(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject studio = call.store.find("studios", "id", call.param("orgId"));
        if (studio == null) {
            return BackendServer.fail(404, "工作室不存在");
        }
        if (studio.getAsJsonArray("likedBy").contains(user.get("id"))) {
            return BackendServer.fail(409, "您已经点过赞了");
        }
        studio.getAsJsonArray("likedBy").add(user.get("id"));
        JsonObject data = new JsonObject();
        data.addProperty("size", studio.getAsJsonArray("likedBy").size());
        return BackendServer.ok(data);
    }

    /** Whether the studio's page may be visited: it must exist and be open (a refusal comes with HTTP 403). */
    static JsonElement verify(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject studio = call.store.find("studios", "id", call.args.get(0));
        if (studio == null) {
            return BackendServer.failWithStatus(404, 404, "工作室不存在");
        }
        if (studio.get("openState").getAsInt() != 1) {
            return BackendServer.failWithStatus(403, 403, "该工作室暂未开放");
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The user's studios whose membership state is checkStuState, newest application first. */
    static JsonElement myStudios(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : call.store.where("studioMembers", "userId", user.get("id").getAsString())) {
            if (member.get("state").getAsString().equals(call.param("checkStuState"))) {
                JsonObject studio = call.store.find("studios", "id", member.get("studioId").getAsString());
                JsonObject row = new JsonObject();
                row.add("id", studio.get("id"));
                row.add("insName", studio.get("insName"));
                row.add("logoPath", studio.get("logoPath"));
                row.add("state", member.get("state"));
                row.add("applyTime", member.get("applyTime"));
                row.add("joinTime", member.get("joinTime"));
                row.add("portalDomainType", studio.get("portalDomainType"));
                row.add("portalDomainUrl", studio.get("portalDomainUrl"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("applyTime").getAsLong()).reversed());
        return QuestionnaireHandler.paged(call, rows);
    }

    /** The categories of one kind of list (type). */
    static JsonElement categories(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject category : call.store.where("categories", "type", call.param("type"))) {
            JsonObject row = category.deepCopy();
            row.remove("type");
            list.add(row);
        }
        return BackendServer.ok(list);
    }
}
