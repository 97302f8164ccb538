/*
 * Part of the backend stand-in (see BackendServer): exams and homework answers of a project item.
 * An answer handed in ("examSubmissions": userId, examId, itemId, state, score) stands in state 1
 * (submitted) until a teacher scores it; the learner may revoke it until then, which puts it back
 * to state 0 (being answered). A homework the teacher sent back stands in state 2 with its
 * backReason, open to be answered and handed in again. Answers saved on the way ("answers": questionsId -> answer) are kept
 * on the attempt; handing it in scores the saved answers against the exam's stored questions
 * ("examQuestions": examId, questionsId, types, answer, score): a right answer earns the question's
 * score (choices are JSON lists of option ids, compared as sets). A paper with an essay question
 * (types 3) waits for the teacher's score. Opening an exam to answer gives the learner's open
 * attempt of it (a new one when none is open) with the questions, without their right answers,
 * and the files attached to its essays ("answerFiles": questionsId -> files); a homework's
 * smallest file size in KB (fileNum) comes with the paper.
 * The exams of a project item ("exams": itemId, title, examNum attempts allowed, passScore, ...)
 * are listed with the learner's standing in each: attempts handed in (memberNum), the final score
 * (the best or the last one, by scoreMode) and the button the list shows (btnDisplay: 0 take the
 * exam, 1 handed in and waiting for a score, 2 scored).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

final class ExamsHandler {
    static void register(BackendServer server) {
        server.route("apiHost", "/member/app/v1/project_center_exam_revoke", ExamsHandler::revoke);
        server.route("apiHost", "/project_center_exam_v2_list", ExamsHandler::examList);
        server.route("openAppApi", "/v1/project_center_exam", ExamsHandler::examPage);
        server.route("apiHost", "/exam_user_facial_state_url", ExamsHandler::facialState);
        server.route("apiHost", "/member/app/v1/project_center_exam_todo", ExamsHandler::paper);
        server.route("apiHost", "/member/app/v1/project_center_exam_info", ExamsHandler::result);
        server.route("apiHost", "/member/app/v1/project_center_exam_save_single_question", ExamsHandler::answerOne);
        server.route("apiHost", "/member/app/v1/project_center_exam_save", call -> answer(call, false));
        server.route("apiHost", "/member/app/v1/project_center_exam_submit", call -> answer(call, true));
    }

    static JsonElement examList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject exam : call.store.where("exams", "itemId", String.valueOf(call.param("itemId")))) {
            JsonObject row = exam.deepCopy();
            String examId = exam.get("id").getAsString();
            row.addProperty("examResourceId", examId);
            row.addProperty("realExamPaperId", examId);
            int handedIn = 0;
            int button = 0;
            JsonObject best = null;
            for (JsonObject attempt : call.store.where("examSubmissions", "examId", examId)) {
                if (!attempt.get("userId").equals(user.get("id")) || attempt.get("state").getAsInt() == 0) {
                    continue;
                }
                handedIn++;
                button = attempt.has("score") ? 2 : 1;
                boolean last = exam.get("scoreMode").getAsInt() == 0;
                if (attempt.has("score") && (best == null || last || attempt.get("score").getAsDouble() > best.get("score").getAsDouble())) {
                    best = attempt;
                }
            }
            row.addProperty("memberNum", handedIn);
            row.addProperty("btnDisplay", button);
            if (best != null) {
                row.addProperty("id", best.get("id").getAsString());
                row.addProperty("finalScoreId", best.get("id").getAsString());
                row.add("finalScore", best.get("score"));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        return BackendServer.ok(data);
    }

    /** The older exam list: the same rows a page at a time, as {data: rows, page: {pageSize, totalCount}}. */
    static JsonElement examPage(Call call) {
        JsonElement listed = examList(call);
        JsonElement rows = listed.getAsJsonObject().get("data");
        if (!rows.isJsonObject()) {
            return listed;
        }
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        rows.getAsJsonObject().getAsJsonArray("data").forEach(row -> all.add(row.getAsJsonObject()));
        JsonObject page = StudyPagesHandler.page(call, all);
        JsonObject body = BackendServer.ok(page.get("list"));
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("pageSize", new com.google.gson.JsonPrimitive(call.param("pageSize") == null ? "10" : call.param("pageSize")));
        pageInfo.addProperty("totalCount", String.valueOf(all.size()));
        body.add("page", pageInfo);
        return body;
    }

    /** Whether the exam asks for a face check first (facialCfg 1) and whether the learner passed one. */
    static JsonElement facialState(Call call) {
        JsonObject exam = call.store.find("exams", "id", String.valueOf(call.param("examResourceId")));
        if (exam == null) {
            return BackendServer.fail(404, "考试不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("facialCfg", exam.has("facialCfg") ? exam.get("facialCfg").getAsInt() : 0);
        data.addProperty("faceState", 0);
        return BackendServer.ok(data);
    }

    /** The learner's open attempt of the exam (examResourceId) with its questions and the answers given. */
    static JsonElement paper(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String examId = String.valueOf(call.param("examResourceId"));
        JsonObject attempt = null;
        for (JsonObject mine : call.store.where("examSubmissions", "examId", examId)) {
            if (mine.get("userId").equals(user.get("id")) && mine.get("state").getAsInt() != 1) {
                attempt = mine;
            }
        }
        if (attempt == null) {
            attempt = new JsonObject();
            attempt.add("userId", user.get("id"));
            attempt.addProperty("examId", examId);
            attempt.addProperty("itemId", call.param("itemId"));
            attempt.addProperty("state", 0);
            call.store.add("examSubmissions", attempt);
        }
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        JsonObject files = attempt.has("answerFiles") ? attempt.getAsJsonObject("answerFiles") : new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonObject stored : call.store.where("examQuestions", "examId", examId)) {
            JsonObject question = stored.deepCopy();
            question.remove("answer");
            question.addProperty("itemId", attempt.get("itemId").getAsString());
            question.add("myAnswer", answers.get(stored.get("questionsId").getAsString()));
            question.add("myAnswerFiles", files.get(stored.get("questionsId").getAsString()));
            questions.add(question);
        }
        JsonObject data = paperData(attempt, questions);
        JsonObject homework = call.store.find("homeworks", "examResourceId", examId);
        if (homework != null && homework.has("fileNum")) {
            data.getAsJsonObject("item").add("fileNum", homework.get("fileNum"));
        }
        return BackendServer.ok(data);
    }

    /**
     * A handed-in attempt (submitExamId) of the user: each question with the answer given, the right one and its score;
     * the attempt's score (published once there is one), the teacher's remark and a research result's "score,grade".
     */
    static JsonElement result(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject attempt = call.store.find("examSubmissions", "id", String.valueOf(call.param("submitExamId")));
        JsonObject test = attempt == null ? call.store.find("courseTests", "id", String.valueOf(call.param("submitExamId"))) : null;
        if (test != null) { // a course test's sheet names its test (realExamPaperId): the member's last attempt at its paper
            for (JsonObject mine : call.store.where("examSubmissions", "examId", test.get("paperId").getAsString())) {
                if (mine.get("userId").equals(user.get("id")) && mine.get("state").getAsInt() != 0) {
                    attempt = mine;
                }
            }
        }
        if (attempt == null || !attempt.get("userId").equals(user.get("id")) || attempt.get("state").getAsInt() == 0) {
            return BackendServer.fail(404, "没有可查看的答卷");
        }
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonObject stored : call.store.where("examQuestions", "examId", attempt.get("examId").getAsString())) {
            JsonObject question = stored.deepCopy();
            JsonElement given = answers.get(stored.get("questionsId").getAsString());
            boolean right = given != null && same(given.getAsString(), stored.get("answer").getAsString());
            question.add("rightAnswers", question.remove("answer"));
            question.addProperty("itemId", attempt.get("itemId").getAsString());
            question.add("myAnswer", given);
            question.addProperty("correctFlag", right);
            question.addProperty("myScore", right ? stored.get("score").getAsString() : "0");
            questions.add(question);
        }
        JsonObject data = paperData(attempt, questions);
        data.add("score", attempt.get("score"));
        data.add("remark", attempt.get("remark"));
        data.addProperty("scorePublishState", attempt.has("score") ? 1 : 0);
        data.add("levelScore", attempt.get("levelScore"));
        return BackendServer.ok(data);
    }

    /** An attempt's paper as the exam page reads it; the essay rules: no automatic review, no word minimum. */
    private static JsonObject paperData(JsonObject attempt, JsonArray questions) {
        JsonObject item = new JsonObject();
        item.addProperty("autoReview", 0);
        item.addProperty("wordsNum", 0);
        JsonObject data = new JsonObject();
        data.addProperty("memExamId", attempt.get("id").getAsString());
        data.add("item", item);
        data.add("questions", questions);
        return data;
    }

    /** Saves one question's answer on the user's open attempt. */
    static JsonElement answerOne(Call call) {
        JsonObject one = new JsonObject();
        one.addProperty("questionsId", call.param("questionsId"));
        one.addProperty("answer", call.param("answer"));
        JsonArray list = new JsonArray();
        list.add(one);
        return save(call, list, false);
    }

    /** Saves the answers sent on the user's attempt (memExamId); handing in also scores it. */
    static JsonElement answer(Call call, boolean handIn) {
        return save(call, JsonParser.parseString(call.param("answers")).getAsJsonArray(), handIn);
    }

    private static JsonElement save(Call call, JsonArray sentAnswers, boolean handIn) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        JsonObject attempt = call.store.find("examSubmissions", "id", String.valueOf(call.param("memExamId")));
        if (attempt == null || !attempt.get("userId").equals(user.get("id"))) {
            return BackendServer.fail(404, "试卷不存在");
        }
        if (attempt.get("state").getAsInt() == 1) {
            return BackendServer.fail(3002, "试卷已提交");
        }
        if (!attempt.has("answers")) {
            attempt.add("answers", new JsonObject());
        }
        JsonObject answers = attempt.getAsJsonObject("answers");
        for (JsonElement sent : sentAnswers) {
            JsonObject one = sent.getAsJsonObject();
            if (one.has("answer") && !one.get("answer").isJsonNull()) {
                answers.add(one.get("questionsId").getAsString(), one.get("answer"));
            }
        }
        if (handIn) {
            double score = 0;
            boolean essay = false;
            for (JsonObject question : call.store.where("examQuestions", "examId", attempt.get("examId").getAsString())) {
                essay |= "3".equals(question.get("types").getAsString());
                JsonElement given = answers.get(question.get("questionsId").getAsString());
                if (given != null && same(given.getAsString(), question.get("answer").getAsString())) {
                    score += question.get("score").getAsDouble();
                }
            }
            attempt.addProperty("state", 1);
            attempt.remove("backReason");
            attempt.addProperty("objectiveScore", score);
            if (!essay) {
                attempt.addProperty("score", score);
            }
            CourseStudyHandler.keepTestScore(call.store, attempt, essay);
        }
        return BackendServer.ok(null);
    }

    static JsonElement revoke(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        for (JsonObject answer : call.store.where("examSubmissions", "examId", String.valueOf(call.param("examId")))) {
            if (answer.get("userId").equals(user.get("id")) && answer.get("itemId").getAsString().equals(call.param("itemId"))) {
                if (answer.get("state").getAsInt() != 1 || answer.has("score")) {
                    return BackendServer.fail(3001, "已批阅的作答不能撤回");
                }
                answer.addProperty("state", 0);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.fail(404, "没有可撤回的作答");
    }

    /** Two answers agree: the same set of options for choices (JSON lists), else the same text. */
    private static boolean same(String given, String right) {
        try {
            Set<JsonElement> a = new HashSet<>();
            Set<JsonElement> b = new HashSet<>();
            JsonParser.parseString(given).getAsJsonArray().forEach(a::add);
            JsonParser.parseString(right).getAsJsonArray().forEach(b::add);
            return a.equals(b);
        } catch (RuntimeException notAList) {
            return given.equals(right);
        }
    }
}
