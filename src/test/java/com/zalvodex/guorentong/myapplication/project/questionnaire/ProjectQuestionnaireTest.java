/*
 * Tests the questionnaire prompt shown on entering a project, and the project's paged
 * questionnaire list, against TestBackend. The first test walks from the main screen's to-do entry
 * into project 601 and checks that the prompt can't be closed and that entering it opens the
 * questionnaire URL. The paging tests seed 24 copies of questionnaire 1101 so the list holds 25.
 * They then fake a swipe to the end by scrolling to row 20 and driving the RecyclerView's scroll
 * state through reflection. One test wraps the list route to fail page 2 once and puts the seeded
 * route back in finally, so later tests see the original handler.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectQuestionnaireTest {

    @Test
    public void enteringAProjectPromptsItsUnansweredQuestionnaireWhichOnlyEnterLeaves() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        screen.tap("待办事项");
        assertTrue(screen.follow());
        // After the to-do list loads, its entry is tapped by its full text, and waitAndFollow
        // allows up to 3000 ms for the project screen to start.
        screen.idle(1500).tap("您已加入2024年安全员继续教育，请开始学习");
        assertTrue(screen.waitAndFollow(3000));
        assertEquals(ProjectActivity.class, screen.activity.getClass());
        screen.idle(1500);

        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全员培训满意度调查") && shown.contains("请先完成问卷，再进行项目学习"));
        // Not answered yet: the prompt can't be closed.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.bt_qh_close).getVisibility());

        screen.tap("进入问卷");
        // Entering hides the prompt at once, before the started activity is followed.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_project_questionnaire_dialog).getVisibility());
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        // The URL must hold the path segment /study_question_url/1101/1101/601/, which ties it to
        // questionnaire 1101 of project 601.
        assertTrue(screen.activity.getIntent().getStringExtra("url").contains("/study_question_url/1101/1101/601/"));

        // The project's questionnaire list (nothing in the first commit starts it) opens the same questionnaire.
        screen.start(new Intent(app, QuestionnaireListActivity.class).putExtra("projectId", "601").putExtra("classID", "801"));
        screen.idle(1500);
        // Waits out the tap debounce so the row tap below is not dropped as too soon after the
        // earlier one.
        QuestionnaireListTest.waitForTaps();
        screen.tap("1安全员培训满意度调查");
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertTrue(screen.activity.getIntent().getStringExtra("url").contains("/study_question_url/1101/1101/601/"));
    }

    /** Page 1 of 20; a swipe to the end asks page 2, which fails, and the next swipe asks it again and adds the other 5. */
    @Test
    public void theProjectsQuestionnairesComeAPageAtATimeAndAFailedPageIsAskedAgain() {
        BackendServer server = TestBackend.start();
        // Takes the seeded handler for the list path out of the server's private routes map by
        // reflection, so the wrapper can delegate to it and finally can restore it.
        BackendServer.Route questionnaires = ReflectionHelpers.<Map<String, BackendServer.Route>>getField(server, "routes").get("/apiHost/project_wjx_list_url/*");
        // A one-element array, because the lambda can't assign a captured local but can change an
        // array slot.
        boolean[] failed = {false};
        server.route("apiHost", "/project_wjx_list_url/*", call -> {
            // Only the first request for page 2 fails with status 500; page 1 and the retried page
            // 2 both reach the seeded handler.
            if ("2".equals(call.param("pageNum")) && !failed[0]) {
                failed[0] = true;
                return BackendServer.failWithStatus(500, 500, "服务不可用");
            }
            return questionnaires.answer(call);
        });
        try {
            Screen screen = twentyFiveQuestionnaires(server);
            QuestionnaireListActivity activity = (QuestionnaireListActivity) screen.activity;
            // Page 1 holds 20 of the 25 questionnaires.
            assertEquals(20, activity.questionnaires.size());
            // The first swipe asks for page 2 and gets the failure, so the count stays 20; the
            // second swipe asks again and adds 5, giving 25.
            for (int swipe = 0; swipe < 2; swipe++) {
                activity.recyclerView.scrollToPosition(20);
                screen.idle(300);
                lift(activity.recyclerView);
                screen.idle(1500);
            }
            assertTrue(failed[0]);
            assertEquals(25, activity.questionnaires.size());
        } finally {
            // Restores the seeded route even when an assertion above has failed.
            server.route("apiHost", "/project_wjx_list_url/*", questionnaires);
        }
    }

    /** Pulled down (page 1 asked again), and before that answer is shown a swipe to the end asks page 2. */
    @Test
    public void aNextPageAskedBeforeARefreshIsAnsweredListsEachQuestionnaireOnce() throws InterruptedException {
        Screen screen = twentyFiveQuestionnaires(TestBackend.start());
        QuestionnaireListActivity activity = (QuestionnaireListActivity) screen.activity;
        activity.recyclerView.scrollToPosition(20);
        screen.idle(300);
        // The refresh asks for page 1 again while the list stands at row 20.
        activity.onRefresh();
        Thread.sleep(500); // its answer is in, not yet shown
        // The swipe asks for page 2 while the refresh's page-1 answer still waits to be shown.
        lift(activity.recyclerView);
        screen.idle(1500);
        // 25 means page 1's rows were not doubled and page 2's 5 were not lost: 20 + 5.
        assertEquals(25, activity.questionnaires.size());
    }

    /** 25 of project 601's questionnaires sent to the user, the project's list open on its first page. */
    private static Screen twentyFiveQuestionnaires(BackendServer server) {
        // Ids 1201 to 1224 make 24 copies, which together with the seeded 1101 give 25.
        for (int id = 1201; id <= 1224; id++) {
            // deepCopy keeps the new id and title off the seeded record.
            JsonObject questionnaire = server.store.find("questionnaires", "questionnaireId", "1101").deepCopy();
            questionnaire.addProperty("questionnaireId", "" + id);
            questionnaire.addProperty("questionnaireTitle", "问卷" + id);
            server.store.add("questionnaires", questionnaire);
        }
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, QuestionnaireListActivity.class).putExtra("projectId", "601").putExtra("classID", "801"));
        return screen.idle(1500);
    }

    /** A finger that dragged the list lifts and the list comes to rest. */
    private static void lift(RecyclerView list) {
        // The list is set to dragging and then to idle, the change a lifting finger makes;
        // setScrollState is not public, so it is called by reflection.
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
    }
}
