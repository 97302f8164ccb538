/*
 * Part of the backend stand-in (see BackendServer): the study pages. Class chat groups
 * ("studyGroups": the classes whose memberIds hold the user) and notices ("notices": the
 * platform's home notices, a project class's, an open course's), answered a page at a time as
 * {totalCount, list}, newest notice first. A project's notice marked "mandatory" is its mandatory
 * notice until the user has read it ("noticeReads": who read which notice).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StudyPagesHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/study_communication_groups", StudyPagesHandler::studyGroups);
        server.route("openAppApi", "/v1/notice_bulletin_from_first_page", call -> notices(call, "platformId"));
        server.route("openAppApi", "/v1/notice_bulletin", call -> notices(call, "projectId", "classId"));
        server.route("apiHost", "/open_class_notice_list", call -> notices(call, "courseId"));
        server.route("cnHost", "/project_mandatory_notice_url", StudyPagesHandler::mandatoryNotice);
        server.route("cnHost", "/project_read_records_url", StudyPagesHandler::readNotice);
    }

    private static boolean hasRead(Call call, JsonObject user, String noticeId) {
        for (JsonObject read : call.store.where("noticeReads", "noticeId", noticeId)) {
            if (read.get("userId").equals(user.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The project's mandatory notice that the user has not read yet; null data when there is none. */
    static JsonElement mandatoryNotice(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject notice : call.store.where("notices", "projectId", call.param("projectId"))) {
            if (notice.has("mandatory") && !hasRead(call, user, notice.get("id").getAsString())) {
                return BackendServer.ok(notice);
            }
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** Records that the user read a notice (once a notice). */
    static JsonElement readNotice(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String noticeId = call.param("noticeId");
        if (call.store.find("notices", "id", noticeId) == null) {
            return BackendServer.fail(404, "公告不存在");
        }
        if (!hasRead(call, user, noticeId)) {
            JsonObject read = new JsonObject();
            read.add("userId", user.get("id"));
            read.addProperty("noticeId", noticeId);
            call.store.add("noticeReads", read);
        }
        return BackendServer.ok(JsonNull.INSTANCE);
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

    /** The notices whose given fields all equal the request's, newest first. */
    static JsonElement notices(Call call, String... fields) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notice : call.store.all("notices")) {
            boolean same = true;
            for (String field : fields) {
                same &= notice.has(field) && notice.get(field).getAsString().equals(call.param(field));
            }
            if (same) {
                found.add(notice);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        return BackendServer.ok(page(call, found));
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
