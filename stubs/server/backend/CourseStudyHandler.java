/*
 * Part of the backend stand-in (see BackendServer): studying a stage's course. Entering a course
 * checks that it belongs to the caller's project and is open ("entranceState" 0 closes it); its
 * basic information says whether it is published, expired or a third-party page. A project's study
 * settings ("courseParams": time limit, fast forward, clock-in) and the third-party (tjzj) rules
 * ("tjzjProjects") are read by the study screens. Study time is kept ("courseStudyRecords"): a
 * video report carries its playing position, a web courseware's "study" report stands for a
 * minute; both are read back as the course's and the lesson's progress, and the day's time
 * against the project's limit. A project in an exam period ("studyPeriods") keeps its courses
 * closed. Course-and-test items ("courseTests") list their courses with the test after each; a
 * test handed in is kept as the member's score of it ("courseTestScores").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class CourseStudyHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/course_entrance/*", CourseStudyHandler::entrance);
        server.route("openAppApi", "/v1/course_basic/*", CourseStudyHandler::basic);
        server.route("cnHost", "/study_period", CourseStudyHandler::studyPeriod);
        server.route("openAppApi", "/v1/course_study_progress", CourseStudyHandler::report);
        server.route("apiHost", "/Tjzj_StudyHour/*", call -> tjzj(call, "tjzjStudyHours"));
        server.route("apiHost", "/Tjzj_Study/*", call -> tjzj(call, "tjzjChapterStudies"));
        server.route("apiHost", "/add_courseware_mem_time", call -> keep(call, "coursewareMemTimes", "memberId", "courseId", "videoId", "opType", "opTime"));
        server.route("apiHost", "/course_hits_1_url/*", CourseStudyHandler::hit);
        server.route("openAppApi", "/v1/project_course_and_test_list", CourseStudyHandler::courseTests);
        server.route("apiHost", "/course_test_info_url", CourseStudyHandler::testInfo);
        server.route("apiHost", "/course_test_exam_init_url", call -> keep(call, "courseTestStarts", "itemId", "projectId", "itemExamId"));
    }

    /** The tjzj rules of project "projectId" (result "1" makes its courses third-party ones). */
    static JsonElement tjzjRules(Call call, String projectId) {
        JsonObject rules = call.store.find("tjzjProjects", "projectId", projectId);
        JsonObject data = rules == null ? new JsonObject() : rules.deepCopy();
        data.addProperty("result", rules == null ? "0" : "1");
        return BackendServer.ok(data);
    }

    static String projectOf(Call call, JsonObject course) {
        JsonObject item = call.store.find("courseStageItems", "id", course.get("itemId").getAsString());
        return item == null ? "" : item.get("projectId").getAsString();
    }

    /** A course of the caller's project ("projectId") may be entered unless it is closed. */
    static JsonElement entrance(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("requiredCourses", "id", call.args.get(0));
        if (course == null || !projectOf(call, course).equals(call.param("projectId"))) {
            return BackendServer.failWithStatus(400, 1, "课程不存在");
        }
        if (course.has("entranceState") && course.get("entranceState").getAsInt() == 0) {
            return BackendServer.failWithStatus(400, 1, "该课程暂未开放学习");
        }
        return BackendServer.ok(new JsonObject());
    }

    static JsonElement basic(Call call) {
        JsonObject course = call.store.find("requiredCourses", "id", call.args.get(0));
        if (course == null) {
            return BackendServer.failWithStatus(400, 1, "课程不存在");
        }
        boolean expired = course.has("endTime") && course.get("endTime").getAsLong() < System.currentTimeMillis();
        JsonObject row = new JsonObject();
        row.add("name", course.get("name"));
        row.addProperty("source", course.has("source") ? course.get("source").getAsInt() : 0);
        row.addProperty("publishState", course.has("publishState") ? course.get("publishState").getAsString() : "1");
        row.add("thirdCourseUrl", course.has("thirdCourseUrl") ? course.get("thirdCourseUrl") : JsonNull.INSTANCE);
        row.addProperty("isExpire", expired);
        row.addProperty("expire", expired);
        return BackendServer.ok(CourseHandler.field("course", row));
    }

    /** The server's time, or refusal 3005 with the period while the project is in an exam period. */
    static JsonElement studyPeriod(Call call) {
        long now = System.currentTimeMillis();
        for (JsonObject period : call.store.where("studyPeriods", "projectId", String.valueOf(call.param("projectId")))) {
            if (period.get("start").getAsLong() <= now && now <= period.get("end").getAsLong()) {
                return BackendServer.fail(3005, period.get("text").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", now);
        return BackendServer.ok(data);
    }

    /** A project's study settings (the defaults, projectId 0, when it has none); ClockInHandler answers them. */
    static JsonObject params(Call call, String projectId) {
        JsonObject params = call.store.find("courseParams", "projectId", String.valueOf(projectId));
        if (params == null) {
            params = call.store.find("courseParams", "projectId", "0");
        }
        return params;
    }

    /** The caller's study reports of a course (all courses when courseId is null). */
    static List<JsonObject> records(Store store, JsonObject user, String courseId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where("courseStudyRecords", "userId", user.get("id").getAsString())) {
            if (courseId == null || record.get("courseId").getAsString().equals(courseId)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The furthest position (seconds) reached in a video, by the member's reports kept in collection. */
    static int reached(Store store, String collection, JsonObject user, String videoId) {
        int seconds = 0;
        for (JsonObject record : store.where(collection, "videoId", videoId)) {
            if (record.get("userId").getAsString().equals(user.get("id").getAsString())) {
                seconds = Math.max(seconds, record.get("position").getAsInt());
            }
        }
        return seconds;
    }

    /**
     * The share of the course studied: of its lessons' length by the positions reached, or, for a
     * web courseware, of its "duration" in minutes by its minute reports; the seeded progress
     * while there are no reports.
     */
    static double progress(Store store, JsonObject user, JsonObject course) {
        List<JsonObject> records = user == null ? new ArrayList<>() : records(store, user, course.get("id").getAsString());
        if (records.isEmpty()) {
            return course.has("progress") ? course.get("progress").getAsDouble() : 0;
        }
        double done = 0;
        double length = 0;
        if (course.has("lessons")) {
            for (JsonElement element : course.getAsJsonArray("lessons")) {
                JsonObject lesson = element.getAsJsonObject();
                if (lesson.has("videoId")) {
                    int duration = lesson.get("duration").getAsInt();
                    done += Math.min(reached(store, "courseStudyRecords", user, lesson.get("videoId").getAsString()), duration);
                    length += duration;
                }
            }
        } else {
            for (JsonObject record : records) {
                done += record.get("gained").getAsInt();
            }
            length = course.get("duration").getAsInt() * 60;
        }
        return length == 0 ? 0 : Math.min(1, done / length);
    }

    /** Whether the caller's study today in a project reaches its daily limit (if it has one). */
    static boolean limitReached(Call call, JsonObject user, String projectId) {
        JsonObject params = params(call, projectId);
        int limit = params.get("timeLimit").getAsInt();
        if (limit <= 0) {
            return false;
        }
        int seconds = 0;
        for (JsonObject record : records(call.store, user, null)) {
            if (record.get("projectId").getAsString().equals(projectId) && record.get("day").getAsString().equals(LocalDate.now().toString())) {
                seconds += record.get("gained").getAsInt();
            }
        }
        return seconds >= limit * (params.get("timeLimitType").getAsInt() == 1 ? 3600 : 60);
    }

    /**
     * Keeps one study report. A video's report ("videoId" above 0) gains the seconds its position
     * ("playProgress") passes the furthest one reached; a "study" report without a video is a
     * minute. The answer gives the video's position and share back, and validProgress 1 once the
     * day's time reaches the project's limit.
     */
    static JsonElement report(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("requiredCourses", "id", String.valueOf(call.param("courseId")));
        JsonObject openCourse = call.store.find("openCourses", "id", String.valueOf(call.param("courseId")));
        if (course == null && openCourse != null) {
            return CourseHandler.reportMemberStudy(call, user, openCourse);
        }
        if (course == null) {
            return BackendServer.fail(1, "课程不存在");
        }
        String videoId = call.param("videoId") == null || call.param("videoId").isEmpty() ? "0" : call.param("videoId");
        boolean video = Long.parseLong(videoId) > 0;
        int position = video && call.param("playProgress") != null ? Integer.parseInt(call.param("playProgress")) : 0;
        int gained = video ? Math.max(0, position - reached(call.store, "courseStudyRecords", user, videoId)) : "study".equals(call.param("eventType")) ? 60 : 0;
        JsonObject record = new JsonObject();
        record.add("userId", user.get("id"));
        record.add("courseId", course.get("id"));
        record.addProperty("projectId", projectOf(call, course));
        record.addProperty("segId", call.param("segId"));
        record.addProperty("videoId", videoId);
        record.addProperty("eventType", call.param("eventType"));
        record.addProperty("position", position);
        record.addProperty("gained", gained);
        record.addProperty("day", LocalDate.now().toString());
        call.store.add("courseStudyRecords", record);
        JsonObject data = new JsonObject();
        if (video && course.has("lessons")) {
            for (JsonElement lesson : course.getAsJsonArray("lessons")) {
                if (videoId.equals(lesson.getAsJsonObject().has("videoId") ? lesson.getAsJsonObject().get("videoId").getAsString() : null)) {
                    int reached = reached(call.store, "courseStudyRecords", user, videoId);
                    data.addProperty("videoProgress", String.valueOf(reached));
                    data.addProperty("progress", String.valueOf(Math.min(1.0, reached / lesson.getAsJsonObject().get("duration").getAsDouble())));
                }
            }
        }
        data.addProperty("validProgress", limitReached(call, user, projectOf(call, course)) ? 1 : 0);
        return BackendServer.ok(data);
    }

    /** Counts a click on a course. */
    static JsonElement hit(Call call) {
        JsonObject course = call.store.find("requiredCourses", "id", call.args.get(0));
        if (course == null) {
            return BackendServer.fail(1, "课程不存在");
        }
        course.addProperty("hits", course.has("hits") ? course.get("hits").getAsInt() + 1 : 1);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** A tjzj chapter's study record or study hours, kept for a course that exists. */
    static JsonElement tjzj(Call call, String collection) {
        if (call.store.find("requiredCourses", "id", String.valueOf(call.param("courseId"))) == null) {
            return BackendServer.fail(1, "课程不存在");
        }
        return keep(call, collection, "courseId", "chapterId", "projectId", "playTime", "type");
    }

    /** Keeps the named fields of the request for the caller. */
    static JsonElement keep(Call call, String collection, String... fields) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject record = new JsonObject();
        record.add("userId", user.get("id"));
        for (String field : fields) {
            record.addProperty(field, call.param(field));
        }
        call.store.add(collection, record);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The lesson rows of a course with the caller's position and share of each video, by the reports kept in collection. */
    static JsonElement lessons(Store store, String collection, JsonObject user, JsonObject course) {
        if (!course.has("lessons")) {
            return JsonNull.INSTANCE;
        }
        JsonArray lessons = course.getAsJsonArray("lessons").deepCopy();
        for (JsonElement element : lessons) {
            JsonObject lesson = element.getAsJsonObject();
            if (user != null && lesson.has("videoId")) {
                int reached = Math.max(lesson.has("studyProgress") ? lesson.get("studyProgress").getAsInt() : 0,
                        reached(store, collection, user, lesson.get("videoId").getAsString()));
                lesson.addProperty("studyProgress", reached);
                lesson.addProperty("progress", Math.min(1.0, reached / lesson.get("duration").getAsDouble()));
            }
        }
        return lessons;
    }

    /** One page of a course-and-test item's courses ("moduleId" filters), each with its share studied. */
    static JsonElement courseTests(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject item = call.store.find("courseStageItems", "id", String.valueOf(call.param("itemId")));
        if (item == null) {
            return BackendServer.fail(1, "考核项不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject test : call.store.where("courseTests", "itemId", item.get("id").getAsString())) {
            JsonObject course = call.store.find("requiredCourses", "id", test.get("courseId").getAsString());
            String module = call.param("moduleId");
            if (module == null || module.isEmpty() || module.equals(course.get("moduleId").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("courseId", course.get("id"));
                row.add("courseName", course.get("name"));
                row.addProperty("courseProgress", String.valueOf((int) Math.round(progress(call.store, user, course) * 100)));
                row.addProperty("thirdCourse", course.has("thirdCourseUrl") ? 1 : 0);
                row.add("itemExamId", test.get("id"));
                rows.add(row);
            }
        }
        JsonObject data = StudyPagesHandler.page(call, rows);
        JsonObject rule = new JsonObject();
        for (String field : new String[]{"checkAssessment", "progressPercentage", "creditRule", "cumulativeHour"}) {
            rule.add(field, item.get(field));
        }
        data.add("item", rule);
        return BackendServer.ok(data);
    }

    /** The test after a course ("itemExamId"), with the caller's scores so far. */
    static JsonElement testInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject test = call.store.find("courseTests", "id", String.valueOf(call.param("itemExamId")));
        if (test == null) {
            return BackendServer.fail(1, "测验不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("now", System.currentTimeMillis());
        if (test.has("paperId")) {
            JsonObject exam = new JsonObject();
            // The page reads the paper from examResourceId and the item's test from realExamPaperId.
            exam.add("examResourceId", test.get("paperId"));
            exam.add("realExamPaperId", test.get("id"));
            exam.add("courseName", call.store.find("requiredCourses", "id", test.get("courseId").getAsString()).get("name"));
            exam.add("examType", test.get("examType"));
            exam.add("memberNum", test.get("memberNum"));
            exam.add("memberScoreList", testScores(call.store, user, test));
            data.add("exam", exam);
        }
        return BackendServer.ok(data);
    }

    /** The member's scores of a course test, one for each attempt handed in. */
    static JsonArray testScores(Store store, JsonObject user, JsonObject test) {
        JsonArray scores = new JsonArray();
        for (JsonObject score : store.where("courseTestScores", "itemExamId", test.get("id").getAsString())) {
            if (score.get("userId").equals(user.get("id"))) {
                scores.add(score);
            }
        }
        return scores;
    }

    /** Keeps an attempt handed in at a course test's paper as the member's score of that test (to be marked when it has an essay). */
    static void keepTestScore(Store store, JsonObject attempt, boolean essay) {
        for (JsonObject test : store.where("courseTests", "paperId", attempt.get("examId").getAsString())) {
            if (test.get("itemId").equals(attempt.get("itemId"))) {
                JsonObject score = new JsonObject();
                score.add("userId", attempt.get("userId"));
                score.add("itemExamId", test.get("id"));
                score.addProperty("submitState", 0);
                score.addProperty("readState", essay ? 1 : 0);
                score.add("memberScore", attempt.get("score"));
                store.add("courseTestScores", score);
            }
        }
    }
}
