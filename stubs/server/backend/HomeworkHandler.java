/*
 * Part of the backend stand-in (see BackendServer): a project item's homework, journal and
 * discussion. Homework ("homeworks": one row per member and item, answered as an exam paper whose
 * attempts ExamsHandler keeps), listed a page at a time with the state of the member's attempt. Journals ("journals", their categories in
 * "journalCategories") are written, listed, read, edited and deleted by their members; replies
 * to them ("journalReplies") likewise. Journal lists answer {data: [rows], page: {totalCount}}.
 * Discussion topics ("discussions") are posted and edited by their members.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeworkHandler {
    static void register(BackendServer server) {
        server.route("openAppApi", "/v1/homework_list", HomeworkHandler::homeworks);
        server.route("openAppApi", "/v1/project_center_homework", HomeworkHandler::homeworks);
        server.route("apiHost", "/homework_research_result_exam_todo_url", ExamsHandler::paper);
        server.route("openAppApi", "/v1/diary_on_web", HomeworkHandler::journalCategories);
        server.route("openAppApi", "/v1/journal_list", HomeworkHandler::journals);
        server.route("openAppApi", "/v1/add_diary", HomeworkHandler::addJournal);
        server.route("openAppApi", "/v1/edit_diary/*", HomeworkHandler::editJournal);
        server.route("openAppApi", "/v1/daily_reply_desc/*", HomeworkHandler::journal);
        server.route("openAppApi", "/v1/delete_diary/*", HomeworkHandler::deleteJournal);
        server.route("openAppApi", "/v1/daily_reply_list", call -> replies(call, "1"));
        server.route("openAppApi", "/v1/daily_second_reply_list", call -> replies(call, "2"));
        server.route("openAppApi", "/v1/daily_save_reply", HomeworkHandler::saveReply);
        server.route("openAppApi", "/v1/delete_diary_reply/*", HomeworkHandler::deleteReply);
        server.route("openAppApi", "/v1/add_communication", HomeworkHandler::addDiscussion);
        server.route("openAppApi", "/v1/edit_communication", HomeworkHandler::editDiscussion);
    }

    /**
     * The member's homework of one item (itemId), in stored order, each with where the member's
     * latest attempt of it ("examSubmissions" of its examResourceId) stands: btnDisplay 0 to answer
     * (none, or one being answered), 1 handed in, 2 marked (memberScore), 3 sent back (backReason);
     * id is then that attempt's.
     */
    static JsonElement homeworks(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject homework : call.store.where("homeworks", "itemId", call.param("itemId"))) {
            if (!homework.get("memberId").equals(user.get("id"))) {
                continue;
            }
            JsonObject row = homework.deepCopy();
            JsonObject attempt = null;
            for (JsonObject one : call.store.where("examSubmissions", "examId", homework.get("examResourceId").getAsString())) {
                if (one.get("userId").equals(user.get("id"))) {
                    attempt = one;
                }
            }
            int state = attempt == null ? 0 : attempt.get("state").getAsInt();
            int button = state == 2 ? 3 : state == 1 ? (attempt.has("score") ? 2 : 1) : 0;
            row.addProperty("btnDisplay", button);
            row.addProperty("submitState", state == 0 ? 0 : 1);
            if (attempt != null) {
                row.add("id", attempt.get("id"));
                row.add("memberScore", attempt.has("score") ? attempt.get("score") : new com.google.gson.JsonPrimitive(0));
                row.add("backReason", attempt.get("backReason"));
            }
            mine.add(row);
        }
        return pageOf(call, mine);
    }

    /** The journal categories of an item, each with its id also as its code. */
    static JsonElement journalCategories(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject category : call.store.where("journalCategories", "itemId", call.param("itemId"))) {
            JsonObject row = category.deepCopy();
            row.add("code", category.get("id"));
            found.add(row);
        }
        return BackendServer.ok(StudyPagesHandler.page(call, found));
    }

    /** An item's journals, newest first; type 1 keeps the member's own, temAssessLogId one category. */
    static JsonElement journals(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject journal : call.store.where("journals", "itemId", call.param("itemId"))) {
            boolean mine = journal.get("memberId").getAsString().equals(user.get("id").getAsString());
            String category = call.param("temAssessLogId");
            if (("1".equals(call.param("type")) && !mine)
                    || (category != null && !category.equals(journal.get("temAssessLogId").getAsString()))) {
                continue;
            }
            JsonObject row = journal.deepCopy();
            row.remove("content");
            row.addProperty("commentNumber", String.valueOf(call.store.where("journalReplies", "bbsId", journal.get("id").getAsString()).size()));
            found.add(row);
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return pageOf(call, found);
    }

    static JsonElement addJournal(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject category = call.store.find("journalCategories", "id", String.valueOf(call.param("temAssessLogId")));
        if (category == null || call.param("title") == null || call.param("title").isEmpty()) {
            return BackendServer.fail(400, "请填写标题并选择分类");
        }
        JsonObject journal = new JsonObject();
        for (String field : new String[]{"projectId", "segmentId", "itemId", "title", "content"}) {
            journal.addProperty(field, call.param(field));
        }
        journal.add("temAssessLogId", category.get("id"));
        journal.add("categoryName", category.get("name"));
        journal.add("memberId", user.get("id"));
        journal.add("memberName", user.get("realName"));
        journal.addProperty("createTime", System.currentTimeMillis());
        journal.add("fileList", new JsonArray());
        call.store.add("journals", journal);
        return BackendServer.ok(journal.get("id"));
    }

    static JsonElement editJournal(Call call) {
        JsonObject journal = mineOrNull(call, "journals", call.args.get(0));
        if (journal == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "日志不存在");
        }
        for (String field : new String[]{"title", "content"}) {
            if (call.param(field) != null) {
                journal.addProperty(field, call.param(field));
            }
        }
        return BackendServer.ok(journal.get("id"));
    }

    static JsonElement journal(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        JsonObject journal = call.store.find("journals", "id", call.args.get(0));
        if (journal == null) {
            return BackendServer.fail(404, "日志不存在");
        }
        JsonObject entity = journal.deepCopy();
        entity.addProperty("commentNumber", String.valueOf(call.store.where("journalReplies", "bbsId", call.args.get(0)).size()));
        JsonObject data = new JsonObject();
        data.add("entity", entity);
        return BackendServer.ok(data);
    }

    static JsonElement deleteJournal(Call call) {
        JsonObject journal = mineOrNull(call, "journals", call.args.get(0));
        if (journal == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "日志不存在");
        }
        call.store.remove("journals", journal);
        return BackendServer.ok(null);
    }

    /** Replies to a journal (bbsId), level 1, or the replies under one reply (replyId), level 2. */
    static JsonElement replies(Call call, String level) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : call.store.where("journalReplies", "bbsId", String.valueOf(call.param("bbsId")))) {
            if (reply.get("level").getAsString().equals(level)
                    && ("1".equals(level) || reply.get("parentId").getAsString().equals(call.param("replyId")))) {
                JsonObject row = reply.deepCopy();
                row.addProperty("replyCount", String.valueOf(call.store.where("journalReplies", "parentId", reply.get("id").getAsString()).size()));
                found.add(row);
            }
        }
        return pageOf(call, found);
    }

    static JsonElement saveReply(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        if (call.param("content") == null || call.param("content").trim().isEmpty()) {
            return BackendServer.fail(400, "回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("bbsId", call.param("bbsId"));
        reply.addProperty("parentId", call.param("replyId") == null ? "0" : call.param("replyId"));
        reply.addProperty("level", call.param("replyId") == null ? "1" : "2");
        reply.addProperty("content", call.param("content"));
        reply.add("memberId", user.get("id"));
        reply.add("memberName", user.get("realName"));
        reply.add("headerUrl", user.get("logoImage"));
        reply.addProperty("replyTime", System.currentTimeMillis());
        reply.addProperty("sfDiary", 1);
        call.store.add("journalReplies", reply);
        return BackendServer.ok(reply.get("id"));
    }

    static JsonElement deleteReply(Call call) {
        JsonObject reply = mineOrNull(call, "journalReplies", call.args.get(0));
        if (reply == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "回复不存在");
        }
        call.store.remove("journalReplies", reply);
        return BackendServer.ok(null);
    }

    static JsonElement addDiscussion(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        if (call.param("title") == null || call.param("title").trim().isEmpty()) {
            return BackendServer.fail(400, "标题不能为空");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("projectId", call.param("projectId"));
        topic.addProperty("segmentId", call.param("segId"));
        topic.addProperty("itemId", call.param("itemId"));
        topic.addProperty("title", call.param("title"));
        topic.addProperty("content", call.param("content"));
        topic.add("memberId", user.get("id"));
        topic.add("memberName", user.get("realName"));
        topic.addProperty("createTime", System.currentTimeMillis());
        topic.addProperty("top", "0");
        call.store.add("discussions", topic);
        return BackendServer.ok(topic.get("id"));
    }

    static JsonElement editDiscussion(Call call) {
        JsonObject topic = mineOrNull(call, "discussions", call.param("id"));
        if (topic == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "主题不存在");
        }
        topic.addProperty("title", call.param("title"));
        topic.addProperty("content", call.param("content"));
        return BackendServer.ok(topic.get("id"));
    }

    /** The row of a collection with this id when the asking member wrote it, else null. */
    private static JsonObject mineOrNull(Call call, String collection, String id) {
        JsonObject user = call.user();
        JsonObject row = call.store.find(collection, "id", id);
        return user == null || row == null || !row.get("memberId").getAsString().equals(user.get("id").getAsString()) ? null : row;
    }

    /** {data: one page of rows, page: {pageSize, totalCount}}, as the journal screens read it. */
    private static JsonElement pageOf(Call call, List<JsonObject> rows) {
        JsonObject page = StudyPagesHandler.page(call, rows);
        JsonObject body = BackendServer.ok(page.get("list"));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageSize", call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize")));
        pageInfo.addProperty("totalCount", String.valueOf(rows.size()));
        body.add("page", pageInfo);
        return body;
    }
}
