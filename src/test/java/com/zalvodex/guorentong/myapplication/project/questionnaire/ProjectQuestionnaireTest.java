package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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
        screen.idle(1500).tap("您已加入2024年安全员继续教育，请开始学习");
        assertTrue(screen.waitAndFollow(3000));
        assertEquals(ProjectActivity.class, screen.activity.getClass());
        screen.idle(1500);

        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全员培训满意度调查") && shown.contains("请先完成问卷，再进行项目学习"));
        // Not answered yet: the prompt can't be closed.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.bt_qh_close).getVisibility());

        screen.tap("进入问卷");
        assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_project_questionnaire_dialog).getVisibility());
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertTrue(screen.activity.getIntent().getStringExtra("url").contains("/study_question_url/1101/1101/601/"));

        // The project's questionnaire list (nothing in the first commit starts it) opens the same questionnaire.
        screen.start(new Intent(app, QuestionnaireListActivity.class).putExtra("projectId", "601").putExtra("classID", "801"));
        screen.idle(1500);
        QuestionnaireListTest.waitForTaps();
        screen.tap("1安全员培训满意度调查");
        assertTrue(screen.follow());
        assertEquals(Html5CurrencyActivity.class, screen.activity.getClass());
        assertTrue(screen.activity.getIntent().getStringExtra("url").contains("/study_question_url/1101/1101/601/"));
    }
}
