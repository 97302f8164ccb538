/*
 * Part of the backend stand-in (see BackendServer): a project item's homework, journal and
 * discussion. Homework ("homeworks": one row per member and item, answered as an exam paper whose
 * attempts ExamsHandler keeps), listed a page at a time with the state of the member's attempt. Journals ("journals", their categories in
 * "journalCategories") are written, listed, read, edited and deleted by their members; replies
 * to them ("journalReplies") likewise. Journal lists answer {data: [rows], page: {totalCount}}.
 * Discussion topics ("discussions") are posted and edited by their members, listed (all, the
 * member's own, those the member replied to, or by title), read, replied to on two levels
 * ("discussionReplies": bbsId, parentId "0" for a first-level reply) and liked ("discussionLikes":
 * bbsId, replyId "" for the topic itself, memberId). A topic takes replies while its item's stage
 * has not ended (endState "0").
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
        server.route("openAppApi", "/v1/communication_list", HomeworkHandler::discussions);
        server.route("openAppApi", "/v1/communication_reply_desc/*", HomeworkHandler::discussion);
        server.route("openAppApi", "/v1/communication_reply_list", call -> discussionReplies(call, false));
        server.route("openAppApi", "/v1/communication_reply2_list", call -> discussionReplies(call, true));
        server.route("openAppApi", "/v1/communication_save_reply", HomeworkHandler::replyToDiscussion);
        server.route("openAppApi", "/v1/edit_reply_communication", HomeworkHandler::editDiscussionReply);
        server.route("openAppApi", "/v1/thumb_up_communication", HomeworkHandler::like);
        server.route("openAppApi", "/v1/communication_like_list", HomeworkHandler::likes);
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
        // the level the app sends; without one, a reply to a reply is of level 2
        String level = call.param("level") != null ? call.param("level") : call.param("replyId") == null ? "1" : "2";
        reply.addProperty("parentId", "1".equals(level) ? "0" : call.param("replyId"));
        reply.addProperty("level", level);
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

    /**
     * An item's topics (or, without itemId, a project stage's: projectId, segId), pinned first then
     * newest: type 1 the member's, 2 those the member replied to; title filters.
     */
    static JsonElement discussions(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String me = user.get("id").getAsString();
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> topics = call.param("itemId") != null ? call.store.where("discussions", "itemId", call.param("itemId"))
                : call.store.where("discussions", "segmentId", String.valueOf(call.param("segId")));
        for (JsonObject topic : topics) {
            if (call.param("itemId") == null && !topic.get("projectId").getAsString().equals(call.param("projectId"))) {
                continue;
            }
            String id = topic.get("id").getAsString();
            boolean replied = false;
            for (JsonObject reply : call.store.where("discussionReplies", "bbsId", id)) {
                replied |= reply.get("memberId").getAsString().equals(me);
            }
            String title = call.param("title");
            if (("1".equals(call.param("type")) && !topic.get("memberId").getAsString().equals(me))
                    || ("2".equals(call.param("type")) && !replied)
                    || (title != null && !title.isEmpty() && !topic.get("title").getAsString().contains(title))) {
                continue;
            }
            JsonObject row = topic.deepCopy();
            row.remove("content");
            counts(call, row, id, user);
            found.add(row);
        }
        found.sort((a, b) -> a.get("top").getAsString().equals(b.get("top").getAsString())
                ? Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong())
                : b.get("top").getAsString().compareTo(a.get("top").getAsString()));
        return pageOf(call, found);
    }

    /** A topic's replies and likes, and whether the asking member likes it. */
    private static void counts(Call call, JsonObject row, String bbsId, JsonObject user) {
        int likes = 0;
        boolean mine = false;
        for (JsonObject like : call.store.where("discussionLikes", "bbsId", bbsId)) {
            if (like.get("replyId").getAsString().isEmpty()) {
                likes++;
                mine |= like.get("memberId").equals(user.get("id"));
            }
        }
        row.addProperty("replyCount", String.valueOf(call.store.where("discussionReplies", "bbsId", bbsId).size()));
        row.addProperty("likeCount", String.valueOf(likes));
        row.addProperty("likeFlag", mine ? "1" : "0");
    }

    /** One topic (vo) with its counts and whether its stage has ended. */
    static JsonElement discussion(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject topic = call.store.find("discussions", "id", call.args.get(0));
        if (topic == null) {
            return BackendServer.fail(404, "主题不存在或已删除");
        }
        JsonObject vo = topic.deepCopy();
        counts(call, vo, call.args.get(0), user);
        JsonObject item = call.store.find("stageItems", "id", topic.get("itemId").getAsString());
        vo.addProperty("endState", item != null && item.get("progressState").getAsInt() == 2 ? "1" : "0");
        if (!vo.has("fileList")) {
            vo.add("fileList", new JsonArray());
        }
        JsonObject data = new JsonObject();
        data.add("vo", vo);
        return BackendServer.ok(data);
    }

    /** A topic's first-level replies (bbsId), or the replies under one of them (replyId), oldest first. */
    static JsonElement discussionReplies(Call call, boolean second) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String parent = second ? String.valueOf(call.param("replyId")) : "0";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : call.store.where("discussionReplies", "bbsId", String.valueOf(call.param("bbsId")))) {
            if (!reply.get("parentId").getAsString().equals(parent)) {
                continue;
            }
            JsonObject row = reply.deepCopy();
            String id = reply.get("id").getAsString();
            int likes = 0;
            boolean mine = false;
            for (JsonObject like : call.store.where("discussionLikes", "replyId", id)) {
                likes++;
                mine |= like.get("memberId").equals(user.get("id"));
            }
            row.addProperty("likeCount", String.valueOf(likes));
            row.addProperty("likeFlag", mine ? "1" : "0");
            row.addProperty("sfDiary", reply.get("memberId").equals(user.get("id")) ? 0 : 1);
            row.addProperty("adminReply", "0");
            found.add(row);
        }
        return pageOf(call, found);
    }

    static JsonElement replyToDiscussion(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject topic = call.store.find("discussions", "id", String.valueOf(call.param("bbsId")));
        if (topic == null) {
            return BackendServer.fail(404, "主题不存在或已删除");
        }
        if (call.param("content") == null || call.param("content").trim().isEmpty()) {
            return BackendServer.fail(400, "回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("bbsId", topic.get("id").getAsString());
        String parent = call.param("replyId");
        reply.addProperty("parentId", parent == null || parent.isEmpty() ? "0" : parent);
        reply.addProperty("content", call.param("content"));
        reply.add("memberId", user.get("id"));
        reply.add("memberName", user.get("realName"));
        reply.add("headerUrl", user.get("logoImage"));
        reply.addProperty("replyTime", System.currentTimeMillis());
        call.store.add("discussionReplies", reply);
        return BackendServer.ok(reply.get("id"));
    }

    static JsonElement editDiscussionReply(Call call) {
        JsonObject reply = mineOrNull(call, "discussionReplies", call.param("id"));
        if (reply == null) {
            return call.user() == null ? BackendServer.refused() : BackendServer.fail(404, "只能修改自己的回复");
        }
        reply.addProperty("content", call.param("content"));
        return BackendServer.ok(reply.get("id"));
    }

    /** Likes (type 1) or unlikes (2) a topic (level 0) or one of its replies. */
    static JsonElement like(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String bbsId = String.valueOf(call.param("projectBbsId"));
        String replyId = "0".equals(call.param("projectBbsReplyLevel")) || call.param("projectBbsReplyId") == null ? "" : call.param("projectBbsReplyId");
        JsonObject mine = null;
        for (JsonObject like : call.store.where("discussionLikes", "bbsId", bbsId)) {
            if (like.get("replyId").getAsString().equals(replyId) && like.get("memberId").equals(user.get("id"))) {
                mine = like;
            }
        }
        if ("1".equals(call.param("type")) && mine == null) {
            JsonObject like = new JsonObject();
            like.addProperty("bbsId", bbsId);
            like.addProperty("replyId", replyId);
            like.add("memberId", user.get("id"));
            call.store.add("discussionLikes", like);
        } else if ("2".equals(call.param("type")) && mine != null) {
            call.store.remove("discussionLikes", mine);
        }
        return BackendServer.ok(null);
    }

    /** The members who like a topic (bbsId). */
    static JsonElement likes(Call call) {
        if (call.user() == null) {
            return BackendServer.refused();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject like : call.store.where("discussionLikes", "bbsId", String.valueOf(call.param("bbsId")))) {
            JsonObject member = call.store.find("users", "id", like.get("memberId").getAsString());
            if (like.get("replyId").getAsString().isEmpty() && member != null) {
                JsonObject row = new JsonObject();
                row.add("memberId", member.get("id"));
                row.add("memberName", member.get("realName"));
                row.add("headerUrl", member.get("logoImage"));
                found.add(row);
            }
        }
        return pageOf(call, found);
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
