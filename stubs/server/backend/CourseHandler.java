/*
 * Part of the backend stand-in (see BackendServer): course study. Lesson articles
 * ("lessonArticles": articles filed under a course class and tagged with keywords) are answered a
 * page at a time to the course screens' article tab. The elective courses of a stage segment
 * ("electiveCourses") are listed with whether the user may still choose each, and the ones the
 * user chooses are kept ("electiveChoices"), listed by category ("electiveCategories") on the
 * elective item's list and taken off it again. The open courses ("openCourses": a course with its
 * lessons, members, likes and class-hour requirement) are answered to the open-course study screen;
 * the minutes it reports are kept ("openStudyRecords") and read back as the course's finished time,
 * a member's video positions as each lesson's progress on the lesson menu.
 * A stage's required-course items ("courseStageItems", served as stage items too) list their
 * courses ("requiredCourses") by module ("courseModules").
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
        server.route("apiHost", "/train_lesson_detail_url/*", call -> openCourse(call, CourseHandler::openCourseDetail));
        server.route("apiHost", "/lesson_detail_state/*", call -> openCourse(call, CourseHandler::openCourseState));
        server.route("apiHost", "/open_lesson_like_num/*", call -> openCourse(call, CourseHandler::likes));
        server.route("apiHost", "/open_lesson_like/*", call -> openCourse(call, CourseHandler::like));
        server.route("apiHost", "/open_course_require_and_situation_1_url/*", call -> openCourse(call, CourseHandler::requirement));
        server.route("apiHost", "/judge_ai_course/*", call -> openCourse(call, (c, course) -> field("icourseUrl", course.get("icourseUrl"))));
        server.route("apiHost", "/open_course_lesson_menu/*", call -> openCourse(call, (c, course) -> CourseStudyHandler.lessons(c.store, "openStudyRecords", c.user(), course)));
        server.route("apiHost", "/open_class_open_study_total_minute/*", call -> openCourse(call, CourseHandler::minutes));
        server.route("apiHost", "/open_class_study_total_minute/*", call -> openCourse(call, CourseHandler::minutes));
        server.route("cnHost", "/course_study_progress_open", CourseHandler::reportOpenStudy);
        stageItems(server.store);
        server.route("apiHost", "/Tjzj_createByTjzj/*", call -> CourseStudyHandler.tjzjRules(call, call.args.get(0)));
        server.route("apiHost", "/required_course_module_list_url", call -> BackendServer.ok(field("moduleList", modules(call))));
        server.route("openAppApi", "/v1/all_course_module", call -> BackendServer.ok(modules(call)));
        server.route("openAppApi", "/v1/request_course_list", CourseHandler::requiredCourses);
        server.route("openH5Api", "/v1/course_lesson_menu/*", CourseHandler::courseLessons);
        server.route("openAppApi", "/v1/elective_course_list", CourseHandler::chosenElectives);
        server.route("openAppApi", "/v1/elective_course_catergory_list", CourseHandler::electiveCategories);
        server.route("cnHost", "/course_remove", CourseHandler::removeElectives);
        server.route("apiHost", "/course_base_url/*", call -> {
            JsonObject course = call.store.find("requiredCourses", "id", call.args.get(0));
            return course == null ? BackendServer.fail(1, "课程不存在") : BackendServer.ok(field("course", course));
        });
    }

    /** The lesson menu of required course named by the path (chapters with parentId "0", lessons under them). */
    static JsonElement courseLessons(Call call) {
        JsonObject course = call.store.find("requiredCourses", "id", call.args.get(0));
        return course == null ? BackendServer.fail(1, "课程不存在") : BackendServer.ok(CourseStudyHandler.lessons(call.store, "courseStudyRecords", call.user(), course));
    }

    /** The course modules of item "itemId". */
    static JsonArray modules(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject module : call.store.where("courseModules", "itemId", call.param("itemId"))) {
            list.add(module);
        }
        return list;
    }

    /**
     * One page of item "itemId"'s required courses, of module "moduleId" when one is given; an item
     * whose courses are not published yet is refused.
     */
    static JsonElement requiredCourses(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject item = call.store.find("courseStageItems", "id", call.param("itemId"));
        if (item == null || item.get("published").getAsInt() == 0) {
            return BackendServer.failWithStatus(400, 1, "该考核项的课程尚未发布");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : call.store.where("requiredCourses", "itemId", call.param("itemId"))) {
            if (call.param("moduleId") == null || course.get("moduleId").getAsString().equals(call.param("moduleId"))) {
                JsonObject row = course.deepCopy();
                row.addProperty("progress", CourseStudyHandler.progress(call.store, call.user(), course));
                found.add(row);
            }
        }
        return BackendServer.ok(StudyPagesHandler.page(call, found));
    }

    interface OpenCourseAnswer {
        JsonElement data(Call call, JsonObject course);
    }

    /** The open course named by the path's last segment, answered by answer; unknown ids fail. */
    static JsonElement openCourse(Call call, OpenCourseAnswer answer) {
        JsonObject course = call.store.find("openCourses", "id", call.args.get(0));
        return course == null ? BackendServer.fail(1, "课程不存在") : BackendServer.ok(answer.data(call, course));
    }

    static JsonObject field(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** Whether the caller (signed in or not) is a member of the course. */
    static boolean member(Call call, JsonObject course) {
        JsonObject user = call.user();
        return user != null && course.getAsJsonArray("memberIds").contains(user.get("id"));
    }

    static JsonElement openCourseDetail(Call call, JsonObject course) {
        JsonObject row = course.deepCopy();
        for (String hidden : new String[]{"lessons", "memberIds", "likeUserIds"}) {
            row.remove(hidden);
        }
        row.addProperty("isCourseMember", member(call, course) ? 1 : 0);
        return field("course", row);
    }

    static JsonElement openCourseState(Call call, JsonObject course) {
        return openCourseDetail(call, course);
    }

    /** The like count, and whether the caller likes the course. */
    static JsonElement likes(Call call, JsonObject course) {
        JsonArray likers = course.getAsJsonArray("likeUserIds");
        JsonObject user = call.user();
        boolean liked = user != null && likers.contains(user.get("id"));
        JsonObject data = new JsonObject();
        data.addProperty("likeCount", String.valueOf(likers.size()));
        data.addProperty("likeState", liked);
        data.addProperty("liked", liked);
        return data;
    }

    /** Likes the course for the signed-in caller, or takes the like back. */
    static JsonElement like(Call call, JsonObject course) {
        JsonObject user = call.user();
        if (user != null) {
            JsonArray likers = course.getAsJsonArray("likeUserIds");
            if (!likers.remove(user.get("id"))) {
                likers.add(user.get("id"));
            }
        }
        return likes(call, course);
    }

    /** Seconds the caller's reports of this course add up to (anonymous reports under id "0"). */
    static int studied(Call call, JsonObject course) {
        JsonObject user = call.user();
        String userId = user == null ? "0" : user.get("id").getAsString();
        int seconds = 0;
        for (JsonObject record : call.store.where("openStudyRecords", "courseId", course.get("id").getAsString())) {
            seconds += record.get("userId").getAsString().equals(userId) ? record.get("duration").getAsInt() : 0;
        }
        return seconds;
    }

    static int length(JsonObject course) {
        int seconds = 0;
        for (JsonElement lesson : course.getAsJsonArray("lessons")) {
            seconds += Integer.parseInt(lesson.getAsJsonObject().get("duration").getAsString());
        }
        return seconds;
    }

    /** The class-hour requirement, and the caller's finished and remaining time against it. */
    static JsonElement requirement(Call call, JsonObject course) {
        int done = Math.min(studied(call, course), length(course));
        JsonObject data = new JsonObject();
        data.add("classHourConfig", course.get("classHourConfig"));
        data.add("classHour", course.get("classHour"));
        data.addProperty("finishDuration", done);
        data.addProperty("remainDuration", length(course) - done);
        data.addProperty("userHour", done == length(course) ? course.get("classHour").getAsInt() : 0);
        return data;
    }

    static JsonElement minutes(Call call, JsonObject course) {
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", String.valueOf(length(course)));
        data.addProperty("finishNum", String.valueOf(Math.min(studied(call, course), length(course))));
        return field("course", data);
    }

    /** Keeps "duration" seconds of study of course "courseId" for the caller. */
    static JsonElement reportOpenStudy(Call call) {
        if (call.store.find("openCourses", "id", call.param("courseId")) == null) {
            return BackendServer.fail(1, "课程不存在");
        }
        JsonObject user = call.user();
        JsonObject record = new JsonObject();
        record.addProperty("userId", user == null ? "0" : user.get("id").getAsString());
        record.addProperty("courseId", call.param("courseId"));
        record.addProperty("duration", Integer.parseInt(call.param("duration")));
        call.store.add("openStudyRecords", record);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /**
     * A member's report of an open course's video (the study screen reports members as project
     * courses are): the seconds played past the furthest point reached before are kept as study.
     */
    static JsonElement reportMemberStudy(Call call, JsonObject user, JsonObject course) {
        String videoId = call.param("videoId");
        int position = Integer.parseInt(call.param("playProgress"));
        int reached = CourseStudyHandler.reached(call.store, "openStudyRecords", user, videoId);
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("id").getAsString());
        record.add("courseId", course.get("id"));
        record.addProperty("videoId", videoId);
        record.addProperty("position", position);
        record.addProperty("duration", Math.max(0, position - reached));
        call.store.add("openStudyRecords", record);
        double length = 0;
        for (JsonElement lesson : course.getAsJsonArray("lessons")) {
            JsonObject row = lesson.getAsJsonObject();
            length = row.has("videoId") && row.get("videoId").getAsString().equals(videoId) ? row.get("duration").getAsDouble() : length;
        }
        JsonObject data = new JsonObject();
        data.addProperty("videoProgress", String.valueOf(Math.max(reached, position)));
        data.addProperty("progress", String.valueOf(length > 0 ? Math.min(1.0, Math.max(reached, position) / length) : 0.0));
        return BackendServer.ok(data);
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
     * One page of the user's chosen courses of segment "segmentId" (of category "categoryId" when
     * one is given), their minutes as duration; extra.courseTime: the minutes chosen in all.
     */
    static JsonElement chosenElectives(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        int seconds = 0;
        for (String id : chosen(call, user, call.param("segmentId"))) {
            JsonObject course = call.store.find("electiveCourses", "id", id);
            seconds += course.get("duration").getAsInt();
            if (call.param("categoryId") == null || course.get("categoryId").getAsString().equals(call.param("categoryId"))) {
                JsonObject row = course.deepCopy();
                row.addProperty("duration", String.valueOf(course.get("duration").getAsInt() / 60));
                found.add(row);
            }
        }
        JsonObject body = BackendServer.ok(StudyPagesHandler.page(call, found));
        JsonObject extra = new JsonObject();
        extra.addProperty("courseTime", String.valueOf(seconds / 60));
        body.add("extra", extra);
        return body;
    }

    /** The elective course categories (parentId "0" at the top). */
    static JsonElement electiveCategories(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject category : call.store.all("electiveCategories")) {
            list.add(category);
        }
        return BackendServer.ok(list);
    }

    /** Takes the courses "courseIds" (comma-separated) off the user's chosen electives. */
    static JsonElement removeElectives(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<String> ids = Arrays.asList(call.param("courseIds").split(","));
        for (JsonObject choice : call.store.where("electiveChoices", "userId", user.get("id").getAsString())) {
            if (ids.contains(choice.get("courseId").getAsString())) {
                call.store.remove("electiveChoices", choice);
            }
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

    /** The course items are stage items too (put in at start, and again when the store is reseeded). */
    static void stageItems(Store store) {
        for (JsonObject item : store.all("courseStageItems")) {
            store.add("stageItems", item);
        }
    }
}
