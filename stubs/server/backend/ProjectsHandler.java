/*
 * Part of the backend stand-in (see BackendServer): training projects. "projects" are the
 * catalogue, "projectMembers" who joined which project (its class, audit state 0 waiting, 1
 * passed, 2 failed), "projectClasses" each project's classes, "projectStages" a project's stages
 * with their items (each card's userPercentage the member's own, as StageProgressHandler reads it), "exOrgs" the organisations whose projects the app may not open. A project's
 * state is read from its dates: 0 not begun, 1 going on, 2 ended.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProjectsHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/project_select", ProjectsHandler::myProjects);
        server.route("openAppApi", "/v1/project_select_first_page", ProjectsHandler::catalogue);
        server.route("xxApi", "/team_my_project_list", ProjectsHandler::teamProjects);
        server.route("openAppApi", "/v1/project_enroll_index_handle/*", ProjectsHandler::entrance);
        server.route("xxApi", "/joined_units_url", ProjectsHandler::joinedUnits);
        server.route("apiHost", "/ex_org_url", ProjectsHandler::exOrgs);
        server.route("openAppApi", "/v1/project_class_list", ProjectsHandler::classes);
        server.route("openAppApi", "/v1/project_class_join", ProjectsHandler::joinClass);
        server.route("openAppApi", "/v2/stage_list/*/class/*", ProjectsHandler::stages);
        server.route("openAppApi", "/v1/stage_list/*/segment/*/class/*", ProjectsHandler::stage);
        server.route("openAppApi", "/v1/train_project_list_url", ProjectsHandler::trainProjects);
    }

    static int state(JsonObject project) {
        long now = System.currentTimeMillis();
        if (now < project.get("startTime").getAsLong()) {
            return 0;
        }
        return now > project.get("endTime").getAsLong() ? 2 : 1;
    }

    /** The user's projects as list rows; state 0-2 keeps passed ones in that state, 3 the not passed. */
    static JsonElement myProjects(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String wanted = call.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : call.store.where("projectMembers", "userId", user.get("id").getAsString())) {
            JsonObject project = call.store.find("projects", "id", member.get("projectId").getAsString());
            boolean passed = member.get("auditState").getAsInt() == 1;
            int state = passed ? state(project) : 3;
            if (wanted == null || wanted.equals(String.valueOf(state))) {
                JsonObject row = row(project);
                row.addProperty("classId", member.get("classId").getAsLong());
                row.addProperty("auditState", member.get("auditState").getAsInt());
                row.addProperty("reason", member.get("reason").getAsString());
                row.addProperty("studyState", String.valueOf(state));
                rows.add(row);
            }
        }
        return BackendServer.ok(StudyPagesHandler.page(call, rows));
    }

    /** The published projects, in a state when one is asked for. */
    static JsonElement catalogue(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        String wanted = call.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : call.store.all("projects")) {
            if (wanted == null || wanted.equals(String.valueOf(state(project)))) {
                rows.add(row(project));
            }
        }
        return BackendServer.ok(StudyPagesHandler.page(call, rows));
    }

    private static JsonObject row(JsonObject project) {
        JsonObject row = project.deepCopy();
        row.addProperty("courseProjectId", project.get("id").getAsLong());
        return row;
    }

    /** The projects of the user's unit, in the team list's own shape and paging. */
    static JsonElement teamProjects(Call call) {
        JsonObject user = call.userOf("X-Grt-UserToken");
        if (user == null) {
            return BackendServer.refused();
        }
        String wanted = call.param("projectState");
        JsonArray data = new JsonArray();
        for (JsonObject project : call.store.where("projects", "orgId", user.has("unitId") ? user.get("unitId").getAsString() : null)) {
            int state = state(project);
            // the team list's progress codes: 0 going on, 1 not begun, 2 ended
            int progress = state == 1 ? 0 : state == 0 ? 1 : 2;
            if (wanted != null && !wanted.equals(String.valueOf(progress))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("projectId", project.get("id").getAsString());
            row.addProperty("projectName", project.get("name").getAsString());
            row.addProperty("orgName", project.get("orgName").getAsString());
            row.addProperty("orgId", project.get("orgId").getAsString());
            row.addProperty("projectStartTime", project.get("startTime").getAsLong());
            row.addProperty("projectEndTime", project.get("endTime").getAsLong());
            row.addProperty("logoImage", project.get("imagePath").getAsString());
            row.addProperty("projectYear", project.get("projectYear").getAsString());
            row.addProperty("faceTeachingEnableState", project.has("faceTeachingEnableState") ? project.get("faceTeachingEnableState").getAsInt() : 0);
            row.add("projectPublishState", code(project.get("publishState").getAsInt()));
            row.add("projectProgressState", code(progress));
            data.add(row);
        }
        JsonObject body = BackendServer.ok(data);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", String.valueOf(data.size()));
        body.add("page", page);
        return body;
    }

    /**
     * The published projects as training projects, a page at a time: categoryId, name (part of
     * it), enrollType (0 free, 1 paid: sold in the shop) and state (0 ended, 1 not begun, 2 going
     * on) filter; {data: rows, page: {pageSize, totalCount}}.
     */
    static JsonElement trainProjects(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        String category = call.param("categoryId");
        String name = call.param("name");
        String enrollType = call.param("enrollType");
        String wanted = call.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : call.store.where("projects", "publishState", "1")) {
            int state = state(project);
            String trainState = String.valueOf(state == 0 ? 1 : state == 1 ? 2 : 0);
            String paid = ProjectEnrollHandler.paid(call, project.get("id").getAsString()) ? "1" : "0";
            if ((category == null || project.has("categoryId") && category.equals(project.get("categoryId").getAsString()))
                    && (name == null || project.get("name").getAsString().contains(name))
                    && (enrollType == null || enrollType.equals(paid))
                    && (wanted == null || wanted.equals(trainState))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", project.get("id").getAsString());
                row.addProperty("name", project.get("name").getAsString());
                row.addProperty("orgName", project.get("orgName").getAsString());
                rows.add(row);
            }
        }
        JsonObject page = StudyPagesHandler.page(call, rows);
        JsonObject body = BackendServer.ok(page.get("list"));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageSize", call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize")));
        pageInfo.addProperty("totalCount", String.valueOf(rows.size()));
        body.add("page", pageInfo);
        return body;
    }

    private static JsonObject code(int value) {
        JsonObject code = new JsonObject();
        code.addProperty("code", value);
        return code;
    }

    /**
     * Where the user may go in a project: 6 deleted, 7 off the shelf, 9 not its student, 1 into
     * the project (with the class), 4 choose a class, 3 no class yet.
     */
    static JsonElement entrance(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String projectId = call.args.get(0);
        JsonObject project = call.store.find("projects", "id", projectId);
        JsonObject data = new JsonObject();
        int type;
        if (project == null) {
            type = 6;
        } else if (!"1".equals(project.get("publishState").getAsString())) {
            type = 7;
        } else {
            JsonObject member = member(call, user, projectId);
            data.addProperty("id", projectId);
            data.addProperty("name", project.get("name").getAsString());
            if (member == null) {
                type = 9;
            } else if (member.get("classId").getAsLong() > 0) {
                type = 1;
                data.addProperty("classId", member.get("classId").getAsString());
            } else {
                type = call.store.where("projectClasses", "projectId", projectId).isEmpty() ? 3 : 4;
            }
        }
        data.addProperty("type", type);
        return BackendServer.ok(data);
    }

    private static JsonObject member(Call call, JsonObject user, String projectId) {
        for (JsonObject member : call.store.where("projectMembers", "projectId", projectId)) {
            if (member.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return member;
            }
        }
        return null;
    }

    static JsonElement joinedUnits(Call call) {
        // The projects page sends its token as X-Grt-UserToken, the mine tab as u-token.
        JsonObject user = call.user() != null ? call.user() : call.userOf("X-Grt-UserToken");
        if (user == null) {
            return BackendServer.refused();
        }
        JsonArray data = new JsonArray();
        // a member who signed up in the app has joined no unit yet
        JsonObject unit = user.has("unitId") ? call.store.find("units", "id", user.get("unitId").getAsString()) : null;
        if (unit != null) {
            JsonObject row = new JsonObject();
            row.addProperty("unitId", unit.get("id").getAsString());
            row.addProperty("unitName", unit.get("name").getAsString());
            row.addProperty("rootSelId", unit.get("id").getAsString());
            MineTabHandler.addCategory(call.store, row, unit.get("id").getAsString());
            data.add(row);
        }
        return BackendServer.ok(data);
    }

    static JsonElement exOrgs(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject org : call.store.all("exOrgs")) {
            data.add(org.get("orgId").getAsString());
        }
        return BackendServer.ok(data);
    }

    /** A project's classes, a page at a time, in the class list's own shape. */
    static JsonElement classes(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        List<JsonObject> all = call.store.where("projectClasses", "projectId", String.valueOf(call.param("projectId")));
        JsonArray data = StudyPagesHandler.page(call, all).getAsJsonArray("list");
        JsonObject body = BackendServer.ok(data);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", String.valueOf(all.size()));
        body.add("page", page);
        body.add("extra", new JsonObject());
        return body;
    }

    /** Puts a member of the project into one of its classes. */
    static JsonElement joinClass(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String projectId = call.param("projectId");
        JsonObject member = member(call, user, projectId);
        JsonObject chosen = call.store.find("projectClasses", "id", call.param("classId"));
        if (member == null || chosen == null || !chosen.get("projectId").getAsString().equals(projectId)) {
            return BackendServer.fail(400, "不能加入该班级");
        }
        member.addProperty("classId", chosen.get("id").getAsLong());
        return BackendServer.ok(null);
    }

    /** The stages of a project that the user studies in the given class, with the project's study state. */
    static JsonElement stages(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject member = member(call, user, call.args.get(0));
        if (member == null || !member.get("classId").getAsString().equals(call.args.get(1))) {
            return BackendServer.fail(403, "您不是该班级学员");
        }
        JsonArray list = new JsonArray();
        for (JsonObject stage : call.store.where("projectStages", "projectId", call.args.get(0))) {
            list.add(cards(call.store, user, stage));
        }
        JsonObject data = new JsonObject();
        JsonObject project = call.store.find("projects", "id", call.args.get(0));
        data.addProperty("projectName", project.get("name").getAsString());
        data.addProperty("studyState", state(project));
        data.add("list", list);
        return BackendServer.ok(data);
    }

    /** The stage with each item card's userPercentage the member's own, as the item's page reads it (StageProgressHandler). */
    static JsonObject cards(Store store, JsonObject user, JsonObject stage) {
        JsonObject copy = stage.deepCopy();
        for (JsonElement card : copy.getAsJsonArray("examinationContentList")) {
            JsonObject item = store.find("stageItems", "id", card.getAsJsonObject().get("id").getAsString());
            if (item != null) {
                card.getAsJsonObject().add("userPercentage", StageProgressHandler.progress(store, item, user).get("userPercentage"));
            }
        }
        return copy;
    }

    /** One stage of a project, with its items. */
    static JsonElement stage(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        for (JsonObject stage : call.store.where("projectStages", "projectId", call.args.get(0))) {
            if (stage.get("segmentId").getAsString().equals(call.args.get(1))) {
                return BackendServer.ok(cards(call.store, call.user(), stage));
            }
        }
        return BackendServer.fail(404, "阶段不存在");
    }
}
