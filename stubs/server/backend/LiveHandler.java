/*
 * Part of the backend stand-in (see BackendServer): live courses ("liveCourses": each with its
 * progressState, 0 not started, 1 going, 2 finished, a playUrl while going and its recorded
 * replays), listed a page at a time and filtered by the progressState asked for (-1 or none: all),
 * by name, and with range 1 to the ones the user signed up for ("liveSignups");
 * a course's live or replay play address; the study time a user spends watching ("liveTimings",
 * added to per user and course at every submission), and a project's timing parameters. A
 * project's live item ("projectLives": projectId, itemId, liveId and its lessons) lists its live
 * courses with their lesson state (1 live, 2 upcoming, 3 ended, from the course's progressState)
 * and the seconds the user has watched. A live's Gensee room ("liveRooms": courseId, the site's
 * domain, the room's number, its join password "command" and the study-time limit) is answered to
 * a user who gives its password.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LiveHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/live_list", LiveHandler::liveList);
        server.route("apiHost", "/live_course_list", LiveHandler::liveList);
        server.route("apiHost", "/live_or_record/*", LiveHandler::playUrl);
        server.route("apiHost", "/live_timing/*", LiveHandler::timing);
        server.route("apiHost", "/project_params", LiveHandler::projectParams);
        server.route("openAppApi", "/v1/project_live_list", LiveHandler::projectLiveList);
        server.route("apiHost", "/password_into_live_url", LiveHandler::passwordIntoLive);
        server.route("apiHost", "/live_list_2", call -> liveList(call, "2", "1", "3"));
    }

    /** The Gensee room of the live courseId, when the password given is the room's. */
    static JsonElement passwordIntoLive(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject room = call.store.find("liveRooms", "courseId", call.param("courseId"));
        if (room == null) {
            return BackendServer.fail(404, "直播不存在");
        }
        if (!room.get("command").getAsString().equals(call.param("password"))) {
            return BackendServer.fail(4001, "口令错误，请重新输入");
        }
        JsonObject data = room.deepCopy();
        data.remove("courseId");
        return BackendServer.ok(data);
    }

    static JsonElement liveList(Call call) {
        return liveList(call, "0", "1", "2");
    }

    /**
     * codes: how the path writes the store's states 0 not started, 1 going, 2 ended, both in the
     * progressState asked and in each row (/live_list_2, live.LiveActivity's filter: 2, 1, 3).
     */
    static JsonElement liveList(Call call, String... codes) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        String state = call.param("progressState");
        String keyword = call.param("name");
        boolean mine = "1".equals(call.param("range"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : call.store.all("liveCourses")) {
            String code = codes[course.get("progressState").getAsInt()];
            boolean stateMatches = state == null || state.equals("-1") || code.equals(state);
            boolean nameMatches = keyword == null || course.get("name").getAsString().contains(keyword);
            if (stateMatches && nameMatches && (!mine || signedUp(call, course))) {
                JsonObject row = course.deepCopy();
                row.remove("playUrl");
                row.remove("records");
                row.addProperty("progressState", code);
                found.add(row);
            }
        }
        return BackendServer.ok(StudyPagesHandler.page(call, found));
    }

    /** range 1 ("my lives"): the courses the user signed up for ("liveSignups": userId, courseId). */
    private static boolean signedUp(Call call, JsonObject course) {
        for (JsonObject signup : call.store.where("liveSignups", "courseId", course.get("id").getAsString())) {
            if (signup.get("userId").equals(call.user().get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The stream of a going course, or the replay whose id is the recordId asked for. */
    static JsonElement playUrl(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("liveCourses", "id", call.args.get(0));
        if (course == null) {
            return BackendServer.fail(404, "直播不存在");
        }
        String url = null;
        String recordId = call.param("recordId");
        if (recordId == null) {
            url = course.get("progressState").getAsInt() == 1 ? course.get("playUrl").getAsString() : null;
        } else {
            for (JsonElement record : course.getAsJsonArray("records")) {
                if (record.getAsJsonObject().get("id").getAsString().equals(recordId)) {
                    url = record.getAsJsonObject().get("url").getAsString();
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return BackendServer.ok(data);
    }

    /** Adds the seconds watched to the user's time on the course and answers the total. */
    static JsonElement timing(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String courseId = call.args.get(0);
        JsonObject timing = null;
        for (JsonObject row : call.store.where("liveTimings", "courseId", courseId)) {
            if (row.get("userId").equals(user.get("id"))) {
                timing = row;
            }
        }
        if (timing == null) {
            timing = new JsonObject();
            timing.add("userId", user.get("id"));
            timing.addProperty("courseId", courseId);
            timing.addProperty("seconds", 0L);
            call.store.add("liveTimings", timing);
        }
        String seconds = call.param("studyTime");
        timing.addProperty("seconds", timing.get("seconds").getAsLong() + (seconds == null ? 0 : Long.parseLong(seconds)));
        JsonObject data = new JsonObject();
        data.addProperty("totalTime", timing.get("seconds").getAsLong());
        return BackendServer.ok(data);
    }

    static JsonElement projectParams(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject project = call.store.find("projectParams", "projectId", call.param("projectId"));
        JsonObject data = new JsonObject();
        data.addProperty("timeLimitType", project == null ? 0 : project.get("timeLimitType").getAsInt());
        data.addProperty("timeLimit", project == null ? 0 : project.get("timeLimit").getAsInt());
        return BackendServer.ok(data);
    }

    static JsonElement projectLiveList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String state = call.param("progressState");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : call.store.where("projectLives", "itemId", call.param("itemId"))) {
            JsonObject course = call.store.find("liveCourses", "id", live.get("liveId").getAsString());
            int progressState = course.get("progressState").getAsInt();
            if (!live.get("projectId").getAsString().equals(call.param("projectId"))
                    || state != null && !state.equals("-1") && !state.equals(String.valueOf(progressState))) {
                continue;
            }
            JsonObject row = live.deepCopy();
            row.addProperty("id", course.get("id").getAsString());
            row.add("name", course.get("name"));
            row.add("orgName", course.get("orgName"));
            row.add("logoPath", course.get("logoPath"));
            row.addProperty("lessonState", progressState == 1 ? 1 : progressState == 0 ? 2 : 3);
            long seconds = 0;
            for (JsonObject timing : call.store.where("liveTimings", "courseId", course.get("id").getAsString())) {
                if (timing.get("userId").equals(user.get("id"))) {
                    seconds = timing.get("seconds").getAsLong();
                }
            }
            row.addProperty("progress", String.valueOf(seconds));
            found.add(row);
        }
        JsonObject page = StudyPagesHandler.page(call, found);
        JsonObject body = BackendServer.ok(page.get("list"));
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", String.valueOf(found.size()));
        body.add("page", info);
        return body;
    }
}
