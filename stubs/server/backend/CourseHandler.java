/*
 * Part of the backend stand-in (see BackendServer): course study. Lesson articles
 * ("lessonArticles": articles filed under a course class and tagged with keywords) are answered a
 * page at a time to the course screens' article tab.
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
