/*
 * Part of the backend stand-in (see BackendServer): face-to-face projects. "faceCourses" holds a
 * class's schedule (classesId), "faceMeans" its course materials, "faceTeachers" its teachers,
 * "faceQuestionnaires" the questionnaires of a project (projectId: the project's subid) with the
 * members who answered them, "faceCertificates" the certificate a member holds in a project (its
 * image served here, at its path),
 * "faceHomeworks" the homework set for a class course (or, task type 1, for the class) and
 * "faceHomeworkAnswers" each member's answer to one (submitStatus 0 saved, 1 submitted;
 * reviewStatus 0 waiting, 1 reviewed, 2 returned, 3 resubmitted), "faceSigns" the sign-ins (type
 * 0) and sign-outs (1) that members post for a course, "faceInfoForms" the fields of a project's
 * information form (account: the user's field that fills it until the student sends one),
 * "faceInfoValues" what each student sent, "faceInfoCodes" the form's code dictionaries by type.
 * Each answer is computed from those and the asking user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class FaceHandler {
    static void register(BackendServer server) {
        server.route("xxApi", "/face_project_desc_url", FaceHandler::projectDesc);
        server.route("xxApi", "/couse_list", call -> classRows(call, "faceCourses"));
        server.route("xxApi", "/face_project_course_means_list_url", call -> classRows(call, "faceMeans"));
        server.route("xxApi", "/face_project_teacher_list_url", FaceHandler::teachers);
        server.route("xxApi", "/face_questionnaire_list_url", FaceHandler::questionnaires);
        server.route("xxApi", "/certificate_url", FaceHandler::certificateUrl);
        // the certificates' images, at the seed's paths (/face/certificate/NUMBER.png) on this server
        server.file("face", "/certificate/*", FaceHandler::certificateImage);
        server.route("xxApi", "/face_homework_list_url", FaceHandler::homeworks);
        server.route("xxApi", "/face_homework_template_desc_url", FaceHandler::homeworkTemplate);
        server.route("xxApi", "/face_homework_user_desc_url", FaceHandler::homeworkAnswer);
        server.route("xxApi", "/create_face_homework_url", FaceHandler::createAnswer);
        server.route("xxApi", "/face_homework_save_url", FaceHandler::saveAnswer);
        server.route("xxApi", "/revocation_homework_url", FaceHandler::withdrawAnswer);
        server.route("xxApi", "/face_class_homework_list_url", FaceHandler::classmatesAnswers);
        server.route("xxApi", "/detail_url", FaceHandler::courseDetail);
        server.route("xxApi", "/accountSign_url", FaceHandler::sign);
        server.route("xxApi", "/face_project_check_need_info_url", FaceHandler::checkInfo);
        server.route("xxApi", "/face_project_complete_info_url", FaceHandler::infoForm);
        server.route("xxApi", "/face_project_complete_info_update_url", FaceHandler::updateInfo);
        server.route("openAppApi", "/v1/project_enroll_codes_info_url", FaceHandler::infoCodes);
        server.route("apiHost", "/project_level_unit_list_url", FaceHandler::levelUnits);
    }

    private static JsonObject certificate(Call call, JsonObject user) {
        for (JsonObject certificate : call.store.where("faceCertificates", "projectId", call.param("projectId"))) {
            if (certificate.get("userId").equals(user.get("id"))) {
                return certificate;
            }
        }
        return null;
    }

    /** The project as its member sees it: the certificate state (0: none yet) and, when held, its number and date. */
    static JsonElement projectDesc(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject certificate = certificate(call, user);
        JsonObject info = new JsonObject();
        info.addProperty("certificateState", certificate == null ? 0 : 1);
        if (certificate != null) {
            for (String field : new String[]{"certificateNumber", "certificateCreateTime", "discription"}) {
                info.add(field, certificate.get(field));
            }
        }
        JsonObject data = new JsonObject();
        data.add("projectInfo", info);
        return BackendServer.ok(data);
    }

    /** A page of a class's rows of one collection, as {data: [...], page: {totalCount}}. */
    static JsonElement classRows(Call call, String collection) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        return QuestionnaireHandler.paged(call, call.store.where(collection, "classesId", call.param("classesId")));
    }

    /** A class's teachers, as {list: [...]} beside the envelope. */
    static JsonElement teachers(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonArray list = new JsonArray();
        for (JsonObject teacher : call.store.where("faceTeachers", "classesId", call.param("classesId"))) {
            list.add(teacher);
        }
        JsonObject body = BackendServer.ok(null);
        body.add("list", list);
        return body;
    }

    /** The questionnaires of a project sent to a class, each with whether the asking member answered it. */
    static JsonElement questionnaires(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject questionnaire : call.store.where("faceQuestionnaires", "projectId", call.param("projectId"))) {
            if (!questionnaire.get("classId").getAsString().equals(call.param("classId"))) {
                continue;
            }
            JsonObject row = questionnaire.deepCopy();
            row.remove("answeredBy");
            row.addProperty("answerFlag", questionnaire.getAsJsonArray("answeredBy").contains(user.get("id")));
            long start = questionnaire.get("startTime").getAsLong();
            long end = questionnaire.get("endTime").getAsLong();
            row.addProperty("answerState", now < start ? 0 : now > end ? 2 : 1);
            rows.add(row);
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    /** The links of the member's certificate in a project. */
    static JsonElement certificateUrl(Call call) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject certificate = certificate(call, user);
        if (certificate == null) {
            return BackendServer.fail(404, "证书未生成");
        }
        JsonObject info = new JsonObject();
        String url = BackendServer.start().baseUrl() + certificate.get("certificateUrl").getAsString();
        info.addProperty("certificateUrl", url);
        info.addProperty("certificateThumbnailUrl", url);
        JsonObject data = new JsonObject();
        data.add("certificateInfo", info);
        return BackendServer.ok(data);
    }

    /** The PNG of the certificate stored at /face/certificate/NAME (a plain placeholder: a framed sheet), or 404. */
    static byte[] certificateImage(Store store, List<String> args) throws IOException {
        JsonObject certificate = store.find("faceCertificates", "certificateUrl", "/face/certificate/" + args.get(0));
        if (certificate == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFF4D6));
        g.fillRect(0, 0, 300, 200);
        g.setColor(new Color(0x8B1A1A));
        g.fillRect(20, 20, 260, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject answerOf(Call call, String templateId, JsonElement memberId) {
        for (JsonObject answer : call.store.where("faceHomeworkAnswers", "taskTemplateId", templateId)) {
            if (answer.get("memberId").getAsString().equals(memberId.getAsString())) {
                return answer;
            }
        }
        return null;
    }

    /** The homework of a class course (task type 3) or of a class (1), each with the member's answer state. */
    static JsonElement homeworks(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        boolean ofClass = "1".equals(call.param("taskType"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject homework : call.store.all("faceHomeworks")) {
            String wanted = ofClass ? call.param("classId") : call.param("classCourseId");
            if (!homework.get(ofClass ? "classId" : "classCourseId").getAsString().equals(wanted)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"taskTemplateId", "courseId", "courseName", "startTime", "endTime", "viewFlag"}) {
                row.add(field, homework.get(field));
            }
            JsonObject answer = answerOf(call, homework.get("taskTemplateId").getAsString(), user.get("id"));
            row.addProperty("taskMemberId", answer == null ? "" : answer.get("id").getAsString());
            row.addProperty("submitStatus", answer == null ? 0 : answer.get("submitStatus").getAsInt());
            if (answer != null) {
                row.add("reviewStatus", answer.get("reviewStatus"));
                row.add("returnReason", answer.get("returnReason"));
            }
            rows.add(row);
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    private static JsonObject holder(JsonObject detail) {
        JsonObject holder = new JsonObject();
        holder.add("data", detail);
        return BackendServer.ok(holder);
    }

    /** A homework as set, for a member who has no answer yet. */
    static JsonElement homeworkTemplate(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject homework = call.store.find("faceHomeworks", "taskTemplateId", call.param("taskTemplateId"));
        if (homework == null) {
            return BackendServer.fail(404, "作业不存在");
        }
        JsonObject detail = homework.deepCopy();
        detail.addProperty("submitStatus", 0);
        return holder(detail);
    }

    /** A member's answer with its homework: the text, files, state, score and the teacher's comment. */
    static JsonElement homeworkAnswer(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject answer = call.store.find("faceHomeworkAnswers", "id", call.param("id"));
        if (answer == null) {
            return BackendServer.fail(404, "作业不存在");
        }
        JsonObject detail = call.store.find("faceHomeworks", "taskTemplateId", answer.get("taskTemplateId").getAsString()).deepCopy();
        for (String field : answer.keySet()) {
            detail.add(field, answer.get(field));
        }
        return holder(detail);
    }

    /** A submission needs an answer: text or a file. */
    private static boolean emptySubmission(Call call) {
        String text = call.param("memberAnswer");
        String files = call.param("attachmentInfo");
        return "1".equals(call.param("submitStatus")) && (text == null || text.trim().isEmpty())
                && (files == null || files.isEmpty());
    }

    private static void fillAnswer(Call call, JsonObject answer) {
        answer.addProperty("memberAnswer", call.param("memberAnswer"));
        answer.addProperty("submitStatus", Integer.parseInt(call.param("submitStatus")));
        String files = call.param("attachmentInfo");
        answer.add("attachmentInfoList", files == null || files.isEmpty() ? new JsonArray()
                : com.google.gson.JsonParser.parseString(files));
        if ("1".equals(call.param("submitStatus"))) {
            answer.addProperty("submitTime", String.valueOf(System.currentTimeMillis()));
            // a returned homework sent again waits for review as resubmitted (3)
            answer.addProperty("reviewStatus", "3".equals(call.param("reviewStatus")) ? 3 : 0);
        }
    }

    /** The member's first save or submission of a homework. */
    static JsonElement createAnswer(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String templateId = call.param("taskTemplateId");
        if (call.store.find("faceHomeworks", "taskTemplateId", templateId) == null) {
            return BackendServer.fail(404, "作业不存在");
        }
        if (answerOf(call, templateId, user.get("id")) != null) {
            return BackendServer.fail(400, "作业已存在");
        }
        if (emptySubmission(call)) {
            return BackendServer.fail(400, "请填写作答内容后再提交");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "98" + System.nanoTime() % 1000000);
        answer.addProperty("taskTemplateId", templateId);
        answer.add("memberId", user.get("id"));
        answer.addProperty("memberName", call.param("memberName"));
        answer.addProperty("reviewStatus", 0);
        fillAnswer(call, answer);
        call.store.add("faceHomeworkAnswers", answer);
        return BackendServer.ok(null);
    }

    /** Saves or submits a member's answer again; a submitted one that waits for review is not changed. */
    static JsonElement saveAnswer(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject answer = call.store.find("faceHomeworkAnswers", "id", call.param("id"));
        if (answer == null || !answer.get("memberId").equals(user.get("id"))) {
            return BackendServer.fail(404, "作业不存在");
        }
        if (answer.get("submitStatus").getAsInt() == 1 && answer.get("reviewStatus").getAsInt() != 2) {
            return BackendServer.fail(400, "作业已提交");
        }
        if (emptySubmission(call)) {
            return BackendServer.fail(400, "请填写作答内容后再提交");
        }
        fillAnswer(call, answer);
        return BackendServer.ok(null);
    }

    /** Takes back a submitted answer that no teacher has reviewed yet. */
    static JsonElement withdrawAnswer(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject answer = call.store.find("faceHomeworkAnswers", "id", call.param("id"));
        if (answer == null || !answer.get("memberId").equals(user.get("id"))
                || answer.get("submitStatus").getAsInt() != 1 || answer.get("reviewStatus").getAsInt() != 0) {
            return BackendServer.fail(400, "作业已批阅，不能撤回");
        }
        answer.addProperty("submitStatus", 0);
        return BackendServer.ok(null);
    }

    /** The classmates' submitted answers to a homework. */
    static JsonElement classmatesAnswers(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject answer : call.store.where("faceHomeworkAnswers", "taskTemplateId", call.param("taskTemplateId"))) {
            if (answer.get("submitStatus").getAsInt() == 1 && !answer.get("memberId").equals(user.get("id"))) {
                JsonObject row = new JsonObject();
                row.add("id", answer.get("id"));
                row.add("memberName", answer.get("memberName"));
                rows.add(row);
            }
        }
        return QuestionnaireHandler.paged(call, rows);
    }

    private static boolean signed(Call call, String courseId, JsonElement memberId, int type) {
        for (JsonObject sign : call.store.where("faceSigns", "courseId", courseId)) {
            if (sign.get("memberId").equals(memberId) && sign.get("signType").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** A course of the schedule with its place, fence, the class's sign counts and the member's own states (1: still to do). */
    static JsonElement courseDetail(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject course = call.store.find("faceCourses", "id", call.param("id"));
        if (course == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"courseName", "teacherName", "startTimeStr", "endTimeStr", "lng", "lat",
                "clockDistance", "signoutFlag", "remark"}) {
            info.add(field, course.get(field));
        }
        info.add("location", course.get("address"));
        int signs = 0;
        int signouts = 0;
        for (JsonObject sign : call.store.where("faceSigns", "courseId", call.param("id"))) {
            if (sign.get("signType").getAsInt() == 0) {
                signs++;
            } else {
                signouts++;
            }
        }
        info.addProperty("accountAccount", call.store.where("projectMembers", "classId", course.get("classesId").getAsString()).size());
        info.addProperty("signCount", signs);
        info.addProperty("signoutCount", signouts);
        info.addProperty("signState", signed(call, call.param("id"), user.get("id"), 0) ? 2 : 1);
        info.addProperty("signoutState", signed(call, call.param("id"), user.get("id"), 1) ? 2 : 1);
        JsonObject data = new JsonObject();
        data.add("courseInfo", info);
        return BackendServer.ok(data);
    }

    /** Signs the member in (0) or out (1) of a course: once each, and out only after in. */
    static JsonElement sign(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String courseId = call.param("id");
        if (call.store.find("faceCourses", "id", courseId) == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        int type = Integer.parseInt(call.param("signType"));
        if (signed(call, courseId, user.get("id"), type)) {
            return BackendServer.fail(400, type == 0 ? "已签到" : "已签退");
        }
        if (type == 1 && !signed(call, courseId, user.get("id"), 0)) {
            return BackendServer.fail(400, "请先签到");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("courseId", courseId);
        sign.add("memberId", user.get("id"));
        sign.addProperty("signType", type);
        sign.addProperty("time", System.currentTimeMillis());
        call.store.add("faceSigns", sign);
        return BackendServer.ok(null);
    }

    /** What the student sent for a project's form, or null before the first time. */
    private static JsonObject infoValues(Call call, JsonObject user, String projectId) {
        for (JsonObject values : call.store.where("faceInfoValues", "projectId", projectId)) {
            if (values.get("userId").equals(user.get("id"))) {
                return values;
            }
        }
        return null;
    }

    /**
     * The project's form rows with the student's values: what was sent, else the account's field.
     * The app names fields 2 and 4 from its own dictionaries, so their value travels as the code.
     */
    private static List<JsonObject> infoRows(Call call, JsonObject user, String projectId) {
        JsonObject values = infoValues(call, user, projectId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject field : call.store.where("faceInfoForms", "projectId", projectId)) {
            JsonObject row = field.deepCopy();
            String id = text(row, "id");
            String value = values == null ? text(user, text(row, "account")) : text(values, id);
            String valueId = values == null ? "" : text(values, id + "Id");
            if (id.equals("2") || id.equals("4")) {
                value = valueId;
            }
            row.remove("projectId");
            row.remove("account");
            row.addProperty("showFlag", 1);
            row.addProperty("value", value);
            row.addProperty("valueId", valueId);
            row.addProperty("firstValue", value);
            row.addProperty("firstValueId", valueId);
            rows.add(row);
        }
        return rows;
    }

    /** Refused while a required field of the project's form is empty for the student. */
    static JsonElement checkInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject row : infoRows(call, user, call.param("projectId"))) {
            if (row.get("mustEdit").getAsBoolean() && text(row, "value").isEmpty()) {
                return BackendServer.fail(400, "请先完善参训信息");
            }
        }
        return BackendServer.ok(null);
    }

    static JsonElement infoForm(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonArray rows = new JsonArray();
        infoRows(call, user, call.param("projectId")).forEach(rows::add);
        JsonObject data = new JsonObject();
        data.addProperty("studentId", user.get("id").getAsString());
        data.add("requiredList", rows);
        return BackendServer.ok(data);
    }

    /** Keeps each field of the project's form (and its chosen code, "<id>Id") as sent. */
    static JsonElement updateInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String projectId = call.param("id");
        JsonObject values = infoValues(call, user, projectId);
        if (values == null) {
            values = new JsonObject();
            values.addProperty("projectId", projectId);
            values.add("userId", user.get("id"));
            call.store.add("faceInfoValues", values);
        }
        for (JsonObject field : call.store.where("faceInfoForms", "projectId", projectId)) {
            String id = text(field, "id");
            values.addProperty(id, call.param(id));
            values.addProperty(id + "Id", call.param(id + "Id"));
        }
        return BackendServer.ok(null);
    }

    /** One code dictionary of the form (type). */
    static JsonElement infoCodes(Call call) {
        JsonArray rows = new JsonArray();
        call.store.where("faceInfoCodes", "type", call.param("type")).forEach(rows::add);
        return BackendServer.ok(rows);
    }

    /** The units, each with the units below it (parentId). */
    static JsonElement levelUnits(Call call) {
        return BackendServer.ok(unitsUnder(call, null));
    }

    private static JsonArray unitsUnder(Call call, String parentId) {
        JsonArray rows = new JsonArray();
        for (JsonObject unit : call.store.all("units")) {
            if (text(unit, "parentId").equals(parentId == null ? "" : parentId)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(unit, "id"));
                row.add("name", unit.get("name"));
                row.add("children", unitsUnder(call, text(unit, "id")));
                rows.add(row);
            }
        }
        return rows;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
