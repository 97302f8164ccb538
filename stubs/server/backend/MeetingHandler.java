/*
 * Part of the backend stand-in (see BackendServer): the user's cloud meetings ("meetings": id,
 * meetName, meetStatus 0 in progress / 1 not started / 2 ended, start and end times, conferenceId,
 * memberIds). sourceType 0 asks for the meetings still to come or running (the app counts these
 * pages from 0), 1 for the ended ones (pages from 1). The meeting sign-in ticket is the app id of
 * "meetingApp" with the user, a fresh nonce, an expiry an hour ahead and a SHA-256 signature over
 * them with the app's key. A project's meeting item ("projectMeetings": projectId, itemId,
 * meetingId) lists its meetings, filtered by meetStatus when progressState is not -1.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class MeetingHandler {
    static void register(BackendServer server) {
        server.route("wwwHost", "/hw_meeting_list_url", MeetingHandler::meetings);
        server.route("apiHost", "/hw_meeting_login_info_url", MeetingHandler::signInTicket);
        server.route("wwwHost", "/course_meeting_list_url", MeetingHandler::itemMeetings);
    }

    static JsonElement meetings(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        boolean ended = "1".equals(call.param("sourceType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject meeting : call.store.all("meetings")) {
            if (meeting.getAsJsonArray("memberIds").contains(user.get("id")) && (meeting.get("meetStatus").getAsInt() == 2) == ended) {
                JsonObject row = meeting.deepCopy();
                row.remove("memberIds");
                found.add(row);
            }
        }
        int pageSize = Integer.parseInt(call.param("pageSize"));
        int first = (Integer.parseInt(call.param("pageNum")) - (ended ? 1 : 0)) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, first); i < found.size() && i < first + pageSize; i++) {
            list.add(found.get(i));
        }
        JsonObject body = BackendServer.ok(list);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", String.valueOf(found.size()));
        body.add("page", page);
        return body;
    }

    static JsonElement signInTicket(Call call) throws Exception {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject app = call.store.all("meetingApp").get(0);
        JsonObject ticket = new JsonObject();
        ticket.add("appId", app.get("appId"));
        ticket.add("userId", user.get("account"));
        ticket.add("userName", user.get("realName"));
        ticket.add("userPhone", user.get("mobile"));
        ticket.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        ticket.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        String signed = app.get("appKey").getAsString() + ticket.get("appId").getAsString() + ticket.get("userId").getAsString()
                + ticket.get("expireTime").getAsString() + ticket.get("nonce").getAsString();
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        ticket.addProperty("signature", hex.toString());
        return BackendServer.ok(ticket);
    }

    static JsonElement itemMeetings(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        String state = call.param("progressState");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject link : call.store.where("projectMeetings", "itemId", call.param("itemId"))) {
            JsonObject meeting = call.store.find("meetings", "id", link.get("meetingId").getAsString());
            if (link.get("projectId").getAsString().equals(call.param("projectId"))
                    && (state == null || state.equals("-1") || state.equals(meeting.get("meetStatus").getAsString()))) {
                JsonObject row = meeting.deepCopy();
                row.remove("memberIds");
                found.add(row);
            }
        }
        JsonObject body = BackendServer.ok(StudyPagesHandler.page(call, found).get("list"));
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", String.valueOf(found.size()));
        body.add("page", page);
        return body;
    }
}
