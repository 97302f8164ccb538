/*
 * Part of the backend stand-in (see BackendServer): clock-in during course study. "clockInSettings"
 * holds a project course's clock-in settings, laid over the project's study settings
 * (CourseStudyHandler's "courseParams"): the web courseware's clock-in seconds "iCourse", each
 * video's clock-in seconds "video" and the clock-in rules ("clockInConfig": clockIn 0 means
 * clock-in is on; clockInType 0 plain, 1 photo, 2 video, 3 verification code; countDown in
 * minutes). A clock-in point that the app reports becomes one of "clockIns" (the user, where in
 * the course, its type, the countdown in seconds and when it was made, the code to type for type
 * 3); the answer saves it, refused when it was answered already (3014) or comes after its
 * countdown ran out (3015), which the app reads in its failure handler. Photos and videos are
 * first put into the app's OBS bucket, which this server keeps ("obsObjects").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.util.ObsUploader;

import java.util.Base64;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

final class ClockInHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/org/project_course_params_url", ClockInHandler::courseParams);
        server.route("apiHost", "/org/project_course_clock_in_dot_url", ClockInHandler::clockInDot);
        server.route("apiHost", "/org/project_course_clock_in_update_url", ClockInHandler::saveClockIn);
        server.route("apiHost", "/org/clock_in_check_verification_code_url", ClockInHandler::checkCode);
        server.route("apiHost", "/org/clock_in_refresh_verification_code_url", ClockInHandler::refreshCode);
        // The photos and videos of a clock-in go to OBS first (ObsUploader, path-style on this server).
        ObsUploader.endPoint = server.baseUrl();
        server.route(ObsUploader.publicBucket, "/" + ObsUploader.appFolder + "/*", ClockInHandler::storeObject);
    }

    /** The clock-in settings of the project's course (of the project, when none names the course), or null. */
    private static JsonObject settings(Call call) {
        JsonObject found = null;
        for (JsonObject setting : call.store.where("clockInSettings", "projectId", call.param("projectId"))) {
            if (!setting.has("courseId") || setting.get("courseId").getAsString().equals(call.param("courseId"))) {
                found = setting;
            }
        }
        return found;
    }

    /** The project's study settings (CourseStudyHandler's) with the course's clock-in settings over them. */
    private static JsonObject courseSettings(Call call) {
        JsonObject data = CourseStudyHandler.params(call, call.param("projectId")).deepCopy();
        data.remove("projectId");
        JsonObject setting = settings(call);
        if (setting != null) {
            for (String field : setting.keySet()) {
                data.add(field, setting.get(field));
            }
            data.remove("projectId");
            data.remove("courseId");
        }
        return data;
    }

    static JsonElement courseParams(Call call) {
        return call.user() == null ? BackendServer.refused() : BackendServer.ok(courseSettings(call));
    }

    /**
     * A new code for a verification-code clock-in, drawn into an image as LoginHandler draws its image codes; drawn
     * from the user and how many image codes were drawn before, so that a rerun of the start's steps draws the same
     * codes: a person reads one that the start prints (as the picture shows it) and types it.
     */
    private static void newCode(Call call, JsonObject clockIn) throws Exception {
        JsonObject issued = new JsonObject();
        issued.addProperty("key", UUID.randomUUID().toString());
        int drawnBefore = call.store.all("imageCodes").size();
        issued.addProperty("code", Integer.toString(1000 + new Random(clockIn.get("userId").getAsLong() * 1000 + drawnBefore).nextInt(9000)));
        call.store.add("imageCodes", issued);
        byte[] png = LoginHandler.imageCode(call.store, Collections.singletonList(issued.get("key").getAsString()));
        clockIn.add("code", issued.get("code"));
        clockIn.addProperty("imageCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
        clockIn.addProperty("verified", false);
    }

    /** The point the app reached: a new clock-in of the project's type, or none when clock-in is off. */
    static JsonElement clockInDot(Call call) throws Exception {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject config = courseSettings(call).getAsJsonObject("clockInConfig");
        if (config == null || config.get("clockIn").getAsInt() != 0) {
            return BackendServer.ok(JsonNull.INSTANCE);
        }
        JsonObject clockIn = new JsonObject();
        clockIn.add("userId", user.get("id"));
        for (String field : new String[]{"projectId", "courseId", "videoId", "clockInDot"}) {
            clockIn.addProperty(field, call.param(field));
        }
        int type = config.get("clockInType").getAsInt();
        clockIn.addProperty("clockInType", type);
        clockIn.addProperty("countDown", Integer.parseInt(call.param("countDown")));
        clockIn.addProperty("created", System.currentTimeMillis());
        clockIn.addProperty("state", 0);
        if (type == 3) {
            newCode(call, clockIn);
        }
        call.store.add("clockIns", clockIn);
        JsonObject data = new JsonObject();
        data.addProperty("id", clockIn.get("id").getAsString());
        data.add("imageCode", clockIn.has("imageCode") ? clockIn.get("imageCode") : JsonNull.INSTANCE);
        return BackendServer.ok(data);
    }

    private static JsonObject ownClockIn(Call call, String idField, JsonObject user) {
        JsonObject clockIn = call.store.find("clockIns", "id", call.param(idField));
        return clockIn != null && clockIn.get("userId").equals(user.get("id")) ? clockIn : null;
    }

    static JsonElement checkCode(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject clockIn = ownClockIn(call, "clockinId", user);
        if (clockIn == null || !clockIn.has("code")) {
            return BackendServer.fail(3017, "打卡不存在");
        }
        if (!clockIn.get("code").getAsString().equalsIgnoreCase(String.valueOf(call.param("imgCode")).trim())) {
            return BackendServer.fail(3016, "验证码错误");
        }
        clockIn.addProperty("verified", true);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    static JsonElement refreshCode(Call call) throws Exception {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject clockIn = ownClockIn(call, "clockinId", user);
        if (clockIn == null || !clockIn.has("code")) {
            return BackendServer.fail(3017, "打卡不存在");
        }
        newCode(call, clockIn);
        JsonObject data = new JsonObject();
        data.add("imageCode", clockIn.get("imageCode"));
        return BackendServer.ok(data);
    }

    /** The answer: the photo or video address for types 1 and 2, a checked code for type 3. */
    static JsonElement saveClockIn(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject clockIn = ownClockIn(call, "id", user);
        if (clockIn == null) {
            return BackendServer.failWithStatus(400, 3017, "打卡不存在");
        }
        if (clockIn.get("state").getAsInt() == 1) {
            return BackendServer.failWithStatus(400, 3014, "已打卡");
        }
        int countDown = clockIn.get("countDown").getAsInt();
        boolean late = "1".equals(call.param("clockinState"))
                || countDown > 0 && System.currentTimeMillis() > clockIn.get("created").getAsLong() + countDown * 1000L;
        if (late) {
            return BackendServer.failWithStatus(400, 3015, "打卡已超时");
        }
        int type = clockIn.get("clockInType").getAsInt();
        String media = call.param("photoPath");
        if ((type == 1 || type == 2) && (media == null || media.isEmpty())
                || type == 3 && !clockIn.get("verified").getAsBoolean()) {
            return BackendServer.failWithStatus(400, 3018, "打卡内容不完整");
        }
        clockIn.addProperty("state", 1);
        if (media != null) {
            clockIn.addProperty("photoPath", media);
        }
        clockIn.addProperty("clockInTime", System.currentTimeMillis());
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** An object put into the bucket: its key and size are kept. */
    static JsonElement storeObject(Call call) {
        JsonObject object = new JsonObject();
        object.addProperty("key", ObsUploader.appFolder + "/" + call.args.get(0));
        object.addProperty("size", call.body.length());
        call.store.add("obsObjects", object);
        return BackendServer.ok(JsonNull.INSTANCE);
    }
}
