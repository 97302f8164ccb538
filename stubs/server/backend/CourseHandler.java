/*
 * Part of the backend stand-in (see BackendServer): course study. Lesson articles
 * ("lessonArticles": articles filed under a course class and tagged with keywords) are answered a
 * page at a time to the course screens' article tab. The elective courses of a stage segment
 * ("electiveCourses") are listed with whether the user may still choose each, and the ones the
 * user chooses are kept ("electiveChoices").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CourseHandler {
    static void register(BackendServer server) {
        // The app reads this path as a whole URL (no host before it), so it sits at the root.
        server.route("lesson_article_list", "", CourseHandler::lessonArticles);
        server.route("openAppApi", "/v1/selective_course_list", CourseHandler::electiveCourses);
        server.route("openAppApi", "/v1/selective_add_course", CourseHandler::chooseElectives);
    }

    /** The user's chosen course ids in a segment. */
    private static List<String> chosen(Call call, JsonObject user, String segmentId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject choice : call.store.where("electiveChoices", "segmentId", segmentId)) {
            if (choice.get("userId").equals(user.get("id"))) {
                ids.add(choice.get("courseId").getAsString());
            }
        }
        return ids;
    }

    /**
     * The segment's elective courses; one already chosen can't be chosen again (chkMsg "1"), one
     * taken off the shelf can't be chosen (chkMsg "3"). courseTime: minutes already chosen.
     */
    static JsonElement electiveCourses(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<String> chosen = chosen(call, user, call.param("segmentId"));
        JsonArray list = new JsonArray();
        int chosenSeconds = 0;
        for (JsonObject course : call.store.where("electiveCourses", "segmentId", call.param("segmentId"))) {
            JsonObject row = course.deepCopy();
            int seconds = course.get("duration").getAsInt();
            row.addProperty("durationTxt", seconds / 60 + "分钟");
            String reason = chosen.contains(course.get("id").getAsString()) ? "1" : course.get("shelf").getAsInt() == 0 ? "3" : null;
            row.addProperty("chkState", reason == null);
            row.addProperty("chkMsg", reason);
            chosenSeconds += "1".equals(reason) ? seconds : 0;
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("courseTime", String.valueOf(chosenSeconds / 60));
        return BackendServer.ok(data);
    }

    /** Keeps the chosen courses ("courseIds", comma-separated); all must still be choosable. */
    static JsonElement chooseElectives(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String segmentId = call.param("segmentId");
        List<String> chosen = chosen(call, user, segmentId);
        List<String> ids = Arrays.asList(call.param("courseIds").split(","));
        for (String id : ids) {
            JsonObject course = call.store.find("electiveCourses", "id", id);
            if (course == null || !course.get("segmentId").getAsString().equals(segmentId)
                    || course.get("shelf").getAsInt() == 0 || chosen.contains(id)) {
                return BackendServer.fail(1, "课程不可选");
            }
        }
        for (String id : ids) {
            JsonObject choice = new JsonObject();
            choice.add("userId", user.get("id"));
            choice.addProperty("segmentId", segmentId);
            choice.addProperty("courseId", id);
            call.store.add("electiveChoices", choice);
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /**
     * The articles of class "classids" that carry any of the comma-separated "keywords", newest
     * first, one page ("page" from 1, "pagenum" rows) with the page and row counts beside it.
     */
    static JsonElement lessonArticles(Call call) {
        List<String> keywords = Arrays.asList(String.valueOf(call.param("keywords")).split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : call.store.where("lessonArticles", "classid", call.param("classids"))) {
            for (JsonElement keyword : article.getAsJsonArray("keywords")) {
                if (keywords.contains(keyword.getAsString())) {
                    found.add(article);
                    break;
                }
            }
        }
        found.sort((a, b) -> b.get("newstime").getAsString().compareTo(a.get("newstime").getAsString()));
        int size = Math.max(1, Integer.parseInt(call.param("pagenum")));
        int page = Math.max(1, Integer.parseInt(call.param("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("keywords");
            list.add(row);
        }
        JsonObject body = BackendServer.ok(JsonNull.INSTANCE);
        body.addProperty("totalpage", (found.size() + size - 1) / size);
        body.addProperty("total", found.size());
        body.add("list", list);
        return body;
    }
}
