/*
 * Part of the backend stand-in (see BackendServer): choose-study enrollment. "chooseProjects" are
 * the projects open for choosing, "chooseSubItems" the sub-items of each that a user signs up for
 * (with their sign-up period and seats), "chooseSignups" who signed up for which sub-item and its
 * audit state (1 auditing, 2 passed, 3 failed). A sub-item the user signed up for offers its
 * cancelling (meProjectState 6); the project's page asks where the user's sign-up stands.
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
        server.route("xxApi", "/project_signup_config_url/*", ChooseStudyHandler::signupConfig);
        server.route("xxApi", "/choose_train_prop_url/*", ChooseStudyHandler::trainProps);
        server.route("xxApi", "/choose_sign_up", ChooseStudyHandler::signUp);
        server.route("xxApi", "/choose_sign_up_non_platform_students", ChooseStudyHandler::signUp);
        server.route("xxApi", "/choose_signup_cancel_url", ChooseStudyHandler::cancelSignUp);
        server.route("xxApi", "/org_or_student_url/*", ChooseStudyHandler::signUpState);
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
                    row.addProperty("meProjectState", 6);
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

    /**
     * The enrollment form a project asks for: its fields; the user's unit comes from their record,
     * unless the project says belongsToEnt false: then the learner picks it.
     */
    static JsonElement signupConfig(Call call) {
        JsonObject project = call.store.find("chooseProjects", "projectId", call.args.get(0));
        if (project == null) {
            return BackendServer.fail(404, "项目不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("requiredFields", project.has("requiredFields") ? project.get("requiredFields").getAsString() : "");
        info.addProperty("requiredBusinessFields", "");
        JsonObject data = new JsonObject();
        data.addProperty("belongsToEnt", !project.has("belongsToEnt") || project.get("belongsToEnt").getAsBoolean());
        data.add("info", info);
        return BackendServer.ok(data);
    }

    /** The training roles (type 1) or subjects (2) of a project; none are set up here. */
    static JsonElement trainProps(Call call) {
        JsonObject body = BackendServer.ok(new JsonArray());
        body.addProperty("type", Integer.parseInt(String.valueOf(call.param("type"))));
        return body;
    }

    /** Signs the user up for a sub-item with the form's fields, while it has seats and they are not in it yet. */
    static JsonElement signUp(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String subid = String.valueOf(call.param("subid"));
        JsonObject item = call.store.find("chooseSubItems", "subid", subid);
        if (item == null) {
            return BackendServer.fail(404, "报名项目不存在");
        }
        List<JsonObject> signups = call.store.where("chooseSignups", "subid", subid);
        for (JsonObject signup : signups) {
            if (signup.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return BackendServer.fail(400, "您已报名该项目");
            }
        }
        if (signups.size() >= item.get("maxCount").getAsInt()) {
            return BackendServer.fail(400, "报名人数已满");
        }
        JsonObject signup = new JsonObject();
        signup.addProperty("userId", user.get("id").getAsLong());
        signup.addProperty("subid", subid);
        signup.addProperty("checkState", 1);
        for (String field : new String[]{"realname", "gender", "idCard", "dob", "degree", "diploma", "nation",
                "politicalStatus", "email", "postalAddress", "duties", "rank", "businessDict"}) {
            if (call.param(field) != null) {
                signup.addProperty(field, call.param(field));
            }
        }
        call.store.add("chooseSignups", signup);
        return BackendServer.ok(null);
    }

    /** Withdraws the user's sign-up for the sub-item subid. */
    static JsonElement cancelSignUp(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject signup : call.store.where("chooseSignups", "subid", String.valueOf(call.param("subid")))) {
            if (signup.get("userId").getAsString().equals(user.get("id").getAsString())) {
                call.store.remove("chooseSignups", signup);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.fail(400, "您未报名该项目");
    }

    /**
     * Signing up is offered (optional 3) while the project of the path is open; the user's audit
     * state is that of their sign-up for one of its sub-items (0 none), signState 1 once it passed.
     */
    static JsonElement signUpState(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject project = call.store.find("chooseProjects", "projectId", call.args.get(0));
        if (project == null) {
            return BackendServer.fail(404, "项目不存在");
        }
        int checkState = 0;
        for (JsonObject item : call.store.where("chooseSubItems", "projectId", call.args.get(0))) {
            for (JsonObject signup : call.store.where("chooseSignups", "subid", item.get("subid").getAsString())) {
                if (signup.get("userId").getAsString().equals(user.get("id").getAsString())) {
                    checkState = signup.get("checkState").getAsInt();
                }
            }
        }
        JsonObject info = new JsonObject();
        JsonArray optional = new JsonArray();
        if (project.get("projectState").getAsInt() == 1) {
            optional.add(3);
        }
        info.add("optional", optional);
        JsonObject userCheckInfo = new JsonObject();
        userCheckInfo.addProperty("checkState", checkState);
        userCheckInfo.addProperty("signState", checkState == 2 ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("userCheckInfo", userCheckInfo);
        return BackendServer.ok(data);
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
