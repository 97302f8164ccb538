/*
 * Part of the backend stand-in (see BackendServer): the information record of a learner in a unit.
 * Basic information is kept per user in "studentInfos" (codes; the names come from "infoCodes"
 * and "engNames"); the business fields of a unit are "infoFields", their options "infoDicts"
 * (an option's pid is its field or, for a second level, its first-level option) and the learner's
 * values "infoValues". What the app saves is stored and read back by the next request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

final class InfoRecodeHandler {
    private static final String[] BASE_FIELDS = {"realname", "gender", "nation", "politicalStatus", "duties", "rank",
            "diploma", "degree", "email", "postalAddress"};

    static void register(BackendServer server) {
        server.route("xxApi", "/user_info", InfoRecodeHandler::userInfo);
        server.route("xxApi", "/update_base_info_url", InfoRecodeHandler::updateBaseInfo);
        server.route("xxApi", "/dict_sel_business_list_url", InfoRecodeHandler::businessFields);
        server.route("xxApi", "/update_business_url", InfoRecodeHandler::updateBusiness);
        server.route("xxApi", "/dics_all_children_1/*", InfoRecodeHandler::children);
        server.route("xxApi", "/eng_name_url", InfoRecodeHandler::engNames);
    }

    /** The user's basic information record, made from the account when the user has none yet. */
    private static JsonObject record(Call call, JsonObject user) {
        String userId = user.get("id").getAsString();
        JsonObject record = call.store.find("studentInfos", "userId", userId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("studentId", "S" + userId);
            record.addProperty("realname", text(user, "realName"));
            call.store.add("studentInfos", record);
        }
        return record;
    }

    static JsonElement userInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject record = record(call, user);
        JsonObject info = new JsonObject();
        info.addProperty("studentId", text(record, "studentId"));
        info.addProperty("realname", text(record, "realname"));
        String gender = text(record, "gender");
        if (!gender.isEmpty()) {
            JsonObject value = new JsonObject();
            value.addProperty("code", Integer.parseInt(gender));
            value.addProperty("value", "1".equals(gender) ? "男" : "女");
            info.add("gender", value);
        }
        info.addProperty("nation", text(record, "nation"));
        for (String coded : new String[]{"politicalStatus", "diploma", "degree"}) {
            String code = text(record, coded);
            if (!code.isEmpty()) {
                info.addProperty(coded, Integer.parseInt(code));
                info.addProperty(coded + "Name", codeName(call, coded, code));
            }
        }
        for (String named : new String[]{"duties", "rank"}) {
            String id = text(record, named);
            if (!id.isEmpty()) {
                info.addProperty(named, id);
                JsonObject entry = call.store.find("engNames", "id", id);
                info.addProperty(named + "Name", entry == null ? "" : text(entry, "name"));
            }
        }
        JsonObject unit = call.store.find("units", "id", text(user, "unitId"));
        info.addProperty("unitName", unit == null ? "" : text(unit, "name"));
        info.addProperty("mobile", text(user, "mobile"));
        info.addProperty("email", text(record, "email"));
        info.addProperty("postalAddress", text(record, "postalAddress"));
        JsonObject data = new JsonObject();
        data.add("user", info);
        return BackendServer.ok(data);
    }

    /** Stores the form; "-1" (nothing chosen) stores no code, and a record needs a name. */
    static JsonElement updateBaseInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject record = record(call, user);
        if (!text(record, "studentId").equals(call.param("studentId"))) {
            return BackendServer.fail(1, "学员信息不存在");
        }
        String realname = call.param("realname");
        if (realname == null || realname.trim().isEmpty()) {
            return BackendServer.fail(1, "姓名不能为空");
        }
        for (String field : BASE_FIELDS) {
            String value = call.param(field);
            if (value != null) {
                record.addProperty(field, "-1".equals(value) ? "" : value);
            }
        }
        return BackendServer.ok(null);
    }

    private static String codeName(Call call, String type, String code) {
        for (JsonObject entry : call.store.where("infoCodes", "type", type)) {
            if (text(entry, "code").equals(code)) {
                return text(entry, "name");
            }
        }
        return "";
    }

    /** The unit's business fields (the rootSelId asked for, else the user's unit), each with the user's value. */
    static JsonElement businessFields(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String unitId = call.param("rootSelId");
        if (unitId == null || unitId.isEmpty()) {
            unitId = text(user, "unitId");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject field : call.store.where("infoFields", "unitId", unitId)) {
            JsonObject row = field.deepCopy();
            row.remove("unitId");
            JsonObject value = value(call, user, text(field, "dictId"), false);
            int type = field.get("dictType").getAsInt();
            if (value != null && type == 0) {
                String first = text(value, "firstValueId");
                String second = text(value, "secondValueId");
                row.addProperty("selectDictId", first);
                row.addProperty("firstValueId", first);
                row.addProperty("firstValue", optionName(call, first));
                row.addProperty("value", optionName(call, first));
                if (!second.isEmpty()) {
                    row.addProperty("secondValueId", second);
                    row.addProperty("secondValue", optionName(call, second));
                }
                row.addProperty("isSecond", !call.store.where("infoDicts", "pid", first).isEmpty());
            } else if (value != null) {
                String contents = text(value, "contents");
                row.addProperty("contents", contents);
                row.addProperty("value", contents);
                if (value.has("dateTime")) {
                    row.addProperty("dateTime", value.get("dateTime").getAsLong());
                }
                if (value.has("endTime")) {
                    row.addProperty("endTime", value.get("endTime").getAsLong());
                }
            }
            rows.add(row);
        }
        return BackendServer.ok(rows);
    }

    /**
     * businessDict is a JSON object: a field's id with its text, date ("yyyy-MM-dd") or range
     * ("start/end", "--" for an open end), or a chosen option's id (any value), which sets the
     * first or second level of that option's field. Keys are applied in order.
     */
    static JsonElement updateBusiness(Call call) throws ParseException {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        if (!text(record(call, user), "studentId").equals(call.param("studentId"))) {
            return BackendServer.fail(1, "学员信息不存在");
        }
        String dict = call.param("businessDict");
        if (dict == null || dict.trim().isEmpty()) {
            return BackendServer.fail(1, "没有要保存的信息");
        }
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(dict).getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            String text = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
            JsonObject field = call.store.find("infoFields", "dictId", key);
            JsonObject option = call.store.find("infoDicts", "dictId", key);
            if (field != null) {
                JsonObject value = value(call, user, key, true);
                value.addProperty("contents", text);
                value.remove("dateTime");
                value.remove("endTime");
                int type = field.get("dictType").getAsInt();
                if ((type == 2 || type == 6) && !text.isEmpty()) {
                    value.addProperty("dateTime", day(text));
                } else if (type == 7) {
                    String[] ends = text.split("/", -1);
                    if (ends.length == 2 && !ends[0].isEmpty() && !"--".equals(ends[0])) {
                        value.addProperty("dateTime", day(ends[0]));
                    }
                    if (ends.length == 2 && !ends[1].isEmpty() && !"--".equals(ends[1])) {
                        value.addProperty("endTime", day(ends[1]));
                    }
                }
            } else if (option != null) {
                String pid = text(option, "pid");
                JsonObject parent = call.store.find("infoDicts", "dictId", pid);
                if (parent == null) {
                    JsonObject value = value(call, user, pid, true);
                    value.addProperty("firstValueId", key);
                    value.remove("secondValueId");
                } else {
                    JsonObject value = value(call, user, text(parent, "pid"), true);
                    value.addProperty("firstValueId", pid);
                    value.addProperty("secondValueId", key);
                }
            }
        }
        return BackendServer.ok(null);
    }

    static JsonElement children(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonArray rows = new JsonArray();
        for (String dicts : new String[]{"infoDicts", "trainDicts"}) {
            for (JsonObject option : call.store.where(dicts, "pid", call.args.get(0))) {
                JsonObject row = option.deepCopy();
                row.addProperty("id", text(option, "dictId"));
                rows.add(row);
            }
        }
        return BackendServer.ok(rows);
    }

    /** The options of a named list (engName: duties = positions, rank = job titles). */
    static JsonElement engNames(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject entry : call.store.where("engNames", "engName", String.valueOf(call.param("engName")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(entry, "id"));
            row.addProperty("name", text(entry, "name"));
            rows.add(row);
        }
        return BackendServer.ok(rows);
    }

    private static JsonObject value(Call call, JsonObject user, String dictId, boolean create) {
        String userId = user.get("id").getAsString();
        for (JsonObject value : call.store.where("infoValues", "userId", userId)) {
            if (text(value, "dictId").equals(dictId)) {
                return value;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject value = new JsonObject();
        value.addProperty("userId", userId);
        value.addProperty("dictId", dictId);
        return call.store.add("infoValues", value);
    }

    private static String optionName(Call call, String dictId) {
        JsonObject option = call.store.find("infoDicts", "dictId", dictId);
        return option == null ? "" : text(option, "name");
    }

    private static long day(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).getTime();
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
