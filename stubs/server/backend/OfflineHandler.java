/*
 * Part of the backend stand-in (see BackendServer): offline (face-to-face) classes of a project
 * item. "offlineClasses" holds each class (its item, times, place, fence and students),
 * "offlineSigns" the sign-ins and sign-outs the app posts, "offlineLeaves" the leave requests;
 * a member's state in a class and the counts are computed from those on each request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OfflineHandler {
    static void register(BackendServer server) {
        server.route("cnHost", "/offline_class_list", OfflineHandler::classList);
        server.route("cnHost", "/offline_detail_url", OfflineHandler::detail);
        server.route("cnHost", "/offline_check_state", OfflineHandler::checkState);
        server.route("cnHost", "/offline_accountSign_url", OfflineHandler::sign);
        server.route("cnHost", "/offline_class_leave", OfflineHandler::leave);
        server.route("orgHost", "/org/offline_assessment_description", OfflineHandler::assessmentDescription);
    }

    /** The classes of an item, filtered by course state (3: all), with the member's state in each. */
    static JsonElement classList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        long now = System.currentTimeMillis();
        String state = call.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : call.store.where("offlineClasses", "itemId", call.param("itemId"))) {
            int courseState = courseState(course, now);
            if (!course.getAsJsonArray("studentIds").contains(user.get("id"))) {
                continue;
            }
            if (state == null || "3".equals(state) || String.valueOf(courseState).equals(state)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "name", "teachers", "location", "period", "startTime", "endTime"}) {
                    row.add(field, course.get(field));
                }
                row.addProperty("memberState", memberState(call.store, course, user, courseState));
                row.addProperty("courseState", courseState);
                rows.add(row);
            }
        }
        JsonObject page = StudyPagesHandler.page(call, rows);
        JsonObject list = new JsonObject();
        list.addProperty("total", String.valueOf(page.get("totalCount").getAsInt()));
        list.add("list", page.get("list"));
        JsonObject item = new JsonObject();
        JsonObject stageItem = call.store.find("stageItems", "id", call.param("itemId"));
        item.addProperty("checkAssessment", stageItem != null && stageItem.has("checkAssessment") ? stageItem.get("checkAssessment").getAsInt() : 0);
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", String.valueOf(now));
        data.add("item", item);
        data.add("offlineCourseList", list);
        return BackendServer.ok(data);
    }

    /** One class as the member sees it: times, place, fence, sign counts and own sign state. */
    static JsonElement detail(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("offlineClasses", "id", call.param("courseId"));
        if (course == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"name", "teachers", "location", "longitude", "latitude", "clockDistance",
                "signinTimeBegin", "signinTimeEnd", "signoutFlag", "signoutTimeBegin", "signoutTimeEnd", "commentFlag"}) {
            info.add(field, course.get(field));
        }
        info.addProperty("courseTime", format.format(new Date(course.get("startTime").getAsLong())) + "至"
                + format.format(new Date(course.get("endTime").getAsLong())));
        info.addProperty("accountAccount", course.getAsJsonArray("studentIds").size());
        JsonObject signIn = signOf(call.store, course, user, 0);
        JsonObject signOut = signOf(call.store, course, user, 1);
        info.addProperty("signState", signIn == null ? 1 : 2);
        info.addProperty("signoutState", signOut == null ? 1 : 2);
        info.addProperty("signCount", count(call.store, course, 0));
        info.addProperty("signoutCount", count(call.store, course, 1));
        info.addProperty("signTimeStr", signIn == null ? null : format.format(new Date(signIn.get("time").getAsLong())));
        info.addProperty("signoutTimeStr", signOut == null ? null : format.format(new Date(signOut.get("time").getAsLong())));
        JsonObject data = new JsonObject();
        data.add("offlineCourse", info);
        data.addProperty("now", System.currentTimeMillis());
        return BackendServer.ok(data);
    }

    /** Whether the member is a student of a class of the project. */
    static JsonElement checkState(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        boolean student = false;
        for (JsonObject course : call.store.where("offlineClasses", "projectId", call.param("projectId"))) {
            student |= course.getAsJsonArray("studentIds").contains(user.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("flag", student);
        return BackendServer.ok(data);
    }

    /** Signs the member in (signType 0) or out (1) inside that window, once each. */
    static JsonElement sign(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("offlineClasses", "id", call.param("courseId"));
        if (course == null || !course.getAsJsonArray("studentIds").contains(user.get("id"))) {
            return BackendServer.fail(1, "您不是本课程的学员");
        }
        int type = Integer.parseInt(call.param("signType"));
        long now = System.currentTimeMillis();
        String prefix = type == 0 ? "signin" : "signout";
        if (now < course.get(prefix + "TimeBegin").getAsLong() || (type == 1 && course.get("signoutFlag").getAsInt() != 1)) {
            return BackendServer.fail(1, type == 0 ? "未到签到时间" : "未到签退时间");
        }
        if (signOf(call.store, course, user, type) != null) {
            return BackendServer.fail(1, type == 0 ? "您已签到" : "您已签退");
        }
        JsonObject record = new JsonObject();
        record.add("courseId", course.get("id"));
        record.add("userId", user.get("id"));
        record.addProperty("signType", type);
        record.addProperty("time", now);
        record.addProperty("comment", type == 0 ? call.param("comment") : call.param("signOutComment"));
        call.store.add("offlineSigns", record);
        return BackendServer.ok(null);
    }

    /** Stores a leave request (reason and attachment) of the member for a class. */
    static JsonElement leave(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("offlineClasses", "id", call.param("courseId"));
        String reason = call.param("reason");
        if (course == null || reason == null || reason.trim().isEmpty()) {
            return BackendServer.fail(1, "请假信息不完整");
        }
        JsonObject record = new JsonObject();
        record.add("courseId", course.get("id"));
        record.add("userId", user.get("id"));
        record.addProperty("reason", reason);
        record.addProperty("attachment", call.param("achmentInfo"));
        call.store.add("offlineLeaves", record);
        return BackendServer.ok(null);
    }

    /** The assessment description of an offline item (the orgId parameter carries the item id). */
    static JsonElement assessmentDescription(Call call) {
        JsonObject item = call.store.find("stageItems", "id", call.param("orgId"));
        if (item == null) {
            return BackendServer.fail(404, "考核项不存在");
        }
        return BackendServer.ok(item.has("assessmentDescription") ? item.get("assessmentDescription") : new JsonPrimitive(""));
    }

    /** 0 not started, 1 going on, 2 ended. */
    static int courseState(JsonObject course, long now) {
        return now < course.get("startTime").getAsLong() ? 0 : now <= course.get("endTime").getAsLong() ? 1 : 2;
    }

    /** 4 on leave, 1 signed as required, 3 a sign-out missing, 2 absent. */
    static int memberState(Store store, JsonObject course, JsonObject user, int courseState) {
        for (JsonObject leave : store.where("offlineLeaves", "courseId", course.get("id").getAsString())) {
            if (leave.get("userId").equals(user.get("id"))) {
                return 4;
            }
        }
        if (signOf(store, course, user, 0) == null) {
            return 2;
        }
        boolean outMissing = course.get("signoutFlag").getAsInt() == 1 && signOf(store, course, user, 1) == null;
        return outMissing && courseState == 2 ? 3 : 1;
    }

    static JsonObject signOf(Store store, JsonObject course, JsonObject user, int type) {
        for (JsonObject sign : store.where("offlineSigns", "courseId", course.get("id").getAsString())) {
            if (sign.get("userId").equals(user.get("id")) && sign.get("signType").getAsInt() == type) {
                return sign;
            }
        }
        return null;
    }

    static int count(Store store, JsonObject course, int type) {
        int n = 0;
        for (JsonObject sign : store.where("offlineSigns", "courseId", course.get("id").getAsString())) {
            n += sign.get("signType").getAsInt() == type ? 1 : 0;
        }
        return n;
    }

    /** The progress of the member in an offline item: classes signed of all, hours gained. */
    static void offlineProgress(Store store, JsonObject item, JsonObject user, JsonObject progress) {
        int total = 0;
        int done = 0;
        double hours = 0;
        for (JsonObject course : store.where("offlineClasses", "itemId", item.get("id").getAsString())) {
            total++;
            if (signOf(store, course, user, 0) != null) {
                done++;
                hours += course.get("period").getAsDouble();
            }
        }
        progress.addProperty("assessNumTimes", String.valueOf(total));
        progress.addProperty("userFinishNum", String.valueOf(done));
        progress.addProperty("userHour", String.valueOf((int) hours));
        progress.addProperty("userPercentage", total == 0 ? 0 : done * 100 / total);
    }
}
