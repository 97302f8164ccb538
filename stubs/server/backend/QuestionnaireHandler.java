/*
 * Part of the backend stand-in (see BackendServer): the study tab's questionnaires
 * ("questionnaires": each names the users it is sent to, userIds, and those who answered it,
 * answeredBy). The list holds the asking user's questionnaires, filtered by isAnswer ("1" answered,
 * "0" not yet, absent all), a page at a time as {page: {totalCount}, data: [rows]}. A project's
 * prompt (itemId: the project) names the first of the project's questionnaires sent to the user,
 * with partakeState 1 when the user answered it, 0 when not yet; flag false when there is none. A
 * project's questionnaire list (the project in the path) holds those sent to the user, in the same
 * shape (state 1 not answered yet, 2 answered), a page at a time as {data: {totalCount, list}}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class QuestionnaireHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/org/questionnaire_list_url", QuestionnaireHandler::questionnaires);
        server.route("apiHost", "/project_questionnaire_url", QuestionnaireHandler::projectPrompt);
        server.route("apiHost", "/project_wjx_list_url/*", QuestionnaireHandler::projectList);
    }

    static JsonElement questionnaires(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String isAnswer = call.param("isAnswer");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject questionnaire : call.store.all("questionnaires")) {
            boolean answered = questionnaire.getAsJsonArray("answeredBy").contains(user.get("id"));
            if (questionnaire.getAsJsonArray("userIds").contains(user.get("id"))
                    && (isAnswer == null || isAnswer.equals(answered ? "1" : "0"))) {
                JsonObject row = questionnaire.deepCopy();
                row.remove("userIds");
                row.remove("answeredBy");
                mine.add(row);
            }
        }
        return paged(call, mine);
    }

    static JsonElement projectPrompt(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject data = new JsonObject();
        data.addProperty("flag", false);
        List<JsonObject> mine = projectQuestionnaires(call, user, call.param("itemId"));
        if (!mine.isEmpty()) {
            data.addProperty("flag", true);
            data.add("memWjxInfo", mine.get(0));
        }
        return BackendServer.ok(data);
    }

    static JsonElement projectList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> mine = projectQuestionnaires(call, user, call.args.get(0));
        return BackendServer.ok(StudyPagesHandler.page(call, mine));
    }

    /** The project's questionnaires sent to the user, as the prompt and the list show them. */
    private static List<JsonObject> projectQuestionnaires(Call call, JsonObject user, String projectId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject questionnaire : call.store.where("questionnaires", "projectId", projectId)) {
            if (questionnaire.getAsJsonArray("userIds").contains(user.get("id"))) {
                JsonObject info = new JsonObject();
                info.addProperty("name", questionnaire.get("questionnaireTitle").getAsString());
                info.addProperty("content", questionnaire.get("sourceFlag").getAsString());
                info.addProperty("url", "");
                boolean answered = questionnaire.getAsJsonArray("answeredBy").contains(user.get("id"));
                info.addProperty("partakeState", answered ? 1 : 0);
                info.addProperty("state", answered ? 2 : 1);
                info.addProperty("wjId", questionnaire.get("questionnaireId").getAsString());
                info.addProperty("types", questionnaire.get("type").getAsInt());
                info.addProperty("itemId", projectId);
                info.addProperty("scopeType", questionnaire.get("scopeType").getAsInt());
                info.addProperty("targetId", questionnaire.has("wiId") ? questionnaire.get("wiId").getAsString() : "");
                rows.add(info);
            }
        }
        return rows;
    }

    /** The rows of one page in "data", with "page": {totalCount} beside it. */
    static JsonObject paged(Call call, List<JsonObject> items) {
        JsonObject page = StudyPagesHandler.page(call, items);
        JsonObject body = BackendServer.ok(page.getAsJsonArray("list"));
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", String.valueOf(items.size()));
        body.add("page", info);
        return body;
    }
}
