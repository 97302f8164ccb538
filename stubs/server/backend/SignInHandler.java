/*
 * Part of the backend stand-in (see BackendServer): the daily sign-in to a project. "signInSettings"
 * names the projects whose sign-in is on, with its rule (projectSignInFlag 1, or 2 after a face
 * check; punchRule); each sign-in is one of "projectSignIns" (the user, the project, the day as
 * "yyyy-M-d", the work of a face-checked sign-in), one a day. The record lists
 * a month's days ("yyyy-M" or "yyyy-MM"; every day without one) for the app's calendar.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class SignInHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/project_sign_in_url", SignInHandler::signIn);
        server.route("apiHost", "/project_sign_in_record_url", SignInHandler::record);
        server.route("apiHost", "/project_sign_in_rule_url", SignInHandler::rule);
    }

    /** The project's sign-in rule; refused for a project whose sign-in is off. */
    static JsonElement rule(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject setting = call.store.find("signInSettings", "projectId", String.valueOf(call.param("projectId")));
        return setting == null ? BackendServer.fail(3020, "项目未开启签到") : BackendServer.ok(setting);
    }

    private static boolean isUsers(JsonObject signIn, JsonObject user, String projectId) {
        return signIn.get("userId").equals(user.get("id")) && signIn.get("projectId").getAsString().equals(projectId);
    }

    static JsonElement signIn(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String projectId = call.param("projectId");
        if (call.store.find("signInSettings", "projectId", String.valueOf(projectId)) == null) {
            return BackendServer.fail(3020, "项目未开启签到");
        }
        LocalDate today = LocalDate.now();
        String day = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        for (JsonObject signIn : call.store.where("projectSignIns", "punchTime", day)) {
            if (isUsers(signIn, user, projectId)) {
                return BackendServer.fail(3021, "今日已签到");
            }
        }
        JsonObject signIn = new JsonObject();
        signIn.add("userId", user.get("id"));
        signIn.addProperty("projectId", projectId);
        signIn.addProperty("punchTime", day);
        if (call.param("workId") != null) {
            signIn.addProperty("workId", call.param("workId"));
        }
        call.store.add("projectSignIns", signIn);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    static JsonElement record(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String month = call.param("month");
        JsonArray punch = new JsonArray();
        for (JsonObject signIn : call.store.all("projectSignIns")) {
            String[] day = signIn.get("punchTime").getAsString().split("-");
            String[] asked = month == null ? day : month.split("-");
            if (isUsers(signIn, user, call.param("projectId")) && Integer.parseInt(asked[0]) == Integer.parseInt(day[0])
                    && Integer.parseInt(asked[1]) == Integer.parseInt(day[1])) {
                JsonObject row = new JsonObject();
                row.add("punchTime", signIn.get("punchTime"));
                punch.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("punch", punch);
        return BackendServer.ok(data);
    }
}
