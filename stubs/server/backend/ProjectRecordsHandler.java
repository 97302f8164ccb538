/*
 * Part of the backend stand-in (see BackendServer): a project's certificate and study records.
 * "projectCertificates" holds each user's certificate of a project's class: key 1 disabled, 2
 * archived, 3 requirements not met, 4 earned; once applied for, auditState 1 with auditResult 0
 * waiting, 1 passed, 2 refused (auditReason) and the name to print. "itemRecords" are what a user
 * did in one assessment item (its segment and kind): name, time and result.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProjectRecordsHandler {
    static void register(BackendServer server) {
        server.route("siteHost", "/project_certification_state_url", ProjectRecordsHandler::certificateState);
        server.route("apiHost", "/get_apply_for_certificate_url", ProjectRecordsHandler::applyForCertificate);
        server.route("apiHost", "/get_update_certificate_info_url", ProjectRecordsHandler::applyForCertificate);
        server.route("apiHost", "/get_certificate_info_url", ProjectRecordsHandler::certificateInfo);
        server.route("apiHost", "/item_desc_list/*/*/*", ProjectRecordsHandler::itemRecords);
    }

    private static JsonObject certificate(Call call, JsonObject user) {
        for (JsonObject cert : call.store.where("projectCertificates", "userId", user.get("id").getAsString())) {
            if (cert.get("projectId").getAsString().equals(call.param("projectId"))
                    && cert.get("classId").getAsString().equals(call.param("classId"))) {
                return cert;
            }
        }
        return null;
    }

    static JsonElement certificateState(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject cert = certificate(call, user);
        JsonObject certInfo = new JsonObject();
        if (cert == null) {
            certInfo.addProperty("key", 3);
        } else {
            certInfo.add("key", cert.get("key"));
            certInfo.add("auditState", cert.get("auditState"));
            certInfo.add("auditResult", cert.get("auditResult"));
            certInfo.add("auditReason", cert.get("auditReason"));
        }
        JsonObject data = new JsonObject();
        data.add("certInfo", certInfo);
        return BackendServer.ok(data);
    }

    /** A new application or a change of one: the name to print goes to audit. */
    static JsonElement applyForCertificate(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject cert = certificate(call, user);
        String name = call.param("studentName");
        if (cert == null || cert.get("key").getAsInt() != 4) {
            return BackendServer.fail(400, "您未达到获证要求");
        }
        if (name == null || name.trim().isEmpty()) {
            return BackendServer.fail(400, "请输入姓名");
        }
        cert.addProperty("studentName", name.trim());
        cert.addProperty("auditState", 1);
        cert.addProperty("auditResult", 0);
        cert.addProperty("auditReason", "");
        return BackendServer.ok(null);
    }

    static JsonElement certificateInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject cert = certificate(call, user);
        JsonObject data = new JsonObject();
        if (cert != null && cert.has("studentName")) {
            data.add("studentName", cert.get("studentName"));
        }
        return BackendServer.ok(data);
    }

    /** The user's records of one kind of item in a project's class and segment. */
    static JsonElement itemRecords(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonArray data = new JsonArray();
        for (JsonObject record : call.store.where("itemRecords", "userId", user.get("id").getAsString())) {
            if (record.get("projectId").getAsString().equals(call.args.get(0))
                    && record.get("classId").getAsString().equals(call.args.get(1))
                    && record.get("segmentId").getAsString().equals(call.args.get(2))
                    && record.get("assessType").getAsString().equals(call.param("assessType"))) {
                JsonObject row = new JsonObject();
                row.add("name", record.get("name"));
                row.add("time", record.get("time"));
                row.add("result", record.get("result"));
                data.add(row);
            }
        }
        return BackendServer.ok(data);
    }
}
