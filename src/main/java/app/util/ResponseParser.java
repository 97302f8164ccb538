package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's reply envelope {"success", "resultCode", "message", "data"} for the screens
 * that parse by hand: the code and message, and from data a list page ({"totalCount", "list"},
 * or the list itself) or one object. A reply that can't be read gives -1, "", an empty list or null.
 */
public class ResponseParser {

    private static final Gson GSON = new Gson();

    private static JsonObject root(String json) {
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            return null;
        }
    }

    private static JsonElement data(String json) {
        JsonObject root = root(json);
        return root == null ? null : root.get("data");
    }

    public static int getCode(String json) {
        JsonObject root = root(json);
        return root != null && root.has("resultCode") ? root.get("resultCode").getAsInt() : -1;
    }

    public static String parseMessage(String json) {
        JsonObject root = root(json);
        return root != null && root.has("message") && !root.get("message").isJsonNull() ? root.get("message").getAsString() : "";
    }

    /** data.totalCount of a list page, or page.totalCount beside a data list; 0 when there is none. */
    public static int parseTotalCount(String json) {
        JsonElement data = data(json);
        JsonObject root = root(json);
        JsonObject holder = data != null && data.isJsonObject() ? data.getAsJsonObject()
                : root != null && root.has("page") && root.get("page").isJsonObject() ? root.getAsJsonObject("page") : null;
        if (holder != null && holder.has("totalCount")) {
            JsonElement total = holder.get("totalCount");
            return total.isJsonNull() ? 0 : total.getAsInt();
        }
        return 0;
    }

    private static JsonArray items(String json) {
        JsonElement data = data(json);
        if (data != null && data.isJsonObject()) {
            data = data.getAsJsonObject().get("list");
        }
        return data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
    }

    private static <T> List<T> list(String json, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonElement item : items(json)) {
            out.add(GSON.fromJson(item, type));
        }
        return out;
    }

    private static <T> T parseData(String json, Class<T> type) {
        JsonElement data = data(json);
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
    }

    public static List<Project> parseProjects(String json) {
        return list(json, Project.class);
    }

    /** The courses of a stage item's required or elective list page (data.list). */
    public static List<com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse> parseCourseList(String json) {
        return list(json, com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse.class);
    }

    public static List<LiveCourse> parseLiveCourses(String json) {
        return list(json, LiveCourse.class);
    }

    /** The live courses whose progressState is the given one; "-1" (the "all" filter) keeps every one. */
    public static List<LiveCourse> parseLiveCourses(String json, String progressState) {
        List<LiveCourse> out = new ArrayList<>();
        for (JsonElement item : items(json)) {
            JsonElement state = item.getAsJsonObject().get("progressState");
            if ("-1".equals(progressState) || state != null && !state.isJsonNull() && state.getAsString().equals(progressState)) {
                out.add(GSON.fromJson(item, LiveCourse.class));
            }
        }
        return out;
    }

    public static List<NoticeBulletinTitle> parseNoticeBulletinTitles(String json) {
        return list(json, NoticeBulletinTitle.class);
    }

    public static List<StudyTalkGroup> parseStudyTalkGroups(String json) {
        return list(json, StudyTalkGroup.class);
    }

    public static List<HomeworkTest> parseHomeworkTests(String json) {
        return list(json, HomeworkTest.class);
    }

    public static List<DiaryType> parseDiaryTypes(String json) {
        return list(json, DiaryType.class);
    }

    public static List<SearchListBean> parseList(String json) {
        return list(json, SearchListBean.class);
    }

    public static List<Request_Course_Module> parseModuleList(String json) {
        return list(json, Request_Course_Module.class);
    }

    /** Journal or discussion entries, each marked with the given type for the mixed list. */
    public static List<CommunicationDiscussAndJournal> parseJournalList(String json, String type) {
        List<CommunicationDiscussAndJournal> out = list(json, CommunicationDiscussAndJournal.class);
        for (CommunicationDiscussAndJournal item : out) {
            item.setType(type);
        }
        return out;
    }

    /** One stage of a project, with its items, in data. */
    public static ProjectStage parseProjectStage(String json) {
        return parseData(json, ProjectStage.class);
    }

    /** The member details in data: name, logoImage, nickName, realName, mobile. */
    public static User parseUser(String json) {
        return parseData(json, User.class);
    }
}
