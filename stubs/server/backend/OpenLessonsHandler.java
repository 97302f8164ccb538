/*
 * Part of the backend stand-in (see BackendServer): the lists of open (training) lessons. The
 * lessons are CourseHandler's "openCourses" (which also answers one lesson's detail, state and
 * likes), here with their category, publishState 1 published / 0 not yet / 2 taken down, state 1
 * when enrolment is suspended, freeConfig 0 free / 1 paid, enrollType, audition 0 when it may be
 * tried, createTime; the users' places on them are "openCourseMembers" (userId, courseId,
 * studyState 1 studying / 3 finished / 2 expired / 4 enrolment record, auditState 0 in audit /
 * 1 passed / 2 refused). Lists come a page at a time as {page: {totalCount}, data: [rows]}. A
 * free lesson is enrolled in here; a paid one is bought through the cart.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OpenLessonsHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/train_lesson_list_url", OpenLessonsHandler::lessons);
        server.route("apiHost", "/open_course_my_lesson_menu", OpenLessonsHandler::myLessons);
        server.route("apiHost", "/open_course_buy_url/*", OpenLessonsHandler::enrol);
    }

    /**
     * Enrols the signed-in user in the lesson of the path (its courseId field the same): a member
     * and a studying place; a lesson taken down, suspended or paid (bought through the cart) is
     * refused.
     */
    static JsonElement enrol(Call call) {
        JsonObject user = call.user();
        JsonObject course = call.store.find("openCourses", "id", call.args.get(0));
        if (user == null) {
            return BackendServer.refused();
        }
        if (course == null || !"1".equals(course.get("publishState").getAsString())) {
            return BackendServer.fail(1, "课程不存在或已下架");
        }
        if (course.has("state") && course.get("state").getAsInt() == 1) {
            return BackendServer.fail(1, "该课程已暂停招生");
        }
        if (course.has("freeConfig") && course.get("freeConfig").getAsInt() == 1) {
            return BackendServer.fail(1, "该课程需购买后学习");
        }
        if (!course.getAsJsonArray("memberIds").contains(user.get("id"))) {
            course.getAsJsonArray("memberIds").add(user.get("id"));
            JsonObject place = new JsonObject();
            place.add("userId", user.get("id"));
            place.add("courseId", course.get("id"));
            place.addProperty("studyState", 1);
            place.addProperty("auditState", 1);
            place.addProperty("studyTimeConfig", 0);
            call.store.add("openCourseMembers", place);
        }
        return BackendServer.ok(CourseHandler.field("courseId", course.get("id")));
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
                ? Comparator.comparingLong((JsonObject c) -> c.has("createTime") ? c.get("createTime").getAsLong() : 0).reversed()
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

    private static boolean matches(Call call, JsonObject course, String param, boolean partOf) {
        String wanted = call.param(param);
        String field = param.equals("categoryIds") ? "categoryId" : param;
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        if (!course.has(field)) {
            return false;
        }
        String value = course.get(field).getAsString();
        return partOf ? value.contains(wanted) : value.equals(wanted);
    }

    private static int learners(Call call, JsonObject course) {
        return call.store.where("openCourseMembers", "courseId", course.get("id").getAsString()).size();
    }
}
