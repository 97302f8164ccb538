/*
 * Part of the backend stand-in (see BackendServer): a project's detail for its page and enrolling
 * in it. "projectEnrollSettings" tells per project whether enrolling asks for the enrolment form
 * (requireInfo 1) and whether an enrolment waits for audit (needAudit), and the fee description
 * shown before enrolling; "enrollForms" is each project's enrolment form. A member row
 * (ProjectsHandler's "projectMembers") is the enrolment, with the form sent kept in
 * "enrollFormValues". A project sold in the shop (OrdersHandler's "shopProducts") is paid: it is
 * enrolled once its order is paid, so enrolling answers msg "22" and the page goes on to the
 * order or the cart, which OrdersHandler serves.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProjectEnrollHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/train_project_detail_v2_url/*", ProjectEnrollHandler::detail);
        server.route("apiHost", "/project_enroll_v2_url", ProjectEnrollHandler::enroll);
        server.route("openAppApi", "/v1/project_enroll_info_url", ProjectEnrollHandler::form);
    }

    private static JsonObject settings(Call call, String projectId) {
        JsonObject settings = call.store.find("projectEnrollSettings", "projectId", projectId);
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("requireInfo", 0);
            settings.addProperty("needAudit", 0);
            settings.addProperty("description", "");
        }
        return settings;
    }

    static boolean paid(Call call, String projectId) {
        JsonObject product = call.store.find("shopProducts", "dataId", projectId);
        return product != null && Double.parseDouble(product.get("salePrice").getAsString()) > 0;
    }

    private static JsonObject member(Call call, JsonObject user, String projectId) {
        for (JsonObject member : call.store.where("projectMembers", "projectId", projectId)) {
            if (member.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return member;
            }
        }
        return null;
    }

    /**
     * The detail page's info: enrollBtnState 1 enter (passed), 4 in audit, 5 refused, 3 ended,
     * 8 open to enrol; the cart button for a paid project.
     */
    static JsonElement detail(Call call) {
        JsonObject user = call.user();
        String projectId = call.args.get(0);
        JsonObject project = call.store.find("projects", "id", projectId);
        if (project == null) {
            return BackendServer.fail(404, "项目不存在");
        }
        JsonObject settings = settings(call, projectId);
        JsonObject member = user == null ? null : member(call, user, projectId);
        int btnState;
        if (member != null) {
            int audit = member.get("auditState").getAsInt();
            btnState = audit == 1 ? 1 : audit == 0 ? 4 : 5;
        } else {
            btnState = ProjectsHandler.state(project) == 2 ? 3 : 8;
        }
        String description = settings.get("description").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("id", projectId);
        info.addProperty("name", project.get("name").getAsString());
        info.addProperty("orgId", project.get("orgId").getAsString());
        info.addProperty("orgName", project.get("orgName").getAsString());
        info.addProperty("tenantId", project.get("orgId").getAsString());
        info.addProperty("imagePath", project.get("imagePath").getAsString());
        info.addProperty("description", description);
        info.addProperty("enrollState", "1".equals(project.get("publishState").getAsString()) ? 1 : 0);
        info.addProperty("enrollBtnState", btnState);
        info.addProperty("requireState", settings.get("requireInfo").getAsInt());
        info.addProperty("readDescFlag", description.isEmpty() ? 1 : 0);
        info.addProperty("invoiceState", 0);
        info.addProperty("shopCartState", paid(call, projectId) ? 1 : 0);
        info.addProperty("payService", 1);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return BackendServer.ok(data);
    }

    /**
     * Enrols the user (again, after a refusal): msg 2 already enrolled, 6 ended, 22 a paid project (order or cart next),
     * 4 the form is asked for and missing, else 1 (waiting for audit) or 3 (enrolled).
     */
    static JsonElement enroll(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String projectId = call.param("projectId");
        JsonObject project = call.store.find("projects", "id", projectId);
        String msg;
        JsonObject earlier = project == null ? null : member(call, user, projectId);
        if (project == null) {
            msg = "0";
        } else if (earlier != null && earlier.get("auditState").getAsInt() != 2) {
            msg = "2";
        } else if (ProjectsHandler.state(project) == 2) {
            msg = "6";
        } else {
            JsonObject settings = settings(call, projectId);
            JsonObject form = call.store.find("enrollForms", "projectId", projectId);
            boolean formMissing = settings.get("requireInfo").getAsInt() == 1 && form != null
                    && !formFilled(call, form);
            if (formMissing) {
                msg = "4";
            } else if (paid(call, projectId)) {
                msg = "22";
            } else {
                // a refused enrolment is sent again: the same member row goes back to audit
                JsonObject member = earlier != null ? earlier : new JsonObject();
                member.addProperty("userId", user.get("id").getAsLong());
                member.addProperty("projectId", project.get("id").getAsLong());
                member.addProperty("classId", 0);
                int audit = settings.get("needAudit").getAsInt() == 1 ? 0 : 1;
                member.addProperty("auditState", audit);
                member.addProperty("reason", "");
                if (earlier == null) {
                    member.addProperty("id", user.get("id").getAsString() + "-" + projectId);
                    call.store.add("projectMembers", member);
                }
                if (form != null) {
                    keepForm(call, user, projectId, form);
                }
                msg = audit == 0 ? "1" : "3";
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        return BackendServer.ok(data);
    }

    private static boolean formFilled(Call call, JsonObject form) {
        for (JsonElement element : form.getAsJsonArray("requiredList")) {
            JsonObject field = element.getAsJsonObject();
            boolean must = field.has("mustEdit") && field.get("mustEdit").getAsBoolean();
            String value = call.param(field.get("id").getAsString());
            if (must && (value == null || value.trim().isEmpty())) {
                return false;
            }
        }
        return true;
    }

    private static void keepForm(Call call, JsonObject user, String projectId, JsonObject form) {
        JsonObject values = new JsonObject();
        values.addProperty("userId", user.get("id").getAsLong());
        values.addProperty("projectId", projectId);
        for (JsonElement element : form.getAsJsonArray("requiredList")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            if (call.param(id) != null) {
                values.addProperty(id, call.param(id));
            }
        }
        call.store.add("enrollFormValues", values);
    }

    /** The enrolment form of a project, to fill in. */
    static JsonElement form(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject form = call.store.find("enrollForms", "projectId", call.param("projectId"));
        if (form == null) {
            return BackendServer.fail(404, "该项目无需填写报名信息");
        }
        JsonObject data = form.deepCopy();
        data.addProperty("id", call.param("projectId"));
        return BackendServer.ok(data);
    }
}
