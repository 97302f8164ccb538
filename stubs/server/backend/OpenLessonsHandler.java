/*
 * Part of the backend stand-in (see BackendServer): open (training) lessons ("openCourses": each
 * with its unit, name, cover, keywords, teachers, category, publishState 1 published / 0 not yet /
 * 2 taken down, state 1 when enrolment is suspended, freeConfig 0 free / 1 paid, enrollType,
 * audition 0 when it may be tried, createTime) and the users' places on them ("openCourseMembers":
 * userId, courseId, studyState 1 studying / 3 finished / 2 expired / 4 enrolment record, auditState
 * 0 in audit / 1 passed / 2 refused, studyTimeConfig 0 no limit / 1 until studyEndTime) and
 * their likes ("openCourseLikes": userId, courseId; one a user). Lists come a page at a time as
 * {page: {totalCount}, data: [rows]}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OpenLessonsHandler {
    private static final long DAY = 24L * 3600 * 1000;

    static void register(BackendServer server) {
        server.route("apiHost", "/train_lesson_list_url", OpenLessonsHandler::lessons);
        server.route("apiHost", "/train_lesson_detail_url/*", OpenLessonsHandler::detail);
        server.route("apiHost", "/open_course_my_lesson_menu", OpenLessonsHandler::myLessons);
        server.route("apiHost", "/lesson_detail_state/*", OpenLessonsHandler::state);
        server.route("apiHost", "/open_lesson_like/*", OpenLessonsHandler::like);
    }

    /**
     * Published lessons: name (part of it), categoryIds, freeConfig, enrollType and audition filter;
     * orderBy 0 the most learners first, 1 the newest first.
     */
    static JsonElement lessons(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : call.store.where("openCourses", "publishState", "1")) {
            if (matches(call, course, "name", true) && matches(call, course, "categoryIds", false)
                    && matches(call, course, "freeConfig", false) && matches(call, course, "enrollType", false)
                    && matches(call, course, "audition", false)) {
                found.add(course);
            }
        }
        found.sort("1".equals(call.param("orderBy"))
                ? Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed()
                : Comparator.comparingInt((JsonObject c) -> learners(call, c)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : found) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "orgId", "orgName", "name", "logoPath", "publishState"}) {
                row.add(field, course.get(field));
            }
            rows.add(row);
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    /** One lesson, with isCourseMember 1 when the asking user has a place on it. */
    static JsonElement detail(Call call) {
        JsonObject course = call.store.find("openCourses", "id", call.args.get(0));
        if (course == null) {
            return BackendServer.failWithStatus(404, 404, "课程不存在");
        }
        JsonObject row = course.deepCopy();
        row.addProperty("isCourseMember", member(call, course) == null ? 0 : 1);
        JsonObject data = new JsonObject();
        data.add("course", row);
        return BackendServer.ok(data);
    }

    /** The asking user's lessons in one studyState. */
    static JsonElement myLessons(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject place : call.store.where("openCourseMembers", "userId", user.get("id").getAsString())) {
            JsonObject course = call.store.find("openCourses", "id", place.get("courseId").getAsString());
            if (course == null || !place.get("studyState").getAsString().equals(call.param("studyState"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("courseId", course.get("id"));
            row.add("openCourseName", course.get("name"));
            row.add("orgName", course.get("orgName"));
            row.add("teachers", course.get("teachers"));
            row.add("imagePath", course.get("logoPath"));
            row.add("state", course.get("state"));
            row.add("publishState", course.get("publishState"));
            row.add("auditState", place.get("auditState"));
            rows.add(row);
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    /** The lesson's publish state and the asking user's study period on it (days left from now). */
    static JsonElement state(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.failWithStatus(401, 1103, "登录信息无效");
        }
        JsonObject course = call.store.find("openCourses", "id", call.args.get(0));
        JsonObject place = course == null ? null : member(call, course);
        if (place == null) {
            return BackendServer.failWithStatus(404, 404, "您未报名该课程");
        }
        JsonObject state = new JsonObject();
        state.add("publishState", course.get("publishState"));
        state.add("studyTimeConfig", place.get("studyTimeConfig"));
        long end = place.has("studyEndTime") ? place.get("studyEndTime").getAsLong() : 0;
        state.addProperty("studyEndTime", end);
        state.addProperty("studyTimeState", end != 0 && end < System.currentTimeMillis() ? 1 : 0);
        state.addProperty("remainDay", end == 0 ? 0 : (end - System.currentTimeMillis()) / DAY);
        JsonObject data = new JsonObject();
        data.add("course", state);
        return BackendServer.ok(data);
    }

    /** The user likes the lesson once; the answer is its count of likes. */
    static JsonElement like(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String courseId = call.args.get(0);
        if (call.store.find("openCourses", "id", courseId) == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        List<JsonObject> likes = call.store.where("openCourseLikes", "courseId", courseId);
        for (JsonObject like : likes) {
            if (like.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return BackendServer.fail(409, "您已经点过赞了");
            }
        }
        JsonObject like = new JsonObject();
        like.add("userId", user.get("id"));
        like.addProperty("courseId", courseId);
        call.store.add("openCourseLikes", like);
        JsonObject data = new JsonObject();
        data.addProperty("likeCount", String.valueOf(likes.size() + 1));
        data.addProperty("likeState", true);
        data.addProperty("liked", true);
        return BackendServer.ok(data);
    }

    private static boolean matches(Call call, JsonObject course, String param, boolean partOf) {
        String wanted = call.param(param);
        String field = param.equals("categoryIds") ? "categoryId" : param;
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        String value = course.get(field).getAsString();
        return partOf ? value.contains(wanted) : value.equals(wanted);
    }

    private static int learners(Call call, JsonObject course) {
        return call.store.where("openCourseMembers", "courseId", course.get("id").getAsString()).size();
    }

    private static JsonObject member(Call call, JsonObject course) {
        JsonObject user = call.user();
        if (user == null) {
            return null;
        }
        for (JsonObject place : call.store.where("openCourseMembers", "courseId", course.get("id").getAsString())) {
            if (place.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return place;
            }
        }
        return null;
    }
}
