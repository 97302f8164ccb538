/*
 * Part of the backend stand-in (see BackendServer): training-experience declarations and the
 * study-hour records made from them. "declareTypes" are the types a training is declared under
 * (type 1 the standard form, others a form of their own); "trainCategories" the standard form's
 * dictionary fields and "trainDicts" their options (pid the field's or parent option's dictId,
 * served with the other dictionaries by InfoRecodeHandler.children);
 * "customCategories" the fields of the other types (by industryReportId); "trainExperiences" the
 * users' declarations (auditState 0 auditing, 1 passed, 2 refused, 3 a saved draft). A passed
 * declaration is a study-hour record.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TrainHandler {
    private static final String[] FIELDS = {"projectName", "trainingYear", "trainingStartTime", "trainingEndTime",
            "trainingWorkUnit", "trainingPlace", "studyHours", "studyScore", "remark", "certificateNumber",
            "certificateTime", "certificateImagePath", "businessDict", "fileJson"};

    static void register(BackendServer server) {
        server.route("xxApi", "/declare_type_list_url", call -> BackendServer.ok(array(call.store.all("declareTypes"))));
        server.route("xxApi", "/study_record_category_url", call -> BackendServer.ok(array(call.store.all("trainCategories"))));
        server.route("xxApi", "/study_record_category_plus_url", call -> BackendServer.ok(
                array(call.store.where("customCategories", "industryReportId", String.valueOf(call.param("industryReportId"))))));
        server.route("xxApi", "/train_experience_list_url", TrainHandler::list);
        server.route("xxApi", "/train_experience_Desc_url/*", TrainHandler::desc);
        server.route("xxApi", "/save_train_experience_url", call -> save(call, 3));
        server.route("xxApi", "/submit_train_experience_url", call -> save(call, 0));
        server.route("xxApi", "/study_record_list_url", TrainHandler::records);
        server.route("xxApi", "/study_record_info_url", TrainHandler::recordInfo);
        server.route("wwwHost", "/update_pic_url", call -> upload(call, true));
        server.route("wwwHost", "/update_file_url", call -> upload(call, false));
    }

    /** The user's declarations, newest first, a page at a time. */
    static JsonElement list(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject declaration : call.store.where("trainExperiences", "userId", user.get("id").getAsString())) {
            JsonObject row = new JsonObject();
            row.addProperty("id", declaration.get("id").getAsString());
            row.addProperty("projectName", text(declaration, "projectName"));
            row.add("createTime", declaration.get("createTime"));
            row.add("auditState", declaration.get("auditState"));
            JsonObject type = call.store.find("declareTypes", "id", declaration.get("reportType").getAsString());
            row.add("type", type == null ? null : type.get("type"));
            row.addProperty("reportType", declaration.get("reportType").getAsLong());
            row.addProperty("aliasName", type == null ? "" : text(type, "aliasName"));
            row.addProperty("industryReportName", type == null ? "" : text(type, "name"));
            rows.add(0, row);
        }
        return paged(call, rows);
    }

    /** One of the user's declarations with the dictionary choices it was declared with. */
    static JsonElement desc(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject declaration = own(call, user, call.args.get(0));
        if (declaration == null) {
            return BackendServer.fail(404, "申报记录不存在");
        }
        JsonObject train = new JsonObject();
        for (String field : new String[]{"projectName", "trainingYear", "trainingWorkUnit", "trainingPlace", "studyHours",
                "studyScore", "remark"}) {
            train.addProperty(field, text(declaration, field));
        }
        train.add("trainingStartTime", millis(text(declaration, "trainingStartTime")));
        train.add("trainingEndTime", millis(text(declaration, "trainingEndTime")));
        JsonObject certificate = new JsonObject();
        certificate.addProperty("certificateNumber", text(declaration, "certificateNumber"));
        certificate.add("certificateTime", millis(text(declaration, "certificateTime")));
        certificate.addProperty("certificateImagePath", text(declaration, "certificateImagePath"));
        train.add("certificate", certificate);
        train.add("fileJson", parsed(text(declaration, "fileJson")));
        JsonArray chosen = new JsonArray();
        for (JsonElement element : parsed(text(declaration, "businessDict"))) {
            JsonObject entry = element.getAsJsonObject();
            String content = text(entry, "content");
            String engName = text(entry, "engName");
            JsonObject dict = call.store.find("trainDicts", "dictId", content);
            JsonObject custom = customCategory(call, declaration, engName);
            if (dict != null) {
                chosen.add(dict);
            } else if (custom != null && custom.get("dictType").getAsInt() == 0) {
                for (JsonElement child : custom.getAsJsonArray("childrenList")) {
                    if (text(child.getAsJsonObject(), "dictId").equals(content)) {
                        JsonObject option = child.getAsJsonObject().deepCopy();
                        option.addProperty("pid", engName);
                        chosen.add(option);
                    }
                }
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("engName", engName);
                answer.addProperty("content", content);
                chosen.add(answer);
            }
        }
        JsonObject data = new JsonObject();
        data.add("train", train);
        data.add("dictBusinessList", chosen);
        data.add("trainingRecordList", new JsonArray());
        return BackendServer.ok(data);
    }

    /**
     * Saves (auditState 3) or submits (0) a declaration: a new one without an id, else the user's
     * own draft or refused one; a submitted standard declaration needs its project name and hours.
     */
    static JsonElement save(Call call, int auditState) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject type = call.store.find("declareTypes", "id", String.valueOf(call.param("reportType")));
        if (type == null) {
            return BackendServer.fail(400, "申报类型不存在");
        }
        String id = call.param("id");
        JsonObject declaration;
        if (id == null || id.isEmpty()) {
            declaration = new JsonObject();
            declaration.addProperty("userId", user.get("id").getAsLong());
            declaration.addProperty("reportType", type.get("id").getAsString());
            declaration.addProperty("createTime", System.currentTimeMillis());
            declaration.addProperty("auditState", 3);
            call.store.add("trainExperiences", declaration);
            declaration.addProperty("id", declaration.get("id").getAsString());
        } else {
            declaration = own(call, user, id);
            if (declaration == null) {
                return BackendServer.fail(404, "申报记录不存在");
            }
        }
        int state = declaration.get("auditState").getAsInt();
        if (state == 0 || state == 1) {
            return BackendServer.fail(400, "该申报已提交，不能修改");
        }
        if (auditState == 0 && type.get("type").getAsInt() == 1
                && (empty(call.param("projectName")) || empty(call.param("studyHours")))) {
            return BackendServer.fail(400, "请填写项目名称和培训学时");
        }
        for (String field : FIELDS) {
            if (call.param(field) != null) {
                declaration.addProperty(field, call.param(field));
            }
        }
        declaration.addProperty("auditState", auditState);
        return BackendServer.ok(declaration.get("id"));
    }

    /** The user's passed declarations of one type as study-hour records, by training year when asked. */
    static JsonElement records(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String year = call.param("trainingYear");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject declaration : passed(call, user)) {
            if (!declaration.get("reportType").getAsString().equals(call.param("reportType"))
                    || (!empty(year) && !year.equals(text(declaration, "trainingYear")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("trainingAuditId", declaration.get("id").getAsString());
            row.addProperty("projectName", text(declaration, "projectName"));
            row.addProperty("trainingYear", text(declaration, "trainingYear"));
            row.addProperty("studyHours", text(declaration, "studyHours"));
            for (JsonElement element : parsed(text(declaration, "businessDict"))) {
                if ("project_way".equals(text(element.getAsJsonObject(), "engName"))) {
                    row.addProperty("projectWay", text(element.getAsJsonObject(), "content"));
                }
            }
            rows.add(row);
        }
        return paged(call, rows);
    }

    /** The hours of the user's passed declarations in a year. */
    static JsonElement recordInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        double hours = 0;
        for (JsonObject declaration : passed(call, user)) {
            if (String.valueOf(call.param("year")).equals(text(declaration, "trainingYear"))) {
                hours += Double.parseDouble(text(declaration, "studyHours").isEmpty() ? "0" : text(declaration, "studyHours"));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("hours", hours == Math.rint(hours) ? String.valueOf((long) hours) : String.valueOf(hours));
        JsonObject data = new JsonObject();
        data.add("info", info);
        return BackendServer.ok(data);
    }

    /** Keeps an uploaded certificate picture (its path) or declaration file (its id and name). */
    static JsonElement upload(Call call, boolean picture) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(call.body);
        if (!name.find()) {
            return BackendServer.fail(400, "没有上传文件");
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name.group(1));
        call.store.add("trainUploads", file);
        JsonObject data = new JsonObject();
        if (picture) {
            data.addProperty("filePath", "upload/" + file.get("id").getAsString() + "/" + name.group(1));
        } else {
            data.addProperty("fileId", "file-" + file.get("id").getAsString());
            data.addProperty("fileName", name.group(1));
        }
        return BackendServer.ok(data);
    }

    private static List<JsonObject> passed(Call call, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject declaration : call.store.where("trainExperiences", "userId", user.get("id").getAsString())) {
            if (declaration.get("auditState").getAsInt() == 1) {
                found.add(declaration);
            }
        }
        return found;
    }

    private static JsonObject own(Call call, JsonObject user, String id) {
        JsonObject declaration = call.store.find("trainExperiences", "id", id);
        return declaration != null && declaration.get("userId").getAsString().equals(user.get("id").getAsString())
                ? declaration : null;
    }

    private static JsonObject customCategory(Call call, JsonObject declaration, String engName) {
        for (JsonObject category : call.store.where("customCategories", "industryReportId", declaration.get("reportType").getAsString())) {
            if (text(category, "engName").equals(engName)) {
                return category;
            }
        }
        return null;
    }

    private static JsonObject paged(Call call, List<JsonObject> items) {
        JsonArray data = StudyPagesHandler.page(call, items).getAsJsonArray("list");
        JsonObject body = BackendServer.ok(data);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", data.size());
        page.addProperty("totalCount", String.valueOf(items.size()));
        body.add("page", page);
        return body;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonArray parsed(String json) {
        if (json.isEmpty()) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** A yyyy-MM-dd date as epoch millis, null for none. */
    private static JsonElement millis(String date) {
        try {
            return date.isEmpty() ? null
                    : new com.google.gson.JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
