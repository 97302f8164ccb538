/*
 * Part of the backend stand-in (see BackendServer): the member's progress in one assessment item
 * of a project stage ("stageItems": id, projectId, title, type, progressState and the number of
 * records the item asks for, assessNumTimes). The member's finished count comes from the member's
 * records of the item (finished); offline items count the classes the member signed in to
 * (OfflineHandler).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StageProgressHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/stage_detail/*/stage_detail_item/*", StageProgressHandler::progress);
    }

    static JsonElement progress(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject item = call.store.find("stageItems", "id", call.args.get(1));
        if (item == null || !item.get("projectId").getAsString().equals(call.args.get(0))) {
            return BackendServer.fail(404, "考核项不存在");
        }
        JsonObject data = new JsonObject();
        data.add("data", progress(call.store, item, user));
        return BackendServer.ok(data);
    }

    /** The member's progress in the item, as its page's header and its stage card show it. */
    static JsonObject progress(Store store, JsonObject item, JsonObject user) {
        JsonObject progress = new JsonObject();
        progress.add("title", item.get("title"));
        progress.add("progressState", item.get("progressState"));
        progress.addProperty("checkAssessment", item.has("checkAssessment") ? item.get("checkAssessment").getAsInt() : 0);
        if (!store.where("offlineClasses", "itemId", item.get("id").getAsString()).isEmpty()) {
            OfflineHandler.offlineProgress(store, item, user, progress);
        } else {
            int required = item.has("assessNumTimes") ? item.get("assessNumTimes").getAsInt() : 0;
            int done = finished(store, item, user);
            progress.addProperty("assessNumTimes", String.valueOf(required));
            progress.addProperty("userFinishNum", String.valueOf(done));
            progress.addProperty("userHour", "0");
            progress.addProperty("userPercentage", required == 0 ? 0 : Math.min(100, done * 100 / required));
        }
        return progress;
    }

    /**
     * The member's records of the item, by its type: required courses finished (1), topics posted
     * and replies given (3), homework handed in (4, 5), exams handed in (6), journals written (9),
     * course tests handed in (12).
     */
    static int finished(Store store, JsonObject item, JsonObject user) {
        String id = item.get("id").getAsString();
        JsonElement me = user.get("id");
        int done = 0;
        switch (item.get("type").getAsString()) {
            case "1":
                for (JsonObject course : store.where("requiredCourses", "itemId", id)) {
                    done += CourseStudyHandler.progress(store, user, course) >= 1 ? 1 : 0;
                }
                break;
            case "3":
                for (JsonObject topic : store.where("discussions", "itemId", id)) {
                    done += topic.get("memberId").getAsString().equals(me.getAsString()) ? 1 : 0;
                    for (JsonObject reply : store.where("discussionReplies", "bbsId", topic.get("id").getAsString())) {
                        done += reply.get("memberId").getAsString().equals(me.getAsString()) ? 1 : 0;
                    }
                }
                break;
            case "4":
            case "5":
                for (JsonObject homework : store.where("homeworks", "itemId", id)) {
                    done += homework.get("memberId").getAsString().equals(me.getAsString())
                            && handedIn(store, homework.get("examResourceId").getAsString(), me) ? 1 : 0;
                }
                break;
            case "6":
                for (JsonObject exam : store.where("exams", "itemId", id)) {
                    done += handedIn(store, exam.get("id").getAsString(), me) ? 1 : 0;
                }
                break;
            case "12":
                for (JsonObject test : store.where("courseTests", "itemId", id)) {
                    done += CourseStudyHandler.testScores(store, user, test).size() > 0 ? 1 : 0;
                }
                break;
            case "9":
                for (JsonObject journal : store.where("journals", "itemId", id)) {
                    done += journal.get("memberId").getAsString().equals(me.getAsString()) ? 1 : 0;
                }
                break;
            default:
                break;
        }
        return done;
    }

    /** Whether the member has an attempt of the exam or homework paper handed in (state 1). */
    private static boolean handedIn(Store store, String examId, JsonElement me) {
        for (JsonObject attempt : store.where("examSubmissions", "examId", examId)) {
            if (attempt.get("userId").getAsString().equals(me.getAsString()) && attempt.get("state").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }
}
